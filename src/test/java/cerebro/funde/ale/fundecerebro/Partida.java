package cerebro.funde.ale.fundecerebro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.quartzapp.fundecerebro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

// Plays a level as a player would: the surface gets its size, each frame is drawn on a bitmap,
// and the player taps the lowest number on screen, or a point of the end screen.
public class Partida {

    /**
     * The size of the drawing bitmap. Only the surface width can vary, and the bitmap stays 720
     * wide.
     */
    public static final int ANCHO = 720;
    public static final int ALTO = 1280;

    public final Activity nivel;
    public final SurfaceView vista;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(ANCHO, ALTO, Bitmap.Config.ARGB_8888));

    public Partida(Class<? extends Activity> clase) {
        this(clase, ANCHO);
    }

    // A surface of the given width
    public Partida(Class<? extends Activity> clase, int ancho) {
        // the host's media info, so that the wrong-tap sound can be created
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(100, 0));
        nivel = Robolectric.buildActivity(clase).setup().get();
        vista = vista(nivel);
        ((SurfaceHolder.Callback) vista).surfaceChanged(vista.getHolder(), 0, ancho, ALTO);
        // A first frame is drawn so balls have positions before any tap.
        dibuja();
    }

    // The level's game view
    public static SurfaceView vista(Activity nivel) {
        // The game view must be the first child of the content.
        return (SurfaceView) ((ViewGroup) nivel.findViewById(android.R.id.content)).getChildAt(0);
    }

    public void dibuja() {
        try {
            // getMethod finds only public methods, so Draw must stay public and take a Canvas.
            // Otherwise this fails as AssertionError.
            vista.getClass().getMethod("Draw", Canvas.class).invoke(vista, canvas);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field declarado(Object objeto, String nombre) {
        try {
            // getDeclaredField looks only in the view's own class, never in its superclasses.
            Field f = objeto.getClass().getDeclaredField(nombre);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    public static Object campo(Object objeto, String nombre) {
        try {
            return declarado(objeto, nombre).get(objeto);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public Object campo(String nombre) {
        return campo(vista, nombre);
    }

    public void pon(String nombre, int valor) {
        try {
            declarado(vista, nombre).setInt(vista, valor);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public int entero(String nombre) {
        // Field.get boxes an int field, and the cast then unboxes it.
        return (Integer) campo(nombre);
    }

    public Circulo[] bolas() {
        return (Circulo[]) campo("circulo");
    }

    public boolean toca(int x, int y) {
        return vista.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    public boolean toca(Circulo bola) {
        return toca(bola.pos_x, bola.pos_y);
    }

    // The ball with the lowest number on screen (not an X, not exploded)
    public Circulo siguiente() {
        Circulo menor = null;
        for (Circulo bola : bolas()) {
            // valor -1 marks the ball that falsa returns. That ball is never picked as the next
            // one.
            if (bola != null && bola.status != 2 && bola.status != 3 && bola.valor != -1 && bola.pos_x > 0
                    && (menor == null || bola.valor < menor.valor)) {
                menor = bola;
            }
        }
        return menor;
    }

    public Circulo falsa() {
        for (Circulo bola : bolas()) {
            if (bola != null && bola.valor == -1 && bola.pos_x > 0) {
                return bola;
            }
        }
        return null;
    }

    // Taps the balls in ascending order until the level ends; three frames after each tap clear its explosion
    public void juega() {
        juegaHasta(Integer.MAX_VALUE);
        dibuja();
    }

    // The same, stopping as soon as the player has the given number of hits
    public void juegaHasta(int aciertos) {
        // The loop stops when game leaves 0, when puntos reaches aciertos, or after 100 rounds, so
        // a level that never ends cannot hang the test.
        for (int toques = 0; entero("game") == 0 && entero("puntos") < aciertos && toques < 100; toques++) {
            Circulo bola = siguiente();
            // With no ball on screen, the round only draws frames.
            if (bola != null) {
                toca(bola);
            }
            dibuja();
            dibuja();
            dibuja();
        }
    }

    // Taps the end screen between x desde and hasta, top to bottom, until a button closes the level
    public Intent boton(int desde, int hasta) {
        // This scans a 10-pixel grid row by row. The first button hit that finishes the level
        // wins, so a higher button takes precedence over a lower one.
        for (int y = 0; y < ALTO; y += 10) {
            for (int x = desde; x < hasta; x += 10) {
                toca(x, y);
                if (nivel.isFinishing()) {
                    return shadowOf(nivel).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no button closed the level");
    }

    public Intent boton() {
        // The scan covers a one-pixel column at x = 360 from the top.
        return boton(ANCHO / 2, ANCHO / 2 + 1);
    }

    // Wins the level with 20 points or more: its score is kept and the end button goes on to the next level
    public void ganaYSigue(int mundo, int nivel, String siguiente) {
        juega();
        // tiempoRestante is the score that is kept. A win needs 20 or more, and the database must
        // hold exactly that value.
        int tiempoRestante = entero("tiempoRestante");
        assertTrue("score " + tiempoRestante, tiempoRestante >= 20);
        assertEquals(tiempoRestante, puntuacion(mundo, nivel));

        Intent splash = boton();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("" + mundo, splash.getStringExtra("mundo"));
        assertEquals(siguiente, splash.getStringExtra("nivel"));
    }

    public static SharedPreferences preferencias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FundeCerebro", Context.MODE_PRIVATE);
    }

    // The extra-life keys that the season lists set
    public static void vidaExtra(String... estaciones) {
        for (String estacion : estaciones) {
            // commit writes synchronously, so the key is set before the next activity reads it.
            preferencias().edit().putString(estacion, "1").commit();
        }
    }

    // The badge drawn on the board is the art of level badge nivel (each badge has its own colour)
    public void muestraInsignia(int nivel) {
        int[] insignias = {R.drawable.nivel1, R.drawable.nivel2, R.drawable.nivel3};
        // Only pixel (0, 0) is compared, so each badge needs a distinct colour there.
        int color = BitmapFactory.decodeResource(this.nivel.getResources(), insignias[nivel - 1]).getPixel(0, 0);
        assertEquals(color, ((Bitmap) campo("Bnivel")).getPixel(0, 0));
    }

    public static int puntuacion(int mundo, int nivel) {
        Cursor fila = new PuntuacionesSQLiteHelper(RuntimeEnvironment.getApplication(), "fundecerebro", null, 1).getReadableDatabase()
                .rawQuery("select puntuacion from mundo where mundo = " + mundo + " and nivel = " + nivel, null);
        // The result is -1 when no row exists. With duplicate rows, the first row returned counts.
        return fila.moveToNext() ? fila.getInt(0) : -1;
    }
}
