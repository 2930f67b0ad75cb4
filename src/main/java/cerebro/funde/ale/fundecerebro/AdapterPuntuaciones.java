/*
 * Feeds a ListView one row per name, pairing the name at each position with the bitmap at the same
 * index of the second list; both lists are kept by reference, so the row count follows the name
 * list and the bitmap list must be at least as long.
 */
package cerebro.funde.ale.fundecerebro;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quartzapp.fundecerebro.R;

import java.util.ArrayList;

// Rows of the scores screen: the season's picture and name
public class AdapterPuntuaciones extends BaseAdapter {

    Context context;
    ArrayList<String> nombres;
    ArrayList<Bitmap> imagenes;

    public AdapterPuntuaciones(Context context, ArrayList<String> nombres, ArrayList<Bitmap> imagenes) {
        this.context = context;
        this.nombres = nombres;
        this.imagenes = imagenes;
    }

    @Override
    public int getCount() {
        return nombres.size();
    }

    @Override
    public Object getItem(int position) {
        return nombres.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_puntuaciones, parent, false);
        ((ImageView) itemView.findViewById(R.id.imagen)).setImageBitmap(imagenes.get(position));
        ((TextView) itemView.findViewById(R.id.nombre)).setText(nombres.get(position));
        return itemView;
    }
}
