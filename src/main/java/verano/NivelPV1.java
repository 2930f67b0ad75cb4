/*
 * Runs one timed level in which 14 numbered spheres bounce around a SurfaceView and the player
 * must tap them in ascending order of their numbers. A render thread calls Draw about every 32 ms;
 * Draw moves the spheres, resolves collisions, plays the explosion frames and draws the board,
 * then the end screen. A Timer task ticks once a second on its own thread. Each tick counts down
 * the time, removes the expected sphere after five idle ticks, and reverses the sphere values
 * every sixth tick. The field pause coordinates the two threads with the activity lifecycle. At
 * the end the best remaining time is stored in SQLite.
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
import android.graphics.Paint.Style;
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
 * The activity fields below are shared by the UI thread, the render thread and the Timer thread
 * through the inner view class.
 */
public class NivelPV1 extends Activity {
	/**
	 * Assigned in the view constructor and read only there, to grant extra lives.
	 */
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "FundeCerebro";
	/**
	 * Preference key: a stored string "1" under this key adds one life. The two keys below work
	 * the same way, so play starts with 3 to 6 lives.
	 */
	public static final String VidaEstacion = "inviernovida";
	public static final String Estacion = "verano";
	public static final String VidaEstacionAnterior = "otonovida";
	public static final String VidaEstacionAnterior1 = "primaveravida";
	/**
	 * Static so the view's render thread and touch handler can vibrate for 300 ms whenever a life
	 * is lost.
	 */
	public static Vibrator v;
	/**
	 * The view constructor creates it; surfaceCreated replaces it when it has terminated, because
	 * a Java Thread can only be started once.
	 */
	private MyView.MyThread thread; // este thread es usado en el ciclo de vida
	/**
	 * Created and started in the view constructor; onDestroy cancels it, otherwise its thread
	 * keeps firing after the activity is gone.
	 */
	private Timer timer;
	
	/**
	 * The one Paint used for all text; setEstiloTexto resets it before each frame, and Draw then
	 * changes its size and color several times.
	 */
	private Paint estiloTexto = new Paint();
	private Paint estiloTexto2 = new Paint();
	/**
	 * 0 means running, 1 means paused (the timer skips ticks and the render thread is stopped), 2
	 * means a resume was requested. On the next tick the timer calls surfaceCreated to restart
	 * drawing and sets it back to 0.
	 */
	private int pause = 0;
	
	int juegoCompleto = 0;
	int dialogoPendiente = 0;

	/**
	 * Turns false at the first onPause, so only later resumes request a restart. The first resume
	 * after onCreate needs none because surfaceCreated starts the thread itself.
	 */
	boolean primeraEjecucion = true;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Building the view also creates the render thread and starts the one-second timer, so the
		// first tick runs before any frame is drawn.
		setContentView(new MyView(this));

		// inicializo vibrador
		v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

		
	}
		
	// Metodo para Prevenir Pausa
	@Override
	protected void onResume() {
		super.onResume();		
		// On a return from a pause, the value 2 lets the timer task restart the render thread on
		// its next tick.
		if(primeraEjecucion == false)
		{
			pause = 2;
		}
		
	}
	
	// Metodo para Prevenir Pausa
	protected void onPause() {
		
		super.onPause();
		
		// 	entra en falso porque es la primera pausa
		primeraEjecucion = false;
		
		// Stops the render loop after its current frame, and pause 1 freezes the countdown until
		// the activity resumes.
		thread.setRunning(false);
		pause = 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer belongs to the view but is held here, and cancelling it is the only way its
		// TimerTask stops.
		timer.cancel();
	}
	
	/**
	 * Freezes drawing and the countdown before asking to quit. The dialog cannot be cancelled, and
	 * its key listener consumes every key, so only the two buttons close it. Yes finishes the
	 * activity; No sets pause to 2 so the next tick resumes play.
	 */
	public void onBackPressed() {
		 thread.setRunning(false);
		 pause = 1;
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomActionBarTheme))
		.setCancelable(false)
        .setIcon(R.drawable.funde_cerebro_logo)
        .setTitle("PAUSE")
        .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            	finish();
            	            	
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { 
            {
            	// The timer task, not this listener, restarts the render thread when it sees 2.
            	pause = 2;
            }
            	
            }
        }) .setOnKeyListener(new  DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface arg0, int keyCode,
                    android.view.KeyEvent event) {
                
                return true;
            }
        })
        .show();			
	 }
	
	/**
	 * Handles the back key with the same pause dialog as onBackPressed and returns true so the key
	 * counts as consumed; any other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{	    
		boolean res = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	thread.setRunning(false);
	        pause = 1;
	        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomActionBarTheme))
	        .setCancelable(false)
	        .setIcon(R.drawable.funde_cerebro_logo)
	        .setTitle("PAUSE")
	        .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
	        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {

	            	finish();
	            	            	
	            }
	        })
	        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	            {
	            	pause = 2;
	            }
	            	
	            }
	        }) .setOnKeyListener(new  DialogInterface.OnKeyListener() {
	            public boolean onKey(DialogInterface arg0, int keyCode,
	                    android.view.KeyEvent event) {
	                
	                return true;
	            }
	        })
	        .show();		        
	    } else {	    		    
			// The result of the default handling is returned as is for keys other than back.
			res = super.onKeyDown(keyCode, event);
	    }
	    return res;
	}

	/**
	 * Reloads the font from assets on every call and restores white, size 14, bold
	 * fill-and-stroke. Draw relies on this reset because it leaves the paint in other colors and
	 * sizes.
	 */
	private void setEstiloTexto() {
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/KOMIKAX.ttf");
		estiloTexto.setColor(Color.WHITE);
		estiloTexto.setTextSize(14);
		estiloTexto.setFakeBoldText(true);
		estiloTexto.setTypeface(tf);
		estiloTexto.setStyle(Style.FILL_AND_STROKE);
	}
	
	/**
	 * The game surface. The constructor builds the level state; Draw advances and paints one
	 * frame; onTouchEvent scores taps. Its int fields are shared by the render, timer and UI
	 * threads.
	 */
	public class MyView extends SurfaceView implements SurfaceHolder.Callback {

		private Bitmap bitmap; // el bitmap representa la imagen que vamos a usar
		// como bola
		int width, height;; // ancho y alto del view
		/**
		 * Counts down by one on each unpaused tick. Draw sets it back to 42 on the first frame. At
		 * the end it is the score that is shown and stored.
		 */
		int tiempoRestante = 42; // Contador normal
		/**
		 * Ticks since the last correct tap in the first phase. After the fifth tick it returns to
		 * 0 and raises salir.
		 */
		int segundos = 0; // Contador auxiliar
		private SoundPool sp; // El SoundPool es quien reproducira el sonido
		int idDisparo; // con esta variable podemos definir el id del sonido
		private Circulo circulo[]; // Esfera
		/**
		 * Correct taps. Reaching 18 (the 12 numbers of vec plus 6 extra numbers) ends play.
		 */
		int puntos = 0; // Pontuacion
		/**
		 * Ticks since construction; it shrinks the time bar on the board.
		 */
		int time = 1; // Tiempo
		/**
		 * Set by the timer and cleared by Draw once it has removed the expected sphere as a
		 * penalty.
		 */
		int salir = 0; // Variable que activara el pilar de useres K
		int control = 1; // Controlador que sirve cuando el nivel mostrara N´ para
		// mostrar un valor anterior
		int contador = 1; // Guardar que N no debe ser presionada
		/**
		 * Index in the sorted vec of the next number to tap. At 12 the expected numbers come from
		 * adicionales through valores2.
		 */
		int valores = 0; // estara corriendo segun el correr del vector que
		// contiene los numeros a-j
		int valores2 = 0; // estara corriendo segun el correr del vector que
		private Bitmap exp1;
		private Bitmap exp2;
		// contiene los numeros k-n
		int vidas = 3; // El usuario empezara teniendo 3 vidas
		/**
		 * 1 ends play: Draw then paints the end screen, and touches only reach its button.
		 */
		int game = 0; // Variable que refleja que el juego debe pararse
		/**
		 * Offset added to vec[11] to make each new extra number, so the extras are vec[11]+1,
		 * vec[11]+2 and so on, all larger than any starting number.
		 */
		int idas = 1; // Usado para contador adicional
		/**
		 * Index of the next adicionales entry to give to a sphere that respawns.
		 */
		int vuelta = 0; // Usado para contador adicional
		private Bitmap fondo; // Fondo del Nivel
		private Bitmap fondoFinal; // Fondo del Nivel de final
		/**
		 * 12 distinct random numbers, sorted once the spheres have received them; the order the
		 * player must follow.
		 */
		int vec[] = new int[12]; // lleno vector con valores a seguir
		int vec1[] = new int[12];
		/**
		 * Extra numbers, appended in increasing order. They are expected after vec is used up and
		 * are handed to respawned spheres in the same order.
		 */
		ArrayList<Integer> adicionales; // Numeros adicionales
		Paint pincel1; // Pincel que me sirve de brocha
		/**
		 * Counts timer ticks; when it reads 6, the values on the spheres are reversed.
		 */
		int cambiarValor = 0;
		/**
		 * Vertical position of the score line on the end screen. Draw computes it and onTouchEvent
		 * uses it to hit-test the button below it.
		 */
		float valorY = 0;
		int tiempoGeneral = 3; // Numero que indica el tiempo general en que se
		// reproduciran las id
		int q;
		int j; // auxiliar iterador
		int k;
		int i = 0;

		/**
		 * Overlap or success flag reused by several loops in Draw.
		 */
		int band = 0; // Bandera auxiliar
		private Bitmap rectangulo = null; // Icono Rectangular que definira el
		// Progreso de Tiempo
		private Bitmap tablero = null; // Tablero donde se mostrara toda la
		// informacion importante
		int adicional = 0; // contador adicional
		/**
		 * Draw places all spheres on its first call, then clears this.
		 */
		int primeraVez = 1; // Sirve para decir que es la primera vez que se carga
		// la aplicacion
		private Bitmap Bvida;
		private Bitmap Bnivel;
		private Bitmap Bpuntos;
		private Bitmap Bestacion;
		private Bitmap b1;
		private Bitmap b2;
		private Bitmap b3;
		private Bitmap BlEstacion;
		private Bitmap Bcuadro;
		private Bitmap Bcuadro2;
		private Bitmap BtnJugar;
		private Bitmap BtnSalir;
		private Bitmap Bpuntos2;
		int idExplosion;
		
		/**
		 * Prepares the level before the surface exists. It reads the screen size, adds lives,
		 * loads sounds and bitmaps, draws the random numbers, builds the spheres and starts the
		 * timer.
		 */
		public MyView(Context context) {
			super(context);

			// adding the callback (this) to the surface holder to intercept
			// events
			getHolder().addCallback(this);

			// create the thread
			thread = new MyThread(getHolder(), this);
			
			// Recibimos de pantalla
			Display display = getWindowManager().getDefaultDisplay();
			// Initial size only; surfaceChanged later overwrites width and height with the real
			// surface size.
			int anchoPantalla = display.getWidth(); // deprecated
		    int altoPantalla = display.getHeight(); // deprecated
			width = anchoPantalla;
			height = altoPantalla;
			
			sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

			// les dices cual es la llave que quieres buscar si la encuentras me
			// enseñas que valor tiene
			if (sharedpreferences.getString(VidaEstacionAnterior, "").equals("1")) {
				// Each key holding "1" adds one life, so vidas ends between 3 and 6.
				vidas++;

			}
			if (sharedpreferences.getString(VidaEstacionAnterior1, "").equals("1")) {
				vidas++;
			}
			if (sharedpreferences.getString(VidaEstacion, "").equals("1")) {
				vidas++;

			}

			// inicializo sound pool y tambien cargo el sonido
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			// The SoundPool allows one stream, so a new explosion sound can cut off the one still
			// playing.
			idExplosion = sp.load(context, R.raw.explosion, 0);

			pincel1 = new Paint();

			adicionales = new ArrayList<Integer>();

			// Indexes 0 to 11 get the numbers of vec; 12 and 13 get -1, drawn as X. No expected
			// number is -1, so tapping one of those two spheres always costs a life.
			circulo = new Circulo[14];

			fondo = (BitmapFactory.decodeResource(getResources(),
					R.drawable.verano));

			// Leaves a strip of 90 or 180 px at the bottom, where the board is drawn over the
			// background.
			if (anchoPantalla < 420){
				fondo = Bitmap.createScaledBitmap(fondo, anchoPantalla, altoPantalla - 90, true);
			}else {
				fondo = Bitmap.createScaledBitmap(fondo, anchoPantalla, altoPantalla - 180, true);	
			}
			
			
			// Scales the already shortened background back to full screen, for the end screen.
			fondoFinal = Bitmap.createScaledBitmap(fondo, anchoPantalla, altoPantalla, true);
			

			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.mipmap.esfera);

			exp1 = (BitmapFactory.decodeResource(getResources(),
					R.mipmap.exp2));
			exp2 = (BitmapFactory.decodeResource(getResources(),
					R.mipmap.exp3));

			// genero el vector de forma random
			for (int j = 0; j < 12; j++) {
				// Retries until y matches no entry of vec. Unfilled entries still hold 0, so 0 is
				// always rejected and never used; the code also uses 0 to mark a sphere that was
				// hit. A rejected y is written but overwritten on the next try.
				int band = 0;
				while (band == 0) {
					int bandAux = 0;
					// Math.random() is below 1, so y falls in 0..98; 98 values are plenty for 12
					// distinct picks, so the loop ends.
					int y = (int) (Math.random() * 99);
					for (int p = 0; p < 12; p++) {
						if (y == vec[p]) {
							bandAux++;
						}
					}
					if (bandAux == 0) {
						band = 1;
					}
					vec[j] = y;
				}

			}

			// Creando esferas con los valores del vector
			circulo[0] = new Circulo(bitmap, -100, -100, 8, 8, vec[0]);
			// All spheres start at (-100, -100) and get their real positions on the first frame.
			circulo[1] = new Circulo(bitmap, -100, -100, 8, 8, vec[1]);
			circulo[2] = new Circulo(bitmap, -100, -100, 8, 8, vec[2]);
			circulo[3] = new Circulo(bitmap, -100, -100, 8, 8, vec[3]);
			circulo[4] = new Circulo(bitmap, -100, -100, 8, 8, vec[4]);
			circulo[5] = new Circulo(bitmap, -100, -100, 8, 8, vec[5]);
			circulo[6] = new Circulo(bitmap, -100, -100, 8, 8, vec[6]);
			circulo[7] = new Circulo(bitmap, -100, -100, 8, 8, vec[7]);
			circulo[8] = new Circulo(bitmap, -100, -100, 8, 8, vec[8]);
			circulo[9] = new Circulo(bitmap, -100, -100, 8, 8, vec[9]);
			circulo[10] = new Circulo(bitmap, -100, -100, 8, 8, vec[10]);
			circulo[11] = new Circulo(bitmap, -100, -100, 8, 8, vec[11]);
			circulo[12] = new Circulo(bitmap, -100, -100, 8, 8, -1);
			// vec is sorted only after the spheres took their values, so the spheres keep random
			// numbers while vec becomes the ascending order the player must follow.
			circulo[13] = new Circulo(bitmap, -100, -100, 8, 8, -1);

			// Ordenamiento del vector para mostrar la informacion un poco mas
			// ordenadamente
			Arrays.sort(vec); 

			// el timertask ejecuta la acción que se encuentra dentro de run
			TimerTask timerTask = new TimerTask() {
				// Runs on the Timer thread once a second, starting immediately, and changes fields
				// that the render thread reads without locking.
				@Override
				public void run() {
					// A resume request: surfaceCreated restarts the render thread, then play
					// continues on this same tick.
					if (pause == 2) {
						surfaceCreated(getHolder());
						pause = 0;
					}
					// The clock and penalties advance only while play is on and the activity is
					// not paused.
					if (game != 1 && pause != 1) {
						if (tiempoRestante > 0) {
							tiempoRestante--;
						}

						segundos++;
						time++;
						// After five ticks with no reset, for example on the fifth tick after a
						// correct tap, salir asks Draw to remove the expected sphere.
						if (segundos > 4) {
							segundos = 0;
							salir = 1;
						}						
						
						// Running out of time ends play even with lives left; the end screen then
						// shows a loss.
						if (tiempoRestante == 0)
							game = 1;
						

						// The check comes before the increment, so the first reversal happens on
						// the seventh tick and the next ones every six ticks after that.
						if (cambiarValor == 6) {
							cambiaValores();
							cambiarValor = 0;
						}

						cambiarValor++;
					}

				}
			};

			// El timer ejecuta el código cada 1000 milisegundos
			timer = new Timer();
			// The delay is 0, so a first tick runs right away. Draw later resets tiempoRestante so
			// that tick costs nothing.
			timer.scheduleAtFixedRate(timerTask, 0, 1000);

		}

		// Método que permite la inversion de los valores de las esferas cuando se ejecute
		// el timertask, pasando el random
		public void cambiaValores() {
			// Collects, in sphere order, the values of the spheres that are neither exploded
			// (status 2) nor zero, reverses them and writes them back in the same order. The
			// spheres swap numbers without moving. Example: values 5, 12, -1 become -1, 12, 5. The
			// -1 markers are moved too.
			int cuantas = 0;
			for (int e = 0; e < 14; e++) {
				if (circulo[e].status != 2) {
					if (circulo[e].valor != 0) {
						cuantas++;
					}
				}
			}

			// Sized by the first pass; the later passes use the same filter, so p never runs past
			// the array.
			int vecAux[] = new int[cuantas];
			int p = 0;
			// estos fors son para ordenarme el vector y que quedara
			// {...7,6,5,..,bottom}

			// el primero mete todos los valores en vecAux que circulo[j]
			// contenga
			for (int e = 0; e < 14; e++) {
				if (circulo[e].status != 2) {
					if (circulo[e].valor != 0) {
						vecAux[p] = circulo[e].valor;
						p++;
					}
				}
			}

			// segundo invierte el orden de numeros del vector que le pase
			vecAux = invertir(vecAux);

			// y por ultimo mete el vector ordenado en cada circulo[e]
			p = 0;
			for (int e = 0; e < 14; e++) {
				if (circulo[e].status != 2) {
					if (circulo[e].valor != 0) {
						circulo[e].valor = vecAux[p];
						p++;
					}
				}
			}
		} // termina metodo cambia valores

		// el Método invertir va a modificar el vecAux[] para que queda invertido
		public int[] invertir(int[] validData) {
			// Swaps index i with length-1-i up to the middle, in place, and returns the same
			// array. Example: [3,7,9] becomes [9,7,3]. An odd middle stays put; length 0 or 1 is
			// returned unchanged.
			for (int i = 0; i < validData.length / 2; i++) {
				int temp = validData[i];
				validData[i] = validData[validData.length - i - 1];
				validData[validData.length - i - 1] = temp;
			}
			return validData;
		}

		/**
		 * The render loop: locks the canvas, lets Draw paint it, then posts it. setRunning(false)
		 * ends the loop after the current frame.
		 */
		public class MyThread extends Thread {

			private SurfaceHolder holder; // este objeto es para el manejo
			// de abstracción de la pantalla
			private MyView view; // este objeto es el view donde se dibuja
			private boolean run; // mientras sea verdadero el hilo sigue
			// dibujando, si es falso el hilo termina

			public MyThread(SurfaceHolder holder, MyView view) {
				this.view = view;
				this.holder = holder;
			}

			public void setRunning(boolean run) {
				this.run = run;
			}

			@Override
			public void run() {

				Canvas canvas = null;
				long t_start;

				// The flag is read only at the top of each frame, so a frame already started
				// always finishes and is posted.
				while (run) {
					canvas = null;
					try {
						t_start = System.currentTimeMillis();

						// lockCanvas obtiene la referencia del objeto canvas
						canvas = holder.lockCanvas();
						// Draw runs only when a canvas was obtained; lockCanvas returns none when
						// the surface is not available.
						synchronized (holder) {
							if (canvas != null)
								view.Draw(canvas); // aqui se dibuja
						}

						// Busy-waits until 32 ms have passed since the frame started, which caps
						// the loop at about 31 frames per second.
						while (System.currentTimeMillis() - t_start < 32)
							;
					} finally {
						// En caso de error escribo lo que sea ,pero regreso el
						// objeto a su lugar en el pasillo
						if (canvas != null) {
							// In finally, so the canvas is handed back even if Draw throws;
							// otherwise the surface would stay locked.
							holder.unlockCanvasAndPost(canvas);
						}
					}
				}
			}

		}

		/**
		 * Paints and advances one frame. While play is on it applies the timeout penalty, then for
		 * each sphere updates its speed, bounces, respawns and explosion state before drawing the
		 * board and the sphere. Once play is over it draws the end screen, stores the best score
		 * and stops the render thread.
		 */
		public void Draw(Canvas canvas) {

			// Solo para colocar posiciones iniciales
			if(primeraVez == 1)
			{
				// For each sphere it draws random positions until one is not too close to any
				// other sphere, then randomizes the direction.
				for (i = 0; i < 14; i++) {
					
					band = 0;		
					while(band == 0)
					{
						int bandAux = 0;
						// x falls between 0 and the screen width minus one sphere width, before
						// the clamps below.
						int pos_x = (int) (Math.random() * (width - bitmap.getWidth()));
						int pos_y;
						
						// Tall surfaces reserve 280 px at the bottom and short ones 100 px; k
						// keeps the margin for the clamp below.
						if(height <= 420){
							pos_y = (int) (Math.random() * (height - 100));
							k = 100;
						}else {
							pos_y = (int) (Math.random() * (height - 280));
							k = 280;
						}
						
						// Keeps positions at least 80 px from the left and top edges.
						if(pos_x <= 80)
						{
							pos_x=80;
						}
						if(pos_y <= 80)
						{
							pos_y=80;
						}
						// Pulls a y that lands within 50 px of the bottom limit back to that
						// limit. Example: height 800 and k 280 give y up to 519; anything from 470
						// becomes 470.
						if(pos_y <=  width &&pos_y >= (height - k) -50){
							pos_y=(height - k) -50;	
						}
						// Likewise keeps x no further right than 50 px from the right edge.
						if(pos_x <=  width && pos_x >= width -50){
							pos_x= width -50;	
						}
						
						for(q=0; q< 14; q++)
						{
							if(q != i)
							{
								// Counts a clash when the candidate's bottom-right corner lies
								// inside a box two sprites wide that starts at the other sphere's
								// corner. With 64 px sprites and the other at x 200, x values from
								// 136 to 264 clash on that axis.
								if((pos_x+bitmap.getWidth() >= circulo[q].getPosx()) && (pos_x + bitmap.getWidth() <= circulo[q].getPosx() + bitmap.getWidth() + bitmap.getWidth()) && (pos_y+bitmap.getHeight() >= circulo[q].getPosy()) && (pos_y + bitmap.getHeight() <= circulo[q].getPosy() + bitmap.getHeight() + bitmap.getHeight()) )
								{
									bandAux ++;
								}
							}
						}
						
						if(bandAux == 0)
						{
							band = 1;
							// d is 0, 1 or 2: reverse both axes, only x, or only y, giving each
							// sphere one of four diagonal directions.
							int d = (int) (Math.random() * 3);
							circulo[i].setPosx(pos_x);
							circulo[i].setPosy(pos_y);
							if(d == 0)
							{
								circulo[i].velocidad_x = circulo[i].velocidad_x * -1;
								circulo[i].velocidad_y = circulo[i].velocidad_y * -1;
							}else if(d == 1)
							{
								circulo[i].velocidad_x = circulo[i].velocidad_x * -1;
							}else if(d == 2)
							{
								circulo[i].velocidad_y = circulo[i].velocidad_y * -1;
							}
						}
					}									
				}
				// The timer already ticked while the view was set up, so the countdown restarts at
				// 42 with the first visible frame.
				primeraVez = 0;
				tiempoRestante = 42;
			}
			
			
			
			setEstiloTexto();
			
			// El Canvas posee el metodo dibujar imagen
			canvas.drawBitmap(fondo, 0, 0, null);

			
			// Checked each frame, so the end screen appears on the frame after the 18th correct
			// tap.
			if (puntos == 18) {
				game = 1;
			}

			setEstiloTexto();
			if (game == 0) {
				// Timeout penalty: the first sphere found holding the expected number gets status
				// 3 and flies off, and the player loses a life. The expected index advances and a
				// new extra number is appended. If no sphere holds that number yet, salir stays 1
				// and the search runs again next frame.
				if (salir == 1) {

					for (i = 0; i < 14; i++) {
						if (valores != 12) {
							if (circulo[i].valor == vec[valores]) {
								circulo[i].status = 3;
								contador++;
								vidas--;
								v.vibrate(300);
								valores++;
								// The appended value is larger than every number already in use,
								// so the extra sequence stays ascending.
								adicionales.add(vec[11] + idas);
								idas++;
								if (vidas <= 0) {
									game = 1;
								}

								control++;
								salir = 0;
								break;

							}
						} else {
							// After the 12 starting numbers the expected value is adicionales at
							// valores2, matched in the same way.
							if (adicionales.size() != 0) {
								if (circulo[i].valor == adicionales
										.get(valores2)) {
									circulo[i].status = 3;
									valores2++;
									contador++;
									vidas--;
									v.vibrate(300);
									adicionales.add(vec[11] + idas);
									idas++;
									if (vidas <= 0) {
										game = 1;
									}
									control++;
									salir = 0;
									break;
								}
							}
						}
					}
				}
				// recorre el vector llamado circulo que contiene todas las
				// esferas
				for ( i = 0; i < 14; i++) {
					// Moves, bounces and draws every sphere in turn.
					int pos_x = circulo[i].getPosx();
					int pos_y = circulo[i].getPosy();
					
					// Speed is reset to 4 px per frame on surfaces narrower than 500 px and 6 px
					// otherwise, keeping each sign, so bounces change only direction.
					if(width < 500)
					{
						if(circulo[i].getVelocidadx() < 0)
							circulo[i].setVelocidadx(-4);
						else
							circulo[i].setVelocidadx(4);		
						
						if(circulo[i].getVelocidady() < 0)
							circulo[i].setVelocidady(-4);
						else
							circulo[i].setVelocidady(4);
					}else {
						
						if(circulo[i].getVelocidadx() < 0)
							circulo[i].setVelocidadx(-6);
						else
							circulo[i].setVelocidadx(6);		
						
						if(circulo[i].getVelocidady() < 0)
							circulo[i].setVelocidady(-6);
						else
							circulo[i].setVelocidady(6);
					}
					
					// A penalized sphere (status 3) moves at 20 px per frame and skips bouncing,
					// so it leaves the screen within a few frames.
					if(circulo[i].status == 3)
					{
						if(circulo[i].getVelocidadx() < 0)
							circulo[i].setVelocidadx(-20);
						else
							circulo[i].setVelocidadx(20);		
						
						if(circulo[i].getVelocidady() < 0)
							circulo[i].setVelocidady(-20);
						else
							circulo[i].setVelocidady(20);
					}

					int v_x = circulo[i].getVelocidadx();
					int v_y = circulo[i].getVelocidady();

					
					// ; Se usa para hacer comparaciones entre esferas.
					Bitmap bit = circulo[i].bitmap;
					band = 0;

					// solo las esferas en estado 0 o 1 rebotan
					if (circulo[i].status == 0 || circulo[i].status == 1) {

					
						// for utilizado para comparar los limites.
						for (q = 0; q < 14; q++) {

							// Penalized spheres are ignored as obstacles, so nothing bounces off a
							// sphere that is leaving.
							if (q != i && circulo[q].status != 3) {

								// qcx posicion de los x de la esfera q.
								int qcx = circulo[q].getPosx();
								// qcy posicion de los y de la esfera q.
								int qcy = circulo[q].getPosy();

								// comprueba si la esfera i, tras moverse, se
								// solapa con la esfera q
								if (pos_x + v_x + bitmap.getWidth() >= qcx
										&& pos_x + v_x + bitmap.getWidth() <= qcx + bitmap.getWidth() + bitmap.getWidth()
										&& pos_y + v_y + bitmap.getHeight() >= qcy
										&& pos_y + v_y + bitmap.getHeight() <= qcy + bitmap.getHeight() + bitmap.getHeight()) {
// elige aleatoriamente que eje modificar
// 0 para x, 1 para y y 2 para ambos.
								
									
									
									double rand = Math.random() * 2;

									double azar = Math.random() * 1;

									// rand is in [0,2), so rounding gives 0 for [0,0.5), 1 for
									// [0.5,1.5) and 2 for [1.5,2): a 25% chance to flip the other
									// sphere's x, 50% its y, and 25% both.
									if (Math.round(rand) == 0) {
										circulo[q].setVelocidadx(circulo[q].getVelocidadx()* -1);
									} else if (Math.round(rand) == 1) {
										circulo[q].setVelocidady(circulo[q].getVelocidady()* -1);
									} else {
										circulo[q].setVelocidadx(circulo[q].getVelocidadx()* -1);
										circulo[q].setVelocidady(circulo[q].getVelocidady()* -1);

									}
									
																
									// Any overlap at all reverses this sphere on both axes below,
									// however many spheres it touched.
									band = band + 1;
								}

							}

						}

						if (band >= 1) {
							v_x = -v_x;
							v_y = -v_y;

						}

						// comparo con los lados del display
						if ((pos_x + v_x + (bitmap.getWidth() / 2) > width)
								|| (pos_x + v_x - (bitmap.getWidth() / 2)) < 0) {
							// Reflects horizontally when the sphere's center plus or minus half a
							// sprite width would cross a side edge.
							v_x = -v_x;
						}
						// The floor sits 100 px above the bottom when the width is at most 420,
						// otherwise 200 px, matching the height of the board drawn below.
						if(width <= 420){
							if ((bitmap.getHeight() / 2 + pos_y >= height - 100) || pos_y - (bitmap.getHeight() / 2) < 0) {

								v_y = -v_y;	
							}
						}else {
							if ((bitmap.getHeight() / 2 + pos_y >= height - 200) || pos_y - (bitmap.getHeight() / 2) < 0) {

								v_y = -v_y;	
							}
						}
						

					}
					
					// Exploded spheres stay where they were hit while the explosion frames play.
					if (circulo[i].status != 2) {
						pos_x = pos_x + v_x;
						pos_y = pos_y + v_y;
					}

					// A sphere that left the screen without exploding (a penalized one) is placed
					// again with the same clash-free search. It returns to status 0 and takes the
					// next unused entry of adicionales.
					if ((pos_x < 0 || pos_x > width || pos_y < 0 || pos_y > height)	&& (circulo[i].getExplosion() == 0)) {
						circulo[i].status = 0;

						// This local band hides the field of the same name, so the field's value
						// after the bounce test is left alone.
						int band = 0;
						while (band == 0) {
							int bandAux = 0;
							pos_x = (int) (Math.random() * (width - bitmap.getWidth()));

							if (height <= 420) {
								pos_y = (int) (Math.random() * (height - 100));
								k = 100;
							} else {
								pos_y = (int) (Math.random() * (height - 280));
								k = 280;
							}

							if(pos_x <= 80)
							{
								pos_x=80;
							}
							if(pos_y <= 80)
							{
								pos_y=80;
							}
							if(pos_y <=  width &&pos_y >= (height - k) -50){
								pos_y=(height - k) -50;	
							}
							if(pos_x <=  width && pos_x >= width -50){
								pos_x= width -50;	
							}

							for (q = 0; q < 14; q++) {
								if (q != i) {
									if ((pos_x + bitmap.getWidth() >= circulo[q].getPosx())
											&& (pos_x + bitmap.getWidth() <= circulo[q].getPosx()
													+ bitmap.getWidth() + bitmap.getWidth())
											&& (pos_y + bitmap.getHeight() >= circulo[q].getPosy())
											&& (pos_y + bitmap.getHeight() <= circulo[q].getPosy()
													+ bitmap.getHeight() + bitmap.getHeight())) {
										bandAux++;
									}
								}
							}

							if (bandAux == 0) {
								band = 1;
								// d is 0 or 1; half the respawned spheres reverse both axes.
								int d = (int) (Math.random() * 2);
								circulo[i].setPosx(pos_x);
								circulo[i].setPosy(pos_y);
								if (d == 1) {
									circulo[i].velocidad_x = circulo[i].velocidad_x * -1;
									circulo[i].velocidad_y = circulo[i].velocidad_y * -1;
								}
								circulo[i].valor = adicionales.get(vuelta);
								vuelta++;
							}
						}

					}
					// The explosion runs over frames: 1 shows exp1 and moves to 2, 2 shows exp2
					// and moves to 4, and 4 respawns or parks the sphere. The tap sets step 1, so
					// each image stays on screen for one frame.
					if (circulo[i].getExplosion() == 1) {
						circulo[i].bitmap = exp1;
						circulo[i].setExplosion(2);
					} else if (circulo[i].getExplosion() == 2) {
						circulo[i].bitmap = exp2;
						circulo[i].setExplosion(4);
					} else if (circulo[i].getExplosion() == 4) {
						// The first six exploded spheres come back with a new extra number; later
						// ones stay parked at (-100, -100) with status 2, so they neither move nor
						// respawn.
						if (adicional < 6) {
							pos_x = -100;
							pos_y = -100;
							circulo[i].status = 0;
							circulo[i].explosion = 0;
							circulo[i].bitmap = bitmap;

							int band = 0;

							while (band == 0) {
								int bandAux = 0;
								pos_x = (int) (Math.random() * (width - bitmap.getWidth()));

								if (height <= 420) {
									pos_y = (int) (Math.random() * (height - 100));
									k = 100;
								} else {
									pos_y = (int) (Math.random() * (height - 280));
									k = 280;
								}

								if(pos_x <= 80)
								{
									pos_x=80;
								}
								if(pos_y <= 80)
								{
									pos_y=80;
								}
								if(pos_y <=  width &&pos_y >= (height - k) -50){
									pos_y=(height - k) -50;	
								}
								if(pos_x <=  width && pos_x >= width -50){
									pos_x= width -50;	
								}

								for (q = 0; q < 14; q++) {
									if (q != i) {
										if ((pos_x + bitmap.getWidth() >= circulo[q].getPosx())
												&& (pos_x + bitmap.getWidth() <= circulo[q]
														.getPosx() + bitmap.getWidth() + bitmap.getWidth())
												&& (pos_y + bitmap.getHeight() >= circulo[q].getPosy())
												&& (pos_y + bitmap.getHeight() <= circulo[q].getPosy()
														+ bitmap.getHeight() + bitmap.getHeight())) {
											bandAux++;
										}
									}
								}

								if (bandAux == 0) {
									band = 1;
									int d = (int) (Math.random() * 2);
									circulo[i].setPosx(pos_x);
									circulo[i].setPosy(pos_y);

									if (d == 1) {
										circulo[i].velocidad_x = circulo[i].velocidad_x * -1;
										circulo[i].velocidad_y = circulo[i].velocidad_y * -1;
									}

									// The sphere gets the oldest unassigned entry, through vuelta,
									// which need not be the value just appended. Numbers are
									// therefore dealt in ascending order.
									adicionales.add(vec[11] + idas);

									circulo[i].valor = adicionales.get(vuelta);
									vuelta++;
									idas++;
									adicional++;
								}
							}
						} else {
							pos_x = -100;
							pos_y = -100;
						}
						
					}
					
					
					// Color of the time bar drawn over the board.
					pincel1.setARGB(252, 252, 201, 78);		
					
					// The board is redrawn in every pass of the sphere loop, so on each frame it
					// is painted 14 times, followed each time by one sphere. Narrow surfaces use
					// the 100 px layout.
					if(width <= 420){
						
						
						// The board images are decoded and scaled once, on the first frame, to
						// sizes fixed for this layout.
						if (tablero == null) {
							tablero = (BitmapFactory.decodeResource(getResources(), R.drawable.tablero));
							rectangulo = (BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero));
							Bvida = (BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon));
							Bnivel = (BitmapFactory.decodeResource(getResources(), R.drawable.nivel1));
							Bpuntos2 = (BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2));
							Bpuntos = (BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego));
							Bestacion = (BitmapFactory.decodeResource(getResources(), R.drawable.mundo_verano));
							BlEstacion = (BitmapFactory.decodeResource(getResources(), R.drawable.verano_level));
							BtnJugar = (BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo));
							BtnSalir = (BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir));
							
							
							
							tablero = Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 100, true);
							rectangulo = Bitmap.createScaledBitmap(rectangulo, canvas.getWidth() - 41 , 26, true);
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
						// The bar shrinks by a whole-pixel step each tick. Example: width 400 with
						// a 30 px icon gives 147 px of room and a 3 px step, so after 10 ticks the
						// right edge is at 150.
						int auxAncho = (width / 2) - 20 - (Bpuntos.getWidth() + 3);
						int auxAncho2 = (auxAncho / 42);
						canvas.drawBitmap(rectangulo, 20, height - 60, null);
						canvas.drawRect(3 + Bpuntos.getWidth(), height - 60 + 26, (width / 2) - 20 - (auxAncho2 * time), height - 60 ,pincel1);

						canvas.drawBitmap(Bpuntos, 10, height - 60 - 2, null);
						canvas.drawBitmap(Bvida, width - 45, height - 60 - 2, null);

						canvas.drawBitmap(Bnivel, (width / 2) - 20, height - 60 - 25, null);
						
						canvas.drawBitmap(Bestacion, (width / 2) - 20, height - 60 - 8, null);
						canvas.drawBitmap(BlEstacion, (width / 2) - 22, height - 60 + 44, null);
						
						estiloTexto.setARGB(252, 252, 201, 78);
						canvas.drawText(puntos+" / 18", width - 45 - 50, height - 60 + 18, estiloTexto);
						
						estiloTexto.setColor(Color.WHITE);
						estiloTexto.setTextSize(12);
						canvas.drawText("" + vidas, (width - 45 + Bvida.getWidth() / 2) -3, height - 60 + 18	, estiloTexto);
						
					
						
						estiloTexto.setColor(Color.BLACK);
						estiloTexto.setTextSize(14);
						// A leading 0 is always added, so 42 shows as 042 and 7 as 07.
						canvas.drawText("0" + tiempoRestante, 60, height - 60 + 18, estiloTexto);
						estiloTexto.setColor(Color.WHITE);
						
						// The sprite is drawn centered on the sphere's position, the same box
						// onTouchEvent hit-tests.
						canvas.drawBitmap(bit, pos_x - (bitmap.getWidth() / 2),pos_y - (bitmap.getHeight() / 2), null);
						estiloTexto.setTextSize(14);
						// The -1 marker spheres show X instead of a number.
						if (circulo[i].valor == -1) {
							canvas.drawText("X", ((pos_x + (bitmap.getWidth() / 8)) - 10),
									(pos_y + (bitmap.getHeight() / 8)) + 3, estiloTexto);

						} else {
							canvas.drawText("" + circulo[i].valor, ((pos_x + (bitmap.getWidth() / 8)) - 10),
									(pos_y + (bitmap.getHeight() / 8)) + 3, estiloTexto);
						}
						
						
					} else {
						
						// Wider surfaces use a 200 px board with bigger icons.
						if (tablero == null) {
							tablero = (BitmapFactory.decodeResource(getResources(), R.drawable.tablero));
							rectangulo = (BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero));
							Bvida = (BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon));
							Bnivel = (BitmapFactory.decodeResource(getResources(), R.drawable.nivel1));
							Bpuntos = (BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego));
							Bpuntos2 = (BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2));
							Bestacion = (BitmapFactory.decodeResource(getResources(), R.drawable.mundo_verano));
							BlEstacion = (BitmapFactory.decodeResource(getResources(), R.drawable.verano_level));
							BtnJugar = (BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo));
							BtnSalir = (BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir));
							
							
							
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
						canvas.drawBitmap(rectangulo, 20, height - 100, null);
						// Same bar as the small layout with a larger margin. Example: width 1080
						// with an 80 px icon gives 415 px of room and a step of 9.
						int auxAncho = (width / 2) - 40 - (Bpuntos.getWidth() + 7 - 2);
						int auxAncho2 = (auxAncho / 42);
						canvas.drawRect(7 - 2 + Bpuntos.getWidth(), height - 100, (width / 2) - 40 - (auxAncho2 * time), height - 50 ,pincel1);
						canvas.drawBitmap(Bpuntos, 12, height - 100 - 15, null);
						
						
						
						
						estiloTexto.setColor(Color.BLACK);
						canvas.drawText("0" + tiempoRestante, 100, height - 60, estiloTexto);
						
						
						canvas.drawBitmap(Bvida, width - 90, height - 100 - 15, null);

						canvas.drawBitmap(Bnivel, (width / 2) - 20, height - 100 - 60, null);
						
						canvas.drawBitmap(Bestacion, (width / 2) - 40, height - 100 - 30, null);
						canvas.drawBitmap(BlEstacion, (width / 2)-25, height - 30 + 5, null);
						
						estiloTexto.setARGB(252, 252, 201, 78);

						estiloTexto.setTextSize(22);
						canvas.drawText("" + vidas, (width - 90 + Bvida.getWidth() / 2 ) -6, height - 60, estiloTexto);
						
						estiloTexto.setTextSize(26);
						if(width < 500)
						{

							canvas.drawText(puntos+" / 18", width - 100 - 70, height - 60, estiloTexto);
						}else{
						
							canvas.drawText(puntos+" / 18", width - 90 - 90, height - 60, estiloTexto);
						}
						
						estiloTexto.setColor(Color.WHITE);
						
						canvas.drawBitmap(bit, pos_x - (bitmap.getWidth() / 2),pos_y - (bitmap.getHeight() / 2), null);
						estiloTexto.setTextSize(26);
						if (circulo[i].valor == -1) {
							canvas.drawText("X", ((pos_x + (bitmap.getWidth() / 8)) - 20),
									(pos_y + (bitmap.getHeight() / 8)) + 5, estiloTexto);

						} else {
							canvas.drawText("" + circulo[i].valor, ((pos_x + (bitmap.getWidth() / 8)) - 20),
									(pos_y + (bitmap.getHeight() / 8)) + 5, estiloTexto);
						}	
					}
					
					
					
					// The new velocity and position are stored at the end, so a later sphere in
					// the same frame sees this one already moved.
					circulo[i].setVelocidadx(v_x);
					circulo[i].setVelocidady(v_y);
					circulo[i].setPosx(pos_x);
					circulo[i].setPosy(pos_y);
					
					estiloTexto.setTextSize(30);

				}
						
			} else {
				
				
				// End of play. The background is painted over the last play frame, then the result
				// box, score and button are drawn and the score is saved.
				canvas.drawBitmap(fondoFinal, 0, 0, null);
				// The result boxes are decoded once at their raw pixel size. Their width comes
				// from half the canvas height and their height from half the canvas width.
				// Example: a 480x800 canvas gives 430x300 on a narrow screen.
				if (Bcuadro == null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inScaled = false;

					Bcuadro = (BitmapFactory.decodeResource(getResources(), R.drawable.ganaste_fondo, options));
					Bcuadro2 = (BitmapFactory.decodeResource(getResources(), R.drawable.perdiste_fondo, options));
					
					
					if(width <= 420){
						Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 60, true);
						Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 60, true);					
					}else{
						Bcuadro = Bitmap.createScaledBitmap(Bcuadro, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 120, true);
						Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, (canvas.getHeight() / 2) + 30, (canvas.getWidth() / 2) + 120, true);
					}

					
				}
				
				// Top-left corner that centers the result box.
				int alturaCuadro = (height - Bcuadro.getHeight() ) / 2;
				int der = (width - Bcuadro.getWidth()) / 2;
				estiloTexto.setARGB(255, 255, 255, 255);
				
				
				if(width < 500)
				{
					estiloTexto.setTextSize(18);
				}else{
					estiloTexto.setTextSize(50);
				}
				// The title baseline sits two text line heights below the top of the box.
				float alturaTexto = alturaCuadro + (estiloTexto.descent() + Math.abs(estiloTexto.ascent()))+ (estiloTexto.descent() + Math.abs(estiloTexto.ascent()));
				
				// With 18 points, 30 or more seconds left wins with three full icons and 20 to 29
				// wins with two. 10 to 19 loses with one, and under 10 loses with none. A timeout
				// ends in the final else and zeroes the score. A wrong tap on the last life ends
				// play without lowering vidas, so it reaches that same else.
				if (vidas != 0) {

					if (puntos >= 18 && tiempoRestante >= 30) {
						canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
						canvas.drawText("!! GANASTE !!", (width / 2) - (((estiloTexto.getTextSize() * 7) / 2)),alturaTexto , estiloTexto );
						canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2) , (estiloTexto.descent() + alturaTexto) + estiloTexto.descent(), null);
						canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() / 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos, (width / 2) + (Bpuntos.getWidth()), (estiloTexto.descent() + alturaTexto) + estiloTexto.descent(), null);
						
						
					} else if (puntos >= 18 && tiempoRestante >= 20 && tiempoRestante < 30) {
						canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
						canvas.drawText("!! GANASTE !!", (width / 2) - (((estiloTexto.getTextSize() * 7) / 2)),alturaTexto , estiloTexto );
						canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2) , (estiloTexto.descent() + alturaTexto) + estiloTexto.descent(), null);
						canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() / 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), (estiloTexto.descent() + alturaTexto) + estiloTexto.descent(), null);

					} else if (puntos >= 18 && tiempoRestante >= 10 && tiempoRestante < 20) {
						canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
						canvas.drawText("PERDISTE", (width / 2) - (((estiloTexto.getTextSize() * 5) / 2)), alturaTexto, estiloTexto);
						canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2) , estiloTexto.descent() + alturaTexto, null);
						canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
						canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);
					} else if (puntos >= 18 && tiempoRestante < 10) {
						canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
						canvas.drawText("PERDISTE", (width / 2) - (((estiloTexto.getTextSize() * 5) / 2)), alturaTexto, estiloTexto);
						canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2) , estiloTexto.descent() + alturaTexto, null);
						canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
						canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);	
					} else {
						canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
						canvas.drawText("PERDISTE", (width / 2) - (((estiloTexto.getTextSize() * 5) / 2)), alturaTexto , estiloTexto);	
						canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2) , estiloTexto.descent() + alturaTexto, null);
						canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
						canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);
						// Zeroing the score means the loss stores nothing and the replay button is
						// shown.
						tiempoRestante = 0;
					}

				} else {
					// vidas reaches 0 only through timeout penalties, and the result is the same
					// losing screen with no score.
					tiempoRestante = 0;
					canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
					canvas.drawText("PERDISTE", (width / 2) - (((estiloTexto.getTextSize() * 4) / 2)), alturaTexto , estiloTexto);
					canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), estiloTexto.descent() + alturaTexto, null);
					canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() / 2), estiloTexto.descent() + alturaTexto, null);
					canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), estiloTexto.descent() + alturaTexto, null);	
				}

				// Stored so onTouchEvent can find the button relative to this line.
				valorY = (estiloTexto.descent() + alturaTexto) + Bpuntos.getHeight() + estiloTexto.descent() * 4;
				
				float posicionBoton = (estiloTexto.descent() + alturaTexto) + Bpuntos.getHeight() + estiloTexto.descent() * 5;
				float posicionFinal = (estiloTexto.descent() + alturaTexto) + Bpuntos.getHeight() + estiloTexto.descent() * 8 + BtnSalir.getHeight();
				
				if(width < 500)
				{
					estiloTexto.setTextSize(12);
				}else{
					estiloTexto.setTextSize(30);
				}
				estiloTexto.setARGB(255, 255, 255, 255);
				// The remaining time is shown as the score with a leading 0, for example 035 PTS.
				canvas.drawText("0"+tiempoRestante+" PTS", (width / 2) - (((estiloTexto.getTextSize() *4) / 2)) ,valorY, estiloTexto);
				estiloTexto.setARGB(254, 254, 186, 15);
				
				
				// Under 20 seconds the button replays the level; from 20 up it goes on to the next
				// level. onTouchEvent uses the same limit.
				if(tiempoRestante < 20){
				
					canvas.drawBitmap(BtnJugar, (width/2) - (BtnSalir.getWidth() / 2) , valorY + (estiloTexto.descent() * 2  + Math.abs(estiloTexto.ascent())) , null);				
					canvas.drawText("Repetir" , (width / 2) - (((estiloTexto.getTextSize() *4) / 2)) ,valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())), estiloTexto);
	
				}else{
				
					canvas.drawBitmap(BtnSalir, (width/2) - (BtnSalir.getWidth() / 2) , valorY + (estiloTexto.descent() * 2  + Math.abs(estiloTexto.ascent())), null);
					canvas.drawText("Nivel 2", (width / 2) - (((estiloTexto.getTextSize() *4) / 2)) ,valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent())), estiloTexto);
					
				}
				
				
				
				// The loop stops after this frame, so the end screen stays on the surface and the
				// score is normally written once.
				thread.setRunning(false);
				
				// Reads the stored score for mundo 4, nivel 1.
				PuntuacionesSQLiteHelper bd = new PuntuacionesSQLiteHelper(NivelPV1.this, "fundecerebro", null, 1); 
				SQLiteDatabase bd2 = bd.getWritableDatabase();

				// Preparamos los datos para insertar
				ContentValues registro = new ContentValues();
				
			

				Cursor fila3 = bd2.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 4 and nivel = 1",null);
				
				int puntuacion = 0;
				
				// With no row yet, the stored score counts as 0.
				if (fila3.moveToNext() == true) {
					puntuacion =  fila3.getInt(2);
				}
				
				// Only a strictly higher time replaces the row. A tie keeps the old one, and a
				// zero score is never written.
				if (puntuacion < tiempoRestante) 
				{
					// Borrado de Tabla
					bd2.execSQL("Delete from mundo where mundo = 4 and nivel = 1");
			
					registro.put("mundo", "4");
					registro.put("nivel", "1");
					registro.put("puntuacion", ""+tiempoRestante);
					
					bd2.insert("mundo", null, registro);
		
				}		
				bd2.close();	
				
				
				
				
			}
		
			
		}

		/**
		 * Plays a loaded SoundPool sample at full volume on both channels, with no loop and normal
		 * rate.
		 */
		public void playSound(int sound_id) {
			// aqui reproduces el sonido
			sp.play(sound_id, 1, 1, 1, 0, 1);
		}

		/**
		 * Only finger-down events count. During play, the first sphere in index order whose box
		 * holds the touch is scored and the method returns. After play ends, only the end-screen
		 * button responds.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// con el motion Event sabemos la posición x y
			if (event.getAction() == MotionEvent.ACTION_DOWN) // action down es para
			// la acción de tocar
			{

				int x = (int) event.getX();
				int y = (int) event.getY();

				if (game == 0) {
					// The loop stops once 18 points are reached, so taps between the last point
					// and the end screen do nothing.
					for (int i = 0; i < 14 && puntos < 18; i++) {

						int pos_x = circulo[i].getPosx();
						int pos_y = circulo[i].getPosy();
						int vel_x = circulo[i].getVelocidadx();
						int vel_y = circulo[i].getVelocidady();

						// The hit box is the sprite centered on the sphere's position.
						if (x > (pos_x - (bitmap.getWidth() / 2))
								&& x < (pos_x + (bitmap.getWidth() / 2))
								&& y > (pos_y - (bitmap.getHeight() / 2))
								&& y < (pos_y + (bitmap.getHeight() / 2))) {
							if (valores != 12) {
								// A correct tap starts the explosion and sets the value to 0. That
								// keeps the sphere out of cambiaValores. Since 0 is never
								// expected, a tap on an exploding sphere counts as a miss. It also
								// resets the idle count in this first phase only.
								if (circulo[i].valor == vec[valores]) {
									playSound(idExplosion);
									valores++;
									puntos++;
									contador++;
									segundos = 0;

									circulo[i].setExplosion(1);
									circulo[i].bitmap = exp1;
									circulo[i].status = 2;
									circulo[i].valor = 0;
									
									return true;
								} else if (circulo[i].valor != vec[valores]) {
									MediaPlayer mp1 = MediaPlayer.create(NivelPV1.this,
											R.raw.wrong);
									mp1.start(); // no need to call prepare(); create()
									// does that for you
									v.vibrate(300);

									if (vidas - 1 <= 0) {
										game = 1;
										return true;
									}

									vidas--;						
									return true;						
								}

							} else {
								// Extra phase: same scoring against adicionales. A hit here does
								// not reset segundos, so a penalty still comes every five ticks.
								if (circulo[i].valor == adicionales
										.get(valores2)) {
									playSound(idExplosion);
									valores2++;
									puntos++;
									contador++;
									circulo[i].setExplosion(1);
									circulo[i].bitmap = exp1;
									circulo[i].status = 2;
									circulo[i].valor = 0;
									
									return true;
								} else if (circulo[i].valor != adicionales
										.get(valores2)) {
									MediaPlayer mp1 = MediaPlayer.create(NivelPV1.this,
											R.raw.wrong);
									mp1.start(); // no need to call prepare(); create()
									// does that for you
									v.vibrate(300);
									if (vidas - 1 <= 0) {
										game = 1;
										return true;
									}
								
									vidas--;
									
									return true;
								}
							}
						}

					}
				} else if(tiempoRestante >= 20){
					// The button's vertical extent uses its width, which works because both
					// buttons are scaled square.
					if ((x >= (width / 2 - BtnSalir.getWidth() / 2)) && (x <= (width / 2 + BtnSalir.getWidth() / 2)) &&
					    (y >= valorY + (estiloTexto.descent() * 2  + Math.abs(estiloTexto.ascent()))) && (y <= valorY + (estiloTexto.descent() * 2  + Math.abs(estiloTexto.ascent())) + BtnSalir.getWidth() )) {
						
						thread.setRunning(false);
						
						// The render thread was told to stop first, because drawing a recycled
						// bitmap throws.
						reciclar();
						
						finish();
						
						Intent intent = new Intent(NivelPV1.this, SplashActivity.class);
			    		intent.putExtra("mundo", "4");
			    		intent.putExtra("nivel","2");
			    		startActivity(intent);
						
						return true;
					}					                       
				}else{
					// Under 20 seconds the same button starts this level again as a new activity
					// instance.
					if ((x >= (width / 2 - BtnSalir.getWidth() / 2)) && (x <= (width / 2 + BtnSalir.getWidth() / 2)) &&
					    (y >= valorY + (estiloTexto.descent() * 2  + Math.abs(estiloTexto.ascent()))) && (y <= valorY + (estiloTexto.descent() * 2  + Math.abs(estiloTexto.ascent())) + BtnSalir.getWidth() )) {
						
						thread.setRunning(false);
						
						reciclar();
						
						finish();
						
						reciclar();
						
						finish();
						
						Intent intent = new Intent(NivelPV1.this, NivelPV1.class);
						startActivity(intent);
						
						return true;
					}		
				}	
							
			}
			return false;
		}// Termina OnTouch
		
		
		/**
		 * Frees the memory of the level's bitmaps. Nothing may draw them after this, so callers
		 * stop the render thread first.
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
		 * Called with the real surface size; Draw uses these values for bounds and layout, while
		 * bitmaps already scaled keep their size.
		 */
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

			// el surfaceChange se genera cuando la pantalla cambia,en este caso
			// queremos saber cuando el ancho de la pantalla....
			this.width = width;
			this.height = height;

		}

		/**
		 * Synchronized because both the surface callback and the timer's resume path call it. A
		 * terminated thread is replaced, since a Java Thread can start only once; only a new
		 * thread is started.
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

			// detenemos el hilo y hacemos un join para esperar que termine el
			// trabajo

			boolean retry = true;
			// Stops the loop and joins the thread, retrying after interrupts, so no frame is drawn
			// after the surface is gone.
			thread.setRunning(false);

			while (retry) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {
					// ch.. ch., ch.. sigue intentandolo!!!!
				}
			}

		}

	}

}
