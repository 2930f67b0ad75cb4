package cerebro.funde.ale.fundecerebro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuInicialTest {

    @Test
    public void launcherStartsMenuAndCreatesTableMundo() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        assertEquals(MenuInicial.class.getName(), info.activityInfo.name);

        Robolectric.buildActivity(MenuInicial.class).setup();

        Cursor c = new SqLiteOpenHelper(context, "fundecerebro", null, 1).getReadableDatabase()
                .rawQuery("select mundo, nivel, puntuacion from mundo", null);
        assertEquals(3, c.getColumnCount());
        assertTrue(c.getCount() == 0);
    }
}
