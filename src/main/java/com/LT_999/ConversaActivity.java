package com.LT_999;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Belvirix.R;
import com.LT_999.dialogo.DialogoSelecao;
import com.LT_999.layouts.LayoutConfig;
import com.LT_999.layouts.LayoutResultado;
import com.LT_999.layouts.LayoutSelecGraos;
import com.LT_999.utilitarios.Conversas;
import com.LT_999.utilitarios.ManageFile;
import com.LT_999.utilitarios.RetornaDial;
import com.LT_999.utilitarios.RetornaDialVolume;
import com.LT_999.utilitarios.RetornaUmidade;
import com.LT_999.utilitarios.ThreadBluetooth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ConversaActivity extends Activity {
	ManageFile ReadWrite = new ManageFile(this);
	RetornaDial retornadial = new RetornaDial(this);
	RetornaUmidade retornaUmidade = new RetornaUmidade(this);
	RetornaDialVolume retornaDialCorrigido = new RetornaDialVolume(this);
	/**
	 * Single-letter command strings sent to the device. Changing them changes the protocol.
	 */
	static String CAPX = "G", PESO_DEPOIS = "P", PESO_RAPIDO = "p",
			TABELA_CALIBRACAO = "t", PESO_ANTES = "v", NOME = "a",
			TEMPERATURA = "T", BATERIA = "bb", NIVEL = "H", COPO_VAZIO = "f",
			STATUS_COPO = "F", AUTO_ZERO = "A";
	static boolean OK = true, NOK = false, EXISTE = true, NAO_EXISTE = false;
	// Variacao tolerada no peso da amostra em relacao ao peso da curva
	static double VARIACAO_PESO = 2.0;
	// Handler que receberar o Socket escolhido na pagina de dialogo
	private static Handler retornaSocket;
	private BluetoothAdapter adaptadorBluetooth;
	private BluetoothSocket socketDispositivo;
	private static Handler atualizacao;
	private Button btnLupa1, btnGota, btnConfig1, btnAux1, txtCurvaSelecionada;
	private TextView txtToque;
	private int BLUETOOTH = 1234;
	ArrayList<Double> peso_equip = new ArrayList<Double>();
	String dialStd[] = new String[15], freqEquip[] = new String[15],
			tabelaCalibricao[] = null, pesoDaCurva = null, nomeCurva = null,
			subNome = null, texto, unidadeTemp = "C";
	int posicaoCurvaTabelaCurvaSalvas = 0, numSerieEquip = 0, dialCorrigido = 0,
			capx = 0;
	double Peso_antes = 0.0, Peso_depois = 0.0, Peso_media = 0.0, PesoPH = 0.0,
			Umidade = 0.0, Temperatura = 0.0, UmiMedia = 0.0, UmiMax = 0.0,
			UmiMin = 0.0, TempMedia = 0.0, contMedia = 0.0, temp_min = 0.0,
			temp_max = 0.0, dial_calc = 0.0, dialCorVolume = 0.0;
	// Flags que controlam em qual etapa da conversa com o equipamento esta
	boolean flag_tabela = false, flag_OK_peso = NOK, flag_NOME = NOK,
			flag_TAB = NOK, flag_CAPX = NOK, flag_peso = NOK, flag_temp = NOK,
			flag_BAT = NOK, flag_NIVEL = NOK, flag_P = NOK, flag_COPO = NOK,
			flag_COPOVAZIO = NOK, flag_INICIO = NOK, flag_auto = NOK,
			flag_Bateria = false, flag_noConected = false,
			flag_pesoAutoZero = false;
	/**** Variaveis das configuracoes de tela ****/
	protected PowerManager.WakeLock mWakeLock;
	/************** Animacao ********************/
	private Integer[] Imgid = { R.drawable.animacao1, R.drawable.animacao2,
			R.drawable.animacao3, R.drawable.animacao4, R.drawable.animacao5,
			R.drawable.animacao6, R.drawable.animacao7 };
	int position = 0;
	Timer timer,timerTimeOut;
	MyTimerTask myTimerTask;
	timeOut timeOut;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_inicio);

		// Atualiza o arquivo conexao e grava como se nao estivesse conectado no
		// dispositivo
		ReadWrite.writeToFile("conexao.txt", "semConexao");

		/**** Botoes e variaveis globais ***/
		btnLupa1 = this.findViewById(R.id.btnLupa1);
		btnGota = this.findViewById(R.id.btnGota);
		btnConfig1 = this.findViewById(R.id.btnConfig1);
		btnAux1 = this.findViewById(R.id.btnAux1);
		txtCurvaSelecionada = this.findViewById(R.id.txtCurvaSelecionada);
		txtCurvaSelecionada.setEnabled(true);
		txtToque = this.findViewById(R.id.txtToque);

		/******** Configuracao de tela **************/
		final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// Keeps the screen on (dimmed) for the whole time this activity lives. The lock is
		// released in onDestroy.
		this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My Tag");
		this.mWakeLock.acquire();
		/********************************************/

		txtCurvaSelecionada.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					conecta();
					txtCurvaSelecionada.setEnabled(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnAux1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		// Metodo onClick para saber qual botao foi pressionado
		btnConfig1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// se estiver conectado envia o botao de bateria
					if (ReadWrite.ReadFile("conexao.txt").equals("Conectado")) {
						// marca a flag inicio como nao
						btnConfig1.setEnabled(false);
						// With the flag cleared, the battery reply opens the settings page with
						// the level instead of starting a measurement.
						flag_INICIO = NOK;
						Enviar(BATERIA);
						contMedia = 0.0;
					} else {
						// se nao estiver conectado vai para pagina de configuracoes
						startActivity(new Intent(getBaseContext(),
								LayoutConfig.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		/*** Ao pressionar a Lupa ele abre a pagina para selecao do alimento ***/
		btnLupa1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// inicializa a pagina
					startActivity(new Intent(getBaseContext(),
							LayoutSelecGraos.class));
					contMedia = 0.0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Metodo onClick para saber qual botao foi pressionado
		btnGota.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// se a bateria nao estiver fraca e estiver conectado executa
				// esse comando
				if (flag_Bateria == false && flag_noConected == false) {
					// se houver conexao ele envia o inicio
					try {
						// se estiver off line
						if (ReadWrite.ReadFile("conexao.txt").equals(
								"semConexao")) {
							Toast.makeText(getApplicationContext(), "off line",
									Toast.LENGTH_SHORT).show();
						} else {
							// envia o botao bateria pois ele que inicia as fun-
							// coes iniciais da pagina
							txtToque.setText("");
							Inicio();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (flag_noConected == true) {
					conecta();
				}
			}
		});

		// Handle que ira receber a mensagem enviada vinda do dispositivo
		// pareado
		atualizacao = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				texto = "";
				// pega a Mensagem vinda do equipamento e converte em String
				Conversas Conversa = new Conversas();
				Conversa.setMensagem((String) msg.obj);
				// Retorna o contudo do textView para uma String
				texto = txtToque.getText().toString();
				// remove o @ e os espacos das pontas da mensagem
				texto = Conversa.getMensagem().replace("@", "").trim();
				// Metodo que ira fazer os pedidos via Bluetooth e retornar as
				// respostas
				retornaMsg(texto);
				super.handleMessage(msg);
			}
		};

		// Recebe o retorno do Socket escolhido na pagina de dialogo
		retornaSocket = new Handler() {
			public void handleMessage(android.os.Message msg) {

				try {

					// verifica se a conexao foi feita ou nao
					if (ReadWrite.ReadFile("conexao.txt").equals("semConexao")) {
						txtCurvaSelecionada.setEnabled(true);
						btnGota.setVisibility(View.VISIBLE);
						btnGota.setBackgroundResource(R.drawable.noconected);
						txtToque.setText(getString(R.string.noConected));
						txtToque.setTextColor(Color.RED);
						txtCurvaSelecionada.setText(getString(R.string.dispositivosPareados));
						flag_noConected = true;
					} else {
						inicializaTela();
						defineLogo();
						btnConfig1.setEnabled(true);
						btnLupa1.setEnabled(true);
						txtToque.setText(getString(R.string.toque_p_medir));
						txtToque.setTextColor(Color.parseColor("#008877"));
						if (nomeCurva != null) {
							txtCurvaSelecionada.setText(nomeCurva.replace("@",
									"")
									+ "\r\n" + subNome.replace("@", ""));
						}
						flag_noConected = false;
					}

				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					// Recupera qual Pareado foi escolhido
					socketDispositivo = (BluetoothSocket) msg.obj;
					// Inicializa a classe Thread para conectar no dispositivo
					// Bluetooth
					ThreadBluetooth th = new ThreadBluetooth(socketDispositivo,
							atualizacao);
					// Inicializa a conexao
					th.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	private void conecta() {
		try {
			// Instancia o Bluetooth
			adaptadorBluetooth = BluetoothAdapter.getDefaultAdapter();

			// se nao possuir Bluetooth
			if (adaptadorBluetooth == null) {
				// Entao mostra uma mensagem alegando que dispositivo nao pos-
				// sui BT
				Toast.makeText(this, "Dispositivo nao possui Bluetooth",
						Toast.LENGTH_SHORT).show();
				// Without a Bluetooth adapter the activity closes, because nothing here can work
				// without it.
				finish();
			}

			// se o Bluetooth estiver desativado
			else if (!adaptadorBluetooth.isEnabled()) {
				// Ira executar uma Intent perguntando se ativa ou nao
				Intent ativar = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Asks the user to turn Bluetooth on with request code BLUETOOTH.
				startActivityForResult(ativar, BLUETOOTH);
				// inicializa a tela dependendo da resposta da Intent
				inicializaTela();
			} else {
				// Se o BT estiver ativado inicia a pagina de dialogo para
				// selecionar o dispositivo pareado deseja conectar
				DialogoSelecao dialogoSelecao = new DialogoSelecao(this);
				// The selection dialog delivers the chosen socket through retornaSocket.
				dialogoSelecao.retornaSocket(retornaSocket);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Inicio() {
		try {
			// Leitura do nome da curva que estara no arquivo tipoDeCurva.txt
			String TipoDeCurva = ReadWrite.ReadFile("tipoDeCurva.txt");
			// se a curva tiver preenchida entra e continua
			if (TipoDeCurva.length() > 0) {
				// Each new measurement starts with all step flags cleared, so no step is skipped
				// because of an earlier run.
				resetFlags();

				if (!subNome.contains("@")) {
					txtToque.setText(getString(R.string.aguarde));
					txtToque.setTextColor(Color.parseColor("#008877"));
				}

				// marca a flag inicio para dizer que esta comecando e nao tepe-
				// tir os metodos iniciais toda hora

				flag_INICIO = OK;

				// envia a funcao bateria
				Enviar(BATERIA);

				// limpa a variavel quie armazeno o PSE
				peso_equip.clear();
				btnGota.setEnabled(false);
				btnConfig1.setEnabled(false);
				btnLupa1.setEnabled(false);
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.sem_curva_gravada),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.sem_curva_gravada), Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}

	/**
	 * Recebe a mensagem do dispositivo conectado e realiza os procedimentos de
	 * acordo com a resposta
	 **/
	private void retornaMsg(String texto) {
		
		// se receber alguma mensagem entao cancela o timer responsavel por
		// monitorar o tempo de tolerancia
		timerTimeOut.cancel();
		
		// CASO DA BATERIA
		if (texto.contains("Bat:")) {
			try {
				double Bateria = (Double.parseDouble(texto.split(":")[1]));
				if (Bateria < 2.2)
					Bateria = 2.2;
				else if (Bateria > 3.15)
					Bateria = 3.15;

				// Faz o calculo para calcular o nivel de bateria do AA0029
				Bateria = Math.abs(((3.15 - Bateria) - 1.0) * 100);

				
				// flag_INICIO tells a measurement start (drop button) apart from a battery query
				// from the settings button. The query case opens LayoutConfig with the percentage.
				if (flag_INICIO == OK) {
					// se for menor que 10% envia um aviso
					if (Bateria <= 10) {
						for (int t = 0; t < 2; t++) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.BateriaFraca1) + "\r\n"
											+ getString(R.string.BateriaFraca2),
									Toast.LENGTH_LONG).show();
						}

						btnGota.setEnabled(true);
						btnConfig1.setEnabled(true);
						btnLupa1.setEnabled(true);
						flag_Bateria = true;
						btnGota.setBackgroundResource(R.drawable.nobat);
						// Seta o txtTochMedir com o resultado da Bateria
						txtToque.setText(getString(R.string.NoBattery));
						txtToque.setTextColor(Color.RED);
						peso_equip.clear();
					} else {
						txtToque.setText(getString(R.string.aguarde));
						txtToque.setTextColor(Color.parseColor("#008877"));
						Enviar(STATUS_COPO);
					}
				} else {

					// Chama uma proxima aba atraves de uma Intent explicita e
					// passa o valor da Bateria para essa pagina
					Intent intent = new Intent(getBaseContext(),
							LayoutConfig.class);
					Bundle params = new Bundle();
					params.putString("nivelBat", String.format(Locale.US,
							"%.1f", Bateria)
							+ "%");
					intent.putExtras(params);
					startActivity(intent);
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.Error), Toast.LENGTH_SHORT).show();
				btnGota.setEnabled(true);
				btnConfig1.setEnabled(true);
				btnLupa1.setEnabled(true);
			}
			// Fim do caso Bateria
		}

		// Se o copo estiver vazio ele envia mensagem para podixionar o copo e
		// medir quando estiver ok para medir

		// CASO DO STATUS_COPO
		else if (texto.contains("fV") && flag_COPOVAZIO == NOK) {
			try {
				String[] PARTIDA = texto.split(";");
				double freqAtual = Double.parseDouble(PARTIDA[1]);

				// Se a freq atual for maior do que freq - 50 o copo esta
				// vazio, senao ainda ha amostra no copo
				if (Double.parseDouble(PARTIDA[3]) - 50 < freqAtual) {
					txtToque.setText(getString(R.string.aguarde));
					txtToque.setTextColor(Color.parseColor("#008877"));
					btnGota.setBackgroundResource(R.drawable.aguarde);
					Enviar(NOME);
					flag_COPOVAZIO = OK;

				} else {
					btnGota.setBackgroundResource(R.drawable.gota2);
					txtToque.setText(getString(R.string.retire_amostrada_do_copo));
					txtToque.setTextColor(Color.RED);
					btnGota.setEnabled(false);
					btnConfig1.setEnabled(false);
					btnLupa1.setEnabled(false);
					flag_COPOVAZIO = NOK;
					Enviar(COPO_VAZIO);
				}
			} catch (Exception e) {
				// Em caso de erro pede o status do copo novamente
				Enviar(STATUS_COPO);
			}
			// Fim do CASO STATUS_COPO
		}

		// CASO DO NOME
		else if (texto.contains("NOME") && flag_NOME == NOK) {
			try {
				// Separa a String da seguinte maneira "NOME;<nome>-<numSerie>;<somaCapx>"
				// para armazenar o valor do NUMSERIE e da soma do CAPX
				String[] NomeEquip = texto.split(";");
				// Takes the serial number from the part after '-' in the second field. For
				// "NOME;abc-123;4567" that gives 123, and 4567 is the device's checksum. A reply
				// without '-' or without a third field falls into the catch, which asks for the
				// name again.
				numSerieEquip = Integer.parseInt((NomeEquip[1].split("-"))[1]);
				int somaCapxPIC = Integer.parseInt(NomeEquip[2]);
				int somaCapxAPP = 0;

				// Se a tabela de calibracao existir realiza o seguinte procedi-
				// mento
				if (flag_tabela == EXISTE) {
					// The saved table has 23 fields laid out as dial 0–10, frequency 11–21 and
					// serial number 22, matching the string built in the TAB case. The checksum
					// therefore sums only the 11 frequencies.
					int num = Integer.parseInt(tabelaCalibricao[22]);

					// for para calcular o checkSum
					for (int i = 11; i < 22; i++) {
						somaCapxAPP = somaCapxAPP
								+ Integer.parseInt(tabelaCalibricao[i]);
					}

					// Se o numero de serie do equipamento conectado for dife-
					// rente do o do arquivo salvo na tabela de calibracao
					// envia o botao de tabela de calibracao, e fica aguardando
					// a tabela
					if (num != numSerieEquip || somaCapxPIC != somaCapxAPP) {
						Enviar(TABELA_CALIBRACAO);
						flag_NOME = OK;
					} else {
						Enviar(NIVEL);
						flag_NOME = OK;
					}
				} else {
					// envia o botao de tabela de calibracao, e fica aguardando
					// a tabela

					try {
						ReadWrite.writeToFile("media.txt", "Sem Media");
						ReadWrite.writeToFile("ph.txt", "Kghl");
					} catch (Exception e) {
						e.printStackTrace();
					}

					Enviar(TABELA_CALIBRACAO);
					flag_NOME = NOK;
				}
			} // Em caso de erro pede o nome novamente
			catch (Exception e) {
				Enviar(NOME);
				flag_NOME = NOK;
			}
			// Fim do CASO NOME
		}

		// CASO DO NIVEL
		else if (texto.contains("Nivel;") && flag_NIVEL == NOK) {
			String[] capturaAngulo = texto.split(";");
			double eixo_X, eixo_Y;
			// Em caso de erro pede o nivel novamente
			try {
				eixo_X = Double.parseDouble(capturaAngulo[1]);
				eixo_Y = Double.parseDouble(capturaAngulo[2]);
			} catch (Exception e) {
				Enviar(NIVEL);
				return;
			}

			// se o angulo do eixo X ou Y passar de 0.2 entao esta fora de
			// nivel e nao efetua a medicao
			if ((eixo_X > 0.2) || (eixo_X < -0.2) || (eixo_Y > 0.2)
					|| (eixo_Y < -0.2)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.fora_de_nivel), Toast.LENGTH_SHORT)
						.show();
				btnGota.setBackgroundResource(R.drawable.fora_nivel);
				txtToque.setText(getString(R.string.fora_de_nivel));
				btnGota.setEnabled(true);
				btnConfig1.setEnabled(true);
				btnLupa1.setEnabled(true);
				resetFlags();
			}
			// Se esta ok pode continuar entao
			else {
				// se o subnome tiver @ envia o peso da curva, senao verifica
				// o auto zero
				if(subNome.contains("@")){
					txtToque.setText(getString(R.string.amostra100));
					txtToque.setTextColor(Color.parseColor("#008877"));
					Enviar(PESO_ANTES + pesoDaCurva);
				}else{
					flag_pesoAutoZero = true;
					Enviar(PESO_DEPOIS);
				}
				flag_NIVEL = OK;
			}
			// Fim do CASO DO NIVEL
		}

		// CASO DO PESO_AUX (PESO REFERENTE AO ESPARGUIDOR)
		else if (texto.contains("Ok Peso") && flag_OK_peso == NOK) {
			// The pre-weight is the arithmetic mean of the samples collected in peso_equip. After
			// this, the capacitance reading is requested.
			Peso_antes = 0.0;
			try {
				for (int i = 0; i < peso_equip.size(); i++) {
					Peso_antes = Peso_antes + peso_equip.get(i);
				}
				// Faz a media aritimetica das amostras recebidas
				Peso_antes = Peso_antes / peso_equip.size();
				Enviar(CAPX);
				flag_OK_peso = OK;
				// tempo para pender o copo
				try {
					// These sleeps run inside the Handler's handleMessage, which was created on
					// the activity's thread. They hold back every later message and screen update
					// for their duration.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				txtToque.setText(getString(R.string.despejeAmostra2));
				txtToque.setTextColor(Color.parseColor("#008877"));
				btnGota.setBackgroundResource(R.drawable.animacao6);
				
			} catch (Exception e) {
				Enviar(PESO_ANTES + pesoDaCurva);
				flag_OK_peso = NOK;
			}
			// Fim do CASO DO PESO_AUX
		}

		// CASO DO CAPX
		else if (texto.contains("CAPX;") && flag_CAPX == NOK) {
			try {
				//cancela o timer da animacao, se houver (a curva de amostra pesada nao a inicia)
				if (timer != null)
					timer.cancel();
				// Parses from "CAPX" onward, so any characters before the token in the same reply
				// do not shift the split fields.
				int incioString = texto.indexOf("CAPX");
				
				// faz a leitura do capx
				capx = Integer.parseInt(texto.substring(incioString).split(";")[1]);
				txtToque.setText(getString(R.string.aguarde));
				txtToque.setTextColor(Color.parseColor("#008877"));
				btnGota.setBackgroundResource(R.drawable.aguarde);
				Enviar(PESO_DEPOIS);
				flag_CAPX = OK;
				flag_peso = NOK;
			} catch (Exception e) {
				Enviar(CAPX);
				flag_CAPX = NOK;
			}
			// Fim do CASO DO CAPX
		}

		// CASO DO PESO_DEPOIS
		else if (texto.contains("peso;") && flag_peso == NOK) {

			// The same "peso;" reply means two different things. While flag_pesoAutoZero is set it
			// is the empty-cup tare check made before the sample is poured; otherwise it is the
			// weight of the poured sample.
			if(flag_pesoAutoZero == false){
				try {
					Peso_depois = Double.parseDouble(texto.split(";")[1]);
					// pega o pais da curva selecionada
					String paisCurva = null;
					try {
						paisCurva = ReadWrite.ReadFile("paisCurvaSelecionado.txt");
					} catch (IOException e) {
						e.printStackTrace();
					}

					// utiliza a classe RetornaDialVolume
					double pesoMin = retornaDialCorrigido.pesoMinMax(
							posicaoCurvaTabelaCurvaSalvas, paisCurva, 0);
					double pesoMax = retornaDialCorrigido.pesoMinMax(
							posicaoCurvaTabelaCurvaSalvas, paisCurva, 1);

					// utiliza o peso correto para formar a curva base4ada no
					// peso maximo
					double menor_peso = pesoMax + (UmiMax * pesoMin);
					// utiliza o peso correto para formar a curva base4ada no
					// peso minimo
					double maior_peso = pesoMax + (UmiMin * Math.abs(pesoMin));

					/**** condicoes para a pesagem ******/
					// se estiver entre a pesagem correta
					if (Peso_depois <= maior_peso && Peso_depois >= menor_peso) {

						try {
							// leo tabela de calibracao salva no celular
							tabelaCalibricao = ReadWrite.ReadFile(
									"tabelaCalibracao.txt").split(";");
						} catch (Exception e) {
							Toast.makeText(this, "Erro Tabela",
									Toast.LENGTH_SHORT).show();
							btnGota.setEnabled(true);
							btnConfig1.setEnabled(true);
							btnLupa1.setEnabled(true);
						}

						/********* NAO E CURVA GERAL ********************/
						// nem o nome nem o subnome da curva possuem @
						if (nomeCurva.contains("@") == false
								&& subNome.contains("@") == false) {
							dial_calc = retornadial.dial_calculado(capx,
									dialCorrigido, tabelaCalibricao);
							Enviar(TEMPERATURA);
							flag_peso = OK;
							flag_temp = NOK;
						}

						/********* CASO FOR A CURVA GERAL ***************/
						else if (nomeCurva.contains("@")) {
							dial_calc = retornadial.dial_calculado(capx,
									dialCorrigido, tabelaCalibricao);
							Enviar(TEMPERATURA);
							flag_peso = OK;
							flag_temp = NOK;
						}
						/********* CASO FOR SUBNOME **************/
						else if (subNome.contains("@")) {

							// verifica se o peso esta dentro do intervalo
							// estipulado, nesse caso +- 2.0
							if (Peso_depois <= (Double
									.parseDouble(pesoDaCurva) + VARIACAO_PESO)
									&& Peso_depois >= (Double
											.parseDouble(pesoDaCurva) - VARIACAO_PESO)) {
								dial_calc = retornadial.dial_calculado(capx,
										dialCorrigido, tabelaCalibricao);
								Enviar(TEMPERATURA);
								flag_peso = OK;
								flag_temp = NOK;
							} else {
								Enviar(PESO_DEPOIS);
								flag_peso = NOK;
							}
						}

					}// SE O PESO PASSAR MUITO DO LIMITE PEDE PARA RETIRAR O COPO
					else if (Peso_depois > (menor_peso + 130)) {
						txtToque.setText(getString(R.string.retire_copo));
						txtToque.setTextColor(Color.parseColor("#008877"));
						Enviar(PESO_DEPOIS);
						flag_peso = NOK;
					}
					// SE ESTIVER ABAIXO DO PERMITIDO
					else if (Peso_depois < menor_peso) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.pouca_amostra),
								Toast.LENGTH_LONG).show();
						txtCurvaSelecionada.setText(nomeCurva.replace("@", "")
								+ "\r\n" + subNome.replace("@", ""));
						txtToque.setText(getString(R.string.toque_p_medir));
						btnGota.setEnabled(true);
						btnConfig1.setEnabled(true);
						btnLupa1.setEnabled(true);
						btnGota.setBackgroundResource(R.drawable.gota2);
						flag_peso = OK;
					} else {
						Enviar(PESO_DEPOIS);
						flag_peso = NOK;
					}
				} catch (Exception e) {
					Enviar(PESO_DEPOIS);
					flag_peso = NOK;
				}
			}else if(flag_pesoAutoZero == true){
				try{
					Peso_depois = Double.parseDouble(texto.split(";")[1]);
					// Tare check: above 125 the cup is still on the scale, beyond ±0.5 an
					// auto-zero is requested, and anything inside ±0.5 counts as zeroed, so the
					// capacitance reading is requested next.
					if(Peso_depois > 125){
						flag_pesoAutoZero = true;
						txtToque.setText(getString(R.string.retire_copo));
						txtToque.setTextColor(Color.parseColor("#008877"));
						Enviar(PESO_DEPOIS);
						flag_peso = NOK;
					}else if(Peso_depois >= 0.5 || Peso_depois <= -0.5){
						Enviar(AUTO_ZERO);
						flag_pesoAutoZero = false;
						flag_peso = OK;
					}else{
						Enviar(CAPX);
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						animacao();
						txtToque.setText(getString(R.string.despejeAmostra1));
						txtToque.setTextColor(Color.parseColor("#008877"));
						btnGota.setBackgroundResource(R.drawable.animacao7);
						flag_pesoAutoZero = false;
						flag_peso = OK;
					}
				}catch(Exception e){
					Enviar(PESO_DEPOIS);
					flag_peso = NOK;
				}
			}

		}

		else if(texto.contains("OK auto") && flag_auto == NOK){
			Enviar(CAPX);
			animacao();
			txtToque.setText(getString(R.string.despejeAmostra1));
			txtToque.setTextColor(Color.parseColor("#008877"));
			flag_auto = OK;
		}

		/*** CASO DA Temperatura ***/
		else if (texto.contains("temp;") && flag_temp == NOK) {
			try {
				// efetua leitura da temperatura
				Temperatura = Double.parseDouble(texto.split(";")[1]);

				// pega o pais da curva selecionada
				String paisCurva = null;
				try {
					paisCurva = ReadWrite.ReadFile("paisCurvaSelecionado.txt");
				} catch (IOException e) {
					e.printStackTrace();
				}

				// ********* CALCULA A UMIDADE DO PH *************/
				if (subNome.contains("@")) {
					Umidade = retornaUmidade.calculaUmidade(
							posicaoCurvaTabelaCurvaSalvas, dial_calc,
							Temperatura, paisCurva);
				}
				/*** PASSA PARA OUTRO DIAL CORRIGIDO DEPENDENDO DO PESO *****/
				else {
					dialCorVolume = retornaDialCorrigido.DialCorrigido(
							dial_calc, Peso_depois, paisCurva,
							posicaoCurvaTabelaCurvaSalvas,
							Integer.parseInt(pesoDaCurva));

					// 9999.0 from DialCorrigido is passed straight through as the moisture value.
					// Together with the range check below, 9999.0 is the marker for a result that
					// cannot be shown.
					if (dialCorVolume != 9999.0) {

						Umidade = retornaUmidade.calculaUmidade(
								posicaoCurvaTabelaCurvaSalvas, dialCorVolume,
								Temperatura, paisCurva);

					} else {
						Umidade = 9999.0;
					}
				}

				if (Umidade < UmiMin || Umidade > UmiMax)
					Umidade = 9999.0;

				/*** CONFIGURA O ENVIO PARA PERMITIR 3 MEDIDAS OU NAO ***/
				// se estiver marcado para nao enviar a media ele enviara o re-
				// sultado de uma virada so

				if (ReadWrite.ReadFile("media.txt").equals("Com Media")
						|| nomeCurva.startsWith("*")) {
					// An invalid reading in averaging mode opens the result page at once and sets
					// the counter back to 0, and is not counted in the mean.
					if (Umidade == 9999.0) {
						enviaResultado();
						contMedia = 0;
						return;
					}

					// no inicio de uma nova serie de medidas zera as somas
					if (contMedia == 0) {
						UmiMedia = 0.0;
						TempMedia = 0.0;
						Peso_media = 0.0;
					}

					UmiMedia = UmiMedia + Umidade;
					TempMedia = TempMedia + Temperatura;
					Peso_media = Peso_media + Peso_depois;
					contMedia += 1;
					if (contMedia == 1) {
						btnGota.setBackgroundResource(R.drawable.media1);
						txtToque.setText(getString(R.string.media1));
					} else if (contMedia == 2) {
						btnGota.setBackgroundResource(R.drawable.media2);
						txtToque.setText(getString(R.string.media2));
					} else if (contMedia == 3) {
						// realiza a media da Umidade ja considerando a unida-
						// de dele
						Umidade = (UmiMedia / 3f);
						Temperatura = (TempMedia / 3f);
						Peso_depois = (Peso_media / 3f);
						contMedia = 0;
						enviaResultado();
						flag_temp = OK;
					}
					// In averaging mode every reading ends here, so the next tap of the drop
					// button runs the whole conversation again. flag_temp is not part of
					// resetFlags and is set back to NOK by the weight step.
					resetFlags();
					btnGota.setEnabled(true);
					btnConfig1.setEnabled(true);
					btnLupa1.setEnabled(true);
				} else {
					enviaResultado();
					flag_temp = OK;
				}

			} catch (Exception e) {
				Enviar(TEMPERATURA);
				flag_temp = NOK;
			}
		}
		/*** Termino do caso Temperatura ***/

		/***** CASO DA TABELA ******/
		else if (texto.contains("TAB") && flag_TAB == NOK) {
			btnGota.setBackgroundResource(R.drawable.tabela);
			try {
				// recebe a tabela via Bluetooth
				String[] tabelaCalib = texto.split(";");
				txtCurvaSelecionada.setText(getString(R.string.carrega_tabela));
				txtCurvaSelecionada.setTextColor(Color.parseColor("#FFA500"));
				txtToque.setText(getString(R.string.aguarde));
				txtToque.setTextColor(Color.parseColor("#FF0000"));
				// armazena a tabela de calibracao na ordem de grandeza
				if (tabelaCalib[1].equals("-40")) {
					dialStd[0] = tabelaCalib[2];
					freqEquip[0] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("-20")) {
					dialStd[1] = tabelaCalib[2];
					freqEquip[1] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("0")) {
					dialStd[2] = tabelaCalib[2];
					freqEquip[2] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("20")) {
					dialStd[3] = tabelaCalib[2];
					freqEquip[3] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("35")) {
					dialStd[4] = tabelaCalib[2];
					freqEquip[4] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("50")) {
					dialStd[5] = tabelaCalib[2];
					freqEquip[5] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("65")) {
					dialStd[6] = tabelaCalib[2];
					freqEquip[6] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("80")) {
					dialStd[7] = tabelaCalib[2];
					freqEquip[7] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("100")) {
					dialStd[8] = tabelaCalib[2];
					freqEquip[8] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("120")) {
					dialStd[9] = tabelaCalib[2];
					freqEquip[9] = tabelaCalib[3];
				} else if (tabelaCalib[1].equals("140")) {
					dialStd[10] = tabelaCalib[2];
					freqEquip[10] = tabelaCalib[3];
					/*** efetua armazenamento da ultima parte da tabela de calibracao ***/
					String tabela;
					String dial = dialStd[0];
					String freq = freqEquip[0];
					// monta em blocos a tabela de calibracao a ser armazenada
					for (int i = 1; i < 11; i++) {
						dial = dial + ";" + dialStd[i];
						freq = freq + ";" + freqEquip[i];
					}

					tabela = dial + ";" + freq + ";" + numSerieEquip;
					// Grava o Texto em um Arquivo de texto para ser capturado depois
					ReadWrite.writeToFile("tabelaCalibracao.txt", tabela);
					txtCurvaSelecionada.setText(nomeCurva.replace("@", "")
							+ "\r\n" + subNome.replace("@", ""));
					txtCurvaSelecionada.setTextColor(Color.parseColor("#008877"));
					Thread.sleep(500);
					Enviar(NIVEL);
					flag_TAB = OK;
				}
				// somente envia quando nao e a ultima parte da tabela
				if (!tabelaCalib[1].equals("140")) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					Enviar("o");
					flag_TAB = NOK;
				}
				
			}
			catch (Exception e) {
				Enviar(TABELA_CALIBRACAO);
				flag_TAB = NOK;
			}
		}
		/**** Termino do caso da Tabela de calibracao ****/

		// Case for "Copo vazio"
		else if (texto.contains("Copo") && flag_COPO == NOK) {
			try {
				btnGota.setEnabled(true);
				btnConfig1.setEnabled(true);
				btnLupa1.setEnabled(true);
				// Botao Gota volta a sua posicao normal
				btnGota.setBackgroundResource(R.drawable.gota2);
				txtToque.setText(R.string.toque_p_medir);
				txtToque.setTextColor(Color.parseColor("#008877"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			flag_COPO = OK;

		}

		// Mensagem que informa o timeout no tempo de envio de dados
		else if (texto.contains("Error Send")) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.falhaEnvio), Toast.LENGTH_SHORT).show();
			txtToque.setText(getString(R.string.toque_p_medir));
			btnGota.setEnabled(true);
			btnConfig1.setEnabled(true);
			btnLupa1.setEnabled(true);
		}

	}

	// Metodo que faz o envio da mensagem para o dispositivo conectado
	public void Enviar(String texto) {
		try {
			
			// Monta a mensagem com fim de linha e envia, iniciando o timer de
			// tolerancia da resposta
			String valor = texto + "\r\n";
			byte[] envio = valor.getBytes();
			ThreadBluetooth th = new ThreadBluetooth(socketDispositivo,
					atualizacao);
			th.write(envio);

			timerTimeOut = new Timer();
			timeOut = new timeOut();
			timerTimeOut.schedule(timeOut, 5000, 5000);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.falhaEnvio), Toast.LENGTH_SHORT).show();
		}

	}

	// metodo que reseta as flags
	private void resetFlags() {
		flag_OK_peso = NOK;
		flag_NOME = NOK;
		flag_TAB = NOK;
		flag_CAPX = NOK;
		flag_peso = NOK;
		flag_BAT = NOK;
		flag_NIVEL = NOK;
		flag_P = NOK;
		flag_COPO = NOK;
		flag_COPOVAZIO = NOK;
		flag_auto = NOK;
	}

	// Recebe o retorno do botao voltar do celular
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			try {
				ThreadBluetooth th = new ThreadBluetooth(socketDispositivo,
						atualizacao);
				th.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closes the socket after stopping the reader, so the device connection does not
			// outlive the back press.
			if (socketDispositivo != null)
				socketDispositivo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.mWakeLock.release();
		// However the activity ends, its timers stop and the connection closes, which ends the
		// reader thread.
		if (timerTimeOut != null)
			timerTimeOut.cancel();
		if (timer != null)
			timer.cancel();
		try {
			if (socketDispositivo != null)
				socketDispositivo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the result or settings pages clears the step flags, so the next tap
		// starts a full measurement.
		resetFlags();
		btnConfig1.setEnabled(true);
		try {
			if (ReadWrite.ReadFile("conexao.txt").equals("Conectado")) {
				inicializaTela();
			} else {
				txtCurvaSelecionada.setEnabled(true);
				txtCurvaSelecionada.setText(getString(R.string.dispositivosPareados));
				btnGota.setVisibility(View.INVISIBLE);
				txtToque.setVisibility(View.INVISIBLE);
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	private void defineLogo() {
		try {
			String[] marcaEquip = ReadWrite.ReadFile("nomeBT.txt").split("-");
			// The logo is chosen by characters 2–3 of the part of nomeBT.txt before the first '-'.
			// For example, "XYAG-01" selects "AG". Unknown codes, and a part shorter than four
			// characters, fall back to the default logo.
			marcaEquip[0] = marcaEquip[0].length() < 4 ? "" : marcaEquip[0].substring(2, 4);
			switch (marcaEquip[0]) {
			case "AG":
				btnAux1.setBackgroundResource(R.drawable.agco);
				break;
			case "BR":
				btnAux1.setBackgroundResource(R.drawable.brock);
				break;
			case "CA":
				btnAux1.setBackgroundResource(R.drawable.case_agriculture);
				break;
			case "CH":
				btnAux1.setBackgroundResource(R.drawable.challenger);
				break;
			case "CN":
				btnAux1.setBackgroundResource(R.drawable.cnh);
				break;
			case "FD":
				btnAux1.setBackgroundResource(R.drawable.fendt);
				break;
			case "GL":
				btnAux1.setBackgroundResource(R.drawable.gleaner);
				break;
			case "GS":
				btnAux1.setBackgroundResource(R.drawable.gsi);
				break;
			case "JD":
				btnAux1.setBackgroundResource(R.drawable.john_deere);
				break;
			case "MF":
				btnAux1.setBackgroundResource(R.drawable.massey);
				break;
			case "MT":
				btnAux1.setBackgroundResource(R.drawable.motomco);
				break;
			case "MC":
				btnAux1.setBackgroundResource(R.drawable.mtc);
				break;
			case "NH":
				btnAux1.setBackgroundResource(R.drawable.new_holland);
				break;
			case "PI":
				btnAux1.setBackgroundResource(R.drawable.pioneer);
				break;
			case "SH":
				btnAux1.setBackgroundResource(R.drawable.shore);
				break;
			case "ST":
				btnAux1.setBackgroundResource(R.drawable.steyr);
				break;
			case "VT":
				btnAux1.setBackgroundResource(R.drawable.valtra);
				break;
			default:
				btnAux1.setBackgroundResource(R.drawable.logo);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void inicializaTela() {
		txtCurvaSelecionada.setEnabled(false);
		btnGota.setBackgroundResource(R.drawable.gota2);
		btnGota.setVisibility(View.VISIBLE);
		txtToque.setVisibility(View.VISIBLE);
		txtToque.setText(getString(R.string.toque_p_medir));
		txtToque.setTextColor(Color.parseColor("#008877"));

		// Verifica Se Existe a Tabela de Calibracao
		try {
			tabelaCalibricao = ReadWrite.ReadFile("tabelaCalibracao.txt").split(
					";");
			// se a tabela nao existir no arquivo sera =null
			if (tabelaCalibricao == null) {
				flag_tabela = NAO_EXISTE;
				/**** COMANDO PARA FORCAR A REGRAVACAO CASO NAO EXISTA ***/
				try {
					ReadWrite.writeToFile("media.txt", "Sem Media");
					ReadWrite.writeToFile("ph.txt", "Kghl");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				flag_tabela = EXISTE;
			}
			
		} catch (IOException e) {
			flag_tabela = NAO_EXISTE;
			e.printStackTrace();
		}

		// passa para essas Strings oque estiver no arquivo tipoDeCurva.txt para
		// saber qual a paginas usar
		String[] tipCurva = null;

		// Tenta ler o Arquivo
		try {
			// tipoDeCurva.txt fields: 0 name ('¬' removed), 1 subname ('=' removed), 2 curve
			// weight, 3 corrected dial, 4–5 moisture min/max, 6 temperature unit, 7–8 temperature
			// min/max, 10 curve position. Field 9 is not read here.
			tipCurva = ReadWrite.ReadFile("tipoDeCurva.txt").split(";");

			// An empty first field means no curve is selected, so none of the other fields are
			// read.
			if (tipCurva[0].length() < 1)
				tipCurva = null;
			else {
				nomeCurva = tipCurva[0].replace("\u00AC", "");
				subNome = tipCurva[1].replace("=", "");
				pesoDaCurva = tipCurva[2];
				dialCorrigido = Integer.parseInt(tipCurva[3]);
				UmiMin = Double.parseDouble(tipCurva[4]);
				UmiMax = Double.parseDouble(tipCurva[5]);
				unidadeTemp = tipCurva[6];
				temp_min = Double.parseDouble(tipCurva[7]);
				temp_max = Double.parseDouble(tipCurva[8]);
				posicaoCurvaTabelaCurvaSalvas = Integer.parseInt(tipCurva[10]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (tipCurva == null) {
			txtCurvaSelecionada.setText(getString(R.string.sem_curva));
		} else {
			txtCurvaSelecionada.setText(nomeCurva.replace("@", "") + "\r\n"
					+ subNome.replace("@", ""));
		}
	}

	public void animacao() {
		timer = new Timer();
		myTimerTask = new MyTimerTask();
		timer.schedule(myTimerTask, 1000, 1000);
	}

	/**
	 * Cycles the seven animation frames, indices 0–6, one per second on the UI thread. position is
	 * not reset between runs, so a new animation continues from the last frame.
	 */
	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnGota.setBackgroundResource(Imgid[position]);
					position++;
					if (position > 6) {
						position = 0;
					}
				}
			});
		}
	}

	public void enviaResultado() {
		
		btnGota.setEnabled(true);
		btnConfig1.setEnabled(true);
		btnLupa1.setEnabled(true);
		// Chama uma proxima aba atraves de uma Intent explicita e
		// passa a Umidade para essa pagina
		Intent intent = new Intent(getBaseContext(), LayoutResultado.class);
		Bundle params = new Bundle();
		params.putString("nome", nomeCurva.replace("@", ""));
		params.putString("subNome", subNome.replace("@", ""));
		params.putString("unidadeTemp", unidadeTemp);
		// Converts to Fahrenheit when the curve's unit contains "F", for example 25 → 77.0. The
		// range check further down uses this converted value.
		if (unidadeTemp.contains("F")) {
			Temperatura = ((Temperatura * 1.8) + 32);
		}
		// Rounds to one decimal with Locale.US so the decimal separator is always a dot. For
		// example, 12.345 becomes "12.3".
		params.putString("temp", String.valueOf(Double.valueOf(String.format(
				Locale.US, "%.1f", Temperatura))));
		params.putString("umid", String.valueOf(Double.valueOf(String.format(
				Locale.US, "%.1f", Umidade))));
		params.putString("numSerie", String.valueOf(numSerieEquip));
		/*** CONTA PH ******/
		// Convert Kg/hl para LB/bu
		if (nomeCurva.contains("@")) {
			// Test weight from the sample weight: 250 gives 250 / 3.325 ≈ 75.2 kg/hL. "Lbbu" and
			// "LbAbu" divide that by 1.247 (≈ 60.3), and "Lbwbu" multiplies it by 0.1552 (≈ 11.7).
			// Any other ph.txt value leaves "ph" unset.
			PesoPH = (Peso_depois / 3.325);
			try {
				if (ReadWrite.ReadFile("ph.txt").equals("LbAbu")) {
					PesoPH = (PesoPH / 1.247);
					params.putString(
							"ph",
							Double.valueOf(String.format(Locale.US, "%.1f",
									PesoPH))
									+ " lb/A bu");
				} else if (ReadWrite.ReadFile("ph.txt").equals("Kghl")) {
					params.putString(
							"ph",
							Double.valueOf(String.format(Locale.US, "%.1f",
									PesoPH))
									+ " kg/hL");
				} else if (ReadWrite.ReadFile("ph.txt").equals("Lbbu")) {
					PesoPH = (PesoPH / 1.247);
					params.putString(
							"ph",
							Double.valueOf(String.format(Locale.US, "%.1f",
									PesoPH))
									+ " lb/bu");
				} else if (ReadWrite.ReadFile("ph.txt").equals("Lbwbu")) {
					PesoPH = (PesoPH * 0.1552);
					params.putString(
							"ph",
							Double.valueOf(String.format(Locale.US, "%.1f",
									PesoPH))
									+ " lb/W bu");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			params.putString("ph", "");
		}

		if (Temperatura >= temp_min && Temperatura <= temp_max) {
			params.putString("errorTemp", "");
		} else {
			params.putString("errorTemp", getString(R.string.error_temp));
		}

		intent.putExtras(params);
		startActivity(intent);
	}
	
	
	/**
	 * Runs when no reply arrives within 5 s. It shows the failure, re-enables the buttons, closes
	 * the current socket and starts the device selection again through conecta().
	 */
	public class timeOut extends TimerTask {
		
		@Override
		public void run() {
			
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),
							getString(R.string.falhaEnvio), Toast.LENGTH_SHORT).show();
					txtToque.setText(getString(R.string.toque_p_medir));
					timerTimeOut.cancel();
					btnGota.setEnabled(true);
					btnConfig1.setEnabled(true);
					btnLupa1.setEnabled(true);
					try {
						try {
							ThreadBluetooth th = new ThreadBluetooth(socketDispositivo,
									atualizacao);
							th.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (socketDispositivo != null)
							socketDispositivo.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					conecta();
					
				}
			});
		}
	}

}
