/*
 * Declares signing operations over a Task, each yielding an Entry: sign, verify, wrap and unwrap
 * with a given entry, and combine or aggregate a list of MAC entries, plus a key-size query.
 */
package brarovik.otp2;

import java.util.List;

import brarovik.data.Entry;
import brarovik.store3.Task;

public interface Signer {
    Entry sign(Task task) throws brarovik.runtime.CodedException;

    Entry verify(Task task) throws brarovik.runtime.CodedException;

    int getKeySize();

    Entry wrap(Task task, Entry sharedSecret) throws brarovik.runtime.CodedException;

    Entry combine(Task task, List<Entry>mac) throws brarovik.runtime.CodedException;

    Entry unwrap(Task task, Entry entry) throws brarovik.runtime.CodedException;

    Entry aggregate(Task task, List<Entry> mac) throws brarovik.runtime.CodedException;

}
