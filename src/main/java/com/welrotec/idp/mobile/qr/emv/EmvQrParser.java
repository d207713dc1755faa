package com.welrotec.idp.mobile.qr.emv;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;
import brarovik.buildinfo.Transaction;
import brarovik.errors3.QrCodecException;

/**
 * Parser which turns an EMV QR code string into a {@link Transaction} object.
 */
public interface EmvQrParser {

  /**
   * Parses an EMV QR code string.
   *
   * @param emvQr_data the incoming QR code data as a string
   * @return the parsed {@link Transaction}, may be null
   * @throws QrCodecException if the incoming emvQr_data cannot be parsed
   */
  @Nullable2
  Transaction parse(@NonNull String emvQr_data) throws QrCodecException;

}
