/*
 * Abstract two-step exchange in which a subclass first turns an entry, alias, key bytes and extra
 * bytes into a PageRequest, then combines that request with the returned SecretBlob to yield
 * CipherParameters.
 */
package util.keyexchange;

import brarovik.fetch.ServiceException;
import brarovik.entry.Entry;
import brarovik.keys2.PageRequest;
import brarovik.keys2.SecretBlob;
import brarovik.crypto3.ConnectException;
import brarovik.session.SessionException;
import util.core.security.cipher.RandomGenerator;

public abstract class ExchangeTemplate {
   public abstract PageRequest createRequest(Entry entry, String alias, byte[] keyData, byte[] extraData, RandomGenerator endpoint)
      throws SessionException, ServiceException, ConnectException;

   public abstract CipherParameters buildResponse(PageRequest request, SecretBlob blob)
      throws SessionException, ServiceException, ConnectException;
}
