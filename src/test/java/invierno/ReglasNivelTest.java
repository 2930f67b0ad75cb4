/*
 * Checks the rules the levels share, mostly by looping over NIVELES with the matching ACIERTOS.
 * These cover wrong and fake taps costing lives, a lower score leaving the higher stored one, and
 * the pause dialog resuming or closing a level. They also check that each screen's timer thread
 * ends on destroy and that the game thread survives surface callbacks in unusual orders. Many
 * checks read private fields by name through campo and entero, so renaming such a field in a level
 * breaks them. Waits on other threads poll or join with a fixed time limit.
 */
package invierno;

import static cerebro.funde.ale.fundecerebro.Partida.campo;
import static cerebro.funde.ale.fundecerebro.Partida.puntuacion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cerebro.funde.ale.fundecerebro.Circulo;
import cerebro.funde.ale.fundecerebro.MapasTest;
import cerebro.funde.ale.fundecerebro.Nivel1;
import cerebro.funde.ale.fundecerebro.Niveles;
import cerebro.funde.ale.fundecerebro.Partida;
import cerebro.funde.ale.fundecerebro.ShadowSuperficie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import primavera.NivelP1;
import primavera.NivelP2;
import primavera.NivelP3;
import telremex.NivelO1;
import telremex.NivelO2;
import telremex.NivelO3;
import verano.NivelPV1;
import verano.NivelPV2;
import verano.NivelPV3;
import verano.NivelV1;
import verano.NivelV2;
import verano.NivelV3;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// The rules that every level rests on, played on the first invierno and otoño levels or on each level in turn
@RunWith(RobolectricTestRunner.class)
public class ReglasNivelTest {

    /**
     * ACIERTOS must keep the same order and length, as aTapRightAfterTheWinningHitIsIgnored reads
     * both arrays by one index.
     */
    private static final Class<?>[] NIVELES = {NivelPrueba.class, NivelPrueba2.class, NivelPrueba3.class, NivelPruebaCuadro.class,
            NivelO1.class, NivelO2.class, NivelO3.class, NivelP1.class, NivelP2.class, NivelP3.class,
            NivelPV1.class, NivelPV2.class, NivelPV3.class, NivelV1.class, NivelV2.class, NivelV3.class};
    // The hits that win each of NIVELES
    private static final int[] ACIERTOS = {6, 8, 10, 6, 12, 14, 16, 16, 16, 16, 18, 20, 22, 10, 11, 12};

    /**
     * Reads the level's private thread field at the moment of the call, so after a restart callers
     * must call again to see the new thread object.
     */
    private static Thread hilo(Activity nivel) {
        return (Thread) campo(nivel, "thread");
    }

    // A ball on screen that is not the next in order
    private static Circulo equivocada(Partida partida) {
        Circulo siguiente = partida.siguiente();
        for (Circulo bola : partida.bolas()) {
            // Skips empty slots, the next ball itself, balls with valor -1 and balls with status
            // 2, so none of these is used as the wrong tap.
            if (bola != null && bola != siguiente && bola.valor != -1 && bola.status != 2) {
                return bola;
            }
        }
        throw new AssertionError("no other ball");
    }

    @Test
    public void wrongTapsCostLivesTheLastEndsTheGameLostAndTheButtonRepeats() {
        Partida partida = new Partida(NivelPrueba.class);
        Vibrator vibrador = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        // One wrong tap leaves 2 lives, a second leaves 1 with game still 0, and a third sets game
        // to 1; the first must also have run the vibrator for 300 ms.
        assertTrue(partida.toca(equivocada(partida)));
        assertEquals(2, partida.entero("vidas"));
        assertEquals(300, shadowOf(vibrador).getMilliseconds());
        partida.toca(equivocada(partida));
        assertEquals(1, partida.entero("vidas"));
        assertEquals(0, partida.entero("game"));
        partida.toca(equivocada(partida));
        assertEquals(1, partida.entero("game"));

        // The frame after the loss must show a remaining time of 0, store -1 as the season 1,
        // level 1 score and point the button back at the same level class.
        partida.dibuja();
        assertEquals(0, partida.entero("tiempoRestante"));
        assertEquals(-1, puntuacion(1, 1));
        assertEquals(NivelPrueba.class.getName(), partida.boton().getComponent().getClassName());
    }

    @Test
    public void fakeBallIsAWrongTapAndInviernoGivesOtonoAnExtraLife() {
        // The inviernovida flag must be set before the level starts to lift NivelO1 to 4 lives;
        // the fake ball then costs one life and scores nothing.
        Partida.vidaExtra("inviernovida");
        Partida partida = new Partida(NivelO1.class);
        assertEquals(4, partida.entero("vidas"));

        partida.toca(partida.falsa());
        assertEquals(3, partida.entero("vidas"));
        assertEquals(0, partida.entero("puntos"));
    }

    @Test
    public void aLowerScoreNeverReplacesAHigherOne() {
        // Seeds 99 as the stored score that puntuacion(1, 1) later reads; winning with less time
        // left must keep it at 99.
        MapasTest.puntos(1, 99);
        Partida partida = new Partida(NivelPrueba.class);
        partida.juega();
        assertTrue(partida.entero("tiempoRestante") < 99);
        assertEquals(99, puntuacion(1, 1));
    }

    private static AlertDialog pausa(Partida partida) {
        // Sends a back key down to the level, which must show a framework AlertDialog; the cast
        // holds because the appcompat builder here hands on to android.app.AlertDialog.
        partida.nivel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertEquals("PAUSE", shadowOf(dialogo).getTitle());
        assertEquals("Seguro Deseas Salir? perderas el progreso que llevas!!", shadowOf(dialogo).getMessage());
        return dialogo;
    }

    @Test
    @Config(shadows = ShadowSuperficie.class)
    public void pauseDialogNoResumesTheLevelAndYesClosesIt() throws Exception {
        Partida partida = new Partida(NivelPrueba.class);

        AlertDialog dialogo = pausa(partida);
        assertEquals(1, campo(partida.nivel, "pause"));
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's work runs on the main looper, so it is idled first; pause is then polled for
        // up to 3 s, since it need not drop to 0 at once.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 30 && (Integer) campo(partida.nivel, "pause") != 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, campo(partida.nivel, "pause"));
        assertTrue(((Thread) campo(partida.nivel, "thread")).isAlive());
        assertFalse(partida.nivel.isFinishing());

        AlertDialog otro = pausa(partida);
        assertNotSame(dialogo, otro);
        otro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(partida.nivel.isFinishing());
    }

    @Test
    @Config(shadows = ShadowSuperficie.class)
    public void nivel1PauseDialogNoStartsTheGameAgain() throws Exception {
        // surfaceCreated is called by hand to start the game thread; the pause must then stop that
        // thread within 2 s.
        Partida partida = new Partida(Nivel1.class);
        ((SurfaceHolder.Callback) partida.vista).surfaceCreated(partida.vista.getHolder());

        AlertDialog dialogo = pausa(partida);
        Thread parado = hilo(partida.nivel);
        parado.join(2000);
        assertFalse(parado.isAlive());
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No must start a new thread stored in the same field, so hilo is read afresh on each pass
        // of this poll of up to 3 s.
        for (int i = 0; i < 30 && !hilo(partida.nivel).isAlive(); i++) {
            Thread.sleep(100);
        }
        assertTrue(hilo(partida.nivel).isAlive());
        ((SurfaceHolder.Callback) partida.vista).surfaceDestroyed(partida.vista.getHolder());
    }

    /**
     * java.util.Timer names its thread Timer- plus a number by default, so this set holds every
     * live timer thread in the JVM.
     */
    private static Set<Thread> temporizadores() {
        Set<Thread> hilos = new HashSet<Thread>();
        for (Thread hilo : Thread.getAllStackTraces().keySet()) {
            if (hilo.getName().startsWith("Timer-")) {
                hilos.add(hilo);
            }
        }
        return hilos;
    }

    @Test
    public void eachScreensTimerEndsWhenTheScreenIsDestroyed() throws Exception {
        // Adds Nivel1 and the Niveles screen to the 16 levels, making 18 screens in all.
        Class<?>[] pantallas = Arrays.copyOf(NIVELES, NIVELES.length + 2);
        pantallas[NIVELES.length] = Nivel1.class;
        pantallas[NIVELES.length + 1] = Niveles.class;
        for (Class<?> clase : pantallas) {
            Set<Thread> antes = temporizadores();
            ActivityController<? extends Activity> pantalla = Robolectric.buildActivity(clase.asSubclass(Activity.class)).setup();
            Set<Thread> suyos = temporizadores();
            // Removing the threads seen before setup leaves only the ones this screen started,
            // because timers of earlier screens may still be alive; exactly one is required.
            suyos.removeAll(antes);
            assertEquals(clase.getSimpleName(), 1, suyos.size());

            pantalla.pause().stop().destroy();
            Thread temporizador = suyos.iterator().next();
            temporizador.join(2000);
            assertFalse(clase.getSimpleName(), temporizador.isAlive());
        }
    }

    // On a device the game thread can draw its first frame before the surface has told its size
    @Test
    @Config(shadows = ShadowSuperficie.class, qualifiers = "w720dp-h1280dp-mdpi")
    public void theGameThreadPlacesTheBallsBeforeTheSurfaceTellsItsSize() throws Exception {
        for (Class<?> clase : NIVELES) {
            Activity nivel = Robolectric.buildActivity(clase.asSubclass(Activity.class)).setup().get();
            SurfaceView vista = Partida.vista(nivel);
            // The field is read before surfaceCreated and polled for up to 5 s. The qualifiers
            // give a 720 by 1280 pixel mdpi screen. primeraVez must change although no size
            // callback is ever sent.
            Object primeraVez = campo(vista, "primeraVez");
            ((SurfaceHolder.Callback) vista).surfaceCreated(vista.getHolder());
            for (int i = 0; i < 50 && primeraVez.equals(campo(vista, "primeraVez")); i++) {
                Thread.sleep(100);
            }
            assertNotEquals(clase.getSimpleName(), primeraVez, campo(vista, "primeraVez"));
            ((SurfaceHolder.Callback) vista).surfaceDestroyed(vista.getHolder());
        }
    }

    // On resume both the system and the level's timer call surfaceCreated, while the game thread may be waiting
    @Test
    @Config(shadows = ShadowSuperficie.class)
    public void surfaceCreatedTwiceKeepsOneGameThread() throws Exception {
        for (Class<?> clase : NIVELES) {
            Partida partida = new Partida(clase.asSubclass(Activity.class));
            SurfaceHolder.Callback superficie = (SurfaceHolder.Callback) partida.vista;
            SurfaceHolder holder = partida.vista.getHolder();
            // While the test holds the holder's lock, the loop waits up to 5 s for the game thread
            // to show as BLOCKED. A second surfaceCreated must then leave the same thread in
            // place.
            synchronized (holder) {
                superficie.surfaceCreated(holder);
                Thread hilo = hilo(partida.nivel);
                for (int i = 0; i < 500 && hilo.getState() != Thread.State.BLOCKED; i++) {
                    Thread.sleep(10);
                }
                superficie.surfaceCreated(holder);
                assertSame(clase.getSimpleName(), hilo, hilo(partida.nivel));
            }
            // Called only after the lock is released, so the blocked thread can go on; the check
            // right after needs surfaceDestroyed to return only once the thread has ended.
            superficie.surfaceDestroyed(holder);
            assertFalse(hilo(partida.nivel).isAlive());
        }
    }

    // Until the surface is ready it gives the game thread no canvas
    @Test
    public void theGameThreadWaitsWhileTheSurfaceHasNoCanvas() throws Exception {
        Class<?>[] niveles = Arrays.copyOf(NIVELES, NIVELES.length + 1);
        niveles[NIVELES.length] = Nivel1.class;
        // Runs without ShadowSuperficie, and after 200 ms the game thread must still be alive
        // rather than having ended.
        for (Class<?> clase : niveles) {
            Partida partida = new Partida(clase.asSubclass(Activity.class));
            SurfaceHolder.Callback superficie = (SurfaceHolder.Callback) partida.vista;
            superficie.surfaceCreated(partida.vista.getHolder());
            Thread.sleep(200);
            assertTrue(clase.getSimpleName(), hilo(partida.nivel).isAlive());
            superficie.surfaceDestroyed(partida.vista.getHolder());
        }
    }

    @Test
    public void aTapRightAfterTheWinningHitIsIgnored() {
        for (int n = 0; n < NIVELES.length; n++) {
            Partida partida = new Partida(NIVELES[n].asSubclass(Activity.class));
            // Plays one hit short of the win, e.g. 5 of NivelPrueba's 6, then taps the next ball
            // so puntos reaches ACIERTOS[n].
            partida.juegaHasta(ACIERTOS[n] - 1);
            Circulo ultima = partida.siguiente();
            int x = ultima.pos_x;
            int y = ultima.pos_y;
            partida.toca(x, y);
            assertEquals(NIVELES[n].getSimpleName(), ACIERTOS[n], partida.entero("puntos"));
            int vidas = partida.entero("vidas");

            // A second tap at the same spot must be refused and cost no life, and the next frame
            // must still end the game with game set to 1.
            assertFalse(partida.toca(x, y));
            assertEquals(vidas, partida.entero("vidas"));
            partida.dibuja();
            assertEquals(1, partida.entero("game"));
        }
    }
}
