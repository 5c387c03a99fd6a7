/*
 * Shows a vibrating notification that opens no screen when tapped, by calling Notificacao.mostrar
 * with a null screen.
 */
package com.dorbebex.notificacao;

import android.content.Context;

/**
 * The "app stalled" notification.
 */
public class NotificacaoErroApp {

    public static void notMsgErroApp(String titulo, String texto, Context context) {
        Notificacao.mostrar(titulo, texto, context, null, true);
    }
}
