/*
 * Runs a timed summer-world level where the player taps thirteen bouncing balls in ascending order
 * of the numbers they show. The view's drawing thread calls Draw about every 32 ms to move,
 * collide and paint the balls and the bottom score board, a one-second Timer counts down
 * tiempoRestante and swaps ball values, and touches on the UI thread pop balls or cost lives.
 * These three threads share the view's plain int fields such as game, puntos, vidas and
 * tiempoRestante, with game switching from 0 to 1 to end play. Once the end screen is painted the
 * thread stops, and the best remaining time for mundo 4, nivel 2 is kept in SQLite.
 */
package verano;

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
 * Activity hosting the game view; it owns the Timer and the pause flag that the view's timer task
 * reads.
 */
public class NivelV2 extends Activity {
    /**
     * Built by the MyView constructor and swapped for a fresh thread in surfaceCreated once the
     * old one has terminated, so the back handlers always stop the current one.
     */
    private MyView.MyThread thread;
    /**
     * Created and started in the MyView constructor, so it already exists by the time onDestroy
     * cancels it.
     */
    private Timer timer;
    /**
     * Single Paint shared by every text draw; setEstiloTexto resets its font, and each HUD branch
     * then changes color and size in place.
     */
    private Paint estiloTexto = new Paint();
    private Paint estiloTexto2 = new Paint();
    /**
     * 0 = running, 1 = frozen by the back dialog, 2 = player chose to continue and the timer task
     * must restart drawing on its next tick.
     */
    private int pause = 0;

    int juegoCompleto = 0;
    int dialogoPendiente = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructing the view loads the bitmaps, builds the balls and starts the one-second
        // timer before the surface exists; drawing only begins when surfaceCreated starts the
        // thread.
        setContentView(new MyView(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-a-second task so it no longer touches the view after the activity is
        // gone.
        timer.cancel();
    }

    //Detecta cuando pulsas en el botón "BACK" de cualquier activity.
    public void onBackPressed()
    {
        // Stopping the loop freezes the picture, and pause = 1 makes the timer task skip its
        // countdown, so no time is lost while the dialog is open.
        this.thread.setRunning(false);
        this.pause = 1;
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("PAUSE")
                .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends only this activity; the stored score is written only from the end
                        // screen, so leaving here saves nothing.
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The drawing thread is not restarted here; the timer task sees pause == 2
                        // within a second, calls surfaceCreated and clears the flag.
                        pause = 2;
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public boolean onKeyDown (int keyCode, KeyEvent event) {
        boolean respuesta;

        // Shows the same pause dialog as onBackPressed; returning true marks the BACK key as
        // handled, while other keys go to the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            thread.setRunning(false);
            this.pause = 1;
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this)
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
                            pause = 2;
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            respuesta = true;
        }
        else respuesta = super.onKeyDown(keyCode, event);
        return  respuesta;
    }

    /**
     * Called twice per frame by Draw, so every frame begins from white, size 14, bold, filled and
     * stroked text before the branches override color and size.
     */
    private void setEstiloTexto ()
    {
        //Asignamos el color, grosor y tipo de fuente del texto de la puntuación.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/KOMIKAX.ttf");
        estiloTexto.setColor(Color.WHITE);
        estiloTexto.setTextSize(14);
        estiloTexto.setFakeBoldText(true);
        estiloTexto.setTypeface(tf);
        estiloTexto.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Game surface holding all level state; Draw and the drawing thread, onTouchEvent and the
     * timer task all read and write the fields below.
     */
    public class MyView extends SurfaceView implements SurfaceHolder.Callback {
        /**
         * tiempoRestante is both the 30-second countdown and the saved score; segundos counts
         * ticks up to the next value swap.
         */
        int cambie = 0; int tiempoRestante = 30; int segundos = 0;
        int puntos = 0;
        /**
         * Ticks since start, used only to shrink the time bar; the timer raises it together with
         * segundos.
         */
        int time = 1;

        /**
         * i and q are fields reused as loop counters by Draw; width and height start as the
         * display size and are replaced by surfaceChanged with the real surface size.
         */
        int i, q, j, k, width, height;
        int salir = 0;
        int control = 1;
        int contador = 1;
        /**
         * Index into sorted vec of the next value that must be tapped; it rises by one per correct
         * tap and equals puntos.
         */
        int valores = 0;
        /**
         * Lives left; a wrong tap on the last life ends the game without lowering it to 0.
         */
        int vidas = 3;
        /**
         * 0 while playing; 1 once time runs out, all 11 balls are popped or the last life is lost,
         * which switches Draw to the end screen and stops the countdown.
         */
        int game = 0;
        /**
         * Holds the eleven ball values, sorted ascending after the balls are built, so
         * vec[valores] is always the value the next tap must hit.
         */
        int vec[] = new int[11];
        int vec1[] = new int[11];
        /**
         * Top of the score line on the end screen; Draw sets it and onTouchEvent uses it as the
         * top of both button hit boxes.
         */
        float valorY = 0;
        /**
         * 1 until the first Draw call has placed the balls, so placement needs the surface size
         * and runs exactly once.
         */
        int primeraVez = 1;

        //Definimos y cargamos los sonidos
        private SoundPool sp;
        /**
         * Sound id from SoundPool.load, played on each correct tap.
         */
        int idExplosion;
        int idDisparo;

        /**
         * Explosion frames; a popped ball steps from exp1 to exp2 before leaving the screen.
         */
        private Bitmap exp1;
        private Bitmap exp2;
        private Bitmap exp3;
        Paint pincel1;

        private Bitmap bitmap;
        private Circulo[] circulo;
        private Bitmap fondo;
        int tiempoGeneral = 3;
        int band = 0;

        //Declaramos las variables que almacenarán las imagenes
        private Bitmap Bvida,Bnivel,Bpuntos,Bpuntos2,Bestacion,BlEstacion,Bcuadro,BtnJugar,BtnSalir;
        /**
         * Both stay null until the first HUD frame; tablero == null is the single test that loads
         * and scales every HUD bitmap at once.
         */
        private Bitmap rectangulo = null;
        private Bitmap tablero = null;

        public MyView(Context context) {
            super(context);
            getHolder().addCallback(this);
            // The thread is only created here; surfaceCreated starts it once the surface is ready.
            thread = new MyThread(getHolder(), this);

            //Obtenemos el tamaño de la ventana del movil.
            Display display = getWindowManager().getDefaultDisplay();
            // Display size is only a first guess for sizing the background; surfaceChanged later
            // overwrites width and height.
            width = display.getWidth();
            height = display.getHeight();

            // At most one stream plays at once, so a new explosion sound can cut off the previous
            // one.
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            idExplosion = sp.load(context, R.raw.explosion, 0);
            pincel1 = new Paint();

            // Thirteen balls: slots 0 to 10 carry the eleven numbers and slots 11 and 12 are built
            // with -1, the value Draw shows as "X".
            circulo = new Circulo[13];
            fondo = BitmapFactory.decodeResource(getResources(), R.drawable.verano);
            fondo = Bitmap.createScaledBitmap(fondo, width, height, true);

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.esfera);
            exp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp2);
            exp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp3);
            exp3 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp4);

            // Fills vec with eleven distinct values from 1 to 99, retrying until a candidate
            // matches no entry; since unfilled slots still hold 0, a 0 is always rejected, which
            // keeps 0 free as the popped-ball marker.
            for (int x = 0; x < 11; x++) {
                int salir = 0;
                while (salir == 0) {
                    int aux = 0;
                    int valorPrueba = (int) (Math.random() * 100);

                    for (int x1 = 0; x1 < 11; x1++) {
                        if (valorPrueba == vec[x1])
                            aux++;
                    }
                    if (aux == 0)
                        salir = 1;

                    // The candidate is written even when rejected; the next try then compares
                    // against it too, which does no harm because a repeat is rejected anyway.
                    vec[x] = valorPrueba;
                }
            }

            circulo[0] = new Circulo(bitmap,-100,-100,8,8,vec[0]);
            circulo[1] = new Circulo(bitmap, -100 , -100 , 8 , 8, vec[1]);
            circulo[2] = new Circulo(bitmap,-100,-100,8,8,vec[2]);
            circulo[3] = new Circulo(bitmap,-100,-100,8,8,vec[3]);
            circulo[4] = new Circulo(bitmap,-100,-100,8,8,vec[4]);
            circulo[5] = new Circulo(bitmap,-100,-100,8,8,vec[5]);
            circulo[6] = new Circulo(bitmap,-100,-100,8,8,vec[6]);
            circulo[7] = new Circulo(bitmap,-100,-100,8,8,vec[7]);
            circulo[8] = new Circulo(bitmap,-100,-100,8,8,vec[8]);
            circulo[9] = new Circulo(bitmap,-100,-100,8,8,vec[9]);
            circulo[10] = new Circulo(bitmap,-100,-100,8,8,vec[10]);
            // These two balls never match any vec entry, since all vec values are at least 1, so
            // tapping one always costs a life.
            circulo[11] = new Circulo(bitmap,-100,-100,8,8,-1);
            circulo[12] = new Circulo(bitmap,-100,-100,8,8,-1);

            // Sorting only after the balls took their values leaves the on-screen numbers in
            // random places while vec lists the required tap order.
            Arrays.sort(vec);
            // Runs on the Timer's own thread once per second from the moment of scheduling; it
            // resumes drawing after a pause, counts down and triggers the periodic value swap.
            TimerTask timerTask = new TimerTask(){
                @Override
                public void run() {
                    // surfaceCreated builds a new thread if the stopped one has finished, or sets
                    // the old one running again, then clears the flag.
                    if (pause == 2){
                        surfaceCreated(getHolder());
                        pause = 0;
                    }

                    // The countdown stops on the end screen and while the pause dialog is open.
                    if (game != 1 && pause != 1){
                        if (tiempoRestante > 0)
                            tiempoRestante --;

                        segundos ++;
                        time ++;
                        // segundos goes 1..9 and resets on the ninth tick, so values are swapped
                        // about every nine seconds, e.g. at ticks 9, 18 and 27.
                        if (segundos > 8)
                        {
                            segundos = 0;
                            cambiaValores();
                        }

                        // Reaching zero ends the round; the end screen then shows a loss because
                        // fewer than 11 balls were popped.
                        if (tiempoRestante == 0)
                            game = 1;
                    }
                }
            };

            timer = new Timer();
            // Fixed rate with no initial delay, so the first tick fires at once and tiempoRestante
            // drops to 29 straight away.
            timer.scheduleAtFixedRate(timerTask, 0, 1000);
        }

        //Invierte el orden de los valores de las bolas que siguen en juego.
        public void cambiaValores()
        {
            // Reverses the order of the values still on live balls among slots 0 to 9, leaving
            // popped balls (status 2 or value 0) untouched; e.g. live values 12, 30, 57 become 57,
            // 30, 12, so the required number moves to another ball while vec stays the same.
            int auxVec2[];
            int i;
            int x = 0;

            //Valor auxiliar para enviar un vector con la misma cantidad de datos rellenos
            for (i = 0; i < 10; i++)
                if (circulo[i].status != 2 && circulo[i].valor != 0)
                    x ++;

            // Sized from the first pass so the second pass fills it with no gaps and invertir sees
            // only live values.
            int[] auxVec = new int[x];

            x = 0;
            for (i = 0; i < 10; i++)
            {
                if (circulo[i].status != 2 && circulo[i].valor != 0) {
                    auxVec[x] = circulo[i].valor;
                    x++;
                }
            }

            auxVec2 = auxVec;
            auxVec = invertir (auxVec2);

            x = 0;
            for (i = 0; i < 10; i++) {
                if (circulo[i].status != 2 && circulo[i].valor != 0) {
                    circulo[i].valor = auxVec[x];
                    x++;
                }
            }
        }

        //Función que invertira las posiciones del vector de entrada, pero solo entre las bolas que no han sido eliminadas.
        public int[] invertir(int [] validData)
        {
            // Swaps the array in place from both ends up to the middle and returns the same array;
            // with an odd length the middle item stays put, and an empty array returns unchanged.
            for(int i = 0;i< validData.length/2;i++){
                int temp = validData[i];
                validData[i] = validData[validData.length-i-1];
                validData[validData.length-i-1] = temp;
            }
            return validData;
        }

        //Se usa para especificar todo lo necesario para dibujar en el canvas
        public void Draw(Canvas canvas) {

            //La primera vez coloca las bolas en posiciones aleatorias sin que se solapen.
            if (primeraVez == 1){
                // Called by the drawing thread for each frame; on the first call it places all 13
                // balls at random, retrying each one until its spot does not overlap another ball.
                for (int i = 0; i < 13; i++) {
                    int banderaTotal = 0;

                    while (banderaTotal == 0) {
                        int bandAux = 0;
                        // x is drawn from [0, width - ball width) and then clamped below.
                        int pos_x = (int) (Math.random() * (width - bitmap.getWidth()));
                        int pos_y;
                        int heightAux;

                        // Keeps balls above the board: 100 px is reserved at the bottom on short
                        // screens and 280 px otherwise.
                        if (height <= 420)
                        {//Mitad superior
                            pos_y = (int) (Math.random() * (height - 100));
                            heightAux = 100;
                        } else {
                            pos_y = (int) (Math.random() * (height - 280));
                            heightAux = 280;
                        }

                        // Raises both coordinates to at least 80 so a ball does not start against
                        // the top or left edge.
                        if (pos_x<= 80)
                            pos_x = 80;
                        if (pos_y <= 80)
                            pos_y = 80;
                        // Pushes spots too close to the reserved band up to its edge; e.g. with
                        // height 800 the band is 280, y comes from [0, 520), and any y from 470 up
                        // becomes 470 if it is not larger than width.
                        if(pos_y <= width && pos_y >= height - heightAux - 50)
                            pos_y = height - heightAux - 50;
                        if(pos_x <= width && pos_x >= width - 50)
                            pos_x = width - 50;


                        // The candidate is rejected when its bottom-right corner falls within two
                        // ball sizes of another ball's stored position on both axes; unplaced
                        // balls are tested at their constructed coordinates.
                        for (q = 0; q < 13; q++) {
                            //Si una bola colisiona con otra evitara que se ponga en esa posición,
                            //y volverá a intentar poner otra
                            if (q != i && pos_x + bitmap.getWidth() >= circulo[q].getPosx() &&
                                    pos_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()
                                    && pos_y + bitmap.getHeight() >= circulo[q].getPosy() &&
                                    pos_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight())
                                bandAux++;
                        }

                        //Si no has colisionado con una bola pondra la siguiente bola de forma permanente.
                        if (bandAux == 0) {
                            // Ends the retry loop for this ball only once no overlap was found.
                            banderaTotal = 1;
                            //Asignamos posición x & y.
                            circulo[i].setPosx(pos_x);
                            circulo[i].setPosy(pos_y);

                            //Así conseguimos que la velocidad sea en todas las direcciones
                            int aleatorio = (int) (Math.random() * 3);
                            // Picks 0, 1 or 2; each case flips at least one velocity sign, so no
                            // ball keeps the starting signs of both components.
                            if (aleatorio == 0) {
                                circulo[i].velocidad_x = circulo[i].velocidad_x * -1;
                                circulo[i].velocidad_y = circulo[i].velocidad_y * -1;
                            }
                            else if (aleatorio == 1)
                                circulo[i].velocidad_x = circulo[i].velocidad_x * -1;
                            else if (aleatorio == 2)
                                circulo[i].velocidad_y = circulo[i].velocidad_y * -1;

                        }
                    }
                }

                //variable que controla que solo la primera vez que se inicie la activity ponga las bolas
                primeraVez = 0;
                // Resets the countdown so the ticks that ran before the first frame do not count.
                tiempoRestante = 30;
            }

            // Restores the shared Paint before this frame's text.
            setEstiloTexto ();

            //Dibujamos el bitmap
            canvas.drawBitmap(fondo, 0, 0, null);

            //Si obtiene 11 puntos termina el juego.
            if (puntos == 11) {
                // All eleven numbered balls popped; the end screen branch below takes over on the
                // next frame.
                game = 1;
            }

            setEstiloTexto ();
            // Each ball is moved, bounced, drawn and written back in this loop; the score board is
            // drawn inside it as well.
            if (game == 0) {
                for (i = 0; i < 13; i++) {
                    int pos_x = circulo[i].getPosx();   //Guardamos la coordenada x y y de la posición de la bola
                    int pos_y = circulo[i].getPosy();

                    // Keeps each velocity sign but forces the speed to 3 px per frame on screens
                    // narrower than 500 px and 6 px otherwise.
                    if (width < 500) {
                        if (circulo[i].getVelocidadx() < 0)
                            circulo[i].setVelocidadx(-3);
                        else
                            circulo[i].setVelocidadx(3);

                        if (circulo[i].getVelocidady() < 0)
                            circulo[i].setVelocidady(-3);
                        else
                            circulo[i].setVelocidady(3);
                    } else {
                        if (circulo[i].getVelocidadx() < 0)
                            circulo[i].setVelocidadx(-6);
                        else
                            circulo[i].setVelocidadx(6);

                        if (circulo[i].getVelocidady() < 0)
                            circulo[i].setVelocidady(-6);
                        else
                            circulo[i].setVelocidady(6);
                    }

                    int v_x = circulo[i].getVelocidadx();
                    int v_y = circulo[i].getVelocidady();
                    // Taken before the explosion step below, so the frame shows the bitmap from
                    // before this frame's step.
                    Bitmap bit = circulo[i].bitmap;
                    // Counts how many balls this one hits this frame.
                    band = 0;

                    //Esta parte sirve para que no se keden pegadas las bolas
                    if (circulo[i].status == 0 || circulo[i].status == 1) {
                        for (q = 0; q < 13; q++) {
                            //Si colisiona con otra bola rebota en varias direcciones
                            if (q != i && circulo[q].status != 2 && pos_x + v_x + bitmap.getWidth() >= circulo[q].getPosx() && pos_x + v_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()
                                    && pos_y + v_y + bitmap.getHeight() >= circulo[q].getPosy() && pos_y + v_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()) {
                                // rand is in [0, 2), so Math.round gives 0 for values under 0.5, 1
                                // up to 1.5 and 2 above that, about 25%, 50% and 25% for flipping
                                // the other ball's x, its y, or both.
                                double rand = (double) (Math.random() * 2);

                                //Si encuentra algun objeto, invierte su velocidad x, su velocidad y, o ambas
                                if (Math.round(rand) == 0)
                                    circulo[q].setVelocidadx(circulo[q].getVelocidadx() * -1);
                                else if (Math.round(rand) == 1)
                                    circulo[q].setVelocidady(circulo[q].getVelocidady() * -1);
                                else {
                                    circulo[q].setVelocidadx(circulo[q].getVelocidadx() * -1);
                                    circulo[q].setVelocidady(circulo[q].getVelocidady() * -1);
                                }

                                // Counts the hit; the other ball's velocity was already changed
                                // above.
                                band++;
                            }
                        }

                        //Si bola colisiona con otra cambia las velocidades
                        if (band >= 1) {
                            // Any hit sends this ball straight back on both axes.
                            v_x = v_x * (-1);
                            v_y = v_y * (-1);
                        }

                        //Si la bola rebota contra la pared lateral cambiara la velocidad x
                        if (pos_x + v_x + bitmap.getWidth() / 2 > width || pos_x + v_x - bitmap.getWidth() / 2 < 0)
                            v_x = v_x * -1;

                        //Si la bola rebota contra la pared vertical cambiara la velocidad y
                        if (width <= 420)
                        {
                            // The bottom limit matches the board height, 100 px when width is at
                            // most 420 and 200 px otherwise; the top limit is half a ball from 0.
                            if (bitmap.getHeight() / 2 + pos_y >= height - 100 || pos_y - bitmap.getHeight() / 2 < 0)
                                v_y = v_y * -1;
                        } else {
                            if (bitmap.getHeight() / 2 + pos_y >= height - 200 || pos_y - bitmap.getHeight() / 2 < 0)
                                v_y = v_y * -1;
                        }
                    }

                    //Si la bola no ha explotado seguira moviendose
                    if (circulo[i].status != 2) {
                        // Popped balls stop moving; only the explosion steps below change them.
                        pos_x += v_x;
                        pos_y += v_y;
                    }

                    //Si la explosion vale 1 (esta muy al principio con el movimiento) cambiara de estado a 2 (la mitad final la imagen de la explosuón)
                    if (circulo[i].getExplosion() == 1) {
                        // Explosion steps: the tap sets 1 and exp1, the next frame keeps exp1 and
                        // sets 2, the next shows exp1 again and sets exp2 with step 4, and from
                        // then on the ball is drawn at -100,-100 each frame.
                        circulo[i].bitmap = exp1;
                        circulo[i].setExplosion(2);

                        //En cuanto es 2 pasa a la ultima imagen de la explosion y la explosion sera 4,
                        // con lo que la bola se saca de la pantalla.
                    } else if (circulo[i].getExplosion() == 2) {
                        circulo[i].bitmap = exp2;
                        circulo[i].setExplosion(4);
                    } else if (circulo[i].getExplosion() == 4) {
                        pos_x = -100;
                        pos_y = -100;
                    }

                    // Color of the shrinking time bar.
                    pincel1.setARGB(252, 252, 201, 78);

                    //Si el dispositivo tiene una rezolucion menor a 420 el siguiente código imprimira
                    //el nivel en el rectangulo inferior.
                    if (width <= 420) {
                        // Small-screen board: the HUD bitmaps are loaded and scaled once, the
                        // first time this branch runs.
                        if (tablero == null) {
                            tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
                            rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
                            Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
                            Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel2);
                            Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
                            Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
                            Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_verano);
                            BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.verano_level);
                            BtnJugar = BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo);
                            BtnSalir = BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir);

                            // Scaled to fixed pixel sizes for a 100 px board; the canvas width is
                            // only used for the strips across the screen.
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

                        // Time bar: its right end moves left by auxAncho2 pixels per tick; e.g.
                        // width 400 with a 30 px icon gives 147 and 4, so the right end goes from
                        // 176 at time 1 to 60 at time 30, while the left end stays at 33.
                        int auxAncho = width / 2 - 20 - (Bpuntos.getWidth() + 3);
                        int auxAncho2 = auxAncho / 30;

                        canvas.drawBitmap(rectangulo, 20, height - 60, null);
                        canvas.drawRect((Bpuntos.getWidth() + 3), height - 34, width / 2 - 20 - (time * auxAncho2), height - 60, pincel1);
                        canvas.drawBitmap(Bpuntos, 10, height - 62, null);
                        canvas.drawBitmap(Bvida, width - 45, height - 62, null);
                        canvas.drawBitmap(Bnivel, width / 2 - 20, height - 85, null);
                        canvas.drawBitmap(Bestacion, width / 2 - 20, height - 68, null);
                        canvas.drawBitmap(BlEstacion, width / 2 - 22, height - 16, null);
                        estiloTexto.setARGB(252, 252, 201, 78);
                        //De esta forma genera la puntuación
                        canvas.drawText(puntos + " / 11", width - 45 - 50, height - 42, estiloTexto);
                        estiloTexto.setColor(Color.WHITE);
                        estiloTexto.setTextSize(12);
                        // Lives count drawn in white over the heart icon.
                        canvas.drawText(vidas + "", width - 45 + Bvida.getWidth() / 2 - 3, height - 42, estiloTexto);
                        estiloTexto.setColor(Color.BLACK);
                        estiloTexto.setTextSize(14);
                        // The "0" prefix is always added, so 30 shows as "030" and 5 as "05".
                        canvas.drawText("0" + tiempoRestante, 60, height - 42, estiloTexto);
                        estiloTexto.setColor(Color.WHITE);

                        //Esta parte del codigo generar la bola
                        canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);

                        // The ball bitmap is drawn centered on pos; the value text is offset from
                        // that center by these fixed amounts.
                        estiloTexto.setTextSize(14);

                        //Dibuja el valor de la bola, o una X si no tiene valor
                        if (circulo[i].valor == -1)
                            canvas.drawText("X", bitmap.getWidth() / 8 + pos_x - 10, bitmap.getHeight() / 8 + pos_y + 3, estiloTexto);
                        else
                            canvas.drawText(circulo[i].valor + "", bitmap.getWidth() / 8 + pos_x - 10, bitmap.getHeight() / 8 + pos_y + 3, estiloTexto);

                    }
                    //Pantallas de mas de 420 pixeles de ancho
                    else {
                        //Si no tiene almacenada la imagen tablero, la almacenara.
                        if (tablero == null) {
                            // Large-screen board: the same bitmaps loaded once and scaled for a
                            // 200 px board.
                            tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
                            rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
                            Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
                            Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel2);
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
                            BtnJugar = Bitmap.createScaledBitmap(BtnJugar, 80, 80, true);
                            BtnSalir = Bitmap.createScaledBitmap(BtnSalir, 80, 80, true);
                        }

                        //Dibuja el tablero en la parte inferior.
                        canvas.drawBitmap(tablero, 0, height - 200, null);
                        canvas.drawBitmap(rectangulo, 20, height - 100, null);

                        // Same shrinking bar as the small layout; e.g. width 1080 with the 80 px
                        // icon gives 540 - 40 - 85 = 415, or 13 px per tick.
                        int auxAncho = width / 2 - 40 - (Bpuntos.getWidth() + 7 - 2);
                        int auxAncho2 = auxAncho / 30;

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
                        canvas.drawText(vidas + "", width - 90 + Bvida.getWidth() / 2 - 6, height - 60, estiloTexto);
                        estiloTexto.setTextSize(26);
                        //De esta forma genera la puntuación
                        if (width < 500)
                            canvas.drawText(puntos + " / 11", width - 100 - 70, height - 60, estiloTexto);
                        else
                            canvas.drawText(puntos + " / 11", width - 90 - 90, height - 60, estiloTexto);
                        estiloTexto.setColor(Color.WHITE);
                        //Genera la Bola
                        canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);

                        estiloTexto.setTextSize(26);

                        if (circulo[i].valor == -1)
                            canvas.drawText("X", bitmap.getWidth() / 8 + pos_x - 20, bitmap.getHeight() / 8 + pos_y + 5, estiloTexto);
                        else
                            canvas.drawText(circulo[i].valor + "", bitmap.getWidth() / 8 + pos_x - 20, bitmap.getHeight() / 8 + pos_y + 5, estiloTexto);
                    }

                    //Guarda la velocidad y la posicion nuevas de la bola.
                    circulo[i].setVelocidadx(v_x);
                    // Writes back the possibly reversed velocity and the new position so the next
                    // frame and the touch hit test use them.
                    circulo[i].setVelocidady(v_y);
                    circulo[i].setPosx(pos_x);
                    circulo[i].setPosy(pos_y);
                    //Cambiamos el tamaño del texto
                    estiloTexto.setTextSize(30);
                }
            }

            //En pantalla verde donde se indicara que perdiste y un menu para salir o para volver a comenzar el juego
            else {


                // End screen: the panel bitmap is loaded once without density scaling and then
                // scaled to its own size.
                if (Bcuadro == null) {
                    // Carga la imagen del cuadro
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    Bcuadro = BitmapFactory.decodeResource(this.getResources(), R.drawable.cuadro, options);

                    if (width <= 420)
                    {
                        // The scaled width comes from the canvas height and the scaled height from
                        // the canvas width.
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, canvas.getHeight() / 2 + 30, canvas.getWidth() / 2 + 60, true);
                    } else {
                        Bcuadro = Bitmap.createScaledBitmap(Bcuadro, canvas.getHeight() / 2 + 30, canvas.getWidth() / 2 + 120, true);
                    }
                }

                //Guarda la coordenada y de la ubicación de la imagen en x para introducirlo en ese lugar.
                int izq = (height - Bcuadro.getHeight()) / 2;
                // izq is the panel's top and der its left edge, which center it on the surface.
                int der = (width - Bcuadro.getWidth()) / 2;

                canvas.drawBitmap(Bcuadro, der, izq, null);

                estiloTexto.setARGB(210, 210, 13, 189);
                //Si el device tiene un canvas de anchura inferior a 500, el texto sera de tamaño 18, si no de 50
                if (width < 500)
                    estiloTexto.setTextSize(18);
                else estiloTexto.setTextSize(50);
                // First text baseline: the panel top plus one line height.
                float alturaTexto = izq + (estiloTexto.descent() + Math.abs(estiloTexto.ascent()));

                //La siguiente linea consigue centrar el texto en el eje X.
                if (vidas == 0) {
                    // A loss by lives zeroes the score, so the button then says "Salir" and leads
                    // to the map.
                    tiempoRestante = 0;
                    canvas.drawText("PERDISTE", width / 2 - (estiloTexto.getTextSize() * 4) / 2, alturaTexto, estiloTexto);
                } else {
                    // Stars depend on the time left after popping all 11: 24 or more gives three
                    // full stars, 18 to 23 two, 11 to 17 one, and 10 or less none; from 17 down
                    // the title reads "PERDISTE".
                    if (puntos >= 11 && tiempoRestante >= 24) {
                        canvas.drawText("GANASTE", width / 2 - (estiloTexto.getTextSize() * 4) / 2, alturaTexto, estiloTexto);
                        //Dibuja las estrellas
                        canvas.drawBitmap(Bpuntos, width / 2 - Bpuntos.getWidth() * 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos, width / 2 - Bpuntos.getWidth() / 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos, width / 2 + Bpuntos.getWidth(), estiloTexto.descent() + alturaTexto, null);
                    } else if (puntos >= 11 && tiempoRestante >= 18 && tiempoRestante < 24) {
                        canvas.drawText("GANASTE", width / 2 - (estiloTexto.getTextSize() * 4) / 2, alturaTexto, estiloTexto);
                        //Dibuja las estrellas
                        canvas.drawBitmap(Bpuntos, width / 2 - Bpuntos.getWidth() * 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos, width / 2 - Bpuntos.getWidth() / 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, width / 2 + Bpuntos.getWidth(), estiloTexto.descent() + alturaTexto, null);
                    } else if (puntos >= 11 && tiempoRestante >= 11 && tiempoRestante <= 17) {
                        canvas.drawText("PERDISTE", width / 2 - (estiloTexto.getTextSize() * 5) / 2, alturaTexto, estiloTexto);
                        //Dibuja las estrellas
                        canvas.drawBitmap(Bpuntos, width / 2 - Bpuntos.getWidth() * 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, width / 2 - Bpuntos.getWidth() / 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, width / 2 + Bpuntos.getWidth(), estiloTexto.descent() + alturaTexto, null);
                    } else if (puntos >= 11 && tiempoRestante <= 10) {
                        canvas.drawText("PERDISTE", width / 2 - (estiloTexto.getTextSize() * 5) / 2, alturaTexto, estiloTexto);
                        //Dibuja las estrellas
                        canvas.drawBitmap(Bpuntos2, width / 2 - Bpuntos.getWidth() * 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, width / 2 - Bpuntos.getWidth() / 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, width / 2 + Bpuntos.getWidth(), estiloTexto.descent() + alturaTexto, null);
                    } else {
                        // Fewer than 11 points with lives left means time ran out or the last life
                        // was lost; the score is forced to 0.
                        canvas.drawText("PERDISTE", width / 2 - (estiloTexto.getTextSize() * 5) / 2, alturaTexto, estiloTexto);
                        //Dibuja las estrellas
                        canvas.drawBitmap(Bpuntos2, width / 2 - Bpuntos.getWidth() * 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, width / 2 - Bpuntos.getWidth() / 2, estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, width / 2 + Bpuntos.getWidth(), estiloTexto.descent() + alturaTexto, null);
                        tiempoRestante = 0;
                    }
                }


                // valorY, valorY2 and valorY3 stack the score line, the buttons and their labels
                // below the stars, spaced by multiples of the text descent.
                valorY = estiloTexto.descent() + alturaTexto + Bpuntos.getHeight() + (estiloTexto.descent() * 3);
                float valorY2 = estiloTexto.descent() + alturaTexto + Bpuntos.getHeight() + (estiloTexto.descent() * 4);
                float valorY3 = estiloTexto.descent() + alturaTexto + Bpuntos.getHeight() + (estiloTexto.descent() * 7) + BtnSalir.getHeight();

                if (width < 500)
                    estiloTexto.setTextSize(12);
                else estiloTexto.setTextSize(30);
                estiloTexto.setARGB(210, 210, 13, 189);
                // The shown score is the remaining time, with the same "0" prefix as the board.
                canvas.drawText("Puntos Obtenidos: 0" + tiempoRestante, (width / 2) - ((estiloTexto.getTextSize() * 13) / 2), valorY, estiloTexto);

                canvas.drawBitmap(BtnSalir, width / 2 - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2), valorY2, null);
                // "Nivel 3" is offered only when both lives and score are nonzero, matching the
                // target chosen by the exit button.
                if (vidas == 0 || tiempoRestante == 0)
                    canvas.drawText("Salir", width / 2 - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2), valorY3, estiloTexto);
                else canvas.drawText("Nivel 3", width / 2 - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2), valorY3, estiloTexto);
                canvas.drawBitmap(BtnJugar, width / 2 + (BtnJugar.getWidth() / 2), valorY2, null);
                canvas.drawText("Repetir", width / 2 + (BtnJugar.getWidth() / 2), valorY3, estiloTexto);

                //Detiene el juego
                thread.setRunning(false);

                //Obtenemos los puntos, mundo y nivel de la base de datos
                PuntuacionesSQLiteHelper bd = new PuntuacionesSQLiteHelper(NivelV2.this, "fundecerebro", null, 1);
                // The drawing thread was told to stop just above, so this block runs once per end
                // of game, unless a later resume repaints the end screen.
                SQLiteDatabase bd2 = bd.getWritableDatabase();
                int puntuacion = 0; ContentValues registro  = new ContentValues();
                // Reads any saved row for this level; with no row puntuacion stays 0.
                Cursor fila3 = bd2.rawQuery ("select mundo, nivel, puntuacion from mundo where mundo = 4 and nivel = 2",null);

                if (fila3.moveToNext())
                    puntuacion = fila3.getInt (2);

                // Saves only a better score, so a 0 score is never written; e.g. a saved 15 and a
                // new 20 replace the row.
                if (puntuacion < tiempoRestante)
                {
                    // Delete then insert keeps one row per mundo and nivel pair.
                    bd2.execSQL("Delete from mundo where mundo = 4 and nivel = 2");
                    registro.put("mundo", "4");
                    registro.put("nivel", "2");
                    registro.put("puntuacion", ""+tiempoRestante);
                    bd2.insert("mundo", null, registro);
                }

                bd2.close();
            }
        }

        //Reproduce el sonido
        public void playSound(int sound_id) {
            // Left and right volume 1, priority 1, no loop, normal rate.
            sp.play(sound_id,
                    1, 1,
                    1,
                    0, 1);
        }

        //Toques sobre las bolas y sobre los botones del menu final
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the initial finger-down counts; moves and releases fall through to return
            // false.
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // puntos < 11 in the loop also keeps valores at 10 or less, inside vec.
                if (game == 0)
                    for (int i = 0; i < 13 && puntos < 11; i++) {
                        int pos_x = circulo[i].getPosx();
                        int pos_y = circulo[i].getPosy();

                        // Hit box is the ball bitmap centered on its position; the first ball in
                        // slot order that contains the touch decides the result.
                        if (x > pos_x - bitmap.getWidth() / 2 && x < bitmap.getWidth() / 2 + pos_x && y > pos_y - bitmap.getHeight() / 2 && y < bitmap.getHeight() / 2 + pos_y)
                            //Acierto: la bola tiene el siguiente valor en orden
                            if (circulo[i].valor == vec[valores]) {
                                // Correct ball: score and index rise together, so vec[valores]
                                // becomes the next larger value.
                                playSound(idExplosion);

                                valores++;
                                puntos++;
                                contador++;

                                // Starts the explosion steps that Draw plays out, and status 2
                                // takes the ball out of collisions and movement.
                                circulo[i].setExplosion(1);
                                circulo[i].bitmap = exp1;
                                circulo[i].status = 2;
                                // Value 0 matches no vec entry and makes cambiaValores skip the
                                // ball.
                                circulo[i].valor = 0;

                                return true;
                            } else if (circulo[i].valor != vec[valores]) {
                                // Any other value, including -1 and a popping ball's 0, counts as
                                // a miss.
                                MediaPlayer mp1 = MediaPlayer.create(NivelV2.this, R.raw.wrong);
                                mp1.start();

                                // With one life left the game ends but vidas stays at 1; the end
                                // screen's last branch then shows the loss and zeroes the score.
                                if (vidas - 1 <= 0)
                                    game = 1;
                                else vidas--;
                                return true;
                            }
                    }
                //Dentro del rectángulo que aparecerá en el juego al perder obtenemos la ubicación de los botones
                else {
                    int i = (height - Bcuadro.getHeight()) / 2;
                    int i1 = (width - Bcuadro.getWidth()) / 2;

                    //Boton de salir
                    if (x >= width / 2 - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2) && x <= width / 2 - (BtnSalir.getWidth() * 2) + (BtnSalir.getWidth() / 2) + (BtnSalir.getWidth()) && y >= valorY && y <=  valorY + (BtnSalir.getWidth())) {
                        // The loop is stopped before reciclar so no frame draws with recycled
                        // bitmaps.
                        thread.setRunning(false);
                        reciclar();
                        finish();

                        Intent sigActivity;
                        // Lives and time left mean the level was won; go to the loading screen for
                        // world 4, level 3, otherwise back to the map.
                        if (vidas != 0 && tiempoRestante != 0)
                        {
                            sigActivity = new Intent(NivelV2.this, SplashActivity.class);
                            sigActivity.putExtra("mundo", "4");
                            sigActivity.putExtra("nivel", "3");
                        }
                        else sigActivity = new Intent(NivelV2.this, Mapas.class);

                        startActivity(sigActivity);

                        return true;
                    }
                    //Boton de jugar de nuevo
                    else if (x >= width / 2 + (BtnJugar.getWidth() / 2) && x <= width / 2 + (BtnJugar.getWidth() / 2) + BtnJugar.getWidth() && y >= valorY && y <=  valorY + (BtnJugar.getWidth())) {
                        // Restarts the level as a fresh activity, so all fields and ball values
                        // are rebuilt.
                        thread.setRunning(false);
                        reciclar();
                        finish();
                        startActivity(new Intent(NivelV2.this, NivelV2.class));
                        return true;
                    }
                }
            }

            // Touches that hit nothing are not consumed.
            return false;
        }

        public void reciclar()
        {
            // Frees the bitmaps' pixel memory; after this they cannot be drawn, so the thread must
            // already be stopped.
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

        //Obtenemos el tamaño del canvas
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The real surface size replaces the display size used so far by layout, walls and hit
            // tests.
            this.width = width;
            this.height = height;
        }

        @Override
        public synchronized void surfaceCreated(SurfaceHolder holder) {
            // A Thread can be started only once, so a finished loop is replaced; synchronized
            // serializes the call from the surface callback and the one from the timer task.
            if (thread.getState() == Thread.State.TERMINATED) {
                thread = new MyThread(getHolder(), this);
            }
            // Set before start so the new loop does not exit on its first check; a thread still
            // running simply keeps looping.
            thread.setRunning(true);
            if (thread.getState() == Thread.State.NEW)
                thread.start();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Waits for the drawing loop to end so it never locks a canvas after the surface is
            // gone.
            boolean retry = true;
            thread.setRunning(false);

            while (retry) {
                try {
                    // Retries the join after an interrupt until the thread has really ended.
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }

        public class MyThread extends Thread {
            /**
             * Loop flag set by the activity, the view and the end screen.
             */
            private boolean run;
            private SurfaceHolder holder;
            private MyView view;
            /**
             * Start time of the current frame, used to hold each frame to at least 32 ms.
             */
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
                // The flag is checked once per frame, so a stop takes effect after the current
                // frame is posted.
                while (run) {
                    Canvas canvas = null;

                    try {
                        t_start = System.currentTimeMillis();
                        // lockCanvas can return null, for example when the surface is not ready,
                        // and then the frame is skipped.
                        canvas = holder.lockCanvas();

                        // Locking on the holder keeps Draw from running alongside other code
                        // synchronized on the same holder.
                        synchronized (holder) {
                            if (canvas != null)
                                view.Draw(canvas);
                        }

                        while (System.currentTimeMillis() - t_start < 32);
                    } finally {
                        // Posting in finally releases the canvas even if Draw throws; the busy
                        // wait above caps the loop at about 31 frames per second.
                        if (canvas != null)
                            holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }
}
