package util.otp.client;

import java.util.Map;

import brarovik.runtime.CodedException;

/**
 * Implemented by OTP clients.
 */
public interface OtpProvider {

  /**
   * Configures the client with the given slot and attributes.
   * 
   * @param slot
   * @param attributes
   */
  public void setup(com.welrotec.idp.mobile.otp.c slot, Map<String, String> attributes);

  /**
   * Creates a slot for the given type and data.
   * 
   * @param type
   * @param data
   * @return the created slot
   * @throws CodedException
   */
  public com.welrotec.idp.mobile.otp.c create(String type, byte[] data) throws CodedException;

  /**
   * Reports an error.
   * 
   * @param e
   */
  public void onError(CodedException e);
}
