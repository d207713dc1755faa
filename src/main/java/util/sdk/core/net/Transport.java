package util.sdk.core.net;

import java.net.URL;

import brarovik.codec5.EncodedText;
import brarovik.fetch.ServiceException;

/**
 * Sends key exchange messages to the provisioning server and returns its answer.
 */
public interface Transport {
    /** Posts the raw bytes. */
    EncodedText sendBinary(URL url, byte[] payload) throws ServiceException;

    /** Posts a formatted text record. */
    EncodedText sendMessage(URL url, String message) throws ServiceException;
}
