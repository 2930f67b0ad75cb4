package cerebro.funde.ale.fundecerebro;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

// Host set-up: a text toast of an app that targets an SDK below 30 has its own view (Toast.getView),
// which the season lists colour; Robolectric's toast has none, so this gives it one.
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The toast is built by ShadowToast so the text the tests read stays recorded. Only the
        // view is added.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}
