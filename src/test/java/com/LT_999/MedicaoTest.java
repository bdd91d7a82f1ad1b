package com.LT_999;

import static com.LT_999.Passos.mede;
import static com.LT_999.Passos.prepara;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.LT_999.utilitarios.ManageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import medidor.Aparelho;
import medidor.Medidor;

@RunWith(RobolectricTestRunner.class)
public class MedicaoTest {

	// Job 5: a plain curve to its result; the table is downloaded when missing, and again when
	// the meter's serial or checksum differs; a sample left in the cup must be removed first.
	@Test
	public void medeCurvaComumComTabela() throws Exception {
		Aparelho aparelho = new Aparelho();
		Medidor medidor = prepara(aparelho, "btnArroz", 0, 0);
		mede(aparelho, medidor, 250, 10000, 24, null);
		assertEquals("10.5%", aparelho.texto("txtUmidadeResultado"));
		assertEquals("24.0ºC", aparelho.texto("txtTemperaturaResultado"));
		assertEquals("Serial: 4321", aparelho.texto("txtSerial"));
		assertEquals(1, medidor.tabelasPedidas);
		aparelho.toca("btnGotaResult");

		aparelho.toca("btnGota");
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Remove the sample from the cup"), 5000));
		medidor.esvaziaCopo();
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Touch to measure"), 5000));

		mede(aparelho, medidor, 250, 10000, 24, null);
		assertEquals(1, medidor.tabelasPedidas);
		aparelho.toca("btnGotaResult");
		medidor.serie = 999;
		mede(aparelho, medidor, 250, 10000, 24, null);
		assertEquals(2, medidor.tabelasPedidas);
		assertTrue(new ManageFile(aparelho.tela()).ReadFile("tabelaCalibracao.txt").endsWith(";999"));
		aparelho.toca("btnGotaResult");
		medidor.frequencias[5] += 10;
		mede(aparelho, medidor, 250, 10000, 24, null);
		assertEquals(3, medidor.tabelasPedidas);
	}

	// Job 5: a general curve shows the test weight in the unit of ph.txt; a weighed-sample curve
	// pre-weighs the sample before measuring it.
	@Test
	public void curvaGeralECurvaDeAmostraPesada() throws Exception {
		Aparelho aparelho = new Aparelho();
		Medidor medidor = prepara(aparelho, "btnSoja", 0, 0);
		mede(aparelho, medidor, 250, 10000, 24, null);
		assertEquals("75.2 kg/hL", aparelho.texto("txtPHResultado"));
		aparelho.toca("btnGotaResult");
		new ManageFile(aparelho.tela()).writeToFile("ph.txt", "Lbbu");
		mede(aparelho, medidor, 250, 10000, 24, null);
		assertEquals("60.3 lb/bu", aparelho.texto("txtPHResultado"));
		aparelho.toca("btnGotaResult");

		Passos.marca(aparelho, "Brasil", "btnMilho", 0);
		Passos.escolheCurva(aparelho, 1);
		assertEquals("Milho\r\nAmostra pesada", aparelho.texto("txtCurvaSelecionada"));
		mede(aparelho, medidor, 250, 10000, 24, null);
		assertEquals("13.3%", aparelho.texto("txtUmidadeResultado"));
		assertEquals("", aparelho.texto("txtPHResultado"));
	}

	// Job 5: a temperature outside the curve's range warns on the result; a moisture outside it
	// gives the error result.
	@Test
	public void foraDaFaixaDaCurva() throws Exception {
		Aparelho aparelho = new Aparelho();
		Medidor medidor = prepara(aparelho, "btnArroz", 0, 0);
		mede(aparelho, medidor, 250, 10000, 50, null);
		assertEquals("11.0%", aparelho.texto("txtUmidadeResultado"));
		assertEquals("Temperature outside the curve's range", aparelho.texto("txtErrorTemp"));
		aparelho.toca("btnGotaResult");
		mede(aparelho, medidor, 250, 13500, 24, null);
		assertEquals("Reading outside the curve's range", aparelho.texto("txtUmidadeResultado"));
	}

	// Job 5 and 6: averaging set in settings takes three readings, the drop button ready between
	// them, and shows their mean.
	@Test
	public void mediaDeTresLeituras() throws Exception {
		Aparelho aparelho = new Aparelho();
		Medidor medidor = prepara(aparelho, "btnArroz", 0, 0);
		mede(aparelho, medidor, 250, 9800, 24, null);
		aparelho.toca("btnGotaResult");
		aparelho.toca("btnConfig1");
		aparelho.espera(() -> aparelho.tela() instanceof com.LT_999.layouts.LayoutConfig, 5000);
		aparelho.toca("btnMedia");
		aparelho.toca("btnMedir3");
		assertEquals("Com Media", new ManageFile(aparelho.tela()).ReadFile("media.txt"));

		mede(aparelho, medidor, 250, 9800, 24, "Reading 1 of 3: touch to measure again");
		assertTrue(aparelho.vista("btnGota").isEnabled());
		mede(aparelho, medidor, 250, 10250, 24, "Reading 2 of 3: touch to measure again");
		assertTrue(aparelho.vista("btnGota").isEnabled());
		mede(aparelho, medidor, 250, 10700, 24, "never");
		assertEquals("11.7%", aparelho.texto("txtUmidadeResultado"));
	}
}
