package brarovik.lifecycle;

/**
 * Marker interface.
 */
public interface ViewModelMarker {}
