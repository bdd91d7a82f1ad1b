/*
 * Drives the curve screens through Passos and Aparelho: settings lead to the list of curve files,
 * a file to its groups, a group to a checkable list of its curves, and the magnifier to a gallery
 * of the marked curves. Each step is checked through ManageFile: paisCurvaSelecionado.txt holds
 * the chosen file, the file's own copy holds the marks, and tipoDeCurva.txt holds the curve chosen
 * for measuring, which is emptied when another file is picked.
 */
package com.LT_999;

import static com.LT_999.Passos.arquivos;
import static com.LT_999.Passos.conecta;
import static com.LT_999.Passos.escolheCurva;
import static com.LT_999.Passos.grupo;
import static com.LT_999.Passos.marca;
import static com.LT_999.Passos.posicao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.Belvirix.R;
import com.LT_999.layouts.LayoutGrupos;
import com.LT_999.layouts.LayoutSelecGraos;
import com.LT_999.utilitarios.ManageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import medidor.Aparelho;
import medidor.Medidor;

@RunWith(RobolectricTestRunner.class)
public class CurvasTest {

	// Job 2: settings, curves, the 13 files by label; picking one remembers it, another clears the curve.
	@Test
	public void escolheArquivoDeCurvas() throws Exception {
		Aparelho aparelho = new Aparelho();
		ListView lista = arquivos(aparelho);
		// Thirteen curve files are expected, and no row may read "erro".
		assertEquals(13, lista.getCount());
		for (int i = 0; i < 13; i++)
			assertFalse(lista.getItemAtPosition(i).equals("erro"));

		// Picking a label opens that file's groups screen and stores the label with .txt added.
		aparelho.escolhe(posicao(lista, "Brasil"));
		assertTrue(aparelho.tela() instanceof LayoutGrupos);
		ManageFile arquivos = new ManageFile(aparelho.tela());
		assertEquals("Brasil.txt", arquivos.ReadFile("paisCurvaSelecionado.txt"));

		aparelho.volta();
		// A curve line is stored first, so that picking a different file can be seen to empty
		// tipoDeCurva.txt.
		arquivos.writeToFile("tipoDeCurva.txt", "Soja;Geral;250;53;6.8;22.4;C;0;45;38;0");
		aparelho.escolhe(posicao(arquivos(aparelho), "USA"));
		assertEquals("USA.txt", arquivos.ReadFile("paisCurvaSelecionado.txt"));
		assertEquals("", arquivos.ReadFile("tipoDeCurva.txt"));
	}

	// Job 3: a group lists its own curves; rows, all and none, then save, leave the chosen marks.
	@Test
	public void marcaCurvasDeUmGrupo() throws Exception {
		Aparelho aparelho = new Aparelho();
		// The Brasil file's corn group holds two curves, and each row shows name and subname
		// joined by \r\n.
		ListView lista = grupo(aparelho, "Brasil", "btnMilho");
		assertEquals(2, lista.getCount());
		assertEquals("Milho\r\nAmostra pesada", lista.getItemAtPosition(0));
		assertEquals("Milho pipoca\r\nBranco", lista.getItemAtPosition(1));

		// All and none set or clear every row; after that only row 1 is checked before saving.
		aparelho.toca("buttonAllSelect");
		assertTrue(lista.isItemChecked(0) && lista.isItemChecked(1));
		aparelho.toca("buttonNothingSelect");
		assertFalse(lista.isItemChecked(0) || lista.isItemChecked(1));
		aparelho.escolhe(1);
		aparelho.toca("buttonSave");
		assertTrue(aparelho.tela() instanceof LayoutGrupos);

		String copia = new ManageFile(aparelho.tela()).ReadFile("Brasil.txt");
		assertTrue(copia.contains("Milho pipoca\u00AC"));
		assertFalse(copia.contains("Milho\u00AC") || copia.contains("Soja@\u00AC"));

		// Reopening the group shows the saved marks again: row 0 clear, row 1 checked.
		aparelho.toca("btnMilho");
		lista = (ListView) aparelho.vista("listViewSelecao");
		assertFalse(lista.isItemChecked(0));
		assertTrue(lista.isItemChecked(1));
	}

	// Job 4: the magnifier shows the marked curves; the large image saves the curve for measuring.
	@Test
	public void escolheCurvaParaMedir() throws Exception {
		Medidor.pareia("LTJD", 4321);
		Aparelho aparelho = new Aparelho();
		conecta(aparelho);
		// The rice group is saved with no rows marked, so the magnifier has nothing to show and
		// gives the No curve text, a toast and the alert picture.
		marca(aparelho, "Brasil", "btnArroz");
		aparelho.toca("btnLupa1");
		assertEquals("No curve", aparelho.texto("txtNomeCurva"));
		assertTrue(ShadowToast.showedToast("No curve file chosen or no curve marked"));
		assertEquals(R.drawable.alerta, shadowOf(((ImageView) aparelho.vista("imageView")).getDrawable()).getCreatedFromResId());
		aparelho.volta();

		marca(aparelho, "Brasil", "btnSoja", 0);
		aparelho.toca("btnLupa1");
		aparelho.toca("imageView"); // no curve shown yet: the tap saves nothing
		assertTrue(aparelho.tela() instanceof LayoutSelecGraos);
		aparelho.escolhe(0);
		// These values come from the chosen line checked below: fields 4 and 5 (6.8 and 22.4) give
		// the moisture range, and fields 7 and 8 (0 and 45) give the temperature range.
		assertEquals("Soja", aparelho.texto("txtNomeCurva"));
		assertEquals("Geral", aparelho.texto("txtSubnome"));
		assertEquals("0 - 45°C", aparelho.texto("txtTemp"));
		assertEquals("6.8 - 22.4%", aparelho.texto("txtUmi"));
		aparelho.toca("imageView");

		// Tapping the shown image leaves the gallery and writes the line to tipoDeCurva.txt with @
		// after the name.
		assertFalse(aparelho.tela() instanceof LayoutSelecGraos);
		assertEquals("Soja@;Geral;250;53;6.8;22.4;C;0;45;38;0", new ManageFile(aparelho.tela()).ReadFile("tipoDeCurva.txt"));
		assertEquals("Soja\r\nGeral", aparelho.texto("txtCurvaSelecionada"));
	}
}
