/*
 * Runs a timed summer-world level in which the player must tap 12 numbered moving balls in
 * ascending order of their numbers, while the two balls marked X and any wrong tap cost lives. The
 * activity owns a Timer that counts down 30 seconds, one tick per second, and every ninth tick
 * reverses the numbers on the balls still in play. The inner view draws each frame on a worker
 * thread that calls Draw about every 32 ms, and its touch handler checks each tapped ball against
 * the sorted list of numbers. When the game ends, Draw shows the result panel and keeps the best
 * remaining time in the SQLite table mundo for world 4, level 3; the panel's buttons then go on,
 * return to the map, or restart the level. The pause field is shared by the back-key dialog and
 * the timer, so a declined exit restarts the drawing thread on the next tick.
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

public class NivelV3 extends Activity {
	

    //Hilo de la animacion
    private MyView.MyThread thread;
    /**
     * Drives the one-second game clock built in the MyView constructor. It is cancelled in
     * onDestroy, because otherwise its task keeps firing on its own thread after the activity is
     * gone.
     */
    private Timer timer;
    /**
     * Shared paint for every text Draw writes. setEstiloTexto resets it each frame because Draw
     * changes its colour and size many times.
     */
    private Paint estiloTexto = new Paint();
    private Paint estiloTexto2 = new Paint();
    /**
     * Pause state shared with the timer task. 0 means running. 1 means the exit dialog is open and
     * the countdown is frozen. 2 means the player chose to stay, so the next timer tick must
     * restart the drawing thread and set this back to 0.
     */
    private int pause = 0;
    int juegoCompleto = 0;
    int dialogoPendiente = 0;


	//Define la pantalla del juego
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view's constructor builds the balls, loads images and starts the timer, so the
		// countdown begins here, before the surface exists.
		setContentView(new MyView(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	//Permite al usuario detener el juego u ocurra algún evento
	@Override

	public void onBackPressed()
	{
		// Stopping the drawing loop and setting pause to 1 freezes both the animation and the
		// countdown while the dialog is shown. The No button only sets pause to 2 and leaves the
		// restart to the timer task, which calls surfaceCreated on its next tick.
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
						pause = 2;
					}

				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Raises the same pause dialog as onBackPressed, but straight from the back key. Returning
		// true marks the key as handled here instead of passing it to the superclass; every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
							pause = 2;
						}

					})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	private void setEstiloTexto() {
		// Loads the font asset on each call. Draw calls this at the start of every frame so that
		// colour, size and style left over from the previous frame's HUD or result panel reset to
		// white, size 14, bold, fill-and-stroke.
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/KOMIKAX.ttf");
		estiloTexto.setColor(Color.WHITE);
		estiloTexto.setTextSize(14);
		estiloTexto.setFakeBoldText(true);
		estiloTexto.setTypeface(tf);
		estiloTexto.setStyle( Paint.Style.FILL_AND_STROKE );
	}

	//Clase MyView que funciona de vista en el juego, se ejecuta en un hilo paralelo a la pantalla principal por ello extiende SurfaceView y también aplica la interface CallBack para hacer saber que la pantalla ha sido cambiada
	public class MyView extends SurfaceView implements SurfaceHolder.Callback
	{
		int cambie=0;
		/**
		 * Seconds left, counted down by the timer from 30 to 0. Draw resets it to 30 after placing
		 * the balls. At the end it is also the score that is shown and saved to the database.
		 */
		int tiempoRestante = 30;
		/**
		 * Ticks since the last value swap. The timer calls cambiaValores when this passes 8, so a
		 * swap happens every ninth tick.
		 */
		int segundos = 0;
		/**
		 * Count of balls tapped in the right order. Reaching 12 ends the game in Draw.
		 */
		int puntos = 0;
		/**
		 * Ticks elapsed, starting at 1 and never reset during a game. Draw shortens the time bar
		 * by a fixed step per tick.
		 */
		int time = 1;
		int salir = 0;
		int control = 1;
		int contador = 1;
		/**
		 * Index into the sorted vec of the number the player must tap next. It advances only on a
		 * correct tap and stays within bounds because onTouchEvent stops scanning once puntos
		 * reaches 12.
		 */
		int valores = 0;
		/**
		 * Lives. A wrong tap decrements this only while more than one life remains; the tap that
		 * would take it to zero ends the game instead and leaves it at 1.
		 */
		int vidas=3;
		/**
		 * 0 while playing, 1 once time runs out, 12 points are reached or lives are spent. It
		 * selects between the play and result branches of Draw and onTouchEvent, and stops the
		 * timer's counting.
		 */
		int game = 0;
		/**
		 * The 12 target numbers. The constructor fills them with distinct random values, copies
		 * them onto the balls, then sorts them ascending so that vec[valores] is always the next
		 * number to tap.
		 */
		int vec[] = new int[12];
		int vec1[] = new int[10];
		/**
		 * Baseline of the result panel's score row, computed in Draw and reused by onTouchEvent as
		 * the top of the button hit area.
		 */
		float valorY = 0;
		int tiempoGeneral = 3;
		int i = 0, k, j, q, band = 0;
		private Bitmap	 	rectangulo = null;
		private Bitmap 		tablero = null;
		/**
		 * Stays 1 until the first Draw places the balls at random on the real canvas size. Until
		 * then the constructor leaves them parked at -100,-100.
		 */
		int primeraVez = 1;
		
		//Musica
		private SoundPool sp;
		int idExplosion;

		int height;
		int width;
		int idDisparo;

		Paint pincel1;

		private Bitmap  bitmap,  fondo, exp1, exp2, exp3, Bcuadro, Bestacion, BlEstacion, Bvida, Bnivel, Bpuntos, Bpuntos2, BtnJugar;
		private Bitmap  BtnSalir;

        /**
         * Fourteen balls. Indices 0 to 11 carry the target numbers; 12 and 13 carry -1, are drawn
         * as X, and can never match a target.
         */
        private Circulo circulo[];
        
        //Hilo del juego		
		//In the constructor of the View we create a new Thread with the selected SurfaceHolder
		public MyView(Context context) 
		{
			super(context);
			// Registering the callback makes surfaceCreated start the thread created below and
			// surfaceDestroyed stop it. The thread object exists from now on but is not started
			// here.
			getHolder().addCallback(this);
			thread = new MyThread(getHolder(), this);
			//Establece la resolución de la pantalla

			Display display = getWindowManager().getDefaultDisplay();
			// Initial size from the display. surfaceChanged later overwrites both fields with the
			// surface's own size.
			width = display.getWidth();
			height = display.getHeight();
			
			//Cargando la musica
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			// The explosion sound id is kept for playSound on each correct tap. A SoundPool with
			// one stream plays one sound at a time.
			idExplosion = sp.load(context, R.raw.explosion, 0);
			
			//creamos la clase para poder manipular todos los atributos del lienzo
			pincel1 = new Paint();
            circulo = new Circulo[14];
            fondo = BitmapFactory.decodeResource(getResources(), R.drawable.verano);
            // The background is stretched to the screen size once, so each frame can draw it at
            // 0,0 without scaling.
            fondo = Bitmap.createScaledBitmap(fondo, width, height, true);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.esfera);
            exp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp2);
            exp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp3);
            exp3 = BitmapFactory.decodeResource(getResources(), R.mipmap.exp4);
			         
			int aux, salir = 0, x, valorNuevo;
            
            //Creamos un vector con los valores unicos (sin que se repitan)
			for(x = 0; x < 12; x++)
			{
				// Draw-until-unique loop. Each candidate in 0..99 is compared with all 12 slots,
				// including slots still at their initial 0 and vec[x] itself after a rejected try.
				// Any match makes aux non-zero and the loop draws again. The candidate is written
				// into vec[x] either way, so only the last, accepted value stays.
				salir = 0;
					
				while(salir == 0)
				{
					aux = 0;
					valorNuevo = (int)(Math.random()*100);
					for(int x1 = 0; x1 < 12; x1++)
					{
						if(valorNuevo == vec[x1])
						{
							aux++;
						}
					}
					
					if(aux==0)
					{salir = 1;}
					
					vec[x] = valorNuevo;
				}					
			}			
           //Creando las bolas  
            circulo[0] = new Circulo(bitmap, -100, -100, 8, 8,vec[0]); 
            circulo[1] = new Circulo(bitmap, -100, -100, 8, 8,vec[1]);
            circulo[2] = new Circulo(bitmap, -100, -100, 8, 8,vec[2]);
            circulo[3] = new Circulo(bitmap, -100, -100, 8, 8,vec[3]);
            circulo[4] = new Circulo(bitmap, -100, -100, 8, 8,vec[4]);
            circulo[5] = new Circulo(bitmap, -100, -100, 8, 8,vec[5]);
            circulo[6] = new Circulo(bitmap, -100, -100, 8, 8,vec[6]);
            circulo[7] = new Circulo(bitmap, -100, -100, 8, 8,vec[7]);
            circulo[8] = new Circulo(bitmap, -100, -100, 8, 8,vec[8]);
            circulo[9] = new Circulo(bitmap, -100, -100, 8, 8,vec[9]);
            circulo[10] = new Circulo(bitmap, -100, -100, 8, 8,vec[10]);
            circulo[11] = new Circulo(bitmap, -100, -100, 8, 8,vec[11]);
            // Dos bolas extra marcadas con "X"
            circulo[12] = new Circulo(bitmap, -100, -100, 8, 8, -1);
            circulo[13] = new Circulo(bitmap, -100, -100, 8, 8, -1);
            
            // Sorting happens after the balls received their values, so the balls' numbers stay
            // scattered while vec becomes the tap order. For example, values 57, 3, 81 give the
            // sequence 3, 57, 81.
            Arrays.sort(vec); 
			int Time = 1000;
            // Runs every 1000 ms on the timer's thread. It first handles a pending resume from the
            // pause dialog. Then, while the game is on and not paused, it counts down, advances
            // the bar counter and triggers a value swap on every ninth tick.
            TimerTask t = new TimerTask() {

				public void run() {
					
					if(pause == 2)
					{surfaceCreated(getHolder());
					 pause = 0;}
					
					if(game != 1 && pause != 1)
					{
					if(tiempoRestante>0)
					{
					tiempoRestante -= 1;
					}
					segundos += 1; 
					time += 1;
					if(segundos>8)
					{
						segundos = 0;
						cambiaValores(); //actualiza valores en los circulos
					}
					
					//cuando se acaba el tiempo termina el juego
					if(tiempoRestante == 0)
					{game = 1;}
					}					
				}							
	            };
	            timer = new Timer();
	            timer.scheduleAtFixedRate(t, 0, Time);
		}

		
		/**
		 * Reverses the order of the numbers held by balls 0 to 9 that are still in play, skipping
		 * exploded balls (status 2) and cleared ones (valor 0). The numbers jump between balls
		 * while the set of remaining numbers is unchanged: live values 14, 52, 8 on balls 1, 4, 6
		 * become 8, 52, 14. The first pass counts entries to size the array, the second collects
		 * them, and the third writes them back in the same ball order.
		 */
		public void cambiaValores() {
			
			int valoresQuemandos = 0;
			for(int x=0; x < 10; x++)
			{
				if(circulo[x].status != 2 && circulo[x].valor != 0)
				{
				valoresQuemandos++;
				}
			}
			
			int lista[] = new int[valoresQuemandos];
			int conta=0;
			
			for(int x=0; x < 10; x++)
			{
				if(circulo[x].status != 2 && circulo[x].valor != 0)
				{
					lista[conta] = circulo[x].valor;
					conta++;
				}
			}
			
			//Invertimos los valores
			lista = invertir(lista);
			
			conta=0;
			
			for(int x=0; x < 10; x++)
			{
				if(circulo[x].status != 2 && circulo[x].valor != 0)
				{
					circulo[x].valor = lista[conta];
					conta++;
				}
			}			
		}
		

		
		/**
		 * Reverses the array in place by swapping ends toward the middle and returns that same
		 * array. An odd-length array keeps its middle element; an empty array comes back
		 * unchanged.
		 */
		public int[] invertir(int[] validData)
		{
			for(int i=0;i<  validData.length/2;i++)
			{
			 int temp = validData[i];
			 validData[i] = validData[validData.length  - i - 1];
			 validData[validData.length  - i - 1] = temp;
			}
			return validData;
		}
		
		
		/**
		 * Called by MyThread once per frame with the locked canvas. On the first call it places
		 * the balls. While game is 0 it moves, bounces and draws each ball along with the bottom
		 * HUD. Once game is 1 it draws the result panel, stops the thread and saves the score.
		 */
		public void Draw(Canvas canvas)   
		{
			
			//Posiciona los circulos la primera vez que se dibuja
			if(primeraVez == 1)
			{
			for(int i = 0; i < 14; i++)
			{
				int band = 0;
				while(band == 0)
				{		
					int aux = 0;										
                    // Random x within the screen minus one ball width, then pushed to at least 80
                    // from the left and no closer than 50 to the right edge. Random y lies above a
                    // bottom band of 100 pixels on screens up to 420 high, 280 otherwise, and is
                    // clamped between 80 and 50 above that band.
                    int pos_x = (int)(Math.random() * (width -bitmap.getWidth()));
                    int pos_y = 0;
                    int valor = 0;
                    //Valida dependiendo de la altura de la pantalla
                    if(height <= 420)
                    {
                    	 pos_y = (int)(Math.random() * (height - 100));
                    	 valor = 100;
                    }
                    else
                    {
                    	 pos_y = (int)(Math.random() * (height - 280));
                    	 valor = 280;
                    }
                    
                    
                    if(pos_x <= 80)
                    {
                    	pos_x = 80;
                    }
                    
                    if(pos_y <= 80)
                    {
                    	pos_y = 80;
                    }
                    
                    if(pos_y <= width && pos_y >= height - valor - 50)
                    {
                    	pos_y = height - valor - 50;
                    }
                    
                    if(pos_x <= width && pos_x >= width - 50)
                    {
                    	pos_x = width - 50;
                    }
                    
                    //Garantiza que no tenga colisiones con otro circulos circulo           
                   	for(q = 0; q < 14; q++)
                    {
                   		if(q != i)
                   		{
                            if(((bitmap.getWidth() + pos_x >= circulo[q].getPosx() && bitmap.getWidth() + pos_x <= circulo[q]                  .getPosx()+ bitmap.getWidth()+bitmap.getWidth()) && 
                            		(bitmap.getHeight() + pos_y >= circulo[q].getPosy() && bitmap.getHeight() + pos_y <= circulo[q]                    .getPosy()+ bitmap.getHeight()+bitmap.getHeight()))) 
                            {                            		
                            	aux++;                                     
                            }
                   		}
                    }
                    if(aux == 0)
                    { 
                    	band = 1;
                        circulo[i].setPosx(pos_x);
                        circulo[i].setPosy(pos_y);
                        // Values 0, 1 and 2 reverse both axes, only x, or only y, so starting
                        // directions vary while the speed magnitude stays 8.
                        int aleatorio = (int)(Math.random() * 3);
                        if(aleatorio == 0)
                		{
                        	circulo[i].velocidad_x = (circulo[i].velocidad_x)*-1;
                        	circulo[i].velocidad_y = (circulo[i].velocidad_y)*-1;
                		}
                        else if(aleatorio == 1)
                		{
                        	circulo[i].velocidad_x = (circulo[i].velocidad_x)*-1;                            	
                		}
                        else if(aleatorio == 2)
                		{
                        	circulo[i].velocidad_y = (circulo[i].velocidad_y)*-1;                          	
                		}                        
                    }
				}
			}
			primeraVez = 0;
			// Resets the countdown after placement, so ticks that ran before the first frame do
			// not count against the player.
			tiempoRestante = 30;
			}
           
            setEstiloTexto();
           //Canvas es el lienzo
            canvas.drawBitmap(fondo, 0, 0, null);
            //Si se pasa los puntos se termina el juego
            if(puntos == 12)
			{
            	game = 1;
			}
            
            
            setEstiloTexto();        
            if(game == 0)
            {
            for(i = 0; i < 14; i++)
            {
                int pos_x = circulo[i].getPosx();
                int pos_y = circulo[i].getPosy();
                // Forces each speed component to magnitude 4 on surfaces narrower than 500 pixels
                // and 7 otherwise, keeping only its sign. This overrides the initial 8 on every
                // frame.
                if(width < 500)
                {
                	if(circulo[i].getVelocidadx() < 0)
                	{
                		circulo[i].setVelocidadx(-4);
                	}
                	else
                	{
                		circulo[i].setVelocidadx(4);
                	}
                	 
                	if(circulo[i].getVelocidady() < 0)
                	{
                		circulo[i].setVelocidady(-4);
                	}
                	else
                	{
                		circulo[i].setVelocidady(4);
                	}                	
                }
                else
                {
                	if(circulo[i].getVelocidadx() < 0)
                	{
                		circulo[i].setVelocidadx(-7);
                	}
                	else
                	{
                		circulo[i].setVelocidadx(7);
                	}
                	 
                	if(circulo[i].getVelocidady() < 0)
                	{
                		circulo[i].setVelocidady(-7);
                	}
                	else
                	{
                		circulo[i].setVelocidady(7);
                	}
                }
                int v_x = circulo[i].getVelocidadx();
                int v_y = circulo[i].getVelocidady();
                Bitmap bit = circulo[i].bitmap;
                
                band = 0;
                
                //Solo se mueven los circulos en status 0 o 1
                if(circulo[i].status==0 || circulo[i].status == 1)
                {
	                // For each other ball still in play, tests whether this ball's next step
	                // brings its lower-right corner into a box two ball sizes past the other's
	                // top-left corner. On a hit, the other ball's direction changes at random and
	                // this ball's whole velocity is reversed below.
	                for(q = 0; q < 14; q++)
	                {
	                	if(q != i && circulo[q].status != 2)
	                	{
	                     if((pos_x + v_x + bitmap.getWidth() >= circulo                [q].getPosx() && pos_x + v_x + bitmap                 .getWidth() <= circulo[q].getPosx()                    + bitmap.getWidth()+bitmap                 .getWidth()) && 
	                     		(pos_y + v_y + bitmap.getHeight() >= circulo                 [q].getPosy() && pos_y + v_y + bitmap                  .getHeight() <= circulo[q].getPosy()                    + bitmap.getHeight()+bitmap                 .getHeight())) 
	                     {	                    	 
	                    	 // Math.round on a value in [0,2) gives 0 for [0,0.5), 1 for [0.5,1.5)
	                    	 // and 2 for [1.5,2). So the other ball flips x with chance 1/4, y
	                    	 // with chance 1/2, and both with chance 1/4.
	                    	 double rand = Math.random() * 2;
	                    	 
	                    	 if(Math.round(rand) == 0)
	                    	 {	                    		
	                    		 circulo[q].setVelocidadx(circulo[q].getVelocidadx()*-1);
	                    	 }
	                    	 else if(Math.round(rand) == 1)
	                    	 {
	                    		 circulo[q].setVelocidady(circulo[q].getVelocidady()*-1);
	                    	 }
	                    	 else
	                    	 {
	                    		 circulo[q].setVelocidadx(circulo[q].getVelocidadx()*-1);
	                    		 circulo[q].setVelocidady(circulo[q].getVelocidady()*-1);
	                    	 }
	                    	 
	                    	 
	                        band++;	                     
	                     }
	                	}
	                }	      
	                if(band >= 1)
	                { 
	                     v_x = -v_x;
	                     v_y = -v_y;
	                } 
	                // Walls are tested with the ball centre plus or minus half its size.
	                // Horizontally the limits are 0 and width; vertically they are the top and the
	                // top of the bottom panel, which is 100 pixels high when width is at most 420
	                // and 200 otherwise.
	                if((pos_x + v_x + bitmap.getWidth()/2 > width) || (pos_x + v_x - bitmap.getWidth()/2 < 0))
	                {v_x = -v_x;}
	                if(width <= 420)
	                {
	                	if((bitmap.getHeight()/2 + pos_y >= height - 100)  || (pos_y - bitmap.getHeight()/2 < 0))
		                {v_y = -v_y;}
	                } 
	                else
	                {
		                if((bitmap.getHeight()/2 + pos_y >= height - 200)  || (pos_y - bitmap.getHeight()/2 < 0))
		                {v_y = -v_y;}
	                }
                }
                if(circulo[i].status != 2)
                {
                	pos_x += v_x;
                	pos_y += v_y;
                }
                
                //Cambiando los stados para la explosion
                if(circulo[i].getExplosion() == 1)
                {
                	circulo[i].bitmap = exp1;
                	circulo[i].setExplosion(2);
                }
                else if(circulo[i].getExplosion() == 2)
                {
                	circulo[i].bitmap = exp2;
                	circulo[i].setExplosion(4);
                }
                else if(circulo[i].getExplosion() == 4)
                {
                	pos_x = -100;
                	pos_y = -100;
                }
                pincel1.setARGB(252, 252, 201, 78);
                //Pantallas pequeñas
		        if(width <= 420)
		        {
		        	// Uses tablero as the loaded flag, so the HUD bitmaps are decoded and scaled
		        	// only once. Their sizes come from whichever layout branch runs first.
		        	if(tablero == null)
		        	 {
		                tablero = BitmapFactory.decodeResource(getResources(), R.drawable.tablero);    
		                rectangulo = BitmapFactory.decodeResource(getResources(), R.drawable.rectangulo_tablero); 
		                Bvida = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_corazon); 
		                Bnivel = BitmapFactory.decodeResource(getResources(), R.drawable.nivel3); 
		                Bpuntos2 = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego2); 
		                Bpuntos = BitmapFactory.decodeResource(getResources(), R.drawable.puntuaciones_juego); 
		                Bestacion = BitmapFactory.decodeResource(getResources(), R.drawable.mundo_verano); 
		                BlEstacion = BitmapFactory.decodeResource(getResources(), R.drawable.verano_level); 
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
			        
			        // The time bar's right edge moves left by auxAncho2 pixels per tick of time.
			        // For example, width 400 with a 30-pixel icon gives auxAncho 200 - 20 - 33 =
			        // 147 and a step of 147/30 = 4, so at time 10 the edge sits at 180 - 40 = 140.
			        int auxAncho = ((width / 2) - 20 - (Bpuntos.getWidth()+3));
			        int auxAncho2 = auxAncho / 30;
			        canvas.drawBitmap(rectangulo, 20, height - 60, null);
			        canvas.drawRect(Bpuntos.getWidth()+3, height - 34, (width / 2) - 20 - (time*auxAncho2), height - 60, pincel1);	 
			        canvas.drawBitmap(Bpuntos, 10, height - 62, null);	
			        canvas.drawBitmap(Bvida, width - 45, height - 62, null);	
			        canvas.drawBitmap(Bnivel, (width / 2) - 20, height - 85, null);
			        canvas.drawBitmap(Bestacion, (width / 2) - 20, height - 68, null);
			        canvas.drawBitmap(BlEstacion, (width / 2) - 22, height - 16, null);	
			        estiloTexto.setARGB(252, 252, 201, 78);			        	
			        canvas.drawText(puntos + " / 12", width - 45 - 50, height-42 , estiloTexto);
			        estiloTexto.setColor(Color.WHITE);
			        estiloTexto.setTextSize(12);
			        canvas.drawText(""+vidas, width - 45 + ((Bvida.getWidth()/2)-3), height-42 , estiloTexto); 
			        estiloTexto.setColor(Color.BLACK); 
			        estiloTexto.setTextSize(14);
			        // The literal "0" prefix turns 25 into "025" and 5 into "05".
			        canvas.drawText("0"+tiempoRestante, 60, height-42 , estiloTexto); 			        
			        estiloTexto.setColor(Color.WHITE); 			        
			        // Every ball is drawn centred on its position using the sphere's size, even
			        // when bit holds an explosion image.
			        canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);
	                estiloTexto.setTextSize(14);
	                // -1 marks the two decoy balls, which show X instead of a number.
	                if(circulo[i].valor == -1)
	                {
	                	canvas.drawText("X", (bitmap.getWidth()/8) + pos_x - 10, (bitmap.getHeight()/8) + pos_y + 3, estiloTexto);  
	                }
	                else
	                {
	                	canvas.drawText(""+circulo[i].valor, (bitmap.getWidth()/8) + pos_x - 10, (bitmap.getHeight()/8) + pos_y + 3, estiloTexto);
	                }
		        }
		        //Pantallas grandes
		        else
		        {
		        	if(tablero == null)
		        	 {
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
		                BtnJugar = Bitmap.createScaledBitmap(BtnJugar, 80, 80, true); 
		                BtnSalir = Bitmap.createScaledBitmap(BtnSalir, 80, 80, true); 
		        	 }
		        	canvas.drawBitmap(tablero, 0, height - 200, null);
			        canvas.drawBitmap(rectangulo, 20, height - 100, null);
			        
			        // Same time bar for the larger layout, with a 40-pixel margin. Width 1080 and
			        // an 80-pixel icon give auxAncho 540 - 40 - 85 = 415 and a step of 13, so at
			        // time 10 the right edge is at 500 - 130 = 370.
			        int auxAncho = ((width / 2) - 40 - (Bpuntos.getWidth() + 7 - 2));
			        int auxAncho2 = auxAncho / 30;
			        canvas.drawRect(Bpuntos.getWidth()+7 - 2, height - 100, (width / 2) - 40 - (time*auxAncho2), height - 50, pincel1);		        	
			        canvas.drawBitmap(Bpuntos, 12, height - 115, null);
			        estiloTexto.setColor(Color.BLACK); 
			        canvas.drawText("0"+tiempoRestante, 100, height - 60, estiloTexto); 
			        canvas.drawBitmap(Bvida, width - 90, height - 115, null);
			        canvas.drawBitmap(Bnivel, (width / 2) - 20, height - 160, null);
			        canvas.drawBitmap(Bestacion, (width / 2) - 40, height - 130, null);
			        canvas.drawBitmap(BlEstacion, (width / 2) - 25, height - 25, null);
			        estiloTexto.setARGB(252, 252, 201, 78);
			        estiloTexto.setTextSize(22);
			        canvas.drawText(""+vidas, width - 90 + (Bvida.getWidth()/2) - 6, height-60 , estiloTexto);
			        estiloTexto.setTextSize(26);
			        if(width < 500)//Pantallas pequeñas
			        canvas.drawText(puntos+" / 12", width - 100 - 70, height-60 , estiloTexto);
			        else
			        canvas.drawText(puntos+" / 12", width - 90 - 90, height-60 , estiloTexto);
			        estiloTexto.setColor(Color.WHITE); 
			        canvas.drawBitmap(bit, pos_x - bitmap.getWidth() / 2, pos_y - bitmap.getHeight() / 2, null);
	                estiloTexto.setTextSize(26);
	                if(circulo[i].valor == -1)
	                {
	                	canvas.drawText("X", (bitmap.getWidth()/8) + pos_x - 20, (bitmap.getHeight()/8) + pos_y + 5, estiloTexto);  
	                }
	                else
	                {
	                	canvas.drawText(""+circulo[i].valor, (bitmap.getWidth()/8) + pos_x - 20, (bitmap.getHeight()/8) + pos_y + 5, estiloTexto);
	                }
		        }
                
                // Writes back the possibly reversed velocity and the moved position, which the
                // next frame reads as its starting point.
                circulo[i].setVelocidadx(v_x);
                circulo[i].setVelocidady(v_y);
                circulo[i].setPosx(pos_x);
                circulo[i].setPosy(pos_y);             
                estiloTexto.setTextSize(30);
            }
            }
            else
            {
            	
            	 // The result panel image is decoded once without density scaling. Its width is
            	 // then taken from the canvas height and its height from the canvas width, plus 60
            	 // or 120 pixels depending on the layout.
            	 if(Bcuadro == null)
     	        {
     	        	BitmapFactory.Options options = new BitmapFactory.Options();
     	        	options.inScaled = false;
     	        	Bcuadro = BitmapFactory.decodeResource(getResources(), R.drawable.cuadro, options); 
     	        	if(width <= 420)
     		        {
     		        	Bcuadro = Bitmap.createScaledBitmap(Bcuadro, canvas.getHeight()/2 + 30, canvas.getWidth()/2 + 60, true);
     		        }
     		        else
     		        {
     		        	Bcuadro = Bitmap.createScaledBitmap(Bcuadro, canvas.getHeight()/2 + 30, canvas.getWidth()/2 + 120, true);
     		        }
     	        }
            	
            	// izq is the vertical offset and der the horizontal one; together they centre the
            	// panel on the screen.
            	int izq = (height - Bcuadro.getHeight()) / 2;
                int der = (width - Bcuadro.getWidth()) / 2;

                canvas.drawBitmap(Bcuadro, der, izq, null);
                estiloTexto.setARGB(210, 210, 13, 189);
                if(width < 500)//Pantallas pequeñas
                estiloTexto.setTextSize(18);
                else
                estiloTexto.setTextSize(50);
                
                // Places the first text line one text height below the panel's top.
                float alturaTexto = izq + (estiloTexto.descent() + Math.abs(estiloTexto.ascent()));
               
				// Rates the seconds left when all 12 were tapped. 24 or more gives three full
				// stars, 18 to 23 two, 11 to 17 one, and 10 or less none; the one-star and
				// zero-star cases show PERDISTE. Any other case, including fewer than 12 points,
				// zeroes tiempoRestante, which makes the shown and saved score 0.
				if (vidas != 0) {
					if (puntos >= 12 && tiempoRestante >= 24) 
					{
						//GANASTE con 3 estrellas
						canvas.drawText("GANASTE", (width / 2) - (estiloTexto.getTextSize() * 4) / 2, alturaTexto, estiloTexto);
						canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos, (width / 2) - ((Bpuntos.getWidth()) / 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos, (width / 2) + (Bpuntos.getWidth()), (estiloTexto.descent() + alturaTexto), null);
						
					} 
					else if(puntos >= 12 && tiempoRestante >= 18 && tiempoRestante < 24)
					{
						//GANASTE con 2 estrellas
						canvas.drawText("GANASTE", (width / 2) - (estiloTexto.getTextSize() * 4) / 2, alturaTexto, estiloTexto);
						canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos, (width / 2) - ((Bpuntos.getWidth()) / 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), (estiloTexto.descent() + alturaTexto), null);
					}
					else if(puntos >= 12 && tiempoRestante >= 11 && tiempoRestante <= 17)
					{
						//PERDISTE con 1 estrella
						canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5) / 2, alturaTexto, estiloTexto);
						canvas.drawBitmap(Bpuntos, (width / 2) - (Bpuntos.getWidth() * 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos2, (width / 2) - ((Bpuntos.getWidth()) / 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), (estiloTexto.descent() + alturaTexto), null);
					}
					else if(puntos >= 12 && tiempoRestante <= 10)
					{
						//PERDISTE sin estrellas
						canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5) / 2, alturaTexto, estiloTexto);
						canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos2, (width / 2) - ((Bpuntos.getWidth()) / 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), (estiloTexto.descent() + alturaTexto), null);
					}				
					else {
						canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 5) / 2, alturaTexto, estiloTexto);
						canvas.drawBitmap(Bpuntos2, (width / 2) - (Bpuntos.getWidth() * 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos2, (width / 2) - ((Bpuntos.getWidth()) / 2), (estiloTexto.descent() + alturaTexto), null);
						canvas.drawBitmap(Bpuntos2, (width / 2) + (Bpuntos.getWidth()), (estiloTexto.descent() + alturaTexto), null);
						tiempoRestante = 0;
					}
				}
				else {
					// Losing all lives also zeroes the score.
					tiempoRestante = 0;
					canvas.drawText("PERDISTE", (width / 2) - (estiloTexto.getTextSize() * 4) / 2, alturaTexto, estiloTexto);
				}
                
                
				// Rows below the stars: valorY for the score text, valorY2 for the button images
				// and valorY3 for the button labels. valorY is kept in a field because
				// onTouchEvent hit-tests the buttons from it.
				valorY = estiloTexto.descent() + alturaTexto + Bpuntos.getHeight() + estiloTexto.descent() * 3;
				float valorY2 = estiloTexto.descent() + alturaTexto + Bpuntos.getHeight() + estiloTexto.descent() * 4;
				float valorY3 = estiloTexto.descent() + alturaTexto + Bpuntos.getHeight() + estiloTexto.descent() * 7 + BtnSalir.getHeight();
				
                if(width < 500)//Pantallas pequeñas
                estiloTexto.setTextSize(12);
                else
                estiloTexto.setTextSize(30);
                estiloTexto.setARGB(210, 210, 13, 189);
                canvas.drawText("Puntos Obtenidos: 0" + tiempoRestante, (width / 2) - (estiloTexto.getTextSize() * 13) / 2, valorY, estiloTexto);
                canvas.drawBitmap(BtnSalir, (width / 2) - BtnSalir.getWidth() * 2 + BtnSalir.getWidth() / 2, valorY2, null);
                // The left button is labelled Continuar only when lives remain and the score is
                // non-zero, the same test onTouchEvent uses to choose its destination.
                if(vidas != 0 && tiempoRestante != 0)
                canvas.drawText("Continuar", (width / 2) - BtnSalir.getWidth() * 2 + BtnSalir.getWidth() / 2 - (estiloTexto.getTextSize() * 5) / 2, valorY3, estiloTexto);
                else
                canvas.drawText("Salir", (width / 2) - BtnSalir.getWidth() * 2 + BtnSalir.getWidth() / 2, valorY3, estiloTexto);
                canvas.drawBitmap(BtnJugar, (width / 2) + BtnJugar.getWidth() / 2, valorY2, null);
                canvas.drawText("Repetir", (width / 2) + BtnJugar.getWidth() / 2, valorY3, estiloTexto);	                             
                // paramos el thread cuando termina el juego 
                thread.setRunning(false);
			    // Keeps the best score for world 4, level 3. It reads the stored puntuacion, or 0
			    // when no row exists. Only when the new remaining time is higher does it delete
			    // the old row and insert a new one with the values as strings.
			    PuntuacionesSQLiteHelper bd = new PuntuacionesSQLiteHelper(NivelV3.this, "fundecerebro", null, 1);
		        SQLiteDatabase bd2 = bd.getWritableDatabase();
		        ContentValues registro = new ContentValues();
		        Cursor fila3 = bd2.rawQuery("select mundo, nivel, puntuacion from mundo where mundo = 4 and nivel = 3", null);
		        int puntuacion = 0;
		        if (fila3.moveToNext()) {
		            puntuacion = fila3.getInt(2);
		        }
		        if(puntuacion < tiempoRestante)
		        {
		        	bd2.execSQL("Delete from mundo where mundo = 4 and nivel = 3");
		        	registro.put("mundo", "4");
		            registro.put("nivel", "3");
		            registro.put("puntuacion", "" + tiempoRestante);
		            bd2.insert("mundo", null, registro);        
		        }
		        bd2.close();
            }       
        }		
			
		//Play
		public void playSound(int sound_id){
	        // Plays at full volume on both channels with priority 1, no loop and normal rate.
	        sp.play(sound_id, 1,1,1,0,1);
	    }
		
		
		
		/**
		 * Handles only ACTION_DOWN. Other actions, and touches that hit no ball or button, return
		 * false.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			//Cuando hace "press" con el dedo
			 if(event.getAction() == MotionEvent.ACTION_DOWN)
	         {
				int x = (int)event.getX();
		        int y = (int)event.getY();
		        
		        if(game == 0)
				{
		        	//Revisa en que circulo se toco
		            for(int i = 0; i < 14 && puntos < 12; i++)
		            {
		                int pos_x = circulo[i].getPosx();
		                int pos_y = circulo[i].getPosy();
		                
		                // The hit box is the sphere-sized square around the ball's centre. The
		                // first ball in index order that contains the touch decides the outcome,
		                // because every branch inside returns.
		                if(x > pos_x - bitmap.getWidth()/2 && x < (bitmap.getWidth()/2)+pos_x && y > pos_y - bitmap.getHeight()/2 && y < (bitmap.getHeight()/2)+pos_y)
		                {	      			                	 
		                	//Si toco el circulo con el valor que sigue
		                	if(circulo[i].valor == vec[valores]) {
		                		playSound(idExplosion);
		                		valores++;
		                		puntos++;	               			
		                		contador+=1;	
		                		Bitmap bit2 = exp1;
		                		circulo[i].setExplosion(1);
		                		circulo[i].bitmap = bit2;	    
		                		circulo[i].status = 2;
		                		circulo[i].valor = 0;
		                		return true;
		                	}
		                	else if(circulo[i].valor != vec[valores])
		                	{	
		                		MediaPlayer mp1 = MediaPlayer.create(NivelV3.this, R.raw.wrong);
		    	                mp1.start();
		    	                if(vidas-1 <= 0)
		    	                {
		    	                	game = 1;	   	                
		    		                return true;
		    	                }
		    	                else
		    	                {
		    	                	vidas--;
		    	                	return true;
		    	                }	
		                	}
		             
		                }              
		            }
				}
				else
				{
					// Game-over touches. The two tests below match the drawn x ranges of BtnSalir
					// and BtnJugar and a vertical band starting at valorY.
					int izq = (height - Bcuadro.getHeight()) / 2;
	                int der = (width - Bcuadro.getWidth()) / 2;
					
					if (x >= (width / 2) - BtnSalir.getWidth() * 2 + BtnSalir.getWidth() / 2 &&
			                    x <= (width / 2) - BtnSalir.getWidth() * 2 + BtnSalir.getWidth() / 2 + BtnSalir.getWidth() &&
			                    y >= valorY && y <= valorY + BtnSalir.getWidth()) {
			        	//Sale de ESTA clase
						thread.setRunning(false);
						// Bitmaps are recycled after the thread is asked to stop and before
						// leaving, so no later Draw should reach them.
						reciclar();
			            finish();
						Intent i;
						// With lives left and a non-zero score, this opens SplashActivity with
						// world 4 and level 4 as string extras; otherwise it returns to Mapas.
						if(vidas != 0 && tiempoRestante!=0) 
						{
							i = new Intent(NivelV3.this, SplashActivity.class);
							i.putExtra("mundo", "4" );
				           	i.putExtra("nivel", "4" );
						}
						else
						i = new Intent(NivelV3.this, Mapas.class);
			            startActivity(i);	
			            
			            return true;
			        }
			        else if (x >= (width / 2) + BtnJugar.getWidth() / 2 &&
			                x <= (width / 2) + BtnJugar.getWidth() / 2 + BtnJugar.getWidth() &&
			                y >= valorY && y <= valorY + BtnJugar.getWidth()) {
			                //Repetir
			            	
			                thread.setRunning(false);
			                reciclar();
			                finish();
			                // Repetir finishes this activity and starts a new NivelV3, so a fresh
			                // view rebuilds all level state.
			                Intent ik = new Intent(NivelV3.this, NivelV3.class);
			                startActivity(ik);
			                return true;
			            }
				}
	         }
			 
			 
			 
				 
		        return false;
		    }
		
		
		
		//reciclador de imagenes para que no cierre el juego por falta de memoria
		public void reciclar()
		{
						
			// Frees the pixel memory of the loaded bitmaps when leaving or repeating the level. It
			// relies on each of them already being loaded, including Bcuadro, which the result
			// panel's first frame creates.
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
		
		//Este metodo es llamado por cualquier cambio en la pantalla ya sea orientacion o tamaño ademas que siempre se llama al crearse la pantalla
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
			// Replaces the display size taken in the constructor with the surface's size. Draw's
			// layout and the touch tests both read these fields.
			this.width = width;
			this.height = height;	
		}
		
		//En estos metodos inicia y finaliza el hilo
		@Override
		public synchronized void surfaceCreated(SurfaceHolder holder) 
		{
			// A Thread cannot be started twice, so a thread that already finished, after a pause
			// or game over, is replaced by a new one. A thread that is still alive only has its
			// flag set.
			if(thread.getState() == Thread.State.TERMINATED)
			{
			thread = new MyThread(getHolder(), this);
			}
			
			
			thread.setRunning(true);
			if(thread.getState() == Thread.State.NEW)
			thread.start();


		}
		
		/**
		 * Clears the run flag and waits for the thread to finish its current frame, retrying the
		 * join if interrupted, so no Draw touches the surface after this returns.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) 
		{
		    //we have to tell thread to shut down & wait for it to finish, or else
			//it might touch the Surface after we return and explode
		      boolean retry = true;
		      thread.setRunning(false);
		      while (retry) 
		      {
		         try 
		         {
		            thread.join();
		            retry = false;
		         }
		         catch (InterruptedException e) {}
		      }
		}
		
		//animacion
		public class MyThread extends Thread 
		{
			/**
			 * Loop flag written from the UI thread, the timer thread and Draw itself, and read by
			 * run before each frame.
			 */
			private boolean run;			
			private MyView view;
			private SurfaceHolder holder;
			/**
			 * Time at which the current frame began, used to pace the loop.
			 */
			private long t_start;
			
			public MyThread(SurfaceHolder holder, MyView view) 
			{
				this.view = view;
				this.holder = holder;
			}
			
			public void setRunning(boolean run) 
			{
				this.run = run;
			}
			
			/**
			 * Each pass locks the canvas, draws one frame while holding the holder's lock, then
			 * busy-waits until 32 ms have passed since the frame began, which caps the rate at
			 * about 31 frames per second. A null canvas, such as when the surface is not ready,
			 * skips drawing. The finally block posts the canvas so it is unlocked even if Draw
			 * throws.
			 */
			@Override
			public void run() 
			{ 
	               while (run) 
	               {
	            	   Canvas canvas = null;
	                   try 
	                   {
		            	   t_start = System.currentTimeMillis();
		                   canvas = holder.lockCanvas();
		                   synchronized (holder) 
		                   {		                
		                	   if (canvas != null)
		                	   view.Draw(canvas);
		                   }
		            	   
		                   while (System.currentTimeMillis() - t_start < 32){
		            	              
	                   }
	                   } 
	                   finally 
	                   {
		                   if (canvas != null) 
		                   {
		                   	holder.unlockCanvasAndPost(canvas);
		                   }
	                   }
	               }
			}
		}
	}
}
