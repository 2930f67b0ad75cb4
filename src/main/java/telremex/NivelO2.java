/*
 * Runs a timed number-tapping level on a SurfaceView. Twelve balls drift and bounce above a bottom
 * board: ten show distinct random numbers from 0 to 49 and two show X. The player taps the numbers
 * in ascending order, then four follow-up numbers, for 14 points. A Timer ticks each second to run
 * the 52-second clock and to restart drawing after a pause, while MyThread redraws about every 32
 * ms through MyView.Draw. At the end Draw shows a graded result, saves the seconds left as a best
 * score in SQLite and stops the thread; the pause field links lifecycle callbacks, dialogs and the
 * timer.
 */
package telremex;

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

public class NivelO2 extends Activity {

    /**
     * Preferences read once in the MyView constructor; a stored "1" under VidaEstacion grants one
     * extra life for this round.
     */
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "FundeCerebro";
    public static final String VidaEstacion = "inviernovida";
    /**
     * Shared vibrator used by the touch handler to buzz for 300 ms on every wrong tap; reassigned
     * on each onCreate.
     */
    public static Vibrator v;
    public static final String Estacion = "telremex";
    /**
     * The thread that actually draws the animation
     */
    private MyView.MyThread thread;
    /**
     * Once-per-second timer created in the MyView constructor and cancelled only in onDestroy, so
     * it keeps ticking while paused and the pause value decides what each tick does.
     */
    private Timer timer;
    private Paint estiloTexto = new Paint();
    private Paint estiloTexto2 = new Paint();
    /**
     * Pause state read by the timer task: 0 playing, 1 paused with the clock frozen, 2 resume
     * requested, which makes the next tick call surfaceCreated to restart drawing and then set it
     * back to 0.
     */
    private int pause = 0;
    int juegoCompleto = 0;
    int dialogoPendiente = 0;
    /**
     * Turns false at the first onPause, so onResume requests a restart only when coming back from
     * a pause and not on first launch, where the surface callback starts the thread itself.
     */
    boolean primeraEjecucion = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The whole screen is one MyView, whose constructor also creates the draw thread and
        // starts the timer, so those exist once this returns.
        setContentView(new MyView(this));
        v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting 2 instead of restarting here hands the restart to the next timer tick, which can
        // come up to one second later.
        if (primeraEjecucion == false) {
            this.pause = 2;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        primeraEjecucion = false;
        // Stops the draw loop and, through pause 1, makes the timer skip its countdown, so no
        // seconds are lost while the activity is in the background.
        thread.setRunning(false);
        this.pause = 1;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer threads run until cancelled, so without this the countdown task would keep firing
        // after the activity is gone.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // The game is frozen before the dialog opens; Yes closes the activity, No sets pause to 2
        // so the next timer tick restarts the draw thread and the clock.
        thread.setRunning(false);
        this.pause = 1;
        new AlertDialog.Builder(new ContextThemeWrapper(NivelO2.this, R.style.CustomActionBarTheme))
                .setCancelable(false)
                .setIcon(R.drawable.funde_cerebro_logo)
                .setTitle("PAUSE")
                .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    // Swallowing every key stops the back key from dismissing the dialog; together
                    // with setCancelable(false), only the two buttons can close it.
                    @Override
                    public boolean onKey(DialogInterface arg0, int arg1,
                                         KeyEvent arg2) {
                        return true; // Consume the Key Event
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        NivelO2.this.pause = 2;

                    }

                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retorno = true;
        // The back key is handled here and returns true without calling super, using the same
        // freeze-and-confirm flow as onBackPressed; the later setIcon call replaces the launcher
        // icon set first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            thread.setRunning(false);
            this.pause = 1;
            new AlertDialog.Builder(NivelO2.this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("PAUSE")
                    .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            NivelO2.this.pause = 2;

                        }

                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int arg1,
                                             KeyEvent arg2) {
                            return true; // Consume the Key Event
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else {
            // Every other key gets the default Activity handling and returns its result.
            retorno = super.onKeyDown(keyCode, event);

        }
        return retorno;

    }

    /**
     * Rebuilds the shared text paint: loads the asset font and resets it to white, size 14, fake
     * bold, fill and stroke, so sizes and colors changed while drawing one frame are cleared
     * before the next.
     */
    private void setEstiloTexto() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/KOMIKAX.ttf");
        estiloTexto.setColor(Color.WHITE);
        estiloTexto.setTextSize(14);
        estiloTexto.setFakeBoldText(true);
        estiloTexto.setTypeface(tf);
        estiloTexto.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * View class extends SurfaceView and implements SurfaceHolder.Callback.
     * <p>
     * SurfaceHolder It represents surface in to View
     */
    public class MyView extends SurfaceView implements SurfaceHolder.Callback {

        /**
         * Result-screen panels, decoded and scaled lazily on the first end-screen frame.
         */
        private Bitmap Bcuadro;
        private Bitmap Bcuadro2;
        private Bitmap Bestacion;
        private Bitmap BlEstacion;
        private Bitmap Bnivel;
        private Bitmap Bpuntos;
        private Bitmap Bpuntos2;
        private Bitmap BtnJugar;
        private Bitmap BtnSalir;
        private Bitmap Bvida;
        private Bitmap b1;
        private Bitmap b2;
        private Bitmap b3;
        /**
         * Seconds left on the clock and also the score saved at the end; the first frame resets it
         * to 52 after placing the balls.
         */
        int tiempoRestante = 52;
        /**
         * Counts ticks in a 0 to 8 cycle.
         */
        int segundos = 0;
        /**
         * Correct taps; reaching 14, ten sorted numbers plus four follow-ups, ends the round.
         */
        int puntos = 0;
        /**
         * Starts at 1 and grows each unpaused tick; it sets how far the time bar has shrunk.
         */
        int time = 1;
        int idExplosion, idDisparo;
        int salir = 0;
        int control = 1;
        int contador = 1;
        /**
         * Index of the next expected value in the sorted vec; once it reaches 10 the expected
         * value comes from adicionales instead.
         */
        int valores = 0;
        /**
         * Starts at 3, or 4 with the bonus preference; a wrong tap that would bring it to 0 ends
         * the game instead of lowering it.
         */
        int vidas = 3;
        /**
         * 0 while playing, 1 once the clock, the points or the lives run out; Draw and
         * onTouchEvent branch on it and the timer stops counting.
         */
        int game = 0;
        /**
         * After the constructor, the ten ball numbers sorted ascending, which is the order they
         * must be tapped in.
         */
        int vec[] = new int[10];
        int vec1[] = new int[10];
        /**
         * Top of the end-screen score line, kept in a field so onTouchEvent can rebuild the box of
         * the button drawn just below it.
         */
        float valorY = 0;
        int tiempoGeneral = 3;
        Paint pincel1;
        /**
         * Twelve balls: indexes 0 to 9 carry the vec numbers and 10 and 11 carry -1, drawn as X; a
         * -1 never equals an expected value, so tapping one always counts as wrong.
         */
        private Circulo[] circulo;
        private Bitmap fondo, fondoFinal;
        private Bitmap bitmap, exp1, exp2;
        private Bitmap rectangulo = null;
        private Bitmap tablero = null;
        /**
         * 1 until the first Draw has placed every ball at a random spot.
         */
        int primeraVez = 1;
        /**
         * How many exploded balls have been respawned with a follow-up number; adicionales holds
         * only four.
         */
        int adicional = 0;
        /**
         * Index into adicionales of the follow-up number the player must tap next, used once all
         * ten vec numbers are done.
         */
        int adicional2 = 0;
        /**
         * The four follow-up numbers, the largest vec value plus 1 through 4, so they continue the
         * ascending sequence.
         */
        ArrayList<Integer> adicionales;
        int i = 0, q, j, k;
        int band = 0;


        /**
         * Created with one stream, so starting an explosion sound can cut off one still playing.
         */
        private SoundPool sp; //SoundPool to load streamings
        /**
         * Screen size used by all layout math; taken from the display here and overwritten in
         * surfaceChanged.
         */
        int height;
        int width;


        public MyView(Context context) {

            super(context);
            // adding the callback (this) to the surface holder to receive surface events
            getHolder().addCallback(this);

            // create the thread
            thread = new MyThread(getHolder(), this);
            // Only the exact string "1" adds a life; a missing key reads as the empty default and
            // leaves three.
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            if (sharedpreferences.getString(VidaEstacion, "").equals("1")) {
                this.vidas = vidas + 1;
            }
            // Initial layout size from the display; the surface size from surfaceChanged replaces
            // it once known.
            Display display = getWindowManager().getDefaultDisplay();
            int widthSplash = display.getWidth();
            int heightSplash = display.getHeight();
            width = widthSplash;
            height = heightSplash;

            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); //SoundPool(int maxStreams, int streamType , int srcQuality)
            idExplosion = sp.load(context, R.raw.explosion, 0);

            pincel1 = new Paint();
            circulo = new Circulo[12];
            fondo = BitmapFactory.decodeResource(getResources(), R.drawable.telremex);
            // Screens under 420 px wide leave 90 px below the background for the board, wider ones
            // 180; fondoFinal stretches the already shrunk image back to full screen for the
            // result view.
            if (widthSplash < 420) {
                fondo = Bitmap.createScaledBitmap(fondo, widthSplash, heightSplash - 90, true);
            } else {
                fondo = Bitmap.createScaledBitmap(fondo, widthSplash, heightSplash - 180, true);
            }
            fondoFinal = Bitmap.createScaledBitmap(fondo, widthSplash, heightSplash, true);
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.esfera);
            exp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp2);//explosion
            exp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp3);//explosion

            // Filled after vec is sorted, since it depends on the largest number.
            adicionales = new ArrayList<Integer>();
            //logica para desordenar no repetir los indices dentro del vector
            for (int x = 0; x < 10; x++) {    //ciclo que genera 10 números aleatorios, no repetidos

                boolean salir = false;
                // A candidate is accepted only when it equals no entry currently in vec, including
                // unfilled slots still at 0 and any rejected value left in vec[x]; drawing repeats
                // until that holds, so the ten accepted values are distinct numbers in 0..49.
                while (!salir) {
                    int m = 0;
                    int n = (int) ((Math.random() * 50));              //algoritmo que genera el número entre 0 y 49
                    for (int y = 0; y < 10; y++) //ciclo que verifica el valor nuevo con los valores en la posición del vector logico
                    {
                        if (n == vec[y]) {  //si es aquí se suma 1 a la variable 'm'
                            m = m + 1;
                        }
                    }
                    if (m == 0) //si el valor generado no existe el vector logico
                    {
                        salir = true;   //se pasa true para que salga del ciclo
                    }
                    vec[x] = n; //se le asigna el valor a la posición actual del vector
                }


            }
            // Balls start parked at (-100,-100), off screen, until the first Draw places them;
            // numbers are handed out before sorting, so a ball's index says nothing about its
            // turn.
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
            // The last two balls get -1, shown as X.
            circulo[10] = new Circulo(bitmap, -100, -100, 8, 8, -1);
            circulo[11] = new Circulo(bitmap, -100, -100, 8, 8, -1);


            // Sorting after assignment turns vec into the required tap order and puts the maximum
            // at vec[9]. Example: if the largest is 47, the follow-ups are 48, 49, 50 and 51.
            Arrays.sort(vec);
            adicionales.add(vec[9] + 1);
            adicionales.add(vec[9] + 2);
            adicionales.add(vec[9] + 3);
            adicionales.add(vec[9] + 4);

            // Runs on the timer thread once per second, starting at once. A pending resume
            // restarts drawing first; then, unless the game is over or paused, it counts the clock
            // down, advances segundos and time, and ends the game when the clock reaches 0.
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    if (pause == 2) {
                        // If the previous draw thread has terminated, surfaceCreated builds and
                        // starts a new one; if it is still alive, only its run flag is set again.
                        surfaceCreated(getHolder());
                        pause = 0;
                    }


                    if (game == 1 || pause == 1) {

                    } else {

                        // The clock stops at 0 rather than going negative, and the zero check
                        // right after ends the round on the same tick.
                        if (tiempoRestante > 0) {
                            tiempoRestante--;
                        }
                        segundos++;
                        time++;

                        if (segundos > 8) {
                            segundos = 0;
                        }
                        if (tiempoRestante == 0) {
                            game = 1;
                        }


                    }
                }
            };
            timer = new Timer();
            // No initial delay, so ticks can run before the first frame; the clock reset after the
            // first placement undoes them.
            timer.scheduleAtFixedRate(timerTask, 0, 1000);


        }


        /**
         * Metodo Draw(Canvas canvas) nos permite hacer dibujos en pantalla. estaran limitado
         * a un canvas =  lienzo
         *
         * @param canvas =  lienzo
         */

        public void Draw(Canvas canvas) {

            // On the first frame only, each ball gets a random spot: x in [0, width minus ball
            // width) and y above the board, pushed to at least 80 px from the top and left and
            // pulled back 50 px from the right edge and from the board. A spot is redrawn until it
            // overlaps no other ball, then one of three direction flips is chosen.
            if (primeraVez == 1) {
                for (int i = 0; i < 12; i++) {
                    int banderaTotal = 0;
                    while (banderaTotal == 0) {

                        int pos_x;
                        int pos_y;
                        int bandAux = 0;

                        //chequeo que pos_x y pos_y no esten en los limites de la pantalla
                        pos_x = (int) (Math.random() * (width - bitmap.getWidth()));
                        if (height <= 420) {
                            pos_y = (int) (Math.random() * (height - 100));
                            if (pos_x <= 80)
                                pos_x = 80;
                            if (pos_y <= 80)
                                pos_y = 80;
                            // Example: height 400 draws y from 0 to 299, and any value of 250 or
                            // more becomes 250, which is 150 px above the bottom and 50 px above
                            // the 100 px board.
                            if (pos_y <= width && pos_y >= (height - 100 - 50))
                                pos_y = height - 100 - 50;
                            if (pos_x <= width && pos_x >= (width - 50))
                                pos_x = width - 50;
                        } else {
                            pos_y = (int) (Math.random() * (height - 280));
                            if (pos_x <= 80)
                                pos_x = 80;
                            if (pos_y <= 80)
                                pos_y = 80;
                            if (pos_y <= width && pos_y >= (height - 280 - 50))
                                pos_y = height - 280 - 50;
                            if (pos_x <= width && pos_x >= (width - 50))
                                pos_x = width - 50;
                        }

                        //chequeando para q no se entrecrucen las figuras al azahar.
                        for (q = 0; q < 12; q++) {
                            // Overlap means the candidate's position lies within one ball size of
                            // the other ball's position on both axes. Example: ball width 60 and
                            // another ball at x 200 block candidate x values from 140 to 260.
                            if ((q != i) && ((pos_x + bitmap.getWidth() >= (circulo[q].getPosx())) && (pos_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth())) && ((pos_y + bitmap.getHeight() >= circulo[q].getPosy()) && (pos_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()))) {
                                bandAux++;
                            }
                        }


                        if (bandAux == 0) {
                            banderaTotal = 1;
                            circulo[i].setPosx(pos_x);
                            circulo[i].setPosy(pos_y);
                            // 0 reverses both axes, 1 only x and 2 only y, each with one chance in
                            // three, so the starting directions differ.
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
                primeraVez = 0;
                // Undoes any timer ticks that ran while the view was waiting for its first frame.
                tiempoRestante = 52;
            }
            setEstiloTexto();
            // The background is repainted every frame, which wipes the previous ball positions.
            canvas.drawBitmap(fondo, 0, 0, null);

            // Fourteen correct taps, the ten numbers plus four follow-ups, end the round; the end
            // screen then grades by seconds left.
            if (puntos == 14) {
                game = 1;

            }

            setEstiloTexto();
            if (game == 0) {


                // For each ball: fix its speed, resolve collisions and walls, step it, advance its
                // explosion, draw the board and the ball, then store the new state. Because the
                // board is drawn inside this loop, it is repainted once per ball each frame.
                for (i = 0; i < 12; i++) {

                    int pos_x = circulo[i].getPosx();
                    int pos_y = circulo[i].getPosy();


                    // Speeds keep their sign but get a fixed size, 4 px per frame on screens under
                    // 500 px wide and 6 px otherwise, whatever value the ball held before.
                    if (width < 500) {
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
                    } else {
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


                    int v_x = circulo[i].getVelocidadx();
                    int v_y = circulo[i].getVelocidady();
                    Bitmap bit = circulo[i].bitmap;
                    band = 0;
                    // Only balls with status 0 or 1 test for collisions; an exploding ball (status
                    // 2) neither tests others nor is tested by them.
                    if (circulo[i].status == 0 || circulo[i].status == 1) { //si no ha sido  revisada
                        //chequeando para q no se entrecrucen las figuras al azahar.
                        for (q = 0; q < 12; q++) {
                            // Same one-ball-size window as placement, but from this ball's next
                            // position. Each ball hit gets a random reversal from Math.round of a
                            // value in [0,2): under 0.5 flips x, 0.5 to under 1.5 flips y, 1.5 and
                            // up flips both, giving chances of 1/4, 1/2 and 1/4.
                            if ((q != i) && (circulo[q].status != 2) && ((pos_x + v_x + bitmap.getWidth() >= (circulo[q].getPosx())) && (pos_x + v_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth())) && ((pos_y + v_y + bitmap.getHeight() >= circulo[q].getPosy()) && (pos_y + v_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()))) {


                                double rand = (Math.random() * 2);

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


                        //ESTA ES LA LOGICA QUE CHEQUEA LOS LIMITES DE LA PANTALLA
                        if (band >= 1) {
                            // Any collision also reverses this ball on both axes.
                            v_x = -v_x;
                            v_y = -v_y;

                        }
                        // The ball is drawn centred on its position, so half its width is checked
                        // against each side edge; the velocity flips before the step, so the ball
                        // turns back inward instead of crossing.
                        if ((pos_x + v_x + bitmap.getWidth() / 2 > width) || (pos_x + v_x - bitmap.getWidth() / 2) < 0) {
                            v_x = -v_x;
                        }
                        // The lower limit is the board's top edge: 100 px up from the bottom on
                        // screens up to 420 px wide and 200 px otherwise, matching the board
                        // heights used below.
                        if (width <= 420) {
                            if ((bitmap.getHeight() / 2 + pos_y) >= (height - 100) || (pos_y - bitmap.getHeight() / 2) < 0) {
                                v_y = -v_y;
                            }

                        } else {
                            if ((bitmap.getHeight() / 2 + pos_y) >= (height - 200) || (pos_y - bitmap.getHeight() / 2) < 0) {
                                v_y = -v_y;
                            }

                        }

                    }

                    // Exploding balls stay where they were tapped.
                    if (circulo[i].status != 2) {
                        pos_x = pos_x + v_x;
                        pos_y = pos_y + v_y;
                    }


                    // Explosion stages, one per frame: 1 shows exp1, 2 shows exp2, and 4 respawns
                    // the ball with the next follow-up number while fewer than four have been
                    // handed out; otherwise the ball stays off screen at (-100,-100) for the rest
                    // of the round.
                    if (circulo[i].getExplosion() == 1) {
                        circulo[i].bitmap = exp1;
                        circulo[i].setExplosion(2);

                    } else if (circulo[i].getExplosion() == 2) {
                        circulo[i].bitmap = exp2;
                        circulo[i].setExplosion(4);

                    } else if (circulo[i].getExplosion() == 4) {

                        // Respawn resets status, stage and image, then looks for a free random
                        // spot with the same rules as the first placement; here both axes flip
                        // together with chance 1/2.
                        if (adicional < 4) {
                            pos_x = -100;
                            pos_y = -100;
                            circulo[i].status = 0;
                            circulo[i].explosion = 0;
                            circulo[i].bitmap = bitmap;
                            int banderaTotal = 0;

                            while (banderaTotal == 0) {

                                int bandAux = 0;

                                //chequeo que pos_x y pos_y no esten en los limites de la pantalla
                                pos_x = (int) (Math.random() * (width - bitmap.getWidth()));

                                if (height <= 420) {
                                    pos_y = (int) (Math.random() * (height - 100));
                                    if (pos_x <= 80)
                                        pos_x = 80;
                                    if (pos_y <= 80)
                                        pos_y = 80;
                                    if (pos_y <= width && pos_y >= (height - 100 - 50))
                                        pos_y = height - 100 - 50;
                                    if (pos_x <= width && pos_x >= (width - 50))
                                        pos_x = width - 50;
                                } else {
                                    pos_y = (int) (Math.random() * (height - 280));
                                    if (pos_x <= 80)
                                        pos_x = 80;
                                    if (pos_y <= 80)
                                        pos_y = 80;
                                    if (pos_y <= width && pos_y >= (height - 280 - 50))
                                        pos_y = height - 280 - 50;
                                    if (pos_x <= width && pos_x >= (width - 50))
                                        pos_x = width - 50;
                                }

                                //chequeando para q no se entrecrucen las figuras al azahar.
                                for (q = 0; q < 12; q++) {
                                    if ((q != i) && ((pos_x + bitmap.getWidth() >= (circulo[q].getPosx())) && (pos_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth())) && ((pos_y + bitmap.getHeight() >= circulo[q].getPosy()) && (pos_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()))) {
                                        bandAux++;
                                    }
                                }


                                if (bandAux == 0) {
                                    banderaTotal = 1;
                                    circulo[i].setPosx(pos_x);
                                    circulo[i].setPosy(pos_y);
                                    int aleatorio = (int) (Math.random() * 2);
                                    if (aleatorio == 1) {
                                        circulo[i].velocidad_x = circulo[i].velocidad_x * -1;
                                        circulo[i].velocidad_y = circulo[i].velocidad_y * -1;

                                    }
                                    // Follow-up numbers are handed out in order, one per respawn,
                                    // so the first four balls to explode carry the values needed
                                    // after the ten sorted ones.
                                    circulo[i].valor = adicionales.get(adicional);
                                    adicional++;

                                }


                            }


                        } else {
                            // With all four follow-ups handed out, the ball is pinned off screen
                            // on every frame and stays in stage 4.
                            pos_x = -100;
                            pos_y = -100;

                        }


                    }

                    // Gold fill for the remaining-time bar.
                    pincel1.setARGB(252, 252, 201, 78);

                    // Layout for screens up to 420 px wide: the board bitmaps are decoded and
                    // scaled once, on the first frame that gets here, and reused after that; the
                    // board is 100 px tall at the bottom.
                    if (width <= 420) {
                        if (tablero == null) {
                            tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
                            rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
                            Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
                            Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel2);
                            Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
                            Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
                            Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_telremex);
                            BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.telremex_level);
                            BtnJugar = BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo);
                            BtnSalir = BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir);


                            tablero = Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 100, true);

                            rectangulo = Bitmap.createScaledBitmap(rectangulo, canvas.getWidth() - 41, 26, true);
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
                        canvas.drawBitmap(tablero, 0, height - 100, null);
                        int auxAncho;
                        int auxAncho2;
                        // The bar's right edge moves left by auxAncho2 px per tick. Example: width
                        // 400 and a 30 px score icon give auxAncho 147 and a step of 147 / 50 = 2,
                        // so when time is 10 the edge sits at 180 - 20 = 160.
                        auxAncho = width / 2 - 20 - (Bpuntos.getWidth() + 3);
                        auxAncho2 = (auxAncho / 50);
                        canvas.drawBitmap(rectangulo, 20, height - 60, null);
                        canvas.drawRect(Bpuntos.getWidth() + 3, height - 34, width / 2 - 20 - (time * auxAncho2), height - 60, pincel1);
                        canvas.drawBitmap(Bpuntos, 10, height - 62, null);
                        canvas.drawBitmap(Bvida, width - 45, height - 62, null);
                        canvas.drawBitmap(Bnivel, width / 2 - 20, height - 85, null);
                        canvas.drawBitmap(Bestacion, width / 2 - 20, height - 68, null);
                        canvas.drawBitmap(BlEstacion, width / 2 - 22, height - 16, null);
                        estiloTexto.setARGB(252, 252, 201, 78);
                        // Points so far out of the 14 needed.
                        canvas.drawText(puntos + " / 14", width - 45 - 50, height - 42, estiloTexto);
                        estiloTexto.setColor(Color.WHITE);
                        estiloTexto.setTextSize(12);
                        canvas.drawText("" + vidas, (width - 45) + (Bvida.getWidth() / 2) - 3, height - 42, estiloTexto);
                        estiloTexto.setColor(Color.BLACK);
                        estiloTexto.setTextSize(14);

                        // The leading 0 is fixed text, so 52 shows as 052 and 9 as 09.
                        canvas.drawText("0" + tiempoRestante, 60, height - 42, estiloTexto);
                        estiloTexto.setColor(Color.WHITE);


                        // The ball is drawn centred on its position, and its label is placed
                        // relative to that centre.
                        canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);
                        estiloTexto.setTextSize(14);
                        // -1 marks the two X balls.
                        if (circulo[i].valor == -1) {
                            canvas.drawText("X", pos_x + bitmap.getWidth() / 8 - 10, (pos_y + bitmap.getHeight() / 8) + 3, estiloTexto);
                        } else {
                            canvas.drawText("" + circulo[i].valor, pos_x + bitmap.getWidth() / 8 - 10, (pos_y + bitmap.getHeight() / 8) + 3, estiloTexto);
                        }

                    } else {
                        // Screens wider than 420 px get a 200 px board and larger icons, decoded
                        // and scaled once in the same way.
                        if (tablero == null) {

                            tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
                            rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
                            Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
                            Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel2);
                            Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
                            Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
                            Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_telremex);
                            BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.telremex_level);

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


                        canvas.drawBitmap(tablero, 0, height - 200, null);
                        int auxAncho;
                        int auxAncho2;
                        canvas.drawBitmap(rectangulo, 20, height - 100, null);
                        auxAncho = width / 2 - 40 - (Bpuntos.getWidth() + 7 - 2);
                        auxAncho2 = (auxAncho / 50);
                        // Same shrinking bar as the narrow layout, but measured from 40 px left of
                        // centre and drawn 50 px tall.
                        canvas.drawRect((Bpuntos.getWidth() + 7 - 2), height - 100, width / 2 - 40 - (time * auxAncho2), height - 50, pincel1);
                        canvas.drawBitmap(Bpuntos, 12, height - 115, null);
                        estiloTexto.setColor(Color.BLACK);
                        canvas.drawText("0" + tiempoRestante, 100, height - 60, estiloTexto);
                        canvas.drawBitmap(Bvida, width - 90, height - 115, null);
                        canvas.drawBitmap(Bnivel, width / 2 - 20, height - 160, null);
                        canvas.drawBitmap(Bestacion, width / 2 - 40, height - 130, null);
                        canvas.drawBitmap(BlEstacion, width / 2 - 25, height - 25, null);
                        estiloTexto.setARGB(252, 252, 201, 78);
                        estiloTexto.setTextSize(22);
                        canvas.drawText("" + vidas, (width - 90) + (Bvida.getWidth() / 2) - 6, height - 60, estiloTexto);
                        estiloTexto.setTextSize(26);
                        if (width < 500) {
                            canvas.drawText((puntos + " / 14"), (width - 100) - 70, height - 60, estiloTexto);

                        } else {
                            canvas.drawText((puntos + " / 14"), (width - 90) - 90, height - 60, estiloTexto);
                        }
                        estiloTexto.setColor(Color.WHITE);


                        canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);
                        estiloTexto.setTextSize(26);
                        if (circulo[i].valor == -1) {
                            canvas.drawText("X", pos_x + bitmap.getWidth() / 8 - 20, (pos_y + bitmap.getHeight() / 8) + 5, estiloTexto);
                        } else {
                            canvas.drawText("" + circulo[i].valor, pos_x + bitmap.getWidth() / 8 - 20, (pos_y + bitmap.getHeight() / 8) + 5, estiloTexto);
                        }

                    }

                    //GUARDANDO VALORES INTEGER PARA LAS NUEVAS COORDENADAS CON VELOCIDADES

                    circulo[i].setVelocidadx(v_x);
                    // Speeds and positions are written back together, so the next frame and the
                    // touch handler both see the stepped state.
                    circulo[i].setVelocidady(v_y);
                    circulo[i].setPosx(pos_x);
                    circulo[i].setPosy(pos_y);
                    estiloTexto.setTextSize(30);
                }
            } else {
                // End screen: full-screen background, a win or lose panel, three icons graded by
                // seconds left, the score, one button; then the thread stops and the best score is
                // saved.
                canvas.drawBitmap(fondoFinal, 0, 0, null);
                if (Bcuadro == null) {
                    BitmapFactory.Options myOptions = new BitmapFactory.Options();
                    // Decoding without density scaling, then sizing from the canvas: the panel's
                    // width is half the canvas height plus 30, and its height is half the canvas
                    // width plus 60 on narrow screens or 120 on wider ones.
                    myOptions.inScaled = false;


                    Bcuadro = BitmapFactory.decodeResource(getResources(), R.drawable.ganaste_fondo, myOptions);
                    Bcuadro2 = BitmapFactory.decodeResource(getResources(), R.drawable.perdiste_fondo, myOptions);

                    if (width <= 420) {
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 60, true);
                        Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 60, true);

                    } else {
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 120, true);
                        Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 120, true);
                    }
                }
                // Centres the panel on the screen.
                int alturaCuadro = (height - Bcuadro.getHeight()) / 2;
                int der = (width - Bcuadro.getWidth()) / 2;

                estiloTexto.setARGB(255, 255, 255, 255);
                if (width < 500) {
                    estiloTexto.setTextSize(18);
                } else {
                    estiloTexto.setTextSize(50);
                }

                // The title baseline sits two text line heights, each descent plus ascent, below
                // the top of the panel.
                float alturaTexto = alturaCuadro + (estiloTexto.descent() + (Math.abs(estiloTexto.ascent()))) + (estiloTexto.descent() + (Math.abs(estiloTexto.ascent())));
                if (vidas != 0) {
                    // With 14 points, the seconds left pick the result: 30 or more wins with three
                    // Bpuntos icons, 20 to 29 wins with two Bpuntos and one Bpuntos2, 10 to 19
                    // loses with one Bpuntos, and under 10 loses with none. Any other case loses
                    // and zeroes the clock, which makes the saved score 0 and the button a retry.
                    if (puntos >= 14 && (tiempoRestante >= 30)) {

                        canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
                        canvas.drawText("!! GANASTE !!", (width / 2) - (estiloTexto.getTextSize() * 7 / 2), (alturaTexto), estiloTexto);
                        // In the winning layouts the middle icon sits one descent higher than the
                        // two outer ones.
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto + estiloTexto.descent(), null);


                    } else if (puntos >= 14 && (tiempoRestante >= 20 && tiempoRestante < 30)) {
                        canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
                        canvas.drawText("!! GANASTE !!", (width / 2) - (estiloTexto.getTextSize() * 7 / 2), (alturaTexto), estiloTexto);
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto + estiloTexto.descent(), null);


                    } else if (puntos >= 14 && (tiempoRestante >= 10 && tiempoRestante < 20)) {


                        canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                        canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5 / 2), (alturaTexto), estiloTexto);
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);


                    } else if (puntos >= 14 && tiempoRestante < 10) {
                        canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                        canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5 / 2), (alturaTexto), estiloTexto);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);

                    } else {
                        canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                        canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5 / 2), (alturaTexto), estiloTexto);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);
                        tiempoRestante = 0;

                    }
                } else {
                    tiempoRestante = 0;


                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                    canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 4 / 2), (alturaTexto), estiloTexto);
                    canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);

                }
                // Kept in the field so onTouchEvent can place the button's hit box from the same
                // value.
                valorY = estiloTexto.descent() + alturaTexto + Bpuntos.getHeight() + estiloTexto.descent() * 4;
                float valorY2 = estiloTexto.descent() + alturaTexto + Bpuntos.getHeight() + estiloTexto.descent() * 5;
                float valorY3 = estiloTexto.descent() + alturaTexto + Bpuntos.getHeight() + estiloTexto.descent() * 8 + BtnSalir.getHeight();
                if (width < 500) {
                    estiloTexto.setTextSize(12);
                } else {
                    estiloTexto.setTextSize(30);
                }

                estiloTexto.setARGB(255, 255, 255, 255);


                // The seconds left are the score; as on the board, the leading 0 is fixed text.
                canvas.drawText("0" + tiempoRestante + " PTS", (width / 2) - (estiloTexto.getTextSize() * 4 / 2), valorY, estiloTexto);

                estiloTexto.setARGB(254, 254, 186, 15);

                // Under 20 seconds the button offers a retry of this level, otherwise it leads to
                // level 3; onTouchEvent splits on the same 20 seconds.
                if (tiempoRestante < 20) {
                    canvas.drawBitmap(BtnJugar, (width / 2) - (BtnSalir.getWidth() / 2), (valorY + ((estiloTexto.descent() * 2) + (Math.abs(estiloTexto.ascent())))), null);
                    canvas.drawText("Repetir", (width / 2) - (estiloTexto.getTextSize() * 4 / 2), (valorY + (estiloTexto.descent() + (Math.abs(estiloTexto.ascent())))), estiloTexto);

                } else {
                    canvas.drawBitmap(BtnSalir, (width / 2) - (BtnSalir.getWidth() / 2), (valorY + ((estiloTexto.descent() * 2) + (Math.abs(estiloTexto.ascent())))), null);
                    canvas.drawText("Nivel 3", (width / 2) - (estiloTexto.getTextSize() * 4 / 2), (valorY + (estiloTexto.descent() + (Math.abs(estiloTexto.ascent())))), estiloTexto);

                }

                // This makes the current frame the last one drawn; the result stays on screen
                // until a tap, or until a resume restarts the thread and redraws it, which also
                // runs the save below again.
                thread.setRunning(false);

                // Best-score save for mundo 2, nivel 2: reads the stored puntuacion, treated as 0
                // when no row exists, and replaces the row only when the seconds left are higher,
                // so equal or lower results change nothing.
                PuntuacionesSQLiteHelper admin = new PuntuacionesSQLiteHelper(NivelO2.this, "fundecerebro", null, 1);
                SQLiteDatabase bd = admin.getWritableDatabase();

                ContentValues registro = new ContentValues();
                Cursor fila3 = bd.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 2 and nivel = 2", null);
                int puntuacion = 0;
                if (fila3.moveToNext()) {
                    puntuacion = fila3.getInt(2);


                }
                if (puntuacion < tiempoRestante) {
                    bd.execSQL("Delete from mundo where mundo = 2 and nivel = 2");
                    registro.put("mundo", "2");
                    registro.put("nivel", "2");
                    registro.put("puntuacion", tiempoRestante + "");
                    bd.insert("mundo", null, registro);
                }
                bd.close();


            }


        }

        public void playSound(int sound_id) {
            // Full volume on both channels, priority 1, no loop, normal playback rate.
            sp.play(sound_id, 1, 1, 1, 0, 1);
        }

        //GESTION DE TOUCH

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only finger-down events are handled; moves and lifts fall through to return false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (game == 0) {

                    // Balls are checked in index order and the first one under the finger decides,
                    // since every branch returns; the puntos < 14 bound stops scoring once the
                    // round is won.
                    for (int i = 0; i < 12 && puntos < 14; i++) {

                        int pos_x = circulo[i].getPosx();
                        int pos_y = circulo[i].getPosy();


                        // The hit box is the ball bitmap's area centred on its position, with the
                        // edges excluded.
                        if (x > (pos_x - bitmap.getWidth() / 2) && x < (bitmap.getWidth() / 2 + pos_x) && y > (pos_y - bitmap.getHeight() / 2) && y < (bitmap.getHeight() / 2 + pos_y)) {

                            // Before all ten numbers are done, the expected value is vec[valores],
                            // the next in ascending order; after that it is the next follow-up
                            // from adicionales.
                            if (valores != 10) {
                                // Correct tap: count the point, start the explosion at stage 1 and
                                // freeze the ball with status 2; its value is set to 0 while it
                                // explodes, and a respawn later gives it a new one.
                                if (circulo[i].valor == vec[valores]) {
                                    playSound(idExplosion);
                                    valores++;
                                    puntos++;
                                    contador++;
                                    circulo[i].setExplosion(1);
                                    circulo[i].bitmap = exp1;
                                    circulo[i].status = 2;
                                    circulo[i].valor = 0;
                                    return true;
                                } else if (circulo[i].valor != vec[valores]) {


                                    // Wrong tap: play the error sound and vibrate. A life is taken
                                    // only while more than one remains; the tap that would remove
                                    // the last one ends the game and leaves vidas at 1.
                                    final MediaPlayer mp1 = MediaPlayer.create(NivelO2.this, R.raw.wrong);
                                    mp1.start();
                                    v.vibrate(300);
                                    if (vidas - 1 <= 0) {
                                        game = 1;
                                        return true;
                                    } else {
                                        vidas = vidas - 1;
                                        return true;
                                    }

                                }


                            } else {
                                // Same scoring for the four follow-ups, tracked by adicional2
                                // instead of valores.
                                if (circulo[i].valor == adicionales.get(adicional2)) {
                                    playSound(idExplosion);
                                    adicional2++;
                                    puntos++;
                                    contador++;
                                    circulo[i].setExplosion(1);
                                    circulo[i].bitmap = exp1;
                                    circulo[i].status = 2;
                                    circulo[i].valor = 0;
                                    return true;
                                } else if (circulo[i].valor != adicionales.get(adicional2)) {

                                    final MediaPlayer mp1 = MediaPlayer.create(NivelO2.this, R.raw.wrong);
                                    mp1.start();
                                    v.vibrate(300);
                                    if (vidas - 1 <= 0) {
                                        game = 1;
                                        return true;
                                    } else {
                                        vidas = vidas - 1;
                                        return true;
                                    }

                                }
                            }


                        }

                    }
                } else {
                    // After the game, the single button is centred horizontally, starts below
                    // valorY by two descents plus the ascent of the current text paint, and spans
                    // BtnSalir's width on both axes. With 20 or more seconds left it opens
                    // SplashActivity with mundo 2 and nivel 3; otherwise it restarts this
                    // activity.
                    if (tiempoRestante >= 20) {
                        if ((x >= (width / 2) - (BtnSalir.getWidth() / 2)) && (x <= (width / 2) + (BtnSalir.getWidth() / 2)) && (y >= (valorY + ((estiloTexto.descent() * 2) + (Math.abs(estiloTexto.ascent()))))) && (y <= (valorY + ((estiloTexto.descent() * 2) + (Math.abs(estiloTexto.ascent()))) + BtnSalir.getWidth()))) {
                            thread.setRunning(false);
                            reciclar();
                            finish();

                            // finish() only schedules the close, so the next activity can still be
                            // started from here.
                            Intent splash = new Intent(NivelO2.this, SplashActivity.class);
                            splash.putExtra("mundo", "2");
                            splash.putExtra("nivel", "3");
                            startActivity(splash);


                            return true;

                        }


                    } else {
                        if ((x >= (width / 2) - (BtnSalir.getWidth() / 2)) && (x <= (width / 2) + (BtnSalir.getWidth() / 2)) && (y >= (valorY + ((estiloTexto.descent() * 2) + (Math.abs(estiloTexto.ascent()))))) && (y <= (valorY + ((estiloTexto.descent() * 2) + (Math.abs(estiloTexto.ascent()))) + BtnSalir.getWidth()))) {

                            thread.setRunning(false);
                            reciclar();
                            finish();
                            reciclar();
                            finish();
                            startActivity(new Intent(NivelO2.this, NivelO2.class));
                            return true;

                        }


                    }

                }


            }

            // Taps that hit no ball or miss the button are not consumed.
            return false;
        }


        /**
         * Invocado cuando cambie la superficie.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Keeps the layout sizes in step with the real surface, which can differ from the
            // display size read in the constructor.
            this.width = width;
            this.height = height;
        }

        /**
         * Frees the pixel memory of the level's main bitmaps before leaving; drawing any of them
         * afterwards would throw, so it is called only on the way out.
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
         * Invocado cuando el lienzo es creado por primera vez.
         * DEfinira el hilo de cantidad de ejecución.
         */
        @Override
        public synchronized void surfaceCreated(SurfaceHolder holder) {
            // Called by the surface callback and by the timer on resume. A Java thread can start
            // only once, so a terminated thread is replaced, a NEW one is started, and one still
            // running only gets its flag set.
            if (thread.getState() == Thread.State.TERMINATED) {
                thread = new MyThread(getHolder(), this);
            }
            thread.setRunning(true);
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            }
        }

        /**
         * Invocado inmediatamente antes de un llamado de superficie
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Waits for the draw thread to leave its loop before the surface goes away, so it does
            // not lock a canvas on a destroyed surface; an interrupted join is simply retried.
            boolean retry = true;
            thread.setRunning(false);
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // we will try it again and again...
                }
            }
        }

        /**
         * Thread subclass for de Graphics Animation
         */
        public class MyThread extends Thread {
            /**
             * SurfaceHolder variable
             */
            private SurfaceHolder holder;
            /**
             * View variable
             */
            private MyView view;
            /**
             * variable running=Cuando el thread se está ejecutando.
             */
            private boolean run;
            /**
             * Time the current frame began, used to pad each frame to 32 ms.
             */
            private long t_start;

            /**
             * Stores the holder and view it will draw; the thread itself is started by
             * surfaceCreated.
             */
            public MyThread(SurfaceHolder holder, MyView canvasView) {
                this.view = canvasView;
                this.holder = holder;
            }

            public void setRunning(boolean run) {
                // Read once per loop pass, so a stop request takes effect after the current frame
                // is posted.
                this.run = run;
            }

            @Override
            public void run() {

                // Each pass locks the canvas, draws under the holder's lock, busy-waits until 32
                // ms have passed since the frame began, then posts the frame, which caps drawing
                // at about 31 frames per second. lockCanvas returns null when no surface is ready,
                // and that pass then draws nothing.
                while (run) {
                    Canvas c = null;
                    try {
                        t_start = System.currentTimeMillis();
                        c = holder.lockCanvas();
                        synchronized (holder) {
                            if (c != null)
                                view.Draw(c);
                        }
                        // espera activa hasta completar 32 ms por cuadro
                        while ((System.currentTimeMillis() - t_start) < 32) ;

                    } finally {
                        // do this in a finally so that if an exception is thrown
                        // during the above, we don't leave the Surface in an
                        // inconsistent state
                        if (c != null) {
                            holder.unlockCanvasAndPost(c);
                        }
                    }
                }
            }
        }
    }
}
