package medidor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

/**
 * Stand-in for the grain moisture meter, a device this machine lacks. It is paired with
 * Robolectric's Bluetooth adapter and answers, behind the socket the app connects, the serial
 * protocol the app speaks: each command ends in CR LF, each reply is one 100-byte frame, its text
 * padded with '@' and ended by CR LF. Every reply is worked out from the meter's own state: name
 * and serial, battery, calibration table, level, scale and tare, the cup, and the sample a user
 * pours into the hopper.
 */
public class Medidor {
	static final String ENDERECO = "00:11:22:33:44:55";
	/** Calibration rows the app asks for with 't' and then 'o'. */
	static final int[] LINHAS = { -40, -20, 0, 20, 35, 50, 65, 80, 100, 120, 140 };
	/** Cup oscillator frequency with the cup empty; a sample in the cup lowers it. */
	static final int FREQ_COPO_VAZIO = 5000;

	static Medidor pareado;

	public String nome;
	public int serie;
	/** Frequency of each calibration row, ascending. */
	public int[] frequencias = new int[LINHAS.length];
	public double volts = 3.0, nivelX, nivelY, temperaturaAmbiente = 25.0;
	/** What stands on the scale besides a sample in the cup, and the scale's zero. */
	public double balanca, tara;
	public boolean ligado = true;
	/** Each reply reaches the app in two parts, cut in the middle of its text, a moment apart, as a
	 * link may hand it over. */
	public volatile boolean emDuasPartes;

	Amostra funil, copo;
	int linhaTabela;
	/** How many times the app asked for the calibration table. */
	public int tabelasPedidas;
	/** The conversation so far, a command and its reply a line. */
	public final StringBuffer conversa = new StringBuffer();
	/** The socket of the last connection. */
	public Radio radio;

	/** A sample: its weight, the capacitance frequency it gives, and its temperature. */
	static class Amostra {
		final double peso, temperatura;
		final int frequencia;

		Amostra(double peso, int frequencia, double temperatura) {
			this.peso = peso;
			this.frequencia = frequencia;
			this.temperatura = temperatura;
		}
	}

	Medidor(String nome, int serie) {
		this.nome = nome;
		this.serie = serie;
		for (int i = 0; i < LINHAS.length; i++)
			frequencias[i] = 8000 + 30 * (LINHAS[i] + 40);
	}

	/** Turns Bluetooth on and pairs a meter named nome-serie, e.g. "LTJD-4321". */
	public static Medidor pareia(String nome, int serie) {
		if (pareado != null && pareado.radio != null)
			pareado.radio.fechado = true; // the meter paired before goes out of reach
		BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adaptador).setEnabled(true);
		BluetoothDevice dispositivo = adaptador.getRemoteDevice(ENDERECO);
		shadowOf(dispositivo).setName(nome + "-" + serie);
		shadowOf(dispositivo).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adaptador).setBondedDevices(Collections.singleton(dispositivo));
		pareado = new Medidor(nome, serie);
		return pareado;
	}

	/*** What a user does to the meter ***/

	/** Pours a sample into the hopper; the 'G' command drops it into the cup. */
	public synchronized void despeja(double peso, int frequencia, double temperatura) {
		funil = new Amostra(peso, frequencia, temperatura);
		notifyAll();
	}

	public synchronized void esvaziaCopo() {
		copo = null;
		notifyAll();
	}

	public synchronized void inclina(double x, double y) {
		nivelX = x;
		nivelY = y;
	}

	/** Puts something on the scale (a negative weight takes it off). */
	public synchronized void pesa(double gramas) {
		balanca += gramas;
	}

	public synchronized void bateria(double volts) {
		this.volts = volts;
	}

	/*** The protocol ***/

	/** The reply to one command, or null for a command the meter does not know. */
	synchronized String responde(String comando) throws InterruptedException {
		switch (comando.isEmpty() ? ' ' : comando.charAt(0)) {
		case 'b':
			return String.format(Locale.US, "Bat:%.2f", volts);
		case 'F':
			return "fV;" + (copo == null ? FREQ_COPO_VAZIO : FREQ_COPO_VAZIO - 500) + ";0;" + FREQ_COPO_VAZIO;
		case 'f':
			while (copo != null)
				wait();
			return "Copo vazio";
		case 'a':
			int soma = 0;
			for (int f : frequencias)
				soma += f;
			return "NOME;" + nome + "-" + serie + ";" + soma;
		case 't':
			tabelasPedidas++;
			linhaTabela = 0;
			return linhaTabela();
		case 'o':
			linhaTabela++;
			return linhaTabela < LINHAS.length ? linhaTabela() : null;
		case 'H':
			return String.format(Locale.US, "Nivel;%.2f;%.2f", nivelX, nivelY);
		case 'v':
			while (funil == null)
				wait();
			return "Ok Peso";
		case 'P':
			return String.format(Locale.US, "peso;%.1f", balanca + (copo == null ? 0 : copo.peso) - tara);
		case 'A':
			tara = balanca + (copo == null ? 0 : copo.peso);
			return "OK auto";
		case 'G':
			while (funil == null)
				wait();
			copo = funil;
			funil = null;
			return "CAPX;" + copo.frequencia;
		case 'T':
			return String.format(Locale.US, "temp;%.1f", copo == null ? temperaturaAmbiente : copo.temperatura);
		default:
			return null;
		}
	}

	String linhaTabela() {
		return "TAB;" + LINHAS[linhaTabela] + ";" + LINHAS[linhaTabela] + ";" + frequencias[linhaTabela];
	}

	/** Answers the app's commands on a connected socket, in a thread that lives as long as the link. */
	void atende(Radio socket) {
		radio = socket;
		InputStream comandos = socket.getOutputStreamSink();
		OutputStream respostas = socket.getInputStreamFeeder();
		Thread atendente = new Thread(() -> {
			try {
				StringBuilder linha = new StringBuilder();
				for (int c; (c = comandos.read()) >= 0;) {
					linha.append((char) c);
					if (linha.indexOf("\r\n") < 0)
						continue;
					String comando = linha.toString().trim();
					String resposta = responde(comando);
					conversa.append(comando).append(" -> ").append(resposta).append('\n');
					linha.setLength(0);
					if (resposta == null)
						continue;
					StringBuilder quadro = new StringBuilder(resposta);
					while (quadro.length() < 98)
						quadro.append('@');
					byte[] bytes = quadro.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1);
					int parte = emDuasPartes ? resposta.length() / 2 : bytes.length;
					respostas.write(bytes, 0, parte);
					if (emDuasPartes)
						Thread.sleep(300);
					respostas.write(bytes, parte, bytes.length - parte);
					respostas.flush();
				}
			} catch (IOException | InterruptedException e) {
				conversa.append("link lost: ").append(e).append('\n');
			}
		}, "medidor");
		atendente.setDaemon(true);
		atendente.start();
	}

	/**
	 * Robolectric's Bluetooth socket, made to reach the paired meter when the app connects, to send
	 * what the app writes at once, and, as a real socket does, to fail its stream once it is closed.
	 */
	@Implements(BluetoothSocket.class)
	public static class Radio extends ShadowBluetoothSocket {
		public volatile boolean fechado;

		@Override
		@Implementation
		protected void connect() throws IOException {
			if (pareado == null || !pareado.ligado)
				throw new IOException("the meter does not answer");
			super.connect();
			pareado.atende(this);
		}

		@Override
		@Implementation
		protected void close() throws IOException {
			fechado = true;
			super.close();
		}

		@Override
		@Implementation
		protected InputStream getInputStream() {
			return new FilterInputStream(super.getInputStream()) {
				// Asking the link what has arrived takes a moment, as on a real socket, so a
				// reader polling it does not hold the pipe against the meter's writes.
				@Override
				public int available() throws IOException {
					if (fechado)
						throw new IOException("socket closed");
					int n = super.available();
					if (n == 0)
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							throw new IOException(e);
						}
					return n;
				}
			};
		}

		/** Each write goes out at once, as on a real link; the pipe beneath holds it until a flush. */
		@Override
		@Implementation
		protected OutputStream getOutputStream() {
			return new FilterOutputStream(super.getOutputStream()) {
				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
					out.flush();
				}

				@Override
				public void write(int b) throws IOException {
					out.write(b);
					out.flush();
				}
			};
		}
	}
}
