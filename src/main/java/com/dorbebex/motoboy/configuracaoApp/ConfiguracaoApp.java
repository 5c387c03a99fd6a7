/*
 * Asks the server's configuracaoApp page for the app's running settings, identified by the motoboy
 * id and the two login tokens. It stores them in PREFS_PRIVATE: ativo, timeServiceAtivo and
 * timeServiceInativo as strings, and tempoRodarEntrega as an int. Nothing is written unless the
 * whole reply passes the checks, so a bad reply leaves the earlier settings in place.
 */
package com.dorbebex.motoboy.configuracaoApp;

import android.content.Context;
import android.util.Log;

import com.dorbebex.dao.SelectGenericoArray;
import com.dorbebex.megaboys.GravaPreferencias;
import com.dorbebex.megaboys.Util;
import com.dorbebex.motoboy.ConexaoOkHttpClient;
import com.dorbebex.motoboy.Url;

import okhttp3.FormBody;

/**
 * Fetches the app's settings: the reply "ativo;timeServiceAtivo;timeServiceInativo;tempoRodarEntrega"
 * (for example "s;7000;30000;60") is stored where run() reads it.
 */
public class ConfiguracaoApp {

    private final Context context;

    public ConfiguracaoApp(Context context) {
        this.context = context;
    }

    /**
     * True when the settings were stored; false when the request fails or the reply is incomplete.
     */
    public boolean configurarApp() {

        // With no motoboy row, this is the literal "id".
        String idMotoboy = new SelectGenericoArray(context).selectRetornaArray("id", "motoboy", " 1 = 1 ", new String[]{"id"})[0];

        FormBody body = new FormBody.Builder()
                .add("id", idMotoboy)
                .add("token", new Util().tokenPost(context))
                .add("tokenAut", new Util().tokenAutencationProf(context))
                .build();

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(new Url().getUrlPostConfiguracaoApp(), body);

            Log.d("cf", "resposta = " + q);

            String[] campos = q.split(";");

            // Extra fields after the fourth are ignored. The fourth field is checked only by the
            // parseInt below.
            if (campos.length < 4 || campos[0].trim().isEmpty() || campos[1].trim().isEmpty()
                    || campos[2].trim().isEmpty()) {
                Log.d("cf", "configuração incompleta");
                return false;
            }

            // Parsed before any write, so an empty or non-numeric fourth field throws into the
            // catch and leaves all four settings unchanged. For example, " 60" becomes 60.
            int tempoRodarEntrega = Integer.parseInt(campos[3].trim());

            GravaPreferencias gravaPreferencias = new GravaPreferencias(context);
            gravaPreferencias.GravaPreferencias("ativo", campos[0].trim());
            gravaPreferencias.GravaPreferencias("timeServiceAtivo", campos[1].trim());
            gravaPreferencias.GravaPreferencias("timeServiceInativo", campos[2].trim());

            // Written with putInt directly because GravaPreferencias only stores strings. It goes
            // to the same PREFS_PRIVATE file that GravaPreferencias uses.
            context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit()
                    .putInt("tempoRodarEntrega", tempoRodarEntrega).apply();

            return true;

        } catch (Exception e) {
            Log.d("cf", "erro = " + e);
            return false;
        }
    }
}
