/*
 * Builds the thumbnail views for a gallery or spinner, one per entry of mResources, sized from the
 * two screen dimensions passed to the constructor. Each entry is an index into the static
 * ThumbsIds table, which maps it to a drawable. getView creates a new ImageView only when no
 * recycled view is offered, and sets its size and padding then; every call, new or recycled, gets
 * its image set.
 */
package com.LT_999.utilitarios;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import com.Belvirix.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    /**
     * Pixel sizes the thumbnails scale against: x_tela sets width and padding, y_tela sets height,
     * both relative to a 480 by 800 reference.
     */
    int x_tela, y_tela;
    /**
     * Each value is an index into ThumbsIds, not a drawable id; the list size is the item count.
     */
    ArrayList<Integer> mResources;

    public ImageAdapter(Context context, ArrayList<Integer> mResources,
                        int x_tela, int y_tela) {
        this.context = context;
        this.mResources = mResources;
        this.x_tela = x_tela;
        this.y_tela = y_tela;
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ImageView imageView;
        if (v == null) {
            imageView = new ImageView(context);

            // Integer arithmetic truncates, e.g. x_tela 720 gives width 720*180/480 = 270, y_tela
            // 1280 gives height 224, and padding 720*20/480 = 30.
            int largura = x_tela * 180 / 480;
            int altura = y_tela * 140 / 800;

            imageView.setLayoutParams(new Gallery.LayoutParams(largura, altura));

            int espaco = x_tela * 20 / 480;
            imageView.setPadding(espaco, espaco, espaco, espaco);
        } else {
            // A recycled view keeps the size and padding from when it was created; only its image
            // is replaced below.
            imageView = (ImageView) v;
        }

        // Valid indices are 0 to 48; anything else throws ArrayIndexOutOfBoundsException.
        imageView.setImageResource(ThumbsIds[mResources.get(position)]);

        return imageView;
    }

    /**
     * Stored indices rely on this order; the number ending each crop name equals its position, and
     * the four last entries are 45 to 48.
     */
    public static Integer[] ThumbsIds = {
            R.drawable.algodao_0, R.drawable.alpiste_1, R.drawable.amendoim_2, R.drawable.amendoim_sem_casca_3, R.drawable.arroz_em_casca_polido_4, R.drawable.arroz_marrom_5,
            R.drawable.arroz_sem_casca_polido_6, R.drawable.arroz_sem_casca_polido_parboilizado_7, R.drawable.aveia_8, R.drawable.azevem_9, R.drawable.cafe_beneficiado_10, R.drawable.cafe_pergamino_11,
            R.drawable.canola_12, R.drawable.centeio_13, R.drawable.cevada_14, R.drawable.ervilha_seca_enrugada_15, R.drawable.ervilha_seca_lisa_16, R.drawable.feijao_amarelo_17,
            R.drawable.feijao_carioca_18, R.drawable.feijao_cavalo_19, R.drawable.feijao_pequeno_branco_20, R.drawable.feijao_pequeno_vermelho_21, R.drawable.feijao_preto_22, R.drawable.feijao_rosa_23,
            R.drawable.feijao_vermelho_claro_24, R.drawable.feijao_vermelho_escuro_25, R.drawable.gergelim_26, R.drawable.girassol_27, R.drawable.girassol_sem_casca_28,R.drawable.lentilha_29,
            R.drawable.malte_30,R.drawable.milheto_31,R.drawable.milho_32,R.drawable.milho_gluten_33,R.drawable.milho_pipoca_amarela_34,R.drawable.milho_pipoca_branco_35,R.drawable.pimenta_36,
            R.drawable.racao_casca_soja_37,R.drawable.soja_38,R.drawable.soja_farelo_39,R.drawable.sorgo_40,R.drawable.trigo_41,R.drawable.trigo_farelo_42,R.drawable.trigo_farinha_43,
            R.drawable.triticale_44,R.drawable.u1_no_image,R.drawable.u2_no_image,R.drawable.u3_no_image,R.drawable.u4_no_image
    };
}
