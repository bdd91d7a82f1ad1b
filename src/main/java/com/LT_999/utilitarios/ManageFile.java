package com.LT_999.utilitarios;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * File Manager
 */
public class ManageFile {
    /**
     * Every file is opened through this Context's private app storage.
     */
    private Context context;
    private static final String TAG = ManageFile.class.getName();

    public ManageFile(Context context) {
        super();
        this.context = context;
    }

    /**
     * function to write a string to a file
     *
     * @param nameToFile - name of file submitted
     * @param data -  data to write to a file
     */
    public void writeToFile(String nameToFile, String data) {

        try {
            // MODE_PRIVATE replaces any earlier content, and a newline is appended after data.
            // Failures are only logged, so the caller cannot tell whether the write succeeded.
            FileOutputStream fOut = context.openFileOutput(nameToFile, Context.MODE_PRIVATE);
            fOut.write(data.getBytes());
            fOut.write("\n".getBytes());
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * function to read all registered contents in the given file
     *
     * @param nameToFile -file name  for retrive from file
     * @return string - return the contents of file
     * @throws java.io.IOException
     */
    public String ReadFile(String nameToFile) throws IOException {
        // Lines are joined with no separator, so line breaks are lost. A missing file throws
        // FileNotFoundException, not an empty string.
        String ret = "";
        FileInputStream inputStream = context.openFileInput(nameToFile);
        if (inputStream != null) {
            InputStreamReader inputStreamReader =
                    new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString;
            StringBuilder stringBuilder = new StringBuilder();
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }
            inputStream.close();
            ret = stringBuilder.toString();
        }

        return ret;
    }

    /**
     * Function for retrieve curves from a file
     * @param pais - Country
     * @return ArrayList with all saved values
     */
    public ArrayList<String> getCurvas(String pais)
    {
        // Returns one ";"-joined string per curve, and the list always ends with an extra "". A
        // missing file returns just [""].
        ArrayList<String> Parametros=new ArrayList();
        String[] Curvas=new String[10000];
        int cont=0, contNome=0, contParam=0;
        Parametros.add(0,"");

        try {
            FileInputStream inputStream = context.openFileInput(pais);
            InputStreamReader inputStreamReader =
                    new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            // More than 10000 lines overflows the array into the catch, which also returns just
            // [""].
            while ((Curvas[cont]=bufferedReader.readLine()) != null) {
                cont++;
            }
            inputStream.close();

            // The file is read in blocks of 44 lines. A block whose first line contains "¬"
            // becomes one curve, with fields 0-43 in line order. Any other block is skipped whole.
            while(contNome<cont){
                if (Curvas[contNome].contains("¬")){
                    for(int i=0;i<44;i++){
                        // Inserting at contParam and removing the shifted old value replaces the
                        // entry in place.
                        Parametros.add(contParam,Parametros.get(contParam)+Curvas[contNome] +";");
                        Parametros.remove(contParam+1);
                        contNome++;
                    }
                    contParam++;
                    Parametros.add(contParam,"");
                }
                else{
                    contNome+=44;
                }
            }

        } catch (Exception e) {
        }
        return Parametros;
    }


    /**
     * gets any of the products to the saved product icons
     * @param pais - country variable
     * @return ArrayList dos codigos das imagens dos produtos salvos.
     */
    public ArrayList<Integer> getImagens(String pais)
    {
        String [] retorna;
        ArrayList<Integer>list=new ArrayList<Integer>();
        ArrayList<String> valores=getCurvas(pais);
        final int IMAGEM=28;

        // size()-1 skips the trailing "". Field 28 of every curve must parse as int, or
        // NumberFormatException reaches the caller.
        for (int i=0;i< valores.size()-1;i++){
            retorna=valores.get(i).split(";");
            list.add(Integer.parseInt(retorna[IMAGEM]));
        }

        return list;
    }

    /**
     * Function for retrieve parmetros from a file
     * @param pais - Country
     * @param nCurva - curve choice
     * @param position - parameter position
     * @return parametr of curve
     */
    public String getParametros(String pais,int nCurva, int position)
    {
        ArrayList<String> Parametros=getCurvas(pais);
        String result=null;
        String[] retorna;

        try {
            // nCurva is zero-based. An out-of-range curve or field yields null.
            retorna=Parametros.get(nCurva).split(";");
            result=retorna[position];

        } catch (Exception e) {
        }

        return result;
    }
}
