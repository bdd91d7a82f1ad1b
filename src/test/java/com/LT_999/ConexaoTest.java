package com.LT_999;

import static com.LT_999.Passos.conecta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.Belvirix.R;
import com.LT_999.utilitarios.ManageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import medidor.Aparelho;
import medidor.Medidor;

@RunWith(RobolectricTestRunner.class)
public class ConexaoTest {

	// Job 1: pick the paired meter; the main screen shows its maker's logo, "touch to measure" and no curve.
	@Test
	public void conectaAoMedidorPareado() throws Exception {
		Medidor.pareia("LTJD", 4321);
		Aparelho aparelho = new Aparelho();
		conecta(aparelho);

		assertEquals("Touch to measure", aparelho.texto("txtToque"));
		assertEquals("No curve", aparelho.texto("txtCurvaSelecionada"));
		assertEquals(R.drawable.john_deere, shadowOf(aparelho.vista("btnAux1").getBackground()).getCreatedFromResId());
		ManageFile arquivos = new ManageFile(aparelho.tela());
		assertEquals("Conectado", arquivos.ReadFile("conexao.txt"));
		assertEquals("LTJD-4321", arquivos.ReadFile("nomeBT.txt"));
	}

	// Job 1: a meter name too short to hold a maker's code gives the default logo, on the main
	// screen and on every screen that shows the logo.
	@Test
	public void nomeCurtoDaOLogoPadrao() {
		Medidor.pareia("JD", 1);
		Aparelho aparelho = new Aparelho();
		conecta(aparelho);
		assertEquals(R.drawable.logo, logo(aparelho.vista("btnAux1")));
		Passos.configuracoes(aparelho);
		assertEquals(R.drawable.logo, logo(aparelho.vista("btnAux3")));
		aparelho.toca("btnGrupos");
		assertEquals(R.drawable.logo, logo(aparelho.vista("btnAux7")));
		aparelho.escolhe(0);
		assertEquals(R.drawable.logo, logo(aparelho.vista("btnAux5")));
		aparelho.toca("btnLupa5");
		assertEquals(R.drawable.logo, logo(aparelho.vista("btnAux2")));
		aparelho.toca("btnConfig2");
		aparelho.toca("btnHistorico");
		assertEquals(R.drawable.logo, logo(aparelho.vista("btnAuxLogs")));
		assertEquals(R.drawable.logo, logo(ResultadoTest.resultado("10.0").findViewById(R.id.btnAuxResult)));
	}

	static int logo(View botao) {
		return shadowOf(botao.getBackground()).getCreatedFromResId();
	}

	// Job 10: back on the main screen closes the connection.
	@Test
	public void voltarFechaAConexao() {
		Medidor medidor = Medidor.pareia("LTNH", 77);
		Aparelho aparelho = new Aparelho();
		conecta(aparelho);
		assertFalse(medidor.radio.fechado);

		aparelho.volta();
		assertTrue(medidor.radio.fechado);
	}

	// A meter that does not answer leaves "not connected" in red, and the drop button tries again;
	// with Bluetooth off the app asks to turn it on.
	@Test
	public void falhasDeConexao() {
		Medidor medidor = Medidor.pareia("LTMF", 5);
		medidor.ligado = false;
		Aparelho aparelho = new Aparelho();
		aparelho.toca("txtCurvaSelecionada");
		aparelho.escolhe(0);
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Not connected"), 15000));
		assertEquals(Color.RED, ((TextView) aparelho.vista("txtToque")).getCurrentTextColor());

		aparelho.toca("btnGota");
		assertTrue(aparelho.descreve().contains("dialog Paired Devices"));
		aparelho.escolhe(0);
		assertTrue(aparelho.espera(() -> aparelho.texto("txtToque").equals("Not connected"), 15000));

		aparelho.volta();
		BluetoothAdapter.getDefaultAdapter().disable();
		Aparelho outro = new Aparelho();
		outro.toca("txtCurvaSelecionada");
		assertTrue(outro.eventos.contains("started " + BluetoothAdapter.ACTION_REQUEST_ENABLE));
	}
}
