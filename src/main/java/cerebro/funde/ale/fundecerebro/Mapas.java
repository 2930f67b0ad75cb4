/*
 * Shows a map of four worlds, each with a points label and a star bar, and lets the player enter
 * worlds 2 to 4 only after earning enough stars. In onCreate each valida method reads one world's
 * saved scores from the SQLite table mundo and turns the scores of levels 1 to 3 into stars. It
 * then fills that world's widgets and may raise an activa flag. The button handlers read those
 * flags and either start SplashActivity with mundo and nivel extras or show a locked toast. So all
 * four checks must finish before any tap is handled.
 */
package cerebro.funde.ale.fundecerebro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quartzapp.fundecerebro.R;

public class Mapas extends Activity{

    SharedPreferences sharedpreferences;
    /**
     * Same preferences file name as MenuInicial uses, so both activities open one shared store.
     */
    public static final String MyPREFERENCES = "FundeCerebro";
    public static final String Estacion = "telremex";


    /**
     * Unlock flags that start at 0 and are only ever set to 1. activa1 gates world 2, activa2
     * gates world 3 and activa3 gates world 4. They live only in this activity instance, so they
     * are worked out again from the database on every onCreate.
     */
    int activa1=0;
    int activa2=0;
    int activa3=0;


    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa);

        // A new banner ad request is built and loaded each time the activity is created.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // These calls must come before the flag checks below, because each flag starts at 0 and
        // only these methods raise it. Each also fills its own points label and rating bar.
        validaInvierno();
        validaTelremex();
        validaPrimavera();
        validaVerano();

        // These blocks run after all four checks, so for each flag that is set they decide the
        // final background of buttons 6, 7 and 8. This overrides the image the checks left there.
        if(activa1==1){
            ImageButton botonInvierno = (ImageButton) findViewById(R.id.imageButton6);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex);
        }
        if(activa2==1){
            ImageButton botonTelremex = (ImageButton) findViewById(R.id.imageButton7);
            botonTelremex.setBackgroundResource(R.drawable.mundo_primavera);
        }
        if(activa3==1){
            ImageButton botonPrimavera = (ImageButton) findViewById(R.id.imageButton8);
            botonPrimavera.setBackgroundResource(R.drawable.mundo_verano);
        }

    }

    /**
     * World 1 has no gate. Both extras are passed as strings, not ints. finish() drops the map
     * from the back stack, so Back from the game does not return here.
     */
    public void irAnivel(View view){
        Intent intent = new Intent(this, cerebro.funde.ale.fundecerebro.SplashActivity.class);
        intent.putExtra("mundo", "1");
        intent.putExtra("nivel", "1");

        startActivity(intent);
        finish();
    }
    /**
     * Only opens world 2 when validaInvierno has found at least five stars in world 1. Otherwise
     * it shows a toast and the map stays open.
     */
    public void irAnivel2(View view){



        if(activa1==1) {
            Intent intent = new Intent(this, cerebro.funde.ale.fundecerebro.SplashActivity.class);
            intent.putExtra("mundo", "2");
            intent.putExtra("nivel", "1");

            startActivity(intent);
            finish();
        }
        else{
            Toast.makeText(this, "Estacion Bloqueada",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gated on activa2, which only validaTelremex sets from world 2's stars.
     */
    public void irAnivel3(View view){

        if(activa2==1) {
            Intent intent = new Intent(this, cerebro.funde.ale.fundecerebro.SplashActivity.class);
            intent.putExtra("mundo", "3");
            intent.putExtra("nivel", "1");

            startActivity(intent);
            finish();
        }
        else{
            Toast.makeText(this, "Estacion Bloqueada",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gated on activa3, which both validaPrimavera and validaVerano can set. So five stars in
     * either world 3 or world 4 opens world 4.
     */
    public void irVerano(View view){
        if(activa3==1) {
            Intent intent = new Intent(this, cerebro.funde.ale.fundecerebro.SplashActivity.class);
            intent.putExtra("mundo", "4");
            intent.putExtra("nivel", "1");

            startActivity(intent);
            finish();
        }
        else{
            Toast.makeText(this, "Estacion Bloqueada",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Scores world 1. It gathers the level 1 to 3 scores, shows their sum, converts each score to
     * 0 to 3 stars, and maps the star total to the rating bar and to activa1. It also sets the
     * background of button 6.
     */
    public void validaInvierno(){

        int puntos1 =0;
        int puntos2 =0;
        int puntos3 =0;

        int estrella1 = 0;
        int estrella2 = 0;
        int estrella3 = 0;

        // Opens the app database named fundecerebro, version 1, through the helper. Every valida
        // method opens its own instance the same way.
        PuntuacionesSQLiteHelper usdbh = new PuntuacionesSQLiteHelper(this, "fundecerebro", null, 1);
        SQLiteDatabase bd = usdbh.getWritableDatabase();

        // Column indexes follow the select order: 1 is nivel and 2 is puntuacion. A level with no
        // row keeps 0 points and so earns 0 stars.
        Cursor fila3 = bd.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 1", null);

        // If several rows share a level, the last one read wins. Rows for levels other than 1 to 3
        // are ignored.
        while(fila3.moveToNext()) {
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

        final ImageButton botonInvierno = (ImageButton) findViewById(R.id.imageButton6);
        RatingBar estrellas = (RatingBar) findViewById(R.id.ratingBar);
        TextView puntos = (TextView) findViewById(R.id.textView5);

        // The label shows the raw sum of the three scores, not the stars.
        puntos.setText("Puntos Obtenidos: " + (puntos1+ puntos2 + puntos3));


        // Each level gives 0-3 stars by score: 10, 20 and 30 points
        if(puntos1 >= 20 && puntos1<30){
            // The checks are in the order 20 to 29, then 30 or more, then 10 to 19, then below 10.
            // For example, 25 gives 2 stars, 31 gives 3, 12 gives 1, and any negative score gives
            // 0.
            estrella1 = 2;
        }
        else if(puntos1 >= 30){
            estrella1 = 3;
        }
        else if(puntos1 < 20 && puntos1>= 10){
            estrella1 = 1;
        }
        else if(puntos1 < 10){
            estrella1 = 0;
        }

        if(puntos2 >= 20 && puntos2<30){
            estrella2 = 2;
        }
        else if(puntos2 >= 30){
            estrella2 = 3;
        }
        else if(puntos2 < 20 && puntos2 >= 10){
            estrella2 = 1;
        }
        else if(puntos2 < 10){
            estrella2 = 0;
        }

        if(puntos3 >= 20 && puntos3<30){
            estrella3 = 2;
        }
        else if(puntos3 >= 30){
            estrella3 = 3;
        }
        else if(puntos3 < 20 && puntos3 >= 10){
            estrella3 = 1;
        }
        else if(puntos3 < 10){
            estrella3 = 0;
        }



        // Five or more stars in total unlock the next season
        if((estrella1 + estrella2 + estrella3) == 0){
            // With three levels capped at 3 stars each, the total runs from 0 to 9. A zero total
            // leaves the bar empty. The later branches give 1 star for 1 to 2, 2 for 3 to 4, 3 for
            // 5 to 6, 4 for 7 to 8 and 5 for 9. For example, scores 25, 12 and 31 give 2 + 1 + 3 =
            // 6 stars, so the rating is 3 and activa1 is set.
            estrellas.setRating(0);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 3 && (estrella1 + estrella2 + estrella3) > 0){
            estrellas.setRating(1);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 5 && (estrella1 + estrella2 + estrella3) >= 3){
            estrellas.setRating(2);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 7 && (estrella1 + estrella2 + estrella3) >=5){
            estrellas.setRating(3);
            // Only the branches for five or more stars raise activa1, which unlocks world 2.
            activa1 =1;
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex);
        }
        else if((estrella1 + estrella2 + estrella3) < 9 && (estrella1 + estrella2 + estrella3) >=7){
            activa1 =1;
            estrellas.setRating(4);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex);
        }
        else if((estrella1 + estrella2 + estrella3) >=9){
            activa1 =1;
            estrellas.setRating(5);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex);
        }

    }

    /**
     * Does the same as validaInvierno for world 2, using ratingBar3 and textView6, and raises
     * activa2. It also sets button 6, the button validaInvierno sets. Because this call runs
     * later, its image stays on button 6 unless activa1 makes onCreate overwrite it.
     */
    public void validaTelremex(){


        int puntos1 =0;
        int puntos2 =0;
        int puntos3 =0;

        int estrella1 = 0;
        int estrella2 = 0;
        int estrella3 = 0;

        PuntuacionesSQLiteHelper usdbh = new PuntuacionesSQLiteHelper(this, "fundecerebro", null, 1);
        SQLiteDatabase bd = usdbh.getWritableDatabase();


        // Only world 2's rows are read; the level and score columns are used as in validaInvierno.
        Cursor fila3 = bd.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 2", null);

        while(fila3.moveToNext()) {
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

        // This looks up the same button 6 used in validaInvierno, while the rating bar and label
        // belong to world 2.
        ImageButton botonInvierno = (ImageButton) findViewById(R.id.imageButton6);
        RatingBar estrellas = (RatingBar) findViewById(R.id.ratingBar3);
        TextView puntos = (TextView) findViewById(R.id.textView6);

        puntos.setText("Puntos Obtenidos: " + (puntos1+ puntos2 + puntos3));

        if(puntos1 >= 20 && puntos1<30){
            estrella1 = 2;
        }
        else if(puntos1 >= 30){
            estrella1 = 3;
        }
        else if(puntos1 < 20 && puntos1>= 10){
            estrella1 = 1;
        }
        else if(puntos1 < 10){
            estrella1 = 0;
        }

        if(puntos2 >= 20 && puntos2<30){
            estrella2 = 2;
        }
        else if(puntos2 >= 30){
            estrella2 = 3;
        }
        else if(puntos2 < 20 && puntos2 >= 10){
            estrella2 = 1;
        }
        else if(puntos2 < 10){
            estrella2 = 0;
        }

        if(puntos3 >= 20 && puntos3<30){
            estrella3 = 2;
        }
        else if(puntos3 >= 30){
            estrella3 = 3;
        }
        else if(puntos3 < 20 && puntos3 >= 10){
            estrella3 = 1;
        }
        else if(puntos3 < 10){
            estrella3 = 0;
        }


        // The star bands are the same as in validaInvierno. A total of 5 or more stars sets
        // activa2.
        if((estrella1 + estrella2 + estrella3) == 0){
            estrellas.setRating(0);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 3 && (estrella1 + estrella2 + estrella3) > 0){
            estrellas.setRating(1);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 5 && (estrella1 + estrella2 + estrella3) >= 3){
            estrellas.setRating(2);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 7 && (estrella1 + estrella2 + estrella3) >=5){
            // Raising activa2 is what lets irAnivel3 start world 3.
            activa2 =1;
            estrellas.setRating(3);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex);
        }
        else if((estrella1 + estrella2 + estrella3) < 9 && (estrella1 + estrella2 + estrella3) >=7){
            activa2 =1;
            estrellas.setRating(4);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex);
        }
        else if((estrella1 + estrella2 + estrella3) >=9){
            activa2 =1;
            estrellas.setRating(5);
            botonInvierno.setBackgroundResource(R.drawable.mundo_telremex);
        }



    }

    /**
     * Does the same as validaInvierno for world 3. It uses button 7, ratingBar2, textView7 and the
     * primavera images. A total of five or more stars raises activa3.
     */
    public void validaPrimavera(){

        int puntos1 =0;
        int puntos2 =0;
        int puntos3 =0;

        int estrella1 = 0;
        int estrella2 = 0;
        int estrella3 = 0;

        PuntuacionesSQLiteHelper usdbh = new PuntuacionesSQLiteHelper(this, "fundecerebro", null, 1);
        SQLiteDatabase bd = usdbh.getWritableDatabase();



        // Only world 3's rows are read; as elsewhere, a missing level counts as 0 points.
        Cursor fila3 = bd.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 3", null);

        while(fila3.moveToNext()) {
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

        // Button 7 is also the one onCreate repaints when activa2 is set, so that later repaint
        // decides its final image.
        ImageButton botonInvierno = (ImageButton) findViewById(R.id.imageButton7);
        RatingBar estrellas = (RatingBar) findViewById(R.id.ratingBar2);
        TextView puntos = (TextView) findViewById(R.id.textView7);

        puntos.setText("Puntos Obtenidos: " + (puntos1+ puntos2 + puntos3));

        if(puntos1 >= 20 && puntos1<30){
            estrella1 = 2;
        }
        else if(puntos1 >= 30){
            estrella1 = 3;
        }
        else if(puntos1 < 20 && puntos1>= 10){
            estrella1 = 1;
        }
        else if(puntos1 < 10){
            estrella1 = 0;
        }

        if(puntos2 >= 20 && puntos2<30){
            estrella2 = 2;
        }
        else if(puntos2 >= 30){
            estrella2 = 3;
        }
        else if(puntos2 < 20 && puntos2 >= 10){
            estrella2 = 1;
        }
        else if(puntos2 < 10){
            estrella2 = 0;
        }

        if(puntos3 >= 20 && puntos3<30){
            estrella3 = 2;
        }
        else if(puntos3 >= 30){
            estrella3 = 3;
        }
        else if(puntos3 < 20 && puntos3 >= 10){
            estrella3 = 1;
        }
        else if(puntos3 < 10){
            estrella3 = 0;
        }

        // The same star bands apply. Totals of 0 to 4 show the locked primavera image.
        if((estrella1 + estrella2 + estrella3) == 0){
            estrellas.setRating(0);
            botonInvierno.setBackgroundResource(R.drawable.mundo_primavera_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 3 && (estrella1 + estrella2 + estrella3) > 0){
            estrellas.setRating(1);
            botonInvierno.setBackgroundResource(R.drawable.mundo_primavera_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 5 && (estrella1 + estrella2 + estrella3) >= 3){
            estrellas.setRating(2);
            botonInvierno.setBackgroundResource(R.drawable.mundo_primavera_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 7 && (estrella1 + estrella2 + estrella3) >=5){
            estrellas.setRating(3);
            // activa3 raised here unlocks world 4 through irVerano.
            activa3 =1;
            botonInvierno.setBackgroundResource(R.drawable.mundo_primavera);
        }
        else if((estrella1 + estrella2 + estrella3) < 9 && (estrella1 + estrella2 + estrella3) >=7){
            estrellas.setRating(4);
            activa3 =1;
            botonInvierno.setBackgroundResource(R.drawable.mundo_primavera);

        }
        else if((estrella1 + estrella2 + estrella3) >=9){
            estrellas.setRating(5);
            activa3 =1;
            botonInvierno.setBackgroundResource(R.drawable.mundo_primavera);
        }

    }

    /**
     * Does the same as validaInvierno for world 4. It uses button 8, ratingBar4, textView8 and the
     * verano images. Like validaPrimavera, it raises activa3.
     */
    public void validaVerano(){


        int puntos1 =0;
        int puntos2 =0;
        int puntos3 =0;

        int estrella1 = 0;
        int estrella2 = 0;
        int estrella3 = 0;

        PuntuacionesSQLiteHelper usdbh = new PuntuacionesSQLiteHelper(this, "fundecerebro", null, 1);
        SQLiteDatabase bd = usdbh.getWritableDatabase();


        // Only world 4's rows are read.
        Cursor fila3 = bd.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 4", null);

        while(fila3.moveToNext()) {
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

        // Button 8 is also repainted by onCreate when activa3 is set.
        ImageButton botonInvierno = (ImageButton) findViewById(R.id.imageButton8);
        RatingBar estrellas = (RatingBar) findViewById(R.id.ratingBar4);
        TextView puntos = (TextView) findViewById(R.id.textView8);

        puntos.setText("Puntos Obtenidos: " + (puntos1+ puntos2 + puntos3));

        if(puntos1 >= 20 && puntos1<30){
            estrella1 = 2;
        }
        else if(puntos1 >= 30){
            estrella1 = 3;
        }
        else if(puntos1 < 20 && puntos1>= 10){
            estrella1 = 1;
        }
        else if(puntos1 < 10){
            estrella1 = 0;
        }

        if(puntos2 >= 20 && puntos2<30){
            estrella2 = 2;
        }
        else if(puntos2 >= 30){
            estrella2 = 3;
        }
        else if(puntos2 < 20 && puntos2 >= 10){
            estrella2 = 1;
        }
        else if(puntos2 < 10){
            estrella2 = 0;
        }

        if(puntos3 >= 20 && puntos3<30){
            estrella3 = 2;
        }
        else if(puntos3 >= 30){
            estrella3 = 3;
        }
        else if(puntos3 < 20 && puntos3 >= 10){
            estrella3 = 1;
        }
        else if(puntos3 < 10){
            estrella3 = 0;
        }


        // The same star bands apply. Totals of 0 to 4 show the locked verano image.
        if((estrella1 + estrella2 + estrella3) == 0){
            estrellas.setRating(0);
            botonInvierno.setBackgroundResource(R.drawable.mundo_verano_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 3 && (estrella1 + estrella2 + estrella3) > 0){
            estrellas.setRating(1);
            botonInvierno.setBackgroundResource(R.drawable.mundo_verano_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 5 && (estrella1 + estrella2 + estrella3) >= 3){
            estrellas.setRating(2);
            botonInvierno.setBackgroundResource(R.drawable.mundo_verano_bloqueado);
        }
        else if((estrella1 + estrella2 + estrella3) < 7 && (estrella1 + estrella2 + estrella3) >=5){
            estrellas.setRating(3);
            // This sets the same activa3 flag as validaPrimavera, so either world can unlock
            // irVerano.
            activa3 =1;
            botonInvierno.setBackgroundResource(R.drawable.mundo_verano);
        }
        else if((estrella1 + estrella2 + estrella3) < 9 && (estrella1 + estrella2 + estrella3) >=7){
            estrellas.setRating(4);
            activa3 =1;
            botonInvierno.setBackgroundResource(R.drawable.mundo_verano);
        }
        else if((estrella1 + estrella2 + estrella3) >=9) {
            estrellas.setRating(5);
            activa3 =1;
            botonInvierno.setBackgroundResource(R.drawable.mundo_verano);
        }

    }

}
