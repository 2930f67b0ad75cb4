/*
 * Checks the loading screen between choosing a level and playing it: the season name, rule and
 * level text it shows for its mundo and nivel extras, that back does not leave it, and which
 * screen it opens once its delay is over, for every season and for levels 1 to 4.
 */
package cerebro.funde.ale.fundecerebro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quartzapp.fundecerebro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static SplashActivity splash(String mundo, String nivel) {
        // Both extras are strings, as the lists and the map send them.
        Intent intent = new Intent().putExtra("mundo", mundo).putExtra("nivel", nivel);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static String texto(SplashActivity splash, int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSeasonRuleAndLevelThenStartsTheLevel() throws Exception {
        SplashActivity splash = splash("3", "2");
        assertEquals("PRIMAVERA", texto(splash, R.id.textView13));
        assertEquals("Ordena los número entre 0-75 y apúrate no dejes que se te desaparezca una pelota.", texto(splash, R.id.textView14));
        assertEquals("Cargando Nivel 2 ....", texto(splash, R.id.textView1));

        // Back is consumed and the splash keeps running.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        // A real sleep longer than the splash's delay; afterwards NivelP2 has started and the
        // splash is finishing.
        Thread.sleep(3500);
        assertEquals(primavera.NivelP2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void routesEachSeasonAndLevelToItsScreen() throws Exception {
        // A row per season and a column per level; level 4 leads back to the season's list, not to
        // a level.
        Class<?>[][] destinos = {
                {invierno.NivelPrueba.class, invierno.NivelPrueba2.class, invierno.NivelPrueba3.class, Niveles.class},
                {telremex.NivelO1.class, telremex.NivelO2.class, telremex.NivelO3.class, Nivel_Telremex.class},
                {primavera.NivelP1.class, primavera.NivelP2.class, primavera.NivelP3.class, Nivel_primavera.class},
                {verano.NivelPV1.class, verano.NivelPV2.class, verano.NivelPV3.class, Nivel_Verano.class}};
        String[] estaciones = {"INVIERNO", "OTOÑO", "PRIMAVERA", "VERANO"};
        // one splash every 250 ms, so that they start their screens in this order
        SplashActivity splash = null;
        for (int mundo = 0; mundo < 4; mundo++) {
            for (int nivel = 0; nivel < 4; nivel++) {
                splash = splash("" + (mundo + 1), "" + (nivel + 1));
                // Level 4 shows no season name.
                assertEquals(nivel == 3 ? "" : estaciones[mundo], texto(splash, R.id.textView13));
                Thread.sleep(250);
            }
        }

        Thread.sleep(3500);
        // Started activities come back newest first and are shared by all sixteen splashes, so the
        // loops run backwards from the last one.
        for (int mundo = 3; mundo >= 0; mundo--) {
            for (int nivel = 3; nivel >= 0; nivel--) {
                Intent siguiente = shadowOf(splash).getNextStartedActivity();
                assertEquals(destinos[mundo][nivel].getName(), siguiente.getComponent().getClassName());
            }
        }
    }
}
