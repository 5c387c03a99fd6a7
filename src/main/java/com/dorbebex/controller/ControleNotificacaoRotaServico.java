/*
 * Sends the route points that MonitoramentoRota stores in the posicao table of motoboyM.db to the
 * server's notificacaoRota page, and deletes them once the server accepts them. The rows are read
 * and deleted through two separate openings of the database. The delete stops at the last _id
 * read, so points inserted between the read and the delete stay for the next call.
 */
package com.dorbebex.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorbebex.dao.SelectGenericoArray;
import com.dorbebex.megaboys.Util;
import com.dorbebex.motoboy.ConexaoOkHttpClient;
import com.dorbebex.motoboy.Url;

import okhttp3.FormBody;

public class ControleNotificacaoRotaServico {

    private final Context context;

    public ControleNotificacaoRotaServico(Context context) {
        this.context = context;
    }

    /**
     * Sends the recorded route points ("la,lo,hora" joined with ';') and deletes them when the
     * server answers 1.
     */
    public void buscarNotificacaoRotaServidoParaServidor() {

        try {

            SQLiteDatabase bd = context.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            Cursor c = bd.rawQuery("SELECT _id,la,lo,hora FROM posicao", null);

            StringBuilder pontos = new StringBuilder();
            // Ends as the _id of the last row the cursor returned, or null when posicao has no
            // rows.
            String ultimoId = null;

            while (c.moveToNext()) {
                ultimoId = c.getString(0);
                pontos.append(c.getString(1)).append(',').append(c.getString(2)).append(',')
                        .append(c.getString(3)).append(';');
            }

            c.close();
            bd.close();

            // With no rows nothing is posted. A missing posicao table makes rawQuery throw, and
            // the catch only logs it.
            if (ultimoId == null) {
                Log.d("rota", "sem posição para enviar");
                return;
            }

            // With no motoboy row, SelectGenericoArray returns the literal "id", and that value is
            // posted as the id.
            String idMotoboy = new SelectGenericoArray(context).selectRetornaArray("id", "motoboy", " 1 = 1 ", new String[]{"id"})[0];

            FormBody body = new FormBody.Builder()
                    .add("id", idMotoboy)
                    .add("pontos", pontos.toString())
                    .add("token", new Util().tokenPost(context))
                    .add("tokenAut", new Util().tokenAutencationProf(context))
                    .build();

            String q = ConexaoOkHttpClient.executaHttpPost(new Url().getUrlPostNotificacaoRota(), body);

            Log.d("rota", "resposta = " + q);

            // Any answer other than 1 (after trim) keeps the points, so the next call sends them
            // again together with the newer ones.
            if ("1".equals(q.trim())) {

                bd = context.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
                // For example, if rows 4, 5 and 6 were sent, ultimoId is 6, and a row 7 inserted
                // meanwhile survives for the next send.
                bd.execSQL("delete from posicao where _id <= ?", new Object[]{ultimoId});
                bd.close();
            }

        } catch (Exception e) {
            Log.d("rota", "não enviou rota " + e);
        }
    }
}
