/*
 * Animates a button by swapping its background among seven drawables in a fixed order, one second
 * apart, from its own thread. The caller starts it after construction and stops it with interrupt.
 */
package com.LT_999.utilitarios;

import android.content.Context;
import android.widget.Button;

import com.Belvirix.R;

public class ThreadAnimacao extends Thread {
	private Button btnGota;
	@SuppressWarnings("unused")
	private Context context;

	public ThreadAnimacao(Button btn, Context context) {
		this.btnGota = btn;
		this.context = context;
	}

	public void run() {

		// The cycle repeats until the thread is interrupted. Only the UI thread may change the
		// button, so each frame is posted to it.
		while (true) {
			// Frames run from animacao1 to animacao7 and then wrap back to animacao1, so one full
			// cycle takes about seven seconds.
			btnGota.post(() -> btnGota.setBackgroundResource(R.drawable.animacao1));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				// Interrupting during a sleep ends run here. An interrupt that arrives between a
				// post and the next sleep still leaves the flag set, so that sleep throws at once.
				return;
			}

			btnGota.post(() -> btnGota.setBackgroundResource(R.drawable.animacao2));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				return;
			}

			btnGota.post(() -> btnGota.setBackgroundResource(R.drawable.animacao3));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				return;
			}
			btnGota.post(() -> btnGota.setBackgroundResource(R.drawable.animacao4));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				return;
			}

			btnGota.post(() -> btnGota.setBackgroundResource(R.drawable.animacao5));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				return;
			}

			btnGota.post(() -> btnGota.setBackgroundResource(R.drawable.animacao6));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				return;
			}

			btnGota.post(() -> btnGota.setBackgroundResource(R.drawable.animacao7));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				return;
			}
		}

	}

}
