/*
 * Robolectric tests of the service helpers reached through ServicoBase's servico field. They cover
 * switching location providers through the secure settings and the delayed vibrating notification.
 * They also cover reading fields out of the server's text replies.
 */
package com.dorbebex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;

import java.util.List;

import org.junit.Test;

/** The GPS, notification and text helpers. */
public class AjudantesTest extends ServicoBase {

    @Test
    public void gpsLigaSoQuandoFaltaDesligaSoQuandoHaEAvisaOWidget() {
        ContentResolver cr = servico.getContentResolver();
        String permitidos = Settings.Secure.LOCATION_PROVIDERS_ALLOWED;
        assertTrue(servico.gpsStatus());

        servico.onGPS(servico, "gps");
        servico.offGPS(servico, "network");
        // Each assertion pins the exact provider string left by the calls before it. A change in
        // when onGPS or offGPS acts therefore shows up as a different count of "gps" entries.
        assertEquals("gps", Settings.Secure.getString(cr, permitidos));

        servico.onGPS(servico, null);
        servico.onGPS(servico, "network");
        assertEquals("gps,gps", Settings.Secure.getString(cr, permitidos));
        servico.offGPS(servico, "gps");
        assertEquals("gps,gps,gps", Settings.Secure.getString(cr, permitidos));

        // controlGPS is checked only through its last broadcast, which must target the settings
        // widget provider with data "3".
        servico.controlGPS(servico);
        List<Intent> enviados = shadowOf(servico.getApplication()).getBroadcastIntents();
        Intent widget = enviados.get(enviados.size() - 1);
        assertEquals("com.android.settings.widget.SettingsAppWidgetProvider", widget.getComponent().getClassName());
        assertEquals("3", widget.getData().toString());
    }

    @Test
    public void notificacaoVibraDepoisDeCincoSegundos() {
        servico.responseMessage = "msg";
        long antes = System.currentTimeMillis();
        servico.notificacao("12");
        // The call is expected to block for at least 5000 ms before vibrating for 1000 ms, so this
        // test takes over five seconds.
        assertTrue(System.currentTimeMillis() - antes >= 5000);
        Vibrator vibrator = (Vibrator) servico.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        // notificacaoM is only called, with no assertion, so the test passes as long as it does
        // not throw.
        servico.notificacaoM();
    }

    @Test
    public void leituraDosTextosDoServidor() {
        // quantidadeServico reads the number between the "*" marks and ignores spaces, while
        // numeroDeServicos returns that part with its spaces. idServico and descricaoServico read
        // the parts between "^", "+" and "/". indiceServico reads the part between "*" and "+".
        assertEquals(3, servico.quantidadeServico("x  * 3 * y"));
        assertEquals(0, servico.quantidadeServico(" * 0 * "));
        assertEquals(" 3 ", servico.numeroDeServicos("x * 3 * y"));
        assertEquals("42", servico.idServico("^42+desc/"));
        assertEquals("desc", servico.descricaoServico("^42+desc/"));
        assertEquals("12", servico.indiceServico("a*12+b"));
    }
}
