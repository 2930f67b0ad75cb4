/*
 * Shows a loading screen for a world and level given as the "mundo" and "nivel" string extras,
 * then after a fixed delay starts the matching activity and closes itself. onCreate starts a
 * background thread running runable and then fills in the labels, while that thread sleeps and
 * then does the dispatch. Both extras are read with no null check in onCreate, so the launching
 * intent must carry them. The back key is consumed, so the screen cannot be dismissed while it
 * waits.
 */
package cerebro.funde.ale.fundecerebro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quartzapp.fundecerebro.R;

import invierno.NivelPrueba;
import invierno.NivelPrueba2;
import invierno.NivelPrueba3;

import telremex.NivelO1;
import telremex.NivelO2;
import telremex.NivelO3;

import primavera.NivelP1;
import primavera.NivelP2;
import primavera.NivelP3;

import verano.NivelPV1;
import verano.NivelPV2;
import verano.NivelPV3;

public class SplashActivity extends Activity {
	SharedPreferences preferencias;
	private ProgressBar mSpinner;
	/**
	 * Delay in milliseconds before dispatching, so 3000 keeps the splash up for about three
	 * seconds.
	 */
	private int splashTime = 3000;
	private Thread thread;
	
	
	
	/**
	 * Runs on the worker thread started in onCreate, so the sleep below never blocks the UI thread
	 * and the spinner keeps animating.
	 */
	public Runnable runable = new Runnable()
	{
		public void run(){
			

			
			try {
				
				Thread.sleep(splashTime);
				
				
			} catch (InterruptedException e) {
				// If the thread is interrupted, the sleep ends early and the dispatch below still
				// runs.
				e.printStackTrace();
			}
			
			
			
			// Any exception thrown during dispatch, such as one from a missing extra, is caught
			// and dropped, and the splash then stays on screen.
			try
			{
				
				String nivel= getIntent().getStringExtra("nivel");
				String mundo= getIntent().getStringExtra("mundo");
				
				
				// mundo "1" to "4" picks the world, and nivel "1" to "3" picks one of its level
				// activities. nivel "4" opens the same per-world screen that Puntuaciones opens.
				// For example, mundo "2" with nivel "3" starts NivelO3. Each start is followed by
				// finish() so the splash does not stay in the back stack.
				if(mundo.equals("1")){
					
					if(nivel.equals("1")){
						startActivity(new Intent(SplashActivity.this, NivelPrueba.class));
						finish();
					}
					
					if(nivel.equals("2")){
						startActivity(new Intent(SplashActivity.this, NivelPrueba2.class));
						finish();
					}
					
					if(nivel.equals("3")){
						startActivity(new Intent(SplashActivity.this, NivelPrueba3.class));
						finish();
					}
					
					if(nivel.equals("4")){
						startActivity(new Intent(SplashActivity.this, cerebro.funde.ale.fundecerebro.Niveles.class));
						finish();
					}
					
				}
				
				
				// These blocks are plain ifs rather than else-ifs, but at most one can match
				// because mundo holds a single value. Values outside "1" to "4" start nothing.
				if(mundo.equals("2")){
					
					if(nivel.equals("1")){
						startActivity(new Intent(SplashActivity.this, NivelO1.class));
						finish();
					}
					
					if(nivel.equals("2")){
						startActivity(new Intent(SplashActivity.this, NivelO2.class));
						finish();
					}
					
					if(nivel.equals("3")){
						startActivity(new Intent(SplashActivity.this, NivelO3.class));
						finish();
					}
					
					if(nivel.equals("4")){
						startActivity(new Intent(SplashActivity.this, cerebro.funde.ale.fundecerebro.Nivel_Telremex.class));
						finish();
					}
					
				}
				
				
				if(mundo.equals("3")){
					
					if(nivel.equals("1")){
						startActivity(new Intent(SplashActivity.this, NivelP1.class));
						finish();
					}
					
					if(nivel.equals("2")){
						startActivity(new Intent(SplashActivity.this, NivelP2.class));
						finish();
					}
					
					if(nivel.equals("3")){
						startActivity(new Intent(SplashActivity.this, NivelP3.class));
						finish();
					}
					
					if(nivel.equals("4")){
						startActivity(new Intent(SplashActivity.this, cerebro.funde.ale.fundecerebro.Nivel_primavera.class));
						finish();
					}
					
				}
				
				
				if(mundo.equals("4")){
					
					if(nivel.equals("1")){
						startActivity(new Intent(SplashActivity.this, NivelPV1.class));
						finish();
					}
					
					if(nivel.equals("2")){
						startActivity(new Intent(SplashActivity.this, NivelPV2.class));
						finish();
					}
					
					if(nivel.equals("3")){
						startActivity(new Intent(SplashActivity.this, NivelPV3.class));
						finish();
					}
					
					if(nivel.equals("4")){
						startActivity(new Intent(SplashActivity.this, cerebro.funde.ale.fundecerebro.Nivel_Verano.class));
						finish();
					}
					
				}
				
				
				
				
				
			}
			
			
			catch(Exception e)
			{
				
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		
		preferencias=getSharedPreferences("fundecerebro", Context.MODE_PRIVATE);
		
		mSpinner = (ProgressBar) findViewById(R.id.Splash_ProgressBar);
		
		
		// The bar is indeterminate because no progress is measured. It simply spins until the
		// thread finishes the activity.
		mSpinner.setIndeterminate(true);
		// The thread is started before the labels are set. That order is harmless because dispatch
		// waits splashTime first.
		thread = new Thread(runable);
		thread.start();
		
		
		
		
		
		String nivel= getIntent().getStringExtra("nivel");
		String mundo= getIntent().getStringExtra("mundo");
		
		TextView texto2 = (TextView) findViewById(R.id.textView14);
		
		
		// Title and rule text depend on mundo, except when nivel is "4". That case falls to the
		// last branch, which blanks the title and leaves textView14 with its layout text.
		if(mundo.equals("1") && !(nivel.equals("4"))){
			
			TextView texto = (TextView) findViewById(R.id.textView13);
			texto.setText("INVIERNO");
			texto2.setText("Ordena los número entre 0-15");
		}
		
		else if(mundo.equals("2") && !(nivel.equals("4"))){
			
			TextView texto = (TextView) findViewById(R.id.textView13);
			texto.setText("OTOÑO");
			texto2.setText("Ordena los número entre 0-50 y ten cuidado con las pelotas falsas.");
		}
		
		else if(mundo.equals("3") && !(nivel.equals("4"))){
			
			TextView texto = (TextView) findViewById(R.id.textView13);
			texto.setText("PRIMAVERA");
			texto2.setText("Ordena los número entre 0-75 y apúrate no dejes que se te desaparezca una pelota.");
		}
		
		else if(mundo.equals("4") && !(nivel.equals("4"))){
			
			TextView texto = (TextView) findViewById(R.id.textView13);
			texto.setText("VERANO");
			texto2.setText("Ordena los número entre 0-99 y tendrás que recordar los números y encontrarlos en sus nuevas posiciones.");
		}
		
		else{
			
			TextView texto = (TextView) findViewById(R.id.textView13);
			texto.setText("");
	
		}
		
		// A loading message is written only for levels "1" to "3". For "4", textView1 keeps
		// whatever text the layout gives it.
		if(nivel.equals("1")){
			
			TextView texto = (TextView) findViewById(R.id.textView1);
			texto.setText("Cargando Nivel 1 ....");
		}
		
		if(nivel.equals("2")){
			
			TextView texto = (TextView) findViewById(R.id.textView1);
			texto.setText("Cargando Nivel 2 ....");
		}
		
		if(nivel.equals("3")){
			
			TextView texto = (TextView) findViewById(R.id.textView1);
			texto.setText("Cargando Nivel 3 ....");
		}
		
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Returning true consumes the back key so the user cannot leave during the delay.
	        // Every other key gets the default handling.
	        if(keyCode==KeyEvent.KEYCODE_BACK){  
	            return true;        
	        }
	        return super.onKeyDown(keyCode, event);  
	    } 
	 
	 @Override
	    public void onBackPressed() {
	    	
	        super.onBackPressed();
	        
	        
	    }

}
