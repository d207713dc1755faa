package com.welrotec.idp.mobile.qr.emv;

import brarovik.buildinfo.Transaction;
import brarovik.decode.DecodeException;

/**
 * The EMV QR parser as the codec hands it out ({@link EmvQrParser} under its short name).
 */
public interface a extends EmvQrParser {
    Transaction b(String data) throws DecodeException;

    @Override
    default Transaction parse(String data) throws DecodeException {
        // Implementations supply only b; parse forwards to it.
        return b(data);
    }
}
