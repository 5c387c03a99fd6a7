/*
 * Checks how BuscarServicoBackup reloads its app configuration from the configuracaoApp page and
 * how its worker acts when the network is down. Each test drives passes through rodarPassagens
 * against the mock server. It then inspects preferences, the static TEMPORIZADOR_SERVICO_FUNDO,
 * notifications, the wake lock, the keyguard and toasts.
 */
package com.dorbebex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorbebex.megaboys.GravaPreferencias;
import com.dorbebex.motoboy.configuracaoApp.ConfiguracaoApp;

import java.time.Duration;
import java.util.Date;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The app settings reload and the offline passes. */
public class ConfiguracaoOfflineTest extends ServicoBase {

    /**
     * Counts what the service has posted to the shadowed NotificationManager, so a test can see
     * whether verificarStatusInternet raised an alert.
     */
    private int notificacoes() {
        return shadowOf(servico.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void configuracaoRecarregadaUmaVezPorHoraETentadaDeNovoSeFalhar() throws Exception {
        logar("OL");
        // The first request gets null, an HTTP 500, and every later one gets the four-field reply.
        responder("configuracaoApp", null, "s;1500;20000;45");

        rodarPassagens(3);

        // Three passes make only two requests: the failed one and the one that succeeds. The third
        // pass sends none.
        assertEquals(2, pedidos("configuracaoApp").size());
        GravaPreferencias preferencias = new GravaPreferencias(servico);
        // Traced from the reply "s;1500;20000;45": the first field lands in "ativo", the third in
        // "timeServiceInativo", the fourth as the int "tempoRodarEntrega", and the second in
        // TEMPORIZADOR_SERVICO_FUNDO.
        assertEquals("s", preferencias.RecuperaPreferencias("ativo"));
        assertEquals("20000", preferencias.RecuperaPreferencias("timeServiceInativo"));
        assertEquals(45, servico.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getInt("tempoRodarEntrega", 0));
        assertEquals(1500, BuscarServicoBackup.TEMPORIZADOR_SERVICO_FUNDO);

        // A reply with only two fields makes configurarApp return false.
        responder("configuracaoApp", "s;1500");
        assertFalse(new ConfiguracaoApp(servico).configurarApp());
    }

    /**
     * Marks both mobile and wifi as DISCONNECTED in the shadow ConnectivityManager, so no network
     * type reports a connection.
     */
    private void semRede() {
        ConnectivityManager cm = (ConnectivityManager) servico.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int tipo : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(tipo, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    tipo, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void semRedeRegistraAQuedaESoNotificaDentroDaJanela() throws Exception {
        semRede();

        rodarPassagens(2);

        // Each offline pass appends one " si " segment with a hh:mm:ss time, so two passes must
        // give exactly two repeats and no request reaches the server.
        assertTrue(servico.statusInternet.matches("( si  = \\d\\d:\\d\\d:\\d\\d <br />){2}"));
        assertTrue(pedidos.isEmpty());
        assertNotNull(servico.horaPrimeiroErro);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // a tela fica acordada só durante a passagem, e o bloqueio volta quando o serviço para
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(servico.getSystemService(KeyguardManager.class).newKeyguardLock("teste")).isEnabled());

        servico.criarBancoConfiguracaoApp();
        servico.inserirConfiguracaoBanco("1", "S", "0", "0", "S");
        // With "0" in the fourth config value and a first error six minutes old, no notification
        // goes out and horaPrimeiroErro is kept.
        servico.horaPrimeiroErro = new Date(System.currentTimeMillis() - 6 * 60000);
        servico.verificarStatusInternet(" si ");
        assertEquals(0, notificacoes());
        assertNotNull(servico.horaPrimeiroErro);

        // Changing that value to "24" lets the same call post one notification and clear
        // horaPrimeiroErro.
        servico.alterarConfiguracaoBanco("1", "S", "0", "24", "S");
        servico.verificarStatusInternet(" si ");
        assertEquals(1, notificacoes());
        assertNull(servico.horaPrimeiroErro);

        // 500 characters is the boundary: a 501-character string comes back as "", and a
        // 500-character one keeps its full length.
        assertEquals("", servico.liberarEspacoMemoriaString("x".repeat(501)));
        assertEquals(500, servico.liberarEspacoMemoriaString("x".repeat(500)).length());
    }

    @Test
    public void redeQueCaiDuranteAPassagemAvisaEOTrabalhadorSegue() throws Exception {
        logar("OF");
        // This dispatcher replaces the base one, so requests are not recorded. The first request
        // cuts the network and gets a 500, so the drop happens in the middle of a pass.
        servidor.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest pedido) {
                semRede();
                return new MockResponse().setResponseCode(500);
            }
        });

        rodarPassagens(2);

        // The toast is posted for the main looper, so the looper must run before it can be read.
        // Reaching the second pass shows the worker kept going.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sem conexão com internet.", ShadowToast.getTextOfLatestToast());
    }
}
