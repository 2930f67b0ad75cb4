/*
 * Runs one timed round of a tap-in-order game. Fourteen numbered balls bounce on a SurfaceView,
 * and the player must tap twelve random numbers in ascending order, then four extra ones, before a
 * 44-second countdown or the lives run out. A render thread calls MyView.Draw about every 32 ms, a
 * one-second Timer task drives the countdown and the escape rule, and touches change the same
 * fields without locking. The pause field links them: 1 halts both loops, and 2 makes the timer
 * restart drawing. At the end Draw paints a result panel, keeps the best remaining time in SQLite,
 * and a tap then continues or replays.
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

/**
 * Holds the render thread, timer and pause flag that the lifecycle callbacks share with MyView.
 */
public class NivelP3 extends Activity{
	
	/**
	 * Opened in the MyView constructor to read the two extra-life flags.
	 */
	SharedPreferences sharedpreferences;

	/**
	 * Render loop for the current surface; surfaceCreated replaces it with a new instance once the
	 * old one has terminated.
	 */
	private MyView.MyThread thread;
	private Timer timer;
	private Paint estiloTexto = new Paint();
	private Paint estiloTexto2 = new Paint();
	//VARIABLES PARA MANIPULAR LA CONFIGURACION DE SHARED PREFERENCES
		public static final String MyPREFERENCES = "FundeCerebro";
		/**
		 * Preference keys read in the MyView constructor; a stored string "1" under either key
		 * adds one life at the start.
		 */
		public static final String VidaEstacion = "inviernovida";
		public static final String VidaEstacionAnterior = "otonovida";
		public static final String Estacion = "primavera";
		
		//variable para saber si se esta pausando
		private int pause = 0;
		
		//juego completo
		int juegoCompleto =0;
		int dialogoPendiente=0;
		
		/**
		 * Shared vibrator used by Draw and touch handling when a life is lost; it is assigned
		 * after setContentView, so the MyView constructor must not use it.
		 */
		public static Vibrator v; 
		
		//variable que permitirá conocer si es la primera vez que se corre la app
		boolean primeraEjecucion = true;
	@Override	
	protected void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The view constructor schedules the one-second timer at once, while the render thread
		// starts only when the surface is created.
		setContentView(new MyView(this));
		
		//CONFIGURACIONES PARA EL VIBRADOR EN EL MOVIL
				v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);		
	};
	@Override
	protected void onResume(){
		super.onResume();
		// Skipped on the first resume after onCreate, because surfaceCreated starts the thread
		// then; on later resumes, pause 2 tells the timer task to restart the render thread.
		if (primeraEjecucion==false) {
			pause=2;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks any later onResume call as a return from the background.
		primeraEjecucion = false;
		// Stopping the loop and setting pause to 1 also freezes the countdown, because the timer
		// task skips its work while pause is 1.
		thread.setRunning(false);
		pause = 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown task; without this, the Timer thread keeps firing after the activity
		// is gone.
		timer.cancel();
	}

	@Override
	public void onBackPressed() {
		// Freezes drawing and the countdown while the dialog is open.
		thread.setRunning(false);
		pause = 1;
		// The dialog cannot be cancelled and its key listener swallows every key, so only the two
		// buttons can close it.
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomActionBarTheme))
	      .setCancelable(false)
	      .setIcon(R.drawable.funde_cerebro_logo)
	      .setTitle("PAUSE")
	      .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
	      .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

	        
	          @Override
	          public void onClick(final DialogInterface dialog, final int which) {
	        	  finish();
	          }
	      })
	      .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	        
	    @Override
	    public void onClick(final DialogInterface dialog, final int which) {
	    	// Resumes on the next timer tick, which calls surfaceCreated to start a fresh render
	    	// thread.
	    	pause = 2;
	        }
	      }).setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				return true; //el dialogo consume todas las teclas
			}
		}).show();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
	
	    //if user press the back button do this
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Shows the same pause dialog as onBackPressed; returning true marks the back key as
	        // handled here without calling the default handling.
	        thread.setRunning(false);
	        pause = 1;
	    	new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomActionBarTheme))
		      .setCancelable(false)
		      .setIcon(R.drawable.funde_cerebro_logo)
		      .setTitle("PAUSE")
		      .setMessage("Seguro Deseas Salir? perderas el progreso que llevas!!")
		      .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

		        
		          @Override
		          public void onClick(final DialogInterface dialog, final int which) {
		        	  
		        	  finish();
		          }
		      })
		      .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		        
		    @Override
		    public void onClick(final DialogInterface dialog, final int which) {
		    	pause = 2;
		        }
		      }).setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
					return true; //el dialogo consume todas las teclas
				}
			}).show();
	        return true;
	    }

	    // Every other key goes to the default handling.
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Restores the base text style (white, size 14, fake bold, font loaded from assets); Draw
	 * calls it each frame because later steps change the color and size of the same Paint.
	 */
	private void setEstiloTexto() {
		 Typeface tf = Typeface.createFromAsset(getAssets(),	"fonts/KOMIKAX.ttf");
		 estiloTexto.setColor(Color.WHITE);
		 estiloTexto.setTextSize(14);
		 estiloTexto.setFakeBoldText(true);
		 estiloTexto.setTypeface(tf);
		 estiloTexto.setStyle(Paint.Style.FILL_AND_STROKE);

	}
	

	/**
	 * SurfaceView holding all game state: ball positions and values, counters, lives, and the
	 * bitmaps for the bottom board and the result panel.
	 */
	public class MyView extends SurfaceView implements SurfaceHolder.Callback{
		
		/**
		 * Fourteen balls. Slots 0 to 11 carry the twelve target numbers; slots 12 and 13 start
		 * with -1 and show "X" until they respawn with an extra number.
		 */
		private Circulo circulo [] ;
		private Bitmap fondo, bitmap, rectangulo = null,tablero = null, Bvida, Bpuntos2,Bnivel, BlEstacion, Bpuntos,Bestacion,Bcuadro;
		private Bitmap Bcuadro2,BtnJugar,BtnSalir,fondoFinal;
		private Bitmap exp1;
		private Bitmap exp2;
		private Bitmap b1;
		private Bitmap b2;
		private Bitmap b3;
		/**
		 * tiempoRestante counts down from 44 and becomes the score. segundos counts seconds since
		 * the last correct tap, time feeds the shrinking time bar, and salir, set to 1 by the
		 * timer, makes the next expected ball escape.
		 */
		int width,height,j,k,idDisparo,q,tiempoRestante=44,segundos=0,puntos=0,time=1,salir=0;
		/**
		 * valores indexes the next target in vec and valores2 the next one in adicionales. game is
		 * 0 while playing and 1 once ended. idas is the offset of the next extra number above
		 * vec[11], and vuelta indexes the extra handed to the next respawned ball.
		 */
		int control =1,contador=1,valores=0,valores2=0,vidas=3,game=0,idas=1,vuelta=0;
		/**
		 * Twelve distinct targets, sorted after the balls take their values, so each ball keeps
		 * its number while vec[valores] becomes the next number to tap.
		 */
		int vec[] = new int[12];
		int vec1[] = new int[12];
		float valorY = 0;
		/**
		 * primeraVez makes the first Draw place the balls; adicional counts respawns after correct
		 * taps and is capped at four.
		 */
		int tiempoGeneral = 3,i=0,band=0;
		int primeraVez = 1,adicional=0;
		private SoundPool sp;
		int idExplosion;
		Paint pincel1;
		
		
		
		/**
		 * Extra target numbers appended in increasing order (vec[11]+1, vec[11]+2, ...). valores2
		 * reads them as the expected tap, and vuelta reads them as the values given to respawned
		 * balls.
		 */
		ArrayList <Integer> adicionales;
	
		public MyView(Context context) {	
			super(context);
			getHolder().addCallback(this);
			thread = new MyThread(getHolder(), this);

			//OBTENIENDO LAS VIDAS AMARRADAS
	        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

			// Each stored flag equal to "1" adds one life, so a round starts with 3 to 5 lives.
			if (sharedpreferences.getString(VidaEstacionAnterior, "").equals("1")) {
				vidas++;
			}
			if (sharedpreferences.getString(VidaEstacion, "").equals("1")) {
				vidas++;
			}
			
			//obteniendo el ancho y largo del movil
			Display display = getWindowManager().getDefaultDisplay();
			// Initial size from the display; surfaceChanged later overwrites width and height with
			// the surface size.
			width = display.getWidth(); 
			height = display.getHeight(); 
			
			// The pool allows at most one stream, so at most one explosion sound plays at a time.
			sp = new SoundPool( 1, AudioManager.STREAM_MUSIC, 0 );
			idExplosion = sp.load( context, R.raw.explosion, 0 );
			
			pincel1 = new Paint();
			//Vector en donde se almacenan los adicionales
			adicionales = new ArrayList<Integer>();
			
			circulo = new Circulo[14];
			fondo = BitmapFactory.decodeResource(getResources(), R.drawable.primavera);
			
			// The background leaves room for the bottom board: 90 px on narrow screens, 180 px
			// otherwise.
			if(width < 420)
			fondo= Bitmap.createScaledBitmap(fondo, width, height-90, true);
			else
			fondo= Bitmap.createScaledBitmap(fondo, width, height-180, true);	
			
			// The result-screen background is the cropped background stretched back to the full
			// screen size.
			fondoFinal = Bitmap.createScaledBitmap(fondo, width, height, true);	

			bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.esfera);
			
			exp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp2);
			exp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp3);
			
			////VALORES ALEATORIOS DEL VECTOR
			for(int x=0;x<12;x++){
				// Draws until a value matches no slot. Unfilled slots still hold 0, so a draw of 0
				// always collides and targets fall in 1..74. Example: if slot 3 draws 17 and slot
				// 1 already holds 17, aux becomes 1 and the loop draws again.
				int salir=0;
				while(salir==0){
					int aux=0;
					int valorPrueba=(int)(Math.random()*75);
					
					for(int x1=0;x1<12;x1++){
						if(valorPrueba==vec[x1])
							aux++;
					}
					if(aux==0)
						salir=1;
					// The value is stored even when it collided; the next attempt overwrites it,
					// and the loop exits only after a value with no match.
					vec[x]=valorPrueba;
				}	
			}
			///////////////////////////////////////////////////////
			
			
			circulo[0] = new Circulo(bitmap,-100,-100,8,8,vec[0]);
			circulo[1] = new Circulo(bitmap,-100,-100,8,8,vec[1]);
			circulo[2] = new Circulo(bitmap,-100,-100,8,8,vec[2]);
			circulo[3] = new Circulo(bitmap,-100,-100,8,8,vec[3]);
			
			circulo[4] = new Circulo(bitmap,-100,-100,8,8,vec[4]);
			circulo[5] = new Circulo(bitmap,-100,-100,8,8,vec[5]);
			circulo[6] = new Circulo(bitmap,-100,-100,8,8,vec[6]);
			circulo[7] = new Circulo(bitmap,-100,-100,8,8,vec[7]);
						
			circulo[8] = new Circulo(bitmap,-100,-100,8,8,vec[8]);
			circulo[9] = new Circulo(bitmap,-100,-100,8,8,vec[9]);
			circulo[10]= new Circulo(bitmap,-100,-100,8,8,vec[10]);
			circulo[11] = new Circulo(bitmap,-100,-100,8,8,vec[11]);
			
			// Decoy balls: no target equals -1, so tapping them costs a life.
			circulo[12] = new Circulo(bitmap,-100,-100,8,8,-1);
			circulo[13]= new Circulo(bitmap,-100,-100,8,8,-1);
			
			//ordeno el vector para en esta estar comparando
			Arrays.sort(vec);
			
						
			// Runs once per second on the Timer thread, starting immediately.
			TimerTask timerTask = new TimerTask() {
		          @Override
		          public void run() {
		        	  //for local pause and resume
		      		if(pause == 2){
		    			// Handles a resume request from onResume or the dialog's "no" button by
		    			// restarting the render thread from this timer thread, then clears the
		    			// flag.
		    			surfaceCreated(getHolder());
		      			pause = 0;
		      		}
		        	// Counts only while playing and not paused.
		        	if(game!=1 && pause!=1){
		        		if(tiempoRestante>0)
		        			tiempoRestante--;
			        	  segundos++;
			        	  time++;
			        	  // More than eight seconds without a correct tap (each correct tap resets
			        	  // segundos) raises salir, and Draw then makes the expected ball escape.
			        	  // Example: when segundos reaches 9, it resets to 0 and sets salir.
			        	  if(segundos>8){
			        		segundos=0;
			        		salir=1;
			        	  }
			        	  // A countdown of 0 ends the round; the next Draw shows the result panel.
			        	  if(tiempoRestante==0)
			        		  game=1;
		        	}
		          }
		        };
		        timer = new Timer();
		        //milisegundos despues de iniciado hasta comenzar
		        long delay = 0;
		        //periodo en milisegundos
		        long intevalPeriod = 1000;
		       
		        // schedules the task to be run in an interval
		        timer.scheduleAtFixedRate(timerTask, delay, intevalPeriod);
		        
			

			
		}

		/**
		 * Draws one frame and advances the simulation: escape rule, ball speeds, collisions,
		 * movement, respawns, explosion frames and HUD. Once game is not 0, it draws the result
		 * panel instead, stops the render loop and saves the score.
		 */
		public void Draw(Canvas canvas) {
			
			//POSICIONES INICIALES SIN COLISION
			
			if(primeraVez==1){
				// First frame only: places each ball at a random spot that does not clash with any
				// other ball, retrying until one fits.
				for (int i = 0; i < 14; i++) {
					int banderaTotal=0;
				while (banderaTotal==0) {
					int bandAux=0;
					int pos_x = (int) (Math.random() * ((width - bitmap.getWidth())));
					int pos_y,alto;
					// The random y keeps clear of the bottom board: 100 px of height are excluded
					// on short screens and 280 px otherwise.
					if(height<=420)
					{pos_y = (int) (Math.random() * ((height - 100)));
					alto=100;}
					else{
					 pos_y = (int) (Math.random() * ((height - 280)));
					alto=280;}
					 // Keeps balls at least 80 px from the top-left and 50 px from the right edge.
					 // A y in the band above the board is pushed up, when it does not exceed
					 // width. Example: with height 800 and alto 280, y values 470 to 519 become
					 // 470.
					 if(pos_x<=80)
						 pos_x=80;
					 if(pos_y<=80)
						 pos_y=80;
					if(pos_y<=width&&pos_y>=height-alto-50)
						 pos_y=height-alto-50;
					 if(pos_x<=width&&pos_x>=width-50)
						 pos_x=width-50;
										
					 // A clash is counted when the candidate lies within one ball width and height
					 // of another ball on both axes. Example: with 40 px balls and another ball at
					 // x 200, candidates with x from 160 to 240 clash on x.
					 for (q = 0; q < 14; q++) {
							if(q!=i){
								if (pos_x+bitmap.getWidth()>=circulo[q].getPosx() && pos_x+bitmap.getWidth()<=circulo[q].getPosx()+bitmap.getWidth()+bitmap.getWidth()) {
									if(pos_y+bitmap.getHeight()>=circulo[q].getPosy() && pos_y+bitmap.getHeight()<=circulo[q].getPosy()+bitmap.getHeight()+
											bitmap.getHeight()){
										bandAux++;
									}
								}
							}
						}
				
					
					if(bandAux==0){
					banderaTotal=1;
					circulo[i].setPosx(pos_x);
					circulo[i].setPosy(pos_y);
					
					// Random start direction: 0 flips both axes, 1 only x, and 2 only y.
					int aleatorio=(int) (Math.random() * (3));
					
					if(aleatorio==0){
						circulo[i].velocidad_x=-1*circulo[i].velocidad_x;
						circulo[i].velocidad_y=-1*circulo[i].velocidad_y;
					}
					else if(aleatorio==1)
						circulo[i].velocidad_x=-1*circulo[i].velocidad_x;
					else if (aleatorio==2)
						circulo[i].velocidad_y=-1*circulo[i].velocidad_y;
						}
					}
				}
				// Reset to 44 here so the countdown starts from the first frame rather than from
				// view creation.
				primeraVez=0;
				tiempoRestante=44;
			}
			
			
			setEstiloTexto();
			
			canvas.drawBitmap(fondo, 0,0, null);
			
			
			// Twelve targets plus four extras give the 16 points that end the round.
			if(puntos==16)
				game=1;
			
		
			////+++++++++++++++jugar +++++++++++++
			
			setEstiloTexto();
			
			///++++++++++++++++NIVELES ++++++++++++++++++++++++
			int banderaTotal=0,bandAux=0;
			if(game==0){
				//se acabo el tiempo: la esfera esperada escapa y se pierde una vida
				if(salir==1){
				// Escape rule. It finds the ball carrying the next expected number, sends it away
				// fast with status 3, costs a life, skips that number and appends a new extra.
				// salir stays 1 until such a ball is found.
				i=0;
				
				while(i<12){
					
					// After all twelve targets, the expected number comes from adicionales at
					// valores2.
					if(valores!=12){	
						if(circulo[i].valor==vec[valores]){
							circulo[i].status=3;
							contador++;
							vidas--;
							//vibra al perder una vida
							v.vibrate(300);
							//incremento del vector
							valores++;
							//generandio un adicional
							adicionales.add(vec[11]+idas);
							// idas advances, so each appended extra is one higher than the
							// previous one.
							idas++;
							if(vidas <= 0){
								game=1;
							}
							control++;
							salir=0;
							
							break;
						}
					}else{	
						if (adicionales.size()!=0){	//Verificando si existen numeros en los adicionales
							if (circulo[i].valor==adicionales.get(valores2)){
								//incremento en uno del vector valores2
								circulo[i].status=3;
								valores2++;
								contador++;
		
								//pierde una vida y vibra
								vidas--;
								v.vibrate(300);
								//creando nuevo adicional
								adicionales.add(vec[11]+idas);
								idas++;
								if(vidas <= 0){
									game=1;
								}
								control++;
								salir=0;
								break;
							}
						}
					}
					i++;
				}
				}
				
				// Per-frame update of all fourteen balls.
				i=0;
				while(i<14){
					
					
	
					int pos_x = circulo[i].getPosx();
					int pos_y = circulo[i].getPosy();
					
					//VIENDO EL ANCHO DEL CELULAR PARA LA VELOCIDAD DE LAS BOLAS
					if(width<500){
						if(circulo[i].getVelocidadx() < 0){
							circulo[i].setVelocidadx(-4);
						}else
						{
							circulo[i].setVelocidadx(4);
						}
						
						if(circulo[i].getVelocidady() < 0){
							circulo[i].setVelocidady(-4);
						}else
						{
							circulo[i].setVelocidady(4);
						}
					}else
					{
						if(circulo[i].getVelocidadx() < 0){
							circulo[i].setVelocidadx(-6);
						}else
						{
							circulo[i].setVelocidadx(6);
						}
						
						if(circulo[i].getVelocidady() < 0){
							circulo[i].setVelocidady(-6);
						}else 
						{
							circulo[i].setVelocidady(6);
						}
					}
					
					//las esferas que escapan se mueven mas rapido
					if(circulo[i].status==3)
					{
							// Escaping balls move 20 px per frame and skip the bounce code below,
							// so they leave the screen within a few frames.
							if(circulo[i].getVelocidadx() < 0){
								circulo[i].setVelocidadx(-20);
							}else
							{
								circulo[i].setVelocidadx(20);
							}
							
							if(circulo[i].getVelocidady() < 0){
								circulo[i].setVelocidady(-20);
							}else
							{
								circulo[i].setVelocidady(20);
							}
						
					}
					
					int v_x = circulo[i].getVelocidadx();
					int v_y = circulo[i].getVelocidady();
					
					Bitmap bit = circulo[i].bitmap;
					band=0;
	
					////++++++++++++ RANDOM DE COLISIONES
	
						if(circulo[i].status==0||circulo[i].status ==1){
						
							// Only balls in status 0 or 1 test collisions and bounce off the
							// frame. Other balls are skipped as collision partners only while
							// escaping.
							for(q=0; q<14 ; q++) {
								
									
							if (q != i  && circulo[q].status!=3) // Comprobar si no se compara con el mismo circulo
							{
								
								// Uses the same one-ball-size box test as the placement code,
								// applied to this ball's next position.
								if (pos_x+v_x+bitmap.getWidth() >= circulo[q].getPosx() && pos_x+v_x+bitmap.getWidth() <= circulo[q].getPosx()+bitmap.getWidth()+bitmap.getWidth()) {
									
									if(pos_y+v_y+bitmap.getHeight() >= circulo[q].getPosy() && pos_y+v_y+bitmap.getHeight() <= circulo[q].getPosy()+bitmap.getHeight()+
											bitmap.getHeight()){
										// Math.round on [0,2) gives 0 for [0,0.5), 1 for [0.5,1.5)
										// and 2 for [1.5,2). The other ball therefore flips x with
										// a 25% chance, y with 50% and both with 25%.
										double rand = Math.random()*2;
										double d = Math.random()*1;
									
										/* 0 = Eje x
										 * 1 = Eje y
										 * 2 = Ambos ejes (diagonal)*/
									    if(Math.round(rand) == 0){
									    	circulo[q].setVelocidadx(circulo[q].getVelocidadx()*-1);
									    }else if(Math.round(rand) == 1){
									    	circulo[q].setVelocidady(circulo[q].getVelocidady()*-1);
									    }
									    else{
									    	circulo[q].setVelocidadx(circulo[q].getVelocidadx()*-1);
									    	circulo[q].setVelocidady(circulo[q].getVelocidady()*-1);
									    }
					
									   band++;
									}
								}
							}
		
						}
						
						// Colision del objeto que causa el rebote, y los que que han sido golpeados
						if(band >= 1){
							// Any hit reverses this ball on both axes.
							v_x = -v_x;
							v_y = -v_y;
						}
	
	
	
					////+++++++++++Logica de colisiones contra el frame+++++++++++
					if (pos_x + v_x + bitmap.getWidth()/2 > width
							|| pos_x + v_x - bitmap.getWidth()/2 < 0) {
						// Bounces on the side edges using half the ball width, since positions are
						// ball centres.
						v_x = -v_x;
					}
					// The bottom limit sits above the board: height-100 on narrow screens and
					// height-200 otherwise.
					if(width<=420){
					if (bitmap.getHeight()/2 + pos_y >= height-100
							|| pos_y - bitmap.getHeight()/2 < 0) {
						v_y = -v_y;
					}
					}else{
						if (bitmap.getHeight()/2 + pos_y >= height-200
								|| pos_y - bitmap.getHeight()/2 < 0) {
							v_y = -v_y;
						}
					}
						}
					
					
					// Exploding balls stay in place while their frames play.
					if(circulo[i].status!=2){
						// Sumar a las posiciones las velocidades de X y Y
						pos_x += v_x;
						pos_y += v_y;
					}
					
					//programacion de adicionales, muerte, rescate y generacion
					if ((pos_x < 0||pos_x > width||pos_y < 0 || pos_y >height)&& circulo[i].getExplosion()==0 ) {
						// A ball fully off screen, such as an escaped one, respawns at a free spot
						// with status 0 and takes the next unassigned extra. Exploding or parked
						// balls are excluded by the explosion check.
						circulo[i].status=0;
						banderaTotal=0;
						while(banderaTotal==0){
							bandAux=0;
							int alto;
							 pos_x = (int) (Math.random() * ((width - bitmap.getWidth())));
							 if(height<=420){
								 pos_y = (int) (Math.random() * ((height - 100)));
								 alto=100;
							 }else{
								 pos_y = (int) (Math.random() * ((height - 280)));
								 alto=280;
							 }
							 if(pos_x<=80)
								 pos_x=80;
							 if(pos_y<=80)
								 pos_y=80;
							if(pos_y<=width&&pos_y>=height-alto-50)
								 pos_y=height-alto-50;
							 if(pos_x<=width&&pos_x>=width-50)
								 pos_x=width-50;
												
							 for (q = 0; q < 14; q++) {
									if(q!=i){
										if (pos_x+bitmap.getWidth()>=circulo[q].getPosx() && pos_x+bitmap.getWidth()<=circulo[q].getPosx()+bitmap.getWidth()+bitmap.getWidth()) {
											if(pos_y+bitmap.getHeight()>=circulo[q].getPosy() && pos_y+bitmap.getHeight()<=circulo[q].getPosy()+bitmap.getHeight()+
													bitmap.getHeight()){
												bandAux++;
											}
										}
									}
								}
														
							if(bandAux==0){
								banderaTotal=1;
								circulo[i].setPosx(pos_x);
								circulo[i].setPosy(pos_y);
								
								
								// 50% chance to reverse both axes.
								int aleatorio=(int) (Math.random() * (2));
								if(aleatorio==1){
									circulo[i].velocidad_x=-1*circulo[i].velocidad_x;
									circulo[i].velocidad_y=-1*circulo[i].velocidad_y;
								}
								
								// Takes the extra at vuelta from adicionales and moves vuelta on
								// to the next one.
								circulo[i].valor=adicionales.get(vuelta);
								vuelta++;
								}
						}
					}
					
					// Explosion sequence started by a correct tap: 1 shows exp1, 2 shows exp2 and
					// 4 ends it, advancing one step per frame.
					if(circulo[i].getExplosion()==1){
						circulo[i].bitmap=exp1;
						circulo[i].setExplosion(2);
						
					}
					else if(circulo[i].getExplosion()==2){
						circulo[i].bitmap=exp2;
						circulo[i].setExplosion(4);
						
						
					}
					

					else if(circulo[i].getExplosion()==4){
					
						// The first four exploded balls come back with a number. Later ones are
						// parked at -100,-100 every frame, off screen and outside any tap's hit
						// box.
						if(adicional<4){
							
							pos_x=-100;
							pos_y=-100;
							
							circulo[i].status=0;
							circulo[i].explosion=0;
							circulo[i].bitmap = bitmap;							
							banderaTotal=0;
							while(banderaTotal==0){
								bandAux=0;
								int alto;
								 pos_x = (int) (Math.random() * ((width - bitmap.getWidth())));
								 if(height<=420){
									 pos_y = (int) (Math.random() * ((height - 100)));
									 alto=100;
								 }else{
									 pos_y = (int) (Math.random() * ((height - 280)));
									 alto=280;
								 }
								 if(pos_x<=80)
									 pos_x=80;
								 if(pos_y<=80)
									 pos_y=80;
								if(pos_y<=width&&pos_y>=height-alto-50)
									 pos_y=height-alto-50;
								 if(pos_x<=width&&pos_x>=width-50)
									 pos_x=width-50;
													
								 for (q = 0; q < 14; q++) {
										if(q!=i){
											if (pos_x+bitmap.getWidth()>=circulo[q].getPosx() && pos_x+bitmap.getWidth()<=circulo[q].getPosx()+bitmap.getWidth()+bitmap.getWidth()) {
												if(pos_y+bitmap.getHeight()>=circulo[q].getPosy() && pos_y+bitmap.getHeight()<=circulo[q].getPosy()+bitmap.getHeight()+
														bitmap.getHeight()){
													bandAux++;
												}
											}
										}
									}
															
								if(bandAux==0){
									banderaTotal=1;
									circulo[i].setPosx(pos_x);
									circulo[i].setPosy(pos_y);
									
									
									int aleatorio=(int) (Math.random() * (2));
									if(aleatorio==1){
										circulo[i].velocidad_x=-1*circulo[i].velocidad_x;
										circulo[i].velocidad_y=-1*circulo[i].velocidad_y;
									}
									// Appends one new extra, then hands this ball the entry at
									// vuelta.
									adicionales.add(vec[11]+idas);
									circulo[i].valor=adicionales.get(vuelta);
									vuelta++;
									idas++;
									adicional++;
																		
									}
							}
						}
						else{
							pos_x=-100;
							pos_y=-100;
						}
						
					}
					
					// Dibujar
					pincel1.setARGB(252, 252, 201, 78);
					//DIBUJAR SEGUN EL ANCHO DE LA PANTALLA
					if(width<=420){
						
						
						
						
						// HUD bitmaps are decoded and scaled once, on the first narrow-screen
						// frame, and reused afterwards.
						if(tablero==null){
							tablero= BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
							rectangulo= BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
							Bvida =BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
							Bnivel =BitmapFactory.decodeResource(getResources(), R.drawable.nivel3);
							Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
							Bpuntos= BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
							Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_primavera);
							BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.primavera_lvl);
							BtnJugar =BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo);
							BtnSalir =BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir);
							
							tablero= Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 100, true);
							rectangulo= Bitmap.createScaledBitmap(rectangulo, canvas.getWidth() - 41, 26, true);
							Bvida = Bitmap.createScaledBitmap(Bvida, 30, 30, true);
							Bpuntos = Bitmap.createScaledBitmap(Bpuntos, 30, 30, true);
							Bpuntos2 = Bitmap.createScaledBitmap(Bpuntos2, 30, 30, true);
							Bnivel = Bitmap.createScaledBitmap(Bnivel, 30, 10, true);
							Bestacion = Bitmap.createScaledBitmap(Bestacion, 40, 40, true);
							BlEstacion = Bitmap.createScaledBitmap(BlEstacion, 60, 13, true);
							BtnJugar = Bitmap.createScaledBitmap(BtnJugar, 30, 30, true);
							BtnSalir = Bitmap.createScaledBitmap(BtnSalir, 30, 30, true);
						}
						
						// HUD drawing sits inside the per-ball loop, so it repeats fourteen times
						// per frame and later balls are drawn over it.
						estiloTexto.setTextSize(14);
						canvas.drawBitmap(tablero, 0, height-100, null);
						
						
						// Time bar: its right end moves left by auxAncho2 px per elapsed second.
						// Example: width 400 with a 30 px icon gives auxAncho = 180-33 = 147 and
						// auxAncho2 = 147/44 = 3, so at time 10 the bar ends at 180-30 = 150.
						int auxAncho=(width/2 - 20)-(Bpuntos.getWidth()+3);
						
						int auxAncho2 = (auxAncho/44);
											
						canvas.drawBitmap(rectangulo, 20, height-60, null);
						//barra de tiempo restante
						canvas.drawRect(Bpuntos.getWidth()+3, height-34,((width/2)-20)-(time*auxAncho2), height- 60, pincel1);
						
						canvas.drawBitmap(Bpuntos, 10, height-62, null);
						
						canvas.drawBitmap(Bvida, width - 45, height-62, null);
		
						canvas.drawBitmap(Bnivel,width/2 -20, height-85, null);
						
						canvas.drawBitmap(Bestacion, width/2 -20, height-68, null);
		
						canvas.drawBitmap(BlEstacion,width/2 -22, height-16, null);
						
						estiloTexto.setARGB(252, 252, 201, 78);
						canvas.drawText(puntos+" / 16", width - 45 - 50, height-42, estiloTexto);
		
						estiloTexto.setColor(Color.WHITE);
						estiloTexto.setTextSize(12);
						
						canvas.drawText(""+vidas, (width - 45) + (Bvida.getWidth()/2) - 3, height - 42, estiloTexto);
						
						estiloTexto.setColor(Color.BLACK);
						estiloTexto.setTextSize(14);
							
						// The leading "0" is fixed text, so 44 shows as "044" and 5 as "05".
						canvas.drawText("0"+tiempoRestante, 60, height-42, estiloTexto);
						estiloTexto.setColor(Color.WHITE);
							
							
						
						
					
						
						// Positions are centres, so the bitmap is offset by half the base ball
						// size.
						canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y
								- bitmap.getHeight() / 2, null);
						
					
						estiloTexto.setTextSize(14);
								
						// Decoys holding -1 show "X"; every other ball shows its number.
						if(circulo[i].valor==-1)
							canvas.drawText("X", bitmap.getWidth()/8+pos_x-10, bitmap.getHeight()/8+pos_y+3, estiloTexto);
						
						else
							canvas.drawText(""+circulo[i].valor,  bitmap.getWidth()/8+pos_x-10, bitmap.getHeight()/8+pos_y+3, estiloTexto);
					}else{
						
						
						// Wide-screen HUD: the same bitmaps at larger sizes, above a 200 px board.
						if(tablero==null){
							tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);
							rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero);
							Bvida =BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon);
							Bnivel =BitmapFactory.decodeResource(getResources(), R.drawable.nivel3);
							Bpuntos =BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego);
							Bpuntos2 =BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2);
							Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_primavera);
							BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.primavera_lvl);
							BtnJugar =BitmapFactory.decodeResource(getResources(), R.drawable.jugar_de_nuevo);
							BtnSalir =BitmapFactory.decodeResource(getResources(), R.drawable.boton_salir);
							
							tablero= Bitmap.createScaledBitmap(tablero, canvas.getWidth(), 200, true);
							 rectangulo= Bitmap.createScaledBitmap(rectangulo,canvas.getWidth() - 40, 50, true);
							 Bvida = Bitmap.createScaledBitmap(Bvida, 80, 80, true);
							 Bpuntos = Bitmap.createScaledBitmap(Bpuntos, 80, 80, true);
							 Bnivel = Bitmap.createScaledBitmap(Bnivel, 60, 20, true);
							 Bpuntos2 = Bitmap.createScaledBitmap(Bpuntos2, 80, 80, true);
							 Bestacion = Bitmap.createScaledBitmap(Bestacion, 100, 100, true);
						    BlEstacion = Bitmap.createScaledBitmap(BlEstacion, 70, 16, true);
						    BtnJugar=Bitmap.createScaledBitmap(BtnJugar, 160, 160, true);
						    BtnSalir=Bitmap.createScaledBitmap(BtnSalir, 160, 160, true);
						    
						    
						}
						
						canvas.drawBitmap(tablero, 0, height-200, null);
						
						canvas.drawBitmap(rectangulo, 20, height-100, null);
						
						// Same shrinking bar as the narrow layout. Example: width 1080 with an 80
						// px icon gives auxAncho = 500-85 = 415 and auxAncho2 = 415/44 = 9 px per
						// second.
						int auxAncho=((width/2 - 40)-(Bpuntos.getWidth()+7-2));
						
						int auxAncho2= (auxAncho/(44));
						//barra de tiempo restante
						canvas.drawRect(Bpuntos.getWidth()+7-2, height-100,(width/2 -40)-(time*auxAncho2), height - 50, pincel1);
						
						
						canvas.drawBitmap(Bpuntos, 12, height-115, null);
						
						estiloTexto.setColor(Color.BLACK);
						
						canvas.drawText("0"+tiempoRestante, 100, height-60, estiloTexto);
						
						canvas.drawBitmap(Bvida, width - 90, height-115, null);
						
						canvas.drawBitmap(Bnivel, (width/2)-20, height-160, null);
						
						canvas.drawBitmap(Bestacion,(width/2) -40, height-130, null);
						
						canvas.drawBitmap(BlEstacion,(width/2) -25, height-25, null);
						
						
						estiloTexto.setARGB(252, 252, 201, 78);
						estiloTexto.setTextSize(22);
						
						canvas.drawText(""+vidas, (width - 90) + (Bvida.getWidth()/2) - 6, height - 60, estiloTexto);
						
						estiloTexto.setTextSize(26);
						
						if(width<500){
						canvas.drawText(puntos+" / 16", width - 100 - 70, height-60, estiloTexto);
						}else{
							canvas.drawText(puntos+" / 16", width - 90 - 90, height-60, estiloTexto);
						}
						
						estiloTexto.setColor(Color.WHITE);
						canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y
								- bitmap.getHeight() / 2, null);
						
						estiloTexto.setTextSize(26);
						
						if(circulo[i].valor==-1)
						{
							canvas.drawText("X", bitmap.getWidth()/8+pos_x-20, bitmap.getHeight()/8+pos_y+5, estiloTexto);
						}
						else
						{
							canvas.drawText(""+circulo[i].valor,  bitmap.getWidth()/8+pos_x-20, bitmap.getHeight()/8+pos_y+5, estiloTexto);
						}
						
												
					}
					
					// Stores this frame's position and velocity for the next frame.
					circulo[i].setVelocidadx(v_x);
					circulo[i].setVelocidady(v_y);
					circulo[i].setPosx(pos_x);
					circulo[i].setPosy(pos_y);
					
					
					estiloTexto.setTextSize(30);
				
					i++;
				}
			}
			else{
				//YA TERMINO EL JUEGO
				
				canvas.drawBitmap(fondoFinal, 0, 0, null);
				
				
				
				
				// Result panels are decoded once with inScaled false, so no density scaling is
				// applied, and are then scaled from the canvas size.
				if (Bcuadro==null) {
					//cargando fondo de los recuadros
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inScaled=false;
					
					Bcuadro= BitmapFactory.decodeResource(getResources(), R.drawable.ganaste_fondo,options);
					Bcuadro2= BitmapFactory.decodeResource(getResources(), R.drawable.perdiste_fondo,options);
					
		
					
					
					if(width<=420){
					
						Bcuadro= Bitmap.createScaledBitmap(Bcuadro, canvas.getHeight() / 2 + 30, canvas.getWidth() / 2 +60, true);
					
							Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, canvas.getHeight() / 2 + 30, canvas.getWidth()
									/ 2 +60, true);	
					}
					else{
						//modificando el tamaño de los cuadros que se dibujan
						Bcuadro= Bitmap.createScaledBitmap(Bcuadro, canvas.getHeight() / 2 + 30, canvas.getWidth() / 2 +120, true);
					
						Bcuadro2 = Bitmap.createScaledBitmap(Bcuadro2, canvas.getHeight() / 2 + 30, canvas.getWidth()
								/ 2 +120, true);	
					}
				}
				

				//calculando la altura en donde se dibuja el cuadro
				
				int alturaCuadro = (height-Bcuadro.getHeight())/2;
				// Centres the panel: alturaCuadro is its top and der its left edge.
				int der = (width-Bcuadro.getWidth())/2;
				
				estiloTexto.setARGB(255, 255, 255, 255);
				
				if(width<500)
					estiloTexto.setTextSize(18);
				else
					estiloTexto.setTextSize(50);
				
				//posicionamiento del texto
				float altura = alturaCuadro + ((estiloTexto.descent() + Math.abs(estiloTexto.ascent()))) + ((estiloTexto.descent() + Math.abs(estiloTexto.ascent())));
				
				// The outcome depends on lives, points and time left. At 16 points, 30 or more
				// seconds wins with three icons, 20 to 29 wins with two, and 10 to 19 or under 10
				// shows a loss. Fewer points or no lives also show a loss and zero the time, which
				// makes the saved score 0.
				if(vidas!=0)
				{	
					if((puntos>=16)&&tiempoRestante>=30){
					//ganaste
					
					canvas.drawBitmap(Bcuadro, der, alturaCuadro, null);
					
					canvas.drawText("!! GANASTE !!", (width / 2) - (estiloTexto.getTextSize() * 7 / 2), altura, estiloTexto);
									
					canvas.drawBitmap(Bpuntos, (width / 2) - Bpuntos.getWidth()*2, 	 altura + estiloTexto.descent() +estiloTexto.descent(), null);
					
					canvas.drawBitmap(Bpuntos, (width / 2) - Bpuntos.getWidth()/2, 	 altura + estiloTexto.descent() , null);
					
					canvas.drawBitmap(Bpuntos,(width / 2) + Bpuntos.getWidth(), 	 altura + estiloTexto.descent() +estiloTexto.descent(), null);

					
					}
					else if((puntos>=16)&&(tiempoRestante>=20&&tiempoRestante<30)){
						//ganaste						
						canvas.drawBitmap(Bcuadro, der,alturaCuadro, null);

						canvas.drawText("!! GANASTE !!", (width / 2) - (estiloTexto.getTextSize() * 7 / 2), altura, estiloTexto);

						
						canvas.drawBitmap(Bpuntos, ((width / 2) - Bpuntos.getWidth()*2), 	 altura + estiloTexto.descent() +estiloTexto.descent(), null);
						
						canvas.drawBitmap(Bpuntos, ((width / 2) - Bpuntos.getWidth()/2), 	 altura + estiloTexto.descent() , null);
						
						canvas.drawBitmap(Bpuntos2, ((width / 2) + Bpuntos.getWidth()), 	 altura + estiloTexto.descent() +estiloTexto.descent(), null);
				}
					else if((puntos>=16)&&(tiempoRestante>=10&&tiempoRestante<20)){
					//perdiste
						canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
						canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5 / 2), altura, estiloTexto);
						
						 canvas.drawBitmap(Bpuntos,	(width /2)-((Bpuntos.getWidth())*2),altura + estiloTexto.descent(), null);
						
						canvas.drawBitmap(Bpuntos2,	(width /2)-Bpuntos.getWidth()/2,altura + estiloTexto.descent(), null);
						
						canvas.drawBitmap(Bpuntos2,	(width /2)+(Bpuntos.getWidth()),altura + estiloTexto.descent(), null);
	
				}
					else if((puntos>=16)&&tiempoRestante<10){
					//perdiste			
					
						canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
						canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5 / 2), altura, estiloTexto);
						
						canvas.drawBitmap(Bpuntos2,	(width /2)-((Bpuntos.getWidth())*2),altura + estiloTexto.descent(), null);
						
						canvas.drawBitmap(Bpuntos2,	(width /2)-Bpuntos.getWidth()/2,altura + estiloTexto.descent(), null);
						
						canvas.drawBitmap(Bpuntos2,	(width /2)+(Bpuntos.getWidth()),altura + estiloTexto.descent(), null);
					}
					else{
									
						canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
						canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5 / 2), altura, estiloTexto);
						
						canvas.drawBitmap(Bpuntos2,	(width /2)-((Bpuntos.getWidth())*2),altura + estiloTexto.descent(), null);
						
						canvas.drawBitmap(Bpuntos2,	(width /2)-Bpuntos.getWidth()/2,altura + estiloTexto.descent(), null);
						
						canvas.drawBitmap(Bpuntos2,	(width /2)+(Bpuntos.getWidth()),altura + estiloTexto.descent(), null);
						tiempoRestante=0;
					}
				}
				else{
					tiempoRestante=0;
					//perdiste
					canvas.drawBitmap(Bcuadro2, der, alturaCuadro, null);
					canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 4 / 2), altura, estiloTexto);

					
					canvas.drawBitmap(Bpuntos2,	(width /2)-((Bpuntos.getWidth())*2),	 altura + estiloTexto.descent(), null);
					
					canvas.drawBitmap(Bpuntos2,	(width /2)-Bpuntos.getWidth()/2,	altura + estiloTexto.descent(), null);
					
					canvas.drawBitmap(Bpuntos2,	(width /2)+(Bpuntos.getWidth()),altura + estiloTexto.descent(), null);
			
				}
				
				//muestra los puntos del nivel
				valorY = altura + (Bpuntos.getHeight()+(estiloTexto.descent()*4));
				
				float valorY2 = altura + (Bpuntos.getHeight()+(estiloTexto.descent()*5));
				
				float valorY3 = altura + (Bpuntos.getHeight()+(estiloTexto.descent()*8))+BtnSalir.getHeight();
				
				
				if(width<500)
					estiloTexto.setTextSize(12);
				else
					estiloTexto.setTextSize(30);
				
				estiloTexto.setARGB(255, 255, 255, 255);
				// The remaining seconds are the level's points.
				canvas.drawText("0"+tiempoRestante+" PTS", (width / 2) - (estiloTexto.getTextSize() * 4 / 2), valorY, estiloTexto);

				estiloTexto.setARGB(254, 254, 186,15);
				
				// Below 20 seconds the button is "Repetir"; otherwise it is "Continuar".
				// onTouchEvent uses the same threshold and the same box to decide what a tap does.
				if(tiempoRestante<20)
				{	
					
					canvas.drawBitmap(BtnJugar,(width / 2)-(BtnSalir.getWidth()/2), valorY + ((estiloTexto.descent()*2) + Math.abs(estiloTexto.ascent())), null);
									
						
					canvas.drawText("Repetir", (width / 2) - (estiloTexto.getTextSize() * 4 / 2), (valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent()))), estiloTexto);
				}else{
		
					canvas.drawBitmap(BtnSalir,(width / 2)-(BtnSalir.getWidth()/2), valorY + ((estiloTexto.descent()*2) + Math.abs(estiloTexto.ascent())), null);
						
					canvas.drawText("Continuar", (width / 2) - (estiloTexto.getTextSize() * 6 / 2), (valorY + (estiloTexto.descent() + Math.abs(estiloTexto.ascent()))), estiloTexto);
				}
				// Stops the render loop after this frame, so the panel and the score write happen
				// once per run of the thread.
				thread.setRunning(false);
				
				//+++++++++++++++++++++++++++++  SQLITE  +++++++++++++++
				//CONEXION A LA BASE DE DATOS
							PuntuacionesSQLiteHelper conexion = new PuntuacionesSQLiteHelper(NivelP3.this, "fundecerebro", null, 1);
							
							SQLiteDatabase baseDeDatos = conexion.getWritableDatabase();
							
							ContentValues registro = new ContentValues();	
							int puntuaccion = 0;	
							
							//obteniendo la puntuacion guardada del nivel
							Cursor fila3 = baseDeDatos.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 3 and nivel = 3",null);
							if(fila3.moveToNext())
							{
								puntuaccion = fila3.getInt(2);
							}
							
							// Only a higher time replaces the row, and delete-then-insert keeps
							// one row per world and level. Example: stored 25 and now 31 means it
							// is replaced; now 20 means it is kept.
							if(puntuaccion < tiempoRestante)
							{
								baseDeDatos.execSQL("Delete from mundo where mundo = 3 and nivel = 3");
			
								registro.put("mundo", "3");
								registro.put("nivel", "3");
								registro.put("puntuacion", ""+tiempoRestante);
								
								baseDeDatos.insert("mundo", null, registro);	
							}
							
							
							
							
						
							baseDeDatos.close();
				
				
				
				////+++++++++++++++++++++++++++++++++++++++++++++++++
				
			}
			
			
						
		}
		/**
		 * Plays a loaded sound once, at full volume and normal rate.
		 */
		public void playSound( int sound_id ) {
		    sp.play( sound_id, 1.0f, 1.0f, 1, 0, 1.0f );
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only finger-down events are handled.
			if (event.getAction() == MotionEvent.ACTION_DOWN){			//Indica que se ha hecho click en el telefono
				int x = (int) event.getX();
				int y = (int) event.getY();
				
				// While playing, each ball is hit-tested; after the end, only the result button
				// is.
				if(game==0)
				for (int i = 0; i < 14 && puntos < 16; i++) {
					int pos_x = circulo[i].getPosx();
					int pos_y = circulo[i].getPosy();
					Bitmap bitmap = circulo[i].bitmap;
					
											
					int a = pos_x;
					int b = pos_y;

					// Square hit box of the base ball size around the ball centre. Example: a 40
					// px ball at (200,300) takes taps with x between 180 and 220 and y between 280
					// and 320, bounds excluded.
					if (x > a - (this.bitmap.getWidth() / 2)
							&& x < (this.bitmap.getWidth() / 2) + a
							&& y > b - (this.bitmap.getHeight() / 2)
							&& y < (this.bitmap.getHeight() / 2) + b) {
						
						// Compares against vec until all twelve targets are taken, then against
						// adicionales.
						if(valores!=12){
							
							if(circulo[i].valor==vec[valores]){
							//audio de correcto
								playSound( idExplosion );
								//incremento en uno del vector valores
								valores++;
								puntos++;
								contador++;
								// Resetting segundos restarts the eight-second escape window.
								segundos=0;
								circulo[i].setExplosion(1);
								circulo[i].bitmap=exp1;
								
								circulo[i].status=2;
								// Value 0 matches no target, since 0 is never drawn and extras lie
								// above vec[11], so tapping the exploding ball again costs a life.
								circulo[i].valor=0;
								
								
								// Returns on the first ball hit, so overlapping balls count only
								// once, the lower slot winning.
								return true;
							}
							
							if (circulo[i].valor != vec[valores]) {
									
								MediaPlayer mp1 = MediaPlayer.create(NivelP3.this, R.raw.wrong);
								
								mp1.start();
									

								v.vibrate(300);
								// On the last life the round ends without decrementing, so vidas
								// keeps its value when the result panel is drawn.
								if( vidas-1 <= 0){
									game=1;
									return true;
								}
								vidas--;
								return true;
							}
							
						}else{
							
							if (circulo[i].valor==adicionales.get(valores2)){
	
								playSound( idExplosion );
								//incremento en uno del vector valores2
								valores2++;
								puntos++;
								contador++;
								
								circulo[i].setExplosion(1);
								circulo[i].bitmap=exp1;
								
								circulo[i].status=2;
								circulo[i].valor=0;
								
								
								return true;
							}
							//CASO DE ERROR
							if (circulo[i].valor!=adicionales.get(valores2)){
								
								MediaPlayer mp1 = MediaPlayer.create(NivelP3.this, R.raw.wrong);
								
								mp1.start();
								
								v.vibrate(300);
								if( vidas-1 <= 0){
									game=1;
									return true;
								}
								vidas--;
								return true;
							}
						}
						
						
						
						
					}
				}
						
						
					
				else if(tiempoRestante>=20){
					
					// After the end with 20 or more seconds left, a tap inside the button box
					// drawn by Draw continues to the next level.
					if(x >= (width / 2)-(BtnSalir.getWidth()/2) && x <= (width / 2)+(BtnSalir.getWidth()/2) && y >= valorY + ((estiloTexto.descent()*2) + Math.abs(estiloTexto.ascent())) && y <= valorY + ((estiloTexto.descent()*2) + Math.abs(estiloTexto.ascent()))+BtnSalir.getWidth())
					{
						
						// The render thread is stopped before reciclar because drawing a recycled
						// bitmap fails.
						thread.setRunning(false);
						
						//reciclando
						reciclar();
						
						finish();
						// Goes to SplashActivity with world "3" and level "4" as string extras.
						Intent intent=new Intent(NivelP3.this, SplashActivity.class);
						intent.putExtra("mundo", "3");
						intent.putExtra("nivel", "4");
						startActivity(intent);
						return true;
						
					}
				} else{
					//JUGAR DE NUEVO
					if(x >= (width / 2)-(BtnSalir.getWidth()/2) && x <= (width / 2)+(BtnSalir.getWidth()/2) && y >= valorY + ((estiloTexto.descent()*2) + Math.abs(estiloTexto.ascent())) && y <= valorY + ((estiloTexto.descent()*2) + Math.abs(estiloTexto.ascent()))+BtnSalir.getWidth())
					{
						thread.setRunning(false);
						
						//reciclando
						reciclar();
						
						finish();
										
						//reciclando
						reciclar();
										
						finish();
						// Replays by launching a fresh instance of this activity.
						startActivity(new Intent(NivelP3.this, NivelP3.class));
						return true;
						
					}
				}
				
			}
			
			// Unhandled touches return false.
			return false;
		}

		
		//metodo para reciclar las imagenes
		
		public void reciclar(){
			// Frees the pixel memory of the loaded bitmaps. None of them may be drawn afterwards,
			// so callers stop the render thread first.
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
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// The surface size replaces the display size; later Draw calls use it for layout and
			// bounds.
			this.width=width;
			this.height=height;
		}

		@Override
		public synchronized void surfaceCreated(SurfaceHolder holder) {
			// A finished Thread cannot be started again, so a terminated loop is replaced. The
			// method is synchronized because both the UI thread and the Timer task call it.
			if(thread.getState()==Thread.State.TERMINATED){
				thread = new MyThread(getHolder(), this);
			}
			thread.setRunning(true);
			// A thread that is already running only gets its flag set again.
			if(thread.getState()!=Thread.State.NEW){
			}
			else{
				thread.start();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			boolean retry = true;
			// Blocks until the render loop exits, so it never locks a destroyed surface; retries
			// if interrupted.
			thread.setRunning(false);
			
			while (retry){
				try {
					thread.join();
					retry = false;
				}catch(InterruptedException e){
					
				}
			}
		}
		
		/**
		 * Render loop: locks the canvas, calls Draw while holding the holder's monitor, then posts
		 * the frame.
		 */
		public class MyThread extends Thread {
			private SurfaceHolder holder;
			private MyView view;

			private long t_start;
			private boolean run;

			public MyThread(SurfaceHolder holder, MyView view) {
				this.view = view;
				this.holder = holder;
			}

			public void setRunning(boolean run) {
				this.run = run;

			}

			@Override
			public void run() {
				// Checked once per frame, so setRunning(false) takes effect only after the current
				// frame finishes.
				while (run) {
					Canvas canvas = null;
					try {
						t_start = System.currentTimeMillis();
						canvas = holder.lockCanvas();
						synchronized (holder) {
							if (canvas != null)
								view.Draw(canvas);
						}
						// Busy-waits until 32 ms have passed since the frame began, capping the
						// rate at about 31 frames per second.
						while (System.currentTimeMillis() - t_start < 32) {
						}
					} finally {
						// Posting in finally releases the canvas even if Draw throws.
						if (canvas != null)
							holder.unlockCanvasAndPost(canvas);
					}
				}
			}

		}

	}

}
