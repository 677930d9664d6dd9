// Stand-in for android-gif-drawable, whose native decoder cannot load on the JVM: shows the GIF's first
// frame, decoded by Android's BitmapFactory, without animating it.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("Cannot decode resource 0x" + Integer.toHexString(id));
        }
        return bitmap;
    }

    /** A still frame plays no animation, so there is nothing to loop. */
    public void setLoopCount(int loopCount) {
    }
}
