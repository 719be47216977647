// Stand-in for android-gif-drawable's GifImageView: an ImageView whose drawable is always a GifDrawable. The
// android:src GIF is read once more for its frame timing.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends AppCompatImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (src != 0 && getDrawable() instanceof GifDrawable) {
            try (InputStream in = getResources().openRawResource(src)) {
                ((GifDrawable) getDrawable()).readTiming(in);
            } catch (IOException | Resources.NotFoundException e) {
                // not GIF data: the drawable keeps a single 0 ms run
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable == null || drawable instanceof GifDrawable ? drawable : new GifDrawable(drawable));
    }
}
