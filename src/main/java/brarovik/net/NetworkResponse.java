package brarovik.net;

import java.util.Map;

/**
 * An HTTP answer: headers, body (null when there is none), status code and reason phrase.
 */
public class NetworkResponse {
    private final Map<String, String> headers;
    private final byte[] data;
    private final int status;
    private final String message;

    public NetworkResponse(Map<String, String> headers, byte[] data, int status, String message) {
        // headers and data are stored without copying, so the caller and the getters share the
        // same map and array.
        this.headers = headers;
        this.data = data;
        this.status = status;
        this.message = message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns the stored array itself, or null when the response has no body.
     */
    public byte[] getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
