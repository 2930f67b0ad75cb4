/*
 * Plays the otoño levels, season 2, through Partida, checks that NivelO3 shows badge 3 before it
 * is won, and compares the missed-points bitmap on narrow screens with its own drawable.
 */
package telremex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cerebro.funde.ale.fundecerebro.Partida;

import com.quartzapp.fundecerebro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelremexTest {

    @Test
    public void nivelO1PlaysToLevelTwo() {
        new Partida(NivelO1.class).ganaYSigue(2, 1, "2");
    }

    @Test
    public void nivelO2PlaysToLevelThree() {
        new Partida(NivelO2.class).ganaYSigue(2, 2, "3");
    }

    @Test
    public void nivelO3ShowsItsBadgeAndPlaysToTheSeasonList() {
        Partida partida = new Partida(NivelO3.class);
        partida.dibuja();
        partida.muestraInsignia(3);

        partida.ganaYSigue(2, 3, "4");
    }

    @Test
    public void narrowScreensShowMissedPointsWithTheirOwnIcon() {
        for (Class<?> clase : new Class<?>[] {NivelO1.class, NivelO2.class}) {
            // The extra constructor argument gives the narrow case the test name speaks of; only
            // the top-left pixel of Bpuntos2 is compared with that of puntuaciones_juego2.
            Partida partida = new Partida(clase.asSubclass(Activity.class), 400);
            int perdido = BitmapFactory.decodeResource(partida.nivel.getResources(), R.drawable.puntuaciones_juego2).getPixel(0, 0);
            assertEquals(clase.getSimpleName(), perdido, ((Bitmap) partida.campo("Bpuntos2")).getPixel(0, 0));
        }
    }
}
