package brarovik.bitmappool;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Interface for interacting with a bitmap pool.
 */
public interface BitmapPool {

    /**
     * Trim memory held by the pool.
     *
     * @param level The level associated with the Memory Trim callback.
     */
    void trimMemory(int level);

    /**
     * Clear the memory held by the pool.
     */
    void clearMemory();

    /**
     * Multiply the current size of the pool.
     */
    void setSizeMultiplier( float scale );

    /**
     * Hand the bitmap instance to the pool.
     * @param bitmap The bitmap to add to the pool.
     */
    void put(Bitmap bitmap);

    /**
     * Gets the maximum size of the pool.
     */
    long getMaxSize();

    /**
     * Returns a bitmap of the requested size and config.
     * @param width The width
     * @param height The height
     * @param config The configuration (e.g. {@link android.graphics.Bitmap.Config#ARGB_8888}
     * @return A configured bitmap of the requested size and config.
     */
    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Same as {@link #get(int, int, Bitmap.Config)}, but the returned {@link Bitmap} need not be erased.
     *
     * @see #get(int, int, Bitmap.Config)
     * @param width The desired width of the output bitmap.
     * @param height The desired height of the output bitmap.
     * @param config
     *          The desired config of the output bitmap.
     *
     * @return A Bitmap of the requested size and config.
     */
    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);

}
