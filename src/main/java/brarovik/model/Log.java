package brarovik.model;

import java.util.Map;

import brarovik.message.ErrorReport;

/**
 * An error entry: code, type, domain, description, stack trace, external reference and metadata.
 */
public interface Log extends brarovik.api.Log, ErrorReport {
    int getErrorCode();

    String getErrorType();

    String getErrorDomain();

    String getErrorDescription();

    String getErrorStackTrace();

    String getExternalRef();

    /**
     * Metadata as String pairs, the same shape as the extras maps Operation's report factories
     * take.
     */
    Map<String, String> getMeta();

    void checkState();
}
