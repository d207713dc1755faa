/*
 * Turns raw bytes into an EncodedEnvelope and parses one back into a ParsedEnvelope, and either
 * direction may throw ApiException.
 */
package com.welrotec.idp.mobile.msp;

import brarovik.envelope.EncodedEnvelope;
import brarovik.envelope.ParsedEnvelope;
import brarovik.error.ApiException;

public interface Transcoder {
    EncodedEnvelope encode(byte[] data) throws ApiException;

    ParsedEnvelope decode(EncodedEnvelope envelope) throws ApiException;
}
