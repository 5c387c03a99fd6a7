/*
 * An activity that shows, in a single TextView, the text Notificacao put in the "mensagem" extra
 * of the opening intent. With no extra, the view is empty.
 */
package com.dorbebex.motoboy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the message of a notified service (extra "mensagem").
 */
public class ReceberServico extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView mensagem = new TextView(this);
        mensagem.setText(getIntent().getStringExtra("mensagem"));
        setContentView(mensagem);
    }
}
