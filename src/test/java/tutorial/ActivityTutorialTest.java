/*
 * Drives ActivityTutorial's ViewPager. The next button on each of the six pages, whose titles are
 * checked in order, ends by finishing the activity and starting Mapas. Omitir on the first page
 * finishes it at once.
 */
package tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cerebro.funde.ale.fundecerebro.Mapas;

import com.quartzapp.fundecerebro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityTutorialTest {

    // The view of the page that the pager shows now
    private static View page(ViewPager pager, int id) {
        // Idles the main looper so pending layout and page changes run. It then picks the child
        // whose left edge is currentItem times the pager width, which is where ViewPager places
        // the shown page when there is no page margin. For example, item 2 of a 480-wide pager is
        // the child at left 960.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("page " + pager.getCurrentItem() + " not shown");
    }

    @Test
    public void nextGoesThroughTheSixPagesThenOpensTheMap() {
        ActivityTutorial tutorial = Robolectric.buildActivity(ActivityTutorial.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        String[] titles = {"Bienvenido a", "Estacion Invierno", "Estacion OTOÑO", "Estacion Primavera", "Estacion Verano", ""};

        for (int i = 0; i < titles.length; i++) {
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], ((TextView) page(pager, R.id.textView14)).getText().toString());
            page(pager, R.id.imageButton1).performClick();
        }

        // The sixth click, on the page with the empty title, must finish the tutorial and start
        // Mapas.
        assertTrue(tutorial.isFinishing());
        assertEquals(Mapas.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void omitirClosesTheTutorial() {
        ActivityTutorial tutorial = Robolectric.buildActivity(ActivityTutorial.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);

        TextView omitir = (TextView) page(pager, R.id.textView15);
        assertEquals("Omitir", omitir.getText().toString());
        omitir.performClick();

        assertTrue(tutorial.isFinishing());
    }
}
