package com.LT_999.utilitarios;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Calculates the dial reading correction for any volume set
 * <p/>
 * Returns to dial number from a correction curve of peso_corr and the mass measured at that time.
 */

public class RetornaDialVolume {
    /**
     * Cubic coefficients loaded by start(). lin* and ang* are functions of delta; corr* is a
     * function of the precorrected dial.
     */
    double peso_corr;
    double lin;
    double lin_x;
    double lin_x2;
    double lin_x3;
    double ang;
    double ang_x;
    double ang_x2;
    double ang_x3;
    double corr;
    double corr_x;
    double corr_x2;
    double corr_x3;
    ArrayList<String> Parametros;
    private Context context;

    public RetornaDialVolume(Context c) {
        super();
        this.context = c;
        peso_corr = 0;
        lin = 0;
        lin_x = 0;
        lin_x2 = 0;
        lin_x3 = 0;
        ang = 0;
        ang_x = 0;
        ang_x2 = 0;
        ang_x3 = 0;
        corr = 0;
        corr_x = 0;
        corr_x2 = 0;
        corr_x3 = 0;
        Parametros = new ArrayList();
    }

    /**
     * Main function to calculate the dial corrected
     * @param dial - reading in dial
     * @param massa - weight scale on moment
     * @param pais - country curve file name
     * @param n_curve - number of selected Curve
     * @param peso_corr - weight of correction
     * @return - dial reading corrected
     */
    public double DialCorrigido(double dial, double massa, String pais, int n_curve, int peso_corr) {
        // Coarse and fine steps share this counter. After 30000 steps the method returns 9999
        // instead of a dial.
        int contLoop=0;

        // Rereads the curve file on every call. peso_corr then overrides the field.
        start(n_curve, pais);
        this.peso_corr=peso_corr;

        double delta = 0;
        double coef_lin=0, coef_ang=0;
        double massa_teste = 0, massa_memoria=0;
        boolean flag_primeira=true;

        // Avanca delta em passos de 2 ate passar pela massa, depois refina em passos de 0.001
        for (;;) {
            coef_lin = (lin_x3 * Math.pow(delta, 3)) + (lin_x2 * Math.pow(delta, 2)) + (lin_x * delta) + lin;
            coef_ang = (ang_x3 * Math.pow(delta, 3)) + (ang_x2 * Math.pow(delta, 2)) + (ang_x * delta) + ang;
            massa_teste = (coef_ang * dial) + coef_lin;

            if (flag_primeira){
                flag_primeira=false;
                massa_memoria=massa_teste;
            }

            // Only a downward crossing (previous value above massa, current below) starts
            // refinement. The first pass cannot trigger it because both values are equal. If
            // massa_teste starts below massa or only rises, the search ends at 9999.
            if ((massa_teste < massa) && (massa_memoria > massa)){
                // Steps back to the last delta that was above massa, then scans forward in 0.001
                // steps, up to 2000 of them per coarse interval. A step that moves massa_teste by
                // more than 0.02 can jump past the ±0.01 window.
                delta=delta-2;
                for (;;) {
                    coef_lin = (lin_x3 * Math.pow(delta, 3)) + (lin_x2 * Math.pow(delta, 2)) + (lin_x * delta) + lin;
                    coef_ang = (ang_x3 * Math.pow(delta, 3)) + (ang_x2 * Math.pow(delta, 2)) + (ang_x * delta) + ang;
                    massa_teste = (coef_ang * dial) + coef_lin;
                    if ((massa < (massa_teste+0.01)) && (massa > (massa_teste - 0.01))) {
                        // Solves peso_corr = coef_ang*d + coef_lin for d. A coef_ang of 0 gives an
                        // infinite result.
                        double DIAL_PRECORR = (this.peso_corr - coef_lin) / coef_ang;
                        double val_correcao = ((corr_x3 * Math.pow(DIAL_PRECORR, 3)) + (corr_x2 * Math.pow(DIAL_PRECORR, 2)) + (corr_x * DIAL_PRECORR) + corr);
                        double DIAL_diferenca, DIAL_retorno;
                        // Shift is proportional to the mass difference. Example: peso_corr 250,
                        // massa 240 and val_correcao 0.5 subtract 5 from DIAL_PRECORR.
                        if (massa < this.peso_corr) {
                            DIAL_diferenca = (this.peso_corr - massa) * val_correcao;
                            DIAL_retorno = DIAL_PRECORR - DIAL_diferenca;
                        } else if (massa > this.peso_corr) {
                            DIAL_diferenca = (massa - this.peso_corr) * val_correcao;
                            DIAL_retorno = DIAL_PRECORR + DIAL_diferenca;
                        } else {
                            DIAL_retorno = DIAL_PRECORR;
                        }
                        return DIAL_retorno;

                    } else {
                        delta += 0.001;
                    }
                    contLoop++;
                    if (contLoop>30000){
                        return 9999;
                    }
                }
            } else {
                massa_memoria=massa_teste;
                delta += 2;
            }
            contLoop++;
            if (contLoop>30000){
                return 9999;
            }
        }
    }

    /**
     * function call the getParametros  respective parameters of Curve
     * @param n_curva - number Curve
     * @param pais - string Country
     */
    public void start(int n_curva,String pais) {
        // Fields 30-41 hold three cubics with the highest power first. A missing field makes
        // getParametros return null, and parseDouble then throws NullPointerException.
        Parametros = getCurvas(pais);

        lin_x3 = Double.parseDouble(getParametros(n_curva, 30));
        lin_x2 = Double.parseDouble(getParametros(n_curva, 31));
        lin_x = Double.parseDouble(getParametros(n_curva, 32));
        lin = Double.parseDouble(getParametros(n_curva, 33));

        ang_x3 = Double.parseDouble(getParametros(n_curva, 34));
        ang_x2 = Double.parseDouble(getParametros(n_curva, 35));
        ang_x = Double.parseDouble(getParametros(n_curva, 36));
        ang = Double.parseDouble(getParametros(n_curva, 37));

        corr_x3 = Double.parseDouble(getParametros(n_curva, 38));
        corr_x2 = Double.parseDouble(getParametros(n_curva, 39));
        corr_x = Double.parseDouble(getParametros(n_curva, 40));
        corr = Double.parseDouble(getParametros(n_curva, 41));
    }

    /**
     * function for retrieve minimum and maximum in weight
     * @param n_curva - Curve number
     * @param pais - String language Curves
     * @param tipoPeso - Weight and minimum or maximum(zero for minimum and one for the maximum)
     * @return parameter value required
     */
    public double pesoMinMax(int n_curva,String pais,int tipoPeso) {

        // Field 42 is the minimum and field 43 the maximum. Any tipoPeso other than 0 reads the
        // maximum.
        Parametros = getCurvas(pais);
        double retorno;

        if(tipoPeso==0){
            retorno = Double.parseDouble(getParametros(n_curva, 42));
        } else {
            retorno = Double.parseDouble(getParametros(n_curva, 43));
        }

        return retorno;
    }

    //***********************Funcoes de tratamento da TC**********************
    // Retorna um parametro da curva
    public String getParametros(int nCurva, int position) {
        // nCurva is zero-based. An out-of-range curve, an out-of-range field or an unread file
        // returns null.
        String parametros = null;
        String[] retorna;

        try {
            retorna = Parametros.get(nCurva).split(";");
            parametros=retorna[position];

        } catch (Exception e) {
        }

        return parametros;
    }

    // Retorna a array list com as curvas do pais
    public ArrayList<String> getCurvas(String pais) {
        // Same 44-line grouping as ManageFile.getCurvas, but capped at 5000 lines. A longer file
        // ends in the catch and returns just [""].
        String[] curvas = new String[5000];
        int cont = 0, contNome = 0, contParam = 0;
        ArrayList<String> Parametros=new ArrayList<String>();
        Parametros.add(0, "");

        try {
            FileInputStream inputStream = context.openFileInput(pais);
            InputStreamReader inputStreamReader =
                    new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            while ((curvas[cont]=bufferedReader.readLine()) != null) {
                cont++;
            }
            inputStream.close();

            while(contNome<cont){
                if (curvas[contNome].contains("¬")){
                    for(int i=0;i<44;i++){
                        Parametros.add(contParam,Parametros.get(contParam)+curvas[contNome] +";");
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
}
