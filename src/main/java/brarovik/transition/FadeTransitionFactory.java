/*
 * Supplies Glide drawable transitions. Results from the memory cache get NoTransition so they show
 * at once, while all other results share one lazily built DrawableCrossFadeTransition using the
 * configured duration and cross-fade flag. Builder fills in a 300 ms default when no duration is
 * given.
 */
package brarovik.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;

public class FadeTransitionFactory implements TransitionFactory<Drawable> {
	private final int duration;
	private final boolean crossFade;
	/**
	 * Built on the first request that does not come from the memory cache, then returned for every
	 * later one.
	 */
	private DrawableCrossFadeTransition transitionCache;

	public FadeTransitionFactory(int duration, boolean crossFade) {
		this.duration = duration;
		this.crossFade = crossFade;
	}

	@Override
	public Transition<Drawable> transitionFor(DataSource dataSource, boolean isFirstResource) {
		// Only the data source decides the result; isFirstResource does not affect it.
		return dataSource == DataSource.MEMORY_CACHE ? NoTransition.get() : getTransition();
	}

	private Transition<Drawable> getTransition() {
		if (transitionCache == null) {
			transitionCache = new DrawableCrossFadeTransition(duration, crossFade);
		}
		return transitionCache;
	}

	public static class Builder {
		private static final int DEFAULT_DURATION = 300;
		private final int duration;
		/**
		 * Stays false unless setCrossFade is called before build.
		 */
		private boolean crossFade;

		public Builder() {
			this(DEFAULT_DURATION);
		}

		public Builder(int duration) {
			this.duration = duration;
		}

		public FadeTransitionFactory build() {
			return new FadeTransitionFactory(duration, crossFade);
		}

		/**
		 * Returns this so calls can be chained, for example new
		 * Builder(500).setCrossFade(true).build().
		 */
		public Builder setCrossFade(boolean crossFade) {
			this.crossFade = crossFade;
			return this;
		}
	}
}
