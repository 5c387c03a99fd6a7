package com.dorbebex.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class SelectGenericoArray {

    private final Context context;

    public SelectGenericoArray(Context context) {
        this.context = context;
    }

    /**
     * Runs SELECT campos FROM tabela where where and returns one value per name in camposReturn,
     * from the last row read. With no row, or when the read fails, each element is its own name.
     */
    public String[] selectRetornaArray(String campos, String tabela, String where, String[] camposReturn) {

        String[] retorno = camposReturn.clone();

        String sql = "SELECT " + campos + " FROM " + tabela + " where " + where;
        Log.d("dao", "sql = " + sql);

        try (BancoLigacoes bancoLigacoes = new BancoLigacoes(context);
             Cursor c = bancoLigacoes.getWritableDatabase().rawQuery(sql, null)) {

            while (c.moveToNext()) {
                for (int i = 0; i < camposReturn.length; i++) {
                    retorno[i] = c.getString(c.getColumnIndex(camposReturn[i]));
                }
            }

        } catch (Exception e) {
            Log.d("dao", "nao buscou " + e);
            retorno = camposReturn.clone();
        }

        return retorno;
    }
}
