/*
 * Shows a vibrating "Coletar entrega" notification for a delivery with status AA and no
 * horaColetado. It then stores that idServico under notificouAntesColeta in the preferences, so
 * later calls skip the same delivery. A different waiting delivery replaces the stored id and is
 * notified once in turn.
 */
package com.dorbebex.controller;

import android.content.Context;

import com.dorbebex.dao.SelectGenericoArray;
import com.dorbebex.megaboys.GravaPreferencias;
import com.dorbebex.notificacao.Notificacao;

public class ControleNotificarAntesColeta {

    private final Context context;

    public ControleNotificarAntesColeta(Context context) {
        this.context = context;
    }

    /**
     * Reminds the motoboy, once per delivery, of a delivery awaiting collection.
     */
    public void verificarSeTemNotificarAntesColeta() {

        // When several rows match, SelectGenericoArray keeps the values of the last row read, so
        // only that delivery is considered.
        String[] entrega = new SelectGenericoArray(context).selectRetornaArray("idServico,descricao", "entrega",
                "status = 'AA' and horaColetado is null", new String[]{"idServico", "descricao"});

        GravaPreferencias gravaPreferencias = new GravaPreferencias(context);

        // o valor "idServico" indica que não veio registro
        if ("idServico".equals(entrega[0]) || entrega[0].equals(gravaPreferencias.RecuperaPreferencias("notificouAntesColeta"))) {
            return;
        }

        Notificacao.mostraNotificacaoServicoVibraDireto("Coletar entrega", entrega[0] + " - " + entrega[1], context);

        gravaPreferencias.GravaPreferencias("notificouAntesColeta", entrega[0]);
    }
}
