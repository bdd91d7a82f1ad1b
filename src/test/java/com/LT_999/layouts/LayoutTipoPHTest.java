/*
 * Walks settings through each test-weight unit. Clicking the unit button in settings starts
 * LayoutTipoPH, which is built from that same intent; clicking a unit writes its code to ph.txt
 * and finishes the screen. The three arrays are read by the same index, so button, code and icon
 * must stay in matching order.
 */
package com.LT_999.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.Belvirix.R;
import com.LT_999.utilitarios.ManageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LayoutTipoPHTest {

	// Job 7: each unit button stores its code in ph.txt, and settings show that unit's icon.
	@Test
	public void cadaUnidadeGravaPhEConfigMostraSeuIcone() throws Exception {
		ActivityController<LayoutConfig> config = Robolectric.buildActivity(LayoutConfig.class).setup();
		Button btnPh = config.get().findViewById(R.id.btnPh);
		int[] botoes = { R.id.btnKghl, R.id.btnLbbu, R.id.btnLbAbu, R.id.btnLbwbu };
		String[] codigos = { "Kghl", "Lbbu", "LbAbu", "Lbwbu" };
		int[] icones = { R.drawable.kghl, R.drawable.lbbu, R.drawable.lbabu, R.drawable.lbwbu };

		for (int i = 0; i < botoes.length; i++) {
			btnPh.performClick();
			// The intent is taken from what settings started and must name LayoutTipoPH.
			Intent aberta = shadowOf(config.get()).getNextStartedActivity();
			assertEquals(LayoutTipoPH.class.getName(), aberta.getComponent().getClassName());
			LayoutTipoPH tipo = Robolectric.buildActivity(LayoutTipoPH.class, aberta).setup().get();
			tipo.findViewById(botoes[i]).performClick();

			assertTrue(tipo.isFinishing());
			assertEquals(codigos[i], new ManageFile(tipo).ReadFile("ph.txt"));
			// Settings are paused and resumed before the icon is checked, and at that point the
			// icon must match the stored code.
			config.pause().resume();
			assertEquals(icones[i], shadowOf(btnPh.getBackground()).getCreatedFromResId());
		}
	}
}
