/*
 * Lets the user pick a paired Bluetooth device from a dialog, opens an RFCOMM socket to it on a
 * background task, and passes the result to a caller's Handler. retornaSocket starts a waiting
 * thread and then shows the list. A click on the list runs the connect task. abreConexao sets
 * socketBluetooth and falhaConexao before setting libera, which releases the waiting thread to
 * send either the socket or the text "Error". The chosen name and the connection outcome are also
 * written to text files through ManageFile.
 */
package com.LT_999.dialogo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.LT_999.utilitarios.ManageFile;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

public class DialogoSelecao implements View.OnClickListener, DialogInterface.OnClickListener {
	private Activity contexto;
	private Set<BluetoothDevice> dispositivos;
	private AlertDialog janela, janelaErro;
	private Dialog janelaSelecao;
	private Button cliente, offLine;
	private BluetoothDevice dispositivoBluetooth;
	/**
	 * Fixed service UUID passed to createInsecureRfcommSocketToServiceRecord when connecting.
	 */
	private UUID identificador = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
	private BluetoothAdapter adaptadorBluetooth;
	private String[] listaDispositivo;
	private Thread aguarde;
	boolean falhaConexao = false;
	/**
	 * Volatile handshake flag that the waiting thread spins on. Because it is written after
	 * socketBluetooth and falhaConexao, that thread sees both values once it reads true.
	 */
	volatile boolean libera = false;
	private BluetoothSocket socketBluetooth = null;

	public DialogoSelecao(Activity contexto) {
		this.contexto = contexto;
		adaptadorBluetooth = BluetoothAdapter.getDefaultAdapter();
	}

	public void retornaSocket(final Handler socket) {

		aguarde = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true)
					if (libera == true)
						break;

				// The Handler gets either a BluetoothSocket or the String "Error" in obj, so the
				// receiving code has to check the type before using it.
				Message m = new Message();
				// falhaConexao is false only after connect() has returned without an IOException.
				if (falhaConexao == false) {
					m.obj = socketBluetooth;
					socket.sendMessage(m);
				} else {
					m.obj = "Error";
					socket.sendMessage(m);
				}
			}
		});
		aguarde.start();
		listarDispositivos();
	}

	public void erroConexao() {
	}

	public void listarDispositivos() {
		// Names go through String.valueOf here and again in the click task, so a device with no
		// name is both listed and matched as the text "null".
		dispositivos = adaptadorBluetooth.getBondedDevices();
		listaDispositivo = new String[dispositivos.size()];
		int cont = 0;
		for (BluetoothDevice device : dispositivos) {
			listaDispositivo[cont] = String.valueOf(device.getName());
			cont++;
		}

		AlertDialog.Builder janelaBuilder = new AlertDialog.Builder(contexto);
		janelaBuilder.setTitle("Paired Devices");
		janelaBuilder.setAdapter(new ArrayAdapter<String>(contexto,
				android.R.layout.simple_list_item_1, listaDispositivo), this);
		janela = janelaBuilder.show();
	}

	@Override
	public void onClick(View v) {

		ManageFile Conex = new ManageFile(contexto);
		try {
			if (v == cliente) {
				Conex.writeToFile("offLine.txt", "on");
				janelaSelecao.dismiss();
				listarDispositivos();
			} else {
				Conex.writeToFile("offLine.txt", "off");
				janelaSelecao.dismiss();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		@SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> Conexao = new AsyncTask<Void, Void, Void>() {
			ProgressDialog aguardeDialogo;
			Boolean aguardar = true;
			ManageFile Conex = new ManageFile(contexto);

			@Override
			protected void onPreExecute() {
				janela.dismiss();
				aguardeDialogo = ProgressDialog.show(contexto, "", "Connecting...");
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				for (BluetoothDevice device : dispositivos) {
					// Matches by displayed name rather than by position, so if two paired devices
					// share a name, the first one in the set's iteration order is used.
					if (listaDispositivo[which].equals(String.valueOf(device.getName()))) {
						// The saved name is what the layout screens read from nomeBT.txt to choose
						// their logo.
						Conex.writeToFile("nomeBT.txt",String.valueOf(device.getName()));
						dispositivoBluetooth = device;
						break;
					}
				}

				if (dispositivoBluetooth != null) {
					abreConexao();
					aguardar = false;
					aguardeDialogo.dismiss();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				while (aguardar) {
				}

				if (socketBluetooth.isConnected()) {
					super.onPostExecute(result);
				}
			}
		};
		Conexao.execute();
	}

	public void abreConexao() {
		ManageFile Conex = new ManageFile(contexto);
		try {
			// Runs inside doInBackground, so the blocking connect() stays off the UI thread. The
			// insecure variant does not require an authenticated link.
			socketBluetooth = dispositivoBluetooth.createInsecureRfcommSocketToServiceRecord(identificador);
			socketBluetooth.connect();
			Conex.writeToFile("conexao.txt","Conectado");
			falhaConexao = false;
			libera = true;
		} catch (IOException e) {
			erroConexao();
			// The socket that did not connect is closed, so it holds nothing.
			try {
				if (socketBluetooth != null)
					socketBluetooth.close();
			} catch (IOException fechar) {
			}
			Conex.writeToFile("conexao.txt","semConexao");
			falhaConexao = true;
			libera = true;
		}
	}
}
