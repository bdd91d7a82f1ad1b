/*
 * Lets the user pick a curve from the images for the country named in paisCurvaSelecionado.txt and
 * saves the choice to tipoDeCurva.txt. onCreate loads that country's image indexes and curve
 * records into a gallery, then inicializacao shows the choice saved earlier. A gallery tap
 * previews a curve and builds its record in info; tapping the large image writes info and closes
 * the screen. Without a country or any images, an alert replaces the detail views.
 */
package com.LT_999.layouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Belvirix.R;
import com.LT_999.utilitarios.ImageAdapter;
import com.LT_999.utilitarios.ManageFile;
import com.LT_999.utilitarios.RetornaUmidade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class LayoutSelecGraos extends Activity {

	private Button btnConfig2;
	private Button btnMedir2;
	private Button btnAux2;

	Gallery gallery;
	ImageView imageView;
	private TextView txtNomeCurva;
	private TextView txtSubnome;
	private TextView txtTemp;
	private TextView txtUmi;

	// Aux tela de imagens
	static final int NOME = 0;
	static final int SUB_NOME = 1;
	static final int PESO = 2;
	static final int DIAL = 3;
	static final int UNIDADE = 4;
	static final int TEMP_MIN = 5;
	static final int TEMP_MAX = 6;
	static final int UMI_MIN = 2;
	static final int UMI_MAX = 3;

	/**
	 * Second argument to returnUmidade.start; the two results are shown as the low and high ends
	 * of the humidity range.
	 */
	static final int DIAL_MIN_CALC = 0;
	static final int DIAL_MAX_CALC = 1;

	ManageFile informsCurvas = new ManageFile(this);
	RetornaUmidade returnUmidade = new RetornaUmidade(this);

	/**
	 * Indexes into ImageAdapter.ThumbsIds, one per curve, in the same order as Curvas, so one
	 * gallery position picks both the picture and the record.
	 */
	ArrayList<Integer> intArray = new ArrayList<Integer>();
	ArrayList<String> Curvas = new ArrayList<String>();
	String[] Parametros = null;
	String paisCurva = null;
	/**
	 * Record to save for the chosen curve: first whatever tipoDeCurva.txt holds, then replaced on
	 * every gallery tap.
	 */
	String info = null;
	/**
	 * Fields of the saved record as split by inicializacao; stays ten nulls when nothing is saved.
	 */
	String[] infors = new String[10];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_selec_graos);

		btnConfig2 = findViewById(R.id.btnConfig2);
		btnMedir2 = findViewById(R.id.btnMedir2);
		btnAux2 = findViewById(R.id.btnAux2);
		gallery = findViewById(R.id.gallery);
		imageView = findViewById(R.id.imageView);
		txtNomeCurva = findViewById(R.id.txtNomeCurva);
		txtSubnome = findViewById(R.id.txtSubnome);
		txtTemp = findViewById(R.id.txtTemp);
		txtUmi = findViewById(R.id.txtUmi);
		defineLogo();

		// Screen width and height are passed to ImageAdapter along with the image indexes.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		final int x = display.getWidth();
		final int y = display.getHeight();

		try {
			paisCurva = informsCurvas.ReadFile("paisCurvaSelecionado.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// getImagens runs even if the country file could not be read; the check below needs both a
		// country and at least one image.
		intArray = informsCurvas.getImagens(paisCurva);

		if (paisCurva != null && intArray.size() != 0) {

			gallery.setAdapter(new ImageAdapter(this, intArray, x, y));

			Curvas = informsCurvas.getCurvas(paisCurva);

			txtSubnome.setText("---");

			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// Both humidity bounds are recomputed from the tapped position on every tap.
					double umi_min = returnUmidade.start(position, DIAL_MIN_CALC,
							paisCurva);
					double umi_max = returnUmidade.start(position, DIAL_MAX_CALC,
							paisCurva);

					imageView
							.setImageResource(ImageAdapter.ThumbsIds[intArray
									.get(position)]);

					// Fields are read with NOME, SUB_NOME, PESO, DIAL, UNIDADE, TEMP_MIN and
					// TEMP_MAX as indexes 0 to 6.
					Parametros = Curvas.get(position).split(";");

					txtNomeCurva.setText(Parametros[NOME].replace("¬", "")
							.replace("@", "").trim());
					txtSubnome.setText(Parametros[SUB_NOME].trim());
					txtTemp.setText(Parametros[TEMP_MIN] + " - "
							+ Parametros[TEMP_MAX] + "°" + Parametros[UNIDADE]);
					// Locale.US formats with a dot so Double.valueOf can parse it; the round trip
					// keeps one decimal, e.g. 12.345 shows as 12.3 and 13 as 13.0.
					txtUmi.setText(Double.valueOf(String.format(Locale.US,
							"%.1f", umi_min))
							+ " - "
							+ Double.valueOf(String
									.format(Locale.US, "%.1f", umi_max))
							+ "%");

					// Saved layout, read back by index in inicializacao: 0 name with only ¬
					// removed, so @ stays; 1 sub-name; 2 PESO; 3 DIAL; 4 and 5 rounded humidity
					// bounds; 6 unit; 7 and 8 temperatures; 9 the ThumbsIds index; 10 the gallery
					// position.
					info = Parametros[NOME].replace("¬", "").trim() + ";"
							+ Parametros[SUB_NOME].trim() + ";"
							+ Parametros[PESO].trim() + ";"
							+ Parametros[DIAL].trim() + ";"
							+ Double.valueOf(String.format(Locale.US, "%.1f",
									umi_min)) + ";"
							+ Double.valueOf(String.format(Locale.US, "%.1f",
									umi_max)) + ";"
							+ Parametros[UNIDADE] + ";"
							+ Parametros[TEMP_MIN] + ";"
							+ Parametros[TEMP_MAX] + ";"
							+ String.valueOf(intArray.get(position)) + ";"
							+ position;

				}
			});

			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					try {
						// Before any gallery tap, info still holds the record loaded by
						// inicializacao and Parametros is null. The saved record is written back
						// unchanged, and the toast falls to the catch branch, which takes the name
						// from infors. With no record saved either, no curve is shown and the tap
						// does nothing.
						if (info == null || info.isEmpty())
							return;
						// Overwrites the saved choice with the last previewed record; nothing is
						// saved until this tap.
						informsCurvas.writeToFile("tipoDeCurva.txt", info);
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.curva_selecionada) + " "
										+ Parametros[NOME].replace("¬", "").replace("@", ""), Toast.LENGTH_LONG)
								.show();
						finish();
					} catch (Exception e) {

						Toast.makeText(
								getApplicationContext(),
								getString(R.string.curva_selecionada) + " "
										+ infors[NOME].replace("¬", "").replace("@", ""), Toast.LENGTH_LONG)
								.show();

						finish();
						e.printStackTrace();
					}
				}
			});

			// Runs after the listeners are set, so the labels start with the saved choice instead
			// of the "---" placeholder until a gallery tap.
			inicializacao();
		} else {
			// No country or no images: a toast and an alert image, with the curve details, icons
			// and selection caption hidden.
			Toast.makeText(getApplicationContext(),
					R.string.error_selec_pais_curva, Toast.LENGTH_SHORT).show();
			imageView.setImageResource(R.drawable.alerta);
			txtNomeCurva.setText(getString(R.string.sem_curva));
			txtSubnome.setVisibility(View.INVISIBLE);
			txtTemp.setVisibility(View.INVISIBLE);
			txtUmi.setVisibility(View.INVISIBLE);

			ImageView imViewDrop = findViewById(R.id.imageViewDrop);
			imViewDrop.setVisibility(View.INVISIBLE);
			ImageView imViewTher = findViewById(R.id.imageViewTher);
			imViewTher.setVisibility(View.INVISIBLE);
			TextView txtSeleCurva = findViewById(R.id.textViewSeleCurva);
			txtSeleCurva.setVisibility(View.INVISIBLE);
		}

		// Opens the configuration screen and finishes this one, so it is not left underneath.
		btnConfig2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					startActivity(new Intent(getBaseContext(),
							LayoutConfig.class));
					finish();

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});

		// Closes the screen without saving; a previewed but untapped curve is discarded.
		btnMedir2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					finish();

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});

		btnAux2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});
	}

	private void texto(String nome_curva) {
		Toast.makeText(getApplicationContext(),
				"Curva selecionada: " + nome_curva, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Restores the saved choice from tipoDeCurva.txt into the image and labels, using field 9 for
	 * the image, 4 and 5 for humidity, 6 for the unit, 7 and 8 for temperatures. An unreadable or
	 * empty file leaves the labels as onCreate set them.
	 */
	private void inicializacao() {
		try {
			info = informsCurvas.ReadFile("tipoDeCurva.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (info != null && !info.isEmpty()) {

			infors = info.split(";");

			imageView.setImageResource(ImageAdapter.ThumbsIds[Integer
					.parseInt(infors[9])]);
			// The @ kept in the saved name is stripped only for display.
			txtNomeCurva.setText(infors[NOME].replace("@", ""));
			txtSubnome.setText(infors[1]);
			txtTemp.setText(infors[7] + " - " + infors[8] + "°" + infors[6]);
			txtUmi.setText(infors[4] + " - " + infors[5] + "%");
		}
	}
	/**
	 * Same nomeBT.txt lookup as on the result screen, applied to btnAux2 with its own ManageFile:
	 * characters 2 and 3 of the text before the first '-' pick one of seventeen indexes, then a
	 * drawable; unknown codes get the logo drawable.
	 */
	private void defineLogo(){
		ManageFile file = new ManageFile(this);
		try {
			String [] nome_bt = file.ReadFile("nomeBT.txt").split("-");
			// A first piece shorter than 4 characters gives no code, so the default logo.
			nome_bt[0] = nome_bt[0].length() < 4 ? "" : nome_bt[0].substring(2,4);
			String logo = nome_bt[0];
			switch(logo){
			case "JD": logo="8";
			break;
			case "CA": logo="2";
			break;
			case "MF": logo="9";
			break;
			case "NH": logo="12";  
			break;
			case "AG": logo="0"; 
			break;
			case "ST": logo="15";
			break;
			case "CH": logo="3";
			break;
			case "FD": logo="5";
			break;
			case "MT": logo="10";
			break;
			case "CN": logo="4";
			break;
			case "GL": logo="6";
			break;
			case "SH": logo="14";
			break;
			case "BR": logo="1";
			break;
			case "GS": logo="7";
			break;
			case "VT": logo="16";
			break;
			case "PI": logo="13";
			break;
			case "MC": logo="11";
			break;
			default: logo="-1";	
			}
			
			
			// The index string is parsed back; -1 from an unknown code falls to the default
			// drawable.
			switch(Integer.valueOf(logo)){
			case 0: btnAux2.setBackgroundResource(R.drawable.agco);
			break;
			case 1: btnAux2.setBackgroundResource(R.drawable.logo);
			break;
			case 2: btnAux2.setBackgroundResource(R.drawable.case_agriculture);
			break;
			case 3: btnAux2.setBackgroundResource(R.drawable.challenger);
			break;
			case 4: btnAux2.setBackgroundResource(R.drawable.cnh);
			break;
			case 5: btnAux2.setBackgroundResource(R.drawable.fendt);
			break;
			case 6: btnAux2.setBackgroundResource(R.drawable.gleaner);
			break;
			case 7: btnAux2.setBackgroundResource(R.drawable.gsi);
			break;
			case 8: btnAux2.setBackgroundResource(R.drawable.john_deere);
			break;
			case 9: btnAux2.setBackgroundResource(R.drawable.massey);
			break;
			case 10: btnAux2.setBackgroundResource(R.drawable.motomco);
			break;
			case 11: btnAux2.setBackgroundResource(R.drawable.mtc);
			break;
			case 12: btnAux2.setBackgroundResource(R.drawable.new_holland);
			break;
			case 13: btnAux2.setBackgroundResource(R.drawable.pioneer);
			break;
			case 14: btnAux2.setBackgroundResource(R.drawable.shore);
			break;
			case 15: btnAux2.setBackgroundResource(R.drawable.steyr);
			break;
			case 16: btnAux2.setBackgroundResource(R.drawable.valtra);
			break;
			default: btnAux2.setBackgroundResource(R.drawable.logo);
			}
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

}
