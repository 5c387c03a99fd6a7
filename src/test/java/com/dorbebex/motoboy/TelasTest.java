/*
 * Robolectric tests that build two activities and check what each one shows. ReceberServico must
 * display its intent's "mensagem" extra as the single view under its content root. ListarEntregas
 * must list the rows of table entrega in motoboyM.db, one list item per row.
 */
package com.dorbebex.motoboy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two screens the notifications open. */
@RunWith(RobolectricTestRunner.class)
public class TelasTest {

    @Test
    public void receberServicoMostraAMensagem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceberServico.class).putExtra("mensagem", "12");
        ReceberServico tela = Robolectric.buildActivity(ReceberServico.class, intent).setup().get();
        // The cast assumes the activity set a TextView directly as its content view, so a wrapping
        // layout would fail this test.
        TextView texto = (TextView) ((ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("12", texto.getText().toString());
    }

    @Test
    public void listarEntregasMostraAsEntregasGuardadas() {
        SQLiteDatabase bd = RuntimeEnvironment.getApplication().openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        bd.execSQL("CREATE TABLE entrega(idServico varchar(100), descricao text)");
        bd.execSQL("INSERT INTO entrega VALUES('12', 'desc')");
        // The rows are written and the database closed before the activity is built, so whatever
        // the activity reads during setup finds them.
        bd.close();

        ListarEntregas tela = Robolectric.buildActivity(ListarEntregas.class).setup().get();

        ListView lista = (ListView) ((ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, lista.getAdapter().getCount());
        // The expected item joins idServico and descricao with " - ", so '12' and 'desc' give "12
        // - desc".
        assertEquals("12 - desc", lista.getAdapter().getItem(0));
    }
}
