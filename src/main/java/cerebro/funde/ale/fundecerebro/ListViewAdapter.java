/*
 * Builds one row per level title for a ListView, filling the row's two texts and its rating bar
 * from three lists read at the same index. The count comes from the first title list, so the
 * second list and the ratings must hold at least as many entries, or getView fails with an index
 * error.
 */
package cerebro.funde.ale.fundecerebro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quartzapp.fundecerebro.R;

import java.util.ArrayList;

// Rows of the season lists: level title, second text and its 0-3 stars
public class ListViewAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> titulos;
    ArrayList<String> titulos2;
    ArrayList<Integer> rating;

    public ListViewAdapter(Context context, ArrayList<String> titulos, ArrayList<String> titulos2, ArrayList<Integer> rating) {
        this.context = context;
        this.titulos = titulos;
        this.titulos2 = titulos2;
        this.rating = rating;
    }

    @Override
    public int getCount() {
        return titulos.size();
    }

    @Override
    public Object getItem(int position) {
        return titulos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        ((TextView) itemView.findViewById(R.id.titulo)).setText(titulos.get(position));
        ((TextView) itemView.findViewById(R.id.titulo2)).setText(titulos2.get(position));
        ((RatingBar) itemView.findViewById(R.id.rating)).setRating(rating.get(position));
        return itemView;
    }
}
