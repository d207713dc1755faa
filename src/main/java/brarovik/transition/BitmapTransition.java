/*
 * Adapts a Drawable transition factory to Bitmap results through Glide's
 * BitmapContainerTransitionFactory; the container is already the Bitmap, so getBitmap returns its
 * argument.
 */
package brarovik.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.BitmapContainerTransitionFactory;
import com.bumptech.glide.request.transition.TransitionFactory;

import brarovik.annotation3.NonNull;

public class BitmapTransition extends BitmapContainerTransitionFactory<Bitmap> {

	public BitmapTransition(@NonNull TransitionFactory<Drawable> transitionFactory) {
		super(transitionFactory);
	}

	@NonNull
	@Override
	public Bitmap getBitmap(@NonNull Bitmap bitmap) {
		return bitmap;
	}
}
