package com.LT_999;

import static com.LT_999.Passos.mede;
import static com.LT_999.Passos.prepara;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;

import com.Belvirix.R;
import com.LT_999.layouts.LayoutResultado;
import com.LT_999.utilitarios.ManageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import medidor.Aparelho;
import medidor.Medidor;

@RunWith(RobolectricTestRunner.class)
public class ResultadoTest {

	/** A result screen opened with the extras ConversaActivity.enviaResultado gives it. */
	static LayoutResultado resultado(String umidade) {
		// Only the moisture changes between calls, so records differ by their moisture field, as
		// in Trigo Pao;Moisture;13.0%;.
		Intent intent = new Intent().putExtra("nome", "Trigo").putExtra("subNome", "Pao").putExtra("umid", umidade)
				.putExtra("temp", "24.0").putExtra("unidadeTemp", "C").putExtra("errorTemp", "").putExtra("ph", "")
				.putExtra("numSerie", "4321");
		return Robolectric.buildActivity(LayoutResultado.class, intent).setup().get();
	}

	static String[] historico(android.content.Context contexto) throws Exception {
		// String.split drops trailing empty strings, so a separator after the last record adds no
		// entry.
		return new ManageFile(contexto).ReadFile("logs.txt").split("\u00AC");
	}

	// Job 8: the result of a measurement, kept as the newest in the history, shared as text and
	// screenshot, and back to measuring.
	@Test
	public void resultadoDeUmaMedicao() throws Exception {
		Aparelho aparelho = new Aparelho();
		Medidor medidor = prepara(aparelho, "btnSoja", 0, 0);
		// One record is made before measuring, so the history holds two, with the measurement's
		// record first.
		resultado("12.0");
		mede(aparelho, medidor, 250, 10000, 24, null);
		assertEquals("Soja Geral", aparelho.texto("txtNomeCurvaResultado"));
		assertEquals("8.9%", aparelho.texto("txtUmidadeResultado"));
		assertEquals("24.0ºC", aparelho.texto("txtTemperaturaResultado"));
		assertEquals("75.2 kg/hL", aparelho.texto("txtPHResultado"));
		assertEquals("Model: 999-Easy", aparelho.texto("txtModel"));
		assertEquals("Serial: 4321", aparelho.texto("txtSerial"));
		// The date line must have two two-digit parts, a four-digit year, and a time with seconds.
		assertTrue(aparelho.texto("txtDate").matches("Date: \\d\\d/\\d\\d/\\d{4}   Time: \\d\\d:\\d\\d:\\d\\d"));
		String[] historico = historico(aparelho.tela());
		assertEquals(2, historico.length);
		assertTrue(historico[0].startsWith("Soja Geral;Moisture;8.9%;Temperature;24.0ºC;Test weight;75.2 kg/hL;"));

		aparelho.toca("btnShare");
		// Aparelho records an intent that has no screen class as an event carrying the target's
		// type, text and stream, so the last event here is the share chooser.
		String compartilhado = aparelho.eventos.get(aparelho.eventos.size() - 1);
		assertTrue(compartilhado, compartilhado.startsWith("started " + Intent.ACTION_CHOOSER + ": image/png Soja Geral\r\nMoisture: 8.9%"));
		assertTrue(compartilhado, compartilhado.endsWith(" content://media/external/images/media/1"));

		aparelho.toca("btnGotaResult");
		assertEquals("Touch to measure", aparelho.texto("txtToque"));
	}

	// The history keeps the ten newest results, newest first.
	@Test
	public void guardaOsDezMaisNovos() throws Exception {
		// Thirteen results with moisture 1.0 to 13.0 leave ten records, 13.0 first and 4.0 last,
		// so the three oldest are dropped.
		for (int i = 1; i <= 12; i++)
			resultado(i + ".0");
		String[] historico = historico(resultado("13.0"));
		assertEquals(10, historico.length);
		assertTrue(historico[0].startsWith("Trigo Pao;Moisture;13.0%;"));
		assertTrue(historico[9].startsWith("Trigo Pao;Moisture;4.0%;"));
	}

	// Job 9: history from settings, newest first, next and previous wrapping with the dot of the
	// one shown lit, share; with nothing kept, "no results" and the buttons off.
	@Test
	public void historico() {
		Aparelho aparelho = new Aparelho();
		Passos.configuracoes(aparelho);
		aparelho.toca("btnHistorico");
		// With no records the screen says so and all three buttons are off; Aparelho throws if an
		// off view is tapped.
		assertEquals("No results", aparelho.texto("txtNomeCurvaHist"));
		assertFalse(aparelho.vista("btnLeft").isEnabled() || aparelho.vista("btnRight").isEnabled()
				|| aparelho.vista("btnShareLogs").isEnabled());
		// This returns to the main screen, where configuracoes can open settings again.
		aparelho.toca("btnConfLogs");
		aparelho.volta();

		resultado("10.0");
		resultado("11.0");
		resultado("12.0");
		Passos.configuracoes(aparelho);
		aparelho.toca("btnHistorico");
		assertEquals("12.0%", aparelho.texto("txtUmidadeHist"));
		// Records stand newest first: 12.0 at 0, 11.0 at 1, 10.0 at 2. Right moves to 1; Left
		// twice moves to 0 and then wraps to 2; Right from 2 wraps back to 0.
		aparelho.toca("btnRight");
		assertEquals("11.0%", aparelho.texto("txtUmidadeHist"));
		assertAceso(aparelho, 1);
		aparelho.toca("btnLeft");
		aparelho.toca("btnLeft");
		assertEquals("10.0%", aparelho.texto("txtUmidadeHist"));
		assertAceso(aparelho, 2);
		aparelho.toca("btnRight");
		assertEquals("12.0%", aparelho.texto("txtUmidadeHist"));
		assertTrue(aparelho.texto("txtDateHist").matches("Date: \\d\\d/\\d\\d/\\d{4}   Time: \\d\\d:\\d\\d:\\d\\d"));

		aparelho.toca("btnShareLogs");
		assertTrue(aparelho.eventos.get(aparelho.eventos.size() - 1)
				.startsWith("started " + Intent.ACTION_CHOOSER + ": image/png Trigo Pao\r\nMoisture: 12.0%"));

		// A newest record cut short shows the error; the screen still opens.
		aparelho.toca("btnConfLogs");
		// The whole history is replaced by one record with only three fields.
		new ManageFile(aparelho.tela()).writeToFile("logs.txt", "Trigo Pao;Moisture;12.0%");
		aparelho.toca("btnHistorico");
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertEquals("Trigo Pao", aparelho.texto("txtNomeCurvaHist"));
	}

	static void assertAceso(Aparelho aparelho, int aceso) {
		// Each dot is built from the gallery's adapter, and only the dot at the given index must
		// show circulo_on.
		Gallery pontos = (Gallery) aparelho.vista("galleryHist");
		for (int i = 0; i < pontos.getCount(); i++) {
			ImageView ponto = (ImageView) pontos.getAdapter().getView(i, null, pontos);
			assertEquals(i == aceso ? R.drawable.circulo_on : R.drawable.circulo_off,
					shadowOf(ponto.getDrawable()).getCreatedFromResId());
		}
	}
}
