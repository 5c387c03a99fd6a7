package com.dorbebex.buscarEntrega;

import android.util.Log;

import com.dorbebex.motoboy.BuscarServicoBackup;
import com.dorbebex.motoboy.ConexaoOkHttpClient;
import com.dorbebex.motoboy.Url;

import okhttp3.FormBody;

/**
 * Fetches the open deliveries for the service's worker.
 */
public class BuscarEntrega {

    /**
     * "S" after a fetch whose reply was a message from the central (msgInfo), "N" after any other.
     */
    public static String RETORNOUENTREGAMSG = "N";

    private final BuscarServicoBackup servico;

    public BuscarEntrega(BuscarServicoBackup servico) {
        this.servico = servico;
    }

    /**
     * Posts the position, status, gcm and outage log and hands the reply to tratarSalvarEntrega.
     * Returns its result, or false when the request fails.
     */
    public boolean buscaEntrega(double la, double lo, String statusInternet) {

        String idMotoboy = servico.buscarIdMotoboy();
        String statusMotoboy = servico.buscarStatusMotoboy();
        String gcm = servico.RecuperaPreferenciasGCM();

        FormBody body = new FormBody.Builder()
                .add("id", (idMotoboy == null ? "" : idMotoboy))
                .add("statusNovo", (statusMotoboy == null ? "" : statusMotoboy))
                .add("la", String.valueOf(la))
                .add("lo", String.valueOf(lo))
                .add("gcm", (gcm == null ? "" : gcm))
                .add("statusInternet", (statusInternet == null ? "" : statusInternet))
                .build();

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(new Url().getUrlPostEntregasAbertas(), body);

            Log.i("BE", "resposta = " + q);

            RETORNOUENTREGAMSG = "msgInfo".equals(q.split(";")[0]) ? "S" : "N";

            return servico.tratarSalvarEntrega(q);

        } catch (Exception e) {

            Log.i("BE", "erro = " + e);

            RETORNOUENTREGAMSG = "N";

            return false;
        }
    }
}
