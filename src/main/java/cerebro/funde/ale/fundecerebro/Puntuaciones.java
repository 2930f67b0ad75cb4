/*
 * Shows a titled list of the four seasons, each row with its picture, and opens that season's
 * screen when a row is tapped. Two lists, names and bitmaps, are filled in the same order and
 * handed together to AdapterPuntuaciones. The click listener then maps the row position back to a
 * target activity using that same order.
 */
package cerebro.funde.ale.fundecerebro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quartzapp.fundecerebro.R;

import java.util.ArrayList;

public class Puntuaciones extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puntuaciones);
		
		TextView title = (TextView)findViewById(R.id.textView17);    
	    // The font is loaded from the app's assets folder by relative path, so this string must
	    // match a file under assets/fonts.
	    Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/KOMIKAX.ttf");
	    title.setTypeface(typeFace);
	    title.setText("Puntuaciones");
	    
	    ListView lista = (ListView) findViewById(R.id.listView2);
		// nombres and imagenes are parallel lists: entry i of one pairs with entry i of the other,
		// so every add below must go into both lists in the same order.
		ArrayList<String> nombres = new ArrayList<String>();
		ArrayList<Bitmap> imagenes = new ArrayList<Bitmap>();
		
		Bitmap invierno = BitmapFactory.decodeResource(getResources(),R.drawable.mundo_invierno);
		Bitmap telremex = BitmapFactory.decodeResource(getResources(),R.drawable.mundo_telremex);
		Bitmap primavera = BitmapFactory.decodeResource(getResources(),R.drawable.mundo_primavera);
		Bitmap verano = BitmapFactory.decodeResource(getResources(),R.drawable.mundo_verano);
		
		nombres.add("Estacion Invierno");
		imagenes.add(invierno);
		
		nombres.add("Estacion Otoño");
		// The "Otoño" row shows the mundo_telremex picture, the same one Nivel_Telremex is tied to
		// in the click handler.
		imagenes.add(telremex);
		
		nombres.add("Estacion Primavera");
		imagenes.add(primavera);
		
		nombres.add("Estacion Verano");
		imagenes.add(verano);
		
		AdapterPuntuaciones adaptador = new AdapterPuntuaciones(this, nombres, imagenes);
		lista.setAdapter(adaptador);
		
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int posicion, long id) {
				
				// Positions follow the insertion order above: 0 opens Niveles, 1 Nivel_Telremex, 2
				// Nivel_primavera and 3 Nivel_Verano. Any other position starts nothing.
				if(posicion==0){
					
					Intent i = new Intent(getApplication(), cerebro.funde.ale.fundecerebro.Niveles.class);
					startActivity(i);
				}
				if(posicion==1){
					
					Intent i = new Intent(getApplication(), cerebro.funde.ale.fundecerebro.Nivel_Telremex.class);
					startActivity(i);
				}
				if(posicion==2){
					
					Intent i = new Intent(getApplication(), cerebro.funde.ale.fundecerebro.Nivel_primavera.class);
					startActivity(i);
				}
				if(posicion==3){
					
					Intent i = new Intent(getApplication(), cerebro.funde.ale.fundecerebro.Nivel_Verano.class);
					startActivity(i);
				}
			}
		});
		
		
	}

	

}
