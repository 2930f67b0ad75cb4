package cerebro.funde.ale.fundecerebro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

// Host set-up: on a device a level's surface hands its game thread a canvas to draw each frame on;
// Robolectric's hands it none, so this one gives it a bitmap's.
@Implements(SurfaceView.class)
public class ShadowSuperficie extends ShadowSurfaceView {

    /**
     * Every lockCanvas returns this one canvas, so each frame draws over the last one on a 720 by
     * 1280 bitmap.
     */
    private final Canvas lienzo = new Canvas(Bitmap.createBitmap(Partida.ANCHO, Partida.ALTO, Bitmap.Config.ARGB_8888));

    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            return lienzo;
        }
    };

    @Implementation
    protected SurfaceHolder getHolder() {
        // Every caller gets the same holder and so the same canvas.
        return holder;
    }
}
