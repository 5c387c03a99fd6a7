package com.dorbebex.motoboy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorbebex.megaboys.GravaPreferencias;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, with Robolectric as the host (not part of the test run):
 *
 *     mvn test -Dtest=IniciarServico -Dsql=src/test/resources/login.sql -DtokenAut=abc123 \
 *         -Dla=-23.5505 -Dlo=-46.6333 -Dsegundos=120
 *
 * Runs the SQL file on motoboyM.db and stores tokenAut, as the login would; creates
 * BuscarServicoBackup; feeds the GPS position, when given; idles the main looper; and destroys
 * the service after the given seconds, or once it stopped itself. The service's log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarServico {

    @Test
    public void iniciar() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (System.getProperty("sql") != null) {
            SQLiteDatabase bd = app.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            for (String comando : new String(Files.readAllBytes(Paths.get(System.getProperty("sql"))), StandardCharsets.UTF_8).split(";")) {
                if (!comando.isBlank()) {
                    bd.execSQL(comando);
                }
            }
            bd.close();
        }
        if (System.getProperty("tokenAut") != null) {
            new GravaPreferencias(app).GravaPreferencias("tokenAut", System.getProperty("tokenAut"));
        }

        ServiceController<BuscarServicoBackup> controle = Robolectric.buildService(BuscarServicoBackup.class).create();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        if (System.getProperty("la") != null) {
            Location gps = new Location(LocationManager.GPS_PROVIDER);
            gps.setLatitude(Double.parseDouble(System.getProperty("la")));
            gps.setLongitude(Double.parseDouble(System.getProperty("lo")));
            gps.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(gps);
        }

        long fim = System.currentTimeMillis() + 1000L * Long.getLong("segundos", 60);
        while (System.currentTimeMillis() < fim && !shadowOf(controle.get()).isStoppedBySelf()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1000);
        }
        controle.destroy();
        System.out.println("serviço destruído");
    }
}
