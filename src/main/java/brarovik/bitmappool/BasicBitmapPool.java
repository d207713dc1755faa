/*
 * Implements the pool with no pooling at all: put recycles the bitmap at once, and get and
 * getDirty allocate a new bitmap on each call, so no bitmap is kept and the trim, clear and sizing
 * calls have nothing to act on.
 */
package brarovik.bitmappool;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class BasicBitmapPool implements BitmapPool {

    @Override
    public void put(Bitmap bounds) {
        // The caller must not touch the bitmap after handing it over, because it is recycled here
        // rather than kept.
        bounds.recycle();
    }

    @Override
    @NonNull
    public Bitmap get( int width, int height, Bitmap.Config config ) {
        return Bitmap.createBitmap( width, height, config );
    }

    @Override
    public
    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }

    @Override
    public void trimMemory(int level) {
        // do nothing.
    }

    @Override
    public void clearMemory() {
        // do nothing
    }

    @Override
    public void setSizeMultiplier( float scale ) {
        // does nothing
    }

    @Override
    public long getMaxSize() {
        return 0;
    }

}
