/*
 * Runs a timed tap-in-order game on a SurfaceView. Twelve spheres bounce around: ten show distinct
 * random numbers and two show X, and the numbers must be tapped in ascending order. The first two
 * spheres to pop come back carrying the next two numbers above the largest. A one-second Timer
 * counts tiempoRestante down from 54, and a render thread redraws about every 32 ms; both share
 * the pause, game and score fields with the UI thread. The round ends at zero time, at twelve
 * points, or on a wrong tap with one life left. The remaining seconds are then shown and stored as
 * a best score in SQLite, and a button leads on or restarts.
 */
package telremex;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cerebro.funde.ale.fundecerebro.Circulo;
import cerebro.funde.ale.fundecerebro.SplashActivity;
import cerebro.funde.ale.fundecerebro.PuntuacionesSQLiteHelper;

import com.quartzapp.fundecerebro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class NivelO1 extends Activity {
    /**
     * Render loop that drives MyView.Draw. It is created in the MyView constructor and replaced by
     * surfaceCreated once it has terminated, so lifecycle code should reach it through this field
     * and not keep its own reference.
     */
    private MyView.MyThread thread;
    /**
     * Runs the once-per-second countdown task scheduled in the MyView constructor. It is cancelled
     * only in onDestroy, so it keeps firing while paused and relies on the pause check inside the
     * task.
     */
    private Timer timer;
    private Paint estiloTexto = new Paint();
    private Paint estiloTexto2 = new Paint();
    /**
     * Pause handshake shared with the timer thread. 1 means paused and the countdown stops. 2 asks
     * the next timer tick to restart the render thread through surfaceCreated and then set this
     * back to 0. 0 means running.
     */
    private int pause = 0;
    int juegoCompleto =0;
    int dialogoPendiente = 0;
    /**
     * Used by the touch handler for a 300 ms buzz on a wrong tap. It is assigned after
     * setContentView, so the MyView constructor cannot use it.
     */
    public static Vibrator v ;

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "FundeCerebro";
    public static final String VidaEstacion = "inviernovida";
    public static final String Estacion = "telremex";
    /**
     * Cleared on the first onPause, so onResume can tell a return from the background, which needs
     * the render thread restarted, from the first start, where surfaceCreated starts it.
     */
    boolean primeraEjecucion =true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MyView constructor builds both thread and timer, so onPause, onDestroy and the back
        // handlers can rely on them being non-null after this line.
        setContentView(new MyView(this));
        v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
    }

    protected void onResume(){
        super.onResume();
       // Only a resume after a pause asks the timer to restart the render thread; on the first
       // resume the surface callback does that itself.
       if(primeraEjecucion == false)
        {
            pause=2;
        }
    }
    protected void onPause(){
        super.onPause();
        primeraEjecucion=false;
        // Stops the render loop after its current frame and freezes the countdown; the thread is
        // later replaced through the timer's pause == 2 path.
        thread.setRunning(false);
        pause=1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown task; otherwise the Timer's own thread would keep ticking after the
        // activity is gone.
        timer.cancel();
    }
    public void onBackPressed() {
        // Stops drawing and freezes the countdown before asking for confirmation.
        thread.setRunning(false);
        pause=1;
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomActionBarTheme))
                .setCancelable(false)
                .setIcon(R.drawable.funde_cerebro_logo)
                .setTitle("PAUSE")
                .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving discards the round; no score is written, because saving happens
                        // only on the end screen.
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // Resume is not done here directly: the next timer tick sees 2 and
                        // restarts the render thread.
                        pause=2;
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Consumes every key, back included, while the dialog is up, so together with
            // setCancelable(false) only the two buttons can close it.
            @Override
            public boolean onKey(DialogInterface dialogo , int keyCode, KeyEvent event) {
                if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {

                    return true;
                }
                return true;
            }
        })
                .show();

    }
    /**
     * Shows the same confirmation as onBackPressed for the back key. Returning true without
     * calling the superclass keeps the platform's default back handling from running for this
     * press; other keys go to the default handler.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean res = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
                thread.setRunning(false);
        pause=1;
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomActionBarTheme))
                .setCancelable(false)
                .setIcon(R.drawable.funde_cerebro_logo)
                .setTitle("PAUSE")
                .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        pause=2;
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogo , int keyCode, KeyEvent event) {
                if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {

                    return true;
                }
                return true;
            }
        })
                .show();


        res=true;
    } else {
        res= super.onKeyDown(keyCode, event);
    }
    return res;
}

    /**
     * Resets the shared text Paint to white, 14 px, bold fill-and-stroke in the asset font. Draw
     * calls this at the start of every frame because the HUD code keeps changing the colour and
     * size of the same Paint.
     */
    private void setEstiloTexto(){

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/KOMIKAX.ttf");
        estiloTexto.setColor(Color.WHITE);
        estiloTexto.setTextSize(14);
        estiloTexto.setFakeBoldText(true);
        estiloTexto.setTypeface(tf);
        estiloTexto.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Holds all game state and draws it. Its fields are read and written by the render thread
     * (Draw), the timer thread (countdown, resume) and the UI thread (touches and surface
     * callbacks).
     */
    public class MyView extends SurfaceView implements SurfaceHolder.Callback {
        Paint pincel1;
        /**
         * Twelve spheres. Indices 0-9 get the numbers from vec, and 10 and 11 start with -1 and
         * are drawn as X.
         */
        private Circulo[] circulo;
        private Bitmap bitmap;
        private Bitmap exp1;
        private Bitmap exp2;
        int j, k, q;
        int idDisparo;
        int idExplosion;
        /**
         * Seconds left. The timer decrements it, and the first frame resets it to 54. It is also
         * the score that gets stored and the value that picks the end-screen rating.
         */
        int tiempoRestante = 54;
        int segundos = 0;
        /**
         * Correct taps so far; 12 (ten numbers plus two extras) ends the round.
         */
        int puntos = 0;
        /**
         * Seconds since the timer started, never reset; the HUD time bar shrinks by auxAncho2
         * pixels for each one.
         */
        int time = 1;
        int salir = 0;
        int control = 1;
        int contador = 1;
        /**
         * Index into the sorted vec of the next number that must be tapped; once it reaches 10,
         * taps are checked against adicionales instead.
         */
        int valores = 0;
        /**
         * Lives, 4 instead of 3 when the VidaEstacion preference is "1". A wrong tap with one life
         * left ends the round without decrementing, so the count shown never goes below 1.
         */
        int vidas = 3;
        /**
         * 0 while playing and 1 once the round is over. It is set by the timer at zero time, by
         * Draw at 12 points, or by a losing tap.
         */
        int game = 0;
        /**
         * Ten distinct numbers in 0..49, one per sphere 0-9. It is sorted after assignment, so
         * vec[valores] is always the next expected number during the first ten taps.
         */
        int[] vec = new int[10];
        int[] vec1 = new int[10];
        float valorY = 0;
        private SoundPool sp;
        int width, height;
        int tiempoGeneral = 3;
        /**
         * How many extra numbers have been handed to respawned spheres, from 0 to 2.
         */
        int adicional = 0;
        /**
         * How many extra numbers have been tapped; it indexes the expected value in adicionales
         * after the first ten.
         */
        int adicional2 = 0;
        private Bitmap fondo;
        private Bitmap fondoFinal;
        int i = 0;
        /**
         * Collisions found for the current sphere in the current frame; any value of 1 or more
         * reverses it.
         */
        int band = 0;
        /**
         * The two follow-on numbers vec[9]+1 and vec[9]+2; for example 48 and 49 when the largest
         * of the ten is 47.
         */
        ArrayList<Integer> adicionales;
        private Bitmap b1,b2,b3;
        private Bitmap Bcuadro,Bcuadro2,BtnJugar,BtnSalir;
        private Bitmap Bvida,Bnivel,Bpuntos,Bestacion,BlEstacion,Bpuntos2;
        /**
         * HUD bitmaps are decoded and scaled on the first frame of play; tablero == null is the
         * load-once test for the whole group.
         */
        private Bitmap rectangulo = null;
        private Bitmap tablero = null;
        /**
         * 1 until Draw places the spheres on its first call and clears it.
         */
        int primeraVez = 1;



        public MyView(Context context) {
            super(context);
            getHolder().addCallback(this);
            // Created here but started only by surfaceCreated, once the surface exists.
            thread = new MyThread(getHolder(), this);
            sharedpreferences = getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            // A missing key gives an empty string, which keeps the default of 3 lives.
            String cadena = sharedpreferences.getString(VidaEstacion,"");
            if(cadena.equals("1"))
            {
                vidas=4;
            }

            // Starting size from the display; surfaceChanged later overwrites width and height
            // with the surface's own size.
            Display display = getWindowManager().getDefaultDisplay();
            int axis_x = display.getWidth();
            int axis_y = display.getHeight();
            width = axis_x;
            height = axis_y;

            // At most one stream, so only one explosion sound plays at a time.
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            idExplosion = sp.load(context, R.raw.explosion, 0);
            pincel1 = new Paint();

            circulo = new Circulo[12];
            fondo = BitmapFactory.decodeResource(this.getResources(),R.drawable.telremex);
            // The play background leaves room for the bottom HUD board: 90 px off the height on
            // narrow screens, 180 px otherwise. fondoFinal stretches that shortened image back to
            // the full screen for the end screen.
            if(axis_x<420){
                fondo = Bitmap.createScaledBitmap(fondo, axis_x, axis_y-90, true);
            }
            else{
                fondo = Bitmap.createScaledBitmap(fondo, axis_x, axis_y-180, true);
            }
            fondoFinal = Bitmap.createScaledBitmap(fondo, axis_x, axis_y, true);
            Resources res = context.getResources();
            bitmap = BitmapFactory.decodeResource(res, R.mipmap.esfera);
            exp1 = BitmapFactory.decodeResource(this.getResources(),R.mipmap.exp2);
            exp2 = BitmapFactory.decodeResource(this.getResources(),R.mipmap.exp3);
            adicionales = new ArrayList<Integer>();
            // Diez valores aleatorios distintos entre si
            for (int x = 0; x < 10; x++) {
                int salir = 0;

                while (salir == 0) {
                    int aux = 0;
                    // Candidates run 0..49. A candidate is kept only if it matches no slot of vec,
                    // including slots not yet filled, which still hold 0 or this slot's last
                    // rejected candidate.
                    int valorPrueba = (int) (Math.random() * 50);


                    for (int x1 = 0; x1 < 10; x1++) {
                        if (valorPrueba == vec[x1]) {
                            aux++;
                        }
                    }
                    if (aux == 0) {
                        salir = 1;


                    }
                    // Written even when the candidate is rejected; the while loop then retries
                    // with this slot holding the rejected value.
                    vec[x] = valorPrueba;

                }


            }
            // Spheres receive their numbers before vec is sorted, so the numbers sit on screen in
            // random order while vec ends up ascending.
            circulo[0] = new Circulo(bitmap, -100, -100, 8, 8, vec[0]);
            circulo[1] = new Circulo(bitmap, -100, -100, 8, 8, vec[1]);
            circulo[2] = new Circulo(bitmap, -100, -100, 8, 8, vec[2]);
            circulo[3] = new Circulo(bitmap, -100, -100, 8, 8, vec[3]);
            circulo[4] = new Circulo(bitmap, -100, -100, 8, 8, vec[4]);
            circulo[5] = new Circulo(bitmap, -100, -100, 8, 8, vec[5]);
            circulo[6] = new Circulo(bitmap, -100, -100, 8, 8, vec[6]);
            circulo[7] = new Circulo(bitmap, -100, -100, 8, 8, vec[7]);
            circulo[8] = new Circulo(bitmap, -100, -100, 8, 8, vec[8]);
            circulo[9] = new Circulo(bitmap, -100, -100, 8, 8, vec[9]);
            // These two keep -1, which is never an expected value, so tapping either one costs a
            // life.
            circulo[10] = new Circulo(bitmap, -100, -100, 8, 8, -1);
            circulo[11] = new Circulo(bitmap, -100, -100, 8, 8, -1);
            // After sorting, vec[9] is the largest number, which the two extras are built from.
            Arrays.sort(vec);
            // Los dos valores extra siguen al mayor de los diez
            adicionales.add(vec[9] + 1);
            adicionales.add(vec[9] + 2);


            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    // Resume path: after onResume or the dialog's No button, the render thread is
                    // restarted from this timer thread.
                    if(pause == 2) {
                        surfaceCreated(getHolder());
                        pause=0;
                    }
                    // Counting stops once the round is over or while paused.
                    if (game != 1 && pause != 1) {

                if (tiempoRestante > 0)
                {
                    tiempoRestante--;
                }
                        segundos++;
                        time++;
                        // segundos cycles through 0..8.
                        if(segundos>8){

                            segundos=0;
                        }
                        // Reaching zero ends the round; the next frame shows the end screen.
                        if (tiempoRestante == 0) {

                            game = 1;
                        }




                    }
                }
            };
            timer = new Timer();
            // The first tick runs at once, then one every 1000 ms.
            timer.scheduleAtFixedRate(timerTask, 0, 1000);

        }

        /**
         * Called by the render thread once per frame with a locked canvas. It draws either the
         * playing field with the HUD or, once game is 1, the end screen. On the end path it also
         * writes the best score and stops the thread.
         */
        public void Draw(Canvas canvas) {

int alturaCuadro;
            // First frame only: each sphere gets a random spot that does not overlap the ones
            // checked, then a random direction.
            if(primeraVez == 1){
                for(int i=0;i<12;i++){
                    int banderaTotal=0;
                    while(banderaTotal == 0){
                        int bandAux=0;
                        // pos_x is random in 0..width minus the bitmap width, then clamped into
                        // 80..width-50.
                        int pos_x =(int)(Math.random()*(width-bitmap.getWidth()));
                        int heightAux;
                        int pos_y;
                        // Vertical room depends on height: 100 px is kept for the HUD when height
                        // is 420 or less, else 280. For example, at height 800 pos_y is random in
                        // 0..519, raised to at least 80, and pulled back to 470 (800-280-50) when
                        // larger.
                        if(height<=420){
                            pos_y = (int)(Math.random()*((height-100)));
                            heightAux = 100;
                        }
                        else{
                            pos_y = (int)(Math.random()*((height-280)));
                            heightAux = 280;
                        }
                        if(pos_x<=80){
                            pos_x=80;
                        }
                        if(pos_y<=80){
                            pos_y=80;
                        }
                        if(pos_y <= width && pos_y >= height-heightAux-50){
                            pos_y=height-heightAux-50;
                        }
                        if(pos_x <= width && pos_x >= width-50){
                            pos_x=width-50;
                        }

                        // The spot is rejected if this sphere's bottom-right corner lands inside
                        // another sphere's box, taken as that sphere's position plus twice the
                        // bitmap size. Spheres not yet placed still hold the coordinates given to
                        // their constructor.
                        for(q=0;q<12;q++){
                            if(q != i){
                                if(bitmap.getWidth() + pos_x >= circulo[q].getPosx() && (bitmap.getWidth() + pos_x <= circulo[q].getPosx()+bitmap.getWidth() + bitmap.getWidth())
                                        && (bitmap.getHeight()+pos_y >= circulo[q].getPosy()) && (bitmap.getHeight() + pos_y <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight())){

                                    bandAux++;
                                }

                            }
                        }
                        if(bandAux == 0) {
                            banderaTotal=1;
                            circulo[i].setPosx(pos_x);
                            circulo[i].setPosy(pos_y);
                            // Random start direction: 0 flips both components, 1 flips only x, 2
                            // flips only y, so each sphere reverses at least one component of its
                            // starting velocity.
                            int aleatorio = (int) (Math.random() * 3);
                            if (aleatorio == 0) {
                                circulo[i].velocidad_x = circulo[i].velocidad_x * -1;
                                circulo[i].velocidad_y = circulo[i].velocidad_y * -1;

                            } else if (aleatorio == 1) {
                                circulo[i].velocidad_x = circulo[i].velocidad_x * -1;

                            } else if (aleatorio == 2) {
                                circulo[i].velocidad_y = circulo[i].velocidad_y * -1;

                            }

                        }
                    }
                }
                primeraVez =0;
                // Restarts the countdown at 54 so seconds ticked before the first frame do not
                // count; time is not reset here.
                tiempoRestante=54;
            }

            setEstiloTexto();
            canvas.drawBitmap(fondo, 0, 0, null);
            // Twelve points means all ten numbers and both extras were tapped.
            if (puntos == 12) {
                game = 1;
            }
            setEstiloTexto();
            if (game == 0) {

                for (i = 0; i < 12; i++) {

                    int pos_x = circulo[i].getPosx();
                    int pos_y = circulo[i].getPosy();
                    int v_x, v_y;
                    // Keeps each velocity's sign but forces its size to 4 px per frame on screens
                    // narrower than 500, else 6, whatever value it had before.
                    if(width<500) {
                        if (circulo[i].getVelocidadx() < 0) {
                            circulo[i].setVelocidadx(-4);
                        } else {
                            circulo[i].setVelocidadx(4);
                        }
                        if (circulo[i].getVelocidady() < 0) {
                            circulo[i].setVelocidady(-4);
                        } else {
                            circulo[i].setVelocidady(4);
                        }
                    }
                    else{
                        if (circulo[i].getVelocidadx() < 0) {
                            circulo[i].setVelocidadx(-6);
                        } else {
                            circulo[i].setVelocidadx(6);
                        }
                        if (circulo[i].getVelocidady() < 0) {
                            circulo[i].setVelocidady(-6);
                        } else {
                            circulo[i].setVelocidady(6);
                        }

                       }
                    v_x = circulo[i].getVelocidadx();
                    v_y = circulo[i].getVelocidady();

                    Bitmap bit = circulo[i].bitmap;
                    band = 0;

                    // Only live spheres (status 0 or 1) collide and bounce; exploded ones (status
                    // 2) neither move nor take part in collisions.
                    if (circulo[i].status == 0 || circulo[i].status == 1) {

                        for (q = 0; q < 12; q++) {

                            if (q != i && circulo[q].status != 2) {

                                // Contact means this sphere's next bottom-right corner falls
                                // inside the other sphere's box of twice the bitmap size.
                                if ((pos_x + v_x) + bitmap.getWidth() >= circulo[q].getPosx() && (pos_x + v_x) + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()
                                        && ((pos_y + v_y) + bitmap.getHeight() >= circulo[q].getPosy()) && ((pos_y + v_y) + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight())) {

                                    // Math.round of a value in [0,2) gives 0 below 0.5 (flip x), 1
                                    // up to 1.5 (flip y), and 2 above that (flip both), so the
                                    // odds are roughly a quarter, a half and a quarter.
                                    double rand = (Math.random()) * 2;
                                    if (Math.round(rand) == 0) {
                                        circulo[q].setVelocidadx(circulo[q].getVelocidadx() * -1);

                                    } else if (Math.round(rand) == 1) {
                                        circulo[q].setVelocidady(circulo[q].getVelocidady() * -1);

                                    } else {
                                        circulo[q].setVelocidadx(circulo[q].getVelocidadx() * -1);
                                        circulo[q].setVelocidady(circulo[q].getVelocidady() * -1);

                                    }

                                    band++;

                                }
                            }
                        }
                        // Any contact also reverses this sphere on both axes.
                        if (band >= 1) {
                            v_x = -v_x;
                            v_y = -v_y;
                        }
                        // Side walls are checked on the next position, with half the bitmap as
                        // margin on each side.
                        if (((pos_x + v_x) + bitmap.getWidth() / 2 > width) || (pos_x + v_x - bitmap.getWidth() / 2 < 0)) {
                            v_x = -v_x;

                        }
                        // The vertical bounds use the current position, not the next one. They
                        // stop 100 or 200 px above the bottom, chosen here by width, so spheres
                        // stay clear of the HUD board.
                        if(width<=420) {
                            if ((pos_y + bitmap.getHeight() / 2 >= height-100) || (pos_y - bitmap.getHeight() / 2 < 0)) {
                                v_y = -v_y;

                            }
                        }
                        else{
                            if ((pos_y + bitmap.getHeight() / 2 >= height-200) || (pos_y - bitmap.getHeight() / 2 < 0)) {
                                v_y = -v_y;

                            }
                        }
                    }

                    // Exploded spheres keep their position, so the explosion frames appear where
                    // the sphere was tapped.
                    if (circulo[i].status != 2) {
                        pos_x += v_x;
                        pos_y += v_y;
                    }


                    // The explosion advances one stage per frame: 1 shows exp1, 2 shows exp2, and
                    // 4 either respawns the sphere with the next extra number or parks it
                    // off-screen at -100,-100.
                    if (circulo[i].getExplosion() == 1) {

                        circulo[i].bitmap = exp1;
                        circulo[i].setExplosion(2);

                    } else if (circulo[i].getExplosion() == 2) {

                        circulo[i].bitmap = exp2;
                        circulo[i].setExplosion(4);

                    } else if (circulo[i].getExplosion() == 4) {
                        // Only the first two spheres to finish exploding come back, carrying
                        // adicionales[0] and then adicionales[1].
                        if(adicional<2){
                            pos_x=-100;
                            pos_y=-100;
                            circulo[i].status = 0;
                            circulo[i].explosion = 0;
                            circulo[i].bitmap = bitmap;
                            // Same placement search as on the first frame, except the random
                            // direction here flips both components or neither.
                            int banderaTotal=0;
                            while(banderaTotal == 0){
                                int bandAux=0;
                                pos_x =(int)(Math.random()*(width-bitmap.getWidth()));
                                int heightAux;
                                if(height<=420){
                                    pos_y = (int)(Math.random()*((height-100)));
                                    heightAux = 100;
                                }
                                else{
                                    pos_y = (int)(Math.random()*((height-280)));
                                    heightAux = 280;
                                }
                                if(pos_x<=80){
                                    pos_x=80;
                                }
                                if(pos_y<=80){
                                    pos_y=80;
                                }
                                if(pos_y <= width && pos_y >= height-heightAux-50){
                                    pos_y=height-heightAux-50;
                                }
                                if(pos_x <= width && pos_x >= width-50){
                                    pos_x=width-50;
                                }

                                for(q=0;q<12;q++){
                                    if(q != i){
                                        if(bitmap.getWidth() + pos_x >= circulo[q].getPosx() && (bitmap.getWidth() + pos_x <= circulo[q].getPosx()+bitmap.getWidth() + bitmap.getWidth())
                                                && (bitmap.getHeight()+pos_y >= circulo[q].getPosy()) && (bitmap.getHeight() + pos_y <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight())){

                                            bandAux++;
                                        }

                                    }
                                }
                                if(bandAux == 0) {
                                    banderaTotal=1;
                                    circulo[i].setPosx(pos_x);
                                    circulo[i].setPosy(pos_y);
                                    int aleatorio = (int) (Math.random() * 2);
                                    if (aleatorio == 1) {
                                        circulo[i].velocidad_x = circulo[i].velocidad_x * -1;
                                        circulo[i].velocidad_y = circulo[i].velocidad_y * -1;

                                    }

                                    // The respawned sphere now shows the next extra number, which
                                    // onTouchEvent expects once all ten are done.
                                    circulo[i].valor = adicionales.get(adicional);
                                    adicional++;

                                }
                            }

                        }
                        else{
                            // explosion stays 4, so this branch runs on every later frame and
                            // keeps the sphere parked.
                            pos_x=-100;
                            pos_y=-100;
                        }

                    }

                    // Colour of the shrinking time bar.
                    pincel1.setARGB(252, 252, 201, 78);

                    // Layout is picked by width: a 100 px board on screens 420 wide or less,
                    // otherwise a 200 px board with larger icons and text.
                    if(width<=420) {
                        // Decoded and scaled once, on the first frame that reaches here; reciclar
                        // recycles these before the activity is left.
                        if(tablero==null){
                            tablero = BitmapFactory.decodeResource(this.getResources(),R.drawable.tablero);
                            rectangulo = BitmapFactory.decodeResource(this.getResources(),R.drawable.rectangulo_tablero);
                            Bvida = BitmapFactory.decodeResource(this.getResources(),R.drawable.puntuaciones_corazon);
                            Bnivel = BitmapFactory.decodeResource(this.getResources(),R.drawable.nivel1);
                            Bpuntos2 = BitmapFactory.decodeResource(this.getResources(),R.drawable.puntuaciones_juego2);
                            Bpuntos = BitmapFactory.decodeResource(this.getResources(),R.drawable.puntuaciones_juego);
                            Bestacion = BitmapFactory.decodeResource(this.getResources(),R.drawable.mundo_telremex);
                            BlEstacion = BitmapFactory.decodeResource(this.getResources(),R.drawable.telremex_level);
                            BtnJugar = BitmapFactory.decodeResource(this.getResources(),R.drawable.jugar_de_nuevo);
                            BtnSalir = BitmapFactory.decodeResource(this.getResources(),R.drawable.boton_salir);
                            tablero = Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 100, true);
                            rectangulo = Bitmap.createScaledBitmap(rectangulo, canvas.getWidth()-41, 26, true);
                            Bvida = Bitmap.createScaledBitmap(Bvida, 30, 30, true);
                            Bpuntos = Bitmap.createScaledBitmap(Bpuntos, 30, 30, true);
                            Bpuntos2 = Bitmap.createScaledBitmap(Bpuntos2, 30, 30, true);
                            Bnivel = Bitmap.createScaledBitmap(Bnivel, 30, 10, true);
                            Bestacion = Bitmap.createScaledBitmap(Bestacion, 40, 40, true);
                            BlEstacion = Bitmap.createScaledBitmap(BlEstacion, 60, 13, true);
                            BtnJugar = Bitmap.createScaledBitmap(BtnJugar, 30, 30, true);
                            BtnSalir = Bitmap.createScaledBitmap(BtnSalir, 30, 30, true);
                        }
                        estiloTexto.setTextSize(14);
                        canvas.drawBitmap(tablero, 0, height-100, null);
                        // The bar runs from just right of the points icon to width/2-20 and loses
                        // auxAncho2 pixels per elapsed second. For example, at width 400: auxAncho
                        // = 180 - 33 = 147 and auxAncho2 = 147/52 = 2, so after 10 s the right
                        // edge is at 160.
                        int auxAncho=(((width/2)-20)-(Bpuntos.getWidth()+3));
                        int auxAncho2= auxAncho/52;
                        canvas.drawBitmap(rectangulo, 20, height-60, null);
                        canvas.drawRect(Bpuntos.getWidth()+3, height-34, (width/2)-20-(time*auxAncho2), height-60, pincel1);
                        canvas.drawBitmap(Bpuntos, 10, height-62, null);
                        canvas.drawBitmap(Bvida, width-45, height-62, null);
                        canvas.drawBitmap(Bnivel, (width/2)-20, height-85, null);
                        canvas.drawBitmap(Bestacion, (width/2)-20, height-68, null);
                        canvas.drawBitmap(BlEstacion, (width/2)-22, height-16, null);
                        estiloTexto.setARGB(252,252,201,78);
                        canvas.drawText(puntos + " / 12", width - 65 - 40, height-42, estiloTexto);
                        estiloTexto.setColor(Color.WHITE);
                        estiloTexto.setTextSize(12);
                        canvas.drawText(vidas + "", width - 45 + (Bvida.getWidth()/2)-3, height-42, estiloTexto);
                        estiloTexto.setColor(Color.BLACK);
                        estiloTexto.setTextSize(14);
                        // A 0 is always prefixed, so 54 shows as 054 and 5 as 05.
                        canvas.drawText("0"+tiempoRestante, 60, height-42, estiloTexto);
                        estiloTexto.setColor(Color.WHITE);
                        // The sphere is centred on pos_x, pos_y using the normal sphere size, even
                        // while an explosion frame is shown.
                        canvas.drawBitmap(bit, pos_x - (bitmap.getWidth() / 2), pos_y - (bitmap.getHeight() / 2), null);
                        estiloTexto.setTextSize(14);
                        // -1 marks the two unnumbered spheres, drawn as X.
                        if(circulo[i].valor==-1){
                            canvas.drawText("X", pos_x + (bitmap.getWidth() / 8) - 10, pos_y + (bitmap.getHeight() / 8) + 3, estiloTexto);
                        }
                        else{
                            canvas.drawText(circulo[i].valor + "", pos_x + (bitmap.getWidth() / 8) - 10, pos_y + (bitmap.getHeight() / 8) + 3, estiloTexto);
                        }

                    }
                    else{
                        if(tablero==null){
                            tablero = BitmapFactory.decodeResource(this.getResources(),R.drawable.tablero);
                            rectangulo = BitmapFactory.decodeResource(this.getResources(),R.drawable.rectangulo_tablero);
                            Bvida = BitmapFactory.decodeResource(this.getResources(),R.drawable.puntuaciones_corazon);
                            Bnivel = BitmapFactory.decodeResource(this.getResources(),R.drawable.nivel1);
                            Bpuntos = BitmapFactory.decodeResource(this.getResources(),R.drawable.puntuaciones_juego);
                            Bpuntos2 = BitmapFactory.decodeResource(this.getResources(),R.drawable.puntuaciones_juego2);
                            Bestacion = BitmapFactory.decodeResource(this.getResources(),R.drawable.mundo_telremex);
                            BlEstacion = BitmapFactory.decodeResource(this.getResources(),R.drawable.telremex_level);
                            BtnJugar = BitmapFactory.decodeResource(this.getResources(),R.drawable.jugar_de_nuevo);
                            BtnSalir = BitmapFactory.decodeResource(this.getResources(),R.drawable.boton_salir);
                            tablero = Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 200, true);
                            rectangulo = Bitmap.createScaledBitmap(rectangulo, canvas.getWidth()-40, 50, true);
                            Bvida = Bitmap.createScaledBitmap(Bvida, 80, 80, true);
                            Bpuntos = Bitmap.createScaledBitmap(Bpuntos, 80, 80, true);
                            Bnivel = Bitmap.createScaledBitmap(Bnivel, 60, 20, true);
                            Bpuntos2 = Bitmap.createScaledBitmap(Bpuntos2, 80, 80, true);
                            Bestacion = Bitmap.createScaledBitmap(Bestacion, 100, 100, true);
                            BlEstacion = Bitmap.createScaledBitmap(BlEstacion, 70, 16, true);
                            BtnJugar = Bitmap.createScaledBitmap(BtnJugar, 160, 160, true);
                            BtnSalir = Bitmap.createScaledBitmap(BtnSalir, 160, 160, true);
                        }


                        canvas.drawBitmap(tablero, 0, height-200, null);
                        canvas.drawBitmap(rectangulo, 20, height-100, null);
                        // Same bar on the large layout. For example, at width 1080 with an 80 px
                        // icon: auxAncho = 500 - 85 = 415 and auxAncho2 = 415/52 = 7, so after 10
                        // s the right edge is at 430.
                        int auxAncho=(((width/2)-40)-((Bpuntos.getWidth()+7)-2));
                        int auxAncho2= auxAncho/52;
                        canvas.drawRect((Bpuntos.getWidth()+7)-2, height-100, (width/2)-40-(time*auxAncho2), height-50, pincel1);
                        canvas.drawBitmap(Bpuntos, 12, height-115, null);
                        estiloTexto.setColor(Color.BLACK);
                        canvas.drawText("0"+tiempoRestante, 100, height-60, estiloTexto);
                        canvas.drawBitmap(Bvida, width-90, height-115, null);
                        canvas.drawBitmap(Bnivel, (width/2)-20, height-160, null);
                        canvas.drawBitmap(Bestacion, (width/2)-40, height-130, null);
                        canvas.drawBitmap(BlEstacion, (width/2)-25, height-25, null);
                        estiloTexto.setARGB(252,252,201,78);
                        estiloTexto.setTextSize(22);
                        canvas.drawText(vidas + "", width-90+(Bvida.getWidth()/2)-6, height-60, estiloTexto);
                        estiloTexto.setTextSize(26);
                        if(width < 500){
                            canvas.drawText(puntos + " / 12", width - 100 - 70, height-60, estiloTexto);

                        }
                        else {
                            canvas.drawText(puntos + " / 12", width - 90 - 90, height-60, estiloTexto);

                        }
                        estiloTexto.setColor(Color.WHITE);
                        canvas.drawBitmap(bit, pos_x - (bitmap.getWidth() / 2), pos_y - (bitmap.getHeight() / 2), null);
                        estiloTexto.setTextSize(26);
                        if(circulo[i].valor==-1){
                            canvas.drawText("X", pos_x + (bitmap.getWidth() / 8) - 20, pos_y + (bitmap.getHeight() / 8) + 5, estiloTexto);
                        }
                        else{
                            canvas.drawText(circulo[i].valor + "", pos_x + (bitmap.getWidth() / 8) - 20, pos_y + (bitmap.getHeight() / 8) + 5, estiloTexto);
                        }
                    }

                    // The possibly reversed velocity and the new position are written back so the
                    // next frame and the touch handler see them.
                    circulo[i].setVelocidadx(v_x);
                    circulo[i].setVelocidady(v_y);
                    circulo[i].setPosx(pos_x);
                    circulo[i].setPosy(pos_y);
                    estiloTexto.setTextSize(30);


                }


            }else {
                // End screen: full-size background, then a centred win or loss panel, the rating
                // icons, the remaining seconds as points, and one button.
                canvas.drawBitmap(fondoFinal, 0, 0, null);

               // The panels are decoded without density scaling and sized once. Their width comes
               // from the canvas height and their height from the canvas width.
               if(Bcuadro == null){
                   BitmapFactory.Options options = new BitmapFactory.Options();
                   options.inScaled = false;
                   Bcuadro = BitmapFactory.decodeResource(this.getResources(),R.drawable.ganaste_fondo,options);
                   Bcuadro2 = BitmapFactory.decodeResource(this.getResources(),R.drawable.perdiste_fondo,options);
                   if(width<=420) {
                       Bcuadro = Bitmap.createScaledBitmap(Bcuadro,canvas.getHeight()/2+30,canvas.getWidth()/2+60,true);
                       Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2,canvas.getHeight()/2+30,canvas.getWidth()/2+60,true);
                   } else {
                       Bcuadro = Bitmap.createScaledBitmap(Bcuadro,canvas.getHeight()/2+30,canvas.getWidth()/2+120,true);
                       Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2,canvas.getHeight()/2+30,canvas.getWidth()/2+120,true);
                   }
               }
                // Centres the panel both ways, for the current layout.
                alturaCuadro = (height-Bcuadro.getHeight())/2;
                int der = (width-Bcuadro.getWidth())/2;

                estiloTexto.setARGB(255,255,255,255);
                if(width<500){
                    estiloTexto.setTextSize(18);
                } else {
                    estiloTexto.setTextSize(50);
                }
                float alturaTexto;
                // The title baseline sits two text line heights (descent plus ascent) below the
                // panel's top.
                alturaTexto = alturaCuadro + (estiloTexto.descent()+Math.abs(estiloTexto.ascent()))+
                        (estiloTexto.descent()+Math.abs(estiloTexto.ascent()));
                if (vidas != 0) {
                    // With all 12 points, the remaining time sets the rating. 30 or more: win with
                    // three Bpuntos. 20-29: win with two Bpuntos and one Bpuntos2. 10-19: loss
                    // with one Bpuntos and two Bpuntos2. Under 10: loss with three Bpuntos2.
                    if (puntos >= 12 && tiempoRestante >= 30) {

                        canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);

                        canvas.drawText("!! GANASTE !!",(width / 2)-(((estiloTexto.getTextSize() * 7) / 2)), alturaTexto,estiloTexto);
                        canvas.drawBitmap(Bpuntos, (width / 2)-Bpuntos.getWidth()*2, alturaTexto+estiloTexto.descent()+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos, (width / 2)-Bpuntos.getWidth()/2, alturaTexto+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos, (width / 2)+Bpuntos.getWidth(), alturaTexto+estiloTexto.descent()+estiloTexto.descent(),null);



                        } else if(puntos >= 12 && tiempoRestante >= 20 && tiempoRestante < 30){

                      canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);

                        canvas.drawText("!! GANASTE !!", (width / 2)-(((estiloTexto.getTextSize() * 7) / 2)), alturaTexto,estiloTexto);
                        canvas.drawBitmap(Bpuntos, (width / 2)-Bpuntos.getWidth()*2, alturaTexto+estiloTexto.descent()+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos, (width / 2)-Bpuntos.getWidth()/2, alturaTexto+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos2, (width / 2)+Bpuntos.getWidth(), alturaTexto+estiloTexto.descent()+estiloTexto.descent(),null);

                        } else if(puntos >= 12 && tiempoRestante >= 10 && tiempoRestante < 20){

                      canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);

                        canvas.drawText("PERDISTE", (width / 2)-(((estiloTexto.getTextSize() * 5) / 2)), alturaTexto,estiloTexto);
                        canvas.drawBitmap(Bpuntos, (width / 2)-Bpuntos.getWidth()*2, alturaTexto+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos2, (width / 2)-Bpuntos.getWidth()/2, alturaTexto+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos2, (width / 2)+Bpuntos.getWidth(), alturaTexto+estiloTexto.descent(),null);

                        } else if(puntos >= 12 && tiempoRestante < 10){

                       canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);

                        canvas.drawText("PERDISTE", (width / 2)-(((estiloTexto.getTextSize() * 5) / 2)), alturaTexto,estiloTexto);
                        canvas.drawBitmap(Bpuntos2, (width / 2)-Bpuntos.getWidth()*2, alturaTexto+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos2, (width / 2)-Bpuntos.getWidth()/2, alturaTexto+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos2, (width / 2)+Bpuntos.getWidth(), alturaTexto+estiloTexto.descent(),null);

                        } else{

                      // Reached when the round ended without 12 points, by time out or by the last
                      // life. The score is zeroed, so it does not beat any stored score of 0 or
                      // more.
                      canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);

                        canvas.drawText("PERDISTE", (width / 2)-(((estiloTexto.getTextSize() * 5) / 2)), alturaTexto,estiloTexto);
                        canvas.drawBitmap(Bpuntos2, (width / 2)-Bpuntos.getWidth()*2, alturaTexto+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos2, (width / 2)-Bpuntos.getWidth()/2, alturaTexto+estiloTexto.descent(),null);
                        canvas.drawBitmap(Bpuntos2, (width / 2)+Bpuntos.getWidth(), alturaTexto+estiloTexto.descent(),null);
                        tiempoRestante=0;
                    }
                } else{
                    tiempoRestante=0;
                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);

                    canvas.drawText("PERDISTE", (width / 2)-(((estiloTexto.getTextSize() * 4) / 2)), alturaTexto,estiloTexto);
                    canvas.drawBitmap(Bpuntos2, (width / 2)-Bpuntos.getWidth()*2, alturaTexto+estiloTexto.descent(),null);
                    canvas.drawBitmap(Bpuntos2, (width / 2)-Bpuntos.getWidth()/2, alturaTexto+estiloTexto.descent(),null);
                    canvas.drawBitmap(Bpuntos2, (width / 2)+Bpuntos.getWidth(), alturaTexto+estiloTexto.descent(),null);
                }
                // Kept in a field because onTouchEvent computes the button's hit box from it.
                valorY = estiloTexto.descent() + alturaTexto + (Bpuntos.getHeight() ) +estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent();

                       float valorY2 = estiloTexto.descent() + alturaTexto + (Bpuntos.getHeight() ) +estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent();
                       float valorY3 = estiloTexto.descent() + alturaTexto + (Bpuntos.getHeight() ) +estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent()+estiloTexto.descent() + BtnSalir.getHeight();

                if(width < 500){
                    estiloTexto.setTextSize(12);


                }else{
                    estiloTexto.setTextSize(30);
                }
                estiloTexto.setARGB(255,255,255,255);
                // The remaining seconds are shown as the points, with the same 0 prefix as the
                // HUD.
                canvas.drawText("0"+tiempoRestante +" PTS", (width / 2)-(((estiloTexto.getTextSize() * 4) / 2)), valorY, estiloTexto);

                estiloTexto.setARGB(254,254,186,15);


                        // Under 20 s the button is Repetir (restart); otherwise it is Nivel 2.
                        // onTouchEvent uses the same 20 s threshold.
                        if(tiempoRestante < 20){
                            canvas.drawBitmap(BtnJugar, (width/2)-(BtnSalir.getWidth()/2),valorY+((estiloTexto.descent()*2)+Math.abs(estiloTexto.ascent())), null);
                            canvas.drawText("Repetir", (width / 2)-(((estiloTexto.getTextSize() * 4) / 2)), valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())), estiloTexto);
                        } else{
                            canvas.drawBitmap(BtnSalir, (width/2)-(BtnSalir.getWidth()/2), valorY+((estiloTexto.descent()*2)+Math.abs(estiloTexto.ascent())),null);
                            canvas.drawText("Nivel 2", (width / 2)-(((estiloTexto.getTextSize() * 4) / 2)), valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())), estiloTexto);
                        }
                    // Stops the loop after this frame, so the end screen stays on the surface and
                    // the save below normally runs once per round.
                    thread.setRunning(false);

                // Guarda la puntuacion solo si supera la anterior
                PuntuacionesSQLiteHelper bd = new PuntuacionesSQLiteHelper(NivelO1.this, "fundecerebro", null, 1);
                SQLiteDatabase bd2 = bd.getWritableDatabase();
                ContentValues registro = new ContentValues();
                // Reads the stored best for world 2, level 1; puntuacion stays 0 when no row
                // exists.
                Cursor fila3 = bd2.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 2 and nivel = 1", null);
                int puntuacion = 0;
                if (fila3.moveToNext()) {

                    puntuacion = Integer.parseInt(fila3.getInt(2) + "");

                }
                // The old row is deleted and a new one inserted with the remaining seconds, only
                // when they are strictly higher than the stored value.
                if (puntuacion < tiempoRestante) {
                    bd2.execSQL("Delete from mundo where mundo = 2 and nivel = 1");
                    registro.put("mundo", 2 + "");
                    registro.put("nivel", 1 + "");
                    registro.put("puntuacion", tiempoRestante + "");
                    bd2.insert("mundo", null, registro);

                }
                bd2.close();
            }
        }



        /**
         * Plays a loaded sample once at full volume on both channels, priority 1, no loop, normal
         * rate.
         */
        public void playSound(int sound_id) {

            sp.play(sound_id, 1.0f, 1.0f, 1, 0, 1.0f);


        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int j = 0;
                if (game == 0) {
                    // The puntos < 12 condition keeps adicional2 at 0 or 1 whenever it indexes
                    // adicionales.
                    for (j = 0; j < 12 && puntos < 12; j++) {
                        int pos_x = circulo[j].getPosx();
                        int pos_y = circulo[j].getPosy();

                        // Hit box is the sphere's bitmap centred on its position.
                        if ((x > (pos_x - bitmap.getWidth() / 2)) && x < (bitmap.getWidth() / 2 + pos_x) && y > (pos_y - bitmap.getHeight() / 2) && y < (bitmap.getHeight() / 2 + pos_y)) {

                            if (valores != 10) {

                                // On a correct tap, the point is counted, the expected number
                                // advances and the explosion starts. status 2 stops the sphere
                                // moving, and valor 0 replaces its number.
                                if (circulo[j].valor == vec[valores]) {
                                    playSound(idExplosion);
                                    valores++;
                                    puntos++;

                                    contador++;
                                    circulo[j].setExplosion(1);

                                    circulo[j].bitmap = exp1;
                                    circulo[j].status = 2;
                                    circulo[j].valor=0;

                                    return true;
                                } else if (circulo[j].valor != vec[valores]) {

                                    MediaPlayer mp1;
                                    mp1 = MediaPlayer.create(NivelO1.this, R.raw.wrong);
                                    mp1.start();
                                    v.vibrate(300);

                                    // A miss with one life left ends the round without
                                    // decrementing; otherwise one life is lost and play goes on.
                                    if ((vidas - 1) <= 0) {

                                        game = 1;
                                        return true;

                                    } else {
                                        vidas--;
                                        return true;
                                    }
                                }

                            }else {

                                // After the ten, the expected values are the two extras in order.
                                if (circulo[j].valor == adicionales.get(adicional2)) {
                                    playSound(idExplosion);
                                    adicional2++;
                                    puntos++;

                                    contador++;
                                    circulo[j].setExplosion(1);

                                    circulo[j].bitmap = exp1;
                                    circulo[j].status = 2;
                                    circulo[j].valor=0;

                                    return true;
                                } else if (circulo[j].valor != adicionales.get(adicional2)) {

                                    MediaPlayer mp1;
                                    mp1 = MediaPlayer.create(NivelO1.this, R.raw.wrong);
                                    mp1.start();
                                    v.vibrate(300);

                                    if ((vidas - 1) <= 0) {

                                        game = 1;
                                        return true;

                                    } else {
                                        vidas--;
                                        return true;
                                    }
                                }
                            }
                }
            }

                }
                else{
                    // Matches Draw's button choice. With 20 s or more left, the tap opens
                    // SplashActivity with mundo 2 and nivel 2; otherwise it starts this level
                    // again as a new activity.
                    if(tiempoRestante>=20){
                        // Hit box spans the button's width around the centre, and from its top
                        // edge down by the same width, using valorY from the last end-screen
                        // frame.
                        if(x >= (width/2)-(BtnSalir.getWidth()/2) && x <= (width/2)+(BtnSalir.getWidth()/2) && y >= valorY+((estiloTexto.descent()*2)
                                +Math.abs(estiloTexto.ascent())) &&
                                y <= valorY+((estiloTexto.descent()*2)+Math.abs(estiloTexto.ascent()))+BtnSalir.getWidth()){
                            // The loop is stopped before the bitmaps are recycled so no frame
                            // draws them afterwards. finish() only schedules destruction, so
                            // startActivity after it still runs.
                            thread.setRunning(false);
                            reciclar();
                            finish();

                            Intent intent = new Intent(NivelO1.this, SplashActivity.class);
                            intent.putExtra("mundo", "2");
                            intent.putExtra("nivel", "2");
                            startActivity(intent);

                            return true;
                        }
                    } else{
                        if(x >= (width/2)-(BtnSalir.getWidth()/2) && x <= (width/2)+(BtnSalir.getWidth()/2) && y >= valorY+((estiloTexto.descent()*2)+Math.abs(estiloTexto.ascent())) &&
                                y <= valorY+((estiloTexto.descent()*2)+Math.abs(estiloTexto.ascent()))+BtnSalir.getWidth()){

                            thread.setRunning(false);
                            reciclar();
                            finish();
                            reciclar();
                            finish();
                            startActivity(new Intent(NivelO1.this, NivelO1.class));
                            return true;

                        }
                    }
                }
            }
            return false;
        }
                /**
                 * Recycles the decoded bitmaps. Nothing may draw them afterwards, which is why
                 * callers stop the render thread first.
                 */
                public void reciclar(){
                    bitmap.recycle();
                    rectangulo.recycle();
                    fondo.recycle();
                    tablero.recycle();
                    Bvida.recycle();
                    Bnivel.recycle();
                    Bpuntos.recycle();
                    Bestacion.recycle();
                    BlEstacion.recycle();
                    Bcuadro.recycle();
                    BtnJugar.recycle();
                    BtnSalir.recycle();
                    exp1.recycle();
                    exp2.recycle();


                }

        /**
         * Replaces the display-based size from the constructor with the surface size; Draw reads
         * these values on every frame.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            this.width = width;
            this.height = height;

        }

        /**
         * Called by the holder when the surface appears and by the timer task on resume, hence
         * synchronized. A terminated thread cannot be restarted, so a fresh MyThread replaces it.
         * start() runs only on a NEW thread because starting a thread twice throws
         * IllegalThreadStateException.
         */
        @Override
        public synchronized void surfaceCreated(SurfaceHolder holder) {

            if (thread.getState() == Thread.State.TERMINATED) {

                thread = new MyThread(getHolder(), this);
            }
            thread.setRunning(true);
            if (thread.getState() == Thread.State.NEW) {

                thread.start();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            // Stops the loop and waits for the thread to exit so it does not touch the surface
            // after this returns; an interruption just repeats the join.
            boolean retry = true;
            thread.setRunning(false);
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {

                }

            }

        }

        /**
         * Render loop: repeatedly locks the canvas, lets MyView draw, pads each frame to at least
         * 32 ms, and posts it.
         */
        public class MyThread extends Thread {

            private SurfaceHolder holder;
            private MyView view;
            /**
             * Loop flag. Lifecycle code, the back dialogs and the end screen clear it;
             * surfaceCreated sets it.
             */
            private boolean run;
            private long t_start;

            public MyThread(SurfaceHolder holder, MyView view) {

                this.view = view;
                this.holder = holder;

            }

            /**
             * Only sets the flag; the loop notices it on its next pass, after the current frame is
             * posted.
             */
            public void setRunning(boolean run) {

                this.run = run;
            }

            @Override
            public void run() {

                Canvas canvas;
                while (run) {
                    canvas = null;
                    try {
                        t_start = System.currentTimeMillis();
                        // lockCanvas can return null when the surface is not ready; the frame is
                        // then skipped but still paced.
                        canvas = holder.lockCanvas();
                        synchronized (holder) {
                            if (canvas != null)
                                view.Draw(canvas);
                        }
                        // Espera activa hasta completar unos 32 ms por cuadro
                        while ((System.currentTimeMillis() - t_start) < 32) {



                        }
                    } finally {
                        // Posting in finally releases the canvas lock even if Draw throws.
                        if (canvas != null) {

                            holder.unlockCanvasAndPost(canvas);
                        }

                    }
                }
            }
        }
    }
}
