package brarovik.transport2;

import java.util.Set;

import brarovik.events.LogEvent;

/**
 * {@code EventData} that also exposes a set of events.
 */
public interface EventBatch extends EventData {
  /**
   * Gets the events.
   *
   * @return Event set.
   */
  Set<LogEvent> getEvents();
}
