/*
 * Builds each server page address by appending a fixed page name to urlServidor from
 * ConfiguracaoCliente. No separator is added, so the configured address must end in "/" for the
 * page name to form its own path segment.
 */
package com.dorbebex.motoboy;

import com.dorbebex.configuracao.ConfiguracaoCliente;

/**
 * Addresses of the server's pages: the configured server address plus the page name.
 */
public class Url {

    /**
     * Read once per Url instance. It is null when urlServidor is missing from the properties, and
     * then every address starts with "null".
     */
    private final String servidor = new ConfiguracaoCliente().getUrlServidor();

    public String getUrlPostRespondersms() {
        return servidor + "respondersms";
    }

    public String getUrlPostEntregasAbertas() {
        return servidor + "entregasAbertas";
    }

    public String getUrlPostResponderSimServico() {
        return servidor + "responderSimServico";
    }

    public String getUrlPostRealizou() {
        return servidor + "realizou";
    }

    public String getUrlPostrejeitarServico() {
        return servidor + "rejeitarServico";
    }

    public String geturlPostConfirmarServicoApp() {
        return servidor + "confirmarServicoApp";
    }

    public String getUrlPostNotificacaoRota() {
        return servidor + "notificacaoRota";
    }

    public String getUrlPostCheguei() {
        return servidor + "cheguei";
    }

    public String getUrlPostConfiguracaoApp() {
        return servidor + "configuracaoApp";
    }
}
