/*
 * Base for the service tests. It starts a MockWebServer on the port of ConfiguracaoCliente's
 * server URL, scripts replies per page, records every request, and offers helpers over
 * motoboyM.db. rodarPassagens drives the worker's run() directly by watching the "se" log tag and
 * the thread state, interrupting each sleep to start the next pass. A test typically calls logar,
 * scripts pages with responder, runs passes, and calls novoServico before every later run.
 */
package com.dorbebex.motoboy;

import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbebex.configuracao.ConfiguracaoCliente;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the service's worker pass by pass against a MockWebServer on the configured address. Each
 * page answers the replies given in respostas, in turn; the last one repeats, "" when none.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServicoBase {

    /**
     * respostas and pedidos are synchronized because dispatch runs on the server's threads while
     * the test thread reads them.
     */
    protected MockWebServer servidor;
    protected BuscarServicoBackup servico;
    protected final Map<String, List<String>> respostas = Collections.synchronizedMap(new HashMap<>());
    protected final List<RecordedRequest> pedidos = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void iniciarServidor() throws Exception {
        servidor = new MockWebServer();
        servidor.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest pedido) {
                pedidos.add(pedido);
                // The key is the path without its leading "/". A page with no script gets an empty
                // body.
                List<String> lista = respostas.get(pedido.getPath().substring(1));
                if (lista == null || lista.isEmpty()) {
                    return new MockResponse().setBody("");
                }
                // Traced with the replies ["0", "1"]: the first request removes "0", and every
                // later one gets "1", because a list with one entry is read without removing it.
                String resposta = lista.size() > 1 ? lista.remove(0) : lista.get(0);
                return resposta == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(resposta);
            }
        });
        // The server uses the port from the configured URL so that the service's requests reach
        // it. Only one such server can listen at a time.
        servidor.start(HttpUrl.get(new ConfiguracaoCliente().getUrlServidor()).port());
        novoServico();
    }

    /** A service built and not started, over the same database and preferences. */
    protected void novoServico() {
        // get() without create() skips onCreate, so there is no foreground start and no worker
        // until rodarPassagens starts one.
        servico = Robolectric.buildService(BuscarServicoBackup.class).get();
    }

    @After
    public void pararServidor() throws Exception {
        servidor.shutdown();
    }

    /** The page answers these replies in turn; null is an HTTP 500. */
    protected void responder(String pagina, String... replies) {
        List<String> lista = new ArrayList<>();
        Collections.addAll(lista, replies);
        respostas.put(pagina, lista);
    }

    /**
     * Opens and closes the database on every call, so rows are written before the service next
     * reads them.
     */
    protected void sql(String... comandos) {
        SQLiteDatabase bd = servico.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        for (String comando : comandos) {
            bd.execSQL(comando);
        }
        bd.close();
    }

    /** The row the login leaves: motoboy 7 with the given status. */
    protected void logar(String status) {
        sql("CREATE TABLE motoboy(id varchar(10), status varchar(2))",
                "INSERT INTO motoboy VALUES('7', '" + status + "')");
    }

    protected String consulta(String banco, String sql) {
        SQLiteDatabase bd = servico.openOrCreateDatabase(banco, Context.MODE_PRIVATE, null);
        try (Cursor c = bd.rawQuery(sql, null)) {
            // Returns the first column of the first row, or null when the query returns no row.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            bd.close();
        }
    }

    protected String consulta(String sql) {
        return consulta("motoboyM.db", sql);
    }

    /**
     * Iterating a synchronized list requires holding its lock. The matches are copied in arrival
     * order.
     */
    protected List<RecordedRequest> pedidos(String pagina) {
        List<RecordedRequest> lista = new ArrayList<>();
        synchronized (pedidos) {
            for (RecordedRequest pedido : pedidos) {
                if (pedido.getPath().equals("/" + pagina)) {
                    lista.add(pedido);
                }
            }
        }
        return lista;
    }

    /**
     * Runs n passes of run() on a worker thread, as onCreate starts it, then ends the loop as
     * onDestroy does. Each pass's sleep is cut short by an interrupt, which run() takes into its
     * catch (and that catch's sleep, with one more). The loop ends for good: a later call needs a
     * new service.
     */
    protected void rodarPassagens(int n) throws Exception {
        // Counts the end markers already logged, since log lines from earlier runs in the same
        // test remain.
        int antes = contarLog("vai temporizar por", "conexao com a internet false");
        Thread trabalhador = new Thread(servico);
        trabalhador.start();
        for (int i = 1; i <= n; i++) {
            esperar(trabalhador, "vai temporizar por", "conexao com a internet false", antes + i);
            if (i < n) {
                // A pass that ends offline is woken by one interrupt. Otherwise the interrupt
                // lands in run()'s catch, which logs an error and sleeps again, so a second
                // interrupt is needed.
                boolean offline = ultimoLog().startsWith("conexao com a internet false");
                int erros = contarLog("ocorreu algum erro", null);
                trabalhador.interrupt();
                if (!offline) {
                    esperar(trabalhador, "ocorreu algum erro", null, erros + 1);
                    trabalhador.interrupt();
                }
            }
        }
        // After onDestroy, the thread is interrupted until it exits, in case it is inside a sleep.
        servico.onDestroy();
        while (trabalhador.isAlive()) {
            trabalhador.interrupt();
            trabalhador.join(100);
        }
    }

    private void esperar(Thread trabalhador, String marca, String outraMarca, int quantas) throws InterruptedException {
        long limite = System.currentTimeMillis() + 30000;
        // Waits for both the count and TIMED_WAITING, so the interrupt only hits the sleep after
        // the pass and never the pass itself. The wait fails after 30 seconds or if the worker
        // dies.
        while (contarLog(marca, outraMarca) < quantas || trabalhador.getState() != Thread.State.TIMED_WAITING) {
            if (System.currentTimeMillis() > limite || !trabalhador.isAlive()) {
                fail("a passagem " + quantas + " não terminou");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Counts "se" entries that start with either marker. A null outraMarca means one marker only.
     */
    private int contarLog(String marca, String outraMarca) {
        int quantas = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("se")) {
            if (item.msg.startsWith(marca) || (outraMarca != null && item.msg.startsWith(outraMarca))) {
                quantas++;
            }
        }
        return quantas;
    }

    /**
     * Returns the newest end-of-pass marker, or "" when none is logged.
     */
    private String ultimoLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("se");
        for (int i = logs.size() - 1; i >= 0; i--) {
            String msg = logs.get(i).msg;
            if (msg.startsWith("vai temporizar por") || msg.startsWith("conexao com a internet false")) {
                return msg;
            }
        }
        return "";
    }
}
