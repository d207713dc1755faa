/*
 * Declares the encryption contract over a Task: encrypt and decrypt it into an Entry, report a
 * block size, run a process step with padding, IV, associated data and wrapped key, and finish a
 * ciphertext Entry.
 */
package brarovik.otp2;

import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.store3.Task;

public interface Encryptor {
    Entry encrypt(Task task) throws brarovik.runtime.CodedException;

    Entry decrypt(Task task) throws brarovik.runtime.CodedException;

    int getBlockSize();

    Entry process(Task task, ByteSource padding, ByteSource iv, ByteSource ad, ByteSource wrappedKey) throws brarovik.runtime.CodedException;

    Entry finish(Entry cipherText);


}
