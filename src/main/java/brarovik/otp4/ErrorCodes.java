/*
 * Integer error codes gathered as constants in a class that cannot be instantiated. Most are
 * two-byte values in the 0xDF.., 0xBF.. and 0x9F.. ranges; a few are single bytes such as 0x5A,
 * 0xC3, 0x9A, 0xE0 and 0xE1, and one is 0x5F2A. No two constants share a value, so each code maps
 * back to exactly one name.
 */
package brarovik.otp4;

public final class ErrorCodes {
    /**
     * Names do not follow numeric order: LOWER_A is 0xdf43, while LOWER_D to LOWER_I run from
     * 0xdf03 to 0xdf08 except that 0xdf05 is absent and LOWER_F holds 0x5a.
     */
    public static final int ERROR_CODE_LOWER_A = 0xdf43;
    public static final int ERROR_CODE_LOWER_B = 0x9f37;
    public static final int ERROR_CODE_LOWER_C = 0x9f03;
    public static final int ERROR_CODE_LOWER_D = 0xdf03;
    public static final int ERROR_CODE_LOWER_E = 0xdf04;
    public static final int ERROR_CODE_LOWER_F = 0x5a;
    public static final int ERROR_CODE_LOWER_G = 0xdf06;
    public static final int ERROR_CODE_LOWER_H = 0xdf07;
    public static final int ERROR_CODE_LOWER_I = 0xdf08;
    public static final int ERROR_CODE_LOWER_J = 0xc3;
    public static final int ERROR_CODE_LOWER_K = 0x9a;
    public static final int ERROR_CODE_LOWER_L = 0xdf64;
    public static final int ERROR_CODE_LOWER_M = 0xdf14;
    public static final int ERROR_CODE_LOWER_N = 0xdf15;
    /**
     * LOWER_O, 0x5f2a, is the only code in the 0x5F.. range.
     */
    public static final int ERROR_CODE_LOWER_O = 0x5f2a;
    public static final int ERROR_CODE_LOWER_P = 0x9f02;
    public static final int ERROR_CODE_LOWER_Q = 0xdf17;
    public static final int ERROR_CODE_LOWER_R = 0xdf18;
    public static final int ERROR_CODE_LOWER_S = 0xdf19;
    /**
     * The values are hexadecimal, so 0xdf20 follows 0xdf19 with 0xdf1a to 0xdf1f in between; of
     * those six, only 0xdf1c is used, at UPPER_J.
     */
    public static final int ERROR_CODE_LOWER_T = 0xdf20;
    public static final int ERROR_CODE_LOWER_U = 0xdf21;
    public static final int ERROR_CODE_LOWER_V = 0xdf23;
    public static final int ERROR_CODE_LOWER_W = 0xdf24;
    public static final int ERROR_CODE_LOWER_X = 0xdf25;
    public static final int ERROR_CODE_LOWER_Y = 0xdf26;
    public static final int ERROR_CODE_LOWER_Z = 0xdf71;

    /**
     * UPPER_A to UPPER_I run consecutively from 0xdf72 to 0xdf7a, continuing on from LOWER_Z at
     * 0xdf71.
     */
    public static final int ERROR_CODE_UPPER_A = 0xdf72;
    public static final int ERROR_CODE_UPPER_B = 0xdf73;
    public static final int ERROR_CODE_UPPER_C = 0xdf74;
    public static final int ERROR_CODE_UPPER_D = 0xdf75;
    public static final int ERROR_CODE_UPPER_E = 0xdf76;
    public static final int ERROR_CODE_UPPER_F = 0xdf77;
    public static final int ERROR_CODE_UPPER_G = 0xdf78;
    public static final int ERROR_CODE_UPPER_H = 0xdf79;
    public static final int ERROR_CODE_UPPER_I = 0xdf7a;
    public static final int ERROR_CODE_UPPER_J = 0xdf1c;
    /**
     * UPPER_K to UPPER_P cover 0xdf37 to 0xdf39 and then 0xdf40 to 0xdf42, skipping 0xdf3a to
     * 0xdf3f, and LOWER_A at 0xdf43 continues that run.
     */
    public static final int ERROR_CODE_UPPER_K = 0xdf37;
    public static final int ERROR_CODE_UPPER_L = 0xdf38;
    public static final int ERROR_CODE_UPPER_M = 0xdf39;
    public static final int ERROR_CODE_UPPER_N = 0xdf40;
    public static final int ERROR_CODE_UPPER_O = 0xdf41;
    public static final int ERROR_CODE_UPPER_P = 0xdf42;
    /**
     * UPPER_Q through ERROR_CODE_E0 form one unbroken run of 15 values, from 0xbf11 to 0xbf1f.
     */
    public static final int ERROR_CODE_UPPER_Q = 0xbf11;
    public static final int ERROR_CODE_UPPER_R = 0xbf12;
    public static final int ERROR_CODE_UPPER_S = 0xbf13;
    public static final int ERROR_CODE_UPPER_T = 0xbf14;
    public static final int ERROR_CODE_UPPER_U = 0xbf15;
    public static final int ERROR_CODE_UPPER_V = 0xbf16;
    public static final int ERROR_CODE_UPPER_W = 0xbf17;
    public static final int ERROR_CODE_UPPER_X = 0xbf18;
    public static final int ERROR_CODE_UPPER_Y = 0xbf19;
    public static final int ERROR_CODE_UPPER_Z = 0xbf1a;
    public static final int ERROR_CODE_A0 = 0xbf1b;
    public static final int ERROR_CODE_B0 = 0xbf1c;
    public static final int ERROR_CODE_C0 = 0xbf1d;
    public static final int ERROR_CODE_D0 = 0xbf1e;
    public static final int ERROR_CODE_E0 = 0xbf1f;
    /**
     * F0 and G0 are the single-byte codes 0xe0 and 0xe1.
     */
    public static final int ERROR_CODE_F0 = 0xe0;
    public static final int ERROR_CODE_G0 = 0xe1;

    /**
     * Prevents instantiation
     */
    private ErrorCodes() {

    }
}
