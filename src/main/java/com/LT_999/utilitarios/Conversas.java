package com.LT_999.utilitarios;

/**
 * Holds one message received from the meter.
 */
public class Conversas {
	private String mensagem;

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}
}
