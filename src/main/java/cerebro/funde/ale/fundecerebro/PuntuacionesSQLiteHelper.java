/*
 * Opens the app's SQLite database under the name and version the caller passes and, when the
 * database is first created, makes its single score table.
 */
package cerebro.funde.ale.fundecerebro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

// Best score of each level: one row per mundo (season 1-4) and nivel (level 1-3)
public class PuntuacionesSQLiteHelper extends SQLiteOpenHelper {

    public PuntuacionesSQLiteHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so the same mundo and nivel can appear in several
        // rows.
        db.execSQL("create table mundo(mundo integer, nivel integer, puntuacion integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
