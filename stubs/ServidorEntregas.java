/*
 * Stand-in for the company's delivery server, which can't be had here (not the real server).
 * A single-file Java program with no build:
 *
 *     java stubs/ServidorEntregas.java stubs/entregas.txt
 *
 * It listens on the address in src/main/resources/configuracao.properties, keeps in memory what
 * the data file lists, answers the pages that the app's Url names from that state, and prints
 * each request and what changed.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class ServidorEntregas {

    static class Motoboy {
        String id;
        String tokenAut;
        String status = "";
        /** Replies not handed out yet, in order. */
        final Deque<String> fila = new ArrayDeque<>();
    }

    static class Entrega {
        String id;
        String motoboy;
        /** urgencia;descricao;codigoAcertar;cartao;opcao;reserva1;reserva2;mototaxi */
        String campos;
        double la;
        double lo;
        String situacao;
    }

    static final Map<String, Motoboy> MOTOBOYS = new LinkedHashMap<>();
    static final Map<String, Entrega> ENTREGAS = new LinkedHashMap<>();
    static String configuracaoApp = "";

    public static void main(String[] args) throws Exception {
        carregar(args[0]);

        Properties configuracao = new Properties();
        try (FileInputStream entrada = new FileInputStream("src/main/resources/configuracao.properties")) {
            configuracao.load(entrada);
        }
        URI endereco = URI.create(configuracao.getProperty("urlServidor"));

        HttpServer servidor = HttpServer.create(new InetSocketAddress(endereco.getHost(), endereco.getPort()), 0);
        servidor.createContext("/", ServidorEntregas::atender);
        servidor.start();
        System.out.println("servidor de entregas em " + endereco + " com " + MOTOBOYS.size() + " motoboy(s) e "
                + ENTREGAS.size() + " entrega(s)");
    }

    /**
     * Lines of the data file (fields separated by ';', # starts a comment):
     * motoboy;id;tokenAut
     * entrega;id;motoboy;urgencia;descricao;codigoAcertar;cartao;opcao;reserva1;reserva2;mototaxi;la;lo
     * oferta;  (same fields as entrega: offered to the motoboy as a solicitation)
     * mensagem;idMensagem;motoboy;texto
     * janela;idMensagem;motoboy;notificacao,horaInicio,horaFim,domingo
     * retirada;idServico (a delivery withdrawn from its motoboy)
     * app;ativo;timeServiceAtivo;timeServiceInativo;tempoRodarEntrega
     */
    static void carregar(String arquivo) throws IOException {
        for (String linha : Files.readAllLines(Paths.get(arquivo), StandardCharsets.UTF_8)) {
            if (linha.isBlank() || linha.startsWith("#")) {
                continue;
            }
            String[] f = linha.split(";", -1);
            switch (f[0]) {
                case "motoboy":
                    Motoboy motoboy = new Motoboy();
                    motoboy.id = f[1];
                    motoboy.tokenAut = f[2];
                    MOTOBOYS.put(motoboy.id, motoboy);
                    break;
                case "entrega":
                case "oferta":
                    Entrega entrega = new Entrega();
                    entrega.id = f[1];
                    entrega.motoboy = f[2];
                    entrega.campos = String.join(";", java.util.Arrays.copyOfRange(f, 3, 11));
                    entrega.la = Double.parseDouble(f[11]);
                    entrega.lo = Double.parseDouble(f[12]);
                    entrega.situacao = f[0].equals("entrega") ? "aberta" : "oferecida";
                    ENTREGAS.put(entrega.id, entrega);
                    MOTOBOYS.get(entrega.motoboy).fila.add((f[0].equals("entrega") ? "fechado;" : "solicitacao;")
                            + entrega.id + ";" + entrega.campos + ";A");
                    break;
                case "mensagem":
                    MOTOBOYS.get(f[2]).fila.add("msgInfo;" + f[1] + ";" + f[3]);
                    break;
                case "janela":
                    MOTOBOYS.get(f[2]).fila.add("msgConfig;" + f[1] + ";" + f[3]);
                    break;
                case "retirada":
                    Entrega retirada = ENTREGAS.get(f[1]);
                    retirada.situacao = "retirada";
                    MOTOBOYS.get(retirada.motoboy).fila.add("deletarEntrega;x;" + retirada.id);
                    break;
                case "app":
                    configuracaoApp = String.join(";", java.util.Arrays.copyOfRange(f, 1, 5));
                    break;
                default:
                    throw new IOException("linha desconhecida: " + linha);
            }
        }
    }

    static void atender(HttpExchange troca) throws IOException {
        String pagina = troca.getRequestURI().getPath().substring(1);
        Map<String, String> campos = new LinkedHashMap<>();
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String par : corpo.split("&")) {
            if (!par.isEmpty()) {
                String[] chaveValor = par.split("=", 2);
                campos.put(URLDecoder.decode(chaveValor[0], StandardCharsets.UTF_8),
                        chaveValor.length > 1 ? URLDecoder.decode(chaveValor[1], StandardCharsets.UTF_8) : "");
            }
        }
        System.out.println("<- " + pagina + " " + campos);

        String resposta;
        synchronized (ServidorEntregas.class) {
            resposta = responder(pagina, campos);
        }

        System.out.println("-> " + resposta);
        byte[] bytes = (resposta == null ? "" : resposta).getBytes(StandardCharsets.UTF_8);
        troca.sendResponseHeaders(resposta == null ? 404 : 200, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    static String responder(String pagina, Map<String, String> campos) {
        Motoboy motoboy = MOTOBOYS.get(campos.containsKey("idMotoboy") ? campos.get("idMotoboy") : campos.get("id"));
        if (motoboy == null) {
            return "0";
        }
        if (campos.containsKey("tokenAut") && !campos.get("tokenAut").equals(motoboy.tokenAut)) {
            System.out.println("   token de " + motoboy.id + " inválido");
            return "0;tokeninvalido";
        }
        Entrega entrega = ENTREGAS.get(campos.get("idServico"));
        if (entrega != null && !entrega.motoboy.equals(motoboy.id)) {
            return "0";
        }

        switch (pagina) {
            case "entregasAbertas":
                motoboy.status = campos.get("statusNovo");
                System.out.println("   motoboy " + motoboy.id + " " + motoboy.status + " em " + campos.get("la") + "," + campos.get("lo"));
                String proxima = motoboy.fila.poll();
                return proxima == null ? "" : proxima;
            case "confirmarServicoApp":
                return mudar(entrega, "aberta", "confirmada");
            case "realizou":
                if (campos.containsKey("nVezesTentouAcertar")) {
                    return mudar(entrega, "finalizada", "acertada");
                }
                if (campos.containsKey("finalizar")) {
                    return mudar(entrega, "coletada", "finalizada");
                }
                return mudar(entrega, "confirmada", "coletada");
            case "rejeitarServico":
                return entrega == null ? "0" : mudar(entrega, entrega.situacao, "cancelada (motivo " + campos.get("idMotivo") + ")");
            case "responderSimServico":
                if (entrega == null || !"oferecida".equals(entrega.situacao)) {
                    return "0";
                }
                if (!"S".equals(campos.get("status"))) {
                    return mudar(entrega, "oferecida", "recusada");
                }
                motoboy.fila.add("fechado;" + entrega.id + ";" + entrega.campos + ";A");
                return mudar(entrega, "oferecida", "aberta");
            case "respondersms":
                if (campos.containsKey("mensagemNova")) {
                    System.out.println("   mensagem de " + motoboy.id + ": "
                            + URLDecoder.decode(campos.get("mensagemNova"), StandardCharsets.UTF_8));
                } else {
                    System.out.println("   motoboy " + motoboy.id + " leu a mensagem " + campos.get("idMensagemServidor"));
                }
                return "1";
            case "cheguei":
                if (entrega == null) {
                    return "0";
                }
                double metros = distancia(entrega.la, entrega.lo, Double.parseDouble(campos.get("la")),
                        Double.parseDouble(campos.get("lo")));
                System.out.println("   " + Math.round(metros) + " m da coleta de " + entrega.id);
                return metros <= 100 ? "1" : "0";
            case "notificacaoRota":
                System.out.println("   rota de " + motoboy.id + ": " + campos.get("pontos"));
                return "1";
            case "configuracaoApp":
                return configuracaoApp;
            default:
                return null;
        }
    }

    /** Moves a delivery from one situation to the next; "1" when it was in the first. */
    static String mudar(Entrega entrega, String de, String para) {
        if (entrega == null || !de.equals(entrega.situacao)) {
            return "0";
        }
        entrega.situacao = para;
        System.out.println("   entrega " + entrega.id + ": " + de + " -> " + para);
        return "1";
    }

    /** Metres between two points (haversine). */
    static double distancia(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1);
        double dLo = Math.toRadians(lo2 - lo1);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(Math.toRadians(la1))
                * Math.cos(Math.toRadians(la2)) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
