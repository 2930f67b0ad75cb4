/*
 * Checks the four season level lists: the stars in each row, which rows start a splash, which show
 * a lock toast, the one-time reward toasts and the back key. Scores are seeded with
 * MapasTest.puntos and reward flags read through Partida.preferencias; toast counts add up within
 * a test, which the show-once checks rely on.
 */
package cerebro.funde.ale.fundecerebro;

import static cerebro.funde.ale.fundecerebro.MapasTest.puntos;
import static cerebro.funde.ale.fundecerebro.Partida.preferencias;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quartzapp.fundecerebro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Toasts made during these tests get a TextView of their own, which the lists colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextToast.class)
public class NivelesTest {

    /**
     * Indexed by season minus one: Niveles is season 1, Nivel_Verano season 4.
     */
    private static final Class<?>[] LISTAS = {Niveles.class, Nivel_Telremex.class, Nivel_primavera.class, Nivel_Verano.class};

    private static Activity lista(Class<?> clase) {
        return Robolectric.buildActivity(clase.asSubclass(Activity.class)).setup().get();
    }

    private static Intent pulsa(Activity lista, int posicion) {
        ListView list = (ListView) lista.findViewById(R.id.listView);
        // No row view is passed, only the position and id.
        list.performItemClick(null, posicion, posicion);
        return shadowOf(lista).getNextStartedActivity();
    }

    @Test
    public void rowsShowEachLevelsStars() {
        // 30, 20 and 9 points give 3, 2 and 0 stars.
        puntos(2, 30, 20, 9);
        ListView list = (ListView) lista(Nivel_Telremex.class).findViewById(R.id.listView);

        float[] estrellas = {3, 2, 0};
        for (int i = 0; i < 3; i++) {
            View fila = list.getAdapter().getView(i, null, list);
            // Titles carry a trailing space.
            assertEquals("Nivel " + (i + 1) + " ", ((TextView) fila.findViewById(R.id.titulo)).getText().toString());
            assertEquals(estrellas[i], ((RatingBar) fila.findViewById(R.id.rating)).getRating(), 0f);
        }
    }

    @Test
    public void nivelUnoStartsTheSeasonsFirstLevel() {
        for (int mundo = 1; mundo <= 4; mundo++) {
            Activity lista = lista(LISTAS[mundo - 1]);
            Intent splash = pulsa(lista, 0);
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            assertEquals("" + mundo, splash.getStringExtra("mundo"));
            assertEquals("1", splash.getStringExtra("nivel"));
            // Starting a level also finishes the list.
            assertTrue(lista.isFinishing());
        }
    }

    @Test
    public void lockedLevelsToastUntilTheirPointsThenStart() {
        // 15 points on level 1 is not enough: levels 2 and 3 stay locked, each with its own toast.
        puntos(3, 15);
        Activity lista = lista(Nivel_primavera.class);
        assertNull(pulsa(lista, 1));
        assertEquals("Debes Completar el nivel uno para desbloquear este nivel!!", ShadowToast.getTextOfLatestToast());
        assertNull(pulsa(lista, 2));
        assertEquals("Debes Completar el nivel dos para desbloquear este nivel!!", ShadowToast.getTextOfLatestToast());

        // Level 1 at 16 opens level 2 while level 2 at 15 keeps level 3 locked, so a level needs
        // more than 15 points to open the next.
        puntos(1, 16, 15);
        lista = lista(Niveles.class);
        assertEquals("2", pulsa(lista, 1).getStringExtra("nivel"));
        assertNull(pulsa(lista, 2));

        puntos(4, 16, 16);
        Intent splash = pulsa(lista(Nivel_Verano.class), 2);
        assertEquals("4", splash.getStringExtra("mundo"));
        assertEquals("3", splash.getStringExtra("nivel"));
    }

    @Test
    public void unlockAndExtraLifeToastsShowOnce() {
        // Full marks in winter show two toasts, the last the extra-life one, and store "1" under
        // invierno and inviernovida.
        puntos(1, 30, 30, 30);
        lista(Niveles.class);
        assertEquals("Felicidades Ganaste 1 Vida Extra Para El Siguiente Nivel!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("1", preferencias().getString("invierno", ""));
        assertEquals("1", preferencias().getString("inviernovida", ""));

        // With both flags set, opening the list again shows no further toast.
        lista(Niveles.class);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void veranoShowsItsFinalToastAfterOtonosOnce() {
        puntos(2, 30, 20, 0);
        lista(Nivel_Telremex.class);
        assertEquals("Felicidades desbloqueaste la estacion Primavera!!!", ShadowToast.getTextOfLatestToast());

        // Summer's five stars give the final toast; the count of 2 covers this and autumn's unlock
        // toast, and reopening summer adds none.
        puntos(4, 30, 20, 0);
        lista(Nivel_Verano.class);
        assertEquals("Felicidades Ganaste Funde Cerebro!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        lista(Nivel_Verano.class);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void noInterstitialIsShownWithoutAnAd() throws Exception {
        lista(Niveles.class);
        // Real time passes and then the main looper runs two seconds ahead; the insterticial key
        // must still be unset.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("", preferencias().getString("insterticial", ""));
    }

    @Test
    public void backKeyGoesToTheMap() {
        for (Class<?> clase : LISTAS) {
            Activity lista = lista(clase);
            // Back on any list opens the map and finishes the list.
            lista.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(Mapas.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
            assertTrue(lista.isFinishing());
        }
    }
}
