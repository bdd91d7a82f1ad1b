package com.LT_999;

import static com.LT_999.Passos.mede;
import static com.LT_999.Passos.prepara;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.Belvirix.R;
import com.LT_999.utilitarios.ManageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Remove the sample from the cup"), 15000));
		medidor.esvaziaCopo();
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Touch to measure"), 15000));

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

	// Job 5: with no curve chosen, or the choice emptied by picking another curve file, the drop
	// button says so, sends nothing to the meter and leaves the buttons on.
	@Test
	public void semCurvaEscolhida() {
		Aparelho aparelho = new Aparelho();
		Medidor medidor = Medidor.pareia("LTJD", 4321);
		Passos.conecta(aparelho);
		naoMede(aparelho, medidor);

		Passos.marca(aparelho, "Brasil", "btnArroz", 0);
		Passos.escolheCurva(aparelho, 0);
		aparelho.escolhe(Passos.posicao(Passos.arquivos(aparelho), "USA"));
		aparelho.volta();
		assertEquals("No curve", aparelho.texto("txtCurvaSelecionada"));
		naoMede(aparelho, medidor);
	}

	private static void naoMede(Aparelho aparelho, Medidor medidor) {
		ShadowToast.reset();
		String conversa = medidor.conversa.toString();
		medidor.despeja(250, 10000, 24);
		aparelho.toca("btnGota");
		aparelho.espera(() -> false, 2000);
		assertTrue(ShadowToast.showedToast("No curve chosen"));
		assertEquals(conversa, medidor.conversa.toString());
		for (String botao : new String[] { "btnGota", "btnConfig1", "btnLupa1" })
			assertTrue(botao, aparelho.vista(botao).isEnabled());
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
	// them, and shows their mean; a reading outside the curve shows the error and starts over.
	@Test
	public void mediaDeTresLeituras() throws Exception {
		Aparelho aparelho = new Aparelho();
		Medidor medidor = prepara(aparelho, "btnArroz", 0, 0);
		mede(aparelho, medidor, 250, 9800, 24, null);
		aparelho.toca("btnGotaResult");
		Passos.configuracoes(aparelho);
		aparelho.toca("btnMedia");
		aparelho.toca("btnMedir3");
		assertEquals("Com Media", new ManageFile(aparelho.tela()).ReadFile("media.txt"));

		mede(aparelho, medidor, 250, 13500, 24, null);
		assertEquals("Reading outside the curve's range", aparelho.texto("txtUmidadeResultado"));
		aparelho.toca("btnGotaResult");
		mede(aparelho, medidor, 250, 9800, 24, "Reading 1 of 3: touch to measure again");
		assertTrue(aparelho.vista("btnGota").isEnabled());
		mede(aparelho, medidor, 250, 10250, 24, "Reading 2 of 3: touch to measure again");
		assertTrue(aparelho.vista("btnGota").isEnabled());
		mede(aparelho, medidor, 250, 10700, 24, null);
		assertEquals("11.7%", aparelho.texto("txtUmidadeResultado"));
	}

	// Job 5: what stops a measurement: the meter not level, a tare to zero (the measurement goes
	// on), a cup left on the scale, too little sample, a reply missing for 5 s, a low battery.
	@Test
	public void paradasDaMedicao() {
		Aparelho aparelho = new Aparelho();
		Medidor medidor = prepara(aparelho, "btnArroz", 0, 0);
		medidor.inclina(0.5, 0);
		aparelho.toca("btnGota");
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("The meter is not level"), 30000));
		assertEquals(R.drawable.fora_nivel, shadowOf(aparelho.vista("btnGota").getBackground()).getCreatedFromResId());
		medidor.inclina(0, 0);

		medidor.pesa(0.8);
		mede(aparelho, medidor, 250, 10000, 24, null);
		assertEquals("10.5%", aparelho.texto("txtUmidadeResultado"));
		aparelho.toca("btnGotaResult");

		medidor.esvaziaCopo();
		medidor.pesa(150);
		aparelho.toca("btnGota");
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Remove the cup"), 20000));
		medidor.pesa(-150);
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Pour the sample into the hopper"), 20000));
		medidor.despeja(200, 10000, 24);
		assertTrue(aparelho.espera(() -> ShadowToast.showedToast("Too little sample"), 20000));
		assertEquals("Touch to measure", aparelho.texto("txtToque"));

		medidor.esvaziaCopo();
		aparelho.toca("btnGota");
		assertTrue(aparelho.espera(() -> ShadowToast.showedToast("No reply from the meter"), 30000));
		assertTrue(aparelho.descreve().contains("dialog Paired Devices"));
		Medidor.Radio anterior = medidor.radio;
		aparelho.escolhe(0);
		assertTrue(aparelho.espera(() -> medidor.radio != anterior, 15000));
		aparelho.espera(() -> false, 2000); // the new link reaches the main screen
		assertEquals("Touch to measure", aparelho.texto("txtToque"));

		medidor.bateria(2.2);
		aparelho.toca("btnGota");
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("No battery"), 15000));
		assertEquals(R.drawable.nobat, shadowOf(aparelho.vista("btnGota").getBackground()).getCreatedFromResId());
		aparelho.toca("btnGota");
		assertEquals("No battery", aparelho.texto("txtToque"));
	}

	// Job 6: with the meter connected, settings show the battery as icon and percent.
	@Test
	public void configuracoesMostramABateria() {
		Aparelho aparelho = new Aparelho();
		Medidor medidor = Medidor.pareia("LTJD", 4321);
		Passos.conecta(aparelho);
		medidor.bateria(3.0);
		Passos.configuracoes(aparelho);
		assertEquals("85.0%", aparelho.texto("btnBateria"));
		assertEquals(R.drawable.bat5, shadowOf(aparelho.vista("btnBateria").getBackground()).getCreatedFromResId());

		// A reply that reaches the app in two parts is read whole.
		aparelho.volta();
		medidor.bateria(2.5);
		medidor.emDuasPartes = true;
		Passos.configuracoes(aparelho);
		assertEquals("35.0%", aparelho.texto("btnBateria"));
	}
}
