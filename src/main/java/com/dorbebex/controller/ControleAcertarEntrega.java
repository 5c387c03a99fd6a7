package com.dorbebex.controller;

import com.dorbebex.motoboy.BuscarServicoBackup;

public class ControleAcertarEntrega {

    private final BuscarServicoBackup servico;

    public ControleAcertarEntrega(BuscarServicoBackup servico) {
        this.servico = servico;
    }

    /**
     * True when no delivery waits for acerto; otherwise the result of reporting it.
     */
    public boolean buscarEntregaParaAcertarServidor() {

        String[] dados = servico.buscarServicoParaAcertar();

        if (dados[0] == null) {
            return true;
        }

        return servico.httpClienteAcertarServico(dados[0], dados[2], dados[3]);
    }
}
