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
		assertTrue(mede(aparelho, medidor, 250, 10000, 24, null));
		assertEquals("10.5%", aparelho.texto("txtUmidadeResultado"));
		assertEquals("24.0ºC", aparelho.texto("txtTemperaturaResultado"));
		assertEquals("Serial: 4321", aparelho.texto("txtSerial"));
		assertEquals(1, medidor.tabelasPedidas);
		aparelho.toca("btnGotaResult");

		aparelho.toca("btnGota");
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Remove the sample from the cup"), 5000));
		medidor.esvaziaCopo();
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Touch to measure"), 5000));

		assertTrue(mede(aparelho, medidor, 250, 10000, 24, null));
		assertEquals(1, medidor.tabelasPedidas);
		aparelho.toca("btnGotaResult");
		medidor.serie = 999;
		assertTrue(mede(aparelho, medidor, 250, 10000, 24, null));
		assertEquals(2, medidor.tabelasPedidas);
		assertTrue(new ManageFile(aparelho.tela()).ReadFile("tabelaCalibracao.txt").endsWith(";999"));
		aparelho.toca("btnGotaResult");
		medidor.frequencias[5] += 10;
		assertTrue(mede(aparelho, medidor, 250, 10000, 24, null));
		assertEquals(3, medidor.tabelasPedidas);
	}
}
