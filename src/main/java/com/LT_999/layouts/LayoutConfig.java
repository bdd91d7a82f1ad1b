/*
 * A settings screen that shows the current choices stored through ManageFile and lets the user
 * change some of them. On create it reads media.txt, ph.txt and nomeBT.txt to pick button images,
 * and it shows a battery level passed in the starting Intent under "nivelBat". The media button
 * switches media.txt between two texts. The pH button opens LayoutTipoPH, and onResume rereads
 * ph.txt so the pH image follows the stored value on return. The grupos, lupa and historico
 * buttons open LayoutCurvas, LayoutSelecGraos or LayoutLogs and close this screen, while the medir
 * button only closes it.
 */
package com.LT_999.layouts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Belvirix.R;
import com.LT_999.utilitarios.ManageFile;

import java.io.IOException;

public class LayoutConfig extends Activity {

    private Button btnMedir3, btnLupa3, btnAux3, btnMedia, btnGrupos, btnPh, btnBateria,btnHistorico;
    private TextView textViewConfig;
    String nivelBat;
    ManageFile ReadWrite = new ManageFile(this);
    /**
     * Holds the opposite of what media.txt says: false when the file reads "Com Media", true
     * otherwise, so the next click writes the other value.
     */
    private boolean media = false;

    /**
     * Objeto destinado a inicialização de componentes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView, or the framework throws.
        // Together with FLAG_FULLSCREEN it hides the title and status bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_config);

        btnMedir3 = findViewById(R.id.btnMedir3);
        btnLupa3 = findViewById(R.id.btnLupa3);
        btnAux3 = findViewById(R.id.btnAux3);
        btnMedia = findViewById(R.id.btnMedia);
        btnGrupos = findViewById(R.id.btnGrupos);
        btnPh = findViewById(R.id.btnPh);
        btnBateria = findViewById(R.id.btnBateria);
        btnHistorico = findViewById(R.id.btnHistorico);
        textViewConfig = findViewById(R.id.textViewConfig);


        // nomeBT.txt holds the device name that DialogoSelecao saves when a device is picked from
        // its list.
        defineLogo();
        try {
            // Any content other than exactly "Com Media" sets media true and shows the plain icon.
            // An IOException leaves media at its false default and keeps the layout's image.
            if (ReadWrite.ReadFile("media.txt").equals("Com Media")) {
                media = false;
                btnMedia.setBackgroundResource(R.drawable.iconemediagots);
            } else {
                media = true;
                btnMedia.setBackgroundResource(R.drawable.iconemedia);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Each branch reads ph.txt again. If none of the four texts match, btnPh keeps the
            // image from the layout.
            if (ReadWrite.ReadFile("ph.txt").equals("LbAbu")) {
                btnPh.setBackgroundResource(R.drawable.lbabu);

            } else if (ReadWrite.ReadFile("ph.txt").equals("Kghl")) {
                btnPh.setBackgroundResource(R.drawable.kghl);

            } else if (ReadWrite.ReadFile("ph.txt").equals("Lbbu")) {
                btnPh.setBackgroundResource(R.drawable.lbbu);

            } else if (ReadWrite.ReadFile("ph.txt").equals("Lbwbu")) {
                btnPh.setBackgroundResource(R.drawable.lbwbu);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        Bundle params = intent.getExtras();
        // Without extras, nivelBat becomes "-", which is not displayed, and the battery button
        // keeps its layout text and image.
        if (params != null) {
            nivelBat = params.getString("nivelBat");
            try {
                // Keeps only the digits and divides by 10. For example, "512" gives 51 and bat3,
                // "905" gives 90 and bat5, and any result below 10 falls to bat1; a decimal point
                // such as in "5.12" is simply dropped, giving 512. No digits, too many digits for
                // an int, or a missing "nivelBat" extra (null before replaceAll) all throw and end
                // in the Error toast.
                int myNum = Integer.parseInt(nivelBat.replaceAll("[\\D]", ""));
                myNum = myNum / 10;
                if (myNum >= 10 && myNum <= 20)
                    btnBateria.setBackgroundResource(R.drawable.bat1);
                else if (myNum > 20 && myNum <= 40)
                    btnBateria.setBackgroundResource(R.drawable.bat2);
                else if (myNum > 40 && myNum <= 60)
                    btnBateria.setBackgroundResource(R.drawable.bat3);
                else if (myNum > 60 && myNum <= 80)
                    btnBateria.setBackgroundResource(R.drawable.bat4);
                else if (myNum > 80)
                    btnBateria.setBackgroundResource(R.drawable.bat5);
                else
                    btnBateria.setBackgroundResource(R.drawable.bat1);
                // Reached only when parsing succeeded, so the text stays unchanged after an error.
                btnBateria.setText(nivelBat);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error",
                        Toast.LENGTH_SHORT).show();
            }
        } else
            nivelBat = "-";

        btnMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the value media pointed to, then flips the flag, so the file, the icon
                // and the flag change together.
                if (media) {
                    ReadWrite.writeToFile("media.txt", "Com Media");
                    btnMedia.setBackgroundResource(R.drawable.iconemediagots);
                    btnMedia.setText(getString(R.string.media));
                    media = false;
                } else {
                    ReadWrite.writeToFile("media.txt", "Sem Media");
                    btnMedia.setBackgroundResource(R.drawable.iconemedia);
                    btnMedia.setText(getString(R.string.media));
                    media = true;
                }
            }
        });

        btnGrupos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(getBaseContext(), LayoutCurvas.class));
                    // Calling finish() after startActivity takes this screen off the back stack,
                    // so pressing back in LayoutCurvas does not return here.
                    finish();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // No finish() here: this screen stays underneath, and onResume refreshes the
                    // pH image when the user comes back.
                    startActivity(new Intent(getBaseContext(), LayoutTipoPH.class));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnBateria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnMedir3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnLupa3.setOnClickListener(new View.OnClickListener() {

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

        btnAux3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        btnHistorico.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    startActivity(new Intent(getBaseContext(),LayoutLogs.class));
                    finish();
                } catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Error",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so a change to ph.txt made while it was
        // in the background shows up.
        textViewConfig.setText(getString(R.string.config));
        try {
            if (ReadWrite.ReadFile("ph.txt").equals("LbAbu")) {
                btnPh.setBackgroundResource(R.drawable.lbabu);

            } else if (ReadWrite.ReadFile("ph.txt").equals("Kghl")) {
                btnPh.setBackgroundResource(R.drawable.kghl);

            } else if (ReadWrite.ReadFile("ph.txt").equals("Lbbu")) {
                btnPh.setBackgroundResource(R.drawable.lbbu);

            } else if (ReadWrite.ReadFile("ph.txt").equals("Lbwbu")) {
                btnPh.setBackgroundResource(R.drawable.lbwbu);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The logo code is characters 2–3 of the text before the first "-" in nomeBT.txt: "XXAG-1"
     * gives "AG". Text shorter than 4 characters gives no code, so the default logo.
     */
    private void defineLogo() {
        try {
            // If the text has no "-", split returns it whole as str[0], so the prefix rule still
            // applies to the full name.
            String[] str = ReadWrite.ReadFile("nomeBT.txt").split("-");
            str[0] = str[0].length() < 4 ? "" : str[0].substring(2, 4);
            // Codes are compared case-sensitively. "BR", an unknown code and the empty code all
            // show the generic logo.
            switch (str[0]) {
                case "AG":
                    btnAux3.setBackgroundResource(R.drawable.agco);
                    break;
                case "CA":
                    btnAux3.setBackgroundResource(R.drawable.case_agriculture);
                    break;
                case "NH":
                    btnAux3.setBackgroundResource(R.drawable.new_holland);
                    break;
                case "MF":
                    btnAux3.setBackgroundResource(R.drawable.massey);
                    break;
                case "CH":
                    btnAux3.setBackgroundResource(R.drawable.challenger);
                    break;
                case "JD":
                    btnAux3.setBackgroundResource(R.drawable.john_deere);
                    break;
                case "CN":
                    btnAux3.setBackgroundResource(R.drawable.cnh);
                    break;
                case "SH":
                    btnAux3.setBackgroundResource(R.drawable.shore);
                    break;
                case "GS":
                    btnAux3.setBackgroundResource(R.drawable.gsi);
                    break;
                case "PI":
                    btnAux3.setBackgroundResource(R.drawable.pioneer);
                    break;
                case "FD":
                    btnAux3.setBackgroundResource(R.drawable.fendt);
                    break;
                case "ST":
                    btnAux3.setBackgroundResource(R.drawable.steyr);
                    break;
                case "MC":
                    btnAux3.setBackgroundResource(R.drawable.mtc);
                    break;
                case "VT":
                    btnAux3.setBackgroundResource(R.drawable.valtra);
                    break;
                case "GL":
                    btnAux3.setBackgroundResource(R.drawable.gleaner);
                    break;
                case "MT":
                    btnAux3.setBackgroundResource(R.drawable.motomco);
                    break;
                case "BR":
                    btnAux3.setBackgroundResource(R.drawable.logo);
                    break;
                default:
                    btnAux3.setBackgroundResource(R.drawable.logo);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
