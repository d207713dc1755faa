package brarovik.actions;

import androidx.annotation.NonNull;

/**
 * Class containing standard action definitions for search actions.
 */
public class SearchActions {

    /**
     * Prevent instantiation.
     */
    private SearchActions() {
    }

    /**
     * Action for launching a search query.
     */
    @NonNull
    public static final String SEARCH_ACTION = "com.google.android.gms.actions.SEARCH_ACTION";

    /**
     * Extra key for the query text of a {@link #SEARCH_ACTION}.
     */
    @NonNull
    public static final String EXTRA_QUERY = "query";
}
