package brarovik.fetch;

/**
 * The request a {@link Callback2} is told about when it is sent and when its answer comes; no member of it is read.
 */
public class RequestInfo {
}
