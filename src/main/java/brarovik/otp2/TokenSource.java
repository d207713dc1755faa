/*
 * Declares a versioned producer that turns a Task into a token Entry.
 */
package brarovik.otp2;

import brarovik.data.Entry;
import brarovik.store3.Task;

public interface TokenSource {


    int getVersion();

    Entry createToken(Task task) throws brarovik.runtime.CodedException;
}
