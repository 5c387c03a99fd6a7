/*
 * Builds the ongoing, low-importance notification shown while the background service looks for
 * deliveries, and registers its "servico" channel first.
 */
package com.dorbebex.megaboys;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The ongoing notification of the foreground service.
 */
public class NotificationUtils {

    private static final String CANAL_SERVICO = "servico";

    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    public Notification createNotificationService() {

        // Creating a channel whose id already exists only updates it, so this runs on every call.
        // The NotificationChannel API needs Android 8.0 or later.
        NotificationChannel canal = new NotificationChannel(CANAL_SERVICO, "Serviço de entregas",
                NotificationManager.IMPORTANCE_LOW);
        context.getSystemService(NotificationManager.class).createNotificationChannel(canal);

        // setOngoing keeps the user from swiping the notification away while the service runs.
        return new Notification.Builder(context, CANAL_SERVICO)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle("Motoboy")
                .setContentText("Buscando entregas")
                .setOngoing(true)
                .build();
    }
}
