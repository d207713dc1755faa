package brarovik.checksum;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Checksums of text payloads.
 */
public final class Checksums {

    private Checksums() {
    }

    /**
     * CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF) over the UTF-8 bytes of the
     * text, as four upper-case hex digits: the checksum that closes an EMV QR code payload.
     */
    public static String compute(String text) {
        // Empty text never enters the loop and returns "FFFF", the initial value.
        int crc = 0xffff;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Masking trims the bits the shifts pushed past 16.
            crc &= 0xffff;
        }
        // Zero-padded to four digits: 0x1D0 gives "01D0".
        return String.format(Locale.ROOT, "%04X", crc);
    }
}
