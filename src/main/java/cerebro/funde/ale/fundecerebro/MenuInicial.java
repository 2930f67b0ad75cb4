/*
 * The start menu. It opens the score database on creation and resets a stored insterticial marker.
 * It routes to the map, the scores screen or the tutorial. The map button shows the tutorial the
 * first time only, tracked by a preferences key.
 */
package cerebro.funde.ale.fundecerebro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.quartzapp.fundecerebro.R;

import tutorial.ActivityTutorial;

public class MenuInicial extends Activity{

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "FundeCerebro";
    public static final String Insterticial = "insterticial";
    private InterstitialAd interstitial;

    String mensaje = "Instrucciones";
    int mostrado=0;

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_inicial);
        // The first getWritableDatabase call makes the helper create the database if it does not
        // exist yet.
        PuntuacionesSQLiteHelper usdbh = new PuntuacionesSQLiteHelper(this, "fundecerebro", null, 1);
        usdbh.getWritableDatabase();

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


        // A stored value of "1" is cleared to the empty string each time the menu is created.
        if (sharedpreferences.getString(this.Insterticial, "").equals("1")) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(this.Insterticial, "");
            editor.commit();
        }



    }





    // The first time the map is opened, the tutorial is shown instead
    public void irMapa(View view) {
        // The key is the value of mensaje. An empty default means the tutorial has not been shown
        // yet. commit writes the "1" synchronously before the tutorial starts, so later taps open
        // Mapas.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        if (sharedpreferences.getString(mensaje, "").equals("")) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(mensaje, "1");
            editor.commit();

            Intent intent = new Intent(MenuInicial.this, ActivityTutorial.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MenuInicial.this, Mapas.class);
            startActivity(intent);
        }
    }



    public void puntuaciones(View view){
        Intent intent = new Intent(this, Puntuaciones.class);
        startActivity(intent);
    }
    public void instrucciones(View view){
        Intent intent = new Intent(this, ActivityTutorial.class);
        startActivity(intent);
    }


}
