/*
 * Shows one reading passed in through the launching intent's extras, appends it to a capped
 * history in logs.txt, and lets the user share it as text plus a screenshot. onCreate binds the
 * views, sets the brand button through defineLogo, takes the current date and time, and fills the
 * labels. When the humidity contains 9999, the labels show an error instead. It then builds the
 * log record from the label texts, so the labels must be filled before logging. join rebuilds the
 * history string, and fechaActivity closes the screen on request.
 */
package com.LT_999.layouts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.Belvirix.R;
import com.LT_999.utilitarios.Conversas;
import com.LT_999.utilitarios.ManageFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LayoutResultado extends Activity {

	private TextView txtNomeCurva;
	private TextView txtTemperatura;
	private TextView txtUmidade;
	private TextView txtErrorTemp;
	private TextView txtPHResultado;
	private TextView txtUmiText;
	private TextView txtTempText;
	private TextView txtPhText;
	private TextView txtModel;
	private TextView txtSerial;
	private TextView txtDate;
	private Button   btnShare;
	private Button   btnGotaResult;
	private Button   btnAuxResult;
	
	private Handler fecharActivity;
	
	String NomeCurva;
	String SubNome;
	String Umidade;
	String Temperatura;
	String Unidade;
	String Error;
	String PH;
	String numSerie;
	String date;
	String time;

	/**
	 * Reads and writes the app's text files by name (nomeBT.txt, logs.txt); created at field
	 * initialisation with this activity as its context.
	 */
	ManageFile ReadWrite = new ManageFile(this);
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_resultados);
			
		txtNomeCurva = findViewById(R.id.txtNomeCurvaResultado);
		txtTemperatura = findViewById(R.id.txtTemperaturaResultado);
		txtUmidade = findViewById(R.id.txtUmidadeResultado);
		txtErrorTemp=findViewById(R.id.txtErrorTemp);
		txtPHResultado=findViewById(R.id.txtPHResultado);
		btnShare = findViewById(R.id.btnShare);
		btnGotaResult=findViewById(R.id.btnGotaResult);
		txtUmiText=findViewById(R.id.txtUmiTextResult);
		txtTempText=findViewById(R.id.txtTempTextResul);
		txtPhText=findViewById(R.id.txtPhTextResult);
		
		txtModel=findViewById(R.id.txtModel);
		txtSerial=findViewById(R.id.txtSerial);
		txtDate=findViewById(R.id.txtDate);
		
		btnAuxResult=findViewById(R.id.btnAuxResult);
		
		defineLogo();
		
		Intent intencao = getIntent();
		Bundle params = intencao.getExtras();
		
		// One Calendar snapshot feeds both the dd/MM/yyyy date and the HH:mm:ss time, so both
		// strings describe the same instant; both go into the date label and the log record.
		Calendar c = Calendar.getInstance();
        System.out.println("Current time =&gt; "+c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        date = df.format(c.getTime());

        df = new SimpleDateFormat("HH:mm:ss");
        time = df.format(c.getTime());
         
        
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			try {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The body reads the labels as currently shown, so after a 9999 reading it carries
				// the error text and blanks, and model, serial and date keep whatever the layout
				// gave them.
				String shareBody = txtNomeCurva.getText() +"\r\n"+ getString(R.string.umidade)+": "+txtUmidade.getText()+"\r\n"+ getString(R.string.tempResultado)+": "+txtTemperatura.getText()+ "\r\n"+ getString(R.string.phResultado)+": "+txtPHResultado.getText()+"\r\n" + txtModel.getText() +"\r\n"+ txtSerial.getText() +"\r\n"+ txtDate.getText();
				// Subject is the fixed model name, the serial label text and the date label text
				// joined by " - ".
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "999-Easy"+" - "+ txtSerial.getText() +" - "+ txtDate.getText());
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				
				// Attach a screenshot of the result screen
				View rootView = findViewById(android.R.id.content).getRootView();
			    // The drawing cache must be enabled before getDrawingCache returns a bitmap of the
			    // whole window; it is destroyed only after the chooser has been started.
			    rootView.setDrawingCacheEnabled(true);
			    Bitmap bitmap = rootView.getDrawingCache();
			    
			    // insertImage stores the bitmap in the shared image collection and returns its URI
			    // as a string, which is parsed and attached as the stream.
			    String path = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap, "999-Easy", null);
			    Uri screenshotUri = Uri.parse(path);
			    
			    sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			    // Replaces the text/plain type set above, so the chooser looks for image targets;
			    // subject and body still travel as extras.
			    sharingIntent.setType("image/png");
				
			    startActivity(Intent.createChooser(sharingIntent, "999-Easy"));
			    
			    rootView.destroyDrawingCache();
			    
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		});
		
		if (params != null) {
			NomeCurva = params.getString("nome");
			SubNome = params.getString("subNome");
			Umidade = params.getString("umid");
			Temperatura = params.getString("temp");
			Unidade = params.getString("unidadeTemp");
			Error = params.getString("errorTemp");
			PH = params.getString("ph");
			numSerie = params.getString("numSerie");
			
			// A humidity string containing 9999 keeps the curve name but puts the erroDialCor
			// string in the humidity label and blanks every other value and caption; model, serial
			// and date are set only in the normal branch.
			if (Umidade.contains("9999")) {
				txtNomeCurva.setText(NomeCurva + " " + SubNome);
				txtUmidade.setText(getString(R.string.erroDialCor));
				txtTemperatura.setText("");
				txtPHResultado.setText("");
				txtErrorTemp.setText("");
				//layout
				txtUmiText.setText("");
				txtTempText.setText("");
				txtPhText.setText("");
			} else {
				//layout
				txtUmiText.setText(getString(R.string.umidade));
				txtTempText.setText(getString(R.string.tempResultado));
				txtPhText.setText(getString(R.string.phResultado));
				txtNomeCurva.setText(NomeCurva + " " + SubNome);
				txtUmidade.setText(Umidade + "%");
				txtTemperatura.setText(Temperatura + "º" + Unidade);
				txtPHResultado.setText(PH);
				
				txtModel.setText(getString(R.string.modelResult)+"999-Easy");
				txtSerial.setText(getString(R.string.serialNumResult)+numSerie);
				txtDate.setText(getString(R.string.dateResult)+date+"   "+ getString(R.string.timeResult)+time);
				
				txtErrorTemp.setText(Error);
			}
		
			// One semicolon-separated record per opening, built from the labels just set plus the
			// caption strings and the raw date and time, so it also records the error texts.
			String log = txtNomeCurva.getText()+";"+ getString(R.string.umidade)+";"+txtUmidade.getText()+";"+ getString(R.string.tempResultado)+";"+txtTemperatura.getText()+
					";"+ getString(R.string.phResultado)+";"+txtPHResultado.getText()+";"+ txtModel.getText() +";"+ txtSerial.getText() +";"+ getString(R.string.dateResult)+";"+ date + ";"+ getString(R.string.timeResult) + ";" + time;
			
			String hist;
			try {
				hist = ReadWrite.ReadFile("logs.txt");
				if (hist.isEmpty()){
					ReadWrite.writeToFile("logs.txt", log);
				}else {
					
					// History records are separated by ¬, newest first.
					String [] aux = hist.split("¬");
					
					// Ten or more stored records: the new one is prepended and index 10 blanked.
					// Example: stored N1..N10 plus new L gives aux L,N1..N10; blanking N10 and
					// joining gives L¬N1¬...¬N9¬, whose trailing empty piece the next split drops,
					// so the count stays at ten.
					if (aux.length > 9){
						aux= (log+"¬"+hist).split("¬");
						aux[10] = "";
						hist = join(aux,"¬");
						
						ReadWrite.writeToFile("logs.txt", hist);
					}else{
						// Fewer than ten records: the new one is simply prepended, growing the
						// history by one.
						ReadWrite.writeToFile("logs.txt", log+"¬"+ hist);
					}
					
				}
			} catch (IOException e) {
				// If logs.txt cannot be read, the history restarts with this record alone.
				ReadWrite.writeToFile("logs.txt", log);
				e.printStackTrace();
			}
		} else {
			// No extras at all: only the humidity label shows the Error string, in red, and
			// nothing is logged.
			txtUmidade.setText(getString(R.string.Error));
			txtUmidade.setTextColor(Color.RED);
		}

		btnGotaResult.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Each message handled here passes its obj, cast to String, to a new Conversas instance
		// before the default handling.
		this.fecharActivity = new Handler() {
			public void handleMessage(Message msg) {				
				
				Conversas conversa = new Conversas();
				conversa.setMensagem((String) msg.obj); 
				
				super.handleMessage(msg);
			}
		};
	}
	/**
	 * Appends every element's string form followed by cement, then deletes the last cement.
	 * Example: {"a","","b"} with "¬" gives "a¬¬b", keeping the blanked slot as an empty piece. A
	 * null or empty array gives null.
	 */
	public <T> String join(T[] array, String cement) {
	    StringBuilder builder = new StringBuilder();

	    if(array == null || array.length == 0) {
	        return null;
	    }
	    for (T t : array) {
	        builder.append(t).append(cement);
	    }
	    builder.delete(builder.length() - cement.length(), builder.length());

	    return builder.toString();
	}
		
	/**
	 * Finishes only when given exactly "fechar"; any other string is ignored. If finish throws,
	 * the curve name label shows a fixed message instead.
	 */
	public void fechaActivity(String fechar) {
		if (fechar.equals("fechar")) {
			try {

				finish();
			} catch (Exception e) {
				txtNomeCurva.setText("Deu ruim!");
			}
		}
	}
	/**
	 * Sets the btnAuxResult background from nomeBT.txt. The text is split at '-', and characters 2
	 * and 3 of the first piece form a two-letter code. The first switch maps each of seventeen
	 * codes to an index from 0 to 16, and the second maps that index to a drawable. Unknown codes
	 * give -1 and the logo drawable; an unreadable file leaves the layout's background.
	 */
	private void defineLogo(){
		try {
			String [] nome_bt = ReadWrite.ReadFile("nomeBT.txt").split("-");
			// A first piece shorter than 4 characters gives no code, so the default logo.
			// Example: "abXY-123" gives "XY".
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
			
			
			// The index is parsed back from the string set above; every value the first switch
			// yields has a case here, and -1 reaches the default.
			switch(Integer.valueOf(logo)){
			case 0: btnAuxResult.setBackgroundResource(R.drawable.agco);
			break;
			case 1: btnAuxResult.setBackgroundResource(R.drawable.logo);
			break;
			case 2: btnAuxResult.setBackgroundResource(R.drawable.case_agriculture);
			break;
			case 3: btnAuxResult.setBackgroundResource(R.drawable.challenger);
			break;
			case 4: btnAuxResult.setBackgroundResource(R.drawable.cnh);
			break;
			case 5: btnAuxResult.setBackgroundResource(R.drawable.fendt);
			break;
			case 6: btnAuxResult.setBackgroundResource(R.drawable.gleaner);
			break;
			case 7: btnAuxResult.setBackgroundResource(R.drawable.gsi);
			break;
			case 8: btnAuxResult.setBackgroundResource(R.drawable.john_deere);
			break;
			case 9: btnAuxResult.setBackgroundResource(R.drawable.massey);
			break;
			case 10: btnAuxResult.setBackgroundResource(R.drawable.motomco);
			break;
			case 11: btnAuxResult.setBackgroundResource(R.drawable.mtc);
			break;
			case 12: btnAuxResult.setBackgroundResource(R.drawable.new_holland);
			break;
			case 13: btnAuxResult.setBackgroundResource(R.drawable.pioneer);
			break;
			case 14: btnAuxResult.setBackgroundResource(R.drawable.shore);
			break;
			case 15: btnAuxResult.setBackgroundResource(R.drawable.steyr);
			break;
			case 16: btnAuxResult.setBackgroundResource(R.drawable.valtra);
			break;
			default: btnAuxResult.setBackgroundResource(R.drawable.logo);
			}
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
}
