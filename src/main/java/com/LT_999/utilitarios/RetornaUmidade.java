/*
 * Turns a dial reading and a temperature into a moisture value using one curve record read from
 * the file named by pais. getCurvas splits the file into records, getParametros picks one field,
 * and start or calculaUmidade copy the curve's fields into shared instance fields before calling
 * calculo. calculo reads those fields, so it gives meaningful results only after one of the two
 * loaders has run for the wanted curve; each load overwrites the previous curve. calculo selects
 * one of seven equation forms by eq_num.
 */
package com.LT_999.utilitarios;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Calculates the moisture number.
 * <p/>
 * Retorna to moisture and weight measured at that time.
 */
public class RetornaUmidade {
    /**
     * Dial limits are stored with this shift added and calculo subtracts it again, e.g. a file
     * minimum of 12 becomes 52 here and 12 in shifted_min_dial.
     */
    static final double DIAL_DIV_SHIFT = 40.0;
    static final double DIAL_ACT_STEP = 1.0;
    static final double SHIFTED_DIAL_ACT_MIN = (0-DIAL_DIV_SHIFT);
    /**
     * With the shift of 40 the dial is clamped to the range -40 to 215.
     */
    static final double SHIFTED_DIAL_ACT_MAX = (255-DIAL_DIV_SHIFT);

    Byte out_of_range;
    /**
     * Holds fields 10 to 26 of the record, in order, as coeff[0] to coeff[16].
     */
    double[] coeff=new double[17];
    int eq_num;
    double min_dial, max_dial, min_temp, max_temp;
    double result, fff, fff2, fff3, ntep_user, dial_1, dial_2, shifted_max_dial, shifted_min_dial;
    int i;

    ArrayList<String> Parametros;
    private Context context;

    public RetornaUmidade(Context c) {
        super();
        this.context = c;

        Parametros = new ArrayList<String>();
    }

    /**
     * Returns the moisture at the curve's minimum dial (maxMin 0) or maximum dial (maxMin 1), at
     * 25 for a C curve or 77 otherwise; the 0 passed as dial is replaced inside calculo.
     */
    public double start(int nCurva, int maxMin, String pais) {
        int indiceCoeff=0;
        double temp;
        Parametros = getCurvas(pais);

        // Temperatura de referencia conforme a unidade da curva (25 C = 77 F)
        if (getParametros(nCurva, 4).equals("C")) {
            temp=25;
        } else {
            temp=77;
        }

        // Field 9 picks the equation form, 7 and 8 are the dial limits, 5 and 6 the temperature
        // limits; a missing record makes getParametros return null, and the parse then throws.
        eq_num = Integer.parseInt(getParametros(nCurva, 9));
        min_dial = Double.parseDouble(getParametros(nCurva, 7)) + DIAL_DIV_SHIFT;
        max_dial = Double.parseDouble(getParametros(nCurva, 8)) + DIAL_DIV_SHIFT;
        min_temp = Double.parseDouble(getParametros(nCurva, 5));
        max_temp = Double.parseDouble(getParametros(nCurva, 6));

        for (i = 10; i < 27; i++) {
            coeff[indiceCoeff]=Double.parseDouble(getParametros(nCurva, i));
            indiceCoeff++;
        }

        return calculo(maxMin, 0, temp);
    }

    /**
     * Loads the same fields as start, then evaluates at the measured dial and temperature; passing
     * 2 makes calculo keep the dial as given.
     */
    public double calculaUmidade(int nCurve, double dial, double temperatura, String pais) {
        int indiceCoeff=0;
        Parametros = getCurvas(pais);
        eq_num = Integer.parseInt(getParametros(nCurve, 9));
        min_dial = Double.parseDouble(getParametros(nCurve, 7)) + DIAL_DIV_SHIFT;
        max_dial = Double.parseDouble(getParametros(nCurve, 8)) + DIAL_DIV_SHIFT;
        min_temp = Double.parseDouble(getParametros(nCurve, 5));
        max_temp = Double.parseDouble(getParametros(nCurve, 6));

        // For an F curve the two limits are run through (x - 32) / 1.8 and the measured
        // temperature through x * 1.8 + 32, e.g. 20 becomes 68.
        if (getParametros(nCurve, 4).equals("F")){
            // Curva em [F]: converte a temperatura medida para [F]
            min_temp = (min_temp - 32.0) / 1.8;
            max_temp = (max_temp - 32.0) / 1.8;
            temperatura=(temperatura*1.8)+32.0;
        }

        for (i = 10; i < 27; i++) {
            coeff[indiceCoeff]=Double.parseDouble(getParametros(nCurve, i));
            indiceCoeff++;
        }

        // Normalmente recebem o valor medido em parametro
        return calculo(2, dial, temperatura);
    }

    //***********************Funcoes de tratamento da TC**********************
    // Retorna um parametro da curva
    public String getParametros(int nCurva, int position) {
        // Record nCurva is split on ';' and field position returned; a bad index or position is
        // caught and gives null.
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
        // Every line is read into this array first; a file longer than 10000 lines throws during
        // reading, which is caught, leaving only the initial empty entry.
        String[] curvas = new String[10000];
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
                // A block starts with a line containing '¬' and spans 44 lines, each becoming one
                // ';'-terminated field; blocks without it are skipped 44 lines at a time. A block
                // cut short by the file end picks up "null" fields.
                if (curvas[contNome].contains("¬")){
                    for(int i=0;i<44;i++){
                        // Inserting the grown string and removing the old one at contParam+1
                        // replaces the element in place.
                        Parametros.add(contParam,Parametros.get(contParam)+curvas[contNome] +";");
                        Parametros.remove(contParam+1);
                        contNome++;
                    }
                    contParam++;
                    // The list always ends with an empty entry, so its size is the record count
                    // plus one.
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
     * max_min 0 or 1 replaces the dial with the curve's minimum or maximum; other values keep the
     * given dial.
     */
    public double calculo(int max_min, double dial, double temperatura) {
        shifted_min_dial = min_dial * DIAL_ACT_STEP - DIAL_DIV_SHIFT;
        shifted_max_dial = max_dial * DIAL_ACT_STEP - DIAL_DIV_SHIFT;
        if (max_min == 0) {
            shifted_min_dial = min_dial * DIAL_ACT_STEP - DIAL_DIV_SHIFT;
            dial = shifted_min_dial;
        } else if (max_min == 1) {
            shifted_max_dial = max_dial * DIAL_ACT_STEP - DIAL_DIV_SHIFT;
            dial = shifted_max_dial;
        }

        // Clamps e.g. a dial of 300 to 215 and -50 to -40.
        if (dial < SHIFTED_DIAL_ACT_MIN){
            dial=SHIFTED_DIAL_ACT_MIN;
        } else {
            if(dial > SHIFTED_DIAL_ACT_MAX){
                dial=SHIFTED_DIAL_ACT_MAX;
            }
        }

        if ((ntep_user == 1 && temperatura > max_temp) || (temperatura < min_temp)){
            result=(int) temperatura;
        }

        if ((ntep_user == 1 && dial > shifted_max_dial) || (dial < shifted_min_dial)){
            out_of_range =0;
        } else {
            out_of_range=0;
        }

        switch (eq_num) {
            case 1:
                // Form 1: cubic in dial by Horner's rule plus a linear temperature term.
                fff = coeff[0] + (dial * (coeff[1] + (dial * (coeff[2] + (dial * coeff[3])))));
                fff += (temperatura * coeff[4]);
                break;
            case 2:
                // Form 2: quintic in dial plus a temperature polynomial of coeff[6] to coeff[11]
                // multiplied by temperature.
                fff2 = coeff[0] + (dial * (coeff[1] + (dial * (coeff[2] + (dial * (coeff[3] + (dial * (coeff[4] + (dial * coeff[5])))))))));
                fff3 = (coeff[6] + (temperatura * (coeff[7] + (temperatura * (coeff[8] + (temperatura * (coeff[9] + (temperatura * (coeff[10] + (temperatura * coeff[11])))))))))) * temperatura;
                fff =  fff2 + fff3;
                break;
            case 3:
                if (coeff[5] == 0) {
                }
                // Form 3 corrects the dial for the distance from 22 degrees, then takes a square
                // root; a negative radicand gives NaN and zero divisors give infinite or NaN
                // results by double rules.
                fff2 = 1 + (coeff[4] * (22 - temperatura));
                if(fff2 == 0) {
                }
                fff3=(coeff[3] * (22 - temperatura) + dial) / fff2;
                fff3 = coeff[1] + (coeff[2] * fff3);
                if(fff3 < 0) {
                }
                fff =  (coeff[0] + Math.sqrt(fff3)) / coeff[5];
                break;
            case 4:
                // Form 4 uses the same corrected dial as form 3, fed into a cubic.
                fff2 = 1 + (coeff[1] * (22 - temperatura));
                if(fff2 == 0) {
                }
                fff3 = (coeff[0] * (22 - temperatura) + dial) / fff2;
                fff = coeff[2] + (fff3 * (coeff[3] + (fff3 * (coeff[4] + (fff3 * coeff[5])))));
                break;
            case 5:
                // Form 5 is piecewise: coeff[0] and coeff[1] are breakpoints, e.g. with 10 and 50
                // a dial of 30 uses coeff[7] to coeff[11].
                dial_1 = coeff[0];
                dial_2 = coeff[1];
                fff2 = shifted_min_dial;
                fff3 = shifted_max_dial;
                if ((dial_1 < fff2) || (dial_1 > dial_2) || (dial_2 > fff3)) {
                }
                if (dial < dial_1) {
                    fff = coeff[2] + (dial * (coeff[3] + (dial * (coeff[4] + (dial * coeff[5])))));
                    fff += (temperatura * coeff[6]);
                } else if ((dial >= dial_1) && (dial <= dial_2)) {
                    fff = coeff[7] + (dial * (coeff[8] + (dial * (coeff[9] + (dial * coeff[10])))));
                    fff += (temperatura * coeff[11]);
                } else if (dial > dial_2) {
                    fff = coeff[12] + (dial * (coeff[13] + (dial * (coeff[14] + (dial * coeff[15])))));
                    fff += (temperatura * coeff[16]);
                }
                break;
            case 6:
                // Form 6 is bilinear in dial and the distance from 22 degrees.
                fff2 = 22 - temperatura;
                fff = coeff[0] + (coeff[1] * dial + (coeff[2] * fff2 + coeff[3] * (fff2 * dial)));
                break;
            case 7:
                // Form 7 uses the dial directly at 22 degrees; otherwise it takes the root (-b +
                // sqrt(b^2 - 4ac)) / (2a) of a quadratic built from coeff[0] to coeff[2], then a
                // cubic in that root.
                if (temperatura == 22) {
                    dial_2 = dial;
                }  else {
                    fff = coeff[0] * (22 - temperatura);
                    if(fff == 0) {
                    }
                    fff2 = coeff[1] * (22 - temperatura) - 1;
                    fff3 = coeff[2] * (22 - temperatura) + dial;
                    dial_1 = (fff2 * fff2) - (4 * (fff * fff3));
                    if(dial_1 < 0) {
                    }
                    dial_2 = (fff2 - Math.sqrt(dial_1)) * -1 / (2*fff);
                }
                fff = coeff[3] + (dial_2 * (coeff[4] + (dial_2 * (coeff[5] + (dial_2 * coeff[6])))));
                break;
        }

        if (fff >= 0.0 && fff <= 100.0) {
        }
        // The value is returned unbounded; an eq_num outside 1 to 7 returns whatever fff held from
        // an earlier call.
        result=fff;

        return result;
    }
}
