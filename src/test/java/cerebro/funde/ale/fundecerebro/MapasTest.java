/*
 * Checks the season map against scores written straight into the score database: the points and
 * stars it shows, which season buttons open a splash and which show a lock toast. Each test seeds
 * rows with puntos before building the activity, so they exist when the screen is set up.
 */
package cerebro.funde.ale.fundecerebro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quartzapp.fundecerebro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapasTest {

    // Best scores of a season's three levels, as the levels keep them
    public static void puntos(int mundo, int... puntuaciones) {
        SQLiteDatabase bd = new PuntuacionesSQLiteHelper(RuntimeEnvironment.getApplication(), "fundecerebro", null, 1).getWritableDatabase();
        for (int nivel = 1; nivel <= puntuaciones.length; nivel++) {
            // Levels are numbered from 1 in the order given, so puntos(1, 35, 25, 5) writes levels
            // 1, 2 and 3 of season 1; repeated calls add rows rather than replace them.
            bd.execSQL("insert into mundo values (" + mundo + ", " + nivel + ", " + puntuaciones[nivel - 1] + ")");
        }
        bd.close();
    }

    private static Intent pulsa(Mapas mapa, int boton) {
        mapa.findViewById(boton).performClick();
        // Null when the tap started no activity, which is how a locked season shows.
        return shadowOf(mapa).getNextStartedActivity();
    }

    @Test
    public void seasonShowsItsPointsAndStars() {
        puntos(1, 35, 25, 5);
        Mapas mapa = Robolectric.buildActivity(Mapas.class).setup().get();

        // 35 + 25 + 5 = 65 for season 1; season 2 has no rows, so its total is 0.
        assertEquals("Puntos Obtenidos: 65", ((TextView) mapa.findViewById(R.id.textView5)).getText().toString());
        assertEquals(3f, ((RatingBar) mapa.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("Puntos Obtenidos: 0", ((TextView) mapa.findViewById(R.id.textView8)).getText().toString());
    }

    @Test
    public void levelStarsChangeAtTenTwentyAndThirtyPoints() {
        puntos(1, 10, 20, 30);
        // Season 2 sits one point under each of season 1's marks, so its bar comes out one star
        // lower.
        puntos(2, 9, 19, 29);
        Mapas mapa = Robolectric.buildActivity(Mapas.class).setup().get();

        assertEquals(3f, ((RatingBar) mapa.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(2f, ((RatingBar) mapa.findViewById(R.id.ratingBar3)).getRating(), 0f);
    }

    @Test
    public void fiveStarsOpenTheNextSeason() {
        // 30 and 20 points give 3 + 2 = 5 stars in seasons 1 and 2, and season 3 has three 30s, so
        // seasons 2, 3 and 4 all open.
        puntos(1, 30, 20, 0);
        puntos(2, 30, 20, 0);
        puntos(3, 30, 30, 30);
        Mapas mapa = Robolectric.buildActivity(Mapas.class).setup().get();

        String[] mundos = {"2", "3", "4"};
        int[] botones = {R.id.imageButton6, R.id.imageButton7, R.id.imageButton8};
        for (int i = 0; i < botones.length; i++) {
            Intent splash = pulsa(mapa, botones[i]);
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            assertEquals(mundos[i], splash.getStringExtra("mundo"));
            assertEquals("1", splash.getStringExtra("nivel"));
        }
    }

    @Test
    public void closedSeasonsToastAndOnlyInviernoOpens() {
        // 30 and 10 give only four stars, so season 2 stays locked and seasons 3 and 4 with it.
        puntos(1, 30, 10, 0);
        Mapas mapa = Robolectric.buildActivity(Mapas.class).setup().get();

        for (int boton : new int[] {R.id.imageButton6, R.id.imageButton7, R.id.imageButton8}) {
            ShadowToast.reset();
            assertNull(pulsa(mapa, boton));
            assertEquals("Estacion Bloqueada", ShadowToast.getTextOfLatestToast());
        }

        // Winter's entry is reached as the first child of the content layout, so reordering that
        // layout changes which view is tapped.
        ViewGroup layout = (ViewGroup) ((ViewGroup) mapa.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(0).performClick();
        Intent splash = shadowOf(mapa).getNextStartedActivity();
        assertEquals("1", splash.getStringExtra("mundo"));
        assertEquals("1", splash.getStringExtra("nivel"));
    }
}
