/*
 * Drives the app as a JUnit test under Robolectric: a daemon thread queues standard-input lines,
 * then "quit", while the loop polls every 50 ms, advances the app, applies each command to app or
 * meter, waits until the screen settles, and prints it with pending events.
 */
package medidor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start command: runs the app under Robolectric with the meter stand-in paired, and takes a
 * person's commands, one a line, from standard input. After each it prints the screen, toasts and
 * any other activity started.
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {
	static final String AJUDA = "commands: tap <view id> | pick <n> | back | wait <seconds> | screen | quit\n"
			+ "meter: pour <grams> <frequency> <celsius> | empty | tilt <x> <y> | scale <grams> | battery <volts> | power on|off";

	@Test
	public void usa() throws Exception {
		LinkedBlockingQueue<String> linhas = new LinkedBlockingQueue<>();
		Thread leitor = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String l; (l = in.readLine()) != null;)
					linhas.add(l);
			} catch (Exception e) {
				// end of input
			}
			linhas.add("quit");
		});
		leitor.setDaemon(true);
		leitor.start();

		Medidor medidor = Medidor.pareia("LTJD", 4321);
		Aparelho aparelho = new Aparelho();
		System.out.println("Paired meter " + medidor.nome + "-" + medidor.serie + "\n" + AJUDA);
		mostra(aparelho);
		while (true) {
			String linha = linhas.poll(50, TimeUnit.MILLISECONDS);
			aparelho.anda();
			if (linha == null || linha.isBlank())
				continue;
			String[] p = linha.trim().split("\\s+");
			System.out.println("> " + linha.trim());
			try {
				switch (p[0]) {
				case "tap": aparelho.toca(p[1]); break;
				case "pick": aparelho.escolhe(Integer.parseInt(p[1])); break;
				case "back": aparelho.volta(); break;
				case "wait": aparelho.espera(() -> false, (long) (Double.parseDouble(p[1]) * 1000)); break;
				case "screen": break;
				case "pour": medidor.despeja(Double.parseDouble(p[1]), Integer.parseInt(p[2]), Double.parseDouble(p[3])); break;
				case "empty": medidor.esvaziaCopo(); break;
				case "tilt": medidor.inclina(Double.parseDouble(p[1]), Double.parseDouble(p[2])); break;
				case "scale": medidor.pesa(Double.parseDouble(p[1])); break;
				case "battery": medidor.bateria(Double.parseDouble(p[1])); break;
				case "power": medidor.ligado = p[1].equals("on"); break;
				case "quit": System.exit(0); break;
				default: System.out.println(AJUDA);
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			assenta(aparelho);
			mostra(aparelho);
		}
	}

	/** Runs the app until its screen has not changed for a second (at most 30 s). */
	static void assenta(Aparelho aparelho) {
		String[] antes = { aparelho.descreve() };
		long[] desde = { System.currentTimeMillis() };
		aparelho.espera(() -> {
			String agora = aparelho.descreve();
			if (!agora.equals(antes[0])) {
				antes[0] = agora;
				desde[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - desde[0] > 1000;
		}, 30000);
	}

	static void mostra(Aparelho aparelho) {
		System.out.print(aparelho.descreve());
		for (String e : aparelho.eventos)
			System.out.println("  * " + e);
		aparelho.eventos.clear();
		System.out.flush();
	}
}
