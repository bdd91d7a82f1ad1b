package com.LT_999.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.Belvirix.R;
import com.LT_999.ConversaActivity;
import com.LT_999.utilitarios.ManageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurvasTest {

	static Intent clica(Activity tela, int id) {
		tela.findViewById(id).performClick();
		return shadowOf(tela).getNextStartedActivity();
	}

	static Intent escolhe(Activity tela, ListView lista, int posicao) {
		lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
		return shadowOf(tela).getNextStartedActivity();
	}

	static <T extends Activity> T abre(Class<T> tela, Intent intent) {
		assertEquals(tela.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(tela, intent).setup().get();
	}

	static LayoutCurvas abreCurvas() {
		ConversaActivity inicio = Robolectric.buildActivity(ConversaActivity.class).setup().get();
		LayoutConfig config = abre(LayoutConfig.class, clica(inicio, R.id.btnConfig1));
		return abre(LayoutCurvas.class, clica(config, R.id.btnGrupos));
	}

	/** Opens the file's groups screen from the curve list, then the group's curves. */
	static LayoutSelecao abreGrupo(String arquivo, int grupo) {
		LayoutCurvas curvas = abreCurvas();
		ListView lista = curvas.findViewById(R.id.listViewCurvas);
		for (int i = 0; i < lista.getCount(); i++)
			if (lista.getItemAtPosition(i).equals(arquivo))
				return abre(LayoutSelecao.class, clica(abre(LayoutGrupos.class, escolhe(curvas, lista, i)), grupo));
		throw new AssertionError(arquivo);
	}

	/** Marks the given rows of a group and saves. */
	static void marca(String arquivo, int grupo, int... linhas) {
		LayoutSelecao selecao = abreGrupo(arquivo, grupo);
		ListView lista = selecao.findViewById(R.id.listViewSelecao);
		for (int linha : linhas)
			lista.performItemClick(lista.getAdapter().getView(linha, null, lista), linha, linha);
		selecao.findViewById(R.id.buttonSave).performClick();
	}

	// Job 2: settings, curves, the 13 files by label; picking one remembers it, another clears the curve.
	@Test
	public void escolheArquivoDeCurvas() throws Exception {
		LayoutCurvas curvas = abreCurvas();
		ListView lista = curvas.findViewById(R.id.listViewCurvas);
		assertEquals(13, lista.getCount());
		int brasil = -1, usa = -1;
		for (int i = 0; i < 13; i++) {
			assertFalse(lista.getItemAtPosition(i).equals("erro"));
			if (lista.getItemAtPosition(i).equals("Brasil")) brasil = i;
			if (lista.getItemAtPosition(i).equals("USA")) usa = i;
		}

		Intent grupos = escolhe(curvas, lista, brasil);
		assertEquals("Brasil", grupos.getStringExtra("TipoCurva"));
		abre(LayoutGrupos.class, grupos);
		ManageFile arquivos = new ManageFile(curvas);
		assertEquals("Brasil.txt", arquivos.ReadFile("paisCurvaSelecionado.txt"));

		arquivos.writeToFile("tipoDeCurva.txt", "Soja;Geral;250;53;5.2;22.2;C;0;45;38;0");
		curvas = abreCurvas();
		escolhe(curvas, (ListView) curvas.findViewById(R.id.listViewCurvas), usa);
		assertEquals("USA.txt", arquivos.ReadFile("paisCurvaSelecionado.txt"));
		assertEquals("", arquivos.ReadFile("tipoDeCurva.txt"));
	}

	// Job 3: a group lists its own curves; rows, all and none, then save, leave the chosen marks.
	@Test
	public void marcaCurvasDeUmGrupo() throws Exception {
		LayoutSelecao selecao = abreGrupo("Brasil", R.id.btnMilho);
		ListView lista = selecao.findViewById(R.id.listViewSelecao);
		assertEquals(2, lista.getCount());
		assertEquals("Milho\r\nAmostra pesada", lista.getItemAtPosition(0));
		assertEquals("Milho pipoca\r\nBranco", lista.getItemAtPosition(1));

		selecao.findViewById(R.id.buttonAllSelect).performClick();
		assertTrue(lista.isItemChecked(0) && lista.isItemChecked(1));
		selecao.findViewById(R.id.buttonNothingSelect).performClick();
		assertFalse(lista.isItemChecked(0) || lista.isItemChecked(1));
		lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
		selecao.findViewById(R.id.buttonSave).performClick();
		assertTrue(selecao.isFinishing());

		String copia = new ManageFile(selecao).ReadFile("Brasil.txt");
		assertTrue(copia.contains("Milho pipoca\u00AC"));
		assertFalse(copia.contains("Milho\u00AC") || copia.contains("Soja@\u00AC"));

		lista = abreGrupo("Brasil", R.id.btnMilho).findViewById(R.id.listViewSelecao);
		assertFalse(lista.isItemChecked(0));
		assertTrue(lista.isItemChecked(1));
	}
}
