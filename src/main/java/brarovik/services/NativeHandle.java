package brarovik.services;

import brarovik.types.Copyable;

/**
 * A native object owned by Java code that the request processor and the native cipher take: it can
 * be copied, compared and freed.
 */
public interface NativeHandle extends Copyable, ServiceHandle {
}
