/*
 * Lists every raw resource bundled with the app as a named curve and records the one the user
 * taps. Each entry's display name comes from rename, which maps known raw file names to string
 * resources and anything else to "erro". A tap opens LayoutGrupos with that display name under
 * "TipoCurva". When the choice differs from the one saved in paisCurvaSelecionado.txt, the tap
 * empties tipoDeCurva.txt and saves the new choice, then closes this screen.
 */
package com.LT_999.layouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Belvirix.R;
import com.LT_999.utilitarios.ManageFile;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class LayoutCurvas extends Activity {
	private Button btnLupa7, btnMedir7, btnAux7;
	private TextView txtCurvas;
	String nome;
	/**
	 * Slot k holds the raw name of the k-th field read, starting at slot 1, because index.size()
	 * is taken after each add.
	 */
	String[] nomeCurvas = new String[20];
	private static final String TAG = ManageFile.class.getName();
	final ManageFile ReadWrite = new ManageFile(this);

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// ****Trecho do programa para configurar uma activity fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_curvas);
		btnLupa7 = findViewById(R.id.btnLupa7);
		btnMedir7 = findViewById(R.id.btnMedir7);
		btnAux7 = findViewById(R.id.btnAux7);
		txtCurvas = findViewById(R.id.textViewSelecionaCurva);

		txtCurvas.setText(R.string.seleciona_curva);

		defineLogo();


		ListView listaCurvas = findViewById(R.id.listViewCurvas);

		// data
		final ArrayList<Integer> index = new ArrayList<>();
		final ArrayList<String> list = new ArrayList<>();

		//pega as curvas da base de dados
		// Reads every public field of R.raw. Each value is a resource id, and each field name is
		// the raw file name without its extension.
		Field[] fields = R.raw.class.getFields();

		for (Field f : fields) {
			try {
				// getInt(null) works because R.raw fields are static ints. index and list grow
				// together, so a list position matches the same position in index.
				index.add(f.getInt(null));
				nomeCurvas[index.size()] = f.getName();
				// A raw name with no branch in rename still gets a row, shown as "erro".
				list.add(rename(nomeCurvas[index.size()]));

			} catch (IllegalArgumentException | IllegalAccessException ignored) {
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		listaCurvas.setAdapter(adapter);

		listaCurvas.setDividerHeight(1);

		listaCurvas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The localised display name, not the raw file name, is what gets passed on and
				// saved. For example, raw "brasil" is passed as getString(R.string.brasil).
				nome = list.get(position);
				Intent intencao = new Intent(view.getContext(), LayoutGrupos.class);
				Bundle TipoCurva = new Bundle();

				TipoCurva.putString("TipoCurva", nome);
				intencao.putExtras(TipoCurva);

				startActivity(intencao);

				Toast.makeText(getApplicationContext(), nome, Toast.LENGTH_SHORT).show();

                // Stays empty if the read fails, which then counts as a different choice and
                // triggers the reset.
                String paisCurva = "";
                try {
                    paisCurva = ReadWrite.ReadFile("paisCurvaSelecionado.txt");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // For example, tapping the entry shown as X while the file holds "X.txt" skips the
                // reset. Any other stored text clears tipoDeCurva.txt and stores "X.txt".
                if (!paisCurva.equals(nome+".txt")){
					try {
						// MODE_PRIVATE replaces any existing content, so writing "" leaves
						// tipoDeCurva.txt empty. This file is written directly rather than through
						// ManageFile.
						OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("tipoDeCurva.txt", Context.MODE_PRIVATE));
						outputStreamWriter.write("");
						outputStreamWriter.close();
					}
					catch (IOException e) {
						Log.e(TAG, "Erro para escrever aquivo: " + e.toString());
					}
					ReadWrite.writeToFile("paisCurvaSelecionado.txt", nome + ".txt");
				}
				// Closing after starting LayoutGrupos means pressing back there skips this list.
				finish();

			}
		});

		btnMedir7.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnLupa7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(getBaseContext(), LayoutSelecGraos.class));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Compares names exactly, so a newly added raw file needs its own branch here or it is listed
	 * as "erro".
	 */
	private String rename(String nome) {
		String renomeado;

		if (nome.equals("argentina")) {
			renomeado = getString(R.string.argentina);
		} else if (nome.equals("bolivia")) {
			renomeado = getString(R.string.bolivia);

		} else if (nome.equals("brasil")) {
			renomeado = getString(R.string.brasil);
		} else if (nome.equals("cgc_1200d_ale")) {
			renomeado = getString(R.string.cgc_ale);
		} else if (nome.equals("cgc_1200d_eng")) {
			renomeado = getString(R.string.cgc_eng);
		} else if (nome.equals("cgc_1200d_fre")) {
			renomeado = getString(R.string.cgc_fre);
		} else if (nome.equals("cgc_1200d_ita")) {
			renomeado = getString(R.string.cgc_ita);
		} else if (nome.equals("espanhol_geral")) {
			renomeado = getString(R.string.esp_geral);
		} else if (nome.equals("spanish")) {
			renomeado = getString(R.string.spanish);
		} else if (nome.equals("us_ntep")) {
			renomeado = getString(R.string.us_ntep);
		} else if (nome.equals("usa")) {
			renomeado = getString(R.string.usa);
		} else if (nome.equals("cgc_1200d_eng2")) {
			renomeado = getString(R.string.cgc_eng2);
		} else if (nome.equals("cgc_1200d_fre2")) {
			renomeado = getString(R.string.cgc_fre2);
		} else {
			renomeado = "erro";
		}
		return renomeado;

	}

	/**
	 * Uses the same rule as the settings screen: the two characters after the first two, taken
	 * from the text before the first "-" in nomeBT.txt, pick btnAux7's image. Text shorter than
	 * four characters or an unknown code gives the generic logo.
	 */
	private void defineLogo() {
		try {
			String[] str = ReadWrite.ReadFile("nomeBT.txt").split("-");
			str[0] = str[0].length() < 4 ? "" : str[0].substring(2, 4);

			switch (str[0]) {
				case "AG":
					btnAux7.setBackgroundResource(R.drawable.agco);
					break;
				case "CA":
					btnAux7.setBackgroundResource(R.drawable.case_agriculture);
					break;
				case "NH":
					btnAux7.setBackgroundResource(R.drawable.new_holland);
					break;
				case "MF":
					btnAux7.setBackgroundResource(R.drawable.massey);
					break;
				case "CH":
					btnAux7.setBackgroundResource(R.drawable.challenger);
					break;
				case "JD":
					btnAux7.setBackgroundResource(R.drawable.john_deere);
					break;
				case "CN":
					btnAux7.setBackgroundResource(R.drawable.cnh);
					break;
				case "SH":
					btnAux7.setBackgroundResource(R.drawable.shore);
					break;
				case "GS":
					btnAux7.setBackgroundResource(R.drawable.gsi);
					break;
				case "PI":
					btnAux7.setBackgroundResource(R.drawable.pioneer);
					break;
				case "FD":
					btnAux7.setBackgroundResource(R.drawable.fendt);
					break;
				case "ST":
					btnAux7.setBackgroundResource(R.drawable.steyr);
					break;
				case "MC":
					btnAux7.setBackgroundResource(R.drawable.mtc);
					break;
				case "VT":
					btnAux7.setBackgroundResource(R.drawable.valtra);
					break;
				case "GL":
					btnAux7.setBackgroundResource(R.drawable.gleaner);
					break;
				case "MT":
					btnAux7.setBackgroundResource(R.drawable.motomco);
					break;
				case "BR":
					btnAux7.setBackgroundResource(R.drawable.logo);
					break;
				default:
					btnAux7.setBackgroundResource(R.drawable.logo);
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
