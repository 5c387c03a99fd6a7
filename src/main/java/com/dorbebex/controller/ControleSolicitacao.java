package com.dorbebex.controller;

import com.dorbebex.motoboy.BuscarServicoBackup;

public class ControleSolicitacao {

    private final BuscarServicoBackup servico;

    public ControleSolicitacao(BuscarServicoBackup servico) {
        this.servico = servico;
    }

    /**
     * True when no solicitacao answer waits; otherwise the result of sending it.
     */
    public boolean rejeitarSolicitacaoService() {

        servico.criarBancoSolicitacao();

        if (servico.buscarSolicitacaoServicoBanco()[0] == null) {
            return true;
        }

        return servico.responderSolicitacaoServico();
    }
}
