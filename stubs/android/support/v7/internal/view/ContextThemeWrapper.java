// Replacement for appcompat-v7's ContextThemeWrapper (appcompat is served nowhere here): the framework's one.
package android.support.v7.internal.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
