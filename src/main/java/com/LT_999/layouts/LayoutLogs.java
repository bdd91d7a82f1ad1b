/*
 * Shows stored measurement records one at a time, read from logs.txt, where records are separated
 * by "¬" and fields by ";". onCreate loads and splits the file, shows record 0 in the text views,
 * and builds a row of dot images through ImageAdapter. The list intArray backs those dots: 0 marks
 * the current record and 1 marks every other record. Previous and Next move the shared index with
 * wrap-around, rebuild intArray, redraw the dots through atualizaIndicador and show the record at
 * index. Share sends the shown text with a screenshot, and defineLogo sets the header logo from a
 * code in nomeBT.txt.
 */
package com.LT_999.layouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Belvirix.R;
import com.LT_999.utilitarios.ManageFile;

import java.io.IOException;
import java.util.ArrayList;

public class LayoutLogs extends Activity {
    // defining Objects
    private Button     btnConf;
    private Button     btnAuxLogs;
    private Button     btnShare;
    private Button     btnPrevious;
    private Button     btnNext;
    private TextView   txtNomeCurvaHist;
    private TextView   txtUmidadeHist;
    private TextView   txtTemperaturaHist;
    private TextView   txtPhHist;
    private TextView   txtModelHist;
    private TextView   txtSerialHist;
    private TextView   txtDateHist;
    public  ImageView  image;
    Gallery            galleryHist;
    /**
     * Built from the activity at field initialisation, so it exists before onCreate reads either
     * file.
     */
    ManageFile         ReadWrite = new ManageFile(this);
    /**
     * Stays "" when reading logs.txt fails, which sends onCreate into the no-results branch.
     */
    String logs = "";
    /**
     * Number of records after splitting. split drops trailing empty strings, so a final "¬" adds
     * no record.
     */
    int    tamVet     = 0;
    /**
     * Position of the shown record in historico, kept in 0..tamVet-1 by the wrap-around in the
     * Previous and Next listeners.
     */
    int    index 	  = 0;
    String[] historico;
    String[] valores;
    /**
     * One entry per record, used as an index into ImageAdapter.ThumbsIds: 0 picks the "on" circle
     * for the current record and 1 the "off" circle. The adapter holds this same list, not a copy.
     */
    ArrayList<Integer>  intArray = new ArrayList<>();
    /**
     * Display width and height in pixels, passed to each new ImageAdapter to scale the dots.
     */
    int x,y;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Full Screen
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_logs);

        // combining Objects
        btnConf          = findViewById(R.id.btnConfLogs);
        btnShare         = findViewById(R.id.btnShareLogs);
        btnPrevious	     = findViewById(R.id.btnLeft);
        btnNext 	     = findViewById(R.id.btnRight);
        btnAuxLogs       = findViewById(R.id.btnAuxLogs);
        txtNomeCurvaHist = findViewById(R.id.txtNomeCurvaHist);
        txtTemperaturaHist = findViewById(R.id.txtTemperaturaHist);
        txtUmidadeHist     = findViewById(R.id.txtUmidadeHist);
        txtPhHist          = findViewById(R.id.txtPhHist);
        txtModelHist       = findViewById(R.id.txtModelHist);
        txtSerialHist      = findViewById(R.id.txtSerialHist);
        txtDateHist        = findViewById(R.id.txtDateHist);
        galleryHist        = findViewById(R.id.galleryHist);

        // Runs before the log file is read, so the logo is set even when there are no records.
        defineLogo();

        try {
            // An IOException leaves historico null and logs empty. The empty check below then
            // keeps historico from being used.
            logs = ReadWrite.ReadFile("logs.txt");
            historico = logs.split("¬");
            tamVet = historico.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        //Montando a tabela
        if(logs.equals("")){
            txtNomeCurvaHist.setText(getString(R.string.semResultados));
            txtUmidadeHist.setText("");
            txtTemperaturaHist.setText("");
            txtUmidadeHist.setText("");
            txtPhHist.setText("");
            txtModelHist.setText("");
            txtSerialHist.setText("");
            txtDateHist.setText("");
            btnNext.setEnabled(false);
            btnPrevious.setEnabled(false);
            btnShare.setEnabled(false);
        } else {
            // The first record is shown at start, matching index 0. Each record needs at least 13
            // fields, or the toast is shown as on the buttons below; fields 1, 3 and 5 are not
            // shown on this screen.
            try {
                valores = historico[0].split(";");
                txtNomeCurvaHist.setText(valores[0]);
                txtUmidadeHist.setText(valores[2]);
                txtTemperaturaHist.setText(valores[4]);
                txtPhHist.setText(valores[6]);
                txtModelHist.setText(valores[7]);
                txtSerialHist.setText(valores[8]);
                txtDateHist.setText(valores[9] + valores[10] + "   " + valores[11] + valores[12]);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            }
            // Buttons are enabled even when record 0 failed to parse. Each later click parses its
            // own record inside its own try.
            btnNext.setEnabled(true);
            btnPrevious.setEnabled(true);
            btnShare.setEnabled(true);

            //Pegando a altura e largura do dispositivo
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            x = display.getWidth();
            y = display.getHeight();

            //Marca o primeiro ponto
            intArray.add(0);

            //Coloca a quantidade de pontos necessarios
            for(int i=0;i<tamVet-1;i++){
                intArray.add(1);
            }

            //Seta o indicador de logs
            galleryHist.setAdapter( new ImageAdapter(this,intArray,x,y));
            // Centres the dot row on its middle item instead of the current one. For example, 5
            // records give selection 2.
            galleryHist.setSelection(tamVet/2);
        }

        //OnClick Config Button
        btnConf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    // finish() closes this screen after starting the config screen, so Back does
                    // not return here.
                    startActivity(new Intent(getBaseContext(), LayoutConfig.class));
                    finish();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //SHARE
        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    //Informacoes Necessarias
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Takes the values from the text views rather than from valores, so it shares
                    // exactly what is displayed, including an older record if the last parse
                    // failed.
                    String shareBody=txtNomeCurvaHist.getText() + "\r\n" +
                                     getString(R.string.umidade) + ": " + txtUmidadeHist.getText() + "\r\n" +
                                     getString(R.string.tempResultado) + ": " + txtTemperaturaHist.getText() + "\r\n" +
                                     getString(R.string.phResultado) + ": " + txtPhHist.getText() + "\r\n" +
                                     txtModelHist.getText() + "\r\n" +
                                     txtSerialHist.getText() + "\r\n" +
                                     txtDateHist.getText();

                    //Assunto do e-mail
                    String body="999-Easy - " + txtSerialHist.getText() + " - " + txtDateHist.getText();

                    //Juncao de informacoes
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,body);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				
					/* Capturing Screen
					 */
                    // create bitmap screen capture
                    View v1 = findViewById(android.R.id.content).getRootView();
                    // The drawing cache must be enabled before getDrawingCache returns a bitmap of
                    // the whole window. It is destroyed after the chooser starts.
                    v1.setDrawingCacheEnabled(true);
                    Bitmap bitmap = v1.getDrawingCache();

                    // Saves the screenshot to the device's image store under the title "999-Easy".
                    // The returned string is the new image's content URI, which becomes
                    // EXTRA_STREAM.
                    String path = MediaStore.Images.Media.insertImage(
									LayoutLogs.this.getContentResolver(),
									bitmap,
									"999-Easy",
									null);

                    Uri imageUri = Uri.parse(path);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // Replaces the earlier text/plain type, so the chooser offers targets for a
                    // PNG image. The subject and text extras stay attached.
                    sharingIntent.setType("image/png");

                    startActivity(Intent.createChooser(sharingIntent, "999-Easy"));

                    v1.destroyDrawingCache();
                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //OnClick Previous button
        btnPrevious.setOnClickListener(new View.OnClickListener() {
        	 public void onClick(View v) {

                 // Steps back one record and wraps from the first to the last. For example, with 3
                 // records and index 0, index becomes 2 and intArray becomes [1,1,0]. Both
                 // branches rebuild the list the same way; only the wrap sets index.
                 index = index - 1;
                 if(index<0) {
                     index = tamVet-1;
                     intArray.clear();
                     for(int i=0;i<tamVet ;i++) {
                         intArray.add(1);
                     }
                     intArray.set(index,0);
                     atualizaIndicador();
                 } else {
                     intArray.clear();
                     for(int i=0;i<tamVet ;i++) {
                         intArray.add(1);
                     }
                     intArray.set(index,0);
                     atualizaIndicador();
                 }

                 try {
                     // An out-of-range field or a malformed record is caught here. The toast
                     // appears and the fields keep their previous values.
                     valores = historico[index].split(";");
                     txtNomeCurvaHist.setText(valores[0]);
                     txtUmidadeHist.setText(valores[2]);
                     txtTemperaturaHist.setText(valores[4]);
                     txtPhHist.setText(valores[6]);
                     txtModelHist.setText(valores[7]);
                     txtSerialHist.setText(valores[8]);
                     txtDateHist.setText(valores[9] + valores[10] + "   " + valores[11] + valores[12]);
                 } catch (Exception e) {
                     Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                 }
        	 }
        });
        
         //OnClick Next button
        btnNext.setOnClickListener(new View.OnClickListener() {
        	 public void onClick(View v) {

                 // Steps forward one record and wraps from the last to the first. For example,
                 // with 3 records and index 2, index becomes 0 and intArray becomes [0,1,1].
                 index = index + 1;
                 if(index>=tamVet) {
                     index = 0;
                     intArray.clear();
                     for(int i=0;i<tamVet ;i++) {
                         intArray.add(1);
                     }
                     intArray.set(index,0);
                     atualizaIndicador();
                 } else {
                     intArray.clear();
                     for(int i=0;i<tamVet ;i++) {
                         intArray.add(1);
                     }
                     intArray.set(index,0);
                     atualizaIndicador();
                 }

                 try {
                     valores = historico[index].split(";");
                     txtNomeCurvaHist.setText(valores[0]);
                     txtUmidadeHist.setText(valores[2]);
                     txtTemperaturaHist.setText(valores[4]);
                     txtPhHist.setText(valores[6]);
                     txtModelHist.setText(valores[7]);
                     txtSerialHist.setText(valores[8]);
                     txtDateHist.setText(valores[9] + valores[10] + "   " + valores[11] + valores[12]);
                 } catch (Exception e) {
                     Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                 }
        	 }
        });
    } 
    
   /**
    * Supplies one ImageView per intArray entry. Each view shows ThumbsIds[entry], so an entry of 0
    * draws the on circle and 1 the off circle. Sizes are scaled from a 480x800 reference screen.
    */
   public class ImageAdapter extends BaseAdapter implements SpinnerAdapter {

        int            x_tela,y_tela;
        ArrayList<Integer>  mResources;
		private Context context;
		public  Integer[] ThumbsIds = { R.drawable.circulo_on, R.drawable.circulo_off };
        
		public ImageAdapter( Context c, ArrayList<Integer> arrayResources, int x, int y){
			context    = c;
            mResources = arrayResources;
			x_tela = x;
			y_tela = y;
		}
			
		public int getCount() {
			// One dot per entry, so the count follows any change made to intArray before the
			// Gallery asks again.
			return mResources.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
	
		/**
		 * A new view is sized once, and a recycled convertView keeps its size, so only the image
		 * is set each time. For example, on a 1080x1920 screen the width is 40*1080/480 = 90, the
		 * height is 31*1920/800 = 74 and the side padding is 15*1080/480 = 33. Multiplying before
		 * the integer division keeps the fraction until the final truncation.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
		    ImageView imageView = null; 
		    if (convertView == null) {			
		    	imageView = new ImageView(context);
		    	int larg = 40*x_tela/480;
		    	int alt  = 31*y_tela/800;
		    	imageView.setLayoutParams(new Gallery.LayoutParams(larg, alt)); 
		    	int espaco = 15*x_tela/480;
		    	imageView.setPadding(espaco,0,espaco, 0);
	    	}
			else {
				imageView = (ImageView) convertView;    	
		    } 
			
			imageView.setImageResource(ThumbsIds[mResources.get(position)]);
			
			return imageView;
		}
	}

    /**
     * Replaces the adapter rather than notifying the old one, so the Gallery redraws every dot
     * from the rebuilt intArray. It then re-centres on the middle dot, as onCreate does.
     */
    public void atualizaIndicador() {
		//Seta o indicador de logs
		galleryHist.setAdapter( new ImageAdapter(this,intArray,x,y));
		galleryHist.setSelection(tamVet/2);
    }

    private void defineLogo(){
        String[] siglaFabricante;
        // Stays -1 when no code matches, which falls to the default branch of the second switch.
        int i = -1;

        try{
            // The logo code is characters 2 and 3 of the text before the first "-". For "abCD-…"
            // the code is "CD". A segment shorter than 4 characters gives no code, so the default
            // logo.
            siglaFabricante = ReadWrite.ReadFile("nomeBT.txt").split("-");
            // An empty file splits to [""], which is shorter than 4, so it also gets the default
            // logo.
            siglaFabricante[0] = siglaFabricante[0].length() < 4 ? "" : siglaFabricante[0].substring(2,4);
            // Maps the two-letter code to a slot number, and the switch below maps that number to
            // a drawable. For example, "CN" gives 4, which selects R.drawable.cnh. "BR" gives 1,
            // which selects the same default logo as an unknown code.
            switch(siglaFabricante[0]) {
                case "MC": i = 11;
                    break;
                case "NH": i = 12;
                    break;
                case "PI": i = 13;
                    break;
                case "MT": i = 10;
                    break;
                case "MF": i = 9;
                    break;
                case "JD": i = 8;
                    break;
                case "GS": i = 7;
                    break;
                case "GL": i = 6;
                    break;
                case "FD": i = 5;
                    break;
                case "CN": i = 4;
                    break;
                case "CH": i = 3;
                    break;
                case "CA": i = 2;
                    break;
                case "AG": i = 0;
                    break;
                case "BR": i = 1;
                    break;
                case "SH": i = 14;
                    break;
                case "ST": i = 15;
                    break;
                case "VT": i = 16;
                    break;
            }

            switch (i){
                case  0: btnAuxLogs.setBackgroundResource(R.drawable.agco); //logo AGCO
                    break;
                case  1: btnAuxLogs.setBackgroundResource(R.drawable.logo); //default logo
                    break;
                case  2: btnAuxLogs.setBackgroundResource(R.drawable.case_agriculture); //logo Case
                    break;
                case  3: btnAuxLogs.setBackgroundResource(R.drawable.challenger); //logo challenger
                    break;
                case  4: btnAuxLogs.setBackgroundResource(R.drawable.cnh); //logo CNH
                    break;
                case  5: btnAuxLogs.setBackgroundResource(R.drawable.fendt); //logo Fendt
                    break;
                case  6: btnAuxLogs.setBackgroundResource(R.drawable.gleaner); //logo Gleaner
                    break;
                case  7: btnAuxLogs.setBackgroundResource(R.drawable.gsi); //logo GSI
                    break;
                case  8: btnAuxLogs.setBackgroundResource(R.drawable.john_deere); // logo John Deere
                    break;
                case  9: btnAuxLogs.setBackgroundResource(R.drawable.massey); //logo Massey
                    break;
                case 10: btnAuxLogs.setBackgroundResource(R.drawable.motomco); //logo Motomco
                    break;
                case 11: btnAuxLogs.setBackgroundResource(R.drawable.mtc); //logo MTC
                    break;
                case 12: btnAuxLogs.setBackgroundResource(R.drawable.new_holland); //logo New holland
                    break;
                case 13: btnAuxLogs.setBackgroundResource(R.drawable.pioneer); //logo pioneer
                    break;
                case 14: btnAuxLogs.setBackgroundResource(R.drawable.shore); //logo shore
                    break;
                case 15: btnAuxLogs.setBackgroundResource(R.drawable.steyr); //logo steyr
                    break;
                case 16: btnAuxLogs.setBackgroundResource(R.drawable.valtra); //logo valtra
                    break;
                default: btnAuxLogs.setBackgroundResource(R.drawable.logo);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

	}
}
