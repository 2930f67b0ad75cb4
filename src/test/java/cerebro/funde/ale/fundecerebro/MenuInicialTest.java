/*
 * Checks the start menu: that the manifest launches it, that setting it up creates the empty score
 * table, and where each of its three buttons leads, found by position in the content layout.
 */
package cerebro.funde.ale.fundecerebro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tutorial.ActivityTutorial;

@RunWith(RobolectricTestRunner.class)
public class MenuInicialTest {

    @Test
    public void launcherStartsMenuAndCreatesTableMundo() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved through the package manager, so the test follows the manifest's launcher entry
        // rather than naming the activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        assertEquals(MenuInicial.class.getName(), info.activityInfo.name);

        Robolectric.buildActivity(MenuInicial.class).setup();

        // Opened with the same name and version as the app, so this sees the table the menu's
        // set-up created: three columns and no rows.
        Cursor c = new PuntuacionesSQLiteHelper(context, "fundecerebro", null, 1).getReadableDatabase()
                .rawQuery("select mundo, nivel, puntuacion from mundo", null);
        assertEquals(3, c.getColumnCount());
        assertEquals(0, c.getCount());
    }

    @Test
    public void jugarOpensTutorialOnceThenTheMap() {
        MenuInicial menu = Robolectric.buildActivity(MenuInicial.class).setup().get();
        ViewGroup botones = (ViewGroup) menu.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) botones.getChildAt(0);

        // The first tap stores "1" under Instrucciones and opens the tutorial; the second finds
        // that flag and opens the map instead.
        layout.getChildAt(0).performClick();
        assertEquals(ActivityTutorial.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", menu.getSharedPreferences("FundeCerebro", Context.MODE_PRIVATE).getString("Instrucciones", ""));

        layout.getChildAt(0).performClick();
        assertEquals(Mapas.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void puntuacionesAndInstruccionesOpenTheirScreens() {
        MenuInicial menu = Robolectric.buildActivity(MenuInicial.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);

        // Children 1 and 2 lead to the scores list and to the tutorial.
        layout.getChildAt(1).performClick();
        assertEquals(Puntuaciones.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        layout.getChildAt(2).performClick();
        assertEquals(ActivityTutorial.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
