/*
 * Checks the scores screen: its heading, one row per season with a name and an image, and that
 * tapping a row opens that season's level list.
 */
package cerebro.funde.ale.fundecerebro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quartzapp.fundecerebro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuntuacionesTest {

    @Test
    public void listsTheFourSeasonsAndOpensEachList() {
        Puntuaciones puntuaciones = Robolectric.buildActivity(Puntuaciones.class).setup().get();
        assertEquals("Puntuaciones", ((TextView) puntuaciones.findViewById(R.id.textView17)).getText().toString());

        ListView lista = (ListView) puntuaciones.findViewById(R.id.listView2);
        String[] nombres = {"Estacion Invierno", "Estacion Otoño", "Estacion Primavera", "Estacion Verano"};
        Class<?>[] listas = {Niveles.class, Nivel_Telremex.class, Nivel_primavera.class, Nivel_Verano.class};
        // Exactly four rows, in the order winter, autumn, spring, summer.
        assertEquals(4, lista.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Rows are built straight from the adapter with no convertView, so the adapter's own
            // inflation is what is checked.
            View fila = lista.getAdapter().getView(i, null, lista);
            assertEquals(nombres[i], ((TextView) fila.findViewById(R.id.nombre)).getText().toString());
            assertNotNull(((ImageView) fila.findViewById(R.id.imagen)).getDrawable());

            // Each click's started activity is read back before the next row is clicked, so the
            // results don't mix.
            lista.performItemClick(fila, i, i);
            assertEquals(listas[i].getName(), shadowOf(puntuaciones).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
