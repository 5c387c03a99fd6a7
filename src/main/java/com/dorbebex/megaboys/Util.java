package com.dorbebex.megaboys;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorbebex.motoboy.BuscarServicoBackup;

public class Util {

    /**
     * Token the login stored.
     */
    public String tokenPost(Context context) {
        return new GravaPreferencias(context).RecuperaPreferencias("token");
    }

    /**
     * Authentication token of the professional, stored by the login.
     */
    public String tokenAutencationProf(Context context) {
        return new GravaPreferencias(context).RecuperaPreferencias("tokenAut");
    }

    /**
     * Puts the professional off duty (status OF) and stops the background service.
     */
    public static void stopServicoFundoOff(Context context) {

        Log.d("Util", "Vai deixar OF");

        try {

            SQLiteDatabase bd = context.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            bd.execSQL("UPDATE motoboy SET status = ?", new Object[]{"OF"});
            bd.close();

        } catch (Exception e) {
            Log.d("Util", "não alterou status para OF " + e);
        }

        context.stopService(new Intent(context, BuscarServicoBackup.class));
    }
}
