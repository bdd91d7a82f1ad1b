/*
 * Lets the user choose which curves of one curve set are active and saves that choice. The set
 * named by the TipoCurva extra is read from a private text file "<TipoCurva>.txt". If that file is
 * absent, it is first copied there from a bundled raw resource. The file holds 44-line records:
 * the first line is the name, the second the subtitle and the 28th the group code, and only
 * records whose code matches the one mapped from the Grupo extra are listed. A trailing ¬ on a
 * name marks it selected. The checkboxes, buttons and row clicks keep that marker in NomeCurvas in
 * step, and Save writes the markers back into the file and returns the checked row texts.
 */
package com.LT_999.layouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.Belvirix.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutSelecao extends Activity {

    private Button buttonAllSelect, buttonNothingSelect, buttonSave;
    /**
     * Texts of the checked rows, rebuilt on each Save and returned under the "status" key.
     */
    ArrayList<String> stateList;
    String tipoCurva;
    /**
     * Group code "1" to "8" compared with each record's 28th line. It stays null when Grupo
     * matches none of the eight names, and then no record passes the filter.
     */
    String GRUPO = null;
    /**
     * Every line of the curve file in order, with the first cont entries in use; it holds up to
     * 20000 lines.
     */
    String[] Curvas = new String[20000];
    /**
     * Names of the records that passed the group filter, packed from index 0. The first null ends
     * the list, and every loop over it stops there. Index i is list row i and matches
     * SubTitleCurva[i].
     */
    String[] NomeCurvas = new String[1000];
    String[] SubTitleCurva = new String[1000];
    int cont = 0;
    /**
     * contPosicao is the line index inside the current 44-line record; contCurvas and
     * contCurvaItem are the next free slots in NomeCurvas and SubTitleCurva.
     */
    int contPosicao = 0;
    int contCurvas = 0;
    int contCurvaItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_selecao);

        buttonAllSelect = findViewById(R.id.buttonAllSelect);
        buttonNothingSelect = findViewById(R.id.buttonNothingSelect);
        buttonSave = findViewById(R.id.buttonSave);

        Intent intencao = getIntent();
        Bundle params = intencao.getExtras();
        if(params !=null){
            // TipoCurva both picks the raw resource below and names the private copy
            // "<TipoCurva>.txt".
            tipoCurva = params.getString("TipoCurva");

            Toast.makeText(getApplicationContext(), tipoCurva, Toast.LENGTH_SHORT).show();
            //pega o grupo para compara com o 28° da linha do arquivo e filtrar
            String Grupo = params.getString("Grupo");

            // For example "Soja" gives "4", so only records whose 28th line is exactly "4" are
            // kept.
            if (Grupo.equals("Arroz"))
                GRUPO = "1";
            else if (Grupo.equals("Feijao"))
                GRUPO = "2";
            else if (Grupo.equals("Milho"))
                GRUPO = "3";
            else if (Grupo.equals("Soja"))
                GRUPO = "4";
            else if (Grupo.equals("Girassol"))
                GRUPO = "5";
            else if (Grupo.equals("Trigo"))
                GRUPO = "6";
            else if (Grupo.equals("Custom"))
                GRUPO = "7";
            else if (Grupo.equals("Outros"))
                GRUPO = "8";
        }


        BufferedReader br = null;
        //confere se os nomes estão salvos
        if(!lerArquivos(tipoCurva)) {
            //leitura da lista de curvas do raw
            if (tipoCurva.equals(getString(R.string.argentina))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.argentina)));
            } else if (tipoCurva.equals(getString(R.string.bolivia))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.bolivia)));
            } else if (tipoCurva.equals(getString(R.string.brasil))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.brasil)));
            } else if (tipoCurva.equals(getString(R.string.cgc_ale))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.cgc_1200d_ale)));
            } else if (tipoCurva.equals(getString(R.string.cgc_eng))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.cgc_1200d_eng)));
            } else if (tipoCurva.equals(getString(R.string.cgc_fre))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.cgc_1200d_fre)));
            } else if (tipoCurva.equals(getString(R.string.cgc_ita))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.cgc_1200d_ita)));
            } else if (tipoCurva.equals(getString(R.string.esp_geral))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.espanhol_geral)));
            } else if (tipoCurva.equals(getString(R.string.spanish))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.spanish)));
            } else if (tipoCurva.equals(getString(R.string.us_ntep))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.us_ntep)));
            } else if (tipoCurva.equals(getString(R.string.usa))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.usa)));
            } else if (tipoCurva.equals(getString(R.string.cgc_eng2))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.cgc_1200d_eng2)));
            } else if (tipoCurva.equals(getString(R.string.cgc_fre2))) {
                br = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.cgc_1200d_fre2)));
            } else {
                Toast.makeText(this, "Erro Curvas", Toast.LENGTH_SHORT).show();
            }

            //Gravar lista de curva em um arquivo apenas na primeira vez que é lida
            // An unknown curve type leaves br null: after its toast the copy is left empty.
            cont = 0;
            try {
                // Stores each raw line and counts it; the null that ends reading lands in
                // Curvas[cont] without being counted.
                while ((Curvas[cont] = br.readLine()) != null)
                    cont++;
                br.close();
                } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The copy is written with CRLF line endings in app-private storage.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(tipoCurva + ".txt", Context.MODE_PRIVATE));

                for (int w = 0; w < cont; w++) {
                    try {
                        outputStreamWriter.write(Curvas[w] + "\r\n");
                    } catch (IOException q) {
                        q.printStackTrace();
                    }
                }
                    outputStreamWriter.close();
                }
                catch (Exception s) {
                    s.printStackTrace();
                }

                // The first lerArquivos call failed before reading anything, so this second call
                // fills NomeCurvas and SubTitleCurva from the fresh copy.
                lerArquivos(tipoCurva);
            }

        //Grava em arquivo o nome do pais da curva que sera editada
            try {
                // Records which file is being edited, as "<TipoCurva>.txt", in
                // paisCurvaSelecionado.txt.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("paisCurvaSelecionado.txt", Context.MODE_PRIVATE));

                    try {

                        outputStreamWriter.write(tipoCurva + ".txt");
                    } catch (IOException q) {
                        q.printStackTrace();
                    }
                    outputStreamWriter.close();
            }
            catch (Exception s) {
                    s.printStackTrace();
            }


        // Basic De/Select Adapter
        final ListView listaCurvas = findViewById(R.id.listViewSelecao);
        ArrayList<String> list = new ArrayList<String>();
        // Row text is the name without ¬ and @, a line break, then the subtitle without @; for
        // example "Soja A¬" with "@x" shows as "Soja A" over "x".
        for(int i = 0; NomeCurvas[i] != null; i++)
            list.add(NomeCurvas[i].replace("\u00AC","").replace("@","")+"\r\n"+SubTitleCurva[i].replace("@",""));

        StableArrayAdapter adapter = new StableArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, list);
        listaCurvas.setAdapter(adapter);
        listaCurvas.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listaCurvas.setItemsCanFocus(false);

        // Marca os itens da lista com ¬ selecionados
        for(int w = 0; NomeCurvas[w] != null; w++) {
            // Restores the checkboxes from the markers stored in the file.
            if((NomeCurvas[w].trim()).contains("\u00AC"))
                listaCurvas.setItemChecked(w, true);
        }

        buttonAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks every row and adds the marker only once, so repeated presses do not stack
                // markers.
                for(int w = 0; NomeCurvas[w] != null;w++) {
                    listaCurvas.setItemChecked(w, true);
                    if(!NomeCurvas[w].contains("\u00AC"))
                        NomeCurvas[w] += "\u00AC";
                }
            }
        });

        buttonNothingSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecks every row and strips the marker from each name.
                for(int w = 0; NomeCurvas[w] != null; w++) {
                    listaCurvas.setItemChecked(w, false);
                    if(NomeCurvas[w].contains("\u00AC"))
                        NomeCurvas[w] = NomeCurvas[w].replace("\u00AC","");
                }
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateList = new ArrayList<String>();
                // The checked-positions array can keep positions whose value is false after
                // unchecking, so only true entries are taken, and keyAt gives the row position.
                SparseBooleanArray status = listaCurvas.getCheckedItemPositions();
                stateList.clear();
                for (int i = 0; i < status.size(); i++) {
                    if (status.valueAt(i) == true)
                        stateList.add((String) listaCurvas.getItemAtPosition(status.keyAt(i)));
                }
                // An empty array means no row was ever checked: the file is still saved, but the
                // activity finishes without setting a result.
                if(status.size()<1) {
                    salvaArquivo();
                    finish();
                }
                else {
                    salvaArquivo();
                    if (stateList != null) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("status", stateList);
                        // The returned strings are the displayed row texts (name and subtitle),
                        // not the raw stored names.
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            }
        });


            listaCurvas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    // The list toggles its own checkbox under CHOICE_MODE_MULTIPLE; this mirrors
                    // the change in the marker, which relies on row position equalling the
                    // NomeCurvas index.
                    if(NomeCurvas[position].contains("\u00AC"))
                        NomeCurvas[position] = NomeCurvas[position].replace("\u00AC","");
                    else
                        NomeCurvas[position] += "\u00AC";
                }
            });

    }

    /**
     * Copies the current markers back into Curvas and rewrites the file. The method walks the
     * lines in order, with saveList as the next name to place. A line equal to that name, once
     * both are trimmed and stripped of ¬, is replaced by the name with its current marker, and
     * saveList advances. For example, NomeCurvas[0] "Soja A¬" turns Curvas[0] "Soja A" into "Soja
     * A¬".
     */
    private void salvaArquivo(){
        int saveList = 0;
        String parametro1;
        String parametro2;

        for(int contador = 0; contador < cont; contador++){
            // Once every name is placed, finish() is requested and the scan stops; the remaining
            // lines stay as they are and the file below is still written.
            if(NomeCurvas[saveList] == null)
            {
                finish();
                break;
            }
            parametro1 = Curvas[contador];
            parametro2 = NomeCurvas[saveList];
            parametro1 = parametro1.trim();
            parametro2 = parametro2.trim();
            parametro1 = parametro1.replace("\u00AC","");
            parametro2 = parametro2.replace("\u00AC","");

            // Matching is by text alone, in order, so each name is placed on the first following
            // line with equal text.
            if((parametro1.trim().replace("\u00AC","")).equals((parametro2.trim()).replace("\u00AC",""))) {
                Curvas[contador] = NomeCurvas[saveList];
                saveList++;
            }
        }
        //Grava em arquivo texto as linhas com os nomes das curvas atualizados.
        try {
            // Writes all cont lines back over the previous copy, in CRLF form.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(tipoCurva + ".txt", Context.MODE_PRIVATE));
            for (int w = 0; w < cont; w++) {
                try {
                    outputStreamWriter.write(Curvas[w] + "\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            outputStreamWriter.close();
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    /**
     * Fills Curvas, NomeCurvas and SubTitleCurva from the private copy. It returns false only when
     * the file is not found; other read errors are printed and it still returns true.
     */
    private boolean lerArquivos(String tipoCurva){
        boolean sucesso = true;
        try {
            InputStream inputStream = openFileInput((tipoCurva + ".txt"));
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(inputStreamReader);

            cont = 0;
            try {
                // contPosicao cycles through 0 to 43, so positions 0 and 1 take each record's name
                // and subtitle.
                while ((Curvas[cont] = br.readLine()) != null) {
                    if (contPosicao == 0) {
                        NomeCurvas[contCurvas] = Curvas[cont];
                        contCurvas++;
                    } else if (contPosicao == 1) {
                        SubTitleCurva[contCurvaItem] = Curvas[cont];
                        contCurvaItem++;
                    }
                    // At the 28th line of a record, a group code other than GRUPO removes the name
                    // and subtitle just stored and steps both counters back. The next record then
                    // reuses that slot, which keeps the arrays packed; for example, with GRUPO "4"
                    // a record whose line reads "2" is dropped.
                    if (contPosicao == 27) {
                        if (!Curvas[cont].equals(GRUPO)) {
                            NomeCurvas[contCurvas - 1] = null;
                            SubTitleCurva[contCurvaItem - 1] = null;
                            contCurvas = contCurvas - 1;
                            contCurvaItem = contCurvaItem - 1;
                        }
                    }
                    contPosicao++;
                    if (contPosicao == 44) {
                        contPosicao = 0;
                    }
                    cont++;
                }
            }catch (IOException e) {
                e.printStackTrace();
            } finally {
               try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sucesso = false;
        }

        return sucesso;
    }

    /**
     * Gives each row the ID of its index in the initial list, looked up by row text. Rows with the
     * same text share the ID of the last such row, since later puts overwrite earlier ones.
     */
    private class StableArrayAdapter extends ArrayAdapter<String> {
        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

        public StableArrayAdapter(Context context, int textViewResourceId,
                                  List<String> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }

        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            // Reports IDs as stable, so the list can keep checked state keyed by these IDs.
            return true;
        }

    }
    }
