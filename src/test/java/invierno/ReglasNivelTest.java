package invierno;

import static cerebro.funde.ale.fundecerebro.Partida.campo;
import static cerebro.funde.ale.fundecerebro.Partida.puntuacion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import cerebro.funde.ale.fundecerebro.Circulo;
import cerebro.funde.ale.fundecerebro.MapasTest;
import cerebro.funde.ale.fundecerebro.Partida;
import cerebro.funde.ale.fundecerebro.ShadowSuperficie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import telremex.NivelO1;

// The rules that every level rests on, played on the first invierno and otoño levels
@RunWith(RobolectricTestRunner.class)
public class ReglasNivelTest {

    // A ball on screen that is not the next in order
    private static Circulo equivocada(Partida partida) {
        Circulo siguiente = partida.siguiente();
        for (Circulo bola : partida.bolas()) {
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

        assertTrue(partida.toca(equivocada(partida)));
        assertEquals(2, partida.entero("vidas"));
        assertEquals(300, shadowOf(vibrador).getMilliseconds());
        partida.toca(equivocada(partida));
        assertEquals(1, partida.entero("vidas"));
        assertEquals(0, partida.entero("game"));
        partida.toca(equivocada(partida));
        assertEquals(1, partida.entero("game"));

        partida.dibuja();
        assertEquals(0, partida.entero("prueba"));
        assertEquals(-1, puntuacion(1, 1));
        assertEquals(NivelPrueba.class.getName(), partida.boton().getComponent().getClassName());
    }

    @Test
    public void fakeBallIsAWrongTapAndInviernoGivesOtonoAnExtraLife() {
        Partida.vidaExtra("inviernovida");
        Partida partida = new Partida(NivelO1.class);
        assertEquals(4, partida.entero("vidas"));

        partida.toca(partida.falsa());
        assertEquals(3, partida.entero("vidas"));
        assertEquals(0, partida.entero("puntos"));
    }

    @Test
    public void aLowerScoreNeverReplacesAHigherOne() {
        MapasTest.puntos(1, 99);
        Partida partida = new Partida(NivelPrueba.class);
        partida.juega();
        assertTrue(partida.entero("prueba") < 99);
        assertEquals(99, puntuacion(1, 1));
    }

    private static AlertDialog pausa(Partida partida) {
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
}
