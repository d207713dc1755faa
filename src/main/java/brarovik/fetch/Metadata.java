package brarovik.fetch;

import brarovik.core.StatusException;
import brarovik.response.Response;

/**
 * Extends Response with read-only accessors grouped as status and error details, scheduling values
 * such as retry delay, timeout and priority, paging values up to completion, and version markers
 * like revision and checksum. Every accessor may throw StatusException.
 */
public interface Metadata extends Response {

    public int getStatusCode() throws StatusException;

    public String getErrorText() throws StatusException;

    public int getRetryDelay() throws StatusException;

    public int getTimeout() throws StatusException;

    public int getPriority() throws StatusException;

    public boolean isCancelled() throws StatusException;

    public String getTag() throws StatusException;

    public int getBatchSize() throws StatusException;

    public int getOffset() throws StatusException;

    public int getLimit() throws StatusException;

    public int getTotal() throws StatusException;

    public boolean isComplete() throws StatusException;

    public int getRevision() throws StatusException;

    public int getOrdinal() throws StatusException;

    public int getChecksum() throws StatusException;
}
