package com.LT_999;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.LT_999.layouts.LayoutConfig;
import com.LT_999.layouts.LayoutResultado;

import medidor.Aparelho;
import medidor.Medidor;

/** What a user does on the app's screens, step by step. */
class Passos {

	static void conecta(Aparelho aparelho) {
		aparelho.toca("txtCurvaSelecionada");
		aparelho.escolhe(0);
		assertTrue(aparelho.espera(() -> aparelho.vista("btnGota").isShown(), 15000));
	}

	/** The settings button; connected, settings open once the meter tells its battery. */
	static void configuracoes(Aparelho aparelho) {
		aparelho.toca("btnConfig1");
		assertTrue(aparelho.espera(() -> aparelho.tela() instanceof LayoutConfig, 15000));
	}

	/** Settings, then curves: the curve file list. */
	static ListView arquivos(Aparelho aparelho) {
		configuracoes(aparelho);
		aparelho.toca("btnGrupos");
		return (ListView) aparelho.vista("listViewCurvas");
	}

	/** Where a list shows the label. */
	static int posicao(ListView lista, String rotulo) {
		for (int i = 0; i < lista.getCount(); i++)
			if (lista.getItemAtPosition(i).equals(rotulo))
				return i;
		throw new AssertionError(rotulo);
	}

	/** Opens the file's groups screen, then the group's list of curves. */
	static ListView grupo(Aparelho aparelho, String arquivo, String grupo) {
		aparelho.escolhe(posicao(arquivos(aparelho), arquivo));
		aparelho.toca(grupo);
		return (ListView) aparelho.vista("listViewSelecao");
	}

	/** Marks rows of a group's curves, saves, and goes back to the main screen. */
	static void marca(Aparelho aparelho, String arquivo, String grupo, int... linhas) {
		grupo(aparelho, arquivo, grupo);
		for (int linha : linhas)
			aparelho.escolhe(linha);
		aparelho.toca("buttonSave");
		aparelho.volta();
	}

	/** The magnifier's gallery: picks a marked curve and taps its large image. */
	static void escolheCurva(Aparelho aparelho, int posicao) {
		aparelho.toca("btnLupa1");
		aparelho.escolhe(posicao);
		aparelho.toca("imageView");
	}

	/** Connects to a new meter and chooses the curve at that gallery position, after marking rows of a group. */
	static Medidor prepara(Aparelho aparelho, String grupo, int linha, int posicao) {
		Medidor medidor = Medidor.pareia("LTJD", 4321);
		conecta(aparelho);
		marca(aparelho, "Brasil", grupo, linha);
		escolheCurva(aparelho, posicao);
		return medidor;
	}

	/** Empties the cup, pours a sample and taps the drop button until the screen shows the text or a result. */
	static void mede(Aparelho aparelho, Medidor medidor, double peso, int frequencia, double temperatura, String texto) {
		medidor.esvaziaCopo();
		medidor.despeja(peso, frequencia, temperatura);
		aparelho.toca("btnGota");
		assertTrue(aparelho.descreve() + aparelho.eventos + "\n" + medidor.conversa, aparelho.espera(() -> aparelho.tela() instanceof LayoutResultado
				|| texto != null && aparelho.texto("txtToque").equals(texto), 60000));
	}
}
