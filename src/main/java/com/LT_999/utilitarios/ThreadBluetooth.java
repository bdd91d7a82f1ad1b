package com.LT_999.utilitarios;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ThreadBluetooth extends Thread {
	private final BluetoothSocket mmSocket;
	private final InputStream mmInStream;
	private final OutputStream mmOutStream;
	private Handler atualizacao;

	/**
	 * If either stream cannot be obtained, its field stays null.
	 */
	public ThreadBluetooth(BluetoothSocket socket, Handler atualizacao) {
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		this.mmSocket = socket;
		this.atualizacao = atualizacao;
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
		}
		mmInStream = tmpIn;
		mmOutStream = tmpOut;
	}

	public void run() {

		byte[] buffer = new byte[100];
		int numBytes = 0, lidos = 0;

		try {
			String finalizador = "";
			while (true) {
				// Polls available() until data is waiting; an IOException here ends the thread.
				do {
					try {
						numBytes = mmInStream.available();
					} catch (IOException e) {
						return;
					}
				} while (numBytes <= 0);
				
				// Keep reading until what was read holds a CRLF terminator
				while (finalizador.contains("\r\n") == false) {
					try {
						sleep(150);
					} catch (InterruptedException e1) {

						e1.printStackTrace();
					}
					// Each read goes on after the bytes already read, so a reply that arrives in
					// parts is kept whole. Only the bytes read are decoded; ISO-8859-1 maps each
					// byte to one char.
					lidos += Math.max(0, mmInStream.read(buffer, lidos, buffer.length - lidos));
					finalizador = new String(buffer, 0, lidos, "ISO-8859-1");
				}

				String valor = new String(buffer, 0, lidos, "ISO-8859-1");

				Message msg = new Message();
				msg.obj = valor;
				atualizacao.sendMessage(msg);

				// Reset so the next message needs at least one new read.
				finalizador = "";
				lidos = 0;

			}
		} catch (IOException e) {

		}
	}

	public void write(byte[] bytes) {
		try {
			mmOutStream.write(bytes);
		} catch (IOException e) {
			// Failures arrive on the same Handler as data, as a plain String.
			Message msg = new Message();
			msg.obj = "Error Send";
			atualizacao.sendMessage(msg);
		}
	}

	public void cancel() {
		try {
			mmSocket.close();
		} catch (IOException e) {
		}
	}

}
