package com.welrotec.idp.mobile.otp;

import brarovik.runtime.CodedException;
import brarovik.store3.CredentialStore;
import brarovik.types.Copyable;

public interface OtpCredential extends CredentialStore {

  /**
   * Retrieves the current counter value of this credential.
   *
   * @return counter value
   */
  int getCounter();

  /**
   * Returns true if the credential is locked.
   *
   * @return true if credential is locked
   */
  boolean isLocked();

  void update(Copyable oldValue, Copyable newValue) throws CodedException;

  void refresh(Copyable value) throws CodedException;

  /**
   * Returns the credential name
   *
   * @return the credential name
   */
  String getName();

}
