/*
 * Checks what each pass of run() sends for each state of local rows and how it updates the
 * database after the reply. Also covers chat messages both ways, when the service stops itself,
 * and how TEMPORIZADOR_SERVICO_FUNDO is chosen. Tests seed entrega, endereco, solicitacao or
 * mensagem rows and script replies per page. They then read the form-encoded request bodies and
 * the resulting rows.
 */
package com.dorbebex.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorbebex.dao.BancoLigacoes;
import com.dorbebex.megaboys.GravaPreferencias;

import org.junit.Test;

/** What run() reports after the fetch, and the poll interval. */
public class RelatoriosTest extends ServicoBase {

    /**
     * Values are raw SQL literals, so strings must carry their own quotes.
     */
    private void entrega(String colunas, String valores) {
        servico.criarBancoEntrega();
        sql("INSERT INTO entrega(" + colunas + ") VALUES(" + valores + ")");
    }

    /**
     * Returns the i-th request to the page, in arrival order. readUtf8 drains the body buffer, so
     * each body can be read only once.
     */
    private String corpo(String pagina, int i) {
        return pedidos(pagina).get(i).getBody().readUtf8();
    }

    @Test
    public void cancelamentoEInformadoEApagadoSemBuscar() throws Exception {
        logar("OL");
        // A row in status C sends its id, motivo and hora to rejeitarServico. After the reply "1"
        // the row is deleted.
        entrega("idServico, status, motivo, horaFinalizado", "'30', 'C', '2', '10:00'");
        responder("rejeitarServico", "1");

        rodarPassagens(1);

        assertTrue(corpo("rejeitarServico", 0).contains("idServico=30&idMotivo=2&hora=10%3A00&finalizar=S"));
        assertNull(consulta("SELECT idServico FROM entrega"));
        // In that pass entregasAbertas is not fetched, and the interval ends at 10000.
        assertTrue(pedidos("entregasAbertas").isEmpty());
        assertEquals(10000, BuscarServicoBackup.TEMPORIZADOR_SERVICO_FUNDO);
    }

    @Test
    public void chegadaConfirmadaVaiParaAAMasEEFicaEE() throws Exception {
        logar("OL");
        entrega("idServico, status", "'31', 'A'");
        entrega("idServico, status", "'32', 'EE'");
        responder("confirmarServicoApp", "1");

        rodarPassagens(2);

        // Once confirmed, the A row moves to AA and the EE row keeps EE, but both get
        // confirmadoServidor 'S'.
        assertEquals("AA", consulta("SELECT status FROM entrega WHERE idServico = '31'"));
        assertEquals("EE", consulta("SELECT status FROM entrega WHERE idServico = '32'"));
        assertEquals("2", consulta("SELECT count(*) FROM entrega WHERE confirmadoServidor = 'S'"));
    }

    @Test
    public void tokenInvalidoDeixaOFEParaOServico() throws Exception {
        logar("OL");
        entrega("idServico, status", "'31', 'A'");
        // The "x;tokeninvalido" reply sets the motoboy to OF and the service stops itself. The
        // entrega is left unconfirmed.
        responder("confirmarServicoApp", "x;tokeninvalido");

        rodarPassagens(1);

        assertEquals("OF", consulta("SELECT status FROM motoboy"));
        assertTrue(shadowOf(servico).isStoppedBySelf());
        assertNull(consulta("SELECT confirmadoServidor FROM entrega"));
    }

    @Test
    public void foraDeServicoBuscaSempreEParaSemPendencias() throws Exception {
        // With status OF and nothing pending, each of the two passes fetches entregasAbertas and
        // the service then stops itself.
        logar("OF");

        rodarPassagens(2);

        assertEquals(2, pedidos("entregasAbertas").size());
        assertTrue(shadowOf(servico).isStoppedBySelf());
    }

    @Test
    public void foraDeServicoComEnderecoPendenteNaoBuscaNemPara() throws Exception {
        logar("OF");
        // A collected endereco row in the BancoLigacoes database counts as pending, so with OF the
        // pass neither fetches nor stops.
        SQLiteDatabase bd = new BancoLigacoes(servico).getWritableDatabase();
        bd.execSQL("INSERT INTO endereco(idServico, horaColetado) VALUES('33', '10:00')");
        bd.close();

        rodarPassagens(1);

        assertTrue(pedidos("entregasAbertas").isEmpty());
        assertFalse(shadowOf(servico).isStoppedBySelf());
    }

    @Test
    public void passagemCompletaMarcaOLEOHorario() throws Exception {
        logar("OL");

        rodarPassagens(1);

        // A complete pass writes OL and a hh:mm:ss time to validarService and leaves
        // servicoRodandoAgora at "N".
        assertEquals("OL", consulta("SELECT status FROM validarService"));
        assertTrue(consulta("SELECT hora FROM validarService").matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("N", new GravaPreferencias(servico).RecuperaPreferencias("servicoRodandoAgora"));
    }

    @Test
    public void mensagensDoChatNosDoisSentidos() throws Exception {
        logar("OL");
        // The outgoing side reads bancoMotoboy.db: a message with status M and a NULL
        // confirmadoServidor is sent.
        SQLiteDatabase chat = servico.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
        chat.execSQL("CREATE TABLE mensagem(descricao text, status varchar(2), confirmadoServidor varchar(2))");
        chat.execSQL("INSERT INTO mensagem VALUES('olá mundo', 'M', NULL)");
        chat.close();
        responder("respondersms", "1");

        rodarPassagens(1);

        // The text arrives percent-encoded twice: "á" becomes %C3%A1 and the space "+", and form
        // encoding then turns "%" into %25 and "+" into %2B.
        assertTrue(corpo("respondersms", 0).contains("mensagemNova=ol%25C3%25A1%2Bmundo"));
        assertEquals("S", consulta("bancoMotoboy.db", "SELECT confirmadoServidor FROM mensagem"));

        // The incoming side uses mensagem in motoboyM.db: a row in status C is confirmed by its
        // idMensagemServidor and moves to O.
        servico.criarBancoMensagem();
        sql("INSERT INTO mensagem(idMensagem, status) VALUES('9', 'C')");
        servico.confirmarMensagemQueMensagemChegou();
        assertTrue(corpo("respondersms", 1).contains("idMensagemServidor=9"));
        assertEquals("O", consulta("SELECT status FROM mensagem"));
    }

    @Test
    public void coletaInformadaVaiParaCC() throws Exception {
        logar("OL");
        entrega("idServico, status, confirmadoServidor, horaColetado, coletadoCom, obs",
                "'34', 'AA', 'S', '10:05', 'porteiro', 'ok'");
        // A confirmed AA row with collection data is sent to realizou and becomes CC after the
        // reply "1".
        responder("realizou", "1");

        rodarPassagens(1);

        assertTrue(corpo("realizou", 0).contains("idServico=34&horaColetado=ok&coletadoCom=porteiro"));
        assertEquals("CC", consulta("SELECT status FROM entrega"));
    }

    @Test
    public void finalizacaoVaiParaEEOuApagaMototaxi() throws Exception {
        logar("OL");
        entrega("idServico, status, confirmadoServidor, horaFinalizado", "'40', 'CC', 'S', '11:00'");
        entrega("idServico, status, confirmadoServidor, horaFinalizado, opcao", "'41', 'CC', 'S', '11:10', 'S'");
        // Both CC rows are reported. The one with opcao 'S' sends finalizar=S and is deleted, and
        // the other moves to EE, which leaves one row.
        responder("realizou", "1");

        rodarPassagens(2);

        assertTrue(corpo("realizou", 0).contains("idServico=41&hora=11%3A10&finalizar=S"));
        assertEquals("EE", consulta("SELECT status FROM entrega WHERE idServico = '40'"));
        assertEquals("1", consulta("SELECT count(*) FROM entrega"));
    }

    @Test
    public void respostaDaSolicitacaoApagaALinha() throws Exception {
        logar("OL");
        servico.criarBancoSolicitacao();
        sql("INSERT INTO solicitacao(idServico, aceito) VALUES('50', 'S')");
        // An accepted solicitacao is sent with idMotoboy=7 and status S, and its row is deleted
        // after the reply "1".
        responder("responderSimServico", "1");

        rodarPassagens(1);

        assertTrue(corpo("responderSimServico", 0).startsWith("idMotoboy=7&idServico=50&status=S"));
        assertNull(servico.buscarSolicitacaoServicoBanco()[0]);
    }

    @Test
    public void respostaTresDeixaOFERespostaLongaEEntrega() {
        logar("OL");
        servico.criarBancoSolicitacao();
        sql("INSERT INTO solicitacao(idServico, aceito) VALUES('51', 'S')");

        // Calls the method directly, without a pass. The long semicolon reply creates entrega 52
        // in status A and keeps the solicitacao row.
        responder("responderSimServico", "fechado;52;N;desc;ab;N;N;r1;r2;N;A");
        servico.httpClienteAceitarSolicitacaoServico("51", "S");
        assertEquals("A", consulta("SELECT status FROM entrega WHERE idServico = '52'"));
        assertEquals("51", servico.buscarSolicitacaoServicoBanco()[0]);

        // The reply "3" makes the call return false, sets the motoboy to OF and deletes the
        // solicitacao.
        responder("responderSimServico", "3");
        assertFalse(servico.httpClienteAceitarSolicitacaoServico("51", "S"));
        assertEquals("OF", consulta("SELECT status FROM motoboy"));
        assertNull(servico.buscarSolicitacaoServicoBanco()[0]);
    }

    @Test
    public void acertoInformadoApagaALinha() throws Exception {
        logar("OL");
        // An EE row with statusApp AC sends reserva1 as nVezesTentouAcertar and is deleted after
        // the reply "1".
        entrega("idServico, status, statusApp, confirmadoServidor, reserva1", "'60', 'EE', 'AC', 'S', '2'");
        responder("realizou", "1");

        rodarPassagens(1);

        assertTrue(corpo("realizou", 0).contains("idServico=60&nVezesTentouAcertar=2"));
        assertNull(consulta("SELECT idServico FROM entrega"));
    }

    @Test
    public void intervaloAtivoInativoEUmaVezONotificado() throws Exception {
        logar("OL");
        GravaPreferencias preferencias = new GravaPreferencias(servico);

        // With no preferences set the interval is 30000.
        rodarPassagens(1);
        assertEquals(30000, BuscarServicoBackup.TEMPORIZADOR_SERVICO_FUNDO);

        // Without "ativo", the interval comes from timeServiceInativo: 20000.
        preferencias.GravaPreferencias("timeServiceInativo", "20000");
        novoServico();
        rodarPassagens(1);
        assertEquals(20000, BuscarServicoBackup.TEMPORIZADOR_SERVICO_FUNDO);

        // With ativo "s", timeServiceAtivo applies: 1234.
        preferencias.GravaPreferencias("ativo", "s");
        preferencias.GravaPreferencias("timeServiceAtivo", "1234");
        novoServico();
        rodarPassagens(1);
        assertEquals(1234, BuscarServicoBackup.TEMPORIZADOR_SERVICO_FUNDO);

        // tempoRodarEntregaNotificacao 500 takes precedence for one pass and is then reset to 0.
        servico.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).edit()
                .putInt("tempoRodarEntregaNotificacao", 500).commit();
        novoServico();
        rodarPassagens(1);
        assertEquals(500, BuscarServicoBackup.TEMPORIZADOR_SERVICO_FUNDO);
        assertEquals(0, preferencias.recuperaPreferTempoRodarEntregaNotificacao());

        // Uppercase "S" does not count as active, so the interval falls back to the inactive
        // 20000.
        preferencias.GravaPreferencias("ativo", "S");
        novoServico();
        rodarPassagens(1);
        assertEquals(20000, BuscarServicoBackup.TEMPORIZADOR_SERVICO_FUNDO);

        // A large value such as 1000000 is used as given.
        preferencias.GravaPreferencias("timeServiceInativo", "1000000");
        novoServico();
        rodarPassagens(1);
        assertEquals(1000000, BuscarServicoBackup.TEMPORIZADOR_SERVICO_FUNDO);
    }
}
