/*
 * Runs a timed number-tapping level. Fourteen circles bounce around a SurfaceView: twelve carry
 * distinct random numbers from 0 to 98, two carry an X, and the player must tap the numbers in
 * ascending order before a 38-second countdown ends. A one-second TimerTask drives the countdown,
 * the idle-penalty flag and a periodic reversal of the numbers on live circles, while MyThread
 * calls Draw about every 32 ms to move, collide, respawn and paint the circles and the score bar.
 * Touches in onTouchEvent and penalties in Draw advance the same shared counters, and game becomes
 * 1 on time-out, on the last life or at 22 points. The end screen judges the result from the
 * remaining seconds, stores the best one in SQLite, and offers a button that opens the next level
 * or restarts this one.
 */
package verano;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Activity hosting the MyView game surface; its fields are shared with the view, the timer task
 * and the pause dialogs, all of which read or write pause.
 */
public class NivelPV3 extends Activity{
    /**
     * Drawing thread created by MyView; surfaceCreated swaps in a new instance once the old one
     * has terminated, so code must always go through this field rather than keep its own
     * reference.
     */
    private MyView.MyThread thread;
    /**
     * Once-per-second scheduler started in the MyView constructor and cancelled only in onDestroy,
     * so it keeps firing while the activity is paused and relies on pause to skip the countdown.
     */
    private Timer timer;
    /**
     * Static so the view can vibrate for 300 ms on wrong taps and penalties; assigned in onCreate
     * right after the view is built.
     */
    public static Vibrator v;// se utiliza para la vibracion
    int juegoCompleto=0;
    int dialogoPendiente=0;
    SharedPreferences sharedpreferences;
    /**
     * Preferences file read by the view constructor for the bonus-life flags.
     */
    public static final String MyPREFERENCES = "FundeCerebro" ;
    public static final String Estacion = "verano";
    /**
     * Keys whose stored value "1" each grant one extra life at the start of this level, so a
     * player starts with 3 to 5 lives.
     */
    public static final String VidaEstacionAnterior1="otonovida";
    public static final String VidaEstacionAnterior = "primaveravida";
    /**
     * True only until the first onPause, so the onResume that directly follows onCreate does not
     * request a restart of the drawing thread.
     */
    boolean primeraEjecucion =true;
    /**
     * Single text paint restyled many times within each frame; setEstiloTexto resets its base
     * style and Draw then changes color and size item by item.
     */
    private Paint estiloTexto=new Paint();
   private Paint estiloTexto2=new Paint();
    /**
     * 0 means running, 1 paused (the timer skips its countdown), 2 resume requested: the timer
     * task sees 2, calls surfaceCreated to restart drawing and sets it back to 0.
     */
    private int pause=0;

    /**
     * Builds the game view, whose constructor also starts the one-second timer, then fetches the
     * vibrator used for wrong taps and penalties.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(new MyView(this));
        v= ( Vibrator )this.getSystemService( Context.VIBRATOR_SERVICE ) ;

    }

    /**
     * Skips the first resume after onCreate, when surfaceCreated starts drawing on its own; on
     * later resumes it sets pause to 2 so the timer task restarts the thread on its next tick.
     */
    protected void onResume(){
        super.onResume();
        if (!primeraEjecucion)
        {
            pause=2;
        }

    }

    /**
     * Stops the drawing loop and freezes the countdown; clearing primeraEjecucion lets the next
     * onResume request a restart.
     */
    protected void onPause() {
        super.onPause();
        primeraEjecucion=false;

        thread.setRunning(false);

        pause=1;


    }

    /**
     * Cancels the timer; without this its task would keep ticking after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Freezes the game and asks for confirmation. The dialog cannot be cancelled and its key
     * listener consumes every key, so the back key cannot dismiss it and only one of the two
     * buttons ends the pause.
     */
    @Override
    public void onBackPressed() {

        thread.setRunning(false);
        pause=1;
        new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(NivelPV3.this, R.style.CustomActionBarTheme))
                .setCancelable(false)
                .setIcon(R.drawable.funde_cerebro_logo)
                .setTitle("PAUSE")
                .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    // Leaves without saving: the score is written only from the end screen.
                    public void onClick(DialogInterface dialog, int which) {
                         finish();

                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    // Resume: the timer task restarts the drawing thread on its next tick and the
                    // countdown continues.
                    public void onClick(DialogInterface dialog, int which) {
                        pause=2;
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    // Returning true swallows all key presses, including back, while the dialog is
                    // open.
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {


                        return true;
                    }
                })

                .show();

    }


    /**
     * Handles the back key with the same freeze and dialog as onBackPressed and returns true to
     * mark it consumed; every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            thread.setRunning(false);
            pause=1;
            new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(NivelPV3.this, R.style.CustomActionBarTheme))
                    .setCancelable(false)
                    .setIcon(R.drawable.funde_cerebro_logo)
                    .setTitle("PAUSE")
                    .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        // Same as onBackPressed: finishing here discards the level without saving
                        // a score.
                        public void onClick(DialogInterface dialog, int which) {
                            finish();

                        }

                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        // Sets the resume request that the timer task acts on within one second.
                        public void onClick(DialogInterface dialog, int which) {
                            pause=2;
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {


                            return true;
                        }
                    })

                    .show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the font from assets and resets estiloTexto to white, 14 px, bold fill-and-stroke.
     * Draw calls it at the start of every frame, so colors and sizes set for one item in a frame
     * never carry over into the next frame.
     */
    private void setEstiloTexto(){
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/KOMIKAX.ttf");
        // Paint Text
        estiloTexto.setColor(Color.WHITE);
        estiloTexto.setTextSize(14);
        estiloTexto.setFakeBoldText(true);
        estiloTexto.setTypeface(tf);
        estiloTexto.setStyle(Paint.Style.FILL_AND_STROKE);

    }
    /**
     * Game surface that owns the circles, the shared counters, the timer task and the drawing
     * thread; as the SurfaceHolder.Callback it ties the thread to the surface's lifetime.
     */
    public class MyView extends SurfaceView implements SurfaceHolder.Callback {
        private Bitmap fondo;
        private Bitmap bitmap;
        private Bitmap Bvida;
        private Bitmap b1,b2,b3;
        private Bitmap Bnivel;
        private Bitmap Bpuntos;
        private Bitmap Bpuntos2;
        private Bitmap Bestacion;
        private Bitmap BlEstacion;
        private Bitmap BtnJugar;
        private Bitmap BtnSalir;
        private Bitmap Bcuadro;
        private Bitmap Bcuadro2;
        private Bitmap exp1;
        /**
         * q and band are scratch values of the collision loop in Draw; width and height start from
         * the display size and are replaced by surfaceChanged.
         */
        int q,band,width,height;
        private Bitmap fondoFinal;
        private Bitmap exp2;
        /**
         * Fourteen circles: indexes 0 to 11 start with the random values, 12 and 13 with -1, drawn
         * as X. A valor of 0 marks a popped circle. status 2 means popped, 3 means penalized and
         * flying off at speed 20, and 0 or 1 means bouncing normally.
         */
        private Circulo circulo[];
        /**
         * tiempoRestante counts down once per second from 38 and becomes the level score; segundos
         * counts seconds since the last correct first-phase tap and raises a penalty when it
         * passes 4.
         */
        int tiempoRestante=38,segundos=0;
        /**
         * Correct taps; reaching 22 (12 initial values plus 10 respawned extras) ends the game.
         */
        int puntos=0;
        /**
         * Ticks since the timer started, used to shrink the time bar; it is never reset.
         */
        int time=1;
        int idExplosion;
        /**
         * Penalty flag set by the timer after 5 idle seconds; Draw clears it only once it finds
         * the circle holding the next required value.
         */
        int salir=0;
        int control=1;
        int contador=1;
        /**
         * valores indexes the sorted vec for the next required value while it is below 12; after
         * that valores2 indexes adicionales instead.
         */
        int valores=0,valores2=0;
        /**
         * Starts at 3 and gains one per bonus flag read in the constructor.
         */
        int vidas=3;
        /**
         * 0 while playing; 1 switches Draw to the end screen and makes touches test the end-screen
         * button.
         */
        int game=0;
        /**
         * idas is the offset of the next extra value, vec[11] + idas, so extras always exceed
         * every initial value and keep rising; vuelta indexes adicionales for the next value
         * handed to a respawned circle.
         */
        int idas=1,vuelta=0;
        /**
         * The 12 initial values, sorted ascending after the circles take them, so vec[valores] is
         * always the next number to tap in the first phase.
         */
        int vec[]= new int[12];
        int vec1[]= new int[12];
        /**
         * Extra values in the order they must be tapped. One is appended for each penalty and for
         * each respawn after a pop, and respawned circles take them in list order through vuelta.
         */
        ArrayList<Integer> adicionales;
        /**
         * Ticks since the last reversal of circle values; the first cambiaValores call comes on
         * the 7th tick, later ones every 6 ticks.
         */
        int cambiarValor=0;
        /**
         * Y of the score line on the end screen, written by Draw and read by onTouchEvent to
         * locate the button.
         */
        float valorY=0;
        int tiempoGeneral=3;
        /**
         * Loop index shared by the penalty search and the per-circle loop in Draw.
         */
        int i=0;
        int k,j,idDisparo;
        private Bitmap rectangulo=null;
        private Bitmap tablero=null;// tablero en partida
        /**
         * Respawns after pops so far; once it reaches 10, popped circles stay parked off-screen
         * instead of coming back.
         */
        int adicional=0;
        /**
         * 1 until Draw first places the circles at random spots and restarts the countdown.
         */
        int primeraVez=1;
        private SoundPool sp;// se utiliza para los efectos de sonido
        Paint pincel1; // pintar rectangulo en el tablero

        /**
         * Builds everything before the surface exists: thread object, sound, backgrounds, lives,
         * values and circles. It then starts the one-second timer at once, so ticks can arrive
         * before the first frame is drawn.
         */
        public MyView(Context context) {
            super(context);
            getHolder().addCallback(this);
            thread = new MyThread(getHolder(), this);
            Display display= getWindowManager().getDefaultDisplay();// obtener ancho y alto de pantalla
            width=display.getWidth();
            height=display.getHeight();
            // A pool of one stream, so at most one sound effect plays at a time.
            sp=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            idExplosion = sp.load(context, R.raw.explosion, 0);
            pincel1= new Paint();
            adicionales= new ArrayList<Integer>();
            circulo=new Circulo[14];
            fondo = BitmapFactory.decodeResource(getResources(), R.drawable.verano);

            // Narrow screens get a background 90 px shorter than the screen and wider ones 180 px
            // shorter, leaving room at the bottom for the score bar.
            if (width < 420){
                fondo = Bitmap.createScaledBitmap(fondo, width, height - 90,	true);// imagen FONDO
            }
            else
            {
                fondo = Bitmap.createScaledBitmap(fondo, width, height - 180,	true);// imagen FONDO
            }
            // End-screen background stretched back to the full screen from the already shortened
            // fondo.
            fondoFinal=Bitmap.createScaledBitmap(fondo, width,	height, true);// imagen FINLA
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            // Each earlier-season flag stored as "1" adds a life, so both flags give 5 lives; a
            // missing key reads as an empty string and adds none.
            if (sharedpreferences.getString(VidaEstacionAnterior, "").equals("1"))
            {
                vidas++;
            }
            if (sharedpreferences.getString(VidaEstacionAnterior1, "").equals("1"))
            {
                vidas++;
            }

            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.esfera);

            exp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp2);// vector de explotar
            exp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp3);// vector de explotar

            // Draws 12 distinct values in 0..98. A draw is kept only if no slot already holds it,
            // and because unfilled slots still hold 0, a draw of 0 is turned away while such a
            // slot remains.
            for (int x=0;x<12;x++){
                int salir=0;
                while(salir==0){
                    int aux=0;
                    int valorPrueba=(int) (Math.random() * 99.0);
                    for (int x1=0;x1<12;x1++){
                        if (valorPrueba==vec[x1]){
                            aux++;
                        }
                    }
                    if (aux==0){
                        salir=1;
                    }
                    // Each attempt is stored even when rejected and is overwritten by the next
                    // attempt, so a retry is also compared against the value that was just turned
                    // away.
                    vec[x]=valorPrueba;
                }
            }

            // crear objetos y darles un valor posicion predeterminado

            circulo[0]= new Circulo(bitmap, -100,-100, 8,8, vec[0]);// pos,pos,vel,vel,valor
            circulo[1]= new Circulo(bitmap, -100,-100, 8,8,vec[1]);// pos,pos,vel,vel,valor
            circulo[2]= new Circulo(bitmap, -100,-100, 8,8,vec[2]);// pos,pos,vel,vel,valor
            circulo[3]= new Circulo(bitmap, -100,-100, 8,8, vec[3]);// pos,pos,vel,vel,valor
            circulo[4]= new Circulo(bitmap, -100,-100, 8,8,vec[4]);// pos,pos,vel,vel,valor
            circulo[5]= new Circulo(bitmap, -100,-100, 8,8, vec[5]);// pos,pos,vel,vel,valor
            circulo[6]= new Circulo(bitmap, -100,-100, 8,8,vec[6]);// pos,pos,vel,vel,valor
            circulo[7]= new Circulo(bitmap, -100,-100, 8,8, vec[7]);// pos,pos,vel,vel,valor
            circulo[8]= new Circulo(bitmap, -100,-100, 8,8, vec[8]);// pos,pos,vel,vel,valor
            circulo[9]= new Circulo(bitmap, -100,-100, 8,8, vec[9]);// pos,pos,vel,vel,valor
            circulo[10]= new Circulo(bitmap, -100,-100, 8,8, vec[10]);// pos,pos,vel,vel,valor
            circulo[11]= new Circulo(bitmap, -100,-100, 8,8, vec[11]);// pos,pos,vel,vel,valor
            circulo[12]= new Circulo(bitmap, -100,-100, 8,8,-1);// pos,pos,vel,vel,valor
            circulo[13]= new Circulo(bitmap, -100,-100, 8,8, -1);// pos,pos,vel,vel,valor

            // Sorting after assignment leaves the circles' values unchanged but turns vec into the
            // ascending tap order, e.g. values 57, 3, 81 must be tapped as 3, 57, 81.
            Arrays.sort(vec);

            // Runs every second on the timer's own thread, separate from the drawing thread and
            // the UI thread that handles touches.
            TimerTask timerTask = new TimerTask() {

                public void run() {

                    // A resume request restarts drawing before this tick's countdown;
                    // surfaceCreated replaces the thread if it has ended.
                    if (pause==2) {

                        surfaceCreated(getHolder());
                        pause=0;
                    }
                    // Nothing advances after the game ends or while paused.
                    if (game!=1 && pause!=1) {

                        // tiempoRestante stops at 0, which ends the game a few lines below on the
                        // same tick.
                        if (tiempoRestante>0) {
                            tiempoRestante--;
                        }
                        segundos++;
                        time++;
                        // After 5 seconds without a reset of segundos, flag a penalty for Draw:
                        // ticks 1 to 5 raise segundos to 5, and 5 > 4 sets salir.
                        if (segundos>4) {
                            segundos=0;
                            salir=1;

                        }
                        if (tiempoRestante==0){
                            game=1;
                        }
                        // Reverses the values on live circles every 6 ticks, starting on the 7th
                        // tick because the counter starts at 0 and is tested before it is
                        // incremented.
                        if (cambiarValor==6){
                            cambiaValores();
                            cambiarValor=0;
                        }
                        cambiarValor++;

                    }
                }

            };
            timer = new Timer();
            timer.scheduleAtFixedRate(timerTask, 0, 1000);
        }
        /**
         * Reverses the order of values held by circles that are not popped and whose value is not
         * 0, in three passes: count them, collect their values in index order, then write the
         * values back reversed into the same circles. E.g. values 12, -1, 40 on circles 0, 5, 9
         * become 40, -1, 12. X circles take part, so an X can move to another circle.
         */
        public void cambiaValores(){
            int x=0;
            for (int i=0;i<14;i++){
                if (circulo[i].status!=2 && circulo[i].valor!=0) {
                    x++;
                }
            }
            int auxVec[]= new int[x];
            int x2=0;
            for (int i=0;i<14;i++){
                if (circulo[i].status!=2 && circulo[i].valor!=0){
                    auxVec[x2]=circulo[i].valor;
                    x2++;
                }
            }
            auxVec=invertir(auxVec);
            x2=0;
            for (int i=0;i<14;i++){
                if (circulo[i].status!=2 && circulo[i].valor!=0) {
                    circulo[i].valor=auxVec[x2];
                    x2++;
                }
            }



        }
        /**
         * Reverses the array in place by swapping ends toward the middle and returns the same
         * array; with an odd length the middle element stays, and an empty array comes back
         * unchanged.
         */
        public  int[] invertir(int[] validData) {

            for(int i=0; i<validData.length/2; i++)
            {
                    int temp= validData[i];
                  validData[i]= validData[validData.length-i-1];
                  validData[validData.length-i-1]=temp;

            }

            return validData;
        }

        /**
         * Renders one frame and advances the game by one step; MyThread calls it while holding the
         * holder lock. During play it applies any pending penalty, then for each circle updates
         * speed, collisions, walls, movement, respawn and explosion frames before painting the HUD
         * and the circle. Once game is nonzero it paints the end screen, stops the thread and
         * saves the best score.
         */
        public void Draw(Canvas canvas) {
            if (primeraVez==1){// la primera vez que se muesta el canvas se crean ordenadamente los circulos del tablero
                // Places the circles one by one, redrawing a random spot until no other circle
                // lies within one bitmap size of it on both axes.
                for (int i=0;i<14;i++) {
                    int banderaTotal=0;
                    while(banderaTotal==0) {
                        int bandAux=0;
                        // x is drawn from 0 up to width minus the bitmap width; y from a range
                        // that leaves 100 px (height up to 420) or 280 px free at the bottom.
                        int pos_x = (int) (Math.random() * (width - bitmap.getWidth()));
                        int pos_y;
                        int heightAux;
                        if (height <= 420) {
                            pos_y = (int) (Math.random() * (height - 100));
                            heightAux = 100;
                        } else {
                            pos_y = (int) (Math.random() * (height - 280));
                            heightAux = 280;
                        }
                        // Keeps the circle at least 80 px from the left and top edges and pulls x
                        // back to width-50 when it lands within 50 px of the right edge.
                        if (pos_x <= 80) {
                            pos_x = 80;
                        }
                        if (pos_y <= 80) {
                            pos_y = 80;
                        }
                        // A y in the last 50 px above the reserved band is pulled up to the band's
                        // top, e.g. height 800 gives a 280 px band and any y from 470 becomes 470;
                        // the test also requires y not to exceed width.
                        if (pos_y <= width && pos_y >= height - heightAux - 50) {
                            pos_y = height - heightAux - 50;
                        }
                        if (pos_x <= width && pos_x >= width - 50) {
                            pos_x = width - 50;
                        }
                        // Overlap test: pos_x + w must lie within [qx, qx + 2w], which holds
                        // exactly when pos_x is within w of qx; y works the same with h. A hit on
                        // any other circle retries the whole draw.
                        for (int q=0;q<14;q++) {
                            if (q!=i) {

                                if ((bitmap.getWidth() + pos_x >= circulo[q].getPosx())
                                        && (bitmap.getWidth() + pos_x <= (circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()))) {

                                    if ((bitmap.getHeight() + pos_y >= circulo[q].getPosy()) && (bitmap.getHeight() + pos_y <= (circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()))) {
                                        bandAux++;
                                    }
                                }
                            }
                        }
                        if (bandAux==0){
                            banderaTotal=1;
                            circulo[i].setPosx(pos_x);
                            circulo[i].setPosy(pos_y);
                            // The starting velocity is (8,8): 0 flips both axes, 1 flips only x
                            // and 2 flips only y, so placement never keeps (8,8). The magnitude is
                            // replaced by 4 or 6 in the movement loop.
                            int aleatorio=(int) (Math.random() *3);
                            if (aleatorio==0){
                                circulo[i].velocidad_x = circulo[i].velocidad_x *-1;
                                circulo[i].velocidad_y = circulo[i].velocidad_y *-1;
                            }else if (aleatorio==1){
                                circulo[i].velocidad_x = circulo[i].velocidad_x *-1;

                            }else if (aleatorio==2){
                                circulo[i].velocidad_y = circulo[i].velocidad_y *-1;
                            }
                        }
                    }
                }
                primeraVez=0;
                // Restarts the countdown because the timer began ticking in the constructor,
                // before this first frame.
                tiempoRestante=38;

            }
            setEstiloTexto();
            canvas.drawBitmap(fondo, 0, 0, null);
            // 22 correct taps end the game; checked every frame, before any penalty is applied.
            if (puntos==22){
                game=1;
            }
            setEstiloTexto();

            if (game==0) {

            // Penalty after 5 idle seconds: finds the circle holding the next required value,
            // sends it off at speed 20 (status 3), costs a life and skips that value by advancing
            // the index. A new extra value is appended for that circle to take when it respawns
            // off-screen. If no circle holds the value yet, salir stays 1 and the search repeats
            // next frame.
            if (salir==1) {

                // Uses the field i, which the per-circle loop below then reuses from 0.
                for (i=0;i<14;i++){
                    if (valores!=12) {
                        if (circulo[i].valor == vec[valores]) {
                            circulo[i].status = 3;
                            contador++;
                            vidas--;
                            v.vibrate(300);
                            valores++;
                            adicionales.add(vec[11]+idas);
                            idas++;
                            if (vidas<=0){
                                game=1;
                            }
                            control++;
                            salir=0;
                            break;
                        }
                    }else {
                        // In the extra phase the required value is adicionales.get(valores2)
                        // instead of an entry of vec.
                        if (adicionales.size()!=0) {
                            if (circulo[i].valor == adicionales.get(valores2)) {
                                circulo[i].status = 3;
                                valores2++;
                                contador++;
                                v.vibrate(300);
                                vidas--;
                                adicionales.add(vec[11]+idas);
                                idas++;
                                if (vidas<=0){
                                    game=1;
                                }
                                control++;
                                salir=0;
                                break;
                            }
                        }
                    }
                }

            }


            // Per-circle step: the speed is forced to 4 px per frame (width below 500) or 6,
            // keeping its sign, or to 20 for penalized circles. The result is written back at the
            // end of the loop.
            for (i=0;i<14;i++) {

                int pos_x = circulo[i].getPosx();
                int pos_y = circulo[i].getPosy();

                if (width<500){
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
                else {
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
                if (circulo[i].status==3){
                    if (circulo[i].getVelocidadx() < 0) {
                        circulo[i].setVelocidadx(-20);
                    } else {
                        circulo[i].setVelocidadx(20);
                    }
                    if (circulo[i].getVelocidady() < 0) {
                        circulo[i].setVelocidady(-20);
                    } else {
                        circulo[i].setVelocidady(20);
                    }

                }


                int v_x = circulo[i].getVelocidadx();
                int v_y = circulo[i].getVelocidady();
                Bitmap bit = circulo[i].bitmap;
                band=0;
                 // Only bouncing circles collide and hit walls; popped circles stay put and
                 // penalized ones fly straight until they leave the screen.
                 if (circulo[i].status==0||circulo[i].status==1) {

                    // Predicts this circle's next position and tests it against every other circle
                    // that is not flying off, using the same one-bitmap-size box as placement.
                    for (q=0;q<14;q++) {

                        if (q!=i) {
                            if (circulo[q].status!=3) {
                                if ((pos_x + v_x + bitmap.getWidth() >= circulo[q].getPosx())
                                        && (pos_x + v_x + bitmap.getWidth() <= (circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()))) {

                                    if ((pos_y + v_y + bitmap.getHeight() >= circulo[q].getPosy()) && (pos_y + v_y + bitmap.getHeight() <= (circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()))) {

                                        // Math.round maps random in [0,2) to 0 below 0.5, to 2
                                        // from 1.5 and to 1 in between, so the other circle
                                        // reverses x, y or both.
                                        double random = (Math.random() * 2);
                                        double random1 = (Math.random() * 1);
                                        if (Math.round(random) == 0) {
                                            circulo[q].setVelocidadx(circulo[q].getVelocidadx() * -1);
                                        } else if (Math.round(random) == 1) {
                                            circulo[q].setVelocidady(circulo[q].getVelocidady() * -1);
                                        } else {
                                            circulo[q].setVelocidadx(circulo[q].getVelocidadx() * -1);
                                            circulo[q].setVelocidady(circulo[q].getVelocidady() * -1);
                                        }

                                        band++;
                                    }
                                }
                            }

                        }
                    }

                    // Any contact reverses this circle on both axes, however many circles it
                    // touched.
                    if (band >= 1) {
                        v_x = -v_x;
                        v_y = -v_y;
                    }

                    // Side walls: x reverses when the next center would come within half a bitmap
                    // of either edge.
                    if (pos_x+v_x+bitmap.getWidth()/2 >width || pos_x + v_x -bitmap.getWidth()/2 < 0) {
                        v_x = -v_x;

                    }
                    // Top and bottom: the floor sits 100 px (width up to 420) or 200 px above the
                    // screen bottom, matching the score bar height; this test uses the current y,
                    // not the next one.
                    if (width<=420){
                        if (bitmap.getHeight()/2 + pos_y >= height-100 || pos_y - bitmap.getHeight()/2 < 0) { // 2 es para acomodar el contenedor por su direccion x,y
                            v_y = -v_y;
                        }
                    }
                    else {
                        if (bitmap.getHeight()/2 + pos_y >= height-200 || pos_y - bitmap.getHeight()/2 < 0) { // 2 es para acomodar el contenedor por su direccion x,y
                            v_y = -v_y;
                        }
                    }

                }
                // Popped circles keep their place while their explosion frames play.
                if (circulo[i].status != 2) {
                    pos_x += v_x;
                    pos_y += v_y;
                }
                // A circle that left the screen with no explosion running, such as a penalized
                // one, respawns at a new free spot, bouncing again and carrying the next value
                // from adicionales, which the penalty has already appended.
                if ((pos_x < 0 || pos_x > width || pos_y < 0 || pos_y > height )&& circulo[i].getExplosion()==0) {
                    circulo[i].status=0;
                    int banderaTotal=0;
                    while(banderaTotal==0) {
                        int bandAux=0;
                        pos_x = (int) (Math.random() * (width - bitmap.getWidth()));
                        int heightAux;
                        if (height <= 420) {
                            pos_y = (int) (Math.random() * (height - 100));
                            heightAux = 100;
                        } else {
                            pos_y = (int) (Math.random() * (height - 280));
                            heightAux = 280;
                        }
                        if (pos_x <= 80) {
                            pos_x = 80;
                        }
                        if (pos_y <= 80) {
                            pos_y = 80;
                        }
                        if (pos_y <= width && pos_y >= height - heightAux - 50) {
                            pos_y = height - heightAux - 50;
                        }
                        if (pos_x <= width && pos_x >= width - 50) {
                            pos_x = width - 50;
                        }
                        for (int q=0;q<14;q++) {
                            if (q!=i) {

                                if ((bitmap.getWidth() + pos_x >= circulo[q].getPosx())
                                        && (bitmap.getWidth() + pos_x <= (circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()))) {

                                    if ((bitmap.getHeight() + pos_y >= circulo[q].getPosy()) && (bitmap.getHeight() + pos_y <= (circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()))) {
                                        bandAux++;
                                    }
                                }
                            }
                        }
                        if (bandAux==0){
                            banderaTotal=1;
                            circulo[i].setPosx(pos_x);
                            circulo[i].setPosy(pos_y);
                            // Here only 0 or 1: the direction is either kept or reversed on both
                            // axes.
                            int aleatorio=(int) (Math.random() *2);
                            if (aleatorio==1){
                                circulo[i].velocidad_x = circulo[i].velocidad_x *-1;
                                circulo[i].velocidad_y = circulo[i].velocidad_y *-1;
                            }
                            circulo[i].valor=adicionales.get(vuelta);
                            vuelta++;

                        }
                    }
                }
                // Explosion sequence across frames: 1 shows exp1, 2 shows exp2 and 4 respawns the
                // circle, so the burst lasts two frames.
                if (circulo[i].getExplosion()==1){
                    circulo[i].bitmap = exp1;
                    circulo[i].setExplosion(2);
                }
                else if (circulo[i].getExplosion()==2){
                    circulo[i].bitmap = exp2;
                    circulo[i].setExplosion(4);
                }
                else if (circulo[i].getExplosion()==4){
                    // Up to 10 popped circles come back with a fresh extra value, appended and
                    // then read at vuelta. After that a popped circle is parked at (-100,-100);
                    // its explosion stays 4, so it never passes the off-screen respawn test and is
                    // parked again every frame.
                    if (adicional<10)
                    {
                        pos_x=-100;
                        pos_y=-100;
                        circulo[i].status=0;
                        circulo[i].explosion=0;
                        circulo[i].bitmap = bitmap;
                        int banderaTotal=0;
                        while(banderaTotal==0) {
                            int bandAux=0;
                            pos_x = (int) (Math.random() * (width - bitmap.getWidth()));
                            int heightAux;
                            if (height <= 420) {
                                pos_y = (int) (Math.random() * (height - 100));
                                heightAux = 100;
                            } else {
                                pos_y = (int) (Math.random() * (height - 280));
                                heightAux = 280;
                            }
                            if (pos_x <= 80) {
                                pos_x = 80;
                            }
                            if (pos_y <= 80) {
                                pos_y = 80;
                            }
                            if (pos_y <= width && pos_y >= height - heightAux - 50) {
                                pos_y = height - heightAux - 50;
                            }
                            if (pos_x <= width && pos_x >= width - 50) {
                                pos_x = width - 50;
                            }
                            for (int q=0;q<14;q++) {
                                if (q!=i) {

                                    if ((bitmap.getWidth() + pos_x >= circulo[q].getPosx())
                                            && (bitmap.getWidth() + pos_x <= (circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()))) {

                                        if ((bitmap.getHeight() + pos_y >= circulo[q].getPosy()) && (bitmap.getHeight() + pos_y <= (circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()))) {
                                            bandAux++;
                                        }
                                    }
                                }
                            }
                            if (bandAux==0){
                                banderaTotal=1;
                                circulo[i].setPosx(pos_x);
                                circulo[i].setPosy(pos_y);
                                int aleatorio=(int) (Math.random() *2);
                                if (aleatorio==1){
                                    circulo[i].velocidad_x = circulo[i].velocidad_x *-1;
                                    circulo[i].velocidad_y = circulo[i].velocidad_y *-1;
                                }
                                // Each respawn appends one extra value and consumes one through
                                // vuelta, so values are handed out in the order they were created.
                                adicionales.add(vec[11]+idas);
                                circulo[i].valor=adicionales.get(vuelta);
                                vuelta++;
                                idas++;
                                adicional++;
                            }
                        }
                    }
                    else {
                        pos_x=-100;
                        pos_y=-100;
                    }
                }

                // Time-bar color, the same yellow as the points text.
                pincel1.setARGB(252,252,201,78);

            // Phone layout (width up to 420): the HUD bitmaps are decoded and scaled once, on the
            // first frame that needs them, to fit a 100 px bar.
            if (width<=420){
                if (tablero==null){
                    tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);// fondo para el tablero
                    rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);// rectangulo en tablero
                    Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);// vida
                    Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel3);// icono de nive
                    Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);// icono de comecocos
                    Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);// icono de comecocos
                    Bestacion =  BitmapFactory.decodeResource(getResources(), R.drawable.mundo_verano);
                    BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.verano_level);
                    BtnJugar = BitmapFactory.decodeResource(getResources(),R.drawable.jugar_de_nuevo);
                    BtnSalir = BitmapFactory.decodeResource(getResources(),R.drawable.boton_salir);

                    tablero = Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 100, true);// fondo para el tablero
                    rectangulo = Bitmap.createScaledBitmap(rectangulo, canvas.getWidth()-41, 26, true);// rectangulo tablero en partida
                    Bvida = Bitmap.createScaledBitmap(Bvida, 30, 30, true);// corazon
                    Bpuntos = Bitmap.createScaledBitmap(Bpuntos, 30, 30, true);// personaje
                    Bpuntos2 = Bitmap.createScaledBitmap(Bpuntos2, 30, 30, true);// personaje
                    Bnivel = Bitmap.createScaledBitmap(Bnivel, 30, 10, true);// icono de nivel
                    Bestacion = Bitmap.createScaledBitmap(Bestacion, 40, 40, true);//icono mundo en tablero
                    BlEstacion = Bitmap.createScaledBitmap(BlEstacion, 60, 13, true);//texto mundo
                    BtnJugar = Bitmap.createScaledBitmap(BtnJugar, 30, 30, true);
                    BtnSalir = Bitmap.createScaledBitmap(BtnSalir, 30, 30, true);
                }
                estiloTexto.setTextSize(14);//tamaño del texto
                // The whole HUD is repainted inside the per-circle loop, once per circle, just
                // before that circle is drawn.
                canvas.drawBitmap(tablero, 0,  height-100, null);// fondo

                // The bar loses auxAncho2 px per tick: width 400 and a 30 px icon give auxAncho =
                // 200 - 53 = 147 and 3 px per tick, so the right end moves from 177 at time 1 to
                // 66 at time 38.
                int auxAncho=((width/2)-(20+(Bpuntos.getWidth()+3)));
                int auxAncho2=auxAncho/42;// 42 para el tamaño de la barra


                canvas.drawBitmap(rectangulo, 20, height-60, null);
                canvas.drawRect(Bpuntos.getWidth()+3,height-34, width/2-20-(time*auxAncho2), height-60, pincel1);

                canvas.drawBitmap(Bpuntos, 10,  height-62, null);// personaje
                canvas.drawBitmap(Bvida, width-45, height-62, null);// corazon palabra
                canvas.drawBitmap(Bnivel, width/2-20, height-85, null);// cuadro de nivel
                canvas.drawBitmap(Bestacion, (width/2)-20,  height-68, null);// icono de estacion
                canvas.drawBitmap(BlEstacion, (width/2)-22,  height-16, null);// icono de estacion palabra
                estiloTexto.setARGB(252, 252, 201, 78);// amarillo COLOR TEXTO
                canvas.drawText(puntos+" / 22",width-45-50, height-42, estiloTexto);//total de puntos
                estiloTexto.setColor(Color.WHITE);// color
                estiloTexto.setTextSize(12);//TAMAÑO TEXTO
                canvas.drawText(""+vidas,(width-45)+Bvida.getWidth()/2-3, height-42, estiloTexto);
                estiloTexto.setColor(Color.BLACK);// color
                estiloTexto.setTextSize(14);//tamaño del texto
                // Shows the remaining seconds with a leading 0, e.g. 38 as 038 and 5 as 05.
                canvas.drawText("0"+tiempoRestante,60, height-42+0, estiloTexto);
                estiloTexto.setColor(Color.WHITE);

                // pos_x and pos_y are the circle's center, so the bitmap is drawn half its size up
                // and to the left.
                canvas.drawBitmap(bit, pos_x-bitmap.getWidth()/2, pos_y-bitmap.getHeight()/2, null);// CIRCULO
                estiloTexto.setTextSize(14);//tamaño del texto
                // -1 marks a decoy and shows X; popped circles show 0 while their explosion plays.
                if (circulo[i].valor==-1){
                canvas.drawText("X",(pos_x+bitmap.getWidth()/8)-10, pos_y+bitmap.getHeight()/8+3, estiloTexto);// valor y ubicacion de la palabra
                }
                else {
                canvas.drawText(""+circulo[i].valor,(pos_x+bitmap.getWidth()/8)-10, pos_y+bitmap.getHeight()/8+3, estiloTexto);// valor y ubicacion de la palabra
                }
                }
            else {//tablete

                // Tablet layout: the same HUD, scaled for a 200 px bar with 80 px icons.
                if (tablero == null) {
                    tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
                    rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
                    Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
                    Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel3);
                    Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
                    Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
                    Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_verano);
                    BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.verano_level);
                    BtnJugar = BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo);
                    BtnSalir = BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir);


                    tablero = Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 200, true);
                    rectangulo = Bitmap.createScaledBitmap(rectangulo, canvas.getWidth() - 40, 50, true);
                    Bvida = Bitmap.createScaledBitmap(Bvida, 80, 80, true);
                    Bpuntos = Bitmap.createScaledBitmap(Bpuntos, 80, 80, true);
                    Bnivel = Bitmap.createScaledBitmap(Bnivel, 60, 20, true);
                    Bpuntos2 = Bitmap.createScaledBitmap(Bpuntos2, 80, 80, true);
                    Bestacion = Bitmap.createScaledBitmap(Bestacion, 100, 100, true);
                    BlEstacion = Bitmap.createScaledBitmap(BlEstacion, 70, 16, true);
                    BtnJugar = Bitmap.createScaledBitmap(BtnJugar, 160, 160, true);
                    BtnSalir = Bitmap.createScaledBitmap(BtnSalir, 160, 160, true);
                }
                canvas.drawBitmap(tablero, 0, height - 200, null);// fondo

                canvas.drawBitmap(rectangulo, 20, height - 100, null);

                // Same shrinking bar with a wider inset: width 800 and an 80 px icon give 400 -
                // (40 + 85) = 275 and 6 px per tick.
                int auxAncho=((width/2)-(40+((Bpuntos.getWidth()+7)-2)));
                int auxAncho2=auxAncho/42;// 42 para el tamaño de la barra

                canvas.drawRect((Bpuntos.getWidth()+7)-2,height-100, width/2-40-(time*auxAncho2), height-50 , pincel1);

                canvas.drawBitmap(Bpuntos, 12, height - 115, null);// personaje
                estiloTexto.setColor(Color.BLACK);// color
                canvas.drawText("0"+tiempoRestante,100, height-60+0, estiloTexto);
                canvas.drawBitmap(Bvida, width - 90, height - 115, null);// corazon palabra
                canvas.drawBitmap(Bnivel, width / 2 - 20, height-160, null);// cuadro de nivel
                canvas.drawBitmap(Bestacion, (width / 2) - 40, height - 130, null);// icono de estacion
                canvas.drawBitmap(BlEstacion, (width / 2) - 25, height - 25, null);// icono de estacion palabra
                estiloTexto.setARGB(252, 252, 201, 78);// amarillo COLOR TEXTO
                estiloTexto.setTextSize(22);
                canvas.drawText("" + vidas, (width - 90) + Bvida.getWidth() / 2 - 6, height - 60, estiloTexto);
                estiloTexto.setTextSize(26);

                // The points text shifts further left on widths of 500 and more.
                if (width < 500) {
                    canvas.drawText(puntos + " / 22", width - 100-70, height - 60, estiloTexto);
                } else {
                    canvas.drawText(puntos + " / 22", width - 90 - 90, height - 60, estiloTexto);
                }
                estiloTexto.setColor(Color.WHITE);
                canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);// CIRCULO
                estiloTexto.setTextSize(26);
                if (circulo[i].valor==-1){
                canvas.drawText("X", (pos_x + bitmap.getWidth() / 8)-20, pos_y + bitmap.getHeight() / 8+5, estiloTexto);// valor y ubicacion de la palabra
                }
                else {
                canvas.drawText("" + circulo[i].valor, (pos_x + bitmap.getWidth() / 8)-20, pos_y + bitmap.getHeight() / 8+5, estiloTexto);// valor y ubicacion de la palabra
                }
            }

                // Writes back the possibly reversed speed and the new center so the next frame and
                // the touch hit test both see them.
                circulo[i].setVelocidadx(v_x);
                circulo[i].setVelocidady(v_y);
                circulo[i].setPosx(pos_x);
                circulo[i].setPosy(pos_y);
                estiloTexto.setTextSize(30);
        }}
            else{
                // End screen. It is drawn once, because the thread is stopped below after this
                // frame.
                canvas.drawBitmap(fondoFinal, 0, 0, null);// fondo
                if (Bcuadro==null){
                    // inScaled false decodes the boxes at their stored pixel size, without density
                    // scaling, before they are scaled to the screen.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    Bcuadro = BitmapFactory.decodeResource(getResources(), R.drawable.ganaste_fondo,options);
                    Bcuadro2 = BitmapFactory.decodeResource(getResources(), R.drawable.perdiste_fondo,options);
                    if (width<=420){
                        // The box width comes from the canvas height and the box height from the
                        // canvas width, e.g. a 400x700 canvas gives a 380x260 box.
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight()/2)+30,	canvas.getWidth()/2+60,true);
                        Bcuadro2= Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight()/2)+30,	canvas.getWidth()/2+60,true);
                    }
                    else
                    {
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight()/2)+30,	canvas.getWidth()/2+120,true);
                        Bcuadro2= Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight()/2)+30,	canvas.getWidth()/2+120,true);
                    }




                }
                // Centers the box; alturaTexto places the title two text lines below its top.
                int alturaCuadro=(height - Bcuadro.getHeight())/2;
                int der=(width - Bcuadro.getWidth())/2;
                estiloTexto.setARGB(255, 255, 255, 255);// blanco COLOR TEXTO
                if (width<500){estiloTexto.setTextSize(18);}
                else
                {estiloTexto.setTextSize(50);}

                float alturaTexto=alturaCuadro+
                        ((estiloTexto.descent()+Math.abs(estiloTexto.ascent()))+
                                (estiloTexto.descent()+Math.abs(estiloTexto.ascent())));// decender subir x altura de la palabra


                // Outcome: no lives left loses with score 0. With 22 points, 30 or more seconds
                // left wins with three full icons and 20 to 29 wins with two; under 20 seconds
                // shows the loss box but keeps the remaining seconds as score. Anything else, such
                // as time running out, loses with score 0.
                if (vidas==0){
                    tiempoRestante=0;
                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                    canvas.drawText("PERDISTE", width/2-(estiloTexto.getTextSize()*4/2), alturaTexto, estiloTexto);
                    canvas.drawBitmap(Bpuntos2, width/2-Bpuntos.getWidth()*2, alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width/2)-(Bpuntos.getWidth()/2), alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width/2)+(Bpuntos.getWidth()), alturaTexto+estiloTexto.descent(), null);}
                else if (puntos>=22  && tiempoRestante>=30){
                    canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
                    canvas.drawText("!! GANASTE !!", ((width/2))-((estiloTexto.getTextSize()*7)/2), alturaTexto, estiloTexto);
                    canvas.drawBitmap(Bpuntos, width/2-(Bpuntos.getWidth()*2), alturaTexto+estiloTexto.descent()+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos, (width/2)-(Bpuntos.getWidth()/2), alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos, (width/2)+(Bpuntos.getWidth()), alturaTexto+estiloTexto.descent()+estiloTexto.descent(), null);}
                else if (puntos >=22 && tiempoRestante >=20 && tiempoRestante< 30){
                    canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
                    canvas.drawText("!! GANASTE !!", ((width/2))-((estiloTexto.getTextSize()*7)/2), alturaTexto, estiloTexto);
                    canvas.drawBitmap(Bpuntos, width/2-(Bpuntos.getWidth()*2), alturaTexto+estiloTexto.descent()+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos, (width/2)-(Bpuntos.getWidth()/2), alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width/2)+(Bpuntos.getWidth()), alturaTexto+estiloTexto.descent()+estiloTexto.descent(), null);}
                else if (puntos >=22 && tiempoRestante >=10 && tiempoRestante< 20) {
                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                    canvas.drawText("PERDISTE", width/2-(estiloTexto.getTextSize()*5/2), alturaTexto, estiloTexto);
                    canvas.drawBitmap(Bpuntos2, width/2-(Bpuntos.getWidth()*2), alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width/2)-(Bpuntos.getWidth()/2), alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width/2)+(Bpuntos.getWidth()), alturaTexto+estiloTexto.descent(), null);
                }
                else if (puntos >=22 && tiempoRestante< 10) {
                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                    canvas.drawText("PERDISTE", width/2-(estiloTexto.getTextSize()*5/2), alturaTexto, estiloTexto);
                    canvas.drawBitmap(Bpuntos2, width/2-(Bpuntos.getWidth()*2), alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width/2)-(Bpuntos.getWidth()/2), alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width/2)+(Bpuntos.getWidth()), alturaTexto+estiloTexto.descent(), null);
                }
                else {
                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                    canvas.drawText("PERDISTE", width/2-(estiloTexto.getTextSize()*5/2), alturaTexto, estiloTexto);
                    canvas.drawBitmap(Bpuntos2, width/2-(Bpuntos.getWidth()*2), alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width/2)-(Bpuntos.getWidth()/2), alturaTexto+estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width/2)+(Bpuntos.getWidth()), alturaTexto+estiloTexto.descent(), null);
                    tiempoRestante=0;
                }



                // Baseline of the score line, also the reference onTouchEvent uses to find the
                // button.
                valorY=alturaTexto+estiloTexto.descent()+Bpuntos.getHeight()+estiloTexto.descent()*4;



            float valorYpuntos=alturaTexto+estiloTexto.descent()+Bpuntos.getHeight()+estiloTexto.descent()*5;
            float valorYBoton=alturaTexto+estiloTexto.descent()+Bpuntos.getHeight()+estiloTexto.descent()*8+BtnSalir.getHeight();

            if (width<500){estiloTexto.setTextSize(12);}
            else
            {estiloTexto.setTextSize(30);}

                estiloTexto.setARGB(255, 255, 255, 255);// blanco COLOR TEXTO
            // The score is the remaining seconds, e.g. 27 shows as 027 PTS.
            canvas.drawText("0"+tiempoRestante+" PTS", (width/2)-((estiloTexto.getTextSize()*4)/2), valorY, estiloTexto);


                estiloTexto.setARGB(254, 254, 186, 15);// amarillo COLOR TEXTO
                // Under 20 seconds the replay button is offered, otherwise continue. onTouchEvent
                // uses the same threshold, the BtnSalir size and the text metrics left by this
                // frame to locate it.
                if (tiempoRestante<20){
                    canvas.drawBitmap(BtnJugar, (width/2)- BtnSalir.getWidth()/2, valorY+((estiloTexto.descent()*2)+Math.abs(estiloTexto.ascent())), null);
                    canvas.drawText("Repetir", (width/2)-((estiloTexto.getTextSize()*4)/2), valorY+((estiloTexto.descent())+Math.abs(estiloTexto.ascent())), estiloTexto);
                }
                else
                {
                    canvas.drawBitmap(BtnSalir, (width/2)- BtnSalir.getWidth()/2, valorY+((estiloTexto.descent()*2)+Math.abs(estiloTexto.ascent())), null);
                    canvas.drawText("Continuar", (width/2)-((estiloTexto.getTextSize()*6)/2), valorY+((estiloTexto.descent())+Math.abs(estiloTexto.ascent())), estiloTexto);

                }
                // Ends the drawing loop after this frame. A later resume request restarts the
                // thread, and the end screen and the save below then run again.
                thread.setRunning(false);


             // Keeps the best score for world 4, level 3. It reads the stored puntuacion (column
             // 2) and, only when the remaining seconds exceed it, replaces the row by a delete and
             // then an insert. With no row yet, any score above 0 is inserted.
             PuntuacionesSQLiteHelper bd=new PuntuacionesSQLiteHelper(NivelPV3.this,"fundecerebro",null,1);
                SQLiteDatabase bd2=bd.getWritableDatabase();
                ContentValues registro= new ContentValues();
                Cursor fila3=bd2.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 4 and nivel = 3",null);
              int puntuacion=0;
                if (fila3.moveToNext()){
                    puntuacion = fila3.getInt(2);
                }

                if (puntuacion<tiempoRestante) {
                    bd2.execSQL("Delete from mundo where mundo = 4 and nivel = 3");
                    registro.put("mundo", "4");
                    registro.put("nivel", "3");
                    registro.put("puntuacion", "" + tiempoRestante);
                    bd2.insert("mundo", null, registro);
                }

                bd2.close();

            }

        }
        /**
         * Plays a loaded sound once at full volume on both channels, priority 1, at normal rate.
         */
        public void playSound(int sound_id) {
            sp.play(sound_id, 1, 1, 1, 0, 1);

        }

    /**
     * Only finger-down events count. During play the first circle whose box contains the touch is
     * judged: the next required value pops it and scores, and any other value, including X and
     * popped circles, costs a life. After the game the touch is tested against the end-screen
     * button, and all other touches return false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            if (game==0) {

            // Stops scanning at 22 points, when Draw is about to end the game; the hit box is the
            // bitmap-sized square around each center.
            for (int i=0;i<14 && puntos<22;i++){
                int pos_x = circulo[i].getPosx();
                int pos_y = circulo[i].getPosy();

            if (x > (pos_x - (bitmap.getWidth()/2))    && x < (bitmap.getWidth()/2 +pos_x   )) {

                    if (y	> pos_y - (bitmap.getHeight()/2) && y < (bitmap.getHeight()/2 +pos_y  )	) {


                        if (valores!=12){
                        if (circulo[i].valor == vec[valores]) {

                            playSound(idExplosion);
                           valores++;
                            puntos++;
                            contador++;
                            // Resets the 5-second penalty clock; the extra phase below does not
                            // reset it.
                            segundos=0;
                            Bitmap bit1 = exp1;
                            circulo[i].setExplosion(1);
                            circulo[i].bitmap = bit1;

                            // Status 2 stops movement and, with valor 0, keeps the circle out of
                            // value reversal; Draw then plays the explosion and respawns it.
                            circulo[i].status=2;

                            circulo[i].valor=0;

                            return true;
                         } else if (circulo[i].valor != vec[valores]) {
                            MediaPlayer mp1 = MediaPlayer.create(NivelPV3.this,
                                    R.raw.wrong);
                            mp1.start();
                            v.vibrate(300);
                            // On the last life the game ends without a decrement, so vidas stays 1
                            // and the end screen falls to its final loss branch.
                            if (vidas-1<=0){
                                game=1;
                                return true;
                            }
                                vidas--;
                                return true;


                        }}
                        else {
                            // After the 12 initial values the required value comes from
                            // adicionales at valores2.
                            if (circulo[i].valor == adicionales.get(valores2)) {

                                playSound(idExplosion);
                                valores2++;
                                puntos++;
                                contador++;

                                Bitmap bit1 = exp1;
                                circulo[i].setExplosion(1);
                                circulo[i].bitmap = bit1;

                                circulo[i].status=2;

                                circulo[i].valor=0;

                                return true;
                            } else if (circulo[i].valor != adicionales.get(valores2)) {
                                MediaPlayer mp1 = MediaPlayer.create(NivelPV3.this,
                                        R.raw.wrong);
                                mp1.start();
                                v.vibrate(300);
                                if (vidas-1<=0){
                                    game=1;
                                    return true;
                                }
                                    vidas--;
                                    return true;

                            }
                        }
                        }
                    }

            }}
            else {
                // Continue is offered with 20 or more seconds left. The button is a square of
                // BtnSalir width whose top is computed as in Draw, from valorY and the current
                // text metrics.
                if (tiempoRestante >= 20) {
                    if (x >= (width/2)-(BtnSalir.getWidth()/2) && x <= (width/2)+(BtnSalir.getWidth()/2) &&
                            y >= valorY+((estiloTexto.descent()*2)+Math.abs(estiloTexto.ascent()))
                            && y <= (valorY+((estiloTexto.descent()*2)+Math.abs(estiloTexto.ascent())))+BtnSalir.getWidth()){

                        thread.setRunning(false);

                        reciclar();

                        finish();

                        // Opens SplashActivity with world 4 and level 4 after finishing this level
                        // and freeing its bitmaps.
                        Intent intent = new Intent(NivelPV3.this, SplashActivity.class);
                        intent.putExtra("mundo", "4");
                        intent.putExtra("nivel", "4");
                        startActivity(intent);
                        return true;

                    }
                } else {
                    if (x >= (width / 2) - (BtnSalir.getWidth() / 2) && x <= (width / 2) + (BtnSalir.getWidth() / 2) &&
                            y >= valorY + ((estiloTexto.descent() * 2) + Math.abs(estiloTexto.ascent()))
                            && y <= (valorY + ((estiloTexto.descent() * 2) + Math.abs(estiloTexto.ascent()))) + BtnSalir.getWidth()) {

                        // Replay: frees the bitmaps, finishes and starts a fresh NivelPV3, whose
                        // constructor draws new values and lives.
                        thread.setRunning(false);

                        reciclar();

                        finish();
                        reciclar();

                        finish();

                        Intent intent = new Intent(NivelPV3.this, NivelPV3.class);
                        startActivity(intent);
                        return true;

                    }
                }

            }

        }
    return false; }


        /**
         * Frees the listed bitmaps, so every one must already be loaded: the HUD bitmaps load on
         * the first frame and Bcuadro only on the end screen. No frame may be drawn afterwards,
         * which is why both callers stop the thread first.
         */
        public void reciclar() {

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
     * Replaces the display size taken in the constructor with the surface size; Draw reads these
     * fields every frame for its layout choices.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        this.width=width;// ancho de pantalla
        this.height=height; //alto de pantalla


    }
        /**
         * Starts drawing; the timer task also calls it on resume. A Thread cannot be started
         * twice, so a terminated one is first replaced with a new MyThread, while a thread that is
         * still running just has its run flag set back to true.
         */
        public synchronized void surfaceCreated(SurfaceHolder holder) {
            if(thread.getState()==Thread.State.TERMINATED){
                thread = new MyThread(getHolder(), this);
            }



            thread.setRunning(true);
            if(thread.getState()==Thread.State.NEW){
            thread.start();}
        }
    /**
     * Stops the loop and waits for the thread to finish, retrying after interrupts, so Draw never
     * runs on a surface that is gone.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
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
         * THREAD.
         */
        public class MyThread extends Thread {

            /**
             * Holder whose canvas is locked each frame; run is the loop flag set through
             * setRunning, and t_start is the time the current frame began.
             */
            private SurfaceHolder holder;
            private MyView view;
            private boolean run;
            private long t_start;

            public MyThread(SurfaceHolder holder, MyView view) {
                this.view = view;
                this.holder = holder;
            }


            public void setRunning(boolean run) {
                this.run = run;
            }


            /**
             * Frame loop: lock the canvas, call Draw under the holder lock, wait until 32 ms have
             * passed since the frame began (about 31 frames per second), then post. Posting sits
             * in finally so the canvas is released even if Draw throws; a null canvas skips
             * drawing but still waits out the frame.
             */
            public void run() {

                Canvas canvas;
                while (run) {


                    canvas = null;
                    try {
                        t_start = System.currentTimeMillis();
                        canvas = this.holder.lockCanvas();
                        synchronized (holder) {
                            if (canvas != null)
                                view.Draw(canvas);
                        }
                        // Spins without sleeping until the frame reaches 32 ms.
                        while (System.currentTimeMillis() - t_start < 32) {
                        }

                    } finally {

                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }

                    }
                }
            }


        }
    }
}
