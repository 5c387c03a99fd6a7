/*
 * Checks position handling: the fallback to the network provider's last known location, the
 * posicao table that holds route points until notificacaoRota accepts them, the automatic cheguei
 * request, and the "Coletar entrega" reminder. Tests set la and lo directly or seed entrega rows.
 * Each then runs passes in a new service and checks requests, tables and notifications.
 */
package com.dorbebex.motoboy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dorbebex.megaboys.GravaPreferencias;

import org.junit.Test;

/** Position, automatic arrival, route and the reminder before collection. */
public class PosicaoRotaTest extends ServicoBase {

    /**
     * Creates the entrega table through the service first, so the insert matches its columns. The
     * row is in status AA and already confirmed with 'S'.
     */
    private void aguardandoColeta(String idServico) {
        servico.criarBancoEntrega();
        sql("INSERT INTO entrega(idServico, descricao, status, confirmadoServidor) VALUES('" + idServico + "', 'caixa', 'AA', 'S')");
    }

    /**
     * Counts only notifications titled "Coletar entrega", leaving out others such as the
     * foreground one.
     */
    private int lembretes() {
        int quantos = 0;
        for (Notification n : shadowOf(servico.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ("Coletar entrega".equals(shadowOf(n).getContentTitle())) {
                quantos++;
            }
        }
        return quantos;
    }

    @Test
    public void semFixUsaAUltimaPosicaoDaRedeEGuardaNaPassagem() throws Exception {
        // There is no GPS fix, only a last known network location. One pass must store it in
        // latAtual and logAtual and in latitudeApp.
        shadowOf(servico.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location rede = new Location(LocationManager.NETWORK_PROVIDER);
        rede.setLatitude(-22.9);
        rede.setLongitude(-43.2);
        shadowOf((LocationManager) servico.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, rede);
        logar("OL");

        rodarPassagens(1);

        GravaPreferencias preferencias = new GravaPreferencias(servico);
        assertEquals("-22.9", preferencias.RecuperaPreferencias("latAtual"));
        assertEquals("-43.2", preferencias.RecuperaPreferencias("logAtual"));
        assertEquals("-22.9", servico.latitudeApp);
    }

    @Test
    public void rotaGravaPontosNovosEApagaQuandoOServidorRecebe() throws Exception {
        logar("OL");
        // The first three route requests get "0", which leaves the points stored. The fourth and
        // later ones get "1".
        responder("notificacaoRota", "0", "0", "0", "1");

        rodarPassagens(1);
        // With no point set, the pass stores nothing, so the first element comes back null.
        assertNull(servico.buscarPosicaoBanco()[0]);

        double[][] pontos = {{-23.5, -46.6}, {-23.5, -46.6}, {-23.6, -46.7}};
        for (double[] ponto : pontos) {
            // Each point needs a new service, because rodarPassagens ends the worker loop for
            // good.
            novoServico();
            servico.la = ponto[0];
            servico.lo = ponto[1];
            rodarPassagens(1);
        }
        // The repeated point (-23.5, -46.6) is not stored twice, so three points give two rows.
        // The last row read back is the newest point.
        assertEquals("2", consulta("SELECT count(*) FROM posicao"));
        assertArrayEquals(new String[]{"-23.6", "-46.7"}, servico.buscarPosicaoBanco());
        // The third request sends every stored point: fields are joined by "," (%2C) and points by
        // ";" (%3B).
        String enviado = pedidos("notificacaoRota").get(2).getBody().readUtf8();
        assertTrue(enviado.startsWith("id=7&pontos=-23.5%2C-46.6%2C"));
        assertTrue(enviado.contains("%3B-23.6%2C-46.7%2C"));

        novoServico();
        servico.la = -23.6;
        servico.lo = -46.7;
        // The same point again adds no row, but the fourth request is still sent. Its reply "1"
        // empties the table.
        rodarPassagens(1);
        assertEquals(4, pedidos("notificacaoRota").size());
        assertEquals("0", consulta("SELECT count(*) FROM posicao"));
    }

    @Test
    public void chegadaAutomaticaEnviadaAteOServidorAceitar() throws Exception {
        logar("OL");
        aguardandoColeta("70");
        servico.la = -23.5;
        servico.lo = -46.6;
        // The first reply, "0", is not an acceptance, so the next pass sends again. After "1", the
        // third pass sends nothing, which gives two requests.
        responder("cheguei", "0", "1");

        rodarPassagens(3);

        assertEquals(2, pedidos("cheguei").size());
        assertTrue(pedidos("cheguei").get(0).getBody().readUtf8().startsWith("id=7&idServico=70&la=-23.5&lo=-46.6"));
    }

    @Test
    public void lembreteAntesDaColetaUmaVezPorEntrega() throws Exception {
        logar("OL");
        aguardandoColeta("70");

        // Two passes give one reminder for entrega 70. A new entrega 71 in a new service adds
        // exactly one more, so 70 is not reminded again.
        rodarPassagens(2);
        assertEquals(1, lembretes());

        aguardandoColeta("71");
        novoServico();
        rodarPassagens(1);
        assertEquals(2, lembretes());
    }
}
