package brarovik.transport2;

import java.util.Set;

import com.google.android.datatransport.Encoding;

/**
 * {@code EventData} that also exposes a set of events.
 */
public interface EventBatch extends EventData {
  /**
   * Gets the events.
   *
   * @return Event set.
   */
  Set<Encoding> getEvents();
}
