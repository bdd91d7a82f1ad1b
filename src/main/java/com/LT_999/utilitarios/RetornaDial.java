package com.LT_999.utilitarios;

import android.content.Context;

/**
 * Atualiza a tabela de correcao pelo dial referenciado pela frequencia e pelo dial do equipamento
 * <p>
 * Retorna o dial calculado pela interpolacao na tabela do idioma do equipamento.
 */

public class RetornaDial {

	Double[] dial_std;
	int[] eqp_freq;
	double dest_a, dest_b, orig_a, orig_b;
	private Context context;

	public RetornaDial(Context c) {
		super();
		this.context = c;
		dial_std=new Double[11];
		eqp_freq=new int[11];
		dest_a=0;
		dest_b=0;
		orig_a=0;
		orig_b=0;
	}
	
	/**
	 * tabela_base needs 22 entries: 11 dial values, then 11 frequencies in ascending order.
	 */
	public double dial_calculado(int capx, int dial_eqp, String[] tabela_base)
	{
		// posicoes 0-10 da tabela = dial, posicoes 11-21 = frequencia
		int i, t=0;
		double result;
		double ajuste;

		// Below eqp_freq[1] segment 0-1 is used, and from eqp_freq[9] up segment 9-10 is used.
		// Readings outside the table extrapolate along those segments, so the 500 and 300 margins
		// never change the choice. If frequencies are not ascending, no segment may match, and the
		// previous call's points remain.
		int filtro=500;

		// Preenche os vetores base com os dados do idioma
		for (i=0;i<11;i++)
			dial_std[i]=Double.parseDouble(tabela_base[i]);
		for (i=11;i<22;i++)
		{
			eqp_freq[t]=Integer.parseInt(tabela_base[i]);
			t++;
		}

		// Escolhe o intervalo da tabela que contem a frequencia medida
		if (capx < eqp_freq[0]-filtro){
			 carrega_tabela (0);
		} else if((capx >= eqp_freq[0]-filtro) && (capx < eqp_freq[1])){
			carrega_tabela (0);
		} else if (capx > eqp_freq[10]+300){
			 carrega_tabela (9);
		} else if ((capx >= eqp_freq[9])  && (capx <= eqp_freq[10]+300)){
			carrega_tabela (9);
		} else {
			for (i=1;i<9;i++){
				if ((capx >= eqp_freq[i]) && (capx < eqp_freq[i+1])){
					carrega_tabela (i);
				}
			}
		}

		// Interpolacao linear entre os pontos (orig_a, dest_a) e (orig_b, dest_b)
		result = ((dest_a*orig_b + dest_b*capx + (-dest_a*capx + -dest_b*orig_a)) / (-orig_a+orig_b));

		ajuste=dial_eqp+result-53;

		return ajuste;
	}

	private void carrega_tabela(int pos)
	{
		// Carrega os pontos do intervalo escolhido
		dest_a=dial_std[pos];
		dest_b=dial_std[pos+1];
		orig_a=eqp_freq[pos];
		orig_b=eqp_freq[pos+1];
	}
}
