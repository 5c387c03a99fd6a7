/*
 * Robolectric tests of BuscarEntrega and of the service's tratarSalvarEntrega. They use
 * ServicoBase helpers: responder sets a page's reply, rodarPassagens runs passes, pedidos lists
 * the requests a page got, and consulta and sql use motoboyM.db. They check the posted form and
 * the shared RETORNOUENTREGAMSG flag. They also check how each reply kind (fechado, msgInfo,
 * solicitacao, msgConfig, deletarEntrega, empty) changes the tables and the notifications.
 */
package com.dorbebex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorbebex.buscarEntrega.BuscarEntrega;

import java.util.List;

import org.junit.Test;

/** The fetch and what each kind of reply stores. */
public class BuscarEntregaTest extends ServicoBase {

    /**
     * A fechado reply for delivery 12 with the description "desc". The assertions tie the second
     * field to idServico and the fourth to descricao.
     */
    private static final String FECHADO = "fechado;12;N;desc;ab;N;N;r1;r2;N;A";

    private List<Notification> notificacoes() {
        return shadowOf(servico.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void buscaGuardaAEntregaENotifica() throws Exception {
        logar("OL");
        servico.la = -23.5;
        servico.lo = -46.6;
        responder("entregasAbertas", FECHADO, "");

        rodarPassagens(1);

        String corpo = pedidos("entregasAbertas").get(0).getBody().readUtf8();
        // The fields arrive URL-encoded, in the order BuscarEntrega adds them. Id 7, gcm "gcm" and
        // statusInternet "Gps ligado<br />" come from the state the test setup gives the service.
        assertEquals("id=7&statusNovo=OL&la=-23.5&lo=-46.6&gcm=gcm&statusInternet=Gps%20ligado%3Cbr%20%2F%3E", corpo);
        assertEquals("A", consulta("SELECT status FROM entrega WHERE idServico = '12'"));
        assertEquals("desc", consulta("SELECT descricao FROM entrega WHERE idServico = '12'"));
        Notification notificacao = notificacoes().get(0);
        Intent tela = shadowOf(notificacao.contentIntent).getSavedIntent();
        assertEquals(ReceberServico.class.getName(), tela.getComponent().getClassName());
        // Tapping the notification opens ReceberServico with the idServico as its message.
        assertEquals("12", tela.getStringExtra("mensagem"));
    }

    @Test
    public void depoisDeUmaMensagemBuscaDeNovoNaPassagemSeguinte() throws Exception {
        logar("OL");
        responder("entregasAbertas", "msgInfo;5;Olá", "");

        rodarPassagens(3);

        // a mensagem antecipa a segunda busca; depois dela vale tempoRodarEntrega (60 s)
        assertEquals(2, pedidos("entregasAbertas").size());
        assertEquals("N", BuscarEntrega.RETORNOUENTREGAMSG);
    }

    @Test
    public void buscaQueFalhaDevolveFalso() {
        logar("OL");
        // A null reply makes the fetch fail, as the false result below shows.
        responder("entregasAbertas", (String) null);
        // Set to S first, so the assertion proves that the failure path itself writes N.
        BuscarEntrega.RETORNOUENTREGAMSG = "S";

        assertFalse(new BuscarEntrega(servico).buscaEntrega(0, 0, ""));
        assertEquals("N", BuscarEntrega.RETORNOUENTREGAMSG);
    }

    @Test
    public void buscasQueFalhamLevamCadaErroUmaVez() throws Exception {
        logar("OF");
        responder("entregasAbertas", (String) null);

        rodarPassagens(3);

        String terceira = pedidos("entregasAbertas").get(2).getBody().readUtf8();
        // Three parts mean two occurrences of "caiu no catch" in the third request, one for each
        // failed fetch before it. Each failure is carried into a later request exactly once.
        assertEquals(3, terceira.split("caiu%20no%20catch").length);
    }

    @Test
    public void entregaRepetidaAcertoEMototaxi() {
        servico.tratarSalvarEntrega(FECHADO);
        servico.alterarConfirmadoServidorParaSim("12", "AA");
        // Repeating delivery 12 with the third field S replaces the description and empties the
        // confirmadoServidor value set just before.
        servico.tratarSalvarEntrega("fechado;12;S;nova;ab;N;N;r1;r2;N;A");
        assertEquals("nova", consulta("SELECT descricao FROM entrega WHERE idServico = '12'"));
        assertEquals("", consulta("SELECT confirmadoServidor FROM entrega WHERE idServico = '12'"));

        int antes = notificacoes().size();
        // A last field of F stores the delivery with status EE and shows no notification.
        servico.tratarSalvarEntrega("fechado;13;N;so acerto;ab;N;N;r1;r2;N;F");
        assertEquals("EE", consulta("SELECT status FROM entrega WHERE idServico = '13'"));
        assertEquals(antes, notificacoes().size());

        servico.criarBancoSolicitacao();
        sql("INSERT INTO solicitacao(idServico, aceito) VALUES('14', 'S')");
        // With the tenth field S, the delivery gets opcao S, the waiting solicitacao row is
        // deleted, and exactly one notification is added.
        servico.tratarSalvarEntrega("fechado;14;N;corrida;ab;N;N;r1;r2;S;A");
        assertEquals("S", consulta("SELECT opcao FROM entrega WHERE idServico = '14'"));
        assertNull(consulta("SELECT idServico FROM solicitacao"));
        assertEquals(antes + 1, notificacoes().size());
    }

    @Test
    public void solicitacaoMensagemConfiguracaoEExclusao() {
        assertTrue(servico.tratarSalvarEntrega("solicitacao;20;N;buscar caixa;ab;N;N;r1;r2;N;A"));
        // A solicitacao reply is notified with "description;idServico" as its text.
        assertEquals("buscar caixa;20", shadowOf(notificacoes().get(0)).getContentText());

        for (int i = 1; i <= 12; i++) {
            servico.tratarSalvarEntrega("msgInfo;" + i + ";texto " + i);
        }
        // Messages 1 to 12 plus a repeat of 12 leave ten rows with ids 3 to 12, so the table keeps
        // the ten newest and a repeated id adds no row. The repeat has the same title and text, so
        // it replaces its notification: 1 solicitacao plus 12 messages makes 13. The "+ 0" makes
        // min compare numbers, since as text "10" would come before "3".
        servico.tratarSalvarEntrega("msgInfo;12;texto 12");
        assertEquals("10", consulta("SELECT count(*) FROM mensagem"));
        assertEquals("3", consulta("SELECT min(idMensagem + 0) FROM mensagem"));
        assertEquals(13, notificacoes().size());
        Intent lista = shadowOf(notificacoes().get(12).contentIntent).getSavedIntent();
        // The message notification checked here opens ListarEntregas instead of ReceberServico.
        assertEquals(ListarEntregas.class.getName(), lista.getComponent().getClassName());

        assertTrue(servico.tratarSalvarEntrega("msgConfig;1;S,8,18,N"));
        assertTrue(servico.tratarSalvarEntrega("msgConfig;2;S,9,17,S"));
        // Two msgConfig replies leave a single configuracao row holding the later values, whose
        // first value read back is 9.
        assertEquals("1", consulta("SELECT count(*) FROM configuracao"));
        assertEquals("9", servico.buscarConfiguracaoApp()[0]);

        servico.tratarSalvarEntrega(FECHADO);
        // deletarEntrega with 12 in its third field removes that delivery, leaving the table
        // empty.
        servico.tratarSalvarEntrega("deletarEntrega;x;12");
        assertNull(consulta("SELECT idServico FROM entrega"));

        // An empty reply still counts as handled and returns true.
        assertTrue(servico.tratarSalvarEntrega(""));
    }
}
