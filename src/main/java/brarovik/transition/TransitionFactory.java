/*
 * Chooses a Transition from the data source and whether the resource is the first one loaded.
 */
package brarovik.transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public interface TransitionFactory<R> {
	Transition<R> transitionFor(DataSource dataSource, boolean isFirstResource);
}
