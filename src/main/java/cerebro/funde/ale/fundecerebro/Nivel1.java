/*
 * Runs a game screen in which four sprites bounce inside a SurfaceView, drawn by a background
 * thread at roughly one frame every 32 ms. The activity owns state that the inner view and thread
 * share: the pause flag, the render thread reference and the text Paint. The back key stops the
 * render loop, sets pause to 1 and shows a confirm dialog. Choosing "no" sets pause to 2, and a
 * one-second Timer task sees this, restarts drawing through surfaceCreated and resets pause to 0.
 * surfaceChanged supplies the width and height that Draw uses for wall bounces.
 */
package cerebro.funde.ale.fundecerebro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quartzapp.fundecerebro.R;

import java.util.Timer;
import java.util.TimerTask;

public class Nivel1 extends Activity {
    /**
     * Render thread, first created in the MyView constructor and replaced in surfaceCreated once
     * it has terminated.
     */
    private MyView.MyThread thread;
    private Timer timer;
    private Paint estiloTexto= new Paint();
    /**
     * 0 means running, 1 means the exit dialog is open (set by the back handlers), and 2 means the
     * player chose to continue (set by the negative button and consumed by the timer task).
     */
    private int pause=0;
    int juegoCompleto=0;



    int dialogoPendiente=0;
    /**
     * Shows the exit dialog only when dialogoPendiente equals 1, so with any other value a message
     * does nothing.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (dialogoPendiente)
            {
                case 1:
                    new AlertDialog.Builder(getApplicationContext())
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle("PAUSE")
                            .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Ending the activity triggers onDestroy, which cancels the
                                    // timer.
                                    finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    pause=2;
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MyView vista = new MyView(this);
        setContentView(vista);
        // Runs on the Timer's own thread each second; when pause is 2 it restarts rendering by
        // calling surfaceCreated directly, which builds a new thread if the old one has ended.
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if(juegoCompleto==1) {

                }
                if(pause==2) {
                    vista.surfaceCreated(vista.getHolder());
                    pause=0;
                }
            }
        };
        timer = new Timer();
        // The first run is immediate and the period is 1000 ms, so resuming after the dialog can
        // take up to one second.
        timer.scheduleAtFixedRate(timerTask, 0, 1000L);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic task so it no longer touches the view once the activity is gone.
        timer.cancel();
    }
    /**
     * Loads the font asset and configures the shared Paint; Draw sets the text size to 26 on every
     * frame, replacing the 14 set here.
     */
    private void setEstiloTexto(){
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/KOMIKAX.ttf");
        estiloTexto.setColor(Color.WHITE);
        estiloTexto.setTextSize(14.0F);
        estiloTexto.setFakeBoldText(true);
        estiloTexto.setTypeface(tf);
        estiloTexto.setStyle(Paint.Style.FILL_AND_STROKE);
    }
    public void onBackPressed() {
        // The render loop exits after its current frame, freezing the sprites while the dialog is
        // shown.
        thread.setRunning(false);
        pause=1;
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
                        // Only marks the request; the timer task performs the actual restart on
                        // its next tick.
                        pause=2;
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }
    public void muestraPausa()
    {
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
                        pause=2;
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        boolean pulsada;
        // Back is handled here the same way as in onBackPressed, and true is returned to mark the
        // key as consumed; other keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            thread.setRunning(false);
            pause=1;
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
                                    pause=2;
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
            pulsada = true;
        }
        else
            pulsada = super.onKeyDown(keyCode, event);
        return pulsada;
    }

    /**
     * Holds the sprite positions, speeds and bitmaps, and acts as its own surface callback so it
     * can start and stop the render thread.
     */
    public class MyView extends SurfaceView implements SurfaceHolder.Callback {
        private int width;
        private int height;
        int tiempoRestante=30,segundos=0,puntos=0,time=1,salir=0,control=1,contador=1,valores=4;
        int idDisparo;
        int vidas=3;
        int game=0,i=0,j,band=0,q;
        int x_global=0,y_global=0;
        private Bitmap rectangulo = null;
        private Bitmap tablero = null;
        /**
         * Sized for 8, but only indices 0 to 3 are filled in the constructor and read by Draw.
         */
        private Circulo circulo[];
        private SoundPool sp;


        int idExplosion;
        private Bitmap fondo,bitmap,Bnivel,Bvida,BtnJugar,BtnSalir,Bestacion,BlEstacion,Bcuadro,Bpuntos,exp1,exp2,exp3;
        public MyView(Context context)
        {
            super(context);
            getHolder().addCallback(this);
            thread = new MyThread(getHolder(), this);
            circulo= new Circulo[8];
            // At most one stream plays at a time; load returns the id that playSound later passes
            // to play.
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            idExplosion = sp.load(context, R.raw.explosion, 0);
            int velocidad;
            // The field width is still 0 here because surfaceChanged has not run yet; both
            // branches give 5, so every sprite starts at speed 5 on both axes.
            if(width<500)
                velocidad=5;
            else
                velocidad=5;
            Display display = getWindowManager().getDefaultDisplay();
            // These locals hide the fields and are used only to scale the background to the
            // display size.
            int width = display.getWidth();
            int height = display.getHeight();
            fondo=BitmapFactory.decodeResource(getResources(), R.drawable.invierno);
            fondo = Bitmap.createScaledBitmap(fondo, width, height, true);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.esfera);
            exp1= BitmapFactory.decodeResource(getResources(), R.mipmap.exp2);
            exp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp3);
            exp3= BitmapFactory.decodeResource(getResources(), R.mipmap.exp4);
            // Start centres are (50,70), (220,70), (220,170) and (50,170), all sharing one bitmap
            // and speed.
            circulo[0]= new Circulo(bitmap,50,70,velocidad,velocidad,1);
            circulo[1]= new Circulo(bitmap,220,70,velocidad,velocidad,2);
            circulo[2]= new Circulo(bitmap,220,170,velocidad,velocidad,3);
            circulo[3]= new Circulo(bitmap,50,170,velocidad,velocidad,4);

        }

        public void playSound(int sound_id) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            sp.play(sound_id, 1f, 1f, 1, 0, 1f);
        }
        /**
         * Decodes and scales the background on every call, whereas Draw reuses the copy scaled
         * once in the constructor.
         */
        public void drawnFondo(Canvas canvas, Resources resources){
            int image = R.drawable.invierno;
            Bitmap fondo = BitmapFactory.decodeResource(resources, image);
            fondo = Bitmap.createScaledBitmap(fondo, canvas.getWidth(), canvas.getHeight(), true);
            canvas.drawBitmap(fondo,0,0, null);

        }

        /**
         * Called by the render thread under the holder lock; for each sprite it detects
         * collisions, bounces off walls, moves and then draws it.
         */
        public void Draw(Canvas canvas)
        {

            canvas.drawBitmap(fondo,0,0,null);
            for(int i=0;i<4;i++) {
                int pos_x = circulo[i].getPosx();
                int pos_y = circulo[i].getPosy();
                int v_x = circulo[i].getVelocidadx();
                int v_y = circulo[i].getVelocidady();
                // Counts how many other sprites sprite i touches this frame.
                band = 0;
                for (q = 0; q < 4; q++) {
                    if (q != i) {
                        // Sprites with status 2 are ignored in collision tests.
                        if (circulo[q].status != 2)

                            if (pos_x + v_x + bitmap.getWidth() >= circulo[q].getPosx() && pos_x + v_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()) {
                                // The predicted right and bottom edges of i must fall within [q, q
                                // + 2 × size]; for example, with width 64, i at x=100 moving 5
                                // gives 169, which lies in 120..248 for q at x=120, so x overlaps.
                                if (pos_y + v_y + bitmap.getHeight() >= circulo[q].getPosy() && pos_y + v_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()) {
                                    // Pushes q back one step against its own velocity without
                                    // changing that velocity.
                                    int val1 = circulo[q].getPosx() + circulo[q].getVelocidadx() * -1;
                                    int val2 = circulo[q].getPosy() + circulo[q].getVelocidady() * -1;
                                    circulo[q].setPosx(val1);
                                    circulo[q].setPosy(val2);
                                    band++;
                                }

                            }
                    }
                }
                // Any contact reverses both axes of i, whatever side the contact was on.
                if (band >= 1) {
                    v_x = -v_x;
                    v_y = -v_y;
                }
                // Positions are centres, so half the bitmap is added; with width 480, a 64 px
                // bitmap, x=450 and speed 5, 450+5+32=487 > 480, so x reverses.
                if (pos_x + v_x + bitmap.getWidth() / 2 > width || pos_x + v_x - bitmap.getWidth() / 2 < 0)
                    v_x = -v_x;
                // The bottom limit keeps 100 px clear on surfaces narrower than 420 px and 200 px
                // otherwise.
                if (width < 420) {
                    if (pos_y + v_y + bitmap.getHeight() / 2 > height - 100 || pos_y + v_y - bitmap.getHeight() / 2 < 0)
                        v_y = -v_y;
                } else {
                    if (pos_y + v_y + bitmap.getHeight() / 2 > height - 200 || pos_y + v_y - bitmap.getHeight() / 2 < 0)
                        v_y = -v_y;
                }

                // The possibly reversed speed is applied in the same frame, so the sprite moves
                // away at once.
                pos_x += v_x;
                pos_y += v_y;


                circulo[i].setVelocidadx(v_x);
                circulo[i].setVelocidady(v_y);
                circulo[i].setPosx(pos_x);
                circulo[i].setPosy(pos_y);

                // Draws the bitmap offset by half its size because stored positions are centres.
                canvas.drawBitmap(bitmap, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);
                estiloTexto.setTextSize(26.0F);
                // A value of -1 is shown as "X"; otherwise the number is drawn near the centre.
                if (circulo[i].valor == -1) {
                    canvas.drawText("X", pos_x + (bitmap.getWidth() / 8) - 20, pos_y + (bitmap.getHeight() / 8) + 5, estiloTexto);
                } else
                    canvas.drawText(circulo[i].valor + "", pos_x + (bitmap.getWidth() / 8) - 20, pos_y + (bitmap.getHeight() / 8) + 5, estiloTexto);

            }

        }



        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the press point is recorded; returning false means the view does not receive
            // the rest of the gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                x_global = x;
                y_global = y;
                if(x >= 50 && x <= 50 + (bitmap.getWidth()) && y >= 70 && y <= 70 + (bitmap.getHeight()))
                {

                }



            }
            return false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Wall bounces in Draw depend on these; until this runs they are 0.
            this.width = width ;
            this.height = height ;
        }

        @Override
        public synchronized void surfaceCreated(SurfaceHolder holder) {
            // A Java thread cannot be started twice, so a finished one is replaced with a new
            // instance.
            if (thread.getState() == Thread.State.TERMINATED) {
                thread = new MyThread(getHolder(), this);
            }

            thread.setRunning(true);
            // If the thread is already running, setting the flag is enough and start is skipped.
            if (thread.getState() == Thread.State.NEW)
                thread.start();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            boolean retry = true;
            thread.setRunning(false);
            // Waits for the loop to exit, retrying on interrupt, so no canvas is locked after the
            // surface is gone.
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {}
            }
        }

        public class MyThread extends Thread {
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

            @Override
            public void run() {
                Canvas canvas;

                // The flag is checked once per frame; setRunning(false) from another thread ends
                // the loop after the current frame.
                while (run) {
                    canvas = null;
                    try {
                        t_start = System.currentTimeMillis();
                        // Returns null when the surface is not ready, in which case nothing is
                        // drawn.
                        canvas = holder.lockCanvas();

                        synchronized(holder) {
                            if (canvas != null)
                                view.Draw(canvas);
                        }
                        // espera activa hasta completar ~32 ms por cuadro
                        while (System.currentTimeMillis() - t_start < 32) {}
                    } finally {
                        // Posting in finally releases the canvas even when Draw throws.
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }
    }
}
