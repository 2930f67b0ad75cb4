/*
 * Builds the level menu for world 1 the same way as the other season screens: saved scores become
 * star ratings, the score total gates rows 1 and 2, and two one-time rewards are stored in shared
 * preferences. It also loads an interstitial ad. A timer checks it every second on the UI thread
 * and shows it once, as soon as it has loaded, if the preference flag is still unset. The ad
 * listener reloads after each close, and onDestroy stops the timer.
 */
package cerebro.funde.ale.fundecerebro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quartzapp.fundecerebro.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Niveles extends Activity {


    //Interstiitial
    private InterstitialAd interstitial;

    /**
     * One-shot flag for displayInterstitial(true), cleared after its first show.
     */
    private boolean waitAction = true;
    private Timer timer;



    SharedPreferences sharedpreferences;
    int estrellas = 0;
    int estrellas2 = 0;
    int estrellas3 = 0;
    /**
     * Set to 1 once the timer shows the ad, so later ticks in this activity instance skip it.
     */
    int mostrado = 0;

    public static final String MyPREFERENCES = "FundeCerebro" ;
    public static final String Estacion = "invierno";
    public static final String VidaEstacion = "inviernovida";
    /**
     * Preference key written with "1" after the first timed show, which blocks timed shows while
     * it stays set.
     */
    public static final String Insterticial = "insterticial";
    static int alerta = 0;
    static int nivelSeleccionado = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nivel_1);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);

        PuntuacionesSQLiteHelper bd = new PuntuacionesSQLiteHelper(this, "fundecerebro", null, 1);
        SQLiteDatabase bd2 = bd.getWritableDatabase();
        Cursor fila3 = bd2.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 1", null);
        int puntos1 = 0;
        int puntos2 = 0;
        int puntos3 = 0;

        // A missing level stays at 0 points, and a repeated nivel takes the last row's score.
        while(fila3.moveToNext()){

            if(1 == fila3.getInt(1)){

                puntos1 = fila3.getInt(2);

            }
            if(2 == fila3.getInt(1)){

                puntos2 = fila3.getInt(2);

            }
            if(3 == fila3.getInt(1)){

                puntos3 = fila3.getInt(2);

            }
        }

        ListView list = (ListView)findViewById(R.id.listView);
        ArrayList<String> titulos = new ArrayList<String>();
        ArrayList<String> titulos2 = new ArrayList<String>();
        ArrayList<Integer> rating = new ArrayList<Integer>();
        titulos.add("Nivel 1 ");
        titulos2.add("prueba");

        // Bands are under 10, 10–19, 20–29 and 30 or more, giving 0 to 3 stars. For example, 9
        // points reach the last branch and give 0 stars.
        if(puntos1 >= 20 && puntos1 < 30){
            rating.add(2);
            estrellas = 2;
        }

        else if(puntos1 >= 30 ){
            rating.add(3);
            estrellas = 3;
        }
        else if(puntos1 < 20 && puntos1 >= 10){
            rating.add(1);
            estrellas = 1;
        }
        else if(puntos1 < 10 ){
            rating.add(0);
            estrellas = 0;
        }

        titulos.add("Nivel 2 ");
        titulos2.add("prueba");

        if(puntos2 >= 20 && puntos2 < 30){
            rating.add(2);
            estrellas2 = 2;
        }

        else if(puntos2 >= 30 ){
            rating.add(3);
            estrellas2 = 3;
        }
        else if(puntos2 < 20 && puntos2 >= 10){
            rating.add(1);
            estrellas2 = 1;
        }
        else if(puntos2 < 10 ){
            rating.add(0);
            estrellas2 = 0;
        }

        titulos.add("Nivel 3 ");
        titulos2.add("prueba");
        if(puntos3 >= 20 && puntos3 < 30){
            rating.add(2);
            estrellas3 = 2;
        }

        else if(puntos3 >= 30 ){
            rating.add(3);
            estrellas3 = 3;
        }
        else if(puntos3 < 20 && puntos3 >= 10){
            rating.add(1);
            estrellas3 = 1;
        }
        else if(puntos3 < 10 ){
            rating.add(0);
            estrellas3 = 0;
        }

        ListViewAdapter listViewAdapter = new ListViewAdapter(getApplicationContext(),titulos, titulos2,rating);
        list.setAdapter(listViewAdapter);

        final int finalPuntos = puntos1 + puntos2+ puntos3;

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {



                // && binds tighter than ||: row 0 always opens, row 1 needs a total of 16, row 2 a
                // total of 32. For example, a total of 40 opens all three rows.
                if (position == 0 || position == 1 && finalPuntos >= 16 || position == 2 && finalPuntos >= 32) {
                    finish();
                    Intent intent = new Intent(Niveles.this, SplashActivity.class);
                    intent.putExtra("mundo", "1");
                    intent.putExtra("nivel", "" + (position + 1));
                    startActivity(intent);


                }

                if (position == 1 && finalPuntos < 16) {

                    Toast.makeText(getApplicationContext(),
                            "Debes Completar el nivel uno para desbloquear este nivel!!", Toast.LENGTH_LONG).show();


                }

                if (position == 2 && finalPuntos < 32) {

                    Toast.makeText(getApplicationContext(),
                            "Debes Completar el nivel dos para desbloquear este nivel!!", Toast.LENGTH_LONG).show();


                }


            }
        });

        // Fires while the "invierno" key is unset and the stars total five or more; the key is
        // committed before the toast shows so it does not repeat.
        if(sharedpreferences.getString(Estacion,"").equals("") && estrellas + estrellas2 + estrellas3 >= 5){

            Toast toast=Toast.makeText(getApplicationContext(),"Felicidades desbloqueaste la estacion Primavera!!!", Toast.LENGTH_LONG);
            View view1 = toast.getView();
            view1.setBackgroundColor(Color.rgb(180, 34, 190));
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(Estacion, "1");
            editor.commit();

            toast.show();

        }

        // Needs at least 30 points on each level and checks its own key, so it runs once and can
        // appear together with the reward above.
        if(puntos1 >= 30 && puntos2 >= 30 && puntos3 >= 30 && sharedpreferences.getString(VidaEstacion,"").equals("")){

            Toast toast=Toast.makeText(getApplicationContext(),"Felicidades Ganaste 1 Vida Extra Para El Siguiente Nivel!!!", Toast.LENGTH_LONG);
            View view1 = toast.getView();
            view1.setBackgroundColor(Color.rgb(180, 34, 190));
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(VidaEstacion, "1");
            editor.commit();
            toast.show();

        }





        // Must run before the timer is scheduled, because the task reads interstitial on its first
        // tick, which happens at once.
        intertitialIni();




        // Shows the interstitial once, as soon as it has loaded
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs the task on its own background thread, so the ad check and show
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {



                        if (interstitial.isLoaded() && mostrado==0 && sharedpreferences.getString(Insterticial,"").equals("")) {





                            interstitial.show();
                            // Requests the next ad straight after showing, so isLoaded can become
                            // true again for a later show call.
                            interstitial.loadAd(new AdRequest.Builder().build());
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Insterticial, "1");
                            editor.commit();
                            mostrado=1;



                        }


                    }
                });
            }
        };

        timer = new Timer();

        // Delay 0 and period 1000 ms mean the first check runs at once and then every second until
        // onDestroy, even after the ad has been shown.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling so no more ad checks are posted for this destroyed activity.
        timer.cancel();
    }

    private void intertitialIni(){

        interstitial = new InterstitialAd(Niveles.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);


        interstitial.setAdListener(new AdListener() {


            @Override
            public void onAdClosed() {

                super.onAdClosed();
                // Loads a fresh ad after each close so one is ready for the next show.
                interstitial.loadAd(new AdRequest.Builder().build());

            }
        });

    }

    /**
     * With init true, it shows at most once per activity instance, guarded by waitAction, and then
     * reloads. With init false, it shows whenever an ad is loaded and requests no new one.
     */
    public void displayInterstitial(boolean init) {
                // Show the ad if it's ready.

        if(init) {
            if (interstitial.isLoaded() && waitAction) {


                interstitial.show();

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                waitAction=false;
            }

        }
        else{
            if (interstitial.isLoaded() ) {


                interstitial.show();

            }

        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {



        //Capturar la tecla "Atra"
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            // Returning true consumes the back key; the map screen opens and this activity closes
            // instead of the default handling.
            Intent intent = new Intent(this, Mapas.class);
            startActivity(intent);
            finish();

            return true;}

        return super.onKeyDown(keyCode, event);
    }

    //Botón Atras del Celular
    @Override
    public void onBackPressed(){

        // Starts Mapas and finishes before super runs the default back handling.
        Intent intent = new Intent(this, Mapas.class);
        startActivity(intent);
        finish();



        super.onBackPressed();
    }

}
