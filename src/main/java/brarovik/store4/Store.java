/*
 * Contract for a key-addressed byte store: entries are registered, read back by key, listed,
 * flushed, and checked for existence and validity.
 */
package brarovik.store4;

import java.io.IOException;
import java.util.Set;

import brarovik.crypto3.ConnectException;
import brarovik.record.Entry;

public interface Store {
  void register(Entry entry);

  byte[] readBytes(String key) throws IOException;

  void flush() throws IOException;

  Set<String> listKeys() throws IOException;

  boolean exists() throws IOException;

  void validate() throws IOException, ConnectException;
}
