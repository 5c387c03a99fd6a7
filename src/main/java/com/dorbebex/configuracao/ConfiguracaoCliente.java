package com.dorbebex.configuracao;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of this build, read from configuracao.properties: the client's name and the address of
 * the delivery server.
 */
public class ConfiguracaoCliente {

    private static final Properties CONFIGURACAO = new Properties();

    static {
        try (InputStream entrada = ConfiguracaoCliente.class.getResourceAsStream("/configuracao.properties")) {
            CONFIGURACAO.load(entrada);
        } catch (Exception e) {
            throw new IllegalStateException("configuracao.properties não encontrado", e);
        }
    }

    public String getNomeCliente() {
        return CONFIGURACAO.getProperty("nomeCliente");
    }

    public String getUrlServidor() {
        return CONFIGURACAO.getProperty("urlServidor");
    }
}
