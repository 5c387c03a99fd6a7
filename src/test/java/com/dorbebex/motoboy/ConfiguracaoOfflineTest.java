package com.dorbebex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorbebex.megaboys.GravaPreferencias;
import com.dorbebex.motoboy.configuracaoApp.ConfiguracaoApp;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

/** Jobs 15 and 18: the app settings reload and the offline passes. */
public class ConfiguracaoOfflineTest extends ServicoBase {

    private int notificacoes() {
        return shadowOf(servico.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void configuracaoRecarregadaUmaVezPorHoraETentadaDeNovoSeFalhar() throws Exception {
        logar("OL");
        responder("configuracaoApp", null, "s;1500;20000;45");

        rodarPassagens(3);

        assertEquals(2, pedidos("configuracaoApp").size());
        GravaPreferencias preferencias = new GravaPreferencias(servico);
        assertEquals("s", preferencias.RecuperaPreferencias("ativo"));
        assertEquals("20000", preferencias.RecuperaPreferencias("timeServiceInativo"));
        assertEquals(45, servico.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getInt("tempoRodarEntrega", 0));
        assertEquals(1500, BuscarServicoBackup.TEMPORIZADORsERVICOfUNDO);

        responder("configuracaoApp", "s;1500");
        assertFalse(new ConfiguracaoApp(servico).configurarApp());
    }

    @Test
    public void semRedeRegistraAQuedaESoNotificaDentroDaJanela() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) servico.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int tipo : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(tipo, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    tipo, 0, true, NetworkInfo.State.DISCONNECTED));
        }

        rodarPassagens(2);

        assertTrue(servico.statusInternet.matches("( si  = \\d\\d:\\d\\d:\\d\\d <br />){2}"));
        assertTrue(pedidos.isEmpty());
        assertNotNull(servico.horaPrimeiroErro);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        servico.criarBancoConfiguracaoApp();
        servico.inserirConfiguracaoBanco("1", "S", "0", "0", "S");
        servico.horaPrimeiroErro = new Date(System.currentTimeMillis() - 6 * 60000);
        servico.verificarStatusInternet(" si ");
        assertEquals(0, notificacoes());
        assertNotNull(servico.horaPrimeiroErro);

        servico.alterarConfiguracaoBanco("1", "S", "0", "24", "S");
        servico.verificarStatusInternet(" si ");
        assertEquals(1, notificacoes());
        assertNull(servico.horaPrimeiroErro);

        assertEquals("", servico.liberarEspacoMemoriaString("x".repeat(501)));
        assertEquals(500, servico.liberarEspacoMemoriaString("x".repeat(500)).length());
    }
}
