/*
 * Runs one timed level: six numbered spheres bounce inside a SurfaceView, and the player must tap
 * them in ascending order of their numbers before a 60-second countdown ends. A java.util.Timer
 * ticks once per second and owns the countdown, while a render thread redraws about every 32 ms,
 * moves the spheres and handles collisions. The touch handler changes the shared game counters
 * that both of them read. The `pause` field links the activity lifecycle, the back-key dialogs and
 * the timer: 1 freezes the countdown, and 2 asks the next timer tick to restart the render thread.
 * When the level ends, one frame draws the result screen and stores the best score in SQLite, and
 * the screen's button opens the next level or restarts this one.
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

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class NivelPrueba extends Activity {
    /**
     * Render thread of the view; it is replaced with a new instance in surfaceCreated once the old
     * one has terminated, so always read it through this field.
     */
    private MyView.MyThread thread;
    private Timer timer;
    private Paint estiloTexto = new Paint();
    private Paint estiloTexto2 = new Paint();
    /**
     * 0 means running, 1 means paused (the countdown is frozen), and 2 means a resume was
     * requested, which the timer task acts on by restarting the render thread and setting this
     * back to 0.
     */
    private int pause = 0;
    int juegoCompleto = 0;
    int dialogoPendiente = 0;
    /**
     * Static so the touch handler can vibrate on a wrong tap; set in onCreate after the view has
     * been built.
     */
    public static Vibrator v;
    long[] pattern = {0, 200, 500};
    boolean primeraEjecucion = true;


    /**
     * The view constructor creates the render thread and starts the timer, so `thread` and `timer`
     * exist from here on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new MyView(this));
        v = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume nothing is needed, because surfaceCreated starts the thread. Later
        // resumes set 2 so the timer task restarts drawing within about one second.
        if( primeraEjecucion == false){
            pause = 2;
        }

    }

    /**
     * Stops drawing and freezes the countdown. primeraEjecucion becomes false so the next onResume
     * requests a restart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        primeraEjecucion = false;
        thread.setRunning(false);
        pause = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-per-second task. Without this, the task would keep counting on a finished
        // activity.
        timer.cancel();
    }


    @Override
    public void onBackPressed() {            // boton salir fisico , el AlertDialog evita que se cierre la aplicacion
        // Drawing and the countdown are frozen while the dialog is open. They resume only through
        // the "no" button, which sets pause to 2.
        thread.setRunning(false);
        pause = 1;

        // The later setIcon call replaces the icon set earlier in the chain.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomActionBarTheme))
                .setCancelable(false)
                .setIcon(R.drawable.funde_cerebro_logo)
                .setTitle("PAUSE")
                .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        NivelPrueba.this.finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Lets the timer task restart the render thread on its next tick.
                        pause = 2;
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }


    /**
     * Handles the back key here and returns true, so the same pause dialog appears. Every other
     * key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {       // boton salir de la aplicacion
        boolean consumido = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            thread.setRunning(false);
            pause = 1;
            // The dialog cannot be cancelled and its key listener consumes every key, so only the
            // yes/no buttons close it.
            AlertDialog alertdialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomActionBarTheme))
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setTitle("PAUSE")
                    .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            NivelPrueba.this.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pause = 2;
                        }
                    })
                    .setIcon(R.drawable.funde_cerebro_logo)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // el dialogo consume todas las teclas
                            return true;
                        }
                    }).show();
        } else {
            consumido = super.onKeyDown(keyCode, event);
        }
        return consumido;
    }


    /**
     * Called twice on every frame by Draw; each call loads the font from assets again and resets
     * the base colour, size and style before Draw sets its own size and colour.
     */
    private void setEstiloTexto() {     // estilo de las letras para la aplicacion
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/KOMIKAX.ttf");
        estiloTexto.setColor(Color.WHITE);
        estiloTexto.setTextSize(14f);
        estiloTexto.setFakeBoldText(true);
        estiloTexto.setTypeface(tf);
        estiloTexto.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    /**
     * Holds all game state and does the per-frame logic. Draw runs on the render thread, the
     * countdown task on the Timer thread, and onTouchEvent on the UI thread, and all three read
     * and write these plain int fields.
     */
    public class MyView extends SurfaceView implements SurfaceHolder.Callback {
        Paint pincel1;
        private Circulo circulo[];
        private Bitmap bitmap, fondo, fondoFinal, exp2, exp1, b1, b2, b3;
        /**
         * Counts down from 60 to 0 once per second. It is also the level's score: it is printed as
         * points and saved to the database at the end.
         */
        int tiempoRestante = 60;
        int segundos = 0;
        int puntos = 0;
        /**
         * Seconds elapsed; Draw uses it to shrink the time bar by a fixed step per second.
         */
        int time = 1;
        int salir = 0;
        int control = 1;
        int contador = 1;
        /**
         * Index into the sorted `vec` of the next value the player must tap. It rises together
         * with puntos, so it stays below 6 while taps are judged.
         */
        int valores = 0;
        /**
         * Lives. A wrong tap on the last life ends the game without lowering this counter.
         */
        int vidas = 3;
        /**
         * 0 while playing and 1 once the level is over, by timeout, six hits or running out of
         * lives.
         */
        int game = 0;
        /**
         * The six sphere values, sorted ascending after the spheres are built, so vec[valores] is
         * the next correct value.
         */
        int vec[] = new int[6];
        int vec1[] = new int[6];
        /**
         * Y position of the points line on the end screen. onTouchEvent uses it to place the
         * button hit box where Draw drew the button.
         */
        float valorY = 0.0f;
        int i = 0;
        /**
         * Number of other spheres the current sphere would overlap after its next step. Any hit
         * reverses both of its speed components.
         */
        int band = 0;

        private Bitmap rectangulo = null;
        private Bitmap tablero = null;
        private Bitmap Bvida;
        private Bitmap Bnivel;
        private Bitmap Bpuntos;
        private Bitmap Bpuntos2;
        private Bitmap Bestacion;
        private Bitmap BlEstacion;
        private Bitmap Bcuadro;
        private Bitmap Bcuadro2;
        private Bitmap BtnSalir;
        private Bitmap BtnJugar;
        /**
         * 1 until the first frame has placed the spheres at random positions; the placement needs
         * the canvas size, so it happens in Draw rather than here.
         */
        int primeraVez = 1;
        int width;
        int height;
        int globalAparecer = 0;
        int q, j, k;
        int tiempoGeneral = 2;
        private SoundPool sp;
        int idExplosion, idDisparo;


        /**
         * Loads the resources, picks six distinct values for the spheres and starts the one-second
         * timer. It also creates the render thread, which surfaceCreated starts later.
         */
        public MyView(Context context) {
            super(context);
            getHolder().addCallback(this);
            thread = new MyThread(getHolder(), this);

            Display display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();


            // At most one stream plays at a time, so a new explosion sound can cut off the
            // previous one.
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            idExplosion = sp.load(context, R.raw.explosion, 0);

            pincel1 = new Paint();
            circulo = new Circulo[8];
            fondo = BitmapFactory.decodeResource(getResources(), R.drawable.invierno);
            // Narrow screens keep 90 px for the bottom board and wider ones 180 px, so the
            // background fills only the playfield.
            if (width < 420) {
                fondo = Bitmap.createScaledBitmap(fondo, width, height - 90, true);
            } else {
                fondo = Bitmap.createScaledBitmap(fondo, width, height - 180, true);
            }
            // The end screen uses the playfield background stretched to the full screen height.
            fondoFinal = Bitmap.createScaledBitmap(fondo, width, height, true);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.esfera);
            exp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp2);
            exp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp3);
            b1 = BitmapFactory.decodeResource(getResources(), R.mipmap.esfera15);
            b2 = BitmapFactory.decodeResource(getResources(), R.mipmap.esfera50);
            b3 = BitmapFactory.decodeResource(getResources(), R.mipmap.esfera75);

            // valores aleatorios de 0 a 24 para cada esfera, sin repetir
            for (int x = 0; x < 6; x++) {
                int aux;
                int salir = 0;
                // Draws candidates from 0 to 24 until one differs from all six slots, so the six
                // values are always distinct. Each try is written to vec[x] whether or not it is
                // accepted, so a rejected try in that slot also blocks the same value on the next
                // try.
                while (salir == 0) {
                    aux = 0;
                    int valorPrueba = (int) (Math.random() * 25);
                    for (int x1 = 0; x1 < 6; x1++) {
                        if (valorPrueba == vec[x1]) {
                            aux++;
                        }
                    }
                    if (aux == 0) {
                        salir = 1;
                    }

                    vec[x] = valorPrueba;
                }
            }
            // Each sphere keeps its own value in the order it was drawn. Only `vec` is sorted
            // next, so the value on screen and the tap order do not depend on array position.
            circulo[0] = new Circulo(bitmap, 10, 10, 5, 5, vec[0]);
            circulo[1] = new Circulo(bitmap, 10, 10, 5, 5, vec[1]);
            circulo[2] = new Circulo(bitmap, 10, 10, 5, 5, vec[2]);
            circulo[3] = new Circulo(bitmap, 10, 10, 5, 5, vec[3]);
            circulo[4] = new Circulo(bitmap, 10, 10, 5, 5, vec[4]);
            circulo[5] = new Circulo(bitmap, 10, 10, 5, 5, vec[5]);

            // Example: values 17, 3, 22, 9, 0, 14 become 0, 3, 9, 14, 17, 22, and the player must
            // tap 0 first and 22 last.
            Arrays.sort(vec);

            // Runs once a second on the Timer thread. It handles a pending resume, then advances
            // the clocks unless the game is over or paused.
            TimerTask tarea = new TimerTask() {
                @Override
                public void run() {

                    // Calling surfaceCreated from here restarts the render thread after a pause or
                    // a dismissed dialog. This tick still counts down because pause has just
                    // become 0.
                    if (pause == 2) {
                        surfaceCreated(getHolder());
                        pause = 0;
                    }
                    if (game != 1 && pause != 1) {
                        if (tiempoRestante > 0)
                            tiempoRestante--;
                        segundos++;

                        time++;
                        // segundos cycles 0 to 8 and then back to 0.
                        if (segundos > 8) {
                            segundos = 0;
                        }
                        // Reaching zero ends the level as a timeout. Draw then shows the result
                        // screen with the points at 0.
                        if (tiempoRestante == 0) {
                            game = 1;

                        }

                    }
                }
            };

            timer = new Timer();
            // The first tick runs at once and takes the countdown to 59. The first frame of Draw
            // sets it back to 60.
            timer.scheduleAtFixedRate(tarea, 0, 1000);
        }

        /**
         * Frees the bitmaps before the activity finishes. It expects the HUD bitmaps to have been
         * created by at least one playing frame.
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
         * Draws one frame and advances the simulation. On the first call it places the spheres.
         * While game is 0 it moves, bounces and draws each sphere and the HUD. Once game is 1 it
         * draws the result screen, stops the render loop and saves the best score.
         */
        public void Draw(Canvas canvas) {
            canvas.drawBitmap(fondo, 0, 0, null);

            setEstiloTexto();
            // Each sphere keeps drawing random positions until it is not near any other sphere.
            // The check compares the bottom-right corner of the candidate with a box two sprite
            // sizes wide that starts at the other sphere's current position.
            if (primeraVez == 1) {
                for (int i = 0; i < 6; i++) {
                    int banderaTotal = 0;
                    int heightAux;
                    while (banderaTotal == 0) {
                        int bandAux = 0;
                        // Starts from a random x up to the screen width minus one sprite width,
                        // then clamps it. Screens up to 420 px tall keep 100 px clear at the
                        // bottom, and taller ones keep 280 px.
                        int pos_x = (int) ((Math.random() * width) - bitmap.getWidth());
                        int pos_y;
                        if (height <= 420) {
                            pos_y = (int) ((Math.random() * (height - 100)));
                            heightAux = 100;
                        } else {
                            pos_y = (int) ((Math.random() * (height - 280)));
                            heightAux = 280;
                        }

                        // Keeps spheres at least 80 px from the left and top edges.
                        if (pos_x <= 80) {
                            pos_x = 80;
                        }
                        if (pos_y <= 80) {
                            pos_y = 80;
                        }

                        // Pushes a y that falls inside the bottom band (board height plus 50) up
                        // to the top of that band. The x value is likewise held at most 50 px from
                        // the right edge.
                        if (pos_y <= width && pos_y >= height - heightAux - 50) {
                            pos_y = height - heightAux - 50;
                        }

                        if (pos_x <= width && pos_x >= width - 50) {
                            pos_x = width - 50;
                        }

                        // Uses the field q as the loop index, which is shared with the collision
                        // loop further down.
                        for (q = 0; q < 6; q++) {
                            if (q != i) {
                                if (pos_x + bitmap.getWidth() >= circulo[q].getPosx() && pos_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth())
                                    if (pos_y + bitmap.getHeight() >= circulo[q].getPosy() && pos_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight())
                                        bandAux++;
                            }
                        }
                        if (bandAux == 0) {
                            banderaTotal = 1;
                            circulo[i].setPosx(pos_x);
                            circulo[i].setPosy(pos_y);
                            // The result is 0 or 1: 0 flips both speed components and 1 flips only
                            // x, so each sphere starts in a random diagonal.
                            int aleatorio = (int) (Math.random() * 2);
                            if (aleatorio == 0) {
                                circulo[i].velocidad_x = (circulo[i].velocidad_x * -1);
                                circulo[i].velocidad_y = (circulo[i].velocidad_y * -1);
                            } else if (aleatorio == 1) {
                                circulo[i].velocidad_x = (circulo[i].velocidad_x * -1);
                            } else if (aleatorio == 2) {
                                circulo[i].velocidad_y = (circulo[i].velocidad_y * -1);
                            }
                        }

                    }
                }
                // Resets the countdown to a full 60, undoing ticks that ran before the first
                // frame.
                primeraVez = 0;
                tiempoRestante = 60;
            }
            // Six hits end the level as a win candidate. The time left then decides the rating on
            // the end screen.
            if (puntos == 6) {

                game = 1;
            }

            setEstiloTexto();
            if (game == 0) {

                Bitmap bit;
                // Every pass moves and draws one sphere and also redraws the whole bottom HUD, so
                // the HUD is drawn six times per frame under the spheres.
                for (i = 0; i < 6; i++) {


                    int v_x, v_y;
                    int pos_x = circulo[i].getPosx();
                    int pos_y = circulo[i].getPosy();

                    // Resets the speed magnitude every frame while keeping its sign: 2 px per
                    // frame below 500 px width and 4 px otherwise. This keeps the random flips
                    // below from changing the speed.
                    if (width < 500) {
                        if (circulo[i].getVelocidadx() < 0)
                            circulo[i].setVelocidadx(-2);
                        else
                            circulo[i].setVelocidadx(2);

                        if (circulo[i].getVelocidady() < 0)
                            circulo[i].setVelocidady(-2);
                        else
                            circulo[i].setVelocidady(2);

                    } else {
                        if (circulo[i].getVelocidadx() < 0)
                            circulo[i].setVelocidadx(-4);
                        else
                            circulo[i].setVelocidadx(4);

                        if (circulo[i].getVelocidady() < 0)
                            circulo[i].setVelocidady(-4);
                        else
                            circulo[i].setVelocidady(4);
                    }

                    v_x = circulo[i].getVelocidadx();
                    v_y = circulo[i].getVelocidady();


                    bit = circulo[i].bitmap;
                    band = 0;
                    // Only spheres not yet popped (status 0 or 1) check for collisions and walls;
                    // popped ones have status 2.
                    if (circulo[i].status == 0 || circulo[i].status == 1) {
                        // Tests the next position of this sphere against every other live sphere
                        // with the same corner-in-box check used for placement.
                        for (q = 0; q < 6; q++)
                            if (q != i && circulo[q].status != 2) {
                                if (pos_x + v_x + bitmap.getWidth() >= circulo[q].getPosx() && pos_x + v_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth())
                                    if (pos_y + v_y + bitmap.getHeight() >= circulo[q].getPosy() && pos_y + v_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()) {

                                        // Math.round on a value in [0, 2) gives 0 for under 0.5, 1
                                        // from 0.5 up to 1.5, and 2 above that. So the other
                                        // sphere flips x with 1/4 chance, y with 1/2, and both
                                        // with 1/4.
                                        double rand = (Math.random() * 2);
                                        if (Math.round(rand) == 0) {
                                            circulo[q].setVelocidadx((circulo[q].getVelocidadx() * -1));
                                        } else if (Math.round(rand) == 1) {
                                            circulo[q].setVelocidady((circulo[q].getVelocidady() * -1));
                                        } else {
                                            circulo[q].setVelocidadx((circulo[q].getVelocidadx() * -1));
                                            circulo[q].setVelocidady((circulo[q].getVelocidady() * -1));
                                        }
                                        band++;
                                    }
                            }
                        // Any contact reverses this sphere straight back along both axes, whatever
                        // the number of spheres it touched.
                        if (band >= 1) {
                            v_x = -v_x;
                            v_y = -v_y;
                        }

                        // Positions are sprite centres, so the half sprite width is added or
                        // subtracted before comparing with the screen edges.
                        if (pos_x + v_x + ((bitmap.getWidth()) / 2) > width || pos_x + v_x - ((bitmap.getWidth()) / 2) < 0) {
                            v_x = -v_x;
                        }

                        // The floor sits 100 px above the bottom on narrow screens and 200 px
                        // above on others, matching the board height drawn below.
                        if (width < 420) {
                            if (pos_y + v_y + ((bitmap.getHeight()) / 2) > height - 100 || pos_y + v_y - ((bitmap.getHeight()) / 2) < 0) {
                                v_y = -v_y;
                            }
                        } else {
                            if (pos_y + v_y + ((bitmap.getHeight()) / 2) > height - 200 || pos_y + v_y - ((bitmap.getHeight()) / 2) < 0) {
                                v_y = -v_y;
                            }
                        }
                    }
                    // Popped spheres stay where they were hit while their explosion frames play.
                    if (circulo[i].status != 2) {
                        pos_x += v_x;
                        pos_y += v_y;
                    }

                    // The explosion takes three frames: state 1 shows exp1, state 2 shows exp2,
                    // and state 4 moves the sphere to (-100, -100), off screen and out of reach of
                    // taps.
                    if (circulo[i].getExplosion() == 1) {
                        circulo[i].bitmap = exp1;
                        circulo[i].setExplosion(2);
                    } else if (circulo[i].getExplosion() == 2) {
                        circulo[i].bitmap = exp2;
                        circulo[i].setExplosion(4);
                    } else if (circulo[i].getExplosion() == 4) {
                        pos_x = -100;
                        pos_y = -100;
                    }
                    // Fill colour for the time bar.
                    pincel1.setARGB(252, 252, 201, 78);

                    // HUD layout for narrow screens. A 100 px board holds small 30 px icons; wider
                    // screens use a 200 px board and larger sizes.
                    if (width <= 420) {
                        // The HUD bitmaps are decoded and scaled once, on the first playing frame,
                        // because the scale depends on the canvas width.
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

                        estiloTexto.setTextSize(14);
                        canvas.drawBitmap(tablero, 0, height - 100, null);

                        // The bar loses auxAncho2 px per second. Example: width 400 with 30 px
                        // icons gives 147 px of space, 147 / 56 = 2 px per second, so at time 31
                        // the bar's right edge is 180 - 62 = 118.
                        int auxAncho = (((width / 2) - 20) - (Bpuntos.getWidth() + 3));
                        int auxAncho2 = (auxAncho / 56);

                        canvas.drawBitmap(rectangulo, 20, height - 60, null);
                        canvas.drawRect(Bpuntos.getWidth() + 3, height - 34, (width / 2) - 20 - (time * auxAncho2), height - 60, pincel1);
                        canvas.drawBitmap(Bpuntos, 10, height - 62, null);
                        canvas.drawBitmap(Bvida, width - 45, height - 62, null);
                        canvas.drawBitmap(Bnivel, (width / 2) - 20, height - 85, null);
                        canvas.drawBitmap(Bestacion, (width / 2) - 20, height - 68, null);
                        canvas.drawBitmap(BlEstacion, (width / 2) - 22, height - 16, null);

                        estiloTexto.setARGB(252, 252, 201, 78);
                        // Shows the hits so far out of the six spheres.
                        canvas.drawText(puntos + " / 6", width - 45 - 50, (height - 42), estiloTexto);

                        estiloTexto.setColor(Color.WHITE);
                        estiloTexto.setTextSize(12);
                        canvas.drawText("" + vidas, width - 45 + ((Bvida.getWidth()) / 2) - 3, (height - 42), estiloTexto);

                        estiloTexto.setColor(Color.BLACK);
                        estiloTexto.setTextSize(14);
                        // The leading "0" is added to the number as text, so 45 shows as "045".
                        canvas.drawText("0" + tiempoRestante, 60, (height - 42), estiloTexto);

                        estiloTexto.setColor(Color.WHITE);
                        // The sprite is drawn centred on its position, with its value printed on
                        // top in white.
                        canvas.drawBitmap(bit, pos_x - ((bitmap.getWidth()) / 2), pos_y - ((bitmap.getHeight()) / 2), null);
                        estiloTexto.setTextSize(14);
                        canvas.drawText(circulo[i].valor + "", pos_x + (bitmap.getWidth()) / 8 - 10, pos_y + (bitmap.getHeight()) / 8 + 3, estiloTexto);

                    } else {
                        // HUD for wider screens: the same resources as the narrow layout, scaled
                        // larger.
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

                            tablero = Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 200, true);
                            rectangulo = Bitmap.createScaledBitmap(rectangulo, canvas.getWidth() - 40, 50, true);
                            Bvida = Bitmap.createScaledBitmap(Bvida, 80, 80, true);
                            Bpuntos = Bitmap.createScaledBitmap(Bpuntos, 80, 80, true);
                            Bpuntos2 = Bitmap.createScaledBitmap(Bpuntos2, 80, 80, true);
                            Bnivel = Bitmap.createScaledBitmap(Bnivel, 60, 20, true);
                            Bestacion = Bitmap.createScaledBitmap(Bestacion, 100, 100, true);
                            BlEstacion = Bitmap.createScaledBitmap(BlEstacion, 70, 16, true);
                            BtnJugar = Bitmap.createScaledBitmap(BtnJugar, 160, 160, true);
                            BtnSalir = Bitmap.createScaledBitmap(BtnSalir, 160, 160, true);
                        }

                        canvas.drawBitmap(tablero, 0, height - 200, null);
                        canvas.drawBitmap(rectangulo, 20, height - 100, null);
                        // Same bar formula with 5 px padding. Example: width 1080 with 80 px icons
                        // gives 500 - 85 = 415 px, 415 / 56 = 7 px lost per second.
                        int auxAncho = (((width / 2) - 40) - (Bpuntos.getWidth() + 7 - 2));
                        int auxAncho2 = (auxAncho / 56);
                        canvas.drawRect(Bpuntos.getWidth() + 7 - 2, height - 100, (width / 2) - 40 - (time * auxAncho2), height - 50, pincel1);

                        canvas.drawBitmap(Bpuntos, 12, height - 115, null);
                        estiloTexto.setColor(Color.BLACK);
                        canvas.drawText("0" + tiempoRestante, 100, (height - 60), estiloTexto);

                        canvas.drawBitmap(Bvida, width - 90, height - 115, null);
                        canvas.drawBitmap(Bnivel, (width / 2) - 20, height - 160, null);
                        canvas.drawBitmap(Bestacion, (width / 2) - 40, height - 130, null);
                        canvas.drawBitmap(BlEstacion, (width / 2) - 25, height - 25, null);

                        estiloTexto.setARGB(252, 252, 201, 78);
                        estiloTexto.setTextSize(22);
                        canvas.drawText("" + vidas, width - 90 + ((Bvida.getWidth()) / 2) - 6, (height - 60), estiloTexto);

                        estiloTexto.setTextSize(26);
                        if (width < 500) {
                            canvas.drawText(puntos + " / 6", width - 90 - 70, (height - 60), estiloTexto);
                        } else {
                            canvas.drawText(puntos + " / 6", width - 90 - 90, (height - 60), estiloTexto);
                        }
                        estiloTexto.setColor(Color.WHITE);

                        canvas.drawBitmap(bit, pos_x - ((bitmap.getWidth()) / 2), pos_y - ((bitmap.getHeight()) / 2), null);
                        estiloTexto.setTextSize(26);
                        canvas.drawText(circulo[i].valor + "", pos_x + (bitmap.getWidth()) / 8 - 20, pos_y + (bitmap.getHeight()) / 8 + 5, estiloTexto);
                    }

                    // Stores the bounced speed and the new position back on the sphere, so the
                    // next frame starts from them.
                    circulo[i].setVelocidadx(v_x);
                    circulo[i].setVelocidady(v_y);
                    circulo[i].setPosx(pos_x);
                    circulo[i].setPosy(pos_y);
                    estiloTexto.setTextSize(30);
                }
            } else {
                // End screen. It covers the playfield, shows the result box, the rating icons, the
                // points and one button, then stops the loop and saves the score.
                canvas.drawBitmap(fondoFinal, 0, 0, null);
                // The win and loss boxes are decoded without density scaling and sized from the
                // canvas.
                if (Bcuadro == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    Bcuadro = BitmapFactory.decodeResource(getResources(), R.drawable.ganaste_fondo, options);
                    Bcuadro2 = BitmapFactory.decodeResource(getResources(), R.drawable.perdiste_fondo, options);

                    if (width <= 420) {
                        // Here the box width comes from the canvas height and its height from the
                        // canvas width. Example: a 400 x 800 canvas gives a 430 x 260 box.
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 60, true);
                        Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 60, true);

                    } else {
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 120, true);
                        Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 120, true);
                    }
                }

                // Centres the box on the screen.
                int alturaCuadro = (height - Bcuadro.getHeight()) / 2;
                int der = (width - Bcuadro.getWidth()) / 2;

                estiloTexto.setARGB(255, 255, 255, 255);
                if (width < 500) {
                    estiloTexto.setTextSize(18);
                } else {
                    estiloTexto.setTextSize(50);
                }

                // The title baseline sits two text lines (descent plus ascent each) below the top
                // of the box.
                float alturaTexto = alturaCuadro + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())) + (estiloTexto.descent() + Math.abs(estiloTexto.ascent()));
                // The rating counts only when all six were hit. Full icons (Bpuntos) versus empty
                // ones (Bpuntos2) show 3, 2, 1 or 0 for at least 30, 20 to 29, 10 to 19 and under
                // 10 seconds left.
                if (vidas != 0) {
                    // The title x is centre minus 3.5 times the text size, a rough half width for
                    // the 13-character text.
                    if (puntos >= 6 && tiempoRestante >= 30) {
                        canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
                        canvas.drawText("!! GANASTE !!", (width / 2) - ((estiloTexto.getTextSize() * 7) / 2), alturaTexto, estiloTexto);

                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), alturaTexto + estiloTexto.descent() + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() / 2), alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos, (width / 2) + Bpuntos.getWidth(), alturaTexto + estiloTexto.descent() + estiloTexto.descent(), null);


                    } else if (puntos >= 6 && tiempoRestante >= 20 && tiempoRestante < 30) {
                        canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
                        canvas.drawText("!! GANASTE !!", (width / 2) - ((estiloTexto.getTextSize() * 7) / 2), alturaTexto, estiloTexto);

                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), alturaTexto + estiloTexto.descent() + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() / 2), alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + Bpuntos.getWidth(), alturaTexto + estiloTexto.descent() + estiloTexto.descent(), null);
                    } else if (puntos >= 6 && tiempoRestante >= 10 && tiempoRestante < 20) {
                        canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                        canvas.drawText("PERDISTE", (width / 2) - ((estiloTexto.getTextSize() * 5) / 2), alturaTexto, estiloTexto);

                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + Bpuntos.getWidth(), alturaTexto + estiloTexto.descent(), null);
                    } else if (puntos >= 6 && tiempoRestante < 10) {
                        canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                        canvas.drawText("PERDISTE", (width / 2) - ((estiloTexto.getTextSize() * 5) / 2), alturaTexto, estiloTexto);

                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + Bpuntos.getWidth(), alturaTexto + estiloTexto.descent(), null);

                    } else {
                        // Reached when fewer than six were hit, whether by timeout or by a wrong
                        // tap on the last life. The points are set to 0, so the replay button is
                        // shown.
                        canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                        canvas.drawText("PERDISTE", (width / 2) - ((estiloTexto.getTextSize() * 5) / 2), alturaTexto, estiloTexto);

                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), alturaTexto + estiloTexto.descent(), null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + Bpuntos.getWidth(), alturaTexto + estiloTexto.descent(), null);
                        tiempoRestante = 0;
                    }
                } else {
                    // Zero lives also scores 0 and shows the loss box.
                    tiempoRestante = 0;
                    canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
                    canvas.drawText("PERDISTE", (width / 2) - ((estiloTexto.getTextSize() * 4) / 2), alturaTexto, estiloTexto);

                    canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), alturaTexto + estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), alturaTexto + estiloTexto.descent(), null);
                    canvas.drawBitmap(Bpuntos2, (width / 2) + Bpuntos.getWidth(), alturaTexto + estiloTexto.descent(), null);

                }
                // valorY is kept in the field so onTouchEvent can rebuild the button position from
                // it.
                valorY = alturaTexto + estiloTexto.descent() + Bpuntos.getHeight() + (estiloTexto.descent() * 4);
                float BotonSalirIzq = alturaTexto + estiloTexto.descent() + Bpuntos.getHeight() + (estiloTexto.descent() * 5);
                float corendY = alturaTexto + estiloTexto.descent() + Bpuntos.getHeight() + (estiloTexto.descent() * 8) + BtnSalir.getHeight();

                if (width < 500) {
                    estiloTexto.setTextSize(12);
                } else {
                    estiloTexto.setTextSize(30);
                }

                estiloTexto.setARGB(255, 255, 255, 255);
                // Prints the remaining seconds as the score, for example "045 PTS".
                canvas.drawText("0" + tiempoRestante + " PTS", (width / 2) - ((estiloTexto.getTextSize() * 4) / 2), valorY, estiloTexto);

                estiloTexto.setARGB(254, 254, 186, 15);
                // Under 20 points shows a replay button; 20 or more shows a button labelled for
                // level 2. onTouchEvent checks the same threshold to choose the action.
                if (tiempoRestante < 20) {
                    canvas.drawBitmap(BtnJugar, (width / 2) - ((BtnSalir.getWidth()) / 2), valorY + ((estiloTexto.descent() * 2) + Math.abs(estiloTexto.ascent())), null);
                    canvas.drawText("Repetir", (width / 2) - ((estiloTexto.getTextSize() * 4) / 2), valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())), estiloTexto);
                } else {
                    canvas.drawBitmap(BtnSalir, (width / 2) - ((BtnSalir.getWidth()) / 2), valorY + ((estiloTexto.descent() * 2) + Math.abs(estiloTexto.ascent())), null);
                    canvas.drawText("Nivel 2", (width / 2) - ((estiloTexto.getTextSize() * 4) / 2), valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())), estiloTexto);
                }
                // Ends the render loop after this frame, so the end screen stays as the last frame
                // drawn and the save below runs once for each run of the thread.
                thread.setRunning(false);

                // Opens the local scores database; the table `mundo` holds one row per world and
                // level.
                PuntuacionesSQLiteHelper bd = new PuntuacionesSQLiteHelper(NivelPrueba.this, "fundecerebro", null, 1);
                SQLiteDatabase bd2 = bd.getWritableDatabase();
                ContentValues registro = new ContentValues();

                Cursor fila3 = bd2.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 1 and nivel = 1", null);

                int puntuacion = 0;
                // With no stored row the best score counts as 0, so any positive score is saved
                // and a score of 0 never is.
                if (fila3.moveToNext()) {
                    puntuacion = fila3.getInt(2);
                }

                // Keeps only the best score by deleting the old row and inserting the new one. All
                // values are stored as strings.
                if (puntuacion < tiempoRestante) {
                    bd2.execSQL("Delete from mundo where mundo = 1 and nivel = 1");
                    registro.put("mundo", "1");
                    registro.put("nivel", "1");
                    registro.put("puntuacion", "" + tiempoRestante);
                    bd2.insert("mundo", null, registro);
                }
                bd2.close();


            }
        }

        /**
         * Full volume on both channels, priority 1, no loop, normal rate.
         */
        public void playSound(int sound_id) {
            sp.play(sound_id, 1, 1, 1, 0, 1.0f);
        }

        /**
         * Only ACTION_DOWN is handled. While playing it judges a tap on a sphere; on the end
         * screen it checks the single button.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int x, y;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                x = (int) event.getX();
                y = (int) event.getY();
                if (game == 0) {
                    // The puntos < 6 guard keeps `valores` inside `vec`. The first sphere, in
                    // array order, whose box contains the tap is the only one judged.
                    for (int i = 0; i < 6 && puntos < 6; i++) {
                        int pos_x = circulo[i].getPosx();
                        int pos_y = circulo[i].getPosy();
                        // The hit box is one sprite size centred on the sphere's position.
                        if (x > (pos_x - (bitmap.getWidth() / 2)) && x < ((bitmap.getWidth() / 2) + pos_x)) {
                            if (y > (pos_y - bitmap.getHeight() / 2) && y < ((bitmap.getHeight() / 2) + pos_y)) {

                                // Correct when the sphere's value is the smallest one not yet
                                // tapped.
                                if (circulo[i].valor == vec[valores]) {
                                    playSound(idExplosion);
                                    // Advances to the next value and starts the explosion. The
                                    // sphere stops moving and its value is cleared, so its label
                                    // shows 0.
                                    valores++;
                                    puntos++;
                                    contador++;
                                    circulo[i].setExplosion(1);
                                    circulo[i].bitmap = exp1;
                                    circulo[i].status = 2;
                                    circulo[i].valor = 0;

                                    return true;
                                } else if (circulo[i].valor != vec[valores]) {

                                    // A wrong tap plays a sound, vibrates for 300 ms and costs a
                                    // life.
                                    final MediaPlayer mp1 = MediaPlayer.create(NivelPrueba.this, R.raw.wrong);
                                    mp1.start();
                                    v.vibrate(300);

                                    // On the last life the counter is left at 1 and the game ends.
                                    // The end screen then takes the branch for fewer than six hits
                                    // and scores 0.
                                    if (vidas - 1 <= 0) {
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
                } else {
                    // Uses the same 20-point threshold as Draw, so the hit box matches the button
                    // that is shown.
                    if (tiempoRestante >= 20) {
                        // Both buttons are checked with BtnSalir's width, and its width is also
                        // used as the box height. The top edge repeats the offset Draw used below
                        // valorY.
                        if (x >= (width / 2) - (BtnSalir.getWidth() / 2) && x <= (width / 2) + (BtnSalir.getWidth() / 2)) {
                            if (y >= valorY + ((estiloTexto.descent() * 2) + Math.abs(estiloTexto.ascent()))) {
                                if (y <= (valorY + ((estiloTexto.descent() * 2) + Math.abs(estiloTexto.ascent()))) + (BtnSalir.getWidth())) {

                                    thread.setRunning(false);

                                    // Bitmaps are recycled only after the render loop has been
                                    // told to stop.
                                    reciclar();
                                    NivelPrueba.this.finish();

                                    // Passes world 1, level 2 as string extras to the splash
                                    // screen, which opens the next level.
                                    Intent principal = new Intent(NivelPrueba.this, SplashActivity.class);
                                    principal.putExtra("mundo", "1");
                                    principal.putExtra("nivel", "2");
                                    startActivity(principal);
                                    return true;
                                }
                            }
                        }
                    } else {
                        // Replay hit box, computed the same way as the next-level one.
                        if (x >= (width / 2) - (BtnSalir.getWidth() / 2) && x <= (width / 2) + (BtnSalir.getWidth() / 2)) {
                            if (y >= valorY + ((estiloTexto.descent() * 2) + Math.abs(estiloTexto.ascent()))) {
                                if (y <= (valorY + ((estiloTexto.descent() * 2) + Math.abs(estiloTexto.ascent()))) + (BtnSalir.getWidth())) {


                                    thread.setRunning(false);
                                    reciclar();
                                    NivelPrueba.this.finish();

                                    reciclar();
                                    NivelPrueba.this.finish();
                                    // Starts a fresh copy of this activity, which brings new
                                    // values, a new timer and full lives.
                                    startActivity(new Intent(NivelPrueba.this, NivelPrueba.class));


                                    return true;
                                }
                            }
                        }

                    }
                }
            }
            return false;
        }


        /**
         * Keeps the size up to date; Draw uses it for layout and bounds.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * A finished Thread cannot be started again, so a terminated one is replaced. The state
         * check avoids starting an already running thread twice. Synchronized because both the UI
         * thread and the timer task call this.
         */
        public synchronized void surfaceCreated(SurfaceHolder holder) {
            if (thread.getState() == Thread.State.TERMINATED) {
                thread = new MyThread(getHolder(), this);
            }
            thread.setRunning(true);
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            }
        }

        /**
         * Blocks until the render thread has left its loop, so Draw never runs on a released
         * surface. An interrupted join is simply retried.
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
         * Render loop: draw one frame on the locked canvas, then wait until 32 ms have passed
         * since the frame began.
         */
        public class MyThread extends Thread {
            private SurfaceHolder holder;
            private MyView view;
            /**
             * Loop flag. Setting it to false lets the current frame finish and then ends the
             * thread.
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

            public void run() {
                Canvas canvas;
                while (run) {
                    canvas = null;
                    try {
                        // The busy-wait below caps the rate at about 31 frames per second (1000 /
                        // 32). A frame slower than 32 ms is not shortened.
                        t_start = System.currentTimeMillis();
                        canvas = holder.lockCanvas();
                        // lockCanvas can return null, for example when the surface is not ready,
                        // in which case the frame is skipped.
                        synchronized (holder) {
                            if (canvas != null)
                                view.Draw(canvas);
                        }
                        while (System.currentTimeMillis() - t_start < 32) ;
                    } finally {
                        // Posts only a canvas that was actually locked. The finally block ensures
                        // this also happens when Draw throws.
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }

                }
            }
        }
    }

}
