/*
 * Android started service that keeps a worker thread polling the dispatch server and mirrors the
 * courier's jobs in the local SQLite file motoboyM.db, in the tables entrega, solicitacao,
 * mensagem, configuracao and validarService. onCreate registers two location listeners, takes a
 * partial wake lock and starts the thread; run() loops while rodando is true, and onDestroy clears
 * that flag and releases what onCreate took. Location callbacks write the volatile la and lo that
 * the loop reads, while statusInternet gathers a text trail of GPS changes, errors and offline
 * times that is handed to BuscarEntrega and later cleared. The http helpers share one shape: read
 * a pending row, post it through ConexaoOkHttpClient.executaHttpPost, and on a reply of 1 update
 * or delete that row so the next pass finds the next one.
 */
package com.dorbebex.motoboy;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.dorbebex.buscarEntrega.BuscarEntrega;
import com.dorbebex.configuracao.ConfiguracaoCliente;
import com.dorbebex.controller.ControleAcertarEntrega;
import com.dorbebex.controller.ControleNotificacaoRotaServico;
import com.dorbebex.controller.ControleNotificarAntesColeta;
import com.dorbebex.controller.ControleSolicitacao;
import com.dorbebex.dao.BancoLigacoes;
import com.dorbebex.dao.SelectGenericoArray;
import com.dorbebex.megaboys.GravaPreferencias;
import com.dorbebex.megaboys.NotificationUtils;
import com.dorbebex.megaboys.Util;
import com.dorbebex.motoboy.configuracaoApp.ConfiguracaoApp;
import com.dorbebex.notificacao.Notificacao;
import com.dorbebex.notificacao.NotificacaoErroApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.FormBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Started service that polls the server on its own worker thread. Each pass of run() stops at the
 * first step that reports work and then sleeps TEMPORIZADOR_SERVICO_FUNDO milliseconds. In the
 * helper methods below, entrega rows move through status A (new), AA (arrival confirmed), CC
 * (collected) and EE (finished, awaiting acerto). Status C marks a cancellation still to report. A
 * row is deleted once the server answers 1 to its cancel or acerto request, or to its finish
 * report when opcao is "S".
 */
public class BuscarServicoBackup extends Service implements Runnable{

    String ligacao;
    /**
     * Set to "S" when run() starts and afterwards only written to the log; cancelarServico uses a
     * local variable of the same name instead of this field.
     */
    String status;
    private SharedPreferences sharedPreferences;
    /**
     * Name of the private SharedPreferences file read here for tempoRodarEntrega and gcm, and
     * written to put tempoRodarEntregaNotificacao back to zero after it has been used once.
     */
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    /**
     * Text trail joined with HTML line breaks: GPS state changes, caught exception text and
     * offline timestamps are appended. It is passed to BuscarEntrega.buscaEntrega, reset to ""
     * when the search step reports true (also when the search was skipped), and dropped by
     * liberarEspacoMemoriaString once it passes 500 characters.
     */
    String statusInternet = "";
    /**
     * Time of the first offline pass seen by verificarStatusInternet; null means no outage is
     * being timed. It is cleared after a successful search step and right after the stopped-app
     * notification is shown.
     */
    Date horaPrimeiroErro = null;
    /**
     * Written by the location callbacks on the main thread and by pegarLaLo on the worker thread,
     * and read by the worker loop, hence volatile. A latitude of 0 means no position yet and makes
     * run() fall back to pegarLaLo.
     */
    volatile double la = 0;
    volatile double lo = 0;
    /**
     * Set to 1 at the end of every online pass and only read in a log line.
     */
    int pararServico = 0;
    /**
     * Pass counter used only for logging; once it exceeds 20 it drops to 5 before the increment,
     * so it counts 1 to 21 and then cycles 6 to 21 (after 21 comes 6).
     */
    int contador = 0;
    private static final String TAG = "se";
    int saberCelularDesligou = 0;
    /**
     * Time of the current pass; null until the first pass that reaches the search step, which sets
     * both calendar fields together.
     */
    Calendar datetime = null;
    /**
     * Earliest time a new BuscarEntrega search is allowed; moved to now plus tempoRodarEntrega
     * after a search, or to now when the server sent a message or a notification timing is
     * pending.
     */
    Calendar datetimeMaisTime = null;
    /**
     * Formats times as 24-hour hour:minute:second, e.g. 14:03:07, for the validarService row and
     * for the statusInternet trail.
     */
    SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");

    /**
     * Sleep in milliseconds between passes. Reset to 10000 near the top of every pass and replaced
     * by the server-supplied active or inactive timing only when the pass gets through the acerto
     * step; being public and static, it keeps the last pass's value between passes.
     */
    public static int TEMPORIZADOR_SERVICO_FUNDO;
    public static String REGISTRADOGCM = "";

    private boolean gcmAtivo;
    /**
     * Loop flag for run(); onDestroy sets it false and the thread leaves after finishing its
     * current pass and sleep. volatile so the worker thread sees a write made on the main thread.
     */
    private volatile boolean rodando = true;
    /**
     * Partial wake lock keeping the CPU running while the screen is off; acquired without a
     * timeout in onCreate and released in onDestroy.
     */
    public PowerManager.WakeLock wl;
    /**
     * Created the first time the loop finds no network, then used to disable the keyguard;
     * onDestroy re-enables it.
     */
    private KeyguardManager.KeyguardLock kl;
    /**
     * Minimum time between location updates in milliseconds passed to requestLocationUpdates;
     * LOCATION_DISTANCE below is the minimum movement in metres between updates.
     */
    private static final int LOCATION_INTERVAL = 5;
    private static final float LOCATION_DISTANCE = 2;

    /**
     * Runs on the main thread when the service starts, so the location callbacks registered here
     * are delivered on the main looper, while the polling work runs on the thread started at the
     * end.
     */
    @Override
    public void onCreate(){

        Log.i(TAG, "dentro do buscar serviço 1");

        // From Android 8 the system limits services running in the background; startForeground
        // with the notification built by NotificationUtils under id 102 keeps this one running as
        // a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // API min 26

            NotificationUtils notificationUtils = new NotificationUtils(this);
            Notification notification =
                    notificationUtils.createNotificationService();

            startForeground(102, notification);

        }


        // The manager comes from the application context and is stored in the field declared at
        // the end of the class, which the listeners and onDestroy also use.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }
        try {
            // The returned location is discarded; the call matters only for the exceptions it may
            // raise, which the catches below log.
            mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // The network listener is index 1 of mLocationListeners; the listener class later
            // unregisters exactly this entry once a GPS update arrives.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[1]);

        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "não solicitar a atualização de localização, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "provedor de rede não existe, " + ex.getMessage());
        }
        // A separate try, so a missing GPS provider or permission does not undo the network
        // registration above, and the other way round.
        try {

            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);

        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "não solicitar a atualização de localização, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "provedor de GPS não existe " + ex.getMessage());
        }
        Log.d("Buscar Servico", "vai startar o serviço ");
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps only the CPU awake; the tag is free text the system shows in
        // wake-lock reports.
        wl = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, " app_map:myWakeLock");
        wl.acquire();
        // The thread runs this object's run(), so onCreate returns at once and the main thread
        // stays free to deliver location callbacks.
        t = new Thread(this);
        t.start();
        Log.d("Buscar Servico", "startado ");
    }
    /**
     * True when mobile or Wi-Fi is connected.
     */
    private boolean connectionAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // Unlike statusConexao, this compares the NetworkInfo state with CONNECTED; run() uses it
        // only to decide whether to wake the screen and disable the keyguard.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Worker thread started in onCreate; it is not joined and ends when rodando turns false.
     */
    private Thread t = null;

    /**
     * Index order matters: 0 is GPS and 1 is network, as onCreate and onLocationChanged address
     * the listeners by index. The array is built during construction, before onCreate runs.
     */
    LocationListener[] mLocationListeners = new LocationListener[] {
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * One instance per provider; each copies the latest position into mLastLocation and publishes
     * its coordinates to the outer la and lo.
     */
    private class LocationListener implements android.location.LocationListener
    {
        Location mLastLocation;

        public LocationListener(String provider)
        {
            Log.e(TAG, "LocationListener " + provider);
            // An empty Location of that provider, so later updates can be copied into it with
            // set().
            mLastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location)
        {
            Log.e(TAG, "onLocationChanged: " + location);
            Log.e(TAG, "onLocationChanged: " + location.getProvider());
            Log.e("se_gps", "onLocationChanged: " + location);

            // After the first GPS update the network listener is unregistered and this class does
            // not register it again, so later coordinates reaching la and lo come from GPS.
            if(location.getProvider().equals(LocationManager.GPS_PROVIDER) && mLocationListeners[1] != null)
                mLocationManager.removeUpdates(mLocationListeners[1]);

            // These writes happen on the main thread; the worker loop reads the new values on its
            // next pass.
            la = location.getLatitude();
            lo = location.getLongitude();
            mLastLocation.set(location);
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }

    /**
     * Status column of the motoboy table, refreshed as a side effect of buscarIdMotoboy and sent
     * as statusNovo by several posts, as "" when null.
     */
    String statusMotoboy;

    /**
     * Coordinates as text, set by pegarLaLo and overwritten by buscarServicoHttpCliente when la is
     * non-zero.
     */
    String latitudeApp;
    String longitudeApp;

    /**
     * Copy of BuscarEntrega.RETORNOUENTREGAMSG taken after the search step; "S" shortens the wait
     * before the next search and blocks the off-duty stop for that pass.
     */
    String retornouEntregaMsg = "";

    /**
     * Last GPS line appended to statusInternet, so a new line is added only when the GPS state
     * changes between passes.
     */
    String auxStatusGps = "";


    /**
     * One loop iteration is one pass: online passes run cancel, confirm, search and the later
     * steps, offline passes only log the time, and the online try, its catch and the offline
     * branch all end in a sleep.
     */
    public void run() {
        Log.d("Buscar Servico", "ligar gps --------------- gps");

        status = "S";

        Log.i(TAG, "dentro do buscar serviço");

        while (rodando){

            // Offline: a full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on for 10000
            // ms, and the keyguard is disabled until onDestroy re-enables it. This local wl
            // shadows the field, so the field's partial lock is left alone.
            if (!connectionAvailable()) {

                // sem rede: acorda a tela e desativa o bloqueio
                PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "app_map:info");
                wl.acquire(10000);
                KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
                if (kl == null) kl = km.newKeyguardLock("name");
                kl.disableKeyguard();
            }


            // Runs at the start of every pass, online or offline, before the connectivity check
            // that picks the branch.
            ControleNotificarAntesColeta controleNotificarAntesColeta = new ControleNotificarAntesColeta(BuscarServicoBackup.this);
            controleNotificarAntesColeta.verificarSeTemNotificarAntesColeta();

            final GravaPreferencias gravaPreferencias = new GravaPreferencias(BuscarServicoBackup.this);
            // Marks a pass in progress; it goes back to "N" only when the pass reaches the end of
            // the acerto step.
            gravaPreferencias.GravaPreferencias("servicoRodandoAgora", "S");

            // Default 10 s sleep, restored every pass so a long timing chosen by an earlier pass
            // does not carry over when this pass stops early.
            TEMPORIZADOR_SERVICO_FUNDO = 10000;

            // Second connectivity test, using isConnected, which chooses between the online and
            // offline branches.
            boolean conexaoInternet = statusConexao();

            Log.i(TAG, "  ****************** rodando debub true");

            if (conexaoInternet) {

                Log.i(TAG, "conexao com a internet ok ******************");
                if(contador >20){
                    contador = 5;
                }
                contador++;

                Log.i(TAG, "ja rodou  = "+contador);

                // No listener position yet: read the last known network or GPS location instead.
                if(la == 0){
                    Log.i(TAG, "la == 0.0 pegar forma antiga");
                    pegarLaLo();
                    Log.i(TAG, "pegou "+la+" e "+lo);
                }

                try {

                    Log.i(TAG, "la e lo dentro do serviço "+la +" - "+lo);

                    Log.d("Buscar Servico", "vai entrar no  serviço = " + pararServico);

                    // Pending cancellations go first; when one is found the rest of the steps are
                    // skipped and only the sleep follows.
                    boolean cancelouServico = cancelarServico();
                    if (cancelouServico) {
                        Log.i(TAG, "tinha serviço para cancelar");

                    } else {

                        Log.i(TAG, "não tinha serviço para cancelar");

                        Log.i(TAG, "vai confirmar serviço app *************");


                        // Services saved but not yet confirmed to the server come next, still
                        // ahead of any new search.
                        boolean confirmouSolicitacao = confirmarServicoApp();
                        if (confirmouSolicitacao) {
                            Log.i(TAG, "tinha serviço para confirnar app");
                        } else {

                            // gpsStatus reports on when any location provider is allowed; only a
                            // change of state adds a line to the trail.
                            if (gpsStatus()) {
                                if (!auxStatusGps.equals("Gps ligado<br />")) {
                                    auxStatusGps = "Gps ligado<br />";
                                    statusInternet = statusInternet + auxStatusGps;
                                }

                            } else {
                                if (!auxStatusGps.equals("Gps desligado****************<br />")) {
                                    auxStatusGps = "Gps desligado****************<br />";
                                    statusInternet = statusInternet + auxStatusGps;
                                }
                            }

                            Log.i(TAG, "status do prof. " + status);

                            SharedPreferences prefs = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
                            // Minimum seconds between two server searches; 60 when the preference
                            // is missing.
                            int tempoRodarEntrega = prefs.getInt("tempoRodarEntrega", 60);

                            String podeBuscarEntrega = "N";

                            Log.i(TAG, "pode buscar entrega 1 "+datetime+" tempoRodarEntrega = "+tempoRodarEntrega);

                            // First pass: the search is allowed now and the next one
                            // tempoRodarEntrega seconds later, e.g. a pass at 10:00:00 with the
                            // default 60 sets 10:01:00.
                            if (datetime == null) {
                                Log.i(TAG, "pode buscar entrega 2");
                                datetime = GregorianCalendar.getInstance();
                                datetimeMaisTime = GregorianCalendar.getInstance();

                                datetimeMaisTime.add(Calendar.SECOND, tempoRodarEntrega);

                                podeBuscarEntrega = "S";
                            } else {

                                Log.i(TAG, "atualiza a datetime");

                                // Later passes only move datetime to now; datetimeMaisTime keeps
                                // the deadline set by the last search.
                                datetime = GregorianCalendar.getInstance();

                            }

                            Log.i(TAG, "datetime = " + datetime.get(Calendar.MINUTE) + " - " + datetime.get(Calendar.SECOND));
                            Log.i(TAG, "datetimeMaisTime = " + datetimeMaisTime.get(Calendar.MINUTE) + " - " + datetimeMaisTime.get(Calendar.SECOND));

                            // With datetimeMaisTime at 10:01:00, a pass at 10:00:50 still waits
                            // and a pass at 10:01:05 may search.
                            if (datetimeMaisTime.getTime().before(datetime.getTime())) {

                                Log.i(TAG, " maior,  pode buscar entrega ----");
                                podeBuscarEntrega = "S";
                            } else {
                                Log.i(TAG, "ainda não  pode buscar entrega xxxxxxx");
                            }

                            // Read from the motoboy table; "OF" when the query fails and null when
                            // the table is empty.
                            String statusProf = buscarStatusMotoboy();
                            Log.i(TAG, "status prof = " + statusProf + " podeB " + podeBuscarEntrega);

                            // An off-duty courier still searches so the server sees the status,
                            // unless collection or delivery reports are still waiting to be sent,
                            // in which case the search is held back for this pass.
                            if ("OF".equals(statusProf)) {

                                //verifica se tem serviço para enviar como profissional off
                                boolean temEtregaOff = verificaTemServicoEntregar();

                                if(temEtregaOff) {
                                    Log.i(TAG, "Tem  serviço para enviar como profissional OFF ");
                                    podeBuscarEntrega = "N";
                                }else{
                                    if("N".equals(podeBuscarEntrega)){
                                        Log.i(TAG, "status prof = OF, buscar serviço no servidor para alterar o status do prof");
                                        podeBuscarEntrega = "S";
                                    }
                                }
                            }

                            Log.i(TAG, "então vai buscar serviço noooooovvvvooooooo");

                            BuscarEntrega buscarEntrega = new BuscarEntrega(BuscarServicoBackup.this);

                            boolean confirmarBusca = true;

                            // String.valueOf gives "0.0" when there is no position yet.
                            String latTexto = String.valueOf(la);
                            String longTexto = String.valueOf(lo);

                            Log.i("se_gps", "ServicFund latAtual "+latTexto+" logAtual"+longTexto);
                            // Saved as the preferences latAtual and logAtual on every online pass
                            // that reaches this point.
                            gravaPreferencias.GravaPreferencias("latAtual", latTexto);
                            gravaPreferencias.GravaPreferencias("logAtual", longTexto);

                            if (podeBuscarEntrega.equals("S")) {

                                // confirmarBusca stays true when the search is skipped, so the
                                // later steps still run on passes that are waiting.
                                confirmarBusca = buscarEntrega.buscaEntrega(la, lo, statusInternet);

                            }

                            retornouEntregaMsg = BuscarEntrega.RETORNOUENTREGAMSG;

                            // The server sent a message: datetimeMaisTime becomes now so the next
                            // pass may search at once, and statusProf is blanked so the off-duty
                            // stop check at the end of this pass does not stop the service.
                            if ("S".equals(retornouEntregaMsg)) {

                                Log.i(TAG, "retornou mensagem " + retornouEntregaMsg);

                                datetimeMaisTime = GregorianCalendar.getInstance();
                                Log.i(TAG, "retornou msg datetime = " + datetime.get(Calendar.MINUTE) + " - " + datetime.get(Calendar.SECOND));
                                Log.i(TAG, "datetimeMaisTime = " + datetimeMaisTime.get(Calendar.MINUTE) + " - " + datetimeMaisTime.get(Calendar.SECOND));

                                statusProf = "";
                            }

                            if (confirmarBusca) {

                                // After a real search without a message the next allowed time
                                // becomes now plus tempoRodarEntrega; with a message only datetime
                                // is refreshed and datetimeMaisTime stays at now.
                                if (podeBuscarEntrega.equals("S")) {
                                    if (!"S".equals(retornouEntregaMsg)) {
                                        datetimeMaisTime = GregorianCalendar.getInstance();
                                        datetimeMaisTime.add(Calendar.SECOND, tempoRodarEntrega);
                                        Log.i(TAG, "alterou datetimeMaisTime");
                                    } else {
                                        datetime = GregorianCalendar.getInstance();
                                    }

                                }

                                // The trail was handed to the search, so it starts over.
                                statusInternet = "";
                                Log.i(TAG, "cetar status do serviço porque rodou normal ");

                                // Writes the current time into validarService as a heartbeat of
                                // the background service.
                                cetarStatusDoServicoSegundoPlano();

                                // A successful search step ends any outage timing started by
                                // verificarStatusInternet.
                                horaPrimeiroErro = null;

                                Log.i(TAG, "cetado status serviço ooo ");

                                // The first three steps below stop the chain when they find work:
                                // outgoing messages, collection reports and finish reports; a
                                // failed rejection also stops it. Otherwise arrival, route
                                // monitoring, route notifications and acerto follow.
                                boolean enviouMensagemServidor = enviarMensagemServidor();
                                if (enviouMensagemServidor) {
                                    Log.i(TAG, "tinha msg para enviar");
                                } else {
                                    Log.i(TAG, "não tinha msg para enviar");
                                    boolean infJafoi = confirmarServicoJaFoiColetado();
                                    if (infJafoi) {
                                        Log.i(TAG, "tinha serviço para informar que já foi coletado");
                                    } else {
                                        Log.i(TAG, "informar que já fez");

                                        boolean infExecutado = confirmarServicoInformarJaFez();
                                        if (infExecutado) {
                                            Log.i("jf", "tinha serviço para informar que já fez");
                                        } else {
                                            Log.i("jf", "informar que já fez não tinha");
                                            Log.i(TAG, "rejeitar ----- ");
                                            ControleSolicitacao controleSolicitacao = new ControleSolicitacao(BuscarServicoBackup.this);
                                            // A false result ends the chain for this pass with
                                            // only a log line; the later steps wait for the next
                                            // pass.
                                            boolean rejeitarSS = controleSolicitacao.rejeitarSolicitacaoService();
                                            if (!rejeitarSS) {
                                                Log.i(TAG, "erro ao rejeitar serviço");
                                            } else {

                                                // These objects are created and not kept; the pass
                                                // continues without using them.
                                                new ProfChegueiAutomatico(BuscarServicoBackup.this);

                                                new MonitoramentoRota(BuscarServicoBackup.this);

                                                ControleNotificacaoRotaServico controleNotificacaoRotaServico = new ControleNotificacaoRotaServico(BuscarServicoBackup.this);
                                                controleNotificacaoRotaServico.buscarNotificacaoRotaServidoParaServidor();

                                                Log.i(TAG, "não tinha serviço para rejeitar ");


                                                Log.i("ac", "vai acertar entrega no servidor");


                                                ControleAcertarEntrega controleAcertarEntrega = new ControleAcertarEntrega(BuscarServicoBackup.this);
                                                // The timing choice and the off-duty stop below run
                                                // only when this call returns true.
                                                boolean acertouServico = controleAcertarEntrega.buscarEntregaParaAcertarServidor();
                                                if (!acertouServico) {
                                                    Log.i("ac", "erro ao acertar entrega no servidor");
                                                } else {

                                                    // Two-digit hour of the day, e.g. "14" at 14:20.
                                                    GregorianCalendar gc = new GregorianCalendar();

                                                    SimpleDateFormat format = new SimpleDateFormat("HH");

                                                    String hora = format.format(gc.getTime());
                                                    Log.i(TAG, "Hora anterior = " + horaAnterior + " hora = " + hora);

                                                    String nomeCliente = new ConfiguracaoCliente().getNomeCliente();

                                                    boolean recarregarConfiguracao = false;

                                                    // Only these two client names reload the app
                                                    // configuration, and at most once per clock hour:
                                                    // horaAnterior starts as "", so the first pass
                                                    // reloads, and it advances only on success, so a
                                                    // failed reload is retried on the next pass.
                                                    if ("motofreterastreado".equals(nomeCliente)) {
                                                        recarregarConfiguracao = true;
                                                    }
                                                    if ("motoboyonline".equals(nomeCliente)) {
                                                        recarregarConfiguracao = true;
                                                    }

                                                    if (recarregarConfiguracao && !horaAnterior.equals(hora)) {

                                                        Log.i(TAG, "entrou no if === Hora anterior = " + horaAnterior + " hora = " + hora);

                                                        ConfiguracaoApp configuracaoApp = new ConfiguracaoApp(BuscarServicoBackup.this);
                                                        boolean configuracao = configuracaoApp.configurarApp();
                                                        if (configuracao) {

                                                            horaAnterior = hora;
                                                            Log.i(TAG, "tudo certo horaAnterior = " + horaAnterior + " hora = " + hora);

                                                        } else {
                                                            Log.i(TAG, "entrou no else");
                                                        }

                                                    }

                                                    // Any value of ativo other than "s" selects the
                                                    // inactive timing, 30000 ms unless the preference
                                                    // holds digits.
                                                    if(!"s".equals(gravaPreferencias.RecuperaPreferencias("ativo"))) {

                                                        String timeInativoServidor = gravaPreferencias.RecuperaPreferencias("timeServiceInativo");
                                                        int timeInativoInt = 30000;
                                                        Log.d("cf", "timeServiceInativoServidor = "+timeInativoServidor);
                                                        // The pattern also accepts an empty string, for
                                                        // which parseInt throws and the outer catch takes
                                                        // over the pass.
                                                        if(timeInativoServidor.matches("^[0-9]*$")){

                                                            timeInativoInt = Integer.parseInt(timeInativoServidor);

                                                        }else{
                                                            Log.d("cf", "somente numeros NÃO NÃO inativo ");
                                                        }

                                                        Log.d("cf", "timeInativoInt = "+timeInativoInt);

                                                        // The value is in milliseconds, e.g. "60000" makes
                                                        // the next sleep one minute.
                                                        TEMPORIZADOR_SERVICO_FUNDO = timeInativoInt;

                                                    }else{

                                                        Log.d(TAG, "recuperar preferencia ");

                                                        String timeAtivoServidor = gravaPreferencias.RecuperaPreferencias("timeServiceAtivo");
                                                        Log.d(TAG, "timeServiceAtivoServidor = "+timeAtivoServidor);

                                                        // 7000 ms when the active timing preference is not
                                                        // numeric.
                                                        int timeAtivoInt = 7000;

                                                        if(timeAtivoServidor.matches("^[0-9]*$")){
                                                            Log.d(TAG, "somente numeros ");

                                                            timeAtivoInt = Integer.parseInt(timeAtivoServidor);

                                                        }else{
                                                            Log.d(TAG, "somente numeros NÃO NÃO ");
                                                        }

                                                        Log.d(TAG, "timeAtivoInt = "+timeAtivoInt);

                                                        // A pending notification timing overrides the active
                                                        // sleep for one pass: the preference is set to 0 so
                                                        // it is used once, and datetimeMaisTime moves to now
                                                        // so the next pass may search.
                                                        int tempoRodarEntregaNotificacao = gravaPreferencias.recuperaPreferTempoRodarEntregaNotificacao();
                                                        Log.d(TAG, "tempoRodarEntregaNotificacao = "+tempoRodarEntregaNotificacao);

                                                        if(tempoRodarEntregaNotificacao > 0){
                                                            SharedPreferences.Editor editor = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE).edit();
                                                            editor.putInt("tempoRodarEntregaNotificacao",0);
                                                            editor.apply();

                                                            Log.d(TAG, "tempoRodarEntregaNotificacao zerou shared ");

                                                            datetimeMaisTime = GregorianCalendar.getInstance();

                                                            Log.d(TAG, "atualizaou datetimeMaisTime ");

                                                            timeAtivoInt = tempoRodarEntregaNotificacao;

                                                        }

                                                        TEMPORIZADOR_SERVICO_FUNDO = timeAtivoInt;

                                                    }

                                                    // Off duty with nothing left to report: stopSelf
                                                    // leads to onDestroy, which clears rodando, and the
                                                    // thread exits after the sleep below.
                                                    if("OF".equals(statusProf)) {

                                                        //verifica se tem serviço para enviar como profissional off
                                                        boolean temEtregaOff = verificaTemServicoEntregar();

                                                        if(temEtregaOff) {
                                                            Log.i(TAG, "Tem  serviço para enviar como profissional OFF ");
                                                        }else{
                                                            Log.d(TAG, "parar serviço, pois o profissional está off e já finalizou tudo ");
                                                            stopSelf();//encerra o serviço
                                                        }

                                                    }

                                                    Log.i(TAG, "temporizador = "+TEMPORIZADOR_SERVICO_FUNDO);

                                                    // Marks the pass complete; passes that stopped
                                                    // earlier in the chain leave it at "S".
                                                    gravaPreferencias.GravaPreferencias("servicoRodandoAgora", "N");
                                                    Log.d(TAG, "acabou de rodar temporizando... ");

                                                }

                                            }

                                        }

                                    }
                                }
                            }else{
                                Log.i(TAG, "ocorreu erro ao buscar entrega");
                            }

                        }

                    }

                    // Written here and only shown in a log line elsewhere in this class.
                    pararServico = 1;

                    Log.d(TAG, "vai temporizar por = "+TEMPORIZADOR_SERVICO_FUNDO +" segundos");
                    // Sleeps the chosen number of milliseconds; an interrupt lands in the catch
                    // below.
                    Thread.sleep(TEMPORIZADOR_SERVICO_FUNDO);

                    Log.d("Buscar Servico", "---------ok temporizou ----- ");

                } catch (Exception e) {

                    // Any exception in the online pass, including parse errors from server
                    // replies, is caught here so the loop keeps running.
                    String erro = e.toString();

                    // Single and double quotes become spaces before the text is appended to the
                    // trail, e.g. a message containing 'x' becomes  x .
                    erro = erro.replaceAll("[\"\']", " ");

                    statusInternet = statusInternet + " caiu no catch erro = " + erro;
                    Log.d(TAG, "ocorreu algum erro = " + e);
                    try {
                        // The error path sleeps the same interval before checking connectivity
                        // again.
                        Thread.sleep(TEMPORIZADOR_SERVICO_FUNDO);
                    } catch (InterruptedException x) {
                    }
                    //verificar a conexao com a internet
                    boolean cInternet = statusConexao();
                    if (cInternet == false) {
                        // The toast is posted to the main looper because the worker thread has no
                        // looper of its own.
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getBaseContext(), "Sem conexão com internet.", Toast.LENGTH_LONG).show());
                    } else {
                        Log.d("Buscar vendas ", "" + e.getMessage());
                    }

                }
            } else {

                // Offline passes use a fixed 10 s interval.
                TEMPORIZADOR_SERVICO_FUNDO = 10000;

                // For every client name except "espiao" a timestamp line is appended and the
                // outage timer may raise a notification.
                if(!"espiao".equals(new ConfiguracaoCliente().getNomeCliente())
                        ){

                    //verificar tempo parado
                    statusInternet = verificarStatusInternet(" si ");

                }

                // Keeps the trail from growing past 500 characters while offline passes keep
                // adding lines.
                statusInternet = liberarEspacoMemoriaString(statusInternet);

                Log.d(TAG, "conexao com a internet false*****************"+statusInternet);

                try {
                    // The second argument is extra nanoseconds (valid from 0 to 999999), so this
                    // waits 10 s plus 10000 ns.
                    Thread.sleep(TEMPORIZADOR_SERVICO_FUNDO, TEMPORIZADOR_SERVICO_FUNDO);
                } catch (InterruptedException x) {
                }

            }




        }
    }


    /**
     * Returns "" when the text is longer than 500 characters and the text unchanged otherwise,
     * e.g. 501 characters give "" and 500 are kept. The BancoLigacoes object is created with this
     * context and not used further here.
     */
    public String liberarEspacoMemoriaString(String statusInternet){

        int tamanho = statusInternet.length();

        Log.i("se", "statusInterne = "+statusInternet);
        Log.i("se", "tamanho = "+tamanho);

        if(tamanho > 500) {

            Log.i("se", "vai inserir no banco ");

            BancoLigacoes bancoLigacoes = new BancoLigacoes(this);

            statusInternet = "";

            Log.i("se", "inseriu, liberou = " + statusInternet);

        }

        return statusInternet;

    }


    /**
     * Appends frase + " = " + time + " <br />" to the current statusInternet and returns the
     * result, e.g. "" with " si " at 14:03:07 gives " si  = 14:03:07 <br />". It also times
     * outages: the first call stores horaPrimeiroErro, and a call more than 5 minutes later inside
     * the configured hours shows the stopped-app notification and resets the timer.
     */
    public String verificarStatusInternet(String frase){
        String retorno = "";

        String dia = null;

        try {
            // A parse failure leaves dia null, which counts as a weekday below.
            dia = retornarDiaSemana();
        } catch (ParseException ex) {
            Logger.getLogger(BuscarServicoBackup.class.getName()).log(Level.SEVERE, null, ex);
        }

        Date dataHoje = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dataHoje);

        Date hora = c.getTime();

        // c now holds the time 5 minutes ago; the hour read below comes from this shifted time.
        c.add(Calendar.MINUTE, -5);
        Date dataRetirarCinco = c.getTime();
        String horaString = dateFormat_hora.format(dataRetirarCinco);

        Log.d("se", " hora Date = "+hora+" data - 5 = "+dataRetirarCinco+" string = "+horaString);

        Log.d("se", " !!!!!!!!!!!!!!!!!!!!!!!!!!! hora primeiro erro = "+horaPrimeiroErro);

        // The first offline call of an outage only records the time.
        if(horaPrimeiroErro == null){
            horaPrimeiroErro = hora;
        }else{
            if(horaPrimeiroErro.before(dataRetirarCinco)){

                // Hour of the time 5 minutes ago, e.g. 13 when it is now 14:03.
                int horaAtual = c.get(Calendar.HOUR_OF_DAY);
                Log.d("se", " limite exibir notificação =  "+horaAtual);

                criarBancoConfiguracaoApp();

                // Start and end hours from the configuracao table written by msgConfig replies;
                // both null when no row exists.
                String[] config = buscarConfiguracaoApp();

                int horaInicio = 0;
                int horaFim = 0;
                Log.d("se", "aqui config 0 = "+config[0]);
                // With no stored configuration both bounds stay 0 and the window 0 <= hour < 0 is
                // empty, so no notification is shown.
                if(config[0] != null){
                    Log.d("Buscar Servico", "aqui 2 ");
                    horaInicio = Integer.parseInt(config[0]);
                    horaFim = Integer.parseInt(config[1]);
                }

                Log.d("se", " horaInicio =  "+horaInicio+" horaFim = "+horaFim);
                // Half-open window: with 8 and 18, hours 8 to 17 notify and 18 does not. Outside
                // it horaPrimeiroErro is kept, so the first pass inside the window notifies.
                if(horaAtual >= horaInicio && horaAtual < horaFim){

                    Log.d("se", " limite exibir notificação esta ok =  "+horaAtual);

                    Log.d("se", " já tem mais de 5 minutos que houve o primeiro erro ");

                    if("domingo".equals(dia)){
                        Log.d("Buscar Servico", " dia da semana == domingo ");

                        // Reads the domingo column; "0" when no row exists, which does not equal
                        // "S".
                        String motoboyTrabalhaDomingo = buscarParametroBanco("domingo", " 1 = 1 ", "configuracao");

                        Log.d("se", " motoboy trabalha domingo =  "+motoboyTrabalhaDomingo);

                        if("S".equals(motoboyTrabalhaDomingo)){
                            Log.d("se", " vai exibir notificação domingo ");
                            NotificacaoErroApp.notMsgErroApp("Erro em seu app", "Já tem mais de 4 minutos que seu app está parado", this);
                        }

                    }else{
                        Log.d("se", " vai exibir notificação dia sem ser domingo ");
                        NotificacaoErroApp.notMsgErroApp("Erro em seu app", "Já tem mais de 4 minutos que seu app está parado", this);
                    }

                    // Restarts the timer, so the notification repeats after another 5 minutes
                    // offline.
                    horaPrimeiroErro = null;

                }else{
                    Log.d("se", " app não esta config para receber notificação nesta nora !!!!!!!!!!!!!!!!!!!!!!!!!!! ");
                }

            }else{
                Log.d("se", " tudo certo !!!!!!!!!!!!!!!!!!!!!!!!!!! ");
            }

        }



        // The current time is used here, not the shifted one.
        retorno = dateFormat_hora.format(hora);

        retorno = statusInternet + frase + " = "+retorno+" <br />" ;

        return retorno;
    }
    /**
     * Returns the full weekday name of today in Portuguese, e.g. "domingo" on a Sunday.
     */
    public String retornarDiaSemana() throws ParseException {
        DateFormat df;
        Date d;
        String diaSemana = "0";
        String data="";

        // nomes dos dias em português (ex: domingo)
        Locale.setDefault(new Locale("pt", "BR"));

        // The default locale set above applies to the whole process, so later default-locale
        // formatting elsewhere in the app also uses pt-BR.
        df = new SimpleDateFormat("dd/MM/yyyy");

        d = new Date();
        data = new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        Log.d("Buscar Servico", " dia da semana ========= "+data);
        // Formatting and parsing dd/MM/yyyy yields today at midnight; only the weekday is read
        // from it, so the dropped time does not matter.
        d = df.parse(data);
        diaSemana = new SimpleDateFormat("EEEE").format(d);
        Log.d("Buscar Servico", " dia da semana ========= "+diaSemana);



        return diaSemana;
    }

    /**
     * Hour ("HH") of the last successful configuration reload in run(); "" until the first one.
     */
    String horaAnterior = "";
    public void alertaConexao(){
    }
    /**
     * Last id read by buscarIdMotoboy, which the http helpers refresh before building each post.
     */
    String idMotoboy = null;




    public void paurarServico(){

    }

    String requestString = null;
    String responseString = null;
    /**
     * Last raw reply stored by the http helpers; notificacao puts it in the intent extra
     * "mensagem".
     */
    String responseMessage = null;


    /**
     * Returns false for any input.
     */
    public boolean testarTempoAppParado(Date hora){
        return false;
    }



    /**
     * Sends a broadcast with category ALTERNATIVE and a fixed data Uri to the settings widget
     * provider class; no result comes back to this code.
     */
    public void controlGPS(Context iContext) {
        Log.d("Buscar Servico", "controlGPS ************");
        Intent intent = new Intent();
        intent.setClassName("com.android.settings","com.android.settings.widget.SettingsAppWidgetProvider");
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setData(Uri.parse("3"));
        iContext.sendBroadcast(intent);
    }

    /**
     * Calls toggleGPS only when the provider list text does not contain "gps"; exceptions are
     * logged.
     */
    public void onGPS(Context iContext, String provedoresAtuais) {
        Log.d("Buscar Servico", "onGPS ************");
        try {
            if (!provedoresAtuais.contains("gps")) {
                toggleGPS(iContext);
            }
        }catch(Exception e){
            Log.i("Buscar Servico", e.getMessage());
        }
    }

    /**
     * Mirror of onGPS: it toggles only when "gps" is present, and errors are shown as a toast and
     * logged.
     */
    public void offGPS(Context iContext, String provedoresAtuais) {

        Log.d("Buscar Servico", "offGPS ************");
        try {
            if (provedoresAtuais.contains("gps")) { // only turn it off if gps is on
                toggleGPS(iContext);
            }
        }catch (Exception e){
            Toast.makeText(iContext, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Buscar Servico", e.getMessage());
        }
    }

    /**
     * Sets the GPS provider to the opposite of the state getGpsState reports.
     */
    private void toggleGPS(Context context) {
        Log.d("Buscar Servico", "toggleGPS ************");
        boolean currentState = getGpsState(context);
        Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
                LocationManager.GPS_PROVIDER, !currentState);
    }

    /**
     * Before reading, it appends ",gps" to LOCATION_PROVIDERS_ALLOWED, e.g. "network" becomes
     * "network,gps"; writing secure settings needs a system-level permission, so a failure is
     * logged and the read below still runs.
     */
    private boolean getGpsState(Context context) {
        Log.d("Buscar Servico", "getGPS ************");
        try {
            String allowedLocationProviders =
                    Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            String newProviderSet =
                    String.format("%s,%s", allowedLocationProviders,
                            LocationManager.GPS_PROVIDER);
            Settings.Secure.putString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED, newProviderSet);
        }catch (Exception e){
            Log.d("Buscar Servico", "erro " +e);
        }

        Log.d("Buscar Servico", "getGPS ************ passou");
        return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
                LocationManager.GPS_PROVIDER);
    }

    /**
     * wait needs this object's monitor, hence synchronized; it returns after tempo milliseconds,
     * earlier on notify, or throws on interrupt.
     */
    public synchronized void pause(int tempo) throws InterruptedException {

        Log.d("pausar ", " iniciar tempo "+tempo);

        wait(tempo);

        Log.d("pausar ", " terminou ");
    }


    /**
     * Reports on whenever LOCATION_PROVIDERS_ALLOWED is non-empty, so a list of "network" alone
     * also counts as GPS on.
     */
    public boolean gpsStatus(){

        Log.d("LE", " status gps ");

        String locationProviders = Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        boolean statusGps = false;

        Log.d("LE", " status ==  "+locationProviders);

        if(locationProviders.length() == 0){

            Log.d("LE", " gps desligado");
            statusGps = false;

        }else{

            Log.d("LE", "gps ligado ");
            statusGps = true;
        }


        return statusGps;
    }


    /**
     * Answers a stored request: when an id is found it posts the stored aceito value and deletes
     * the row on success. The status query reads the same columns as the first, so with an empty
     * table both leave index 0 null and the method returns false.
     */
    public boolean responderSolicitacaoServico(){

        Log.i("Buscar Servico", "criar banco solicitação somente para não dar erro");
        // Makes sure the solicitacao table exists so the queries below do not fail on a fresh
        // install.
        criarBancoSolicitacao();

        Log.i("Buscar Servico", "responder solicitacao de serviço");

        String[] dadosSolicitacao = buscarSolicitacaoServicoBanco();

        Log.i("Buscar Servico", "id solicitação = " + dadosSolicitacao[0] + " aceito = " + dadosSolicitacao[1]);

        if (dadosSolicitacao[0] != null) {
            Log.i("Buscar Servico", " tem solicitacao para responder");
            boolean alterou = httpClienteAceitarSolicitacaoServico(dadosSolicitacao[0], dadosSolicitacao[1]);
            if(alterou){
                deletarSolicitacoBanco(dadosSolicitacao[0]);
                return true;
            }else{
                return false;
            }

        } else {

            String[] dadosSolicitacaoAberto = buscarSolicitacaoServicoBancoStatus();

            if (dadosSolicitacaoAberto[0] != null) {
                Log.i("Buscar Servico", " tem solicitacao status A para responder");
                boolean alterou = httpClienteAceitarSolicitacaoServico(dadosSolicitacaoAberto[0], dadosSolicitacaoAberto[2]);
                if(alterou){
                    alterarStatusSolicitacao(dadosSolicitacaoAberto[0], "AA");
                    return true;
                }else{
                    return false;
                }
            } else {
                return false;
            }

        }

    }

    /**
     * Returns false when opening or creating fails; the exception is swallowed.
     */
    public boolean criarBancoSolicitacao() {

        boolean criado = false;

        try {

            Log.d("Buscar Servico", " criar banco solicitacao ");
            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String criarBanco;

            criarBanco = "CREATE TABLE IF NOT EXISTS [solicitacao](" +
                    "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "idServico varchar(30)," +
                    "descricao varchar(255)," +
                    "aceito varchar(2)," +
                    "status varchar(2)," +
                    "nota varchar(5)," +
                    "obs varchar(255)," +
                    "horaFinalizado varchar(20));";

            bd.execSQL(criarBanco);
            bd.close();

            criado = true;

        } catch (Exception e) {
        }

        return criado;
    }


    /**
     * The loop keeps the last row read, so with several requests that one wins; with none both
     * entries stay null.
     */
    public String[] buscarSolicitacaoServicoBanco() {
        String[] dados = new String[2];
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT idServico,aceito FROM solicitacao";

            Cursor c = bd.rawQuery(sql, null);

            Log.i("Buscar Servico", "sql = " + sql);
            int cont = 0;

            while (c.moveToNext()) {

                dados[0] = c.getString(c.getColumnIndex("idServico"));
                dados[1] = c.getString(c.getColumnIndex("aceito"));

                Log.d("Buscar Servico", " servico " + cont + " = " + dados[0]+" - "+dados[1]);
                cont++;
            }

            bd.close();


        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou " + e);
        }

        return dados;

    }

    /**
     * Same query and shape as buscarSolicitacaoServicoBanco: two entries, the last row read wins.
     */
    public String[] buscarSolicitacaoServicoBancoStatus() {

        Log.d("BS", "buscar ");
        String[] dados = new String[2];
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT idServico,aceito FROM solicitacao";

            Cursor c = bd.rawQuery(sql, null);

            Log.i("BS", " sql status  = " + sql);
            int cont = 0;

            while (c.moveToNext()) {

                dados[0] = c.getString(c.getColumnIndex("idServico"));
                dados[1] = c.getString(c.getColumnIndex("aceito"));

                Log.d("BS", " servico " + cont + " = " + dados[0]+" - "+dados[1]);
                cont++;
            }

            bd.close();


        } catch (Exception e) {

            Log.d("BS", "nao buscou " + e);
        }

        return dados;

    }


    /**
     * Three entries taken from the last row with status A; all null when there is none.
     */
    public String[] buscarSolicitacaoServicoBancoEmAberto() {
        String[] dados = new String[3];
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT idServico,descricao,status FROM solicitacao where status = 'A'";

            Cursor c = bd.rawQuery(sql, null);

            Log.i("Buscar Servico", "sql = " + sql);
            int cont = 0;

            while (c.moveToNext()) {

                dados[0] = c.getString(c.getColumnIndex("idServico"));
                dados[1] = c.getString(c.getColumnIndex("descricao"));
                dados[2] = c.getString(c.getColumnIndex("status"));

                Log.d("Buscar Servico", " servico " + cont + " = " + dados[0] + " - " + dados[1] + " - " + dados[2]);
                cont++;
            }

            bd.close();


        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou " + e);
        }

        return dados;

    }



    /**
     * Values are bound, not concatenated; only SQLException is caught, and it makes the result
     * false.
     */
    public boolean alterarStatusSolicitacao(String idServico, String status) {
        boolean alterou = false;

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE solicitacao SET status = ? where idServico = ?";

            bd.execSQL(sql, new Object[]{status, idServico});

            Log.d("SS", " sql = "+sql);

            bd.close();

            Log.d("Buscar Servico", "allterou status solicitacao com sucesso");

            alterou = true;

        } catch (SQLException e) {

            Log.d("Buscar Servico", "não allterou");

        }
        return alterou;
    }

    /**
     * Heartbeat for the background service: with no stored hora (table missing or empty) a row is
     * created with status OL, otherwise the hora of the stored rows is updated. The method returns
     * false in every case.
     */
    public boolean cetarStatusDoServicoSegundoPlano(){
        String horario = buscarHoraServiceSegundoPlano();
        Log.d("", " horario = "+horario);

        boolean criado = false;

        Date horaServidor = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(horaServidor);

        Date hora = c.getTime();

        String horaHoje = dateFormat_hora.format(hora);
        Log.d("hora ", " horaString = "+horaHoje);

        if(horario == null){
            Log.d("banco ", " vai criar banco ");
            criarBancoStatusSegundoPlano("OL",horaHoje);
        }else{
            Log.d("", " vai alterar banco ");
            alterarStatusHoraServicoSegundoPlano("OL", horaHoje);
        }

        return criado;
    }

    /**
     * Creates validarService if needed and inserts one row with parar "N"; each call adds another
     * row, and cetarStatusDoServicoSegundoPlano calls it only when no hora is found.
     */
    public void criarBancoStatusSegundoPlano(String status,String hora){

        Log.d("banco ", " criar banco validarSerice ");

        SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

        String criarBanco;

        criarBanco = "CREATE TABLE IF NOT EXISTS [validarService](" +
                "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "status varchar(2)," +
                "parar varchar(2)," +
                "hora varchar(10));";

        bd.execSQL(criarBanco);

        Log.d("banco ", " banco criado ");

        bd.execSQL("INSERT INTO validarService(status,parar,hora) VALUES('" + status + "','N" +
                "' ,'" + hora + "')");

        Log.d("banco ", " dados inseridos ");

        bd.close();
    }
    /**
     * Status of the last validarService row; null when the table is missing, empty or the query
     * fails.
     */
    public String buscarStatusServiceSegundoPlano(){
        String retorno = null;

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT * FROM validarService";
            Cursor c = bd.rawQuery(sql, null);

            while (c.moveToNext()) {

                retorno = c.getString(c.getColumnIndex("status"));
                String h = c.getString(c.getColumnIndex("hora"));

                Log.d(" status / hora = ", retorno+h);
            }

            bd.close();

        } catch (Exception e) {

        }

        return retorno;
    }

    /**
     * Hora of the last validarService row; null when the table is missing or empty, which tells
     * cetarStatusDoServicoSegundoPlano to create it.
     */
    public String buscarHoraServiceSegundoPlano(){
        String retorno = null;

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT * FROM validarService";
            Cursor c = bd.rawQuery(sql, null);

            while (c.moveToNext()) {

                String retornoS = c.getString(c.getColumnIndex("status"));
                retorno = c.getString(c.getColumnIndex("hora"));

                Log.d(" status / hora = ", retornoS+retorno);
            }

            bd.close();

        } catch (Exception e) {

        }

        return retorno;
    }

    /**
     * Parar column of the last validarService row; null when there is none.
     */
    public String buscarPararServiceSegundoPlano(){
        String retorno = null;

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT parar FROM validarService";
            Cursor c = bd.rawQuery(sql, null);

            while (c.moveToNext()) {

                retorno = c.getString(c.getColumnIndex("parar"));


                Log.d(" parar  ", " = "+retorno);
            }

            bd.close();

        } catch (Exception e) {

        }

        return retorno;
    }

    /**
     * Only hora is written, on every row of validarService; the status argument does not reach the
     * SQL.
     */
    public boolean alterarStatusHoraServicoSegundoPlano(String status, String hora) {

        boolean alterou = false;

        Log.d("alterar", "vai alterar");

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            bd.execSQL("UPDATE validarService SET hora ='" + hora + "'");
            bd.close();

            Log.d("alterar", "allterou status e hora servico segundo plano sucesso");

            alterou = true;

        } catch (SQLException e) {

            Log.d("alterar", "não allterou");

        }
        return alterou;
    }


    /**
     * The column name is concatenated into the SQL and has to be a real entrega column; value and
     * id are bound. An unknown column raises SQLException, which makes the result false.
     */
    public boolean alterarCampoTabelaEntrega(String campo, String valor, String idServico) {

        boolean alterou = false;
        Log.d("BS", "vai alterar campo " + campo + " valor = " + valor);

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE entrega SET " + campo + " = ? where idServico = ?";

            bd.execSQL(sql, new Object[]{valor, idServico});

            Log.d("sql", ""+sql);
            bd.close();

            Log.d("BS", "allterou dados serviço com sucesso");

            alterou = true;

        } catch (SQLException e) {

            Log.d("BS", "não allterou");

        }
        return alterou;
    }

    /**
     * Marks the service confirmed and sets its status in one update, e.g. AA or EE as chosen by
     * httpClienteConfirmarServicoApp.
     */
    public boolean alterarConfirmadoServidorParaSim(String idServico, String statusPos) {
        boolean alterou = false;
        Log.d("Buscar Servico", "vai alterar tabela entrega campo confirmadoServidor para S");

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE entrega SET confirmadoServidor ='S', status = ? where idServico = ? ";

            Log.i("Buscar Servico", " sql " + sql);

            bd.execSQL(sql, new Object[]{statusPos, idServico});
            bd.close();

            Log.d("Buscar Servico", " alterado " + sql);

            alterou = true;

        } catch (SQLException e) {

            Log.d("alterar", "não allterou");

        }
        return alterou;
    }


    /**
     * Sets coletado to S and status to CC, the state buscarServicoFinalizado later looks for.
     */
    public boolean alterarColetadoParaSim(String idServico) {
        boolean alterou = false;
        Log.d("Buscar Servico", "vai alterar tabela entrega campo coletado para S");

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE entrega SET coletado ='S', status = 'CC' where idServico = ? ";

            bd.execSQL(sql, new Object[]{idServico});
            bd.close();

            Log.d("Buscar Servico", " sql = " + sql);

            alterou = true;

        } catch (SQLException e) {

            Log.d("Buscar Servico", "não allterou");

        }
        return alterou;
    }

    /**
     * Removes every entrega row with that id; returns false only on SQLException.
     */
    public boolean deletarServicoBanco(String idServico) {
        boolean deletou = false;

        Log.d("Buscar Servico", "vai deletar serviço");
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "delete from entrega where idServico = ? ";

            bd.execSQL(sql, new Object[]{idServico});
            bd.close();

            Log.d("Buscar Servico", " sql = " + sql);

            deletou = true;

        } catch (SQLException e) {

            Log.d("Buscar Servico", "não deletou");

        }
        return deletou;
    }

    /**
     * Removes matching solicitacao rows, e.g. once a mototaxi service with the same id has been
     * stored.
     */
    public boolean deletarSolicitacoBanco(String idServico) {

        boolean deletou = false;

        Log.d("BS", "vai deletar solicitacao");

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "delete from solicitacao where idServico = ? ";

            bd.execSQL(sql, new Object[]{idServico});
            bd.close();

            Log.d("BS", " sql = " + sql);

            deletou = true;

        } catch (SQLException e) {

            Log.d("BS", "não deletou");

        }
        return deletou;
    }



    /**
     * Same update as alterarStatusHoraServicoSegundoPlano, taking only the time.
     */
    public boolean alterarHoraServicoSegundoPlano(String hora) {
        boolean alterou = false;
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            bd.execSQL("UPDATE validarService SET hora ='" + hora + "'");
            bd.close();

            Log.d("alterar", "allterou hora servico segundo plano sucesso");

            alterou = true;

        } catch (SQLException e) {

            Log.d("alterar", "não allterou");

        }
        return alterou;
    }

    /**
     * IF NOT EXISTS leaves an existing table as it is, which lets tratarSalvarEntrega call this
     * before every insert or lookup.
     */
    public void criarBancoEntrega() {


        Log.d("BS", " criar banco Entrega ");

        SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

        String criarBanco;

        criarBanco = "CREATE TABLE IF NOT EXISTS [entrega](" +
                "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "idServico varchar(100)," +
                "descricao text," +
                "status varchar(2)," +
                "statusApp varchar(2)," +
                "motivo varchar(2)," +
                "coletado varchar(2)," +
                "horaColetado varchar(10)," +
                "coletadoCom varchar(60)," +
                "confirmadoServidor varchar(2)," +
                "urgencia varchar(2)," +
                "codigoAcertar varchar(10)," +
                "cartao varchar(2)," +
                "opcao varchar(2)," +
                "reserva1 varchar(60)," +
                "reserva2 varchar(60)," +
                "mototaxi varchar(2)," +
                "nota varchar(2)," +
                "obs varchar(250)," +
                "horaFinalizado varchar(10));";

        bd.execSQL(criarBanco);

        Log.d("BS", " banco criado ");

        bd.close();

    }

    /**
     * Returns the id when a row matches and null when none matches or the query fails.
     */
    public String verificarSeServicoEstaSalvoBanco(String idServico) {

        String id = null;

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT idServico FROM entrega where idServico = ?";
            Cursor c = bd.rawQuery(sql, new String[]{idServico});

            while (c.moveToNext()) {

                id = c.getString(c.getColumnIndex("idServico"));

                Log.d(" id =  ", " = " + id);
            }

            bd.close();

        } catch (Exception e) {

        }

        return id;
    }

    /**
     * Picks a service whose confirmadoServidor is null or empty: new inserts leave it null and
     * atualizarServicoBanco resets it to "", so both kinds get confirmed again. The last row read
     * wins.
     */
    public String buscarServicoSalvoBancoAindaNaoConfirmouServidor() {


        Log.d("BS", "vai buscar serviço para confirmar ---------------");

        String idServicoParaConfirmar = null;

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            Log.d("BS", "vai buscar serviço para confirmar ---------------try");

            String sql = "SELECT idServico,confirmadoServidor FROM entrega where confirmadoServidor IS NULL or confirmadoServidor = ''";

            Cursor c = bd.rawQuery(sql, null);

            Log.d("BS", "vai buscar serviço para confirmar ---------------while");

            while (c.moveToNext()) {

                idServicoParaConfirmar = c.getString(c.getColumnIndex("idServico"));
                String confirmadoServidor = c.getString(c.getColumnIndex("confirmadoServidor"));

                Log.d("BS", " nao confirmado no servidor " + idServicoParaConfirmar);
                Log.d(" id Servico  ", " nao confirmado no servidor " + confirmadoServidor);
            }

            bd.close();


        } catch (Exception e) {

            Log.d("BS", "nao buscou idServiço para confirmar");
        }

        return idServicoParaConfirmar;
    }


    /**
     * Rows with status C; index 2 holds horaFinalizado, which cancelarServico passes on as the
     * hora field of the cancel post.
     */
    public String[] buscarServicoCancelado() {

        Log.d("cancelar", "vai buscar serviço para cancelar *********----*******-----------");

        String[] dados = new String[3];

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT idServico,motivo,horaFinalizado FROM entrega where status = 'C' ";
            Cursor c = bd.rawQuery(sql, null);

            Log.i("cancelar", "vai buscar serviço para cancelar ---------------while");

            while (c.moveToNext()) {

                dados[0] = c.getString(c.getColumnIndex("idServico"));
                dados[1] = c.getString(c.getColumnIndex("motivo"));
                dados[2] = c.getString(c.getColumnIndex("horaFinalizado"));

                Log.d(" id Servico  ", " cancelar " + dados[0]);
                Log.d(" motivo  ", " cancelar " + dados[1]);
                Log.d(" motivo  ", " hora " + dados[2]);

            }

            bd.close();


        } catch (Exception e) {

            Log.d("erro", "nao buscou idServiço para confirmar");
        }

        return dados;
    }


    /**
     * Collected services (CC) that already have a finish time; the last row read is returned, four
     * nulls when none.
     */
    public String[] buscarServicoFinalizado() {

        Log.d("Buscar Servico", "vai buscar serviço para informar que já entregou*********----*******-----------");

        String[] dados = new String[4];

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT idServico,status,obs,horaFinalizado FROM entrega where status = 'CC' and horaFinalizado is not null";
            Cursor c = bd.rawQuery(sql, null);

            Log.i("Buscar Servico", "sql = " + sql);

            while (c.moveToNext()) {

                dados[0] = c.getString(c.getColumnIndex("idServico"));
                dados[1] = c.getString(c.getColumnIndex("status"));
                dados[2] = c.getString(c.getColumnIndex("obs"));
                dados[3] = c.getString(c.getColumnIndex("horaFinalizado"));

                Log.d("Buscar Servico", " id " + dados[0]);
                Log.d("Buscar Servico", " status " + dados[1]);
                Log.d("Buscar Servico", " obs " + dados[2]);
                Log.d("Buscar Servico", " hora finalizado " + dados[3]);


            }

            bd.close();


        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou idServiço para finalizar ja entregou");
        }

        return dados;
    }

    /**
     * Returns "" when no row matches or the query fails, and the stored value, which may be null,
     * otherwise.
     */
    public String buscarDadoTabelaEntrega(String campo, String idServico) {


        Log.d("BS", "vai buscar campo = " + campo + " servico id = " + idServico + " ");

        String dados = "";

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT " + campo + " FROM entrega where idServico = ? ";
            Cursor c = bd.rawQuery(sql, new String[]{idServico});

            while (c.moveToNext()) {

                dados = c.getString(c.getColumnIndex(campo));

                Log.d("BS", " retorno " + dados);

            }

            bd.close();


        } catch (Exception e) {

            Log.d("BS", "nao buscou idServiço para finalizar");
        }

        return dados;
    }



    /**
     * Status AA rows with a collection time but coletado still null; confirmarServicoJaFoiColetado
     * sends index 2 (obs) in the horaColetado field and index 3 in coletadoCom.
     */
    public String[] buscarServicoColetado() {

        Log.d("cancelar", "vai buscar serviço para informar que foi coletado*********----*******-----------");

        String[] dados = new String[4];

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT idServico,coletado,obs,coletadoCom FROM entrega where coletado is null and horaColetado is not null and status = 'AA' ";
            Cursor c = bd.rawQuery(sql, null);

            Log.i("Buscar Servico", "vai buscar serviço para confirma que foi coletado ---------------while");

            while (c.moveToNext()) {

                dados[0] = c.getString(c.getColumnIndex("idServico"));
                dados[1] = c.getString(c.getColumnIndex("coletado"));
                dados[2] = c.getString(c.getColumnIndex("obs"));
                dados[3] = c.getString(c.getColumnIndex("coletadoCom"));

                Log.d(" id Servico  ", " cancelar " + dados[0]);
                Log.d(" motivo  ", " status " + dados[1]);
                Log.d(" motivo  ", " obs " + dados[2]);
            }

            bd.close();


        } catch (Exception e) {

            Log.d("erro", "nao buscou idServiço para finalizar");
        }

        return dados;
    }

    /**
     * Status EE rows whose statusApp is AC; the last row read wins.
     */
    public String[] buscarServicoParaAcertar() {

        Log.d("Buscar Servico", "vai buscar serviço para informar que foi acertado*********----*******-----------");

        String[] dados = new String[4];

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT idServico,coletadoCom,reserva1,reserva2 FROM entrega where status = 'EE' and statusApp = 'AC' ";

            Cursor c = bd.rawQuery(sql, null);

            Log.i("Buscar Servico", "vai buscar serviço para acertar ---------------while sql = " + sql);

            while (c.moveToNext()) {

                dados[0] = c.getString(c.getColumnIndex("idServico"));
                dados[1] = c.getString(c.getColumnIndex("coletadoCom"));
                dados[2] = c.getString(c.getColumnIndex("reserva1"));
                dados[3] = c.getString(c.getColumnIndex("reserva2"));

                Log.d(" id Servico  ", " cancelar " + dados[0]);
                Log.d(" motivo  ", " status " + dados[1]);
                Log.d(" motivo  ", " hora " + dados[2]);
            }

            bd.close();


        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou idServiço para acertar");
        }

        return dados;
    }

    /**
     * Refreshes the server-supplied fields and clears confirmadoServidor to '', which makes
     * confirmarServicoApp post the service again.
     */
    public boolean atualizarServicoBanco(String idServico, String descricao, String urgencia, String codigoAcertar,
                                         String cartao, String opcao, String reserva1, String reserva2) {

        boolean atualizado = false;
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE entrega SET descricao = ?, urgencia = ?,codigoAcertar = ?,cartao = ?," +
                    "opcao = ?,reserva1 = ?,reserva2 = ?,confirmadoServidor = '' where idServico = ?";

            bd.execSQL(sql, new Object[]{descricao, urgencia, codigoAcertar, cartao, opcao, reserva1, reserva2, idServico});

            Log.d("BS", " sql " + sql);

            bd.close();

            Log.d("BS", "allterou dados serviço com sucesso");

            atualizado = true;

        } catch (SQLException e) {

            Log.d("BS", "não allterou");

        }

        return atualizado;

    }

    /**
     * Inserts with confirmadoServidor left null, so the next pass confirms the service to the
     * server; returns false on any exception.
     */
    public boolean inserirServicoBanco(String idServico, String descricao, String status, String urgencia, String codigoAcertar,
                                       String cartao, String opcao, String reserva1, String reserva2, String mototaxi) {
        Log.d("BS", " inserir Entrega ");
        boolean inseriu = false;
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            Log.i("BS", " vai inserir ");
            String sql = "INSERT INTO entrega(idServico,descricao,status,urgencia,codigoAcertar,cartao,opcao," +
                    "reserva1,reserva2,mototaxi) VALUES(?,?,?,?,?,?,?,?,?,?)";
            bd.execSQL(sql, new Object[]{idServico, descricao, status, urgencia, codigoAcertar, cartao, opcao,
                    reserva1, reserva2, mototaxi});

            Log.i("BS", " dados inseridos \n " + sql + "\n fim dados inseridos");

            bd.close();

            inseriu = true;

        } catch (Exception e) {
            Log.d("BS", "Erro não inseriu serviço banco");
        }

        return inseriu;
    }

    /**
     * Insert for services that arrive only for acerto; with coletado set at insert time,
     * buscarServicoColetado does not pick them up.
     */
    public boolean inserirServicoBancoSomenteParaAcerto(String idServico, String descricao, String status, String statusApp,
                                                        String urgencia, String codigoAcertar, String cartao, String opcao,
                                                        String reserva1, String reserva2, String mototaxi, String coletado,
                                                        String horaColetado) {
        Log.d("banco ", " inserir Entrega ");
        boolean inseriu = false;
        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            Log.d("banco ", " vai inserir ");
            String sql = "INSERT INTO entrega(idServico,descricao,status,statusApp,coletado,horaColetado," +
                    "urgencia,codigoAcertar,cartao,opcao,reserva1,reserva2,mototaxi) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
            bd.execSQL(sql, new Object[]{idServico, descricao, status, statusApp, coletado, horaColetado,
                    urgencia, codigoAcertar, cartao, opcao, reserva1, reserva2, mototaxi});

            Log.d("banco ", " dados inseridos " + sql);

            bd.close();

            inseriu = true;

        } catch (Exception e) {
            Log.d("banco", "Erro não inseriu serviço banco");
        }

        return inseriu;
    }


    /**
     * Last la and lo from a posicao table; both null when it is missing or empty.
     */
    public String[] buscarPosicaoBanco() {

        Log.d("Buscar Servico", " verificar se existe dados banco buscar Serviço");

        String[] retorno = new String[2];
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT la,lo FROM posicao ";

            Cursor c = bd.rawQuery(sql, null);

            while (c.moveToNext()) {

                retorno[0] = c.getString(c.getColumnIndex("la"));
                Log.d("Buscar Servico", " retorno la = " + retorno[0]);

                retorno[1] = c.getString(c.getColumnIndex("lo"));
                Log.d("Buscar Servico", " retorno lo = " + retorno[1]);

            }

            bd.close();

        } catch (Exception e) {

            Log.d("Buscar Servico", " erro " + e);

        }

        return retorno;

    }


    /**
     * Fallback when no listener position exists: the last known network location, then the last
     * known GPS location when GPS is enabled. It fills la, lo, latitudeApp and longitudeApp; with
     * no location at all both strings end null.
     */
    public void pegarLaLo(){

        String latitude = "0.00";
        String longitude;

        Log.i("se_gps", "ServicFund pegarLaLo ");

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        try{

            // Result discarded; the call is wrapped only for a missing permission.
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        } catch (SecurityException ex) { }


        try {

            boolean isGPSEnabled     = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            longitude = null;
            String latitudeAtual = null;

            Location networkLocation = null;

            try{

                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            } catch (SecurityException ex) {
                // ignore
            } catch (Exception x) {}

            if (networkLocation != null) {

                la = networkLocation.getLatitude();
                lo = networkLocation.getLongitude();

                latitudeAtual = String.valueOf(la);
                longitude = String.valueOf(lo);
            }

            // sem posição pela rede: tenta a última posição do GPS
            if (("".equals(latitudeAtual) || latitudeAtual == null) && isGPSEnabled) {

                Log.d("Buscar Servico", " gps ok  ");

                Location location = null;
                try{
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } catch (SecurityException ex) { }
                // A null last GPS location makes this throw, and the outer catch leaves both
                // strings at "0.00".
                la = location.getLatitude();
                lo = location.getLongitude();
                latitudeAtual = String.valueOf(la);
                longitude = String.valueOf(lo);


                Log.d("Buscar Servico", " pegar la e lo 1 = " + latitudeAtual + " - " + longitude);
            }

            Log.d("Buscar Servico", " pegar la e lo 3  = " + latitudeAtual + " - " + longitude);

            latitude = latitudeAtual;
        }
        catch (Exception e) {

            Log.d("Buscar Servico", "erro pegar la e lo catch = " + e);

            longitude = "0.00";
        }

        latitudeApp = latitude;
        longitudeApp = longitude;
    }

    /**
     * Posts id, status, coordinates and gcm to the open-deliveries URL and returns
     * tratarSalvarEntrega's result for the reply; on any exception it appends an " eis = " line to
     * the trail and returns false.
     */
    public boolean buscarServicoHttpCliente() {

        boolean buscou = false;

        Log.d("BS", " pegar la e lo  ");

        // With la still 0 the strings from an earlier pegarLaLo are sent unchanged.
        if (la == 0.000000){
            Log.w("", "pegar la e lo antigo servico");
        }else{
            Log.w("", "pegou la e lo novo servico");
            latitudeApp = String.valueOf(la);
            longitudeApp = String.valueOf(lo);
        }

        Log.d("Buscar Servico", " pegar la e lo pela classssssss " + la + " - " +lo);

        idMotoboy = buscarIdMotoboy();
        // buscarIdMotoboy already set statusMotoboy; this reads the same column again.
        statusMotoboy = buscarStatusMotoboy();

        // "gcm" when no token is stored.
        String gcm = RecuperaPreferenciasGCM();

        Log.d("BS", idMotoboy + " - " + statusMotoboy);
        Log.d("Buscar Servico", "GCM ==== " + gcm);

        String caminho;
        caminho = new Url().getUrlPostEntregasAbertas();
        Log.d("urlPostEntregasAbertas","urlPostEntregasAbertas 5");

        try {

            // nameValuePairs only feeds the log line; the request body is the FormBody below,
            // where null values become "".
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
            nameValuePairs.add(new BasicNameValuePair("statusNovo", statusMotoboy));
            nameValuePairs.add(new BasicNameValuePair("la", latitudeApp));
            nameValuePairs.add(new BasicNameValuePair("lo", longitudeApp));
            nameValuePairs.add(new BasicNameValuePair("gcm", gcm));


            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("id",  (idMotoboy == null             ? "" : idMotoboy)  )
                    .add("statusNovo",  (statusMotoboy == null ? "" : statusMotoboy))
                    .add("la",   (latitudeApp == null          ? "" : latitudeApp))
                    .add("lo",  (longitudeApp == null          ? "" : longitudeApp))
                    .add("gcm",  (gcm == null         ? "" : gcm));

            // statusInternet goes into the logged list only, not into the request body.
            nameValuePairs.add(new BasicNameValuePair("statusInternet", statusInternet));

            FormBody body = formBuilder.build();

            Log.i("latitude", "lat = " + latitudeApp);
            Log.d("longitude ", " long = " + longitudeApp);

            Log.d("BS", " url = " + caminho + nameValuePairs.toString());

            String q = ConexaoOkHttpClient.executaHttpPost(caminho,body);

            // Cleared once a reply has arrived.
            statusInternet = "";

            Log.i("BS", "resposta = " + q);

            return tratarSalvarEntrega(q);


        }catch(Exception e){

            statusInternet = verificarStatusInternet(" eis = ");

            statusInternet = liberarEspacoMemoriaString(statusInternet);

            Log.i("BS", "erro = "+e);

        }

        return buscou;
    }

    /**
     * Parses a semicolon-separated reply whose first field is its type. solicitacao and fechado
     * need at least 11 fields because indexes up to 10 are read; fewer make it throw, which its
     * callers here catch. A reply without ";" counts as nothing to do and returns true, while
     * fechado replies return false even when saved, as salvou is set only for solicitacao.
     */
    public boolean tratarSalvarEntrega(String q){

        boolean salvou = false;

        int cont = q.length();

        Log.d("BS", "numero caracteres  = " + cont);

        if(q.indexOf(";") >= 0){

            Log.d("BS", "numero caracteres  = " + cont +" existe ; na string ");

            String[] respostaFragmentada = q.split(";");

            String tipoResposta = respostaFragmentada[0];

            // The type is compared before trimming, so it has to arrive without surrounding
            // spaces.
            if("solicitacao".equals(tipoResposta) || "fechado".equals(tipoResposta)){

                tipoResposta = tipoResposta.trim();

                // descarta o tipo da resposta e desloca os campos uma posição
                respostaFragmentada[0] = respostaFragmentada[1];
                respostaFragmentada[1] = respostaFragmentada[2];
                respostaFragmentada[2] = respostaFragmentada[3];
                respostaFragmentada[3] = respostaFragmentada[4];
                respostaFragmentada[4] = respostaFragmentada[5];
                respostaFragmentada[5] = respostaFragmentada[6];
                respostaFragmentada[6] = respostaFragmentada[7];
                respostaFragmentada[7] = respostaFragmentada[8];
                respostaFragmentada[8] = respostaFragmentada[9];
                respostaFragmentada[9] = respostaFragmentada[10];

                Log.d("BS", "0: " + respostaFragmentada[0]);
                Log.d("BS", "1: " + respostaFragmentada[1]);
                Log.d("BS", "2: " + respostaFragmentada[2]);
                Log.d("BS", "3: " + respostaFragmentada[3]);
                Log.d("BS", "4: " + respostaFragmentada[4]);
                Log.d("BS", "5: " + respostaFragmentada[5]);
                Log.d("BS", "6: " + respostaFragmentada[6]);
                Log.d("BS", "7: " + respostaFragmentada[7]);
                Log.d("BS", "8: " + respostaFragmentada[8]);
                Log.d("BS", "9: " + respostaFragmentada[9]);

                // After the shift, indexes 0 to 9 hold the payload in this order and index 10
                // keeps its old value. For "fechado;57;N;desc;C1;N;N;r1;r2;N;A" this gives
                // idServico "57", opcao "N", mototaxi "N" and statusServico "A".
                String idServico     = respostaFragmentada[0].trim();
                String urgencia      = respostaFragmentada[1].trim();
                String descricao     = respostaFragmentada[2].trim();
                String codigoAcertar = respostaFragmentada[3].trim();
                String cartao        = respostaFragmentada[4].trim();
                String opcao         = respostaFragmentada[5].trim();
                String reserva1      = respostaFragmentada[6].trim();
                String reserva2      = respostaFragmentada[7].trim();
                String mototaxi      = respostaFragmentada[8].trim();
                String statusServico      = respostaFragmentada[9].trim();

                // An empty id means the reply carries no service.
                if(!"".equals(idServico)){

                    Log.d("BS", "Veio serviço");

                    if ("solicitacao".equals(tipoResposta)) {
                        Log.d("BS", "Solicitacao");

                        // The id is appended to the description, e.g. "desc;57", and the
                        // notification receives both; nothing is stored for a request.
                        descricao = descricao + ";" + idServico;

                        Notificacao.mostraNotificacaoVibraDiretoSolicitacaoNova("Solicitacao", descricao, this);

                        salvou = true;

                    }

                    if ("fechado".equals(tipoResposta)) {

                        Log.d("BS", "fechado");

                        // Mototaxi: an existing row is reset to status A with mototaxi and opcao
                        // S, otherwise a row is inserted with opcao S. Opcao S later makes a
                        // successful finish report delete the row instead of moving it to EE.
                        if ("S".equals(mototaxi)) {

                            Log.d("BS", "Mototaxi");

                            criarBancoEntrega();

                            boolean inserido;

                            String retornoBanco = buscarDadoTabelaEntrega("idServico", idServico);

                            // buscarDadoTabelaEntrega returns "" when the id is absent, so
                            // equality means the row exists.
                            if (retornoBanco.equals(idServico)) {
                                Log.d("BS", " ja tinha no banco vai fazer update");
                                alterarCampoTabelaEntrega("status", "A", idServico);
                                alterarCampoTabelaEntrega("mototaxi", "S", idServico);
                                // inserido reflects only this last update.
                                inserido = alterarCampoTabelaEntrega("opcao", "S", idServico);

                            } else {
                                Log.d("BS", "Mototaxi insere no banco");
                                inserido = inserirServicoBanco(idServico, descricao, "A", urgencia, codigoAcertar, cartao, "S", reserva1, reserva2, "S");
                            }

                            if (inserido == true) {
                                Log.d("BS", "Mototaxi vai notificar");

                                // A request with the same id is removed once the service is
                                // stored.
                                deletarSolicitacoBanco(idServico);

                                Notificacao.mostraNotificacaoVibraDiretoServicoMototaxi("Corrida de Mototaxi", "Temos uma corrida de Mototaxi para você", this);
                            }

                        } else {

                            criarBancoEntrega();

                            String retornoBanco = verificarSeServicoEstaSalvoBanco(idServico.trim());

                            Log.d("BS", " retorno banco = " + retornoBanco);

                            // Known service: its fields are refreshed and its confirmation reset,
                            // with no notification.
                            if (retornoBanco != null) { //atualiza o serviço
                                Log.d("BS", "ja esta salvo no banco");
                                atualizarServicoBanco(idServico.trim(), descricao, urgencia, codigoAcertar, cartao, opcao, reserva1, reserva2);

                            } else {

                                Log.d("BS", "status servidor = "+statusServico);

                                // Status F from the server: stored straight as EE with statusApp
                                // A, coletado S and a fixed horaColetado text, so the collection
                                // and finish queries skip it, and no notification is shown.
                                if("F".equals(statusServico)) { //veio o serviço somente para acertar, salva sem notificar

                                    Log.d("BS", "serviço chegou apenas para acertar vai salvar no banco");

                                    Log.d("BS", "status = "+"EE");

                                    boolean inseriu = inserirServicoBancoSomenteParaAcerto(idServico.trim(), descricao, "EE", "A", urgencia, codigoAcertar, cartao,
                                            opcao, reserva1, reserva2, "N", "S", "HH:I:SS");
                                    if (inseriu) {
                                        Log.d("BS", "sucesso inserido no banco o serviço não precisa notificar");
                                    } else {
                                        Log.d("BS", "erro ao salvar serviço banco");
                                    }

                                }else{

                                    Log.d("BS", "vai salvar no banco, serviço normal");

                                    // New normal service with status A; the notification fires
                                    // only when the insert succeeded.
                                    boolean inseriu = inserirServicoBanco(idServico.trim(), descricao, "A", urgencia, codigoAcertar, cartao,
                                            opcao, reserva1, reserva2, "N");
                                    if (inseriu == true) {
                                        Log.d("BS", "sucesso vai notificar+++++++++++++++++++");
                                        Notificacao.mostraNotificacaoServicoVibraDireto("Entrega", idServico.trim(), this);
                                    } else {
                                        Log.d("BS", "erro ao salvar serviço banco");
                                    }

                                }



                            }

                        }


                    }


                }else{
                    Log.d("BS", "Não veio entrega id = vazio ");
                }


            }

            // Format msgInfo;id;text: stored once per id, with a notification only when newly
            // stored.
            if("msgInfo".equals(tipoResposta)){

                Log.d("BS", "1 - idMsg : "+respostaFragmentada[1]);
                Log.d("BS", "2 - texto : "+respostaFragmentada[2]);

                /* Gravar a mensagem que chegou */

                String idMsg = respostaFragmentada[1];

                String texto = respostaFragmentada[2];

                idMsg = idMsg.trim();

                texto = texto.trim();

                boolean result = MensagemInformativa(idMsg, texto);

                // The notification text joins id and text, e.g. "12:Bom dia".
                if(result)
                    Notificacao.mostraNotificacaoM("Temos mensagem da central para você", (idMsg + ":" + texto), this);

            }

            // Format msgConfig;id;text where text is "notificacao,horaInicio,horaFim,domingo",
            // e.g. "S,8,18,N"; fewer than four comma parts make it throw. The hours are later
            // parsed as integers by verificarStatusInternet.
            if("msgConfig".equals(tipoResposta)){

                Log.d("BS", "1 - idMsg : "+respostaFragmentada[1]);
                Log.d("BS", "2 - texto : "+respostaFragmentada[2]);


                String idMsg = respostaFragmentada[1];

                String texto = respostaFragmentada[2];

                idMsg = idMsg.trim();

                String[] completa = texto.split(",");

                Log.d("BS", "3 - notificacao : "+completa[0]);
                Log.d("BS", "3 - horaInicio : "+completa[1]);
                Log.d("BS", "4 - horaFim : "+completa[2]);
                Log.d("BS", "4 - domingo : "+completa[3]);

                String notificacao = completa[0].trim();
                String horaInicio = completa[1].trim();
                String horaFim = completa[2].trim();
                String domingo = completa[3].trim();

                criarBancoConfiguracaoApp();

                String[] buscaConfig = buscarConfiguracaoApp();

                // A single configuration row is kept: update when it exists, insert otherwise, and
                // the method returns that result.
                if(buscaConfig[0] != null){

                    Log.d("BS", " horaInicio banco ja existe vai alterar "+buscaConfig[0]);

                    return alterarConfiguracaoBanco(idMsg, notificacao,horaInicio,horaFim,domingo );

                }else{

                    Log.d("BS", " vai inserir config no banco "+idMsg+notificacao+horaInicio+horaFim);
                    return inserirConfiguracaoBanco(idMsg, notificacao,horaInicio,horaFim,domingo);

                }

            }

            // Format deletarEntrega;x;id: the id is read from index 2 and index 1 is not used.
            if("deletarEntrega".equals(tipoResposta)){

                Log.i("Buscar Servico", "deletar serviço");

                String servicoDeletar = respostaFragmentada[2];

                servicoDeletar = servicoDeletar.trim();

               deletarServicoBanco(servicoDeletar);

            }

        }else{

            // No ";" in the reply, including an empty one, means there is nothing to store.
            Log.d("BS", "Não veio entrega");

            if("".equals(q)){
                Log.d("BS", "Não veio entrega tudo certo okokokokok");
            }

            salvou = true;

        }



        return salvou;
    }



    /**
     * IF NOT EXISTS keeps an existing table; errors are only logged.
     */
    public void criarBancoConfiguracaoApp() {

        Log.d("gcm*****", " criar banco configuracao app ");

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            Log.d("gcm*****", " criar banco mensagem 2 ");

            String criarBanco;

            criarBanco = "CREATE TABLE IF NOT EXISTS [configuracao](" +
                    "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "idMensagem varchar(50)," +
                    "notificacao varchar(2)," +
                    "domingo varchar(2)," +
                    "horaInicio varchar(10)," +
                    "horaFim varchar(10));";

            bd.execSQL(criarBanco);

            Log.d("gcm*****", " banco criado ");

            bd.close();

        } catch (Exception e) {
            Log.e("gcm*****", "erro banco "+e);
        }

    }

    /**
     * Start and end hours of the last row, as strings; both null when there is no row or the query
     * fails.
     */
    public String[] buscarConfiguracaoApp() {

        String[] dados = new String[2];
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT horaInicio,horaFim FROM configuracao";

            Cursor c = bd.rawQuery(sql, null);

            Log.i("Buscar Servico", "sql = " + sql);
            int cont = 0;

            while (c.moveToNext()) {

                dados[0] = c.getString(c.getColumnIndex("horaInicio"));
                dados[1] = c.getString(c.getColumnIndex("horaFim"));

                Log.d("Buscar Servico", " ret " + cont + " = " + dados[0]+" - "+dados[1]);
                cont++;
            }

            bd.close();

            Log.d("Buscar Servico", "fechou o banco ");


        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou " + e);
        }

        return dados;

    }

    /**
     * The column order in the SQL (domingo before horaInicio) matches the order of the bound
     * array.
     */
    public boolean inserirConfiguracaoBanco(String idMsg, String notificacao, String horaInicio, String horaFim, String domingo) {
        Log.d("BS", " inserir mensagem config "+idMsg+" - "+notificacao+" - "+horaInicio+" - "+horaFim+" - "+domingo);
        boolean inseriu = false;
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            Log.d("BS", " vai inserir ");
            String sql = "INSERT INTO configuracao(idMensagem,notificacao,domingo,horaInicio,horaFim) VALUES" +
                    "(? ,? ,? ,?,?)";
            Log.d("BS", " sql " + sql);
            bd.execSQL(sql, new Object[]{idMsg, notificacao, domingo, horaInicio, horaFim});

            bd.close();

            inseriu = true;

        } catch (Exception e) {
            Log.d("BS", "Erro não inseriu");
        }

        return inseriu;
    }

    /**
     * No WHERE clause, so every row changes; tratarSalvarEntrega keeps a single row.
     */
    public boolean alterarConfiguracaoBanco(String idMsg, String notificacao, String horaInicio, String horaFim, String domingo) {
        Log.d("BS", "vai alterar");

        boolean alterou = false;

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE configuracao SET idMensagem = ?,notificacao = ?," +
                    "horaInicio = ?,horaFim = ?,domingo = ?";

            bd.execSQL(sql, new Object[]{idMsg, notificacao, horaInicio, horaFim, domingo});
            bd.close();

            Log.d("BS", "allterou sql = " + sql);

            alterou = true;

        } catch (SQLException e) {

            Log.d("BS", "não allterou");

        }
        return alterou;
    }


    /**
     * Stores an informative message unless its id is already stored, returning false for
     * duplicates. An id of "0" also counts as stored, since "0" is what buscarParametroBanco
     * returns when no row matches.
     */
    public boolean MensagemInformativa(String idMsg, String texto) {
        Log.d("BS", "criar banco mensagem ");
        criarBancoMensagem();

        Log.d("BS", "criou ");

        String descricao = texto;

        Log.d("BS", "descricao = " + descricao);

        // sqlEscapeString wraps the id in single quotes and doubles inner quotes, e.g. 12 becomes
        // '12'.
        String condicao = " idMensagem = " + DatabaseUtils.sqlEscapeString(idMsg) + " ";

        Log.d("BS", "buscar id");

        String idMsgBanco = buscarParametroBanco("idMensagem", condicao, "mensagem");

        Log.d("BS", "id msg banco = " + idMsgBanco);

        if (idMsgBanco.equals(idMsg)) {

            Log.d("BS", "ja tinha no banco");
            return false;

        } else {

            boolean inseri = inserirMensagemBanco(descricao, "A", idMsg);
            Log.d("BS", "inseriu no banco");


            int qMB = verificarQuantidadeMensagemBanco();

            Log.d("BS", "q m b = " + qMB);

            // mantém apenas as últimas mensagens
            if (qMB > 10) {

                // With 11 rows numbered 1 to 11 the maximum is 11, rows with _id up to 1 are
                // deleted and 10 remain.
                String idMensagemMaximo = pegarMaximoIdMensagemBanco();

                Log.d("BS", "maximo id = " + idMensagemMaximo);

                idMensagemMaximo = Integer.toString(Integer.parseInt(idMensagemMaximo) - 10);

                deletarMensagemBanco(idMensagemMaximo);

            }


            return inseri;


        }
    }

    /**
     * IF NOT EXISTS keeps an existing table; errors are only logged.
     */
    public void criarBancoMensagem() {


        Log.d("gcm*****", " criar banco Mensagem ");

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            Log.d("gcm*****", " criar banco mensagem 2 ");

            String criarBanco;

            criarBanco = "CREATE TABLE IF NOT EXISTS [mensagem](" +
                    "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "idMensagem varchar(50)," +
                    "descricao text," +
                    "status varchar(2)," +
                    "confirmadoServidor varchar(2)," +
                    "perguntaCliente varchar(30)," +
                    "horaMotoboyViu varchar(10));";

            bd.execSQL(criarBanco);

            Log.d("gcm*****", " banco criado ");

            bd.close();

        } catch (Exception e) {
            Log.e("gcm*****", "erro banco "+e);
        }

    }

    /**
     * Inserts with confirmadoServidor left null; returns false on any exception.
     */
    public boolean inserirMensagemBanco(String descricao, String status, String idMensagem) {
        Log.d("gcm*****", " inserir mensagem ");
        boolean inseriu = false;
        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            Log.d("gcm*****", " vai inserir ");
            String sql = "INSERT INTO mensagem(idMensagem,descricao,status) VALUES" +
                    "(? ,? ,?)";
            bd.execSQL(sql, new Object[]{idMensagem, descricao, status});

            Log.d("gcm*****", " dados inseridos " + sql);

            bd.close();

            inseriu = true;

        } catch (Exception e) {
            Log.d("gcm*****", "Erro não inseriu serviço banco");
        }

        return inseriu;
    }


    /**
     * Counts rows by walking the cursor; 0 when the query fails.
     */
    public int verificarQuantidadeMensagemBanco() {

        Log.d("gcm*****", " verificar quantidade mensagem banco ");

        int contar = 0;

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT _id FROM mensagem";
            Cursor c = bd.rawQuery(sql, null);

            while (c.moveToNext()) {

                contar++;

                Log.d("gcm*****", " retorno = " + contar);


            }

            bd.close();


        } catch (Exception e) {
            Log.d("gcm*****", " erro = " + e);

        }

        return contar;
    }

    /**
     * SQLite names the result column "max(_id)"; its value is null for an empty table, and
     * MensagemInformativa, its caller here, reaches it only with more than 10 rows.
     */
    public String pegarMaximoIdMensagemBanco() {

        Log.d("gcm*****", " verificar maximo id mensagem banco ");

        String maximo = null;

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT max(_id) FROM mensagem";
            Cursor c = bd.rawQuery(sql, null);

            while (c.moveToNext()) {

                Log.d("gcm*****", " vai pegar max id ");

                maximo = c.getString(c.getColumnIndex("max(_id)"));

                Log.d("gcm*****", " retorno = " + maximo);


            }

            bd.close();


        } catch (Exception e) {
            Log.d("gcm*****", " erro = " + e);

        }

        return maximo;
    }

    /**
     * The id arrives quoted, but _id has integer affinity, so SQLite compares it as a number: '9'
     * deletes rows 1 to 9.
     */
    public boolean deletarMensagemBanco(String idMensagem) {
        Log.d("gcm*****", "vai deletar mensagem");
        boolean deletou = false;

        try {

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "delete from mensagem where _id <= '" + idMensagem + "' ";

            bd.execSQL(sql);
            bd.close();

            Log.d("gcm*****", " sql = " + sql);

            deletou = true;

        } catch (SQLException e) {

            Log.d("gcm*****", "não deletou");

        }

        return deletou;
    }



    /**
     * Returns "gcm" when no token is stored; the preferences field is set back to null after the
     * read.
     */
    public String RecuperaPreferenciasGCM() {
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        Log.i("Buscar Servico", "Vai recuperar preferencia");
        String preferencia = sharedPreferences.getString("gcm", "gcm");
        sharedPreferences = null;
        return preferencia;
    }

    /**
     * Returns true whenever a finished row exists, whatever the post's outcome, so the chain stops
     * there and the same row is sent again next pass until a reply of 1 moves it to EE or deletes
     * it.
     */
    public boolean confirmarServicoInformarJaFez() {

        Log.d("Buscar Servico", "vai buscar serviço para confirmar");

        String[] dados = buscarServicoFinalizado();

        Log.d("Buscar Servico", "idServico para confirmar = " + dados[0]);

        if (dados[0] != null) {

            Log.d("tem serviço", "id servicço confirmar " + dados[0]);

            String idServico, status, obs, horaFinalizar;

            idServico = dados[0];
            status = dados[1];
            obs = dados[2];
            horaFinalizar = dados[3];

            httpClienteConfirmarServicoJaFez(idServico, horaFinalizar, "S", obs);

            return true;

        } else {
            return false;
        }

    }

    /**
     * Same pattern for collection: true when a row exists, and a reply of 1 moves it to CC, which
     * takes it out of this query.
     */
    public boolean confirmarServicoJaFoiColetado() {

        Log.d("Buscar Servico", "vai buscar serviço para confirmar que ja foi coletado");

        String[] dados = buscarServicoColetado();

        Log.d("Buscar Servico", "idServico para confirmar foi coletado = " + dados[0]);

        if (dados[0] != null) {

            Log.d("Buscar Servico", "id servicço confirmar que foi coletado " + dados[0]);

            String idServico, coletado, obs, hora;

            idServico = dados[0];
            coletado = dados[1];
            obs = dados[2];
            hora = dados[3];

            // The argument order is (id, obs, coletadoCom), so obs fills the hora parameter.
            httpClienteColetarServico(idServico, obs, hora);

            return true;

        } else {
            return false;
        }

    }

    /**
     * Sends reserva1 as the attempt count, and the row is deleted on a reply of 1. reserva2 goes
     * in as the third argument, which httpClienteAcertarServico does not put in the request.
     */
    public boolean acertarServicoCliente() {

        Log.d("Buscar Servico", "vai buscar serviço para acertar");

        String[] dados = buscarServicoParaAcertar();

        Log.d("Buscar Servico", "idServico para acertar = " + dados[0]);

        if (dados[0] != null) {

            Log.d("Buscar Servico", "id servicço acertar = " + dados[0]);

            String idServicoAcertar, horaCliente, tentouEntregar;

            idServicoAcertar = dados[0];
            horaCliente = dados[2];
            tentouEntregar = dados[3];

            httpClienteAcertarServico(idServicoAcertar, horaCliente, tentouEntregar);

            return true;

        } else {
            return false;
        }

    }

    /**
     * True when a cancelled row exists; the row is deleted only when the server answers 1,
     * otherwise it is sent again on every pass.
     */
    public boolean cancelarServico() {
        String idServicoCancelar;
        String idMotivoCancelar;
        String obs;
        String status;

        Log.d("cancelar", "vai buscar serviço para cancelar");

        String[] dados = buscarServicoCancelado();

        Log.d("cancelar", "idServico para cancelar = " + dados[0]);

        if (dados[0] != null) {

            Log.d("tem serviço ", "idServicoParaCancelar " + dados[0]);

            idServicoCancelar = dados[0];
            idMotivoCancelar = dados[1];
            obs = dados[2];
            // Sent as the finalizar field.
            status = "S";


            httpClienteCancelarServico(idServicoCancelar, idMotivoCancelar, obs, status);

            return true;

        } else {
            return false;
        }

    }

    /**
     * True when an unconfirmed row exists, whatever the reply.
     */
    public boolean confirmarServicoApp() {

        Log.d("Buscar Servico", "vai buscar serviço para confirmar");

        String idServicoParaConfirmar = buscarServicoSalvoBancoAindaNaoConfirmouServidor();

        boolean retorno = false;

        if (idServicoParaConfirmar != null) {

            httpClienteConfirmarServicoApp(idServicoParaConfirmar, "S");

            retorno = true;

        }

        Log.d("Buscar Servico", "idServicoParaConfirmar " + idServicoParaConfirmar);

        return retorno;
    }

    /**
     * Posts the accept answer for a request. A reply of exactly "3" stops the background service
     * through Util.stopServicoFundoOff and leaves the result false; other replies set it true.
     * Replies longer than 8 characters are parsed as a service payload and that result is
     * returned; shorter ones delete the request row. Example: "1" returns true and deletes the
     * row, "3" stops the service, deletes the row and returns false.
     */
    public boolean httpClienteAceitarSolicitacaoServico(String idServico, String status) {

        boolean alterou = false;

        // A null argument throws here, before the try.
        status = status.trim();
        idServico = idServico.trim();

        Log.d("BS", " aceitar solicitação URLLLLLLLLLL id= "+idServico+" status = "+status);

        idMotoboy = buscarIdMotoboy();

        Log.d("id  motoboy ", idMotoboy);

        String caminho;
        caminho = new Url().getUrlPostResponderSimServico();
        Log.d("urlPostResponderSimSer","urlPostResponderSimSer 6");

        // Both tokens from Util are sent in the form as token and tokenAut.
        String token= new Util().tokenPost(this);
        String tokenAuto = new Util().tokenAutencationProf(this);

        Log.d("sn", "INICIOU 5 ");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", idServico));
        nameValuePairs.add(new BasicNameValuePair("status", status));

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("idMotoboy", ( idMotoboy== null       ? "" : idMotoboy))
                .add("idServico", ( idServico== null       ? "" : idServico))
                .add("status",    ( status  == null       ? "" : status))
                .add("token",     token)
                .add("tokenAut",  tokenAuto);


        FormBody body = formBuilder.build();

        Log.i("BS", "url = " + caminho + nameValuePairs.toString());

        try {

            String respostaFora = ConexaoOkHttpClient.executaHttpPost(caminho,body);

            Log.i("BS", "resposta = " + respostaFora);

            responseMessage = respostaFora;

            int cont = responseMessage.length();

            Log.d("numero caracteres ", " = " + cont);

            Log.i("servico", "resposta sem espaço = " + responseMessage);

            boolean parar = respostaFora.equals("3");

            if (parar) {
                Log.d("urlPostResponderSimSer", "Vai deixar OF");
                Util.stopServicoFundoOff(BuscarServicoBackup.this);
            } else {
                alterou = true;
            }

            // For example a full fechado payload; on this path the request row is not deleted
            // here.
            if (cont > 8) {

                return tratarSalvarEntrega(respostaFora);

            }

            deletarSolicitacoBanco(idServico);


        }catch(Exception y){
            Log.i("erro", "erro = "+y);
        }

        return alterou;
    }

    /**
     * Text between the first "*" and the last "+", e.g. "a*12+b" gives "12".
     */
    public String indiceServico(String linha) {
        int indexInicio = linha.indexOf("*");
        int indexFim = linha.lastIndexOf("+");
        linha = linha.substring(indexInicio + 1, indexFim);
        return linha;
    }


    /**
     * Reports a finished service. Any ";" field equal to tokeninvalido stops the background
     * service. Replies shorter than 3 characters are reduced to digits: 1 deletes the row when
     * opcao is S and sets status EE otherwise; other numbers leave it CC for the next pass.
     */
    public void httpClienteConfirmarServicoJaFez(String idServico, String hora, String finalizar, String obs) {
        Log.d("Buscar Servico", " obs obs obs obs obs obs "+obs);
        Log.d("url ", " vai buscar url ");

        idMotoboy = buscarIdMotoboy();

        Log.d("id  motoboy ", idMotoboy);

        String caminho;
        caminho = new Url().getUrlPostRealizou();
        Log.d("urlPostRealizou","urlPostRealizou 9");

        String token= new Util().tokenPost(getApplicationContext());

        String tokenAuto = new Util().tokenAutencationProf(this);

        Log.d("pt", "SERVICO jaFez 8");


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", idServico));
        nameValuePairs.add(new BasicNameValuePair("hora", hora));
        nameValuePairs.add(new BasicNameValuePair("finalizar", finalizar));
        nameValuePairs.add(new BasicNameValuePair("statusNovo", statusMotoboy));
        nameValuePairs.add(new BasicNameValuePair("obs", obs));
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));


        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("id",  (idMotoboy == null             ? "" : idMotoboy)  )
                .add("idServico",  (idServico == null          ? "" : idServico))
                .add("hora",   (hora == null          ? "" : hora))
                .add("finalizar",  (finalizar == null         ? "" : finalizar))
                .add("statusNovo", (statusMotoboy == null         ? "" : statusMotoboy))
                .add("obs",  (obs == null             ? "" : obs))
                .add("token", token)
                .add("idMotoboy",  idMotoboy)
                .add("tokenAut", tokenAuto);



        FormBody body = formBuilder.build();

        Log.d("Buscar Servico", " = " + caminho +nameValuePairs.toString());

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(caminho,body);
            Log.i("Buscar Servico", "resposta = " + q);

            responseMessage = q;

            int cont = responseMessage.length();

            Log.d("Buscar Servico", " = "+cont);

            Log.i("servico", "resposta sem espaço = " + responseMessage);

            /*****************************************************DESLOGAR MOTOBOY */
            String[] respostaFragmentada = q.split(";");
            Log.d("urlPostRealizou", " respostaFragmentada.length = "+respostaFragmentada.length);
            if(respostaFragmentada.length > 1){

                for (int i = 0; i < respostaFragmentada.length; i++) {
                    String value = respostaFragmentada[i];
                    Log.d("urlPostRealizou", " value = "+ value);
                    if(value.trim().equals("tokeninvalido")){
                        Log.d("urlPostRealizou", " value = "+value);
                        Log.d("urlPostRealizou", " vai alterar status para OF");
                        Util.stopServicoFundoOff(BuscarServicoBackup.this);
                    }
                }

            }

            if (cont < 3) {
                Log.d("Buscar Servico", "  entrou < 3 ");

                // Keeps digits only, e.g. " 1" becomes "1"; a short reply with no digits makes
                // parseInt throw, which the catch logs.
                q = q.replaceAll("[\\D]", "");

                int responseValor = Integer.parseInt(q);

                Log.i("Buscar Servico", "resposta inteiro = " + responseValor);

                if (responseValor == 1) {

                    Log.d("Buscar Servico", " informou servidor  ");

                    String servicoOpcao = buscarDadoTabelaEntrega("opcao", idServico);

                    Log.d("Buscar Servico", " opcao Servico = " + servicoOpcao);

                    if ("S".equals(servicoOpcao)) {

                        Log.d("Buscar Servico", " deletar servico ");

                        deletarServicoBanco(idServico);

                    } else {

                        Log.d("Buscar Servico", " alterar status do serviço para ficar para acertar  ");

                        alterarCampoTabelaEntrega("status", "EE", idServico);


                    }
                }

            }

        }catch(Exception y){
            Log.i("erro", "erro = "+y);
        }


    }

    /**
     * Reports a collection to the same URL as finish reports; a short reply of 1 returns the
     * result of marking the row collected, and any other outcome returns false.
     */
    public boolean httpClienteColetarServico(String idServico, String hora, String coletadoCom) {

        Log.d("url ", " vai buscar url ");

        idMotoboy = buscarIdMotoboy();

        Log.d("id  motoboy ", idMotoboy);

        String caminho;
        caminho = new Url().getUrlPostRealizou();
        Log.d("urlPostRealizou","urlPostRealizou 10");
        Log.d("pt", "SERVICO jaFez 9");

        String token= new Util().tokenPost(getApplicationContext());

        String tokenAuto = new Util().tokenAutencationProf(this);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", idServico));
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("horaColetado", hora));
        nameValuePairs.add(new BasicNameValuePair("coletadoCom", coletadoCom));


        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("id",  (idMotoboy == null             ? "" : idMotoboy)  )
                .add("idServico",  (idServico == null          ? "" : idServico))
                .add("horaColetado",   (hora == null          ? "" : hora))
                .add("coletadoCom",   (coletadoCom == null          ? "" : coletadoCom))
                .add("token", token)
                .add("idMotoboy",  idMotoboy)
                .add("tokenAut", tokenAuto);



        FormBody body = formBuilder.build();


        Log.d("Buscar Servico", " url = " + caminho +nameValuePairs.toString());

        Log.d("", "coletado url = " + caminho +nameValuePairs.toString());

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(caminho,body);

            Log.i("Buscar Servico", "resposta = " + q);

            responseMessage = q;

            int cont = responseMessage.length();

            Log.d("numero caracteres ", " = "+cont);

            Log.i("Buscar Servico", "resposta sem espaço = " + responseMessage);

            /*****************************************************DESLOGAR MOTOBOY */
            String[] respostaFragmentada = q.split(";");
            Log.d("urlPostRealizou", " respostaFragmentada.length = "+respostaFragmentada.length);
            if(respostaFragmentada.length > 1){

                for (int i = 0; i < respostaFragmentada.length; i++) {
                    String value = respostaFragmentada[i];
                    Log.d("urlPostRealizou", " value = "+ value);
                    if(value.trim().equals("tokeninvalido")){
                        Log.d("urlPostRealizou", " value = "+value);
                        Log.d("urlPostRealizou", " vai alterar status para OF");
                        Util.stopServicoFundoOff(BuscarServicoBackup.this);
                    }
                }

            }

            if (cont < 3) {

                Log.d("entoru menor 3 ", "  ");

                q = q.replaceAll("[\\D]", "");

                int responseValor = Integer.parseInt(q);

                Log.i("resposta ", "resposta inteiro = " + responseValor);

                if (responseValor == 1) {

                    Log.d("Buscar Servico", " alterar coletado para S ");

                    return alterarColetadoParaSim(idServico);

                }

            }

        }catch(Exception y){
            Log.i("erro", "erro = "+y);
        }

        return false;

    }

    /**
     * Sends an acerto: a short reply of 1 deletes the row and returns the delete result, another
     * number returns false, and long or failing replies also end in false. The coletadoCom
     * argument is not placed in the form.
     */
    public boolean httpClienteAcertarServico(String idServico, String horaCliente, String coletadoCom){
        Log.d("url ", " vai buscar url ");

        idMotoboy = buscarIdMotoboy();

        Log.d("id  motoboy ", idMotoboy);

        String caminho;
        caminho = new Url().getUrlPostRealizou();
        Log.d("urlPostRealizou","urlPostRealizou 11");
        Log.d("pt", "SERVICO jaFez 10");

        Log.d("pt", "AAAAAAAAAAAAAAAAAAAAAAA4 "+idMotoboy);

        String token= new Util().tokenPost(this);

        String tokenAuto = new Util().tokenAutencationProf(this);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", idServico));
        nameValuePairs.add(new BasicNameValuePair("nVezesTentouAcertar", horaCliente));
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));


        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("id",  (idMotoboy == null           ? "" : idMotoboy)  )
                .add("idServico",  (idServico == null          ? "" : idServico))
                .add("nVezesTentouAcertar",   (horaCliente == null          ? "" : horaCliente))
                .add("token", token)
                .add("idMotoboy",  idMotoboy)
                .add("tokenAut", tokenAuto);



        FormBody body = formBuilder.build();


        Log.d("Buscar Servico", " url = " + caminho +nameValuePairs.toString());

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(caminho,body);

            Log.i("Buscar Servico", "resposta = " + q);

            responseMessage = q;

            int cont = responseMessage.length();

            Log.d("numero caracteres ", " = "+cont);

            Log.i("Buscar Servico", "resposta sem espaço = " + responseMessage);

            /*****************************************************DESLOGAR MOTOBOY */
            String[] respostaFragmentada = q.split(";");
            Log.d("urlPostRealizou", " respostaFragmentada.length = "+respostaFragmentada.length);
            if(respostaFragmentada.length > 1){

                for (int i = 0; i < respostaFragmentada.length; i++) {
                    String value = respostaFragmentada[i];
                    Log.d("urlPostRealizou", " value = "+ value);
                    if(value.trim().equals("tokeninvalido")){
                        Log.d("urlPostRealizou", " value = "+value);
                        Log.d("urlPostRealizou", " vai alterar status para OF");
                        Util.stopServicoFundoOff(BuscarServicoBackup.this);
                    }
                }

            }


            if (cont < 3) {
                Log.d("entoru menor 3 ", "  ");

                q = q.replaceAll("[\\D]", "");

                int responseValor = Integer.parseInt(q);

                Log.i("resposta ", "resposta inteiro = " + responseValor);

                if (responseValor == 1) {

                    Log.d("Buscar Servico", " deletar o serviço do banco ");

                    return deletarServicoBanco(idServico);

                } else {
                    Log.d("Buscar Servico", " deu erro ao enviar para servidor ");
                    return false;
                }


            }

        } catch (Exception y) {
            Log.i("Buscar Servico", "erro = " + y);
        }



        return false;

    }


    /**
     * Posts a cancellation; a short reply of 1 deletes the row. This request carries only the post
     * token, and its reply is not checked for tokeninvalido.
     */
    public void httpClienteCancelarServico(String idServico, String idMotivo, String hora, String finalizar) {

        Log.d("url ", " vai buscar url ");


        // The best provider's last location is looked up and discarded; any failure is swallowed.
        try {

            Log.d("locationManager ", " instanciou ");

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Criteria criteria = new Criteria();

            String bestProvider = locationManager.getBestProvider(criteria, false);

            try {
                locationManager.getLastKnownLocation(bestProvider);
            } catch (SecurityException e) {

            }

        } catch (Exception e){

        }


        idMotoboy = buscarIdMotoboy();

        Log.d("id  motoboy ", idMotoboy);

        String caminho;
        caminho = new Url().getUrlPostrejeitarServico();
        Log.d("urlPostrejeitarServico","urlPostrejeitarServico 3");

        Log.d("cc", "URL CANCELAR SERVICO 3");
        String token= new Util().tokenPost(this);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", idServico));
        nameValuePairs.add(new BasicNameValuePair("idMotivo", idMotivo));
        nameValuePairs.add(new BasicNameValuePair("hora", hora));
        nameValuePairs.add(new BasicNameValuePair("finalizar", finalizar));
        nameValuePairs.add(new BasicNameValuePair("statusNovo", statusMotoboy));

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("id",  (idMotoboy == null            ? "" : idMotoboy)  )
                .add("idServico",  (idServico == null            ? "" : idServico))
                .add("idMotivo",   (idMotivo == null             ? "" : idMotivo))
                .add("hora",   (hora== null                  ? "" : hora))
                .add("finalizar", (finalizar== null          ? "" : finalizar))
                .add("statusNovo", (statusMotoboy == null     ? "" : statusMotoboy))
                .add("token", token);


        FormBody body = formBuilder.build();

        Log.d("url", " = " + caminho +nameValuePairs.toString());

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(caminho,body);

            Log.i("servico", "resposta = " + q);

            responseMessage = q;

            int cont = responseMessage.length();

            Log.d("numero caracteres ", " = "+cont);

            Log.i("servico", "resposta sem espaço = " + responseMessage);

            if (cont < 3) {
                Log.d("entoru menor 3 ", "  ");

                q = q.replaceAll("[\\D]", "");

                int responseValor = Integer.parseInt(q);

                Log.i("resposta ", "resposta inteiro = " + responseValor);

                if (responseValor == 1) {

                    Log.d("entrou resposta = 1 ", " deletar serviço no banco ");

                    deletarServicoBanco(idServico);

                }

            }

        }catch(Exception y){
            Log.i("erro", "erro = "+y);
        }

    }

    /**
     * Confirms receipt of a saved service. With a ";" in the reply the first part is the answer
     * and the second a token check, where tokeninvalido stops the service. A short reply of 1
     * marks the row confirmed with status AA, unless it is already EE, which is kept so
     * acerto-only services stay in acerto.
     */
    public void httpClienteConfirmarServicoApp(String idServico, String confirmarServicoApp) {

        Log.d("url ", " vai buscar url ");

        idMotoboy = buscarIdMotoboy();

        Log.d("id  motoboy ", idMotoboy);

        String caminho;
        caminho = new Url().geturlPostConfirmarServicoApp();
        Log.d("urlPostConfirmarServico","urlPostConfirmarServicoApp 4");

        String token= new Util().tokenPost(this);

        String tokenAuto= new Util().tokenAutencationProf(this);

        Log.d("ce", "URL POST 4 :: "+caminho);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idServico", idServico));
        nameValuePairs.add(new BasicNameValuePair("confirmarServicoApp", confirmarServicoApp));
        nameValuePairs.add(new BasicNameValuePair("statusNovo", statusMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("id",  (idMotoboy == null               ? "" : idMotoboy)  )
                .add("idServico",  (idServico == null          ? "" : idServico))
                .add("confirmarServicoApp", (confirmarServicoApp == null             ? "" : confirmarServicoApp))
                .add("statusNovo",  (statusMotoboy == null    ? "" : statusMotoboy))
                .add("token", token)
                .add("tokenAut",  tokenAuto)
                .add("idMotoboy",  (idMotoboy == null        ? "" : idMotoboy));


        FormBody body = formBuilder.build();

        Log.d("url", " = " + caminho +nameValuePairs.toString());

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(caminho,body);

            Log.i("servico", "resposta = " + q);
            Log.d("urlPostConfirmarServico", "4 resposta = " + q);

            responseMessage = q;

            int cont = responseMessage.length();

            Log.d("numero caracteres ", " = "+cont);

            Log.i("servico", "resposta sem espaço = " + responseMessage);

            String[] respostaFragmentada = q.split(";");

            String respServidor = null;
            String responseTokenValidacao = null;

            if(respostaFragmentada.length > 1){
                respServidor = respostaFragmentada[0];
                responseTokenValidacao = respostaFragmentada[1];

                q = respServidor;

                Log.d("urlPostConfirmarServico", "resposta = " + respServidor + " | responseTokenValidaxcao = " + responseTokenValidacao);

                if("tokeninvalido".equals(responseTokenValidacao)){
                    Log.d("urlPostConfirmarServico", "Token invalido, então deixar app OF");
                    Util.stopServicoFundoOff(BuscarServicoBackup.this);
                }

            }

            if (cont < 3) {
                Log.d("entoru menor 3 ", "  ");

                q = q.replaceAll("[\\D]", "");

                int responseValor = Integer.parseInt(q);

                Log.i("Buscar Servico", "resposta inteiro = " + responseValor);

                if (responseValor == 1) {

                    Log.d("entrou resposta = 1 ", " vai alterar para  S ");

                    Log.i("Buscar Servico", "buscar status no banco ");

                    String statusDoServicoBanco = buscarDadoTabelaEntrega("status", idServico);

                    Log.i("Buscar Servico", "status banco =  " + statusDoServicoBanco);

                    if (!"EE".equals(statusDoServicoBanco)) {
                        statusDoServicoBanco = "AA";
                    }

                    Log.i("Buscar Servico", "status = " + statusDoServicoBanco);

                    alterarConfirmadoServidorParaSim(idServico, statusDoServicoBanco);

                }

            }

        }catch(Exception y){
            Log.i("erro", "erro = "+y);
        }



    }


    /**
     * Counts services in a reply like "* 3 *": whitespace runs become one space, " * 0 * " gives
     * 0, otherwise the text between the first and last "*" is parsed, e.g. 3.
     */
    public int quantidadeServico(String linha) {
        linha = linha.replaceAll("\\s+", " ");

        Log.d("quantidade", "quantidade de serviço " + linha);
        if (" * 0 * ".equals(linha) || linha == null) {
            return 0;
        }
        linha = numeroDeServicos(linha);


        return Integer.parseInt(linha.replaceAll("\\s+", ""));
    }

    /**
     * Text between the first and the last "*", e.g. "* 3 *" gives " 3 ".
     */
    public String numeroDeServicos(String linha) {

        int indexInicio = linha.indexOf("*");
        int indexFim = linha.lastIndexOf("*");
        linha = linha.substring(indexInicio + 1, indexFim);


        return linha;
    }


    /**
     * Text between the first "^" and the last "+", e.g. "^45+texto/" gives "45".
     */
    public String idServico(String linha) {
        int indexInicio = linha.indexOf("^");
        int indexFim = linha.lastIndexOf("+");

        linha = linha.substring(indexInicio + 1, indexFim);

        return linha;
    }

    /**
     * Text between the first "+" and the last "/", e.g. "^45+texto/" gives "texto".
     */
    public String descricaoServico(String linha) {

        int indexInicio = linha.indexOf("+");
        int indexFim = linha.lastIndexOf("/");


        linha = linha.substring(indexInicio + 1, indexFim);

        return linha;
    }

    /**
     * The id has to parse as an int and becomes the PendingIntent request code; the PendingIntent
     * is created and not kept, then the calling thread sleeps 5 s and vibrates for 1 s.
     */
    public void notificacao(String idServico) {

        Log.d("vai notificar", " agora ");

        final int id = Integer.parseInt(idServico);
        Intent intent;

        Log.d("vai notificar", " ate aqui ");
        intent = new Intent(getApplicationContext(), ReceberServico.class);
        Log.d("vai notificar", " intent ");

        intent.putExtra("mensagem", responseMessage);
        Log.d("vai notificar", " mensagem ");

        PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.d("vai notificar", " PendingIntent ");

        Log.d("vai notificar", " localNotification ");

        Log.d("vai notificar", " localNotification 2");
        Log.d("vai notificar", " localNotification 3");
        String nomeNotificacao = "notificacao_"+responseMessage;
        Log.d("notoficacao", "Not"+nomeNotificacao);

        Log.d("vai notificar", " localNotification 4");


        try {

            Thread.sleep(5000);

            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);

            Log.d("Aguardando ", "ler msg serviço");


        } catch (Exception e) {

            Log.d("aguardando ler msg ", "" + e.getMessage());
        }
    }

    /**
     * Math.round(Math.random()) yields 0 or 1, used as the request code of a PendingIntent to
     * ListarEntregas that is only logged.
     */
    public void notificacaoM() {
        int id;
        Intent intent;

        Log.d("vai notificar", " MMMMMMMMM ");

        id = (int) Math.round(Math.random());

        intent = new Intent(getApplicationContext(), ListarEntregas.class);

        Log.d("id ", " idNotificação = "+id);

        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);


        Log.d("vai notificar", " MMMMMMMMM 11 ");
        Log.d("contentIntent ", "  = "+contentIntent);

        Log.d("vai notificar", " MMMMMMMMM 22");
        Log.d("vai notificar", " MMMMMMMMM 33");
    }

    /**
     * Stops the loop, releases the partial wake lock, restores the keyguard and removes both
     * listeners; the worker thread may still be inside a pass and exits after its sleep.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d(TAG, "vai parar o serviço");

        rodando = false;
        if (wl != null) wl.release();
        if (kl != null) kl.reenableKeyguard();

        if (mLocationManager != null) {
            // Each removal has its own try, so one failure does not keep the other listener
            // registered.
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                    Log.i(TAG, "não conseguir remover os lististas de locais, ignore", ex);
                }
            }
        }


    }

    /**
     * Stops this service, then lets the base class stop the service the intent names.
     */
    @Override
    public boolean stopService(Intent name) {
        stopSelf();
        return super.stopService(name);
    }

    /**
     * Services have no onPause callback, so this runs only when called directly.
     */
    public void onPause() {
        Log.d("Cadastro", "Caiu no OnPause");
    }


    /**
     * Id of the last motoboy row; as a side effect statusMotoboy takes that row's status. Returns
     * "0" when the query fails and null when the table is empty.
     */
    public String buscarIdMotoboy() {
        String id;
        try {

            id = null;

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT id, status FROM motoboy ";
            Cursor c = bd.rawQuery(sql, null);

            while (c.moveToNext()) {

                id = c.getString(c.getColumnIndex("id"));
                statusMotoboy = c.getString(c.getColumnIndex("status"));

                Log.d("id", id);
                Log.d("status", statusMotoboy);
            }

            bd.close();

        } catch (Exception e) {
            id = "0";
        }

        return id;
    }

    /**
     * Status of the last motoboy row; "OF" when the query fails and null when the table is empty.
     */
    public String buscarStatusMotoboy() {
        String status;
        try {

            status = null;

            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT id, status FROM motoboy ";
            Cursor c = bd.rawQuery(sql, null);

            while (c.moveToNext()) {

                status = c.getString(c.getColumnIndex("status"));
                Log.d("status", status);
            }

            bd.close();

        } catch (Exception e) {
            status = "OF";
        }

        return status;
    }


    /**
     * Same test as connectionAvailable, using isConnected: true when mobile or Wi-Fi is connected.
     */
    public boolean statusConexao() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {

            return true;

        } else if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {

            return true;

        } else {

            return false;
        }
    }


    /**
     * Reads bancoMotoboy.db, a different file from the motoboyM.db used elsewhere: the description
     * of the last message with status M not yet confirmed, or null.
     */
    public String buscarMensagens() {

        Log.d("ms", "buscar mensagens");

        String buscar = null;
        try {


            SQLiteDatabase bd = openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT descricao,status,confirmadoServidor FROM mensagem where confirmadoServidor is null and status = 'M'";
            Cursor c = bd.rawQuery(sql, null);

            Log.i("ms", "vai buscar mensgaem ---------------while");

            while (c.moveToNext()) {

                buscar = c.getString(c.getColumnIndex("descricao"));
                Log.d("ms", " descricao = " + buscar);
                Log.d("ms", " status = " + c.getString(c.getColumnIndex("status")));

            }

            bd.close();


        } catch (Exception e) {

            Log.d("ms", "nao buscou " + e);
        }

        return buscar;

    }

    /**
     * Looks up by exact description in motoboyM.db; "0" when no row matches.
     */
    public String buscarPerguntaCliente(String descricao) {

        Log.d("Buscar Servico", "buscar resposta cliente");

        String buscar = "0";
        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String where = "SELECT perguntaCliente FROM mensagem where descricao = ?";

            Cursor c = bd.rawQuery(where, new String[]{descricao});

            Log.i("Buscar Servico", "vai buscar perguntaCliente ---------------while");

            while (c.moveToNext()) {

                buscar = c.getString(c.getColumnIndex("perguntaCliente"));
                Log.d("Buscar Servico", " perguntaCliente 1 = " + buscar);

                Log.i("Buscar Servico", " perguntaCliente 2 = " + buscar);

            }

            bd.close();


        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou " + e);
        }

        return buscar;

    }

    /**
     * Marks by description in bancoMotoboy.db, the file buscarMensagens reads, so a sent message
     * drops out of that query.
     */
    public boolean alterarMensagemInformarEnvioServidor(String descricao, String confirmadoServidor) {

        boolean alterei = false;

        Log.d("ms", "vai alterar");

        try {

            SQLiteDatabase bd = openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE mensagem SET confirmadoServidor = ? where descricao = ? ";

            bd.execSQL(sql, new Object[]{confirmadoServidor, descricao});
            bd.close();

            Log.d("ms", "allterou sql = " + sql);

            alterei = true;

        } catch (SQLException e) {

            Log.d("ms", "não allterou");

        }
        return alterei;
    }

    /**
     * Sets horaMotoboyViu on every message whose perguntaCliente equals the id.
     */
    public boolean alterarMensagemHoraMotoboyViu(String idCliente, String hora) {

        Log.d("Buscar Servico", "vai alterar hora motoboy viu");

        boolean alterei = false;

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE mensagem SET horaMotoboyViu = ? where perguntaCliente = ? ";

            bd.execSQL(sql, new Object[]{hora, idCliente});
            bd.close();

            Log.d("Buscar Servico", "allterou sql = " + sql);

            alterei = true;

        } catch (SQLException e) {

            Log.d("Buscar Servico", "não allterou");

        }
        return alterei;
    }


    /**
     * True whenever a pending message exists, whatever the post's outcome, so it is retried every
     * pass until the server answers 1.
     */
    public boolean enviarMensagemServidor() {

        Log.d("ms", "enviar msg para servidor ");

        String msgparaEnviar = buscarMensagens();

        Log.d("ms", "msg = " + msgparaEnviar);

        if (msgparaEnviar != null) {

            httpClienteEnviarMensagemServidor(msgparaEnviar);

            return true;

        } else {
            return false;
        }

    }

    /**
     * Looks for a message with status C; "0" means none. A reply of 1 sets its status to O, which
     * removes it from this lookup.
     */
    public void confirmarMensagemQueMensagemChegou() {

        String idMensagemServidor = "0";

        Log.i("Buscar Servico", "horaMotoboyViu = " + idMensagemServidor);

        String idMensagemParaConfirmar = buscarParametroBanco("idMensagem", " status = 'C' ", " mensagem ");

        Log.i("Buscar Servico", "id Mensagem para confirmar = " + idMensagemParaConfirmar);

        if (!"0".equals(idMensagemParaConfirmar)) {
            Log.i("Buscar Servico", "tem mensagem para confirmar no servidor = ");
            httpClienteMensagemInformarQueChegou(idMensagemParaConfirmar);
        } else {
            Log.i("Buscar Servico", "não tem mensagem confirmar no servidor ");

        }

    }

    /**
     * Column and condition are concatenated raw into the SQL; "0" when no row matches, the last
     * row read otherwise.
     */
    public String buscarParametroMensagem(String buscar, String parametro) {

        Log.d("Buscar Servico", "buscar " + buscar);

        String resultado = "0";
        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String where = "SELECT " + buscar + " FROM mensagem where " + parametro + " ";

            Cursor c = bd.rawQuery(where, null);

            Log.i("Buscar Servico", "vai buscar  ----- " + buscar + " condição = " + parametro);

            while (c.moveToNext()) {

                resultado = c.getString(c.getColumnIndex(buscar));

                Log.i("Buscar Servico", " retorno sql = " + resultado);

            }

            bd.close();


        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou " + e);
        }

        return resultado;

    }


    /**
     * Sends a message typed by the courier. The text is URL-encoded here and FormBody encodes it
     * again, so after form decoding the server receives the encoded form, e.g. a space as "+". The
     * idMensagem lookup is not included in the request. A reply of 1 marks the message sent in
     * bancoMotoboy.db.
     */
    public void httpClienteEnviarMensagemServidor(String msgparaEnviar) {

        Log.d("ms", " vai buscar url enviar msg ");

        idMotoboy = buscarIdMotoboy();

        Log.i("ms", "idMensagem = " + null);

        String idMensagem = buscarPerguntaCliente(msgparaEnviar);

        if ("0".equals(idMensagem)) {

            Log.i("ms", "idMensagem dentro = " + 0);

            idMensagem = "0";
        }

        Log.i("ms", "idMensagem fora = " + idMensagem);
        Log.i("ms", " idMotoboy = " + idMotoboy);

        Log.d("Buscar Servico", "idMotoboy = " + idMotoboy);

        Log.d("ms", "mensagem antes URLE  = " + msgparaEnviar);

        String mensagemCodificada = null;

        try {

            mensagemCodificada = URLEncoder.encode(msgparaEnviar, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(BuscarServicoBackup.class.getName()).log(Level.SEVERE, null, ex);

            Log.d("ms", "ERRO URLE = " + ex);

        }

        Log.d("ms", "mensagem apos URLE  = " + mensagemCodificada);

        Log.d("Buscar Servico", "msgecode deixar acento  = " + mensagemCodificada);

        String caminho;
        caminho = new Url().getUrlPostRespondersms();
        Log.d("urlPostRespondersms","urlPostRespondersms 7");

        Log.d("msg", "MENSAGEM MOTOBOY 5");

        String token= new Util().tokenPost(this);

        String tokenAuto = new Util().tokenAutencationProf(this);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("mensagemNova", mensagemCodificada));
        nameValuePairs.add(new BasicNameValuePair("resposta", "0"));

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("idMotoboy",  (idMotoboy == null              ? "" : idMotoboy)  )
                .add("mensagemNova",  (mensagemCodificada == null          ? "" : mensagemCodificada))
                .add("resposta",   "0")
                .add("token", token)
                .add("tokenAut", tokenAuto);


        FormBody body = formBuilder.build();

        Log.d("ms", "url = " + caminho + nameValuePairs.toString());

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(caminho,body);

            Log.i("ms", "resposta = " + q);
            Log.d("msg", "resposta = " + q);

            /*****************************************************DESLOGAR MOTOBOY */
            String[] respostaFragmentada = q.split(";");
            Log.d("pt", " respostaFragmentada.length = "+respostaFragmentada.length);
            Log.d("urlPostRespondersms", " response "+q);
            if(respostaFragmentada.length > 1){

                String respServidor = respostaFragmentada[0];
                String validacaoTokenAcesso = respostaFragmentada[1];

                q = respServidor;

                Log.d("urlPostRespondersms", " resposta "+respServidor+" | validacaoTokenAcesso = "+validacaoTokenAcesso);

                if("tokeninvalido".equals(validacaoTokenAcesso)){
                    Log.d("urlPostRespondersms", "Vai deixar OF");
                    Util.stopServicoFundoOff(BuscarServicoBackup.this);
                }

            }

            // Keeps digits only; a reply without digits makes parseInt throw, which the catch
            // logs.
            q = q.replaceAll("[\\D]", "");

            int responseValor = Integer.parseInt(q);

            Log.i("ms", "resposta int = " + responseValor);

            if (responseValor == 1) {
                Log.d("ms", " resp = 1 ");

                alterarMensagemInformarEnvioServidor(msgparaEnviar, "S");


            } else {

                Log.i("ms", "deu algum erro " + responseValor);

            }


        } catch (Exception y) {
            Log.i("ms", "erro = " + y);
        }

    }


    /**
     * Confirms arrival of a server message by id; on a reply of 1 its status becomes O.
     */
    public void httpClienteMensagemInformarQueChegou(String idMensagem) {

        Log.d("Buscar Servico", " informar que mensagem chegou no celular ");

        idMotoboy = buscarIdMotoboy();

        Log.i("Buscar Servico", "idMensagem serviror = " + idMensagem);
        Log.i("Buscar Servico", " idMotoboy = " + idMotoboy);

        Log.d("Buscar Servico", "idMotoboy = " + idMotoboy);

        String caminho;
        caminho = new Url().getUrlPostRespondersms();
        Log.d("urlPostRespondersms","urlPostRespondersms 8");

        Log.d("msg", "MENSAGEM MOTOBOY 6");

        String token= new Util().tokenPost(this);

        String tokenAuto = new Util().tokenAutencationProf(this);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("idMotoboy", idMotoboy));
        nameValuePairs.add(new BasicNameValuePair("idMensagemServidor", idMensagem));

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("idMotoboy",  (idMotoboy == null              ? "" : idMotoboy)  )
                .add("idMensagemServidor",  (idMensagem == null               ? "" : idMensagem))
                .add("token", token)
                .add("tokenAut", tokenAuto);


        FormBody body = formBuilder.build();

        Log.d("Buscar Servico", "url = " + caminho + nameValuePairs.toString());

        try {

            String q = ConexaoOkHttpClient.executaHttpPost(caminho,body);

            Log.i("Buscar Servico", "resposta = " + q);
            Log.d("msg", "resposta = " + q);

            /******************deslogar **************** */
            String[] respostaFragmentada = q.split(";");
            Log.d("pt", " respostaFragmentada.length = "+respostaFragmentada.length);
            Log.d("urlPostRespondersms", " response "+q);
            if(respostaFragmentada.length > 1){

                String respServidor = respostaFragmentada[0];
                String validacaoTokenAcesso = respostaFragmentada[1];

                q = respServidor;

                Log.d("urlPostRespondersms", " resposta "+respServidor+" | validacaoTokenAcesso = "+validacaoTokenAcesso);

                if("tokeninvalido".equals(validacaoTokenAcesso)){
                    Log.d("urlPostRespondersms", "Vai deixar OF");
                    Util.stopServicoFundoOff(BuscarServicoBackup.this);
                }

            }

            q = q.replaceAll("[\\D]", "");

            int responseValor = Integer.parseInt(q);

            Log.i("Buscar Servico", "resposta int = " + responseValor);

            if (responseValor == 1) {

                Log.d("Buscar Servico", " vai alterar horaMotoboyViu para ok ");

                updateGenerico("status", "O", "mensagem",
                        " idMensagem = " + DatabaseUtils.sqlEscapeString(String.valueOf(idMensagem)) + " ");


            } else {

                Log.i("Buscar Servico", "deu algum erro " + responseValor);

            }


        } catch (Exception y) {
            Log.i("erro", "erro = " + y);
        }

    }


    /**
     * Generic single-value read: column, table and condition are concatenated into the SQL, so
     * callers escape values themselves, as MensagemInformativa does. Returns "0" when no row
     * matches or the query fails; with several rows the last wins.
     */
    public String buscarParametroBanco(String buscar, String parametro, String banco) {

        Log.d("Buscar Servico", "buscar " + buscar+" condicao = "+parametro+" banco ="+banco);

        String resultado = "0";
        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String where = "SELECT " + buscar + " FROM "+banco+" where " + parametro + " ";

            Cursor c = bd.rawQuery(where, null);

            Log.i("Buscar Servico", "vai buscar  ----- " + where);

            while (c.moveToNext()) {

                resultado = c.getString(c.getColumnIndex(buscar));

                Log.i("Buscar Servico", " retorno sql = " + resultado);

            }

            bd.close();


        } catch (Exception e) {

            Log.d("Buscar Servico", "nao buscou " + e);
        }

        return resultado;

    }

    /**
     * Writes valor inside single quotes and appends the condition raw; only SQLException is
     * caught, making the result false.
     */
    public boolean updateGenerico(String campo, String valor, String tabela, String condicao) {

        Log.d("Buscar Servico", " update " + campo + valor + tabela + condicao);

        boolean retorno = false;

        try {


            SQLiteDatabase bd = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE " + tabela + " SET " + campo + " = '" + valor + "' where " + condicao + " ";

            bd.execSQL(sql);

            Log.d("Buscar Servico", " sql = " + sql);

            bd.close();

            Log.d("Buscar Servico", "allterou ");

            retorno = true;

        } catch (SQLException e) {

            Log.d("Buscar Servico", "não allterou");

        }
        return retorno;
    }


    /**
     * Set in onCreate; the listeners and onDestroy use it.
     */
    private LocationManager mLocationManager = null;

    /**
     * True when an endereco row has a collection time not yet confirmed to the server, or, failing
     * that, a delivery time not yet confirmed; run() uses it to hold back the search or the stop
     * while off duty.
     */
    public boolean verificaTemServicoEntregar(){

        boolean retorno = false;
        String[] coletar;
        String[] entregar;

        SelectGenericoArray selectGenericoArray = new SelectGenericoArray(this);

        String tabela = "endereco";
        String campos = "idServico,idEndereco,coletadoCom,horaColetado,la,lo";
        String[] camposReturn = {"idServico","idEndereco","coletadoCom","horaColetado","la","lo"};
        String where = "horaColetado is not null and coletadoServidor is null";

        coletar = selectGenericoArray.selectRetornaArray(campos,tabela,where,camposReturn);

        String idServicoColetar = coletar[0];

        // o valor "idServico" indica que não veio registro
        if(idServicoColetar != null && !"idServico".equals(idServicoColetar)){
            retorno = true;
        } else {

            campos = "idServico,idEndereco,entreguePara,horaEntregue,la,lo,protocolo";
            String[] camposReturn2 = {"idServico","idEndereco","entreguePara","horaEntregue","la","lo","protocolo"};
            where = "horaEntregue is not null and entregueServidor is null";

            entregar = selectGenericoArray.selectRetornaArray(campos,tabela,where,camposReturn2);

            String idServicoEntregar = entregar[0];

            if(idServicoEntregar != null && !"idServico".equals(idServicoEntregar)){
                retorno = true;
            }
        }

        return retorno;
    }

    /**
     * Started-only service: returning null refuses any bind request.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
