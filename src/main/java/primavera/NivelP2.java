/*
 * Runs one timed level of a number-ordering game. Fourteen balls bounce on screen, twelve with
 * distinct random numbers and two with X, and the player taps the numbers in ascending order
 * within 46 seconds. A one-second Timer counts down and flags a penalty after nine idle seconds. A
 * render thread calls MyView.Draw about every 32 ms to move, bounce, respawn and paint the balls,
 * and onTouchEvent checks each tap against the next expected value. The pause field ties lifecycle
 * callbacks and the exit dialog to the timer, which restarts drawing; at the end the result is
 * drawn once and the best remaining time is saved in SQLite.
 */
package primavera;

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

public class NivelP2 extends Activity {

    /**
     * Name of the private SharedPreferences file that the MyView constructor reads to grant bonus
     * lives.
     */
    public static final String MyPREFERENCES = "FundeCerebro" ;
    public static final String Estacion = "primavera";
    /**
     * Preference keys: each of VidaEstacion and VidaEstacionAnterior that holds the string "1"
     * adds one life, so a game starts with 3, 4 or 5 lives.
     */
    public static final String VidaEstacion = "inviernovida";
    public static final String VidaEstacionAnterior = "otonovida";
    /**
     * Static so the inner view can vibrate on wrong taps and penalties. It is assigned in onCreate
     * after setContentView, and only touch and frame handling use it.
     */
    public static Vibrator v;
    SharedPreferences sharedpreferences;

    /**
     * The render loop of the current MyView. surfaceCreated replaces it once it has terminated,
     * because a Java Thread cannot be started twice.
     */
    private MyView.MyThread thread;
    /**
     * Created in the MyView constructor; onDestroy cancels it so the one-second tick does not
     * outlive the activity.
     */
    private Timer timer;
    /**
     * Shared paint for all HUD and result text. setEstiloTexto resets it and Draw keeps changing
     * its color and size during a frame.
     */
    private Paint estiloTexto = new Paint();
    private Paint estiloTexto2 = new Paint();

    /**
     * Pause state shared with the timer task: 0 running, 1 paused (render thread stopped and
     * countdown frozen), 2 resume requested. On the next tick the timer calls surfaceCreated and
     * sets it back to 0.
     */
    private int pause = 0;
    int juegoCompleto = 0;
    int dialogoPendiente = 0;
    /**
     * Lets onResume tell the first resume, when the surface callback starts drawing, apart from a
     * resume after onPause.
     */
    boolean primeraEjecucion = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Building the view creates the render thread and starts the countdown timer inside its
        // constructor.
        super.onCreate(savedInstanceState);
        setContentView(new MyView(this));
        v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after a real pause: the restart is handed to the timer task through pause = 2
        // rather than done here.
        if(! primeraEjecucion){
            pause =2;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the first run as over so the next onResume asks for a restart. Stopping the loop
        // and setting pause = 1 also freezes the countdown.
        primeraEjecucion = false;
        thread.setRunning(false);
        pause = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown ticks; without this the Timer thread would keep running after the
        // activity is destroyed.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Freezes drawing and countdown while the confirmation dialog is up. Yes finishes the
        // activity; No sets pause = 2, so the next timer tick restarts the render thread and the
        // countdown resumes.
        thread.setRunning(false);
        pause = 1;
        new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.CustomActionBarTheme))
                .setCancelable(false)
                .setIcon(R.drawable.funde_cerebro_logo)
                .setTitle("PAUSE")
                .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                    }

                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        pause = 2;

                    }

                }).setOnKeyListener(new DialogInterface.OnKeyListener() {

            // Consuming every key keeps back presses from dismissing the non-cancelable dialog.
            @Override

            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                return true;

            }

        })



                .show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted with the same pause dialog as onBackPressed and reported as handled;
        // other keys get the default handling.
        boolean _return = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            thread.setRunning(false);
            pause = 1;
            new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.CustomActionBarTheme))
                    .setCancelable(false)
                    .setIcon(R.drawable.funde_cerebro_logo)
                    .setTitle("PAUSE")
                    .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        @Override

                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }

                    })

                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            pause = 2;

                        }

                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override

                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                    return true;

                }

            }).show();

        }
        else {
            _return = super.onKeyDown(keyCode, event);
        }
        return _return;
    }

    private void setEstiloTexto(){

        // Loads the font from assets on every call, and Draw calls this twice per frame. It resets
        // estiloTexto to white, bold and size 14, so color and size changes from the previous
        // frame do not carry over.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/KOMIKAX.ttf");

        this.estiloTexto.setColor(Color.WHITE);
        this.estiloTexto.setTextSize(14);
        this.estiloTexto.setFakeBoldText(true);
        this.estiloTexto.setTypeface(tf);
        this.estiloTexto.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Game surface holding all level state; the render thread, the timer task and the touch
     * handler all read and write these fields.
     */
    public class MyView extends SurfaceView implements SurfaceHolder.Callback {


        /*---- Variables para el sonido del juego---*/
        private SoundPool sp;
        int idExplosion;
        Paint pincel1;
        int idDisparo;

        /**
         * Extra target values used after the twelve in vec. Each entry is vec[11] + idas, so every
         * one is larger than all vec values and than the entries before it. The penalty path and
         * the explosion respawn append to it, respawned balls read the entry at vuelta, and taps
         * expect the entry at valores2.
         */
        ArrayList<Integer> adicionales;
        /*------------------------------------------*/

        int tiempoRestante = 46;
        /**
         * Seconds since the last correct tap in the vec phase; once it passes 8 the timer sets
         * salir.
         */
        int segundos = 0;
        int puntos = 0;
        /**
         * Ticks since the start, never reset; it shrinks the time bar in the HUD.
         */
        int time = 1;
        /**
         * Penalty flag set by the timer. Draw clears it once it has sent the next expected ball
         * away.
         */
        int salir = 0;
        int height;
        int width;
        int j;
        int k;
        int iOtro;
        int control = 1;
        int contador = 1;
        /**
         * Index of the next expected value in the sorted vec. At 12 the expected value comes from
         * adicionales at valores2 instead.
         */
        int valores = 0;
        int valores2 = 0;
        int vidas = 3;
        /**
         * 0 while playing; 1 once time runs out, sixteen points are reached, lives run out or the
         * last life is lost on a wrong tap. Draw then shows the result screen.
         */
        int game = 0;
        /**
         * idas is the offset for the next appended extra value and starts at 1; vuelta is the
         * index of the next adicionales entry given to a respawning ball.
         */
        int idas = 1;
        int vuelta = 0;
        /**
         * Targets for the first twelve taps: filled with distinct random numbers, copied into
         * balls 0-11, then sorted so that vec[valores] is always the next value to tap.
         */
        int[] vec = new int[12];
        int[] vec1 = new int[12];
        float valorY = 0;
        /**
         * Counts respawns after explosions. After four, exploded balls stay parked at (-100,
         * -100).
         */
        int adicional = 0;
        int tiempoGeneral = 3;
        int indice = 0;
        int band = 0;

        /**
         * Fourteen balls. Draw treats status 0 and 1 as bouncing, 2 as exploding after a correct
         * tap (frozen in place) and 3 as penalised (flies off at speed 20).
         */
        private Circulo[] circulo;

        private Bitmap fondo;
        private Bitmap fondoFinal;
        private Bitmap bitmap;
        private Bitmap bitmapB1;
        private Bitmap bitmapB2;
        private Bitmap bitmapB3;
        private Bitmap exp1;
        private Bitmap exp2;
        /**
         * HUD bitmaps stay null until the first frame, which decodes them and scales them to the
         * canvas once; tablero == null is the test for that.
         */
        private Bitmap rectangulo = null;
        private Bitmap tablero = null;

        /**
         * Win and lose result panels, decoded lazily on the first end-screen frame.
         */
        private Bitmap Bcuadro;
        private Bitmap Bcuadro2;
        private Bitmap Bvida;
        private Bitmap Bnivel;
        private Bitmap Bpuntos;
        private Bitmap Bestacion;
        private Bitmap BlEstacion;
        private Bitmap Bpuntos2;
        private Bitmap BtnJugar;
        private Bitmap BtnSalir;
        /**
         * 1 until the first Draw has placed the balls.
         */
        int primeraVez = 1;


        /**
         * Render loop: while run is true it locks the surface canvas, calls MyView.Draw, spins
         * until 32 ms have passed since the frame began (about 31 frames a second), then posts the
         * canvas.
         */
        public class MyThread extends Thread {

            private MyView view;
            private SurfaceHolder holder;
            private long t_start;
            private boolean run;

            public MyThread (SurfaceHolder holder, MyView view){
                this.view = view;
                this.holder = holder;
            }

            public void setRunning(boolean run){
                this.run = run;
            }

            @Override
            public void run() {
                //El bucle principal
                while(run){
                    Canvas canvas = null;
                    try {
                        t_start = System.currentTimeMillis();
                        // lockCanvas returns null when the surface is not ready; Draw is then
                        // skipped but the frame timing still runs.
                        canvas = holder.lockCanvas();
                        synchronized (holder) {
                            if (canvas != null)
                                this.view.Draw(canvas);
                        }
                        // Busy-wait frame limiter: a frame that took 10 ms to draw spins for the
                        // remaining 22 ms.
                        while(System.currentTimeMillis() - t_start < 32){

                        }
                    } finally {
                        // Posting in finally releases the canvas even if Draw throws, and only
                        // when a canvas was actually locked.
                        if(canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }	}

        public MyView(Context context) {
            super(context);
            // surfaceCreated, reached through this callback, is what starts the thread created
            // next.
            getHolder().addCallback(this);
            //Creamos el bucle principal
            thread = new MyThread(getHolder(), this);

            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            // Each preference set to "1" adds one life to the base of 3.
            if( sharedpreferences.getString(VidaEstacion,"").equals("1")){
                vidas = vidas + 1;
            }
            if( sharedpreferences.getString(VidaEstacionAnterior,"").equals("1")){
                vidas = vidas + 1;
            }

            // Initial size taken from the display; surfaceChanged later overwrites width and
            // height with the surface size.
            Display display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            idExplosion = sp.load(context, R.raw.explosion, 0);
            pincel1 = new Paint();
            adicionales = new ArrayList<Integer>();
            this .circulo = new Circulo[14];
            //Fondo del nivel
            this.fondo = BitmapFactory.decodeResource(getResources(), R.drawable.primavera);
            // The background leaves room for the HUD board at the bottom: 90 px less on narrow
            // screens, 180 px otherwise. For example, 400 x 700 gives a 400 x 610 background.
            if(width < 420){
                this.fondo = Bitmap.createScaledBitmap(this.fondo, width, height - 90, true);
            } else {
                this.fondo = Bitmap.createScaledBitmap(this.fondo, width, height - 180, true);
            }

            // Full-screen copy, scaled from the already shortened background, drawn behind the
            // result panel.
            this.fondoFinal = Bitmap.createScaledBitmap(this.fondo, width, height, true);
            this.bitmap = android.graphics.BitmapFactory.decodeResource(context.getResources(),R.mipmap.esfera);
            this.exp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp2);
            this.exp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp3);

            // Draws twelve distinct values in 1..74: each try takes a random number below 75 and
            // is kept only if no slot holds it. Unfilled slots are 0, so 0 always collides and is
            // drawn again. A rejected try is still written to vec[x], but the next try overwrites
            // it. Example: with vec starting 12, 40, 0, a try of 40 for slot 2 is rejected and a
            // later 7 is kept.
            for( int x = 0; x < 12; x++) {
                int salir1 = 0;
                while (salir1 == 0){
                    int aux = 0;
                    int valorPrueba = (int)(Math.random()*75);
                    for( int x1=0; x1 <12; x1++){
                        if( valorPrueba == this.vec[x1] ){
                            aux++;
                        }
                    }
                    if(aux == 0){
                        salir1 = 1;
                    }
                    this.vec[x] = valorPrueba;
                }
            }

            // Balls take vec's values before the sort, so their order has nothing to do with tap
            // order. The two -1 balls show X and never equal an expected value, which is at least
            // 1, so tapping them costs a life.
            this.circulo[0] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[0]);
            this.circulo[1] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[1]);
            this.circulo[2] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[2]);
            this.circulo[3] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[3]);
            this.circulo[4] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[4]);
            this.circulo[5] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[5]);
            this.circulo[6] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[6]);
            this.circulo[7] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[7]);
            this.circulo[8] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[8]);
            this.circulo[9] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[9]);
            this.circulo[10] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[10]);
            this.circulo[11] = new Circulo(this.bitmap, -100, -100, 8, 8, vec[11]);
            this.circulo[12] = new Circulo(this.bitmap, -100, -100, 8, 8, -1);
            this.circulo[13] = new Circulo(this.bitmap, -100, -100, 8, 8, -1);


            // From here vec is ascending: vec[0] is the first ball to tap, and vec[11], the
            // largest, is the base for extra values.
            Arrays.sort(this.vec);

            // Runs once a second on the Timer thread. A pending resume (pause 2) restarts drawing
            // through surfaceCreated. While playing and not paused, it lowers tiempoRestante
            // toward 0, advances time and segundos, and ends the game when the count reaches 0.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if( pause == 2){
                        surfaceCreated(getHolder());
                        pause = 0;
                    }
                    if( game != 1){
                        if( pause != 1){
                            if( tiempoRestante > 0){
                                tiempoRestante--;
                            }

                            segundos++;
                            time++;
                            // After nine seconds without a correct tap (segundos reaches 9), the
                            // counter restarts and Draw applies a penalty.
                            if( segundos > 8){
                                segundos = 0;
                                salir = 1;
                            }
                            if( tiempoRestante == 0){
                                game = 1;
                            }
                        }
                    }

                }
            };

            timer = new Timer();
            // A delay of 0 fires the first tick at once, which can lower tiempoRestante before any
            // frame; the first Draw puts it back to 46.
            timer.scheduleAtFixedRate(timerTask, 0, 1000);
        }

        /**
         * Called by the render thread each frame. During play it applies a pending penalty, then
         * moves, bounces, respawns and paints each ball along with the HUD. After the game it
         * paints the result panel, stops the loop and saves the score.
         */
        public void Draw(Canvas canvas) {

            // First frame only: places every ball at a random spot that overlaps no other ball and
            // gives it a random direction.
            if ( primeraVez == 1){
                for ( int i = 0; i < 14; i++){
                    int banderaTotal = 0;
                    while( banderaTotal == 0){
                        int bandAux = 0;
                        // Candidate x is in [0, width - ball width). Candidate y is in [0, height
                        // - 100) when height is at most 420, or in [0, height - 280) otherwise.
                        // Both are then pushed at least 80 px from the top and left edges.
                        int pos_x = (int)(Math.random()*(width-this.bitmap.getWidth()-0));
                        int pos_y;
                        int heightAux;
                        if( height <= 420){
                            pos_y = (int)(Math.random()*(height-100-0));
                            heightAux = 100;
                        } else {
                            pos_y = (int)(Math.random()*(height-280-0));
                            heightAux = 280;
                        }
                        if( pos_x <= 80){
                            pos_x = 80;
                        }
                        if(pos_y <= 80){
                            pos_y = 80;
                        }
                        // A candidate within 50 px above the reserved bottom band is pinned to
                        // that line, and an x within 50 px of the right edge is pinned to width -
                        // 50. For example, height 800 gives a band line at y = 470.
                        if(pos_y <=width && pos_y >= (height-heightAux-50)){
                            pos_y = height-heightAux-50;
                        }
                        if(pos_x <=width && pos_x >= (width-50)){
                            pos_x = width-50;
                        }
                        // Overlap test on bottom-right corners: the candidate collides when its
                        // corner lies between another ball's position and two ball sizes beyond
                        // it. With a 60 px ball at x = 200, candidate corners 200..320, that is x
                        // 140..260, collide on that axis. Balls not yet placed are compared at
                        // their current positions.
                        for ( this.iOtro = 0; this.iOtro < 14; this.iOtro++){
                            if( this.iOtro != i && ( pos_x + this.bitmap.getWidth()) >= circulo[this.iOtro].getPosx() && (pos_x + this.bitmap.getWidth()) <= ( circulo[this.iOtro].getPosx() + this.bitmap.getWidth() + this.bitmap.getWidth()) &&
                                    ( pos_y + this.bitmap.getHeight()) >= circulo[this.iOtro].getPosy() && ( pos_y + this.bitmap.getHeight()) <= (circulo[this.iOtro].getPosy() + this.bitmap.getHeight() + this.bitmap.getHeight())){
                                bandAux++;
                            }
                        }
                        if( bandAux == 0){
                            banderaTotal = 1;
                            this.circulo[i].setPosx(pos_x);
                            this.circulo[i].setPosy(pos_y);
                            // random() * 3 truncated gives 0, 1 or 2 about equally often: flip
                            // both directions, only x, or only y.
                            int aleatorio = (int) (Math.random()*3);
                            if( aleatorio == 0 ){
                                this.circulo[i].velocidad_x = this.circulo[i].velocidad_x * -1;
                                this.circulo[i].velocidad_y = this.circulo[i].velocidad_y * -1;
                            } else {
                                if( aleatorio == 1 ){
                                    this.circulo[i].velocidad_x = this.circulo[i].velocidad_x * -1;
                                } else {
                                    if ( aleatorio == 2){
                                        this.circulo[i].velocidad_y = this.circulo[i].velocidad_y * -1;
                                    }
                                }
                            }
                        }
                    }
                }
                // Resetting the clock here discards any timer ticks that ran before the first
                // frame.
                this.primeraVez = 0;
                this.tiempoRestante = 46;
            }


            setEstiloTexto();
            canvas.drawBitmap(this.fondo, 0, 0, null);
            // Sixteen points end the game. Because this check runs before the branch below, the
            // same frame already shows the result screen.
            if ( this.puntos == 16){
                this.game = 1;
            }
            setEstiloTexto();
            if( game == 0){
                // Penalty: among balls 0-11 only, finds the one carrying the next expected value,
                // sends it away (status 3), takes a life, vibrates, skips that value and appends a
                // new extra value. If no such ball is found, salir stays 1 and the search repeats
                // next frame.
                if( salir == 1){
                    this.indice = 0;
                    while (this.indice < 12){
                        if( this.valores != 12){
                            if( this.circulo[this.indice].valor == this.vec[this.valores]){
                                circulo[this.indice].status = 3;
                                this.contador++;
                                vidas--;
                                v.vibrate(300);
                                this.valores++;
                                // Appending here gives a value for the penalised ball to carry
                                // when the off-screen respawn reads adicionales at vuelta.
                                this.adicionales.add(vec[11] + idas);
                                idas++;
                                // Losing the last life here ends the game with vidas at 0, which
                                // selects the no-lives PERDISTE panel.
                                if( vidas <= 0){
                                    this.game =1;
                                }
                                control++;
                                salir = 0;
                                break;
                            }
                        } else {
                            // Once all twelve vec values are used, the expected value is
                            // adicionales at valores2.
                            if( this.adicionales.size() != 0){
                                if( this.circulo[this.indice].valor  == this.adicionales.get(valores2)){
                                    circulo[this.indice].status = 3;
                                    this.valores2++;
                                    this.contador++;
                                    vidas--;
                                    v.vibrate(300);
                                    this.adicionales.add(vec[11] + idas);
                                    idas++;
                                    if( vidas <= 0){
                                        this.game = 1;
                                    }
                                    control++;
                                    salir = 0;
                                    break;
                                }
                            }
                        }
                        this.indice++;
                    }
                }
                this.indice = 0;
                // Per-ball update and paint. The HUD is drawn inside this loop too, so it is
                // repainted once for each ball every frame.
                while (this.indice < 14) {
                    int v_x, v_y;
                    Bitmap bit;
                    int pos_x = circulo[this.indice].getPosx();
                    int pos_y = circulo[this.indice].getPosy();
                    // Speed magnitude is reset every frame while the direction is kept: 4 px per
                    // frame on widths under 500, 6 otherwise, and 20 for a penalised ball.
                    if( width < 500 ){
                        if( circulo[this.indice].getVelocidadx() < 0){
                            circulo[this.indice].setVelocidadx(-4);
                        } else {
                            circulo[this.indice].setVelocidadx(4);
                        }
                        if( circulo[this.indice].getVelocidady() < 0){
                            circulo[this.indice].setVelocidady(-4);
                        } else {
                            circulo[this.indice].setVelocidady(4);
                        }
                    } else {
                        if( circulo[this.indice].getVelocidadx() < 0){
                            circulo[this.indice].setVelocidadx(-6);
                        } else {
                            circulo[this.indice].setVelocidadx(6);
                        }
                        if( circulo[this.indice].getVelocidady() < 0){
                            circulo[this.indice].setVelocidady(-6);
                        } else {
                            circulo[this.indice].setVelocidady(6);
                        }
                    }
                    if( circulo[this.indice].status == 3){
                        if( circulo[this.indice].getVelocidadx() < 0){
                            circulo[this.indice].setVelocidadx(-20);
                        } else {
                            circulo[this.indice].setVelocidadx(20);
                        }
                        if( circulo[this.indice].getVelocidady() < 0){
                            circulo[this.indice].setVelocidady(-20);
                        } else {
                            circulo[this.indice].setVelocidady(20);
                        }
                    }
                    // Local copies: the bounce checks flip these, and they are written back to the
                    // ball after drawing.
                    v_x = circulo[this.indice].getVelocidadx();
                    v_y = circulo[this.indice].getVelocidady();
                    // bit is read before the explosion step below, so each frame shows the bitmap
                    // chosen in the previous frame.
                    bit = circulo[this.indice].bitmap;
                    this.band = 0;
                    // Only bouncing balls (status 0 or 1) check for collisions. Exploding balls
                    // stay put, and penalised ones pass through everything until they leave the
                    // screen.
                    if( circulo[this.indice].status == 0 || circulo[this.indice].status ==1){
                        for( this.iOtro = 0; this.iOtro <14; this.iOtro++){
                            if( this.iOtro != this.indice){
                                if( circulo[this.iOtro].status != 3){
                                    // Same corner test as placement, applied to the next position;
                                    // penalised balls do not count as obstacles.
                                    if(( pos_x + v_x + this.bitmap.getWidth()) >= circulo[this.iOtro].getPosx() && (pos_x + v_x + this.bitmap.getWidth()) <= ( circulo[this.iOtro].getPosx() + this.bitmap.getWidth() + this.bitmap.getWidth()) &&
                                            ( pos_y + v_y + this.bitmap.getHeight()) >= circulo[this.iOtro].getPosy() && ( pos_y + v_y + this.bitmap.getHeight()) <= ( circulo[this.iOtro].getPosy() + this.bitmap.getHeight() + this.bitmap.getHeight())){
                                        this.band++;
                                    }

                                }
                            }
                        }
                        // Touching any other ball reverses both axes, sending the ball straight
                        // back along its path.
                        if( this.band >=1 ){
                            v_x = -v_x;
                            v_y = -v_y;
                        }
                        // Side walls: reverses x when the next centre plus or minus half the ball
                        // width would cross 0 or width.
                        if (pos_x + v_x + this.bitmap.getWidth()/2 > width ||
                                pos_x + v_x - this.bitmap.getWidth()/2 < 0) {
                            v_x = -v_x;
                        }
                        // The vertical limit stops above the HUD board, 100 px on widths up to 420
                        // and 200 px otherwise, and also at the top edge.
                        if( width <= 420){
                            if (this.bitmap.getHeight()/2 + pos_y >= height - 100
                                    || pos_y - this.bitmap.getHeight()/2 < 0) {
                                v_y = -v_y;
                            }
                        } else {
                            if (this.bitmap.getHeight()/2 + pos_y >= height - 200
                                    || pos_y - this.bitmap.getHeight()/2 < 0) {
                                v_y = -v_y;
                            }
                        }
                    }


                    // Exploding balls (status 2) do not move.
                    if ( this.circulo[this.indice].status != 2){
                        pos_x += v_x;
                        pos_y += v_y;
                    }


                    // A ball whose centre has left the canvas is respawned unless it is exploding;
                    // penalised balls end up here. It restarts as bouncing at a random free spot.
                    if (pos_x < 0 || pos_x > width ||
                            pos_y < 0 || pos_y > height) {
                        if( this.circulo[this.indice].getExplosion() == 0){
                            this.circulo[this.indice].status = 0;
                            int banderaTotal = 0;
                            while( banderaTotal == 0){
                                int bandAux = 0;
                                pos_x = (int)(Math.random()*(width-this.bitmap.getWidth()-0));
                                int heightAux;
                                if( height <= 420){
                                    pos_y = (int)(Math.random()*(height-100-0));
                                    heightAux = 100;
                                } else {
                                    pos_y = (int)(Math.random()*(height-280-0));
                                    heightAux = 280;
                                }
                                if( pos_x <= 80){
                                    pos_x = 80;
                                }
                                if(pos_y <= 80){
                                    pos_y = 80;
                                }
                                if(pos_y <=width && pos_y >= (height-heightAux-50)){
                                    pos_y = height-heightAux-50;
                                }
                                if(pos_x <=width && pos_x >= (width-50)){
                                    pos_x = width-50;
                                }
                                for ( this.iOtro = 0; this.iOtro < 14; this.iOtro++){
                                    if( this.iOtro != this.indice && ( pos_x + this.bitmap.getWidth()) >= circulo[this.iOtro].getPosx() && (pos_x + this.bitmap.getWidth()) <= ( circulo[this.iOtro].getPosx() + this.bitmap.getWidth() + this.bitmap.getWidth()) &&
                                            ( pos_y + this.bitmap.getHeight()) >= circulo[this.iOtro].getPosy() && ( pos_y + this.bitmap.getHeight()) <= (circulo[this.iOtro].getPosy() + this.bitmap.getHeight() + this.bitmap.getHeight())){
                                        // Any ball that overlaps the candidate gets nudged.
                                        // Math.round of a value in [0, 2) gives 0 for [0, 0.5), 1
                                        // for [0.5, 1.5) and 2 for [1.5, 2), so x flips 25%, y
                                        // flips 50% and both flip 25% of the time. The candidate
                                        // is still retried.
                                        double rand = Math.random()*2;
                                        double d = Math.random()*1;
                                        if( Math.round(rand) == 0 ){
                                            circulo[this.iOtro].setVelocidadx(circulo[this.iOtro].getVelocidadx() * -1);
                                        } else {
                                            if( Math.round(rand) == 1){
                                                circulo[this.iOtro].setVelocidady(circulo[this.iOtro].getVelocidady() * -1);
                                            } else {
                                                circulo[this.iOtro].setVelocidadx(circulo[this.iOtro].getVelocidadx() * -1);
                                                circulo[this.iOtro].setVelocidady(circulo[this.iOtro].getVelocidady() * -1);

                                            }
                                        }


                                        bandAux++;
                                    }
                                }
                                if( bandAux == 0){
                                    banderaTotal = 1;
                                    this.circulo[this.indice].setPosx(pos_x);
                                    this.circulo[this.indice].setPosy(pos_y);
                                    int aleatorio = (int) (Math.random()*3);
                                    if( aleatorio == 0 ){
                                        this.circulo[this.indice].velocidad_x = this.circulo[this.indice].velocidad_x * -1;
                                        this.circulo[this.indice].velocidad_y = this.circulo[this.indice].velocidad_y * -1;
                                    } else if( aleatorio == 1 ){
                                        this.circulo[this.indice].velocidad_x = this.circulo[this.indice].velocidad_x * -1;
                                    } else if ( aleatorio == 2){
                                        this.circulo[this.indice].velocidad_y = this.circulo[this.indice].velocidad_y * -1;
                                    }
                                    // The respawned ball carries the next adicionales entry, taken
                                    // in order through vuelta.
                                    this.circulo[this.indice].valor = this.adicionales.get(vuelta);
                                    vuelta++;
                                }
                            }
                        }

                    }
                    // Explosion advances one step per frame after a correct tap sets it to 1: 1
                    // shows exp1, 2 shows exp2, and 4 respawns or parks the ball.
                    if( circulo[this.indice].getExplosion() == 1){
                        circulo[this.indice].bitmap = this.exp1;
                        circulo[this.indice].setExplosion(2);
                    } else if( circulo[this.indice].getExplosion() == 2){
                        circulo[this.indice].bitmap = this.exp2;
                        circulo[this.indice].setExplosion(4);
                    } else if( circulo[this.indice].getExplosion() == 4){
                        // Only four exploded balls come back, each with a freshly appended extra
                        // value. After that, exploded balls are set to (-100, -100) every frame,
                        // and the off-screen respawn skips them because their explosion is not 0.
                        if (adicional < 4){
                            pos_x = -100;
                            pos_y = -100;
                            circulo[this.indice].status = 0;
                            circulo[this.indice].explosion = 0;
                            circulo[this.indice].bitmap = this.bitmap;
                            int banderaTotal = 0;
                            while( banderaTotal == 0){
                                int bandAux = 0;
                                pos_x = (int)(Math.random()*(width-this.bitmap.getWidth()-0));
                                int heightAux;
                                if( height <= 420){
                                    pos_y = (int)(Math.random()*(height-100-0));
                                    heightAux = 100;
                                } else {
                                    pos_y = (int)(Math.random()*(height-280-0));
                                    heightAux = 280;
                                }
                                if( pos_x <= 80){
                                    pos_x = 80;
                                }
                                if(pos_y <= 80){
                                    pos_y = 80;
                                }
                                if(pos_y <=width && pos_y >= (height-heightAux-50)){
                                    pos_y = height-heightAux-50;
                                }
                                if(pos_x <=width && pos_x >= (width-50)){
                                    pos_x = width-50;
                                }
                                for ( this.iOtro = 0; this.iOtro < 14; this.iOtro++){
                                    if( this.iOtro != this.indice && ( pos_x + this.bitmap.getWidth()) >= circulo[this.iOtro].getPosx() && (pos_x + this.bitmap.getWidth()) <= ( circulo[this.iOtro].getPosx() + this.bitmap.getWidth() + this.bitmap.getWidth()) &&
                                            ( pos_y + this.bitmap.getHeight()) >= circulo[this.iOtro].getPosy() && ( pos_y + this.bitmap.getHeight()) <= (circulo[this.iOtro].getPosy() + this.bitmap.getHeight() + this.bitmap.getHeight())){
                                        bandAux++;
                                    }
                                }
                                if( bandAux == 0){
                                    banderaTotal = 1;
                                    this.circulo[this.indice].setPosx(pos_x);
                                    this.circulo[this.indice].setPosy(pos_y);
                                    // Here random() * 2 truncated gives 0 or 1: 1 reverses both
                                    // axes and 0 keeps the direction.
                                    int aleatorio = (int) (Math.random()*2);
                                    if( aleatorio == 1 ){
                                        this.circulo[this.indice].velocidad_x = this.circulo[this.indice].velocidad_x * -1;
                                        this.circulo[this.indice].velocidad_y = this.circulo[this.indice].velocidad_y * -1;
                                    }
                                    this.adicionales.add(vec[11] + this.idas);
                                    this.circulo[this.indice].valor = this.adicionales.get(vuelta);
                                    vuelta++;
                                    this.idas++;
                                    this.adicional++;
                                }

                            }
                        } else {
                            pos_x = -100;
                            pos_y = -100;
                        }
                    }
                    this.pincel1.setARGB(252, 252, 201, 78);
                    // Narrow layout (width up to 420) uses a 100 px HUD board with 30 px icons;
                    // otherwise the board is 200 px with larger icons.
                    if( width <= 420){
                        if( this.tablero == null){
                            this.tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
                            this.rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
                            this.Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
                            this.Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel2);
                            this.Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
                            this.Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
                            this.Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_primavera);
                            this.BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.primavera_lvl);
                            this.BtnJugar = BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo);
                            this.BtnSalir = BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir);
                            this.tablero = Bitmap.createScaledBitmap(this.tablero, canvas.getWidth(), 100, true);
                            this.rectangulo = Bitmap.createScaledBitmap(this.rectangulo, (canvas.getWidth()-41), 26, true);
                            this.Bvida = Bitmap.createScaledBitmap(this.Bvida, 30, 30, true);
                            this.Bpuntos = Bitmap.createScaledBitmap(this.Bpuntos, 30, 30, true);
                            this.Bpuntos2 = Bitmap.createScaledBitmap(this.Bpuntos2, 30, 30, true);
                            this.Bnivel = Bitmap.createScaledBitmap(this.Bnivel, 30, 10, true);
                            this.Bestacion = Bitmap.createScaledBitmap(this.Bestacion, 40, 40, true);
                            this.BlEstacion = Bitmap.createScaledBitmap(this.BlEstacion, 60, 13, true);
                            this.BtnJugar = Bitmap.createScaledBitmap(this.BtnJugar, 30, 30, true);
                            this.BtnSalir = Bitmap.createScaledBitmap(this.BtnSalir, 30, 30, true);
                        }
                        estiloTexto.setTextSize(14);
                        canvas.drawBitmap(this.tablero, 0, height - 100, null);
                        // Time bar: with width 400 and a 30 px points icon, auxAncho = (200 - 20)
                        // - 33 = 147 and auxAncho2 = 147 / 46 = 3. The right edge moves from 177
                        // at time 1 to 42 at time 46, while the left edge stays at 33.
                        int auxAncho = ((( width/2 ) - 20) - (this.Bpuntos.getWidth()+3));
                        int auxAncho2 = auxAncho/46;
                        canvas.drawBitmap(this.rectangulo, 20, height - 60, null);
                        canvas.drawRect(this.Bpuntos.getWidth()+3, (height - 40 + 6), ((width/2) - 20) - (time*auxAncho2),  (height - 60), pincel1);
                        canvas.drawBitmap(this.Bpuntos, 10, (height - 62), null);
                        canvas.drawBitmap(this.Bvida, (width- 45), (height - 62), null);
                        canvas.drawBitmap(this.Bnivel, (width/2) - 20, (height - 85), null);
                        canvas.drawBitmap(this.Bestacion, (width/2) - 20, (height - 68), null);
                        canvas.drawBitmap(this.BlEstacion, (width/2) - 22, (height - 16), null);
                        estiloTexto.setARGB(252, 252, 201, 78);
                        canvas.drawText(this.puntos + " / 16" , (width- 45) - 50, (height - 42), estiloTexto);
                        estiloTexto.setColor(Color.WHITE);
                        estiloTexto.setTextSize(12);
                        canvas.drawText(vidas + "" , (width- 45) + this.Bvida.getWidth()/2 - 3, (height - 42), estiloTexto);
                        estiloTexto.setColor(Color.BLACK);
                        estiloTexto.setTextSize(14);
                        // A "0" is always prepended: 46 shows as 046 and 5 as 05.
                        canvas.drawText("0" + tiempoRestante , 60, (height - 42), estiloTexto);
                        estiloTexto.setColor(Color.WHITE);
                        // The ball is drawn centred on its position, and its label is offset from
                        // the centre by an eighth of the ball size.
                        canvas.drawBitmap(bit, pos_x - this.bitmap.getWidth()/2, pos_y - this.bitmap.getHeight()/2, null);
                        estiloTexto.setTextSize(14);
                        // Value -1, carried by the two decoy balls until they respawn, shows as X.
                        if( circulo[this.indice].valor == -1){
                            canvas.drawText("X", pos_x + (this.bitmap.getWidth()/8) - 10 , pos_y + this.bitmap.getHeight()/8 +3, estiloTexto);
                        } else {
                            canvas.drawText(circulo[this.indice].valor + "", pos_x + (this.bitmap.getWidth()/8) - 10 , pos_y + this.bitmap.getHeight()/8 +3, estiloTexto);
                        }
                    } else {
                        if( this.tablero == null){
                            this.tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
                            this.rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
                            this.Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
                            this.Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel2);
                            this.Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
                            this.Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
                            this.Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_primavera);
                            this.BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.primavera_lvl);
                            this.BtnJugar = BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo);
                            this.BtnSalir = BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir);
                            this.tablero = Bitmap.createScaledBitmap(this.tablero, canvas.getWidth(), 200, true);
                            this.rectangulo = Bitmap.createScaledBitmap(this.rectangulo, (canvas.getWidth()-40), 50, true);
                            this.Bvida = Bitmap.createScaledBitmap(this.Bvida, 80, 80, true);
                            this.Bpuntos = Bitmap.createScaledBitmap(this.Bpuntos, 80, 80, true);
                            this.Bnivel = Bitmap.createScaledBitmap(this.Bnivel, 60, 20, true);
                            this.Bpuntos2 = Bitmap.createScaledBitmap(this.Bpuntos2, 80, 80, true);
                            this.Bestacion = Bitmap.createScaledBitmap(this.Bestacion, 100, 100, true);
                            this.BlEstacion = Bitmap.createScaledBitmap(this.BlEstacion, 70, 16, true);
                            this.BtnJugar = Bitmap.createScaledBitmap(this.BtnJugar, 160, 160, true);
                            this.BtnSalir = Bitmap.createScaledBitmap(this.BtnSalir, 160, 160, true);
                        }
                        canvas.drawBitmap(this.tablero, 0, height - 200, null);
                        canvas.drawBitmap(this.rectangulo, 20, height - 100, null);

                        // Wide time bar: width 1080 with an 80 px icon gives auxAncho = (540 - 40)
                        // - 85 = 415 and auxAncho2 = 9. The right edge goes from 491 at time 1 to
                        // 86 at time 46.
                        int auxAncho = ((( width/2 ) - 40) - (this.Bpuntos.getWidth()+7-2));
                        int auxAncho2 = auxAncho/46;
                        canvas.drawRect(this.Bpuntos.getWidth()+7-2, (height - 100), ((width/2) - 40) - (time*auxAncho2),  (height - 50), pincel1);
                        canvas.drawBitmap(this.Bpuntos, 12, (height - 115), null);
                        estiloTexto.setColor(Color.BLACK);
                        canvas.drawText("0" + tiempoRestante , 100, (height - 60), estiloTexto);



                        canvas.drawBitmap(this.Bvida, (width- 90), (height - 115), null);
                        canvas.drawBitmap(this.Bnivel, (width/2) - 20, (height - 160), null);
                        canvas.drawBitmap(this.Bestacion, (width/2) - 40, (height - 130), null);
                        canvas.drawBitmap(this.BlEstacion, (width/2) - 25, (height - 25), null);
                        estiloTexto.setARGB(252, 252, 201, 78);

                        estiloTexto.setTextSize(22);
                        canvas.drawText(vidas + "" , (width- 90) + this.Bvida.getWidth()/2 - 6, (height - 60), estiloTexto);

                        estiloTexto.setTextSize(26);
                        if( width < 500){
                            canvas.drawText(this.puntos + " / 16" , (width- 100) - 70, (height - 60), estiloTexto);
                        } else {
                            canvas.drawText(this.puntos + " / 16" , (width- 90) - 90, (height - 60), estiloTexto);
                        }

                        estiloTexto.setColor(Color.WHITE);
                        canvas.drawBitmap(bit, pos_x - this.bitmap.getWidth()/2, pos_y - this.bitmap.getHeight()/2, null);
                        estiloTexto.setTextSize(26);
                        if( circulo[this.indice].valor == -1){
                            canvas.drawText("X", pos_x + (this.bitmap.getWidth()/8) - 20 , pos_y + this.bitmap.getHeight()/8 +5, estiloTexto);
                        } else {
                            canvas.drawText(circulo[this.indice].valor + "", pos_x + (this.bitmap.getWidth()/8) - 20 , pos_y + this.bitmap.getHeight()/8 +5, estiloTexto);
                        }
                    }
                    // Writes back the direction, possibly flipped, and the moved, respawned or
                    // parked position.
                    circulo[this.indice].setVelocidadx(v_x);
                    circulo[this.indice].setVelocidady(v_y);
                    circulo[this.indice].setPosx(pos_x);
                    circulo[this.indice].setPosy(pos_y);
                    estiloTexto.setTextSize(30);
                    this.indice++;
                }
            } else {
                // Result screen; the loop is stopped below, so it is drawn once per run of the
                // render thread.
                canvas.drawBitmap(this.fondoFinal, 0, 0, null);
                if( this.Bcuadro == null){
                    // inScaled = false decodes the panels at their pixel size before they are
                    // scaled to the canvas.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    this.Bcuadro = BitmapFactory.decodeResource(getResources(),  R.drawable.ganaste_fondo, options);
                    this.Bcuadro2 = BitmapFactory.decodeResource(getResources(),  R.drawable.perdiste_fondo, options);
                    if( width <= 420 ){
                        // Panel size comes from the canvas. On 400 x 700 the panel is 380 wide
                        // (700 / 2 + 30) and 260 high (400 / 2 + 60), and the two lines below
                        // centre it at x 10, y 220.
                        this.Bcuadro = Bitmap.createScaledBitmap(this.Bcuadro, (canvas.getHeight()/2)+30, (canvas.getWidth()/2) + 60, true);
                        this.Bcuadro2 = Bitmap.createScaledBitmap(this.Bcuadro2, (canvas.getHeight()/2)+30, (canvas.getWidth()/2) + 60, true);
                    } else {
                        this.Bcuadro = Bitmap.createScaledBitmap(this.Bcuadro, (canvas.getHeight()/2)+30, (canvas.getWidth()/2) + 120, true);
                        this.Bcuadro2 = Bitmap.createScaledBitmap(this.Bcuadro2, (canvas.getHeight()/2)+30, (canvas.getWidth()/2) + 120, true);
                    }

                }
                int alturaCuadro = (height - this.Bcuadro.getHeight())/2;
                int der = (width - this.Bcuadro.getWidth())/2;
                estiloTexto.setARGB(255, 255, 255, 255);
                if( width < 500 ){
                    estiloTexto.setTextSize(18);
                } else {
                    estiloTexto.setTextSize(50);
                }
                // Title baseline sits two text lines below the top of the panel.
                float alturaTexto = alturaCuadro +
                        (estiloTexto.descent() + Math.abs(estiloTexto.ascent())) +
                        (estiloTexto.descent() + Math.abs(estiloTexto.ascent()));
                // With lives left and sixteen points, the remaining time picks the result: 30 or
                // more wins with three Bpuntos icons, 20-29 wins with two, 10-19 loses with one,
                // and under 10 loses with none. Fewer than sixteen points loses and zeroes the
                // score.
                if( this.vidas != 0){
                    if( (this.puntos >= 16) && (this.tiempoRestante >= 30) ){
                        canvas.drawBitmap(this.Bcuadro, der, (alturaCuadro), null);
                        canvas.drawText("!! GANASTE !!", (width/2) - estiloTexto.getTextSize()*7/2, alturaTexto , estiloTexto);
                        canvas.drawBitmap(this.Bpuntos, (width/2) - this.Bpuntos.getWidth()*2, (estiloTexto.descent() + alturaTexto + estiloTexto.descent()), null);
                        canvas.drawBitmap(this.Bpuntos, (width/2) - this.Bpuntos.getWidth()/2, (estiloTexto.descent() + alturaTexto), null);
                        canvas.drawBitmap(this.Bpuntos, (width/2) + this.Bpuntos.getWidth(), (estiloTexto.descent() + alturaTexto) + estiloTexto.descent(), null);
                    } else {
                        if( (this.puntos >= 16) && (this.tiempoRestante >= 20) && (this.tiempoRestante < 30)){
                            canvas.drawBitmap(this.Bcuadro, der, (alturaCuadro), null);
                            canvas.drawText("!! GANASTE !!", (width/2) - estiloTexto.getTextSize()*7/2, alturaTexto, estiloTexto);
                            canvas.drawBitmap(this.Bpuntos, (width/2) - this.Bpuntos.getWidth()*2, (estiloTexto.descent() + alturaTexto + estiloTexto.descent()), null);
                            canvas.drawBitmap(this.Bpuntos, (width/2) - this.Bpuntos.getWidth()/2, (estiloTexto.descent() + alturaTexto), null);
                            canvas.drawBitmap(this.Bpuntos2, (width/2) + this.Bpuntos.getWidth(), (estiloTexto.descent() + alturaTexto) + estiloTexto.descent(), null);
                        } else {
                            if( (this.puntos >= 16) && (this.tiempoRestante >= 10) && (this.tiempoRestante< 20)){
                                canvas.drawBitmap(this.Bcuadro2, der, (alturaCuadro), null);
                                canvas.drawText("PERDISTE", (width/2) - estiloTexto.getTextSize()*5/2, alturaTexto, estiloTexto);
                                canvas.drawBitmap(this.Bpuntos, (width/2) - this.Bpuntos.getWidth()*2, (estiloTexto.descent() + alturaTexto), null);
                                canvas.drawBitmap(this.Bpuntos2, (width/2) - this.Bpuntos.getWidth()/2, (estiloTexto.descent() + alturaTexto), null);
                                canvas.drawBitmap(this.Bpuntos2, (width/2) + this.Bpuntos.getWidth(), (estiloTexto.descent() + alturaTexto), null);
                            } else {
                                if( (this.puntos >= 16) && (this.tiempoRestante < 10)){
                                    canvas.drawBitmap(this.Bcuadro2, der, (alturaCuadro), null);
                                    canvas.drawText("PERDISTE", (width/2) - estiloTexto.getTextSize()*5/2, alturaTexto, estiloTexto);
                                    canvas.drawBitmap(this.Bpuntos2, (width/2) - this.Bpuntos.getWidth()*2, (estiloTexto.descent() + alturaTexto), null);
                                    canvas.drawBitmap(this.Bpuntos2, (width/2) - this.Bpuntos.getWidth()/2, (estiloTexto.descent() + alturaTexto), null);
                                    canvas.drawBitmap(this.Bpuntos2, (width/2) + this.Bpuntos.getWidth(), (estiloTexto.descent() + alturaTexto), null);
                                } else {
                                    canvas.drawBitmap(this.Bcuadro2, der, (alturaCuadro), null);
                                    canvas.drawText("PERDISTE", (width/2) - estiloTexto.getTextSize()*5/2, alturaTexto, estiloTexto);
                                    canvas.drawBitmap(this.Bpuntos2, (width/2) - this.Bpuntos.getWidth()*2, (estiloTexto.descent() + alturaTexto), null);
                                    canvas.drawBitmap(this.Bpuntos2, (width/2) - this.Bpuntos.getWidth()/2, (estiloTexto.descent() + alturaTexto), null);
                                    canvas.drawBitmap(this.Bpuntos2, (width/2) + this.Bpuntos.getWidth(), (estiloTexto.descent() + alturaTexto), null);
                                    this.tiempoRestante = 0;
                                }
                            }
                        }
                    }
                }  else {
                    // No lives left: the score is zeroed and the lose panel is shown.
                    this.tiempoRestante = 0;
                    canvas.drawBitmap(this.Bcuadro2, der, (alturaCuadro), null);
                    canvas.drawText("PERDISTE", (width/2) - estiloTexto.getTextSize()*4/2, alturaTexto, estiloTexto);
                    canvas.drawBitmap(this.Bpuntos2, (width/2) - this.Bpuntos.getWidth()*2, (estiloTexto.descent() + alturaTexto), null);
                    canvas.drawBitmap(this.Bpuntos2, (width/2) - this.Bpuntos.getWidth()/2, (estiloTexto.descent() + alturaTexto), null);
                    canvas.drawBitmap(this.Bpuntos2, (width/2) + this.Bpuntos.getWidth(), (estiloTexto.descent() + alturaTexto), null);
                }
                // valorY places the score line below the icons; the button is drawn under it at
                // the same offset that onTouchEvent tests.
                valorY = (estiloTexto.descent() + alturaTexto + this.Bpuntos.getHeight() + estiloTexto.descent()*4);
                float yPuntos = (estiloTexto.descent() + alturaTexto + this.Bpuntos.getHeight() + estiloTexto.descent()*5);
                float yBoton = (estiloTexto.descent() + alturaTexto + this.Bpuntos.getHeight() + estiloTexto.descent()*8 + this.BtnSalir.getHeight());
                if( width < 500 ){
                    estiloTexto.setTextSize(12);
                } else {
                    estiloTexto.setTextSize(30);
                }
                estiloTexto.setARGB(255, 255, 255, 255);
                canvas.drawText("0" + tiempoRestante + " PTS", (width/2) - estiloTexto.getTextSize()*4/2, valorY, estiloTexto);
                estiloTexto.setARGB(254, 254, 186, 15);
                // Every lose path leaves tiempoRestante under 20 and every win path leaves it at
                // 20 or more, so Repetir shows exactly on a loss and Nivel 3 exactly on a win.
                if( this.tiempoRestante < 20){
                    canvas.drawBitmap(this.BtnJugar, (width/2) - this.BtnSalir.getWidth()/2, valorY + (estiloTexto.descent()*2 + (Math.abs(estiloTexto.ascent()))), null);
                    canvas.drawText("Repetir", (width/2) - estiloTexto.getTextSize()*4/2, valorY + (estiloTexto.descent() + ( Math.abs(estiloTexto.ascent()))), estiloTexto);
                } else {
                    canvas.drawBitmap(this.BtnSalir, (width/2) - this.BtnSalir.getWidth()/2, valorY + (estiloTexto.descent()*2 + (Math.abs(estiloTexto.ascent()))), null);
                    canvas.drawText("Nivel 3", (width/2) - estiloTexto.getTextSize()*4/2, valorY + (estiloTexto.descent() + ( Math.abs(estiloTexto.ascent()))), estiloTexto);
                }
                // Ends the render loop after this frame is posted; a later resume restarts it,
                // which repeats this frame and the save.
                thread.setRunning(false);
                // Keeps the best score for world 3, level 2. It reads the stored value (0 when
                // there is no row) and replaces the row only when tiempoRestante is higher, so a
                // score of 0 is never written.
                PuntuacionesSQLiteHelper bd = new PuntuacionesSQLiteHelper(NivelP2.this, "fundecerebro",null,1);
                SQLiteDatabase bd2 = bd.getWritableDatabase();
                ContentValues registro = new ContentValues();
                Cursor fila3 = bd2.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 3 and nivel = 2", null);
                int puntuacion = 0;
                if( fila3.moveToNext() == true){
                    puntuacion = fila3.getInt(2);
                }
                if( puntuacion < this.tiempoRestante){
                    bd2.execSQL("Delete from mundo where mundo = 3 and nivel = 2");
                    registro.put("mundo","3");
                    registro.put("nivel","2");
                    registro.put("puntuacion",tiempoRestante + "");
                    bd2.insert("mundo",null,registro);
                }
                bd2.close();
            }
        }

        /**
         * Plays at full volume on both channels with priority 1, no loop and normal rate.
         */
        public void playSound(int sound_id) {
            sp.play(sound_id, 1, 1, 1, 0, 1);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if( this.game == 0){
                    // Scanning stops once sixteen points are reached. The local bitmap below hides
                    // the field, so the hit box uses this.bitmap's size.
                    for( int i = 0; i < 14 && this.puntos < 16; i++){
                        int pos_x = circulo[i].getPosx();
                        int pos_y = circulo[i].getPosy();
                        Bitmap bitmap = circulo[i].bitmap;
                        // The hit box is the ball bitmap's square centred on the ball: at (200,
                        // 300) with a 60 px ball, x 171..229 and y 271..329 register.
                        if( (x > (pos_x - this.bitmap.getWidth() / 2) &&
                                x < (this.bitmap.getWidth() / 2 + pos_x) &&
                                y > (pos_y - this.bitmap.getHeight() / 2) &&
                                y < (this.bitmap.getHeight() / 2 + pos_y))){
                            if( this.valores != 12){
                                if( circulo[i].valor == this.vec[this.valores]){
                                    playSound(idExplosion);
                                    this.valores++;
                                    this.puntos++;
                                    this.contador++;
                                    // A correct tap restarts the nine-second penalty countdown.
                                    this.segundos = 0;
                                    this.circulo[i].setExplosion(1);
                                    circulo[i].bitmap = exp1;
                                    // Status 2 freezes the ball while it explodes. Its valor of 0
                                    // never matches a target, so tapping it again costs a life.
                                    this.circulo[i].status = 2;
                                    this.circulo[i].valor = 0;
                                    return true;
                                } else if (circulo[i].valor != this.vec[this.valores] ){
                                    // A new MediaPlayer is created for each wrong tap.
                                    MediaPlayer mp1 = MediaPlayer.create(NivelP2.this, R.raw.wrong);
                                    mp1.start();
                                    v.vibrate(300);
                                    // The last life is not subtracted: the game ends with vidas at
                                    // 1, so the end screen takes its lives-left path and, without
                                    // sixteen points, shows PERDISTE.
                                    if( ( vidas - 1) <= 0){
                                        game = 1;
                                    } else {
                                        vidas--;
                                    }
                                    return true;
                                }
                            } else {
                                if( circulo[i].valor == this.adicionales.get(valores2)){
                                    playSound(idExplosion);
                                    this.valores2++;
                                    this.puntos++;
                                    this.contador++;
                                    this.circulo[i].setExplosion(1);
                                    circulo[i].bitmap = exp1;
                                    this.circulo[i].status = 2;
                                    this.circulo[i].valor = 0;
                                    return true;
                                } else if (circulo[i].valor != this.adicionales.get(valores2) ){
                                    MediaPlayer mp1 = MediaPlayer.create(NivelP2.this, R.raw.wrong);
                                    mp1.start();
                                    v.vibrate(300);
                                    if( ( vidas - 1) <= 0){
                                        game = 1;
                                    } else {
                                        vidas--;
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                } else {
                    // Same threshold as the end screen: 20 or more means the Nivel 3 button is
                    // showing.
                    if( this.tiempoRestante >= 20){
                        // The hit box uses BtnSalir's width for both buttons and also as its
                        // height. It relies on the current estiloTexto metrics, which Draw left at
                        // size 12 or 30.
                        if( (x >= (width/2) - this.BtnSalir.getWidth()/2) && (x <= (width/2) + this.BtnSalir.getWidth()/2) &&
                                y >= (valorY + (estiloTexto.descent()*2 + (Math.abs(estiloTexto.ascent())))) && y <= ((valorY + (estiloTexto.descent()*2 + (Math.abs(estiloTexto.ascent())))) + this.BtnSalir.getWidth())){
                            thread.setRunning(false);
                            reciclar();
                            finish();
                            // The next level is opened through SplashActivity, with world and
                            // level passed as string extras.
                            Intent intent = new Intent(NivelP2.this, SplashActivity.class);
                            intent.putExtra("mundo", "3");
                            intent.putExtra("nivel", "3");
                            startActivity( intent);
                            return true;

                        }
                    } else {
                        if( (x >= (width/2) - this.BtnSalir.getWidth()/2) && (x <= (width/2) + this.BtnSalir.getWidth()/2) &&
                                y >= (valorY + (estiloTexto.descent()*2 + (Math.abs(estiloTexto.ascent())))) && y <= ((valorY + (estiloTexto.descent()*2 + (Math.abs(estiloTexto.ascent())))) + this.BtnSalir.getWidth())){
                            thread.setRunning(false);
                            reciclar();
                            finish();
                            reciclar();
                            finish();
                            // Restarts the level by launching a fresh copy of this activity after
                            // finishing this one.
                            startActivity(new Intent(NivelP2.this, NivelP2.class));
                            return true;
                        }
                    }
                }

            }
            return false;
        }

        /**
         * Frees the bitmaps before leaving. Both callers stop the render loop first, because
         * recycled bitmaps must not be drawn again.
         */
        public void reciclar(){
            bitmap.recycle();
            this.rectangulo.recycle();
            this.fondo.recycle();
            this.tablero.recycle();
            this.Bvida.recycle();
            this.Bnivel.recycle();
            this.Bpuntos.recycle();
            this.Bestacion.recycle();
            this.BlEstacion.recycle();
            this.Bcuadro.recycle();
            this.BtnJugar.recycle();
            this.BtnSalir.recycle();
            this.exp1.recycle();
            this.exp2.recycle();

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            //Asignamos el valor del ancho de la pantalla
            this.width = width;
            //Y a su vez el valor del alto de la pantalla
            this.height = height;
        }

        @Override
        public synchronized void surfaceCreated(SurfaceHolder holder) {
            // A terminated Thread cannot be restarted, so a new loop object replaces it; the timer
            // task also calls this method when resuming.
            if( thread.getState() == Thread.State.TERMINATED){
                thread = new MyThread(getHolder(), this);
            }
            thread.setRunning(true);
            //Comprobamos si el thread aún no ha arrancado
            if (thread.getState()==Thread.State.NEW){
                thread.start();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Blocks until the render thread exits, so no frame is drawn on a destroyed surface;
            // interrupts are ignored and the join is retried.
            boolean retry = true;
            //Al finalizar la aplicación paramos el bucle principal
            thread.setRunning(false);
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // we will try it again and again...
                }
            }	}}

}
