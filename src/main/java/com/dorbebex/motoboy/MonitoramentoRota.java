/*
 * Saves the current position as a route point, and the constructor itself does all the work. It
 * inserts a row into posicao and creates that table if needed. ControleNotificacaoRotaServico
 * later sends and deletes these rows. The last point written is kept under ultimaPosicaoRota, so a
 * phone standing still adds no rows.
 */
package com.dorbebex.motoboy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorbebex.megaboys.GravaPreferencias;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records the route: the position run() saved (latAtual/logAtual) goes into the posicao table
 * when there is a fix and it differs from the last recorded point.
 */
public class MonitoramentoRota {

    public MonitoramentoRota(Context context) {

        GravaPreferencias gravaPreferencias = new GravaPreferencias(context);

        String la = gravaPreferencias.RecuperaPreferencias("latAtual");
        String lo = gravaPreferencias.RecuperaPreferencias("logAtual");
        String ponto = la + "," + lo;

        try {

            // With no latitude stored, RecuperaPreferencias returns "latAtual", parseDouble
            // throws, and the catch logs it. A latitude of exactly 0 counts as no fix. For
            // example, -23.5 and -46.6 give ponto "-23.5,-46.6", which is skipped when it equals
            // the last point stored.
            if (Double.parseDouble(la) == 0 || ponto.equals(gravaPreferencias.RecuperaPreferencias("ultimaPosicaoRota"))) {
                Log.d("rota", "sem posição nova " + ponto);
                return;
            }

            SQLiteDatabase bd = context.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            bd.execSQL("CREATE TABLE IF NOT EXISTS [posicao](" +
                    "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "la varchar(30)," +
                    "lo varchar(30)," +
                    "hora varchar(20));");

            // Local time, 19 characters, which fits the varchar(20) hora column.
            String hora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            bd.execSQL("INSERT INTO posicao(la,lo,hora) VALUES(?,?,?)", new Object[]{la, lo, hora});
            bd.close();

            // Stored only after the insert succeeds, so a failed write is tried again on the next
            // call.
            gravaPreferencias.GravaPreferencias("ultimaPosicaoRota", ponto);

            Log.d("rota", "gravou posição " + ponto + " " + hora);

        } catch (Exception e) {
            Log.d("rota", "não gravou posição " + e);
        }
    }
}
