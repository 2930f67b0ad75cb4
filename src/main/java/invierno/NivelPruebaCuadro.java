/*
 * Runs one timed level of a number-ordering game on a SurfaceView: six spheres carrying distinct
 * random values bounce around the screen, and the player must tap them in ascending order. A
 * render thread calls Draw about every 32 ms, which moves the spheres, bounces them off each other
 * and the walls, and paints the scoreboard. A java.util.Timer task ticks once per second to count
 * down tiempoRestante and advance the time bar. The two threads and the UI thread share the fields
 * pause (0 running, 1 paused, 2 resume requested) and game (0 playing, 1 over). Once game becomes
 * 1, Draw paints a result screen, stops the render loop and stores the remaining seconds as the
 * best score in SQLite; a tap on that screen then opens the next level, the map, or a fresh copy
 * of this level.
 */
package invierno;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cerebro.funde.ale.fundecerebro.Circulo;
import cerebro.funde.ale.fundecerebro.Mapas;
import cerebro.funde.ale.fundecerebro.SplashActivity;
import cerebro.funde.ale.fundecerebro.PuntuacionesSQLiteHelper;

import com.quartzapp.fundecerebro.R;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that hosts the game view and handles the pause protocol; the view's constructor creates
 * both the render thread and the once-per-second timer.
 */
public class NivelPruebaCuadro extends Activity {

    /**
     * Render thread of the view; surfaceCreated swaps in a new instance once the old one has
     * terminated, so this field is always read fresh rather than cached.
     */
    private MyView.MyThread thread;
    private Timer timer;
    /**
     * Single Paint that Draw changes many times per frame (color, size), so every drawText relies
     * on the settings made just before it.
     */
    private Paint estiloTexto = new Paint();
    private Paint estiloTexto2 = new Paint();
    /**
     * Pause state shared with the timer task: 1 freezes the countdown, 2 asks the next timer tick
     * to restart drawing through surfaceCreated and then reset to 0.
     */
    private int pause = 0;
    int juegoCompleto = 0;
    int dialogoPendiente = 0;
    long[] pattern = {0, 200, 500};
    /**
     * Obtained in onCreate and used by onTouchEvent to buzz on a wrong tap.
     */
    public static Vibrator v;

    /**
     * Lets onResume tell the first resume, right after onCreate, from a real return from the
     * background; only the latter requests a restart of drawing.
     */
    boolean primeraEjecucion = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is built before the vibrator is fetched, and its constructor already starts the
        // timer and creates the render thread.
        super.onCreate(savedInstanceState);
        setContentView(new MyView(this));
        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a later resume, pause = 2 makes the timer task call surfaceCreated within about a
        // second, which starts a new render thread.
        if (primeraEjecucion == false) {
            pause = 2;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Marks that any later onResume is a real return, stops the render loop after its current
        // frame, and freezes the countdown.
        primeraEjecucion = false;
        thread.setRunning(false);
        pause = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-per-second task; without this it would keep firing after the activity is
        // gone.
        timer.cancel();
    }


    @Override
    public void onBackPressed() {

        // Drawing and the countdown stop while the confirmation dialog is open; "yes" finishes the
        // activity, "no" sets pause = 2 so the timer task restarts drawing on its next tick.
        thread.setRunning(false);
        pause = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher)
                .setTitle("PAUSE")
                .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pause = 2;
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {

        // The back key is handled here with the same pause-and-confirm dialog, and true is
        // returned so the key is marked as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            thread.setRunning(false);
            pause = 1;
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setIcon(R.mipmap.ic_launcher)
                    .setTitle("PAUSE")
                    .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pause = 2;
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent arg2) {
                            return true;
                        }
                    }).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, e);
        }
    }

    /**
     * Resets the shared Paint to white, size 14, bold, filled and stroked, with a typeface loaded
     * from assets; Draw calls it twice per frame, so the font is loaded from assets on every one
     * of those calls.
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
     * Game surface: it owns all game state, draws each frame from the render thread, and reads
     * taps on the UI thread.
     */
    public class MyView extends SurfaceView implements SurfaceHolder.Callback {
        /**
         * Seconds left, counted down from 60 by the timer task; it is also the score shown on the
         * result screen and written to the database.
         */
        int tiempoRestante = 60;
        /**
         * Wraps to 0 after reaching 9, so it cycles through 0..8.
         */
        int segundos = 0;
        int puntos = 0;
        /**
         * Seconds elapsed, starting at 1; each tick shortens the time bar by one step.
         */
        int time = 1;
        int salir = 0;
        /**
         * q serves as the shared loop index of the overlap scans in Draw.
         */
        int j, k, idDisparo, q;
        int control = 1;
        /**
         * Incremented on each correct tap.
         */
        int contador = 1;
        /**
         * Index into the sorted vec of the value that must be tapped next; a correct tap moves it
         * on by one.
         */
        int valores = 0;
        /**
         * Lives left; a wrong tap removes one, and the tap that would reach 0 ends the game
         * instead.
         */
        int vidas = 3;
        /**
         * 0 while playing, 1 once the game is over (time out, all six found, or out of lives);
         * Draw switches to the result screen on 1.
         */
        int game = 0;


        /**
         * The six sphere values, sorted after they are handed to the spheres, so vec[0] is the
         * smallest and the first to tap.
         */
        int[] vec = new int[6];
        int[] vec1 = new int[6];
        /**
         * Baseline of the score text on the result screen; onTouchEvent measures both button hit
         * boxes from it, so taps only line up with the buttons after the result screen has been
         * drawn.
         */
        float valorY = 0f;


        /**
         * Sphere index of Draw's per-frame loop, kept as a field and reset to 0 each frame.
         */
        int i = 0;
        /**
         * Number of live spheres the current sphere is about to hit this frame; any hit reverses
         * its own velocity.
         */
        int band = 0;
        private Bitmap fondo;
        private Bitmap bitmap;
        private Bitmap rectangulo = null;
        private Bitmap tablero = null;
        private Bitmap exp1, exp2;
        private Bitmap b1, b2, b3;
        private Bitmap Bvida, Bnivel, Bpuntos, Bestacion, BlEstacion, Bcuadro, Bcuadro2, BtnJugar, BtnSalir, Bpuntos2;
        /**
         * 1 until the first frame has placed the spheres at random non-overlapping positions.
         */
        int primeraVez = 1;
        int globalAparecer = 0;
        int tiempoGeneral = 2;
        private Bitmap fondoFinal;
        int width, height;
        private SoundPool sp; // Necesitamos un objeto sound pool
        int idExplosion;


        Paint pincel1;
        private Circulo[] circulo;     //arreglo con las esferas del nivel

        /**
         * Frees the native memory of the bitmaps before leaving the level. It is called only from
         * the result-screen buttons, after the render loop is stopped, by which point Draw has
         * loaded the scoreboard and result bitmaps.
         */
        public void reciclar() {

            bitmap.recycle();
            rectangulo.recycle();
            fondo.recycle();
            fondoFinal.recycle();
            tablero.recycle();
            Bvida.recycle();
            Bnivel.recycle();
            Bpuntos.recycle();
            Bestacion.recycle();
            BlEstacion.recycle();
            Bcuadro.recycle();
            Bcuadro2.recycle();
            BtnJugar.recycle();
            BtnSalir.recycle();
            exp1.recycle();
            exp2.recycle();
        }

        public MyView(Context context) {   //constructor que inicializa el juego en la superficie SurfaceView
            super(context);
            // Registering the callback makes surfaceCreated start the render thread once the
            // surface exists.
            getHolder().addCallback(this); // implementación de holder
            // crear el hilo

            thread = new MyThread(getHolder(), this);


            // Inicializar display
            Display d = getWindowManager().getDefaultDisplay();
            // Initial size only; surfaceChanged overwrites width and height with the real surface
            // size.
            int display_width = d.getWidth();
            int display_height = d.getHeight();
            width = display_width;
            height = display_height;

            // Inicializar SoundPool
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

            // Leer sonidos en raw
            idExplosion = sp.load(context, R.raw.explosion, 0);


            pincel1 = new Paint();

            // Eight slots are allocated, but every loop in this view uses indexes 0 to 5.
            circulo = new Circulo[8];


            fondo = BitmapFactory.decodeResource(getResources(), R.drawable.invierno); //imagene de fondo

            // The background leaves room at the bottom for the scoreboard, which is 100 px tall on
            // narrow screens and 200 px otherwise.
            if (display_width < 420) {
                fondo = Bitmap.createScaledBitmap(fondo, display_width, display_height - 90, true);// escala de la imagen
            } else {
                fondo = Bitmap.createScaledBitmap(fondo, display_width, display_height - 180, true);// escala de la imagen
            }
            // The result screen uses the already-shortened background stretched back to full
            // screen size.
            fondoFinal = Bitmap.createScaledBitmap(fondo, display_width, display_height, true);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.esfera); // imagen de la esfera
            exp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp2);
            exp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp3); // Imagen Explosion 3
            b1 = BitmapFactory.decodeResource(getResources(), R.mipmap.esfera15);
            b2 = BitmapFactory.decodeResource(getResources(), R.mipmap.esfera50); // Imagen Esphera 50
            b3 = BitmapFactory.decodeResource(getResources(), R.mipmap.esfera75);


            //Valores aleatorios distintos (0 a 24) para las esferas.
            for (int x = 0; x < 6; x++) {
                // Rejection sampling: draw 0..24, count how many slots already hold that value,
                // and accept only when there are none. Example: vec = {7, 13, 0, ...} at x = 2, a
                // draw of 13 gives aux = 1 and is retried, while a draw of 20 gives aux = 0 and
                // stays in vec[2].
                int salir = 0;
                int valorPrueba = 0; //entero  para random
                while (salir == 0) {    //recogemos los valores de vec dentro de valor prueba
                    int aux = 0;
                    valorPrueba = (int) (Math.random() * 25);
                    for (int x1 = 0; x1 < 6; x1++) {
                        if (valorPrueba == vec[x1])
                            aux += 1;
                    }
                    if (aux == 0)
                        salir = 1;
                    // The value is stored on every attempt, but the loop only exits after an
                    // attempt with no match, so the value left in vec[x] is the accepted one.
                    vec[x] = valorPrueba;

                }
            }

            //Se crean las esferas con sus valores
            circulo[0] = new Circulo(bitmap, 10, 10, 5, 5, vec[0]);
            circulo[1] = new Circulo(bitmap, 10, 10, 5, 5, vec[1]);
            circulo[2] = new Circulo(bitmap, 10, 10, 5, 5, vec[2]);
            circulo[3] = new Circulo(bitmap, 10, 10, 5, 5, vec[3]);
            circulo[4] = new Circulo(bitmap, 10, 10, 5, 5, vec[4]);
            circulo[5] = new Circulo(bitmap, 10, 10, 5, 5, vec[5]);



            // Sorting happens after the spheres have taken their values, so the spheres keep their
            // random order while vec becomes the tap order. Example: values {17, 3, 9, 22, 5, 11}
            // give vec = {3, 5, 9, 11, 17, 22}, so 3 must be tapped first.
            Arrays.sort(vec);//forma para ir haciendo un orden con base en los numero aleatrios

            //TIMER PARA 1 SEGUNDO BANDERA DENTRO DE TODOS LOS IF DEL TIME

            TimerTask timerTask = new TimerTask() {
                // Runs on the Timer's own thread once a second, starting immediately. It first
                // handles a resume request and then counts down only while the game is live and
                // not paused.
                @Override
                public void run() {
                    if (pause == 2) {
                        // surfaceCreated is synchronized and restarts the render thread whether
                        // the old one is still alive or already terminated.
                        surfaceCreated(getHolder());
                        pause = 0;
                    }

                    // Because pause == 2 was just cleared, counting resumes in the same tick as
                    // the restart.
                    if (game != 1 && pause != 1) {

                        if (tiempoRestante > 0) {
                            tiempoRestante--;
                        }
                        segundos++;
                        time++;

                        if (segundos > 8) {
                            segundos = 0;
                        }
                        // Reaching zero ends the game; the next frame draws the result screen.
                        if (tiempoRestante == 0) {
                            game = 1;
                        }
                    }

                }
            };
            timer = new Timer();
            // Fixed rate with a period of 1000 ms, so tiempoRestante falls by one per second of
            // active play.
            timer.scheduleAtFixedRate(timerTask, 0, 1000);

        }

        /**
         * Called by the render thread with a locked canvas each frame. On the first frame it
         * places the spheres. While game is 0 it moves, bounces and draws each sphere with the
         * scoreboard. Otherwise it draws the result screen, stops the loop and saves the score.
         */
        public void Draw(Canvas canvas) {

            canvas.drawBitmap(fondo, 0, 0, null);

            setEstiloTexto();

            if (primeraVez == 1) {
                int bandAux, x;
                // Places the spheres one at a time, drawing random positions until the candidate
                // does not overlap any other sphere.
                for (int i = 0; i < 6; i++) {
                    int banderaTotal = 0;
                    int pos_x = 0, pos_y = 0;
                    int heightAux;
                    while (banderaTotal == 0) {
                        bandAux = 0;
                        x = 50;
                        // The random x can be negative, since the sphere width is subtracted after
                        // scaling; the clamp below raises anything at or below 80 to 80.
                        pos_x = (int) (Math.random() * (width) - bitmap.getWidth());

                        // The vertical range leaves out the scoreboard: 100 px on short screens,
                        // 280 px otherwise.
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
                        // Keeps a 50 px margin above the excluded bottom area: a y between height
                        // - heightAux - 50 and width is pulled up to height - heightAux - 50.
                        if (pos_y <= width && pos_y >= height - heightAux - x) {
                            pos_y = height - heightAux - x;
                        }

                        // A candidate within 50 px of the right edge is pulled back to width - 50.
                        if (pos_x <= width && pos_x >= width - x) {
                            pos_x = width - x;
                        }


                        // Overlap test: the candidate's bottom-right corner must not fall inside a
                        // box two sphere sizes wide and tall that starts at the other sphere's
                        // position; spheres not placed yet are still tested at 10,10.
                        for (q = 0; q < 6; q++) {
                            if (q != i) {
                                if (pos_x + (bitmap.getWidth()) >= circulo[q].getPosx() && pos_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()
                                        && pos_y + bitmap.getHeight() >= circulo[q].getPosy() && pos_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()) {
                                    bandAux++;

                                }
                            }

                        }

                        if (bandAux == 0) {
                            banderaTotal = 1;
                            circulo[i].setPosx(pos_x);
                            circulo[i].setPosy(pos_y);
                            // The value is 0 or 1: 0 flips both speed components, and 1 flips only
                            // the horizontal one, so the spheres start in different directions.
                            int aleatorio = (int) (Math.random() * 2);


                            if (aleatorio == 0) {
                                int aux = circulo[i].velocidad_x;
                                aux *= -1;
                                circulo[i].velocidad_x = aux;
                                aux = circulo[i].velocidad_y;
                                aux *= -1;
                                circulo[i].velocidad_y = aux;
                            } else if (aleatorio == 1) {
                                int aux = circulo[i].velocidad_x;
                                aux *= -1;
                                circulo[i].velocidad_x = aux;
                            } else if (aleatorio == 2) {
                                int aux = circulo[i].velocidad_y;
                                aux *= -1;
                                circulo[i].velocidad_y = aux;
                            }
                        }
                    }
                }
                primeraVez = 0;
                // The countdown restarts here, so seconds ticked before the first frame do not
                // count.
                tiempoRestante = 60;
            }

            // Finding all six ends play even if time is left.
            if (puntos == 6) {
                game = 1;
            }

            int pos_x, pos_y;
            int v_x, v_y;

            setEstiloTexto();
            if (game == 0) { //si game es mayor uno salimos
                i = 0;
                while (i < 6) {
                    pos_x = circulo[i].getPosx();//posición actual de la esfera
                    pos_y = circulo[i].getPosy();

                    // Each frame the speed magnitude is reset by screen width, 2 px per frame
                    // below 500 px and 4 otherwise, while its sign (direction) is kept.
                    if (width < 500) {

                        if (circulo[i].getVelocidadx() < 0) {
                            circulo[i].setVelocidadx(-2);
                        } else
                            circulo[i].setVelocidadx(2);
                        if (circulo[i].getVelocidady() < 0)
                            circulo[i].setVelocidady(-2);
                        else
                            circulo[i].setVelocidady(2);
                    } else {

                        if (circulo[i].getVelocidadx() < 0)//saca los valores de la esfera
                            circulo[i].setVelocidadx(-4);
                        else
                            circulo[i].setVelocidadx(4);
                        //variable esfera y la mueve en Y
                        if (circulo[i].getVelocidady() < 0)
                            circulo[i].setVelocidady(-4);
                        else
                            circulo[i].setVelocidady(4);
                    }

                    v_x = circulo[i].getVelocidadx();
                    v_y = circulo[i].getVelocidady();


                    // The image is taken before the explosion state below advances, so this frame
                    // shows the image set in an earlier frame.
                    Bitmap bit = circulo[i].bitmap;// bitmap actual de la esfera

                    band = 0;

// solo las esferas con estado 0 o 1 siguen en juego y pueden chocar entre si

                    if (circulo[i].status == 0 || circulo[i].status == 1) {
                        for (q = 0; q < 6; q++) {
                            if (q != i && circulo[q].status != 2) {
                                // Looks ahead one step: when this sphere's next bottom-right
                                // corner falls into another live sphere's double-size box, the
                                // other sphere turns. Math.round(random * 2) gives 0 for rand <
                                // 0.5, 1 up to 1.5, and 2 above that, so it flips x, y, or both
                                // with odds of 25%, 50% and 25%.
                                if (pos_x + v_x + bitmap.getWidth() >= circulo[q].getPosx() && pos_x + v_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()
                                        && pos_y + v_y + bitmap.getHeight() >= circulo[q].getPosy() && pos_y + v_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()) {

                                    double rand = Math.random() * 2;

                                    if (Math.round(rand) == 0) {
                                        int auxVel = circulo[q].getVelocidadx();
                                        auxVel *= -1;
                                        circulo[q].setVelocidadx(auxVel);

                                    } else if (Math.round(rand) == 1) {
                                        int auxVel = circulo[q].getVelocidady();
                                        auxVel *= -1;
                                        circulo[q].setVelocidady(auxVel);

                                    } else {
                                        int auxVel = circulo[q].getVelocidadx();
                                        auxVel *= -1;
                                        circulo[q].setVelocidadx(auxVel);
                                        auxVel = circulo[q].getVelocidady();
                                        auxVel *= -1;
                                        circulo[q].setVelocidady(auxVel);
                                    }
                                    band++;
                                }
                            }
                        }

                        // Any collision this frame sends the current sphere straight back the way
                        // it came.
                        if (band >= 1) {

                            v_x *= -1;
                            v_y *= -1;
                        }

                        // Positions are sphere centers, so the walls are tested half a sphere
                        // width out; the floor stops above the scoreboard, 100 px up when width <
                        // 420 and 200 px otherwise.
                        if (pos_x + v_x + bitmap.getWidth() / 2 > width || pos_x + v_x - bitmap.getWidth() / 2 < 0)
                            v_x *= -1;
                        if (width < 420) {
                            if (pos_y + v_y + bitmap.getHeight() / 2 > height - 100 || pos_y + v_y - bitmap.getHeight() / 2 < 0) {
                                v_y *= -1;
                            }
                        } else {
                            if (pos_y + v_y + bitmap.getHeight() / 2 > height - 200 || pos_y + v_y - bitmap.getHeight() / 2 < 0) {
                                v_y *= -1;
                            }
                        }
                    }

                    // Tapped spheres (status 2) no longer move.
                    if (circulo[i].status != 2) {

                        pos_x += v_x;
                        pos_y += v_y;
                    }

                    //estados de la explosión de las esferas
                    if (circulo[i].getExplosion() == 1) {
                        circulo[i].bitmap = exp1;
                        circulo[i].setExplosion(2);
                    } else if (circulo[i].getExplosion() == 2) {
                        circulo[i].bitmap = exp2;
                        circulo[i].setExplosion(4);
                    } else if (circulo[i].getExplosion() == 4) {
                        pos_x = -100;
                        pos_y = -100;
// destruye la esfera cuando llega a 4 la posición -100, -100
                    }


                //si el ancho de la pantalla es menor o igual a 420
                pincel1.setARGB(252, 252, 201, 78);

                // The scoreboard is redrawn inside the per-sphere loop, once before each sphere,
                // using the small layout for screens up to 420 px wide.
                if (width <= 420) {
                    // Scoreboard images are decoded and scaled once, on the first frame that
                    // reaches here; tablero != null marks them as loaded.
                    if (tablero == null) {
                        tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
                        rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
                        Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
                        Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel1);
                        Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
                        Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
                        Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_invierno);
                        BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.invierno_lvl);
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

                    //Contador de tiempo
                    estiloTexto.setTextSize(14);

                    canvas.drawBitmap(tablero, 0, height - 100, null);
                    // auxAncho is the full bar length and auxAncho2 the integer shrink per second
                    // (one 56th of it). Example: width 400 and a 30 px icon give auxAncho = 180 -
                    // 33 = 147 and a step of 2, so at time 10 the bar's right edge sits at 180 -
                    // 20 = 160.
                    int auxAncho = (width / 2 - 20) - (Bpuntos.getWidth() + 3);
                    int auxAncho2 = auxAncho / 56;
                    canvas.drawBitmap(rectangulo, 20, height - 60, null);
                    canvas.drawRect(Bpuntos.getWidth() + 3, height - 34, (width / 2) - 20
                            - (time * auxAncho2), height - 60, pincel1);

                    canvas.drawBitmap(Bpuntos, 10, height - 62, null);
                    //Vida
                    canvas.drawBitmap(Bvida, width - 45, height - 62, null);
                    //Nivel #
                    canvas.drawBitmap(Bnivel, width / 2 - 20, height - 85, null);
                    canvas.drawBitmap(Bestacion, width / 2 - 20, height - 68, null);
                    canvas.drawBitmap(BlEstacion, width / 2 - 22, height - 16, null);

                    estiloTexto.setARGB(252, 252, 201, 78);
                    canvas.drawText(puntos + " / 6", (width - 45) - 50, height - 42, estiloTexto);
                    estiloTexto.setColor(Color.WHITE);
                    estiloTexto.setTextSize(12);
                    canvas.drawText("" + vidas, (width - 45) + Bvida.getWidth() / 2 - 3, height - 42, estiloTexto);
                    estiloTexto.setColor(Color.BLACK);
                    estiloTexto.setTextSize(14);
                    // A zero is put in front of the seconds, so 45 shows as "045" and 5 as "05".
                    canvas.drawText("0" + tiempoRestante, 60, height - 42, estiloTexto);



                        estiloTexto.setColor(Color.WHITE);
                        // The sphere image is centered on its position, and its value is drawn on
                        // top in white.
                        canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);
                        estiloTexto.setTextSize(14);
                        canvas.drawText("" + circulo[i].valor, (bitmap.getWidth() / 8) + pos_x - 10, (bitmap.getHeight() / 8) + pos_y + 3, estiloTexto);

                    } else {
                        //Si el ancho de la pantalla es mayor a 420
                        //gráficas de las tablas
                        if (tablero == null) {
                            tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
                            rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
                            Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
                            Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel1);
                            Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
                            Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
                            Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_invierno);
                            BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.invierno_lvl);
                            BtnJugar = BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo);
                            BtnSalir = BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir);

                            // Large layout: the board is 200 px tall and the icons are 80 px.
                            tablero = Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 200, true);
                            rectangulo = Bitmap.createScaledBitmap(rectangulo, canvas.getWidth() - 40, 50, true);
                            Bvida = Bitmap.createScaledBitmap(Bvida, 80, 80, true);
                            Bpuntos = Bitmap.createScaledBitmap(Bpuntos, 80, 80, true);
                            Bpuntos2 = Bitmap.createScaledBitmap(Bpuntos2, 80, 80, true);
                            Bnivel = Bitmap.createScaledBitmap(Bnivel, 60, 20, true);
                            Bestacion = Bitmap.createScaledBitmap(Bestacion, 100, 100, true);
                            BlEstacion = Bitmap.createScaledBitmap(BlEstacion, 70, 16, true);
                            BtnJugar = Bitmap.createScaledBitmap(BtnJugar, 80, 80, true);
                            BtnSalir = Bitmap.createScaledBitmap(BtnSalir, 80, 80, true);
                        }


                        canvas.drawBitmap(tablero, 0, height - 200, null);
                        canvas.drawBitmap(rectangulo, 20, height - 100, null);
                        // Same bar rule with wider margins. Example: width 1080 and an 80 px icon
                        // give auxAncho = 500 - 85 = 415 and a step of 7, so at time 30 the right
                        // edge is at 500 - 210 = 290.
                        int auxAncho = (width / 2 - 40) - (Bpuntos.getWidth() + 7 - 2);
                        int auxAncho2 = auxAncho / 56;
                        canvas.drawRect(Bpuntos.getWidth() + 7 - 2, height - 100, (width / 2) - 40 - (time * auxAncho2), height - 50, pincel1);

                        //Canvas, bitmap, posiciónx, posiciónY
                        canvas.drawBitmap(Bpuntos, 12, height - 115, null);        //gráfica de puntos
                        //Tiempo
                        estiloTexto.setColor(Color.BLACK);
                        canvas.drawText("0" + tiempoRestante, 100, height - 60, estiloTexto);
                        //Vida
                        canvas.drawBitmap(Bvida, width - 90, height - 115, null);
                        //Nivel #
                        canvas.drawBitmap(Bnivel, width / 2 - 20, height - 160, null);
                        canvas.drawBitmap(Bestacion, width / 2 - 40, height - 130, null);
                        canvas.drawBitmap(BlEstacion, width / 2 - 25, height - 25, null);

                        estiloTexto.setARGB(252, 252, 201, 78);
                        estiloTexto.setTextSize(22);
                        canvas.drawText("" + vidas, (width - 90) + Bvida.getWidth() / 2 - 6, height - 60, estiloTexto);
                        estiloTexto.setTextSize(26);
                        if (width < 500)
                            canvas.drawText(puntos + " / 6", (width - 90) - 70, height - 60, estiloTexto);
                        else
                            canvas.drawText(puntos + " / 6", (width - 90) - 90, height - 60, estiloTexto);
                        estiloTexto.setColor(Color.WHITE);
                        canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);
                        estiloTexto.setTextSize(26);
                        canvas.drawText("" + circulo[i].valor, (bitmap.getWidth() / 8) + pos_x - 20, (bitmap.getHeight() / 8) + pos_y + 5, estiloTexto);

                    }


                    // The bounced speed and the new position are written back, so the next frame
                    // and the tap test use them.
                    circulo[i].setVelocidadx(v_x);//se setean las nuevas posiciones entre esferas
                    circulo[i].setVelocidady(v_y);

                    circulo[i].setPosx(pos_x);
                    circulo[i].setPosy(pos_y);

                    // The size is left at 30 here, but setEstiloTexto at the start of the next
                    // frame resets it to 14.
                    estiloTexto.setTextSize(30);
                    i++;
                }
            } else {

                // Result screen, drawn once the game is over.
                canvas.drawBitmap(fondoFinal, 0, 0, null);
                // The result panels are decoded once, unscaled by density, then sized to half the
                // canvas height plus 30 wide and half the canvas width plus 60 (small screens) or
                // plus 120 tall.
                if (Bcuadro == null) {
                    // controlamos la escala de la imagen
                    BitmapFactory.Options opt = new BitmapFactory.Options(); //usamos la clase option solo para BFO
                    opt.inScaled = false;   //codigo para el problema del pixeleo de las imagenes decodificadas
                    Bcuadro = BitmapFactory.decodeResource(getResources(), R.drawable.ganaste_fondo, opt);
                    Bcuadro2 = BitmapFactory.decodeResource(getResources(), R.drawable.perdiste_fondo, opt);

                    if (width <= 420) {
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight()) / 2 + 30, (canvas.getWidth()) / 2 + 60, true);
                        Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight()) / 2 + 30, (canvas.getWidth()) / 2 + 60, true);
                    } else {
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight()) / 2 + 30, (canvas.getWidth()) / 2 + 120, true);
                        Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight()) / 2 + 30, (canvas.getWidth()) / 2 + 120, true);
                    }

                }


                // Centers the panel; y below puts the headline two text-line heights under its top
                // edge.
                int alturaCuadro = (height - Bcuadro.getHeight()) / 2;  //posición del cuadro de resultado
                int der = (width - Bcuadro.getWidth()) / 2;


                estiloTexto.setARGB(255, 255, 255, 255);

                // El tamaño del texto varia


                if (width < 500) {
                    estiloTexto.setTextSize(18);
                } else {
                    estiloTexto.setTextSize(50);
                }
                final float y = alturaCuadro + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())) + (estiloTexto.descent() + Math.abs(estiloTexto.ascent()));

                //resultado según vidas, aciertos y tiempo restante
                if (vidas == 0) {
                    // Zeroing the time makes the score 0, so the left button reads "Salir" and
                    // leads to the map.
                    tiempoRestante = 0;
                    canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 4) / 2, y, estiloTexto);

                } else if (puntos >= 6 && tiempoRestante >= 30) {
                    canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
                    canvas.drawText("!! GANASTE !!", (width / 2) - (estiloTexto.getTextSize() * 7) / 2, y, estiloTexto);
                    canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + y + estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + y, null);
                    canvas.drawBitmap(Bpuntos, (width / 2) + Bpuntos.getWidth(), estiloTexto.descent() + y + estiloTexto.descent(), null);
                } else if (puntos >= 6 && tiempoRestante >= 20 && tiempoRestante < 30) {
                    canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
                    canvas.drawText("!! GANASTE !!", (width / 2) - (estiloTexto.getTextSize() * 7) / 2, y, estiloTexto);
                    canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth()) * 2, estiloTexto.descent() + y + estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos, (width / 2) - Bpuntos.getWidth() / 2, estiloTexto.descent() + y, null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) + Bpuntos.getWidth(), estiloTexto.descent() + y + estiloTexto.descent(), null);
                } else if (puntos >= 6 && tiempoRestante >= 10 && tiempoRestante < 20) {
                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                    canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5) / 2, y, estiloTexto);
                    canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth()) * 2, estiloTexto.descent() + y, null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) - Bpuntos.getWidth() / 2, estiloTexto.descent() + y, null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) + Bpuntos.getWidth(), estiloTexto.descent() + y, null);
                } else if (puntos >= 6 && tiempoRestante < 10) {
                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                    canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5) / 2, y, estiloTexto);
                    canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth()) * 2, estiloTexto.descent() + y, null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) - Bpuntos.getWidth() / 2, estiloTexto.descent() + y, null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) + Bpuntos.getWidth(), estiloTexto.descent() + y, null);
                } else {
                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                    canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5) / 2, y, estiloTexto);
                    canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth()) * 2, estiloTexto.descent() + y, null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) - Bpuntos.getWidth() / 2, estiloTexto.descent() + y, null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) + Bpuntos.getWidth(), estiloTexto.descent() + y, null);
                    // Time ran out, or the last life was lost with vidas still at 1; either way
                    // the score is zeroed.
                    tiempoRestante = 0;
                }

                // Baseline of the score line, kept in a field because onTouchEvent measures the
                // button hit boxes from it.
                valorY = estiloTexto.descent() + y + Bpuntos.getHeight() + 4 * estiloTexto.descent();
                final float valorY2 = estiloTexto.descent() + y + Bpuntos.getHeight() + 5 * estiloTexto.descent();
                float valorY3 = estiloTexto.descent() + y + Bpuntos.getHeight() + (8 * estiloTexto.descent()) + BtnSalir.getHeight();

                if (width < 500) {
                    estiloTexto.setTextSize(12);
                } else {
                    estiloTexto.setTextSize(30);
                }


                estiloTexto.setARGB(255, 255, 255, 255);
                // Score shown as remaining seconds with a leading zero, e.g. 42 gives "042 PTS".
                canvas.drawText("0" + tiempoRestante + " PTS", (width / 2) - (estiloTexto.getTextSize() * 4) / 2, valorY, estiloTexto);
                estiloTexto.setARGB(254, 254, 186, 15);
                canvas.drawBitmap(BtnSalir, (width / 2) - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2), valorY + (2 * estiloTexto.descent() + Math.abs(estiloTexto.ascent())), null);

                // The same condition chooses the left button's target in onTouchEvent: the next
                // level while lives and time remain, otherwise the map.
                if (vidas != 0 && tiempoRestante != 0) {
                    canvas.drawText("Nivel 2", (width / 2) - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2) + (BtnSalir.getWidth() / 2) - (estiloTexto.getTextSize() * 4) / 2, valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())), estiloTexto);
                } else {

                    canvas.drawText("Salir", (width / 2) - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2) + (BtnSalir.getWidth() / 2) - (estiloTexto.getTextSize() * 3) / 2, valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())), estiloTexto);
                }
                canvas.drawBitmap(BtnJugar, (width / 2) + (BtnJugar.getWidth() / 2), valorY + (2 * estiloTexto.descent() + Math.abs(estiloTexto.ascent())), null);
                canvas.drawText("Repetir", ((width / 2) + (BtnJugar.getWidth() / 2) + ((BtnSalir.getWidth() / 2) - (estiloTexto.getTextSize() * 4) / 2)), valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())), estiloTexto);

                // The render loop ends after this frame is posted, so the result frame and the
                // score write below are done once unless the thread is restarted on resume.
                thread.setRunning(false);
                // Keeps the best result for world 1, level 1: it reads the stored score and, only
                // when the new remaining time is higher, replaces the row. With no row the stored
                // value counts as 0, so a zero score is never written. Example: stored 25 and new
                // 40 deletes the row and inserts 40.
                PuntuacionesSQLiteHelper bd = new PuntuacionesSQLiteHelper(NivelPruebaCuadro.this, "fundecerebro", null, 1);
                SQLiteDatabase registro2 = bd.getWritableDatabase();
                ContentValues ejecutar2 = new ContentValues();
                Cursor fila3 = registro2.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 1 and nivel = 1", null);
                int puntuacion = 0;
                if (fila3.moveToNext()) {
                    puntuacion = fila3.getInt(2);
                }

                if (puntuacion < tiempoRestante) {
                    registro2.execSQL("Delete from mundo where mundo = 1 and nivel = 1");
                    ejecutar2.put("mundo", "1");
                    ejecutar2.put("nivel", "1");
                    ejecutar2.put("puntuacion", "" + tiempoRestante);
                    registro2.insert("mundo", null, ejecutar2);
                }
                registro2.close();
            }


        }


        public void playSound(int sound_id) {

            // Full volume on both channels, priority 1, no loop, normal speed.
            sp.play(sound_id, 1, 1, 1, 0, 1);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int x, y;

            x = (int) ev.getX();
            y = (int) ev.getY();

            if (ev.getAction() == MotionEvent.ACTION_DOWN)//accion que se disponibiliza cuando hay un evento
            {
                if (game == 0)
                    for (int i = 0; i < 6 && puntos < 6; i++) {

                        int pos_x = circulo[i].getPosx();
                        int pos_y = circulo[i].getPosy();
                        //posx y posy de cada uno de los objetos que están siendo detectados

                        Bitmap bitmap = circulo[i].bitmap;
                        //el área de toque usa el tamaño de la esfera base
                        if (x > pos_x - MyView.this.bitmap.getWidth() / 2 && x < pos_x + MyView.this.bitmap.getWidth() / 2
                                && y > pos_y - MyView.this.bitmap.getHeight() / 2 && y < pos_y + MyView.this.bitmap.getHeight() / 2) {
                            // Correct sphere: it moves on to the next expected value, starts the
                            // explosion at step 1, marks the sphere removed so it stops moving and
                            // colliding, and clears its value.
                            if (circulo[i].valor == vec[valores]) {  //se suman contadores y se ejecutan las animaciones de las esferas.
                                playSound(idExplosion); // reproducir sonido
                                valores++;
                                puntos++;
                                contador++;
                                circulo[i].setExplosion(1);
                                circulo[i].bitmap = exp1;
                                circulo[i].status = 2;   // esfera eliminada
                                circulo[i].valor = 0;
                                return true;
                            }
                            // Wrong sphere: plays a sound and vibrates for 300 ms. When only one
                            // life is left the game ends without taking it, so vidas stays at 1
                            // and the result falls through to the final "PERDISTE" case, which
                            // zeroes the time.
                            if (circulo[i].valor != vec[valores]) {
                                MediaPlayer mp1 = MediaPlayer.create(NivelPruebaCuadro.this, R.raw.wrong);
                                mp1.start();
                                v.vibrate(300);
                                if ((vidas - 1) <= 0) {
                                    game = 1;
                                } else {
                                    vidas--;
                                }
                                return true;
                            }

                        }

                    }
                else {
                    /* Vamos a evaluar si la acción se realizó sobre el botón "salir" */
                    if (x >= (width / 2) - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2) &&
                            x <= (width / 2) - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2) + BtnSalir.getWidth() &&
                            y >= valorY && y <= valorY + BtnSalir.getWidth()) {
                        // The hit box starts at valorY and is as tall as the button is wide; the
                        // thread is stopped and the bitmaps freed before this activity finishes
                        // and the next one starts.
                        thread.setRunning(false);
                        reciclar();
                        finish();
                        Intent ini;
                        // Mirrors the label chosen in Draw: the next level through SplashActivity
                        // with world "1", level "2", or the map otherwise.
                        if (vidas != 0 && tiempoRestante != 0) { //si vidas y tiempoRestante son distintas de 0
                            ini = new Intent(NivelPruebaCuadro.this, SplashActivity.class);
                            ini.putExtra("mundo", "1");
                            ini.putExtra("nivel", "2");
                        } else {
                            ini = new Intent(NivelPruebaCuadro.this, Mapas.class);

                        }
                        startActivity(ini);
                        return true;
                    }

                    /* Vamos a evaluar si la acción se realizó sobre el botón "repetir" */
                    if (x >= (width / 2) + (BtnJugar.getWidth() / 2) &&
                            x <= ((width / 2) + (BtnJugar.getWidth() / 2) + BtnJugar.getWidth()) &&
                            y >= valorY && y <= valorY + BtnJugar.getWidth()) {
                        thread.setRunning(false);
                        reciclar();
                        finish();
                        // Repeat is done by finishing this activity and starting a fresh instance,
                        // which builds new spheres, a new timer and a new thread.
                        Intent ini = new Intent(NivelPruebaCuadro.this, NivelPruebaCuadro.class);
                        startActivity(ini);
                        return true;
                    }


                }
            }
            return false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The parameters hide the fields, so this. is needed; Draw's layout uses these values
            // from the next frame on.
            this.width = width;
            this.height = height;

        }

        @Override
        public synchronized void surfaceCreated(SurfaceHolder holder) {
            if (thread.getState() == Thread.State.TERMINATED) {
                thread = new MyThread(getHolder(), this);
            }
            thread.setRunning(true);
            if (thread.getState() == Thread.State.NEW)
                thread.start();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Waits until the render thread has left its loop, so it does not lock a canvas after
            // the surface is gone; an interrupt just retries the join.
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
         * Render loop that locks the canvas, lets the view draw, then posts the frame.
         */
        public class MyThread extends Thread {
            private SurfaceHolder holder;
            private MyView view;
            /**
             * Loop flag, set from the UI and timer threads; the loop checks it once per frame.
             */
            private boolean run;
            private long t_start;

            public MyThread(SurfaceHolder holder, MyView view) {
                this.view = view;
                this.holder = holder;
            }

            public void setRunning(boolean run) {
                this.run = run;
            }

            @Override
            public void run() {
                Canvas canvas;

                // Each pass draws one frame, then busy-waits until 32 ms have passed since the
                // frame began, capping drawing at about 31 frames per second.
                while (run) {
                    canvas = null;
                    try {

                        t_start = System.currentTimeMillis();
                        // lockCanvas can return null when the surface is not ready, in which case
                        // nothing is drawn this pass.
                        canvas = holder.lockCanvas();//return a canvas to draw

                        synchronized (holder) {
                            if (canvas != null)
                                view.Draw(canvas); //dibujar en la variable


                        }
                        while (System.currentTimeMillis() - t_start < 32) ;

                    } finally {
                        // Posting in finally makes sure a locked canvas is released even if Draw
                        // throws.
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);//libera el canvas y pone el resultado del canvas
                        }
                    }

                }
            }

        }
    }
}
