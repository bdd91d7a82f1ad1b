/*
 * Screen where the user picks a grain group; the choice is passed on to the selection screen.
 * onCreate binds the buttons and sets the logo on btnAux5 from a stored device name. It then reads
 * the curve type from the launching Intent and wires the click listeners. Each of the eight group
 * buttons starts LayoutSelecao with a group name and the curve type received here. Two other
 * buttons leave for other screens and close this one, and onResume and the Aux5 button both reset
 * the grain labels from string resources.
 */
package com.LT_999.layouts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.Belvirix.R;
import com.LT_999.utilitarios.ManageFile;

import java.io.IOException;

public class LayoutGrupos extends Activity {
    private Button btnArroz;
    private Button btnFeijao;
    private Button btnGirassol;
    private Button btnSoja;
    private Button btnTrigo;
    private Button btnMilho;
    private Button btnOutros;
    private Button btnCustom;
    private Button btnLupa5;
    private Button btnConfig5;
    private Button btnAux5;
    /**
     * Curve type from the launching Intent. It stays null when no extras arrive or the "TipoCurva"
     * key is absent. Every group button forwards it unchanged, so the next screen gets the same
     * value, null included.
     */
    String tipoCurva = null;

    //Nome do programa: LayoutGrupos
    //Função: Selecionar o grupo de grãos
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView below; the platform throws
        // if a window feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_grupos);
        ///////////////Associar os botoes da tela àas variaveis
        btnArroz = findViewById(R.id.btnArroz);
        btnFeijao = findViewById(R.id.btnFeijao);
        btnGirassol = findViewById(R.id.btnGirassol);
        btnSoja = findViewById(R.id.btnSoja);
        btnTrigo = findViewById(R.id.btnTrigo);
        btnMilho = findViewById(R.id.btnMilho);
        btnOutros = findViewById(R.id.btnOutros);
        btnCustom = findViewById(R.id.btnCustom);
        btnLupa5 = findViewById(R.id.btnLupa5);
        btnConfig5 = findViewById(R.id.btnConfig5);
        btnAux5 = findViewById(R.id.btnAux5);
        // defineLogo writes to btnAux5, so it must run after the findViewById calls above; called
        // earlier, it would find that field still null.
        defineLogo();

        //Lendo o argumento passado para esta tela
        Intent intencao = getIntent();
        // getExtras returns null when the Intent carries no extras, for example when this screen
        // is opened without arguments; the check then leaves tipoCurva at null.
        Bundle params = intencao.getExtras();
        if(params!=null) {
            tipoCurva = params.getString("TipoCurva");
            // Briefly shows the received curve type to the user; nothing else depends on this
            // toast.
            Toast.makeText(getApplicationContext(), tipoCurva, Toast.LENGTH_SHORT).show();
        }
        ///////////////////Se clicar no botao de arroz///////////////////////////////
        btnArroz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each group listener builds a fresh Bundle with "Grupo" set to a fixed name, here
                // "Arroz", plus the curve type. It then starts LayoutSelecao without finishing
                // this activity, so Back returns here and onResume runs again. tipoCurva is read
                // from the field at click time, not copied when the listener is created.
                Intent intencao = new Intent(v.getContext(), LayoutSelecao.class);
                Bundle parametro = new Bundle();
                parametro.putString("Grupo", "Arroz");
                parametro.putString("TipoCurva", tipoCurva);
                intencao.putExtras(parametro);
                startActivity(intencao);
            }
        });
        ///////////////Se clicar no botão de Feijao
        btnFeijao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the rice button; only the "Grupo" value changes, and the same
                // holds for the next five buttons.
                Intent intencao = new Intent(v.getContext(), LayoutSelecao.class);
                Bundle parametro = new Bundle();
                parametro.putString("Grupo", "Feijao");
                parametro.putString("TipoCurva", tipoCurva);
                intencao.putExtras(parametro);
                startActivity(intencao);
            }
        });
        ///////////////Se clicar no botão de Girassol
        btnGirassol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencao = new Intent(v.getContext(), LayoutSelecao.class);
                Bundle parametro = new Bundle();
                parametro.putString("Grupo", "Girassol");
                parametro.putString("TipoCurva", tipoCurva);
                intencao.putExtras(parametro);
                startActivity(intencao);
            }
        });
        ///////////////Se clicar no botão de Soja
        btnSoja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencao = new Intent(v.getContext(), LayoutSelecao.class);
                Bundle parametro = new Bundle();
                parametro.putString("Grupo", "Soja");
                parametro.putString("TipoCurva", tipoCurva);
                intencao.putExtras(parametro);
                startActivity(intencao);
            }
        });
        ///////////////Se clicar no botão de Trigo
        btnTrigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencao = new Intent(v.getContext(), LayoutSelecao.class);
                Bundle parametro = new Bundle();
                parametro.putString("Grupo", "Trigo");
                parametro.putString("TipoCurva", tipoCurva);
                intencao.putExtras(parametro);
                startActivity(intencao);
            }
        });
        ///////////////Se clicar no botao de Milho
        btnMilho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencao = new Intent(v.getContext(), LayoutSelecao.class);
                Bundle parametro = new Bundle();
                parametro.putString("Grupo", "Milho");
                parametro.putString("TipoCurva", tipoCurva);
                intencao.putExtras(parametro);
                startActivity(intencao);
            }
        });
        ///////////////Se clicar no botão de Outros
        btnOutros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencao = new Intent(v.getContext(), LayoutSelecao.class);
                Bundle parametro = new Bundle();
                parametro.putString("Grupo", "Outros");
                parametro.putString("TipoCurva", tipoCurva);
                intencao.putExtras(parametro);
                startActivity(intencao);

            }
        });
        ///////////Se clicar no botão de cultivar customizado
        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencao = new Intent(v.getContext(), LayoutSelecao.class);
                Bundle parametro = new Bundle();
                // Custom goes down the same LayoutSelecao path as the grain groups; here only the
                // "Grupo" string tells it apart.
                parametro.putString("Grupo", "Custom");
                parametro.putString("TipoCurva", tipoCurva);
                intencao.putExtras(parametro);
                startActivity(intencao);
            }
        });
        ///////////////////Se clicar no botao Aux5////////////////////
        btnAux5.setOnClickListener(new View.OnClickListener() {
            //Redefine os dizeres dos botões
            @Override
            public void onClick(View v) {
                // Restores the six grain labels, the same set onResume applies; the Outros and
                // Custom buttons keep their text. setText with a resource id shows the same string
                // as setText(getString(id)), so both forms used here behave alike.
                btnArroz.setText(getString(R.string.g_arroz));
                btnFeijao.setText(getString(R.string.g_feijao));
                btnGirassol.setText(getString(R.string.g_girassol));
                btnSoja.setText(getString(R.string.g_soja));
                btnTrigo.setText(R.string.g_trigo);
                btnMilho.setText(R.string.g_milho);
            }
        });
        btnLupa5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both Lupa and Config start their screen and then finish this one, so Back from
                // there does not come back to this screen; returning needs a new launch, which
                // reads the Intent extras again.
                startActivity(new Intent(getBaseContext(), LayoutSelecGraos.class));
                finish();
            }
        });
        btnConfig5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), LayoutConfig.class));
                finish();
            }
        });
    }
    /**
     * Runs each time the screen comes to the front, including after Back from LayoutSelecao, and
     * puts the six grain labels back to their resource strings.
     */
    protected void onResume() {
        btnArroz.setText(getString(R.string.g_arroz));
        btnFeijao.setText(getString(R.string.g_feijao));
        btnGirassol.setText(getString(R.string.g_girassol));
        btnSoja.setText(getString(R.string.g_soja));
        btnTrigo.setText(R.string.g_trigo);
        btnMilho.setText(R.string.g_milho);
        super.onResume();
    }
    //Função: Define o logo do Fabricante na tela principal
    private void defineLogo(){
        // Set by the first switch and read by the second; every path through the first switch
        // assigns it before use.
        int indiceLogo;
        ManageFile manageFile = new ManageFile(this);
        String nomeDispositivo;
        String[] siglaFabricante;
        //Lendo o texto escrito no arqivo
        try {
            // Reads the stored device name. If ReadFile throws IOException, the catch at the end
            // only prints the trace, and btnAux5 keeps the background defined in the layout.
            nomeDispositivo = manageFile.ReadFile("nomeBT.txt");
            // Without a hyphen, split returns the whole text as its only element, so index 0 is
            // always present. An empty text gives one empty element, which the length check below
            // turns into the default case.
            siglaFabricante = nomeDispositivo.split("-");
            // Keeps only the third and fourth characters of the text before the first hyphen, so
            // "XYAB-123" gives "AB". A text shorter than four characters gives no code, so the
            // default logo.
            siglaFabricante[0] = siglaFabricante[0].length() < 4 ? "" : siglaFabricante[0].substring(2,4);
            //Muda para o logotipo do fabricante
            switch (siglaFabricante[0]) {
                case "AG":
                    indiceLogo = 0;
                    break;
                case "BR":
                    indiceLogo = 1;
                    break;
                case "CA":
                    indiceLogo = 2;
                    break;
                case "CH":
                    indiceLogo = 3;
                    break;
                case "CN":
                    indiceLogo = 4;
                    break;
                case "FD":
                    indiceLogo = 5;
                    break;
                case "GL":
                    indiceLogo = 6;
                    break;
                case "GS":
                    indiceLogo = 7;
                    break;
                case "JD":
                    indiceLogo = 8;
                    break;
                case "MF":
                    indiceLogo = 9;
                    break;
                case "MT":
                    indiceLogo = 10;
                    break;
                case "MC":
                    indiceLogo = 11;
                    break;
                case "NH":
                    indiceLogo = 12;
                    break;
                case "PI":
                    indiceLogo = 13;
                    break;
                case "SH":
                    indiceLogo = 14;
                    break;
                case "ST":
                    indiceLogo = 15;
                    break;
                case "VT":
                    indiceLogo = 16;
                    break;
                default:
                    indiceLogo = -1;
                    break;
            }
            // Turns the index into a drawable for btnAux5. Index 1 (code "BR") and the default
            // (-1) both use R.drawable.logo, so an unknown code looks the same as "BR". Example: a
            // name "12GS-7" keeps "GS", which gives index 7 and the drawable set in case 7.
            switch (indiceLogo) {
                case 0:
                    btnAux5.setBackgroundResource(R.drawable.agco);
                    break;
                case 1:
                    btnAux5.setBackgroundResource(R.drawable.logo);
                    break;
                case 2:
                    btnAux5.setBackgroundResource(R.drawable.case_agriculture);
                    break;
                case 3:
                    btnAux5.setBackgroundResource(R.drawable.challenger);
                    break;
                case 4:
                    btnAux5.setBackgroundResource(R.drawable.cnh);
                    break;
                case 5:
                    btnAux5.setBackgroundResource(R.drawable.fendt);
                    break;
                case 6:
                    btnAux5.setBackgroundResource(R.drawable.gleaner);
                    break;
                case 7:
                    btnAux5.setBackgroundResource(R.drawable.gsi);
                    break;
                case 8:
                    btnAux5.setBackgroundResource(R.drawable.john_deere);
                    break;
                case 9:
                    btnAux5.setBackgroundResource(R.drawable.massey);
                    break;
                case 10:
                    btnAux5.setBackgroundResource(R.drawable.motomco);
                    break;
                case 11:
                    btnAux5.setBackgroundResource(R.drawable.mtc);
                    break;
                case 12:
                    btnAux5.setBackgroundResource(R.drawable.new_holland);
                    break;
                case 13:
                    btnAux5.setBackgroundResource(R.drawable.pioneer);
                    break;
                case 14:
                    btnAux5.setBackgroundResource(R.drawable.shore);
                    break;
                case 15:
                    btnAux5.setBackgroundResource(R.drawable.steyr);
                    break;
                case 16:
                    btnAux5.setBackgroundResource(R.drawable.valtra);
                    break;
                default:
                    btnAux5.setBackgroundResource(R.drawable.logo);
                    break;
            }
        } catch (IOException e) {
            // Only logs the failure; onCreate goes on to wire the listeners, so the screen still
            // works, just without a logo change.
            e.printStackTrace();
        }
    }
}
