package com.dorbebex.megaboys;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's PREFS_PRIVATE preferences, the file BuscarServicoBackup uses.
 */
public class GravaPreferencias {

    private static final String PREFS_PRIVATE = "PREFS_PRIVATE";

    private final SharedPreferences sharedPreferences;

    public GravaPreferencias(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
    }

    public void GravaPreferencias(String chave, String valor) {
        sharedPreferences.edit().putString(chave, valor).apply();
    }

    /**
     * Returns the key's own name when nothing is stored under it.
     */
    public String RecuperaPreferencias(String chave) {
        return sharedPreferences.getString(chave, chave);
    }

    public int recuperaPreferTempoRodarEntregaNotificacao() {
        return sharedPreferences.getInt("tempoRodarEntregaNotificacao", 0);
    }
}
