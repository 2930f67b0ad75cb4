/*
 * Runs a timed number-tapping level in which twelve circles bounce over a summer background: ten
 * carry distinct numbers that must be tapped in ascending order, and two carry an X. A one-second
 * Timer counts down thirty seconds, periodically reverses which circle holds which number, and
 * ends the game at zero, while a drawing thread calls Draw about every 32 ms to move, collide and
 * paint the circles and the score board. Touches pop the next number in the sequence or cost a
 * life. Once the game ends, Draw paints a result box with stars, stores the best remaining time in
 * SQLite and stops the thread, and touches on its two buttons either move on or restart. The back
 * key pauses both loops through the shared pause flag and a confirmation dialog.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that hosts a single MyView; the view's constructor creates both the Timer and the
 * drawing thread, so both exist once onCreate has returned.
 */
public class NivelV1 extends Activity {

    /**
     * Current drawing thread; surfaceCreated replaces it with a fresh instance when the previous
     * one has terminated, so callers must read this field rather than keep their own reference.
     */
    private MyView.MyThread thread;
    private Timer timer;
    /**
     * Shared text paint reused for every label; setEstiloTexto resets its colour and size, and
     * Draw changes them many times per frame, so each drawText call must set what it needs first.
     */
    private Paint estiloTexto= new Paint();
    private Paint estiloTexto2= new Paint();

    /**
     * Pause state shared by the UI thread and the timer thread: 0 running, 1 stopped while the
     * exit dialog is open, 2 asked to resume, which the next timer tick turns back into 0 after
     * restarting the drawing thread.
     */
    private int pause=0;
    int juegoCompleto=0;
    int dialogoPendiente=0;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        // MyView's constructor builds the circles, the drawing thread and the one-second timer;
        // the thread itself only starts later, in surfaceCreated.
        setContentView(new MyView(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second countdown task; without it the Timer thread would keep ticking
        // after the activity is gone.
        timer.cancel();
    }

    /**
     * Stops the drawing thread and the countdown before asking for confirmation; choosing no sets
     * pause to 2, so the timer's next tick restarts drawing.
     */
    public void onBackPressed(){
        thread.setRunning(false);
        pause = 1;
        new AlertDialog.Builder(this)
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
                        pause = 2; //retomar el juego, ya que pause es 2, viene del mismo juego :)
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    /**
     * Intercepts the back key itself and returns true, so the key is consumed here and the same
     * pause dialog as in onBackPressed is shown; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){   //Boton back estará relacionado con el pause

        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Halting the thread first freezes the last frame on screen while the dialog is up,
            // and pause = 1 makes the timer skip the countdown, so no playing time is lost.
            thread.setRunning(false);
            pause=1; //pausa en el juego
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("PAUSE")
                    .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing destroys the activity, and onDestroy then cancels the
                            // timer.
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            pause=2; //retomar el juego, ya que pause es 2, viene del mismo juego :)
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();



        }else{
            handled=super.onKeyDown(keyCode,event);
        }
        return handled;

    }
    /**
     * Loads the KOMIKAX font from assets on every call and puts the paint back to white, size 14,
     * bold fill-and-stroke; Draw calls it at the start of each frame to undo the previous frame's
     * colour and size changes.
     */
    private void setEstiloTexto() {

        Typeface tf = Typeface.createFromAsset(getAssets() , "fonts/KOMIKAX.ttf");
        estiloTexto.setColor(Color.WHITE);
        estiloTexto.setTextSize(14);
        estiloTexto.setFakeBoldText(true);
        estiloTexto.setTypeface(tf);
        estiloTexto.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    /**
     * SurfaceView that owns all game state: the drawing thread calls Draw, the timer task changes
     * the countdown and the circle values, and onTouchEvent handles taps, all on the same fields.
     */
    public class MyView extends SurfaceView implements
            SurfaceHolder.Callback {

        int width;
        int height;

        // objetos de la pantalla
        private Circulo [] circulo;
        /**
         * Set to ARGB 252,252,201,78 in Draw and used to fill the shrinking time bar.
         */
        private Paint pincel1; // pincel para dibujar bucle for :)
        int cambie=0;

        //estado juego
        int tiempoRestante=30 ;  // timeInSeconds
        /**
         * segundos counts ticks since the last value swap and wraps after 9; time counts ticks
         * since the start and sets how far the time bar has shrunk.
         */
        int segundos = 0;
        /**
         * Correct taps; Draw ends the game on the frame this reaches 10.
         */
        int puntos=0;
        int time=1;
        int idDisparo;//almacenará el identificador del sonido
        int idExplosion;
        private SoundPool sp;
        int salir=0;
        int control=1;
        int contador=1;
        /**
         * Index into the sorted vec of the number the next tap must match; it rises together with
         * puntos, so it stays below 10 while taps are accepted.
         */
        int valores=0;
        /**
         * Lives left; a wrong tap removes one, except that the miss which would reach zero ends
         * the game instead and leaves vidas at 1.
         */
        int vidas = 3;

        //game Stado
        //1 es significado que ya acabo el juego
        //0 significado que no ha acabado el juego aun
        int game  = 0;

        //Bitmap va a ser manipulado por tiempo
        private Bitmap exp1;
        private Bitmap exp2;
        private Bitmap exp3;

        //Bitmaps graficos completos
        private Bitmap fondo;
        private Bitmap bitmap;  // Bitmap contendrá la imagen que cargue desde drawable

        /**
         * vec holds the ten circle numbers, first in circle order and then sorted ascending, so
         * vec[valores] is always the next number to tap.
         */
        int vec[] = new int [10];
        int vec1[] = new int [10];

        float valorY=0;
        int tiempoGeneral=3;

        int j, i=0, k, q;
        int band=0;
        private Bitmap rectangulo =null;
        private Bitmap tablero = null;
        private Bitmap Bvida = null;
        private Bitmap Bnivel=null;
        private Bitmap Bpuntos=null;
        private Bitmap Bestacion=null;
        private Bitmap BlEstacion=null;
        private Bitmap Bcuadro=null;
        private Bitmap BtnJugar=null;
        private Bitmap BtnSalir=null;
        private Bitmap Bpuntos2=null;

        /**
         * Stays 1 until the first Draw has placed the circles using the surface's width and
         * height; that first Draw also resets tiempoRestante to 30.
         */
        int primeraVez = 1;

        ArrayList<Integer> vectorNuevo = new ArrayList<Integer>();
        public MyView(Context context) {
            super(context);
            getHolder().addCallback(this);
            //hilo
            thread =  new MyThread(getHolder(), this);

            // Initial screen size from the display; surfaceChanged later overwrites it with the
            // surface's own size.
            Display display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();

            //indicandole la cantidad de sonidos al constructor
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            //cargando los sonidos
            idExplosion = sp.load(context, R.raw.explosion,0);

            pincel1= new Paint(); //creo un pincel nuevo para el bucle for de circulos.

            // Ten numbered circles plus two X circles; all start at -100,-100 with speed 8,8, and
            // Draw later replaces both the position and the speed magnitude.
            circulo = new Circulo[12];






                // cargamos imagenes
            fondo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.verano);
                // escalamos fondo
                fondo = Bitmap.createScaledBitmap(fondo, width, height, true);

                // seteamos imagen para objetos:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.esfera);



                // Explosion frames: after a correct tap, Draw shows exp1 and then exp2 on
                // successive frames before moving the circle off screen.
                exp1 = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.exp2);
                exp2 = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.exp3);
                exp3 = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.exp4);


                // valores aleatorios distintos entre si para cada circulo
                boolean salir1=false;
                int aux=0;

                // Draws ten distinct numbers from 0 to 99. Each attempt is compared against all
                // ten slots, including unfilled ones still at 0, so 0 is always rejected and
                // values fall in 1 to 99; this keeps 0 free to mark popped circles in
                // cambiaValores. A rejected attempt is also stored in vec[x], but the next attempt
                // overwrites it.
                for (int x=0;x<10;x++){
                    aux = 0;
                    salir1=false;
                    while(salir1==false){
                        aux = 0;
                        int valorPrueba =(int)(Math.random()*(100));
                        for (int x1=0;x1<10;x1++){
                            if(valorPrueba==vec[x1])
                            {
                                aux++;
                            }
                        }
                        if(aux==0)
                            salir1=true;
                        vec[x]=valorPrueba;
                    }

                }
                // Circles 0 to 9 take the ten numbers in their unsorted order, so the tap order
                // does not follow the circle order.
                circulo[0] = new Circulo(bitmap,-100,-100,8,8,vec[0]);
                vectorNuevo.add(vec[0]);
                circulo[1] = new Circulo(bitmap,-100,-100,8,8,vec[1]);
                vectorNuevo.add(vec[1]);
                circulo[2] = new Circulo(bitmap,-100,-100,8,8,vec[2]);
                vectorNuevo.add(vec[2]);
                circulo[3] = new Circulo(bitmap,-100,-100,8,8,vec[3]);
                vectorNuevo.add(vec[3]);
                circulo[4] = new Circulo(bitmap,-100,-100,8,8,vec[4]);
                vectorNuevo.add(vec[4]);
                circulo[5] = new Circulo(bitmap,-100,-100,8,8,vec[5]);
                vectorNuevo.add(vec[5]);
                circulo[6] = new Circulo(bitmap,-100,-100,8,8,vec[6]);
                vectorNuevo.add(vec[6]);
                circulo[7] = new Circulo(bitmap,-100,-100,8,8,vec[7]);
                vectorNuevo.add(vec[7]);
                circulo[8] = new Circulo(bitmap,-100,-100,8,8,vec[8]);
                vectorNuevo.add(vec[8]);
                circulo[9] = new Circulo(bitmap,-100,-100,8,8,vec[9]);
                vectorNuevo.add(vec[9]);
                // Circles 10 and 11 hold -1, which Draw labels X; since every vec value is at
                // least 1, tapping one of them never matches and costs a life.
                circulo[10] = new Circulo(bitmap,-100,-100,8,8,-1);
                circulo[11] = new Circulo(bitmap,-100,-100,8,8,-1);


                for(int x=0;x<10;x++){

                        vec1[i]=vec[i];

                    }

                // Sorting after the circles have copied their values turns vec into the tap
                // sequence: with circle values 42, 7 and 19, the player must hit 7, then 19, then
                // 42.
                Arrays.sort(vec);








            // Runs once per second on the Timer's own thread, sharing fields with the drawing and
            // UI threads without locking.
            TimerTask timerTask = new TimerTask() {

                public void run() {
                    //level control => pause game ;)
                    if (pause == 2) {
                        // Restarts the drawing thread after the exit dialog was dismissed with no.
                        surfaceCreated(getHolder());
                        pause = 0;

                    }
                    //only instructions that we want to pause are below =)


                    if (game != 1 && pause!=1) {


                        // The countdown stops at 0, and reaching 0 ends the game; it, the swap
                        // counter and the bar counter advance only while the game is on and not
                        // paused.
                        if (tiempoRestante > 0)
                            tiempoRestante--;
                        segundos = segundos + 1;
                        time = time + 1;
                        // segundos reaches 9 on every ninth tick, so the remaining numbers swap
                        // places every nine seconds: at ticks 9, 18 and 27 of a 30-second game.
                        if (segundos > 8) {
                            segundos = 0;
                            cambiaValores();
                        }

                        if (tiempoRestante == 0)
                            game = 1;

                    }

                }
            };
            // scheduleAtFixedRate with delay 0 runs the first tick immediately, so a tick can run
            // before the first Draw resets tiempoRestante to 30.
            timer = new Timer();

            //scheduler parametros: run del timer task, milisegundos en que inicia el timmer task, repeticion en medio de ellos
            timer.scheduleAtFixedRate(timerTask, 0, 1000);    //1000 equivale a un segundo

        }
        /**
         * Reverses the order of the numbers still in play among circles 0 to 9, skipping popped
         * circles (status 2 or value 0), in three passes: count, gather into auxVec, write back
         * reversed. Example: live values 12, 40, 5 in circle order become 5, 40, 12. The tap
         * sequence in vec is unchanged; only which circle shows which number changes. With none
         * left, auxVec is empty and nothing changes.
         */
        public void cambiaValores(){
            int x=0,x2=0;
            for(int i=0;i<10;i++){
                if(circulo[i].status!=2 && circulo[i].valor!=0){
                    x++;
                }
            }
            int auxVec[] = new int[x];
            for(int i=0;i<10;i++) {
                if (circulo[i].status != 2 && circulo[i].valor != 0) {
                    auxVec[x2]=circulo[i].valor;
                    x2++;
                }
            }

            auxVec=invertir(auxVec);
            x2=0;
            for(int i=0;i<10;i++) {
                if (circulo[i].status != 2 && circulo[i].valor != 0) {
                    circulo[i].valor=auxVec[x2];
                    x2++;
                }
            }



        }

        /**
         * Reverses the array in place by swapping ends toward the middle and returns the same
         * array; an odd middle element stays put, and a length of 0 or 1 skips the loop.
         */
        public  int[] invertir(int[] validData){
            int temp = 0;
            for(int i = 0; i < validData.length / 2; i++){
                temp = validData[i];
                validData[i] = validData[validData.length-i -1 ];
                validData[validData.length - i - 1] = temp;
            }
            return validData;
        }

        /**
         * Called by the drawing thread once per frame with the locked canvas. On the first call it
         * places the circles; while game is 0 it moves, bounces and paints each circle along with
         * the score board; once the game ends it paints the result box, saves the score and stops
         * the thread, so the result is drawn only once.
         */
        public void Draw(Canvas canvas) {

            if(primeraVez==1){
                    // Places each of the twelve circles by retrying random positions until a
                    // candidate does not land near any other circle's stored position.
                    for(int i=0;i<12;i++){
                        int banderaTotal=0;
                        while (banderaTotal==0){
                            int bandAux = 0;
                            // x is random across the width minus one bitmap; y leaves a strip of
                            // 100 px for the short-screen score board, or 280 px on taller
                            // screens.
                            int pos_x = (int) (Math.random() * (width - bitmap.getWidth()));
                            int pos_y;
                            int heightAux;
                            if(height<=420){
                                pos_y = (int) (Math.random() * (height - 100));
                                heightAux=100;
                            }else{
                                pos_y = (int) (Math.random() * (height - 100-180));
                                heightAux=100+180;
                            }

                            // The clamps keep centres at least 80 px from the top and left edges,
                            // and away from the right edge and the board. For example, with height
                            // 800 and width 600, heightAux is 280, so y values from 470 to 519
                            // become 470.
                            if(pos_x<=80){
                                pos_x=80;
                            }
                            if(pos_y<=80){
                                pos_y=80;
                            }

                            if(pos_y<=width && pos_y>=height-heightAux-50){
                                pos_y=height-heightAux-50;
                            }
                            if(pos_x<=width && pos_x>=width-50){
                                pos_x=width-50;
                            }




                        // Rejects the candidate when its lower-right corner falls inside a box
                        // that starts at circle q's stored position and spans two bitmap sizes on
                        // each axis.
                        for(q=0;q<12;q++){
                                if(q!=i) {
                                    if (pos_x + bitmap.getWidth() >= circulo[q].getPosx() && pos_x + bitmap.getWidth() <= (circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth())) {
                                        if (pos_y + bitmap.getHeight() >= circulo[q].getPosy() && pos_y + bitmap.getHeight() <= (circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight())) {
                                            bandAux++;
                                        }
                                    }
                                }

                            }

                            if(bandAux==0){
                                banderaTotal=1;


                                circulo[i].setPosx(pos_x);
                                circulo[i].setPosy(pos_y);
                                // Picks one of three cases: flip both axes, only x, or only y of
                                // the starting 8,8 velocity. Every circle therefore starts moving
                                // diagonally in a direction other than the one with both
                                // components positive.
                                int aleatorio = (int) (Math.random() * (3));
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
                // Reset here so that the countdown starts with the first drawn frame.
                primeraVez=0;
                tiempoRestante=30;
            }


            setEstiloTexto();
            //Limpiar pantalla
            canvas.drawBitmap(fondo, 0, 0, null);
            //el juego acaba al obtener los 10 puntos
            if (puntos==10) {

                // Ten correct taps end the game, and the result branch below runs in this same
                // frame.
                game = 1;

            }

            setEstiloTexto();
            if(game==0) {
                // Each pass moves one circle, redraws the score board, draws that circle, and then
                // stores the new position and velocity back.
                for (i = 0; i < 12; i++) {

                    // imagen movible por el eje x-y por velocidad y control con el toqued
                    // Cogo posicion x e y

                    int pos_x = circulo[i].getPosx();
                    int pos_y = circulo[i].getPosy();

                    /*
                    modificando velocidad de objetos para pantallas chicas(cel)
                     */
                    if (width < 500) {
                        // Only the sign of the current speed is kept: the magnitude becomes 2 px
                        // per frame on screens narrower than 500 px and 5 otherwise, so the
                        // constructor's 8 only sets the direction.
                        if (circulo[i].getVelocidadx() < 0) {
                            circulo[i].setVelocidadx(-2);
                        } else {
                            circulo[i].setVelocidadx(2);
                        }
                        if (circulo[i].getVelocidady() < 0) {
                            circulo[i].setVelocidady(-2);
                        } else {
                            circulo[i].setVelocidady(2);
                        }
                    } else {
                        if (circulo[i].getVelocidadx() < 0) {
                            circulo[i].setVelocidadx(-5);
                        } else {
                            circulo[i].setVelocidadx(5);
                        }
                        if (circulo[i].getVelocidady() < 0) {
                            circulo[i].setVelocidady(-5);
                        } else {
                            circulo[i].setVelocidady(5);
                        }
                    }


                    //seteo posicion y velocidad y los objetos en canvas
                    int v_x = circulo[i].getVelocidadx();
                    int v_y = circulo[i].getVelocidady();

                    Bitmap bit12 = circulo[i].bitmap;

                    // band counts the live circles that the next step would run into.
                    band=0;

                    // Only circles not yet popped (status 0 or 1) bounce; popped ones (status 2)
                    // neither move nor take part in collisions.
                    if(circulo[i].status==0 || circulo[i].status==1){
                        for(q=0;q<12;q++){
                            if (q!=i && circulo[q].status!=2){
                                // Same corner-in-box test as the placement, applied to the
                                // position after this frame's step.
                                if (pos_x + v_x + (bitmap.getWidth()) >= circulo[q].getPosx() && pos_x + v_x + (bitmap.getWidth()) <= (circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth())) {
                                    if (pos_y + v_y + (bitmap.getHeight()) >= circulo[q].getPosy() && pos_y + v_y + (bitmap.getHeight()) <= (circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight())) {
                                        // Math.round of a value in [0,2) gives 0 for [0,0.5), 1
                                        // for [0.5,1.5) and 2 for [1.5,2), so the other circle
                                        // flips x with a 25% chance, y with 50% and both with 25%.
                                        double rand=Math.random() * 2;
                                        double rand1=Math.random() * 1;
                                        if(Math.round(rand)==0){
                                            circulo[q].setVelocidadx(circulo[q].getVelocidadx()*-1);

                                        }else if(Math.round(rand)==1){
                                            circulo[q].setVelocidady(circulo[q].getVelocidady()*-1);

                                        }else{
                                            circulo[q].setVelocidadx(circulo[q].getVelocidadx()*-1);
                                            circulo[q].setVelocidady(circulo[q].getVelocidady()*-1);

                                        }
                                        band++;
                                    }
                                }
                            }

                        }

                        // On any hit, this circle simply reverses both components, whatever the
                        // other circle did.
                        if(band>=1){

                            v_x=-v_x;v_y=-v_y;

                        }

                        //paredes
                            if ((pos_x + v_x +(bitmap.getWidth()) / 2 > width)||(pos_x + v_x -(bitmap.getWidth()) / 2 < 0)) {
                            // Horizontal bounce when the centre plus or minus half a bitmap would
                            // cross either side on the next frame.
                            v_x = -v_x;
                        }
                        // The vertical floor sits above the score board: 100 px up when the width
                        // is at most 420, otherwise 200 px; this check uses the current position,
                        // not the next one.
                        if(width<=420){
                            if ((pos_y + bitmap.getHeight() / 2 >= (height-100))||(pos_y - bitmap.getHeight() / 2 < 0)) {

                                v_y = -v_y;
                            }
                        }else {
                            if ((pos_y + bitmap.getHeight() / 2 >= (height-200))||(pos_y - bitmap.getHeight() / 2 < 0)) {

                                v_y = -v_y;
                            }
                        }

                    }


                    // Popped circles keep their position, so the explosion frames are drawn where
                    // the tap hit.
                    if(circulo[i].status!=2) {
                        pos_x += v_x;
                        pos_y += v_y;
                    }


                    // Explosion steps go 1, 2, 4: show exp1, then exp2, then park the circle at
                    // -100,-100, so the animation lasts two frames; step 4 never changes
                    // afterwards and keeps the circle off screen.
                    if(circulo[i].getExplosion()==1){
                        circulo[i].bitmap = exp1;
                        circulo[i].setExplosion(2);

                    }else if(circulo[i].getExplosion()==2){
                        circulo[i].bitmap = exp2;
                        circulo[i].setExplosion(4);

                    }else if(circulo[i].getExplosion()==4){
                        pos_x=-100;
                        pos_y=-100;
                                             }

                    pincel1.setARGB(252, 252, 201, 78);
                    // Compact board for screens up to 420 px wide; its bitmaps are decoded and
                    // scaled only once, on the first frame, by checking tablero for null.
                    if(width<=420){
                        if(tablero == null ) {
                            tablero=BitmapFactory.decodeResource(getResources(),
                                    R.drawable.tablero);
                            rectangulo = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.rectangulo_tablero);
                            Bvida = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.puntuaciones_corazon);
                            Bnivel = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.nivel1);
                            Bpuntos2 = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.puntuaciones_juego2);
                            Bpuntos = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.puntuaciones_juego);
                            Bestacion = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.mundo_verano);
                            BlEstacion = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.verano_level);
                            BtnJugar= BitmapFactory.decodeResource(getResources(),
                                    R.drawable.jugar_de_nuevo);
                            BtnSalir= BitmapFactory.decodeResource(getResources(),
                                    R.drawable.boton_salir);
                            // The board is 100 px tall and spans the canvas width; the bar frame
                            // is inset by 41 px.
                            tablero=Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 100, true);
                            rectangulo=Bitmap.createScaledBitmap(rectangulo, canvas.getWidth()-41, 26, true);
                            Bvida=Bitmap.createScaledBitmap(Bvida, 30, 30, true);
                            Bpuntos=Bitmap.createScaledBitmap(Bpuntos, 30, 30, true);
                            Bpuntos2=Bitmap.createScaledBitmap(Bpuntos2, 30, 30, true);
                            Bnivel=Bitmap.createScaledBitmap(Bnivel, 30, 10, true);
                            Bestacion=Bitmap.createScaledBitmap(Bestacion, 40, 40, true);
                            BlEstacion=Bitmap.createScaledBitmap(BlEstacion, 60, 13, true);
                            BtnJugar=Bitmap.createScaledBitmap(BtnJugar, 30, 30, true);
                            BtnSalir=Bitmap.createScaledBitmap(BtnSalir, 30, 30, true);
                        }
                        int auxAncho;
                        estiloTexto.setTextSize(14);
                        canvas.drawBitmap(tablero,0 , height-100, null);
                        // Time bar: auxAncho is the room from the points icon to 20 px left of
                        // centre, split into 30 steps, and each elapsed second moves the right
                        // edge one step left. For example, width 400 with a 30 px icon gives
                        // auxAncho 147 and a step of 4, so the right edge sits at 176 with time 1
                        // and at 60 with time 30.
                        auxAncho=((width/2-20)-(Bpuntos.getWidth()+3));
                        int auxAncho2=auxAncho/30;

                        canvas.drawBitmap(rectangulo,20 , height - 60, null);
                        canvas.drawRect(Bpuntos.getWidth() + 3, height - 34, (width / 2) - 20 - (time) * (auxAncho2), height - 60, pincel1);
                        canvas.drawBitmap(Bpuntos,10 , height-62, null);
                        canvas.drawBitmap(Bvida,(width-45), height-62, null);
                        canvas.drawBitmap(Bnivel,(width/2)-20, height-85, null);
                        canvas.drawBitmap(Bestacion,(width/2)-20, height-68, null);
                        canvas.drawBitmap(BlEstacion,(width/2)-22, height-16, null);
                        estiloTexto.setARGB(252, 252, 201, 78);
                        // Score shown as points out of 10.
                        canvas.drawText(puntos+" / 10", width-45-50,height-42,estiloTexto);
                        estiloTexto.setColor(Color.WHITE);
                        estiloTexto.setTextSize(12);
                        canvas.drawText(""+vidas, (width-45)+Bvida.getWidth()/2-3,height-42,estiloTexto);
                        estiloTexto.setColor(Color.BLACK);
                        estiloTexto.setTextSize(14);
                        // The leading 0 gives "05" for 5 seconds but "025" for 25.
                        canvas.drawText("0"+tiempoRestante, 60, height - 42, estiloTexto);


                        estiloTexto.setColor(Color.WHITE);

                        //dibujando matriz objetos dibugis
                        canvas.drawBitmap(bit12, (pos_x) - (bitmap.getWidth()) / 2, pos_y - (bitmap.getHeight()) / 2, null);

                        // Circles are drawn centred on their position; the label goes near the
                        // centre, showing X for circles holding -1.
                        estiloTexto.setTextSize(14);
                        if (circulo[i].valor == -1)
                        canvas.drawText("X", (bitmap.getWidth() / 8) + (pos_x) - 10, pos_y + bitmap.getHeight() / 8 + 3, estiloTexto);
                        else canvas.drawText("" + circulo[i].valor, (bitmap.getWidth() / 8) + (pos_x) - 10, pos_y + bitmap.getHeight() / 8 + 3, estiloTexto);

                    }else{
                        // Larger board for wider screens, 200 px tall, with the same one-time
                        // decode and scaling.
                        if(tablero == null ) {
                            tablero=BitmapFactory.decodeResource(getResources(),
                                    R.drawable.tablero);
                            rectangulo = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.rectangulo_tablero);
                            Bvida = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.puntuaciones_corazon);
                            Bnivel = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.nivel1);
                            Bpuntos = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.puntuaciones_juego);
                            Bpuntos2 = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.puntuaciones_juego2);
                            Bestacion = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.mundo_verano);
                            BlEstacion = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.verano_level);
                            BtnJugar= BitmapFactory.decodeResource(getResources(),
                                    R.drawable.jugar_de_nuevo);
                            BtnSalir= BitmapFactory.decodeResource(getResources(),
                                    R.drawable.boton_salir);


                            tablero=Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 200, true);
                            rectangulo=Bitmap.createScaledBitmap(rectangulo, canvas.getWidth()-40, 50, true);
                            Bvida=Bitmap.createScaledBitmap(Bvida, 80, 80, true);
                            Bpuntos=Bitmap.createScaledBitmap(Bpuntos, 80, 80, true);
                            Bnivel=Bitmap.createScaledBitmap(Bnivel, 60, 20, true);
                            Bpuntos2=Bitmap.createScaledBitmap(Bpuntos2, 80, 80, true);
                            Bestacion=Bitmap.createScaledBitmap(Bestacion, 100, 100, true);
                            BlEstacion=Bitmap.createScaledBitmap(BlEstacion, 70, 16, true);
                            BtnJugar=Bitmap.createScaledBitmap(BtnJugar, 80, 80, true);
                            BtnSalir=Bitmap.createScaledBitmap(BtnSalir, 80, 80, true);
                        }
                        int auxAncho;

                        canvas.drawBitmap(tablero, 0, height - 200, null);
                        canvas.drawBitmap(rectangulo, 20, height - 100, null);


                        // Same 30-step time bar as the compact board, measured from 5 px right of
                        // the points icon to 40 px left of centre.
                        auxAncho=((width/2-40)-((Bpuntos.getWidth()+7)-2));
                        int auxAncho2=auxAncho/30;
                        canvas.drawRect((Bpuntos.getWidth()+7)-2, height - 100, (width / 2) - 40 - (time) * (auxAncho2), height - 50, pincel1);
                        canvas.drawBitmap(Bpuntos,12 , height-115, null);
                        estiloTexto.setColor(Color.BLACK);
                        canvas.drawText("0"+tiempoRestante, 100, height - 60, estiloTexto);
                        canvas.drawBitmap(Bvida,(width-90), height-115, null);
                        canvas.drawBitmap(Bnivel,(width/2)-20, height-160, null);
                        canvas.drawBitmap(Bestacion,(width/2)-40, height-130, null);
                        canvas.drawBitmap(BlEstacion,(width/2)-25, height-25, null);
                        estiloTexto.setARGB(252, 252, 201, 78);
                        estiloTexto.setTextSize(22);
                        canvas.drawText(""+vidas, (width-90)+Bvida.getWidth()/2-6,height-60,estiloTexto);
                        estiloTexto.setTextSize(26);
                        // The points text moves further left on screens narrower than 500 px.
                        if(width<500){
                            canvas.drawText(puntos+" / 10", width-100-70, height - 60, estiloTexto);
                        }else{
                            canvas.drawText(puntos+" / 10", width-90-90, height - 60, estiloTexto);
                        }
                        estiloTexto.setColor(Color.WHITE);


                        //dibujando matriz objetos dibugis
                        canvas.drawBitmap(bit12, (pos_x) - (bitmap.getWidth()) / 2, pos_y - (bitmap.getHeight()) / 2, null);

                        estiloTexto.setTextSize(26);
                        if (circulo[i].valor == -1)
                        canvas.drawText("X", (bitmap.getWidth() / 8) + (pos_x) - 20, pos_y + bitmap.getHeight() / 8 + 5, estiloTexto);
                        else
                        canvas.drawText("" + circulo[i].valor, (bitmap.getWidth() / 8) + (pos_x) - 20, pos_y + bitmap.getHeight() / 8 + 5, estiloTexto);

                    }
                    //setear las modificaciones en la matriz de objetos dibujos del canvas
                    circulo[i].setVelocidadx(v_x);
                    // Writing velocity and position back makes this frame's bounce and step the
                    // starting point for the next one.
                    circulo[i].setVelocidady(v_y);
                    circulo[i].setPosx(pos_x);
                    circulo[i].setPosy(pos_y);


                    estiloTexto.setTextSize(30);

                }


            }else{
                    // The result box is decoded once without density scaling, then scaled with its
                    // width taken from the canvas height and its height from the canvas width,
                    // plus 60 or 120 px depending on screen width.
                    if(Bcuadro == null){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = false;
                        Bcuadro=BitmapFactory.decodeResource(getResources(),
                                R.drawable.cuadro,options);
                        if(width<=420){
                            Bcuadro=Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight()/2)+30, (canvas.getWidth()/2)+60, true);

                        }else{
                            Bcuadro=Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight()/2)+30, (canvas.getWidth()/2)+120, true);
                        }
                    }

                   // izq is the top offset and der the left offset that centre the box on screen.
                   int izq = (height-Bcuadro.getHeight())/2;
                    int der = (width-Bcuadro.getWidth())/2;
                    canvas.drawBitmap(Bcuadro,der, izq, null);
                     //TEXTO RELLENO ESTILO

                    estiloTexto.setARGB(210, 210, 13, 189);
                if(width<500){
                    estiloTexto.setTextSize(18);
                }else {
                    estiloTexto.setTextSize(50);
                }

                    // Baseline for the headline: the box top plus the text's full height, so the
                    // first line sits inside the box.
                    float alturaTexto = izq+(estiloTexto.descent() + Math.abs(estiloTexto.ascent()));
                // When all ten were found, the stars follow the remaining time: 24 or more gives
                // three stars and GANASTE, 18 to 23 gives two with GANASTE, 11 to 17 gives one and
                // 10 or less gives none, both with PERDISTE. Fewer than ten points gives no stars
                // and a zero score. Bpuntos marks an earned star and Bpuntos2 a missing one.
                if (vidas != 0) {
                    if (puntos >= 10 && tiempoRestante >= 24) {
                        canvas.drawText("GANASTE", (width / 2) - ((estiloTexto.getTextSize() * 4) / 2), alturaTexto, estiloTexto);
                        //Pintar estrellas
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);

                    } else if (puntos >= 10 && tiempoRestante >= 18 && tiempoRestante < 24) {
                        canvas.drawText("GANASTE", (width / 2) - ((estiloTexto.getTextSize() * 4) / 2), alturaTexto, estiloTexto);
                        //Pintar estrellas
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);


                    } else if ((puntos >= 10 && tiempoRestante >= 11 && tiempoRestante <= 17)) {
                        canvas.drawText("PERDISTE", (width / 2) - ((estiloTexto.getTextSize() * 5) / 2), alturaTexto, estiloTexto);
                        //Pintar estrellas
                        canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);

                    } else if ((puntos >= 10 && tiempoRestante <= 10)) {
                        canvas.drawText("PERDISTE", (width / 2) - ((estiloTexto.getTextSize() * 5) / 2), alturaTexto, estiloTexto);
                        //Pintar estrellas
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);

                    } else {
                        canvas.drawText("PERDISTE", (width / 2) - ((estiloTexto.getTextSize() * 5) / 2), alturaTexto, estiloTexto);
                        //Pintar estrellas
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
                        canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);
                        // Zeroing the remaining time makes the saved score 0 and turns the left
                        // button caption into Salir.
                        tiempoRestante=0;
                    }
                }else{
                    // Out of lives: score 0 and a plain PERDISTE without stars.
                    tiempoRestante=0;
                    canvas.drawText("PERDISTE", (width/2)-((estiloTexto.getTextSize()*4)/2), alturaTexto, estiloTexto);
                }


                    //PUNTAJES OBTENIDOS


                    valorY=alturaTexto+estiloTexto.descent()+Bpuntos.getHeight()+(estiloTexto.descent()*3);
                    // valorY is the score line and also the top of the button hit area in
                    // onTouchEvent; valorY2 is where the buttons are drawn, and valorY3 holds the
                    // captions below them.
                    float valorY2=alturaTexto+estiloTexto.descent()+Bpuntos.getHeight()+(estiloTexto.descent()*4);
                    float valorY3=alturaTexto+estiloTexto.descent()+Bpuntos.getHeight()+(estiloTexto.descent()*7)+BtnSalir.getHeight();
                if (width<500){
                    estiloTexto.setTextSize(12);
                }else{
                    estiloTexto.setTextSize(30);
                }

                    estiloTexto.setARGB(210, 210, 13, 189);
                // The score is the seconds left, printed with the same leading 0 as the board.
                canvas.drawText("Puntos Obtenidos: 0"+tiempoRestante,(width/2)-((estiloTexto.getTextSize()*13)/2),valorY, estiloTexto);
                    //pintando botones
                    canvas.drawBitmap(BtnSalir,(width / 2) -(BtnSalir.getWidth()*2)+(BtnSalir.getWidth()/2),valorY2 , null);
                // A run that ended with lives and time left offers Nivel 2, otherwise Salir;
                // onTouchEvent uses the same test to choose the next screen.
                if(vidas!=0 && tiempoRestante!=0)
                    canvas.drawText("Nivel 2", (width / 2) -(BtnSalir.getWidth()*2)+(BtnSalir.getWidth()/2),valorY3 , estiloTexto);
                else
                canvas.drawText("Salir", (width / 2) -(BtnSalir.getWidth()*2)+(BtnSalir.getWidth()/2),valorY3 , estiloTexto);
                    canvas.drawBitmap(BtnJugar,(width / 2) +(BtnJugar.getWidth()/2),valorY2, null);
                    canvas.drawText("Repetir", (width / 2) +(BtnJugar.getWidth()/2),valorY3 , estiloTexto);

                    // Stopping the thread leaves this result frame on screen and keeps the score
                    // from being saved again on every frame.
                    thread.setRunning(false);

                    //guardando los puntos obtenidos para mostrarlos posteriormente en los mapas

                    PuntuacionesSQLiteHelper bd = new PuntuacionesSQLiteHelper(NivelV1.this, "fundecerebro", null, 1);
                    // Keeps only the best score for world 4, level 1: it reads the stored row and,
                    // when the new remaining time is higher, deletes that row and inserts the new
                    // one.
                    SQLiteDatabase bd2 = bd.getWritableDatabase(); //modo escritura
                    ContentValues registro = new ContentValues(); //insertar datos a la base de datos sqlite
                    Cursor fila3 = bd2.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 4 and nivel = 1", null);
                    int puntuacion = 0;

                    // With no row, puntuacion stays 0, so any score above 0 is stored and a score
                    // of 0 never is.
                    if (fila3.moveToNext()) {
                        puntuacion = fila3.getInt(2);

                    }

                    if (puntuacion < tiempoRestante) {
                        bd2.execSQL("Delete from mundo where mundo = 4 and nivel = 1");
                        registro.put("mundo", "4");
                        registro.put("nivel", "1");
                        registro.put("puntuacion", "" + tiempoRestante);
                        bd2.insert("mundo", null, registro);

                    }

                    bd2.close();

                }
            }

        //SOUND POINTS
        public void playSound(int sound_id) {
            // Plays at full volume on both channels, priority 1, no loop, normal rate; the pool
            // allows one stream at a time, as set in the constructor.
            sp.play(sound_id, 1, 1, 1, 0, 1);
        }


        //MOTION EVENT -> TOUCH

        public boolean onTouchEvent(MotionEvent event) {


            // Only touch-down is handled: during play it checks the circles, after the game it
            // checks the two result buttons, and in all other cases it returns false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                int x = (int) event.getX();
                int y = (int) event.getY();
                if(game==0) {
                    // Scans circles in index order and stops at the first hit, so one tap affects
                    // at most one circle; the puntos < 10 guard keeps valores inside vec.
                    for (int i = 0; i < 12 && puntos < 10; i++) {
                        // The local bitmap declared below shadows the field, so the hit test names
                        // this.bitmap for its size; the hit box is a square of that size centred
                        // on the position.
                        int pos_x = circulo[i].getPosx();
                        int pos_y = circulo[i].getPosy();

                        // recuperando bitmap
                        Bitmap bitmap = circulo[i].bitmap;

                        // If TOUCH Bitmap

                            if (x > pos_x - (this.bitmap.getWidth() / 2) && x < (this.bitmap.getWidth() / 2) + pos_x && y > pos_y - (this.bitmap.getHeight() / 2) && y < (this.bitmap.getHeight() / 2) + pos_y) {
                                // A match with vec[valores] pops the circle: status 2 stops its
                                // movement and collisions, value 0 removes it from cambiaValores
                                // swaps, and explosion 1 starts the two-frame animation in Draw.
                                if (circulo[i].valor == vec[valores]) {
                                    playSound(idExplosion);
                                    valores++;
                                    puntos++;
                                    contador++;
                                    circulo[i].setExplosion(1);
                                    //setear las modificaciones en la matriz de objetos dibujos del canvas
                                    circulo[i].bitmap = exp1;
                                    circulo[i].status = 2;
                                    circulo[i].valor = 0;
                                    return true;

                                } else if (circulo[i].valor != vec[valores]) {

                                    // A wrong number plays the error sound through a new
                                    // MediaPlayer on each miss.
                                    final MediaPlayer mp1 = MediaPlayer.create(NivelV1.this, R.raw.wrong);
                                    mp1.start();
                                    // With one life left, the miss ends the game without
                                    // decrementing, so vidas stays 1; the result screen then takes
                                    // its fewer-than-ten-points branch and scores 0.
                                    if (vidas - 1 <= 0) {

                                        game = 1;
                                    } else {
                                        vidas = vidas - 1;

                                    }
                                    return true;

                                }
                            }


                    }
                }else{



                    //boton cuadro =  Bcuadro

                    int izq = (height-Bcuadro.getHeight())/2;
                    int der = (width-Bcuadro.getWidth())/2;
                    //boton salir
                    if(x>=(width / 2) -(BtnSalir.getWidth()*2)+(BtnSalir.getWidth()/2) && x<=(width / 2) -(BtnSalir.getWidth()*2)+(BtnSalir.getWidth()/2)+BtnSalir.getWidth()  &&  y>=valorY && y<=valorY+BtnSalir.getWidth()){
                        // Exit button pressed, hit-tested from valorY over one button width: stops
                        // the thread, frees the bitmaps and finishes before opening the next
                        // screen.
                        thread.setRunning(false);
                        reciclar();
                        finish();

                        Intent intent;
                        // Same test as the result screen's caption: a run with lives and time left
                        // opens SplashActivity for world 4, level 2; otherwise it opens the map
                        // screen.
                        if (vidas != 0 && tiempoRestante != 0) {
                            intent = new Intent(NivelV1.this, SplashActivity.class);
                            intent.putExtra("mundo", "4");
                            intent.putExtra("nivel", "2");
                        } else {

                            intent = new Intent(NivelV1.this, Mapas.class);
                        }
                        startActivity(intent);
                       return true;
                    }
                    //boto volver a intentar =) no corroborar salir de booleano ya que si uno entra por aca, finaliza el hilo
                    else if(x>=(width / 2) +(BtnJugar.getWidth()/2) && x<=(width / 2) +(BtnJugar.getWidth()/2)+BtnJugar.getWidth() && y>=valorY && y<=valorY+BtnJugar.getWidth() ){
                        // Repetir starts a fresh NivelV1, which rebuilds all state in its
                        // constructor.
                        thread.setRunning(false);
                        reciclar();
                        finish();

                        startActivity(new Intent(NivelV1.this,NivelV1.class));
                        return true;
                    }



                }
            }







            return false;
        }

        /**
         * Frees the bitmaps' pixel memory. It needs the board bitmaps and Bcuadro to exist, which
         * holds because it is only reached from result-screen taps, after Draw has decoded them.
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
         * The surface's real size replaces the display size read in the constructor; Draw reads
         * these fields every frame.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            this.width=width;
            this.height=height;
        }

        // creando superficie
        public synchronized void surfaceCreated(SurfaceHolder holder) {
            // A Java Thread cannot be started twice, so a thread that has finished (for example
            // after the pause dialog) is replaced by a new one, and start runs only for a thread
            // never started. The method is synchronized because both the UI thread and the timer
            // task call it.
            if (thread.getState() == Thread.State.TERMINATED) {
                thread = new MyThread(getHolder(), this);
            }
            thread.setRunning(true);
            if (thread.getState() == Thread.State.NEW)
                thread.start();

        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stops the loop and waits for the thread to end, retrying if interrupted, so Draw
            // never runs after the surface is gone.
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
         * Render loop bound to one holder and one view; it runs until setRunning(false) and cannot
         * be restarted once finished.
         */
        public class MyThread extends Thread {
            // recibe referencia donde va a dibujar
            private SurfaceHolder holder;
            // creamos un view, donde se encuentra el metodo draw(canvas)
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

            @Override
            public void run() {
                Canvas canvas;
                // Each pass locks the canvas, draws under the holder's monitor and posts in
                // finally, so the canvas is unlocked even if Draw throws.
                while (run) {
                    canvas = null;
                    try {
                        t_start = System.currentTimeMillis();
                        // lockCanvas returns null while the surface is not ready, and that frame
                        // is then skipped.
                        canvas = holder.lockCanvas();
                        synchronized (holder) {
                            // dibujamos el lienzo
                            if (canvas != null)
                                view.Draw(canvas);
                        }
                        // Busy-waits until 32 ms have passed since the frame began, capping the
                        // loop near 31 frames per second; it spins rather than sleeping.
                        while ( (System.currentTimeMillis() - t_start) < 32) { }
                    } finally {
                        // si el lienzo no es nulo, desbloquear
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }
    }
}
