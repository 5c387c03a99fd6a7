package com.dorbebex.motoboy;

import android.content.Context;
import android.util.Log;

import com.dorbebex.dao.SelectGenericoArray;
import com.dorbebex.megaboys.GravaPreferencias;
import com.dorbebex.megaboys.Util;

import okhttp3.FormBody;

/**
 * Automatic "cheguei": for the delivery confirmed on the phone and not yet collected, posts the
 * current position; the server answers 1 when it is at the pickup, and the id is then remembered
 * so that it is sent once.
 */
public class ProfChegueiAutomatico {

    public ProfChegueiAutomatico(Context context) {

        SelectGenericoArray selectGenericoArray = new SelectGenericoArray(context);

        String idServico = selectGenericoArray.selectRetornaArray("idServico", "entrega",
                "status = 'AA' and horaColetado is null", new String[]{"idServico"})[0];

        GravaPreferencias gravaPreferencias = new GravaPreferencias(context);

        // o valor "idServico" indica que não veio registro
        if ("idServico".equals(idServico) || idServico.equals(gravaPreferencias.RecuperaPreferencias("chegueiAutomatico"))) {
            return;
        }

        String idMotoboy = selectGenericoArray.selectRetornaArray("id", "motoboy", " 1 = 1 ", new String[]{"id"})[0];

        FormBody body = new FormBody.Builder()
                .add("id", idMotoboy)
                .add("idServico", idServico)
                .add("la", gravaPreferencias.RecuperaPreferencias("latAtual"))
                .add("lo", gravaPreferencias.RecuperaPreferencias("logAtual"))
                .add("token", new Util().tokenPost(context))
                .add("tokenAut", new Util().tokenAutencationProf(context))
                .build();

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(new Url().getUrlPostCheguei(), body);

            Log.d("cheguei", "resposta = " + q);

            if ("1".equals(q.trim())) {
                gravaPreferencias.GravaPreferencias("chegueiAutomatico", idServico);
            }

        } catch (Exception e) {
            Log.d("cheguei", "erro = " + e);
        }
    }
}
