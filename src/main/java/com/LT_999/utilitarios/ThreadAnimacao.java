package com.LT_999.utilitarios;

import android.content.Context;
import android.widget.Button;

import com.Belvirix.R;

/**
 * Cycles the button background through seven drawables, one second each, so a full cycle takes
 * seven seconds.
 */
public class ThreadAnimacao extends Thread {
	private Button btnGota;
	@SuppressWarnings("unused")
	private Context Context;

	public ThreadAnimacao(Button btn, Context context) {
		this.btnGota = btn;
		Context = context;
	}

	public void run() {

		// An interrupt only ends the current sleep early; nothing here leaves the loop, so the
		// cycle repeats for as long as the thread lives.
		while (true) {
			btnGota.setBackgroundResource(R.drawable.animacao1);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			btnGota.setBackgroundResource(R.drawable.animacao2);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			btnGota.setBackgroundResource(R.drawable.animacao3);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			btnGota.setBackgroundResource(R.drawable.animacao4);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			btnGota.setBackgroundResource(R.drawable.animacao5);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			btnGota.setBackgroundResource(R.drawable.animacao6);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			btnGota.setBackgroundResource(R.drawable.animacao7);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

	}

}
