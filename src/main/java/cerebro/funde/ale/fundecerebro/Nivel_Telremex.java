/*
 * Shows the level list for world 2: it reads the stored score of levels 1 to 3 from SQLite, turns
 * each score into 0 to 3 stars and shows them with a ListView adapter. Tapping a row opens
 * SplashActivity for that level only if the combined score clears that row's threshold; otherwise
 * a toast explains the lock. Star and score totals also write two SharedPreferences flags, each at
 * most once, announcing an unlocked season and an extra life. The back key returns to Mapas.
 */
package cerebro.funde.ale.fundecerebro;

import android.app.Activity;
import android.content.Context;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quartzapp.fundecerebro.R;

import java.util.ArrayList;

public class Nivel_Telremex extends Activity {
    static int alerta=0;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "FundeCerebro" ;
    /**
     * Preference keys whose stored value "1" records that the matching reward has been granted.
     */
    public static final String VidaEstacion="otonovida";
    public static final String Estacion="telremex";
    static int nivelSeleccionado=0;
    int estrellas=0,estrellas2=0,estrellas3=0,mostrado=0;
    private InterstitialAd interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nivel_2);//pagina a la quue esta llamando
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        PuntuacionesSQLiteHelper admin = new PuntuacionesSQLiteHelper(this, "fundecerebro", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        // Column 1 is the level and column 2 the score; levels without a row keep 0, and if a
        // level has more than one row the last one read wins.
        Cursor fila3 = bd.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 2", null);
        int puntos1=0,puntos2=0,puntos3=0;
        while (fila3.moveToNext()) {

            if(1==fila3.getInt(1)) {
                puntos1 = fila3.getInt(2);
            }
            if(2==fila3.getInt(1)) {
                puntos2 = fila3.getInt(2);
            }
            if(3==fila3.getInt(1)) {
                puntos3 = fila3.getInt(2);
            }

        }
        ListView list = (ListView) findViewById(R.id.listView);
        ArrayList<String> titulos= new ArrayList<String>();
        ArrayList<String> titulos2= new ArrayList<String>();
        ArrayList<Integer> rating= new ArrayList<Integer>();
        titulos.add("Nivel 1 ");
        titulos2.add("prueba");
        // Stars: below 10 gives 0, 10 to 19 gives 1, 20 to 29 gives 2, and 30 or more gives 3; for
        // example, 25 gives 2.
        if(puntos1 >=20 && puntos1<30)
        {
            rating.add(2);
            estrellas=2;
        }
        else if(puntos1 >=30)
        {
            rating.add(3);
            estrellas=3;
        }
        else if(puntos1<20 && puntos1>=10)
        {
            rating.add(1);
            estrellas=1;
        }
        else if(puntos1<10)
        {
            rating.add(0);
            estrellas=0;
        }
        titulos.add("Nivel 2 ");
        titulos2.add("prueba");
        if(puntos2 >=20 && puntos2<30)
        {
            rating.add(2);
            estrellas2=2;
        }
        else if(puntos2 >=30)
        {
            rating.add(3);
            estrellas2=3;
        }
        else if(puntos2<20 && puntos2>=10)
        {
            rating.add(1);
            estrellas2=1;
        }
        else if(puntos2<10)
        {
            rating.add(0);
            estrellas2=0;
        }
        titulos.add("Nivel 3 ");
        titulos2.add("prueba");
        if(puntos3 >=20 && puntos3<30)
        {
            rating.add(2);
            estrellas3=2;
        }
        else if(puntos3 >=30)
        {
            rating.add(3);
            estrellas3=3;
        }
        else if(puntos3<20 && puntos3>=10)
        {
            rating.add(1);
            estrellas3=1;
        }
        else if(puntos3<10)
        {
            rating.add(0);
            estrellas3=0;
        }
        // The three lists are parallel, so index n describes row n.
        ListViewAdapter listViewAdapter = new ListViewAdapter(getApplicationContext(),titulos,titulos2,rating);
        list.setAdapter(listViewAdapter);
        // Copied into a final local so the click listener can read it.
        final int finalPuntos = puntos1+puntos2+puntos3;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // && binds tighter than ||, so row 0 is always open, row 1 needs a total of at
                // least 16 and row 2 at least 32; for example, 10+8+0=18 opens level 2 but not
                // level 3.
                if (position == 0 || position == 1 && finalPuntos >= 16 || position == 2 && finalPuntos >= 32) {
                    finish();
                    Intent pantallaprincipal = new Intent(Nivel_Telremex.this, SplashActivity.class);
                    pantallaprincipal.putExtra("mundo", "2");
                    // Both extras are strings, and the level number is the row position plus one.
                    pantallaprincipal.putExtra("nivel", "" + (position + 1));
                    startActivity(pantallaprincipal);
                }
                if (position == 1 && finalPuntos<16) {
                    Toast.makeText(getApplicationContext(), "Debes Completar el nivel uno para desbloquear este nivel!!", Toast.LENGTH_LONG).show();

                }
                if (position == 2 && finalPuntos<32) {
                    Toast.makeText(getApplicationContext(), "Debes Completar el nivel dos para desbloquear este nivel!!", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Checked only while the key is empty, so the unlock toast appears once when the stars
        // reach 5 or more.
        if(sharedpreferences.getString(Estacion,"").equals(""))
            if(estrellas + estrellas2 +estrellas3 >=5) {
                Toast toast = Toast.makeText(getApplicationContext(), "Felicidades desbloqueaste la estacion Primavera!!!", Toast.LENGTH_LONG);
                View view = toast.getView();
                //To change the Background of Toast
                view.setBackgroundColor(Color.rgb(180, 34, 190));
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(Estacion, "1");
                // commit writes synchronously before the toast is shown.
                editor.commit();
                toast.show();
            }
        // Requires 30 or more on all three levels, which means 9 stars.
        if(puntos1 >= 30 && puntos2 >= 30 && puntos3 >=30)
        {
            if(sharedpreferences.getString(VidaEstacion,"").equals(""))
            {
                Toast toast = Toast.makeText(getApplicationContext(), "Felicidades Ganaste 1 Vida Extra Para El Nivel Primavera!!!", Toast.LENGTH_LONG);
                View view = toast.getView();
                //To change the Background of Toast
                view.setBackgroundColor(Color.rgb(180, 34, 190));
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(VidaEstacion, "1");
                editor.commit();
                toast.show();
            }
        }
    }
    /**
     * Back opens Mapas and closes this screen instead of returning to the previous activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        boolean pulsada;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent pantallaprincipal = new Intent(this, Mapas.class);
            startActivity(pantallaprincipal);
            finish();
            pulsada = true;
        }
        else
            pulsada = super.onKeyDown(keyCode, event);
        return pulsada;
    }
    public void onBackPressed() {
        Intent pantallaprincipal = new Intent(this, Mapas.class);
        startActivity(pantallaprincipal);
        finish();
        // The default handling finishes this activity as well.
        super.onBackPressed();
    }
}
