/*
 * One page of a swipeable tutorial, selected by a page number. newInstance stores the number in
 * the fragment's arguments, onCreate copies it into globalNum, and onCreateView fills the title,
 * body, image and skip label for that page. Page 0 is the intro, pages 1 to 4 describe the four
 * seasons, and any other number shows a closing page. The skip label and the next button act on
 * the host through the static ActivityTutorial.context: skip finishes it, and next either asks it
 * to change page or, on page 5, finishes it and opens Mapas.
 */
package tutorial;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cerebro.funde.ale.fundecerebro.Mapas;

import com.quartzapp.fundecerebro.R;

public class ScreenSlidePageFragment extends Fragment {

	/**
	 * Page index used by every branch below. It starts at 0 until onCreate replaces it from the
	 * arguments.
	 */
	int globalNum = 0;
	
	/**
	 * The number is passed through a Bundle rather than a constructor because a fragment's
	 * arguments are restored when the system recreates it.
	 */
	static ScreenSlidePageFragment newInstance(int num)
	{
		ScreenSlidePageFragment f = new ScreenSlidePageFragment();
		
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no arguments the page falls back to 1, the first season page, not the intro page 0.
		this.globalNum = getArguments() != null ? getArguments().getInt("num") : 1;
	}

	
		
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the container attaches the returned view itself.
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_tutorial, container, false);
			
		TextView txt = (TextView) rootView.findViewById(R.id.textView14);
		TextView txt2 = (TextView) rootView.findViewById(R.id.textView16);
		TextView txt3 = (TextView) rootView.findViewById(R.id.textView15);		
		ImageView img = (ImageView) rootView.findViewById(R.id.imageView2);
		ImageButton nextBtn = (ImageButton) rootView.findViewById(R.id.imageButton1);
		
		// Each branch sets the same four views, so a new page needs its own branch here plus a
		// matching globalNum from newInstance.
		if(globalNum == 0){
			
			 Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(),"fonts/KOMIKAX.ttf");
			 txt.setTypeface(typeFace);
			 txt.setText("Bienvenido a");
			
			txt2.setText("Es un juego de agilidad mental el cual consiste en ordenar ascendentemente los numeros " +
					"que van apareciendo en pantalla en el menor tiempo posible. La dinamica de este juego presenta " +
					"3 niveles de dificultad donde pueden ir ganando puntos y estrellas con 4 retos");
			Drawable myIcon = getResources().getDrawable(R.drawable.funde_cerebro_logo);
			img.setImageDrawable(myIcon);
			
			txt3.setText("Omitir");
			
		}
		
		else if(globalNum == 1){
			
			Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(),"fonts/KOMIKAX.ttf");
			 txt.setTypeface(typeFace);
			txt.setText("Estacion Invierno");
			
			txt2.setText("* Debes Ordenar los numeros ascendentemente entre el 0-25");
			Drawable myIcon = getResources().getDrawable(R.drawable.mundo_invierno);
			img.setImageDrawable(myIcon);
			
			txt3.setText("Omitir");
			
		}
		
		else if(globalNum == 2){
			
			Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(),"fonts/KOMIKAX.ttf");
			 txt.setTypeface(typeFace);
			txt.setText("Estacion OTOÑO");
			
			txt2.setText("* Ordenar los numeros ascendentemente entre el 0-50. \n\n" +
					"* 2 pelotas sin valor adicionales para confundir.");
			Drawable myIcon = getResources().getDrawable(R.drawable.mundo_telremex);
			img.setImageDrawable(myIcon);
			
			txt3.setText("Omitir");
		}
		
		else if(globalNum == 3){
			
			Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(),"fonts/KOMIKAX.ttf");
			 txt.setTypeface(typeFace);
			txt.setText("Estacion Primavera");
			
			txt2.setText("*Ordenar los numeros ascendentemente entre el 0-75. \n\n" +
					"         * 2 Pelotas sin valor adicionales para confundir.\n\n" +
					"         * Desaparece el numero menor si en 6 segundo no hay actividad (Pierde 1 vida).  ");
			Drawable myIcon = getResources().getDrawable(R.drawable.mundo_primavera);
			img.setImageDrawable(myIcon);
			
			txt3.setText("Omitir");
			
		}
		
		else if(globalNum == 4){
			
			Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(),"fonts/KOMIKAX.ttf");
			 txt.setTypeface(typeFace);
			txt.setText("Estacion Verano");
			
			txt2.setText("* Ordenar los numeros ascendentemente entre el 0-99. \n\n" +
					"* 2 Pelotas sin valor adicionales para confundir.\n\n" +
					"* Desaparece el numero menor si en 6 segundo no hay actividad (Pierde 1 vida).  \n\n" +
					"* Los Numeros cambian de posicion cada 8 segundos. ");
			Drawable myIcon = getResources().getDrawable(R.drawable.mundo_verano);
			img.setImageDrawable(myIcon);
			
			txt3.setText("Omitir");
			
		}
		
		else{
			
			 // Covers every number other than 0 to 4, including page 5 where next opens Mapas. The
			 // skip label is emptied here.
			 Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(),"fonts/KOMIKAX.ttf");
			 txt.setTypeface(typeFace);
			txt.setText("");
			
			txt2.setText("Anímate a jugar hasta que se te funda el cerebro, te regalamos 3 vidas por cada estación!!!");
			
			Drawable myIcon = getResources().getDrawable(R.drawable.funde_cerebro_logo);
			img.setImageDrawable(myIcon);
			
			txt3.setText("");
		}
		
		
		// Skip casts the static ActivityTutorial.context, so that field must hold the running
		// ActivityTutorial when this is tapped, or the cast fails.
		txt3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				((ActivityTutorial) ActivityTutorial.context).finish();
			}
			
		});
		
		
		nextBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Page 5 ends the tutorial: the host is finished and Mapas is started from this
				// fragment. For any other page the current index is passed to changePage. For
				// example, page 2 calls changePage(2).
				if(globalNum == 5){
					((ActivityTutorial) ActivityTutorial.context).finish();
					Intent i = new Intent(ActivityTutorial.context, Mapas.class);
					startActivity(i);
				}
				else
					((ActivityTutorial) ActivityTutorial.context).changePage(globalNum);
			}
			
		});
		
		return rootView;
	}
	
	
		
}
