/*
 * Starts BuscarServicoBackup through create(), unlike the other tests, which only build it, so
 * onCreate runs. Checks the foreground notification, the wake lock, which location provider is
 * followed, the worker's first request, and that destroy releases the lock and stops both the
 * listeners and the worker.
 */
package com.dorbebex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

public class InicioServicoTest extends ServicoBase {

    /**
     * Builds a Location stamped with the current time. The provider decides which registered
     * listener receives it.
     */
    private static Location posicao(String provedor, double la, double lo) {
        Location location = new Location(provedor);
        location.setLatitude(la);
        location.setLongitude(lo);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void iniciaEmPrimeiroPlanoSegueOGpsEParaDepoisDaPassagem() throws Exception {
        // Permissions are granted before create() so that location updates can reach the service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        logar("OL");

        ServiceController<BuscarServicoBackup> controle = Robolectric.buildService(BuscarServicoBackup.class);
        BuscarServicoBackup iniciado = controle.create().get();

        assertNotNull(shadowOf(iniciado).getLastForegroundNotification());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        LocationManager lm = (LocationManager) iniciado.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(posicao(LocationManager.GPS_PROVIDER, -23.5, -46.6));
        shadowOf(Looper.getMainLooper()).idle();
        // After the GPS fix, la must be -23.5. The network fix that follows must leave lo at
        // -46.6.
        assertEquals(-23.5, iniciado.la, 0);

        // o primeiro fix do GPS tirou o ouvinte da rede
        shadowOf(lm).simulateLocation(posicao(LocationManager.NETWORK_PROVIDER, -10, -10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-46.6, iniciado.lo, 0);

        // Reads the Thread held in the private field t, so the test can wait for it and stop it
        // after destroy.
        Field campo = BuscarServicoBackup.class.getDeclaredField("t");
        campo.setAccessible(true);
        Thread trabalhador = (Thread) campo.get(iniciado);
        // Polls for up to 20 seconds for the worker's first entregasAbertas request. Its first
        // form field must be id=7, the id logar writes.
        long limite = System.currentTimeMillis() + 20000;
        while (pedidos("entregasAbertas").isEmpty() && System.currentTimeMillis() < limite) {
            Thread.sleep(20);
        }
        assertEquals("id=7", pedidos("entregasAbertas").get(0).getBody().readUtf8().split("&")[0]);

        controle.destroy();
        // Destroy must release the wake lock. The worker is then interrupted repeatedly, because
        // one interrupt may only wake a sleep and not end its loop.
        assertFalse(iniciado.wl.isHeld());
        while (trabalhador.isAlive()) {
            trabalhador.interrupt();
            trabalhador.join(100);
        }
        // A GPS fix after destroy leaves la at -23.5, so the listener is no longer registered.
        shadowOf(lm).simulateLocation(posicao(LocationManager.GPS_PROVIDER, 1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-23.5, iniciado.la, 0);
        assertFalse(trabalhador.isAlive());
    }
}
