/*
 * Cache mapping arbitrary keys to Drawables; it passes 10 to BoundedCache's constructor.
 */
package brarovik.images;

import android.graphics.drawable.Drawable;

import brarovik.collection.BoundedCache;

public final class BitmapCache
        extends BoundedCache<Object, Drawable> {
    public BitmapCache() {
        super( 10 );
    }
}
