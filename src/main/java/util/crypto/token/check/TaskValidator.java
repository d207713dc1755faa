package util.crypto.token.check;

import brarovik.codec5.StringDecoder;
import brarovik.store3.Task;
import brarovik.ui.ByteSource;

/**
 * Checks that a token request has a task and a key store to work with.
 */
public final class TaskValidator {

    private TaskValidator() {
    }

    /**
     * Throws NullPointerException if the task or the key store is missing.
     */
    public static void validate(Task task, ByteSource keyStore) {
        StringDecoder.requireAllNonNull(task, keyStore);
    }
}
