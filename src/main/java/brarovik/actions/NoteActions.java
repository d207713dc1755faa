package brarovik.actions;

import androidx.annotation.NonNull;

/**
 * Class containing standard action definitions for note actions.
 */
public class NoteActions {

    /**
     * Prevent instantiation
     */
    private NoteActions() {
    }

    /**
     * Action to create a new note.
     */
    @NonNull
    public static final String CREATE_NOTE = "com.google.android.gms.actions.CREATE_NOTE";

    /**
     * Action to append an item in an existing note.
     */
    @NonNull
    public static final String APPEND_NOTE = "com.google.android.gms.actions.APPEND_NOTE";

    /**
     * Action to delete an existing note.
     */
    @NonNull
    public static final String DELETE_NOTE = "com.google.android.gms.actions.DELETE_NOTE";

    /**
     * Extra key for the name of a note.
     */
    @NonNull
    public static final String EXTRA_NAME = "com.google.android.gms.actions.extra.NAME";

    /**
     * Extra key for the text of a note.
     */
    @NonNull
    public static final String EXTRA_TEXT = "com.google.android.gms.actions.extra.TEXT";

    /**
     * Extra key for a query that identifies an existing note.
     */
    @NonNull
    public static final String EXTRA_NOTE_QUERY =
            "com.google.android.gms.actions.extra.NOTE_QUERY";
}
