/*
 * Shows notifications on the high-importance "entregas" channel. The four public methods differ
 * only in the screen opened on tap and whether the phone vibrates. The three vibrating ones open
 * ReceberServico, while mostraNotificacaoM opens ListarEntregas without vibrating. All four go
 * through mostrar, which NotificacaoErroApp also calls with no screen.
 */
package com.dorbebex.notificacao;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

import com.dorbebex.motoboy.ListarEntregas;
import com.dorbebex.motoboy.ReceberServico;

/**
 * Notifications of deliveries, solicitations and messages from the central.
 */
public class Notificacao {

    private static final String CANAL_ENTREGAS = "entregas";

    public static void mostraNotificacaoVibraDiretoSolicitacaoNova(String titulo, String texto, Context context) {
        mostrar(titulo, texto, context, ReceberServico.class, true);
    }

    public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo, String texto, Context context) {
        mostrar(titulo, texto, context, ReceberServico.class, true);
    }

    public static void mostraNotificacaoServicoVibraDireto(String titulo, String texto, Context context) {
        mostrar(titulo, texto, context, ReceberServico.class, true);
    }

    public static void mostraNotificacaoM(String titulo, String texto, Context context) {
        mostrar(titulo, texto, context, ListarEntregas.class, false);
    }

    /**
     * Shows the notification; with a screen it opens that screen with the text as extra
     * "mensagem", and vibrar vibrates the phone for 1 s.
     */
    static void mostrar(String titulo, String texto, Context context, Class<?> tela, boolean vibrar) {

        Log.d("notificacao", titulo + " - " + texto);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CANAL_ENTREGAS, "Entregas",
                NotificationManager.IMPORTANCE_HIGH));

        // The id is the hash of title plus text. Showing the same title and text again replaces
        // the earlier notification instead of adding one, while any other text adds a new one. The
        // id also serves as the PendingIntent request code.
        int id = (titulo + texto).hashCode();

        Notification.Builder builder = new Notification.Builder(context, CANAL_ENTREGAS)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(titulo)
                .setContentText(texto)
                .setAutoCancel(true);

        // With a null screen, tapping the notification only dismisses it, through setAutoCancel.
        if (tela != null) {
            Intent intent = new Intent(context, tela);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mensagem", texto);
            // Using id as the request code with FLAG_UPDATE_CURRENT gives each distinct
            // notification its own PendingIntent and its own "mensagem" extra. FLAG_IMMUTABLE
            // keeps the intent from being changed by whoever fires it.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        manager.notify(id, builder.build());

        if (vibrar) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
        }
    }
}
