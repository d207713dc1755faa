package util.crypto.token.currency;

import java.util.Currency;

/**
 * Encodes a currency as its ISO 4217 numeric code in two BCD bytes (e.g. 978 -> 0x09 0x78).
 */
public final class CurrencyCodec {
    private CurrencyCodec() {
    }

    public static byte[] encode(Currency currency) {
        int code = currency.getNumericCode();
        return new byte[]{(byte) (code / 100), (byte) (((code / 10 % 10) << 4) | (code % 10))};
    }
}
