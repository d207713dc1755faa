/*
 * Contract for checking credential names and classes and listing stored ids; its nested callback
 * receives either a credential with its values or a coded error.
 */
package com.welrotec.idp.mobile.otp;

import java.util.Map;
import java.util.Set;

import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;

public interface OtpCredentialStore {

  interface OtpCallback {
    void onSuccess(OtpCredential credential, Map<String, String> values);

    void onError(CodedException error);
  }

  boolean isAllowedName(String name) throws CodedException;

  boolean isAllowedClass(OtpCredential credential) throws CodedException;

  Set<String> listIds() throws ServiceException;

}
