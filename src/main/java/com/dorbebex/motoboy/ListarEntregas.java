/*
 * An activity that reads every row of the entrega table in motoboyM.db and shows each one as
 * "idServico - descricao". The list is a plain ListView built in code, with no layout file.
 */
package com.dorbebex.motoboy;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the deliveries stored in the entrega table.
 */
public class ListarEntregas extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the read fails, for example because the entrega table does not exist yet, the list
        // stays empty and the screen still opens.
        List<String> entregas = new ArrayList<String>();

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            // There is no ORDER BY, so the rows appear in whatever order SQLite returns them.
            Cursor c = bd.rawQuery("SELECT idServico,descricao FROM entrega", null);

            while (c.moveToNext()) {
                entregas.add(c.getString(0) + " - " + c.getString(1));
            }

            c.close();
            bd.close();

        } catch (Exception e) {
            Log.d("ListarEntregas", "nao buscou " + e);
        }

        ListView lista = new ListView(this);
        lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entregas));
        setContentView(lista);
    }
}
