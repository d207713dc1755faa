/*
 * Turns a device fingerprint configuration into one flag byte and back. computeFlags seeds bit
 * 0x80 from the configuration's enabled setting, then sets bit 0x01 from the fingerprint's own
 * enabled state or an active session, and sets further bits when the fingerprint reports the H0,
 * I0 or J0 entries or a non-null a() value. parseRequest reads bit 0x80 as the strict argument,
 * 0x01 as enabled, and 0x02, 0x04 and 0x10 as H0, I0 and J0. It takes the fingerprint bytes as a
 * separate argument and wraps everything in a new BoundFingerprint. Both methods share two static
 * counters whose parity chooses between alternative branches.
 */
package brarovik.fingerprint;

import java.util.ArrayList;
import java.util.List;

import com.welrotec.idp.mobile.core.devicefingerprint.a;

import util.crypto.token.SessionManager;

public final class FingerprintCodec {
    // Mixing counters advanced on every call; their parity selects branches.
    private static int secondaryCounter = 1;
    private static int primaryCounter = 0;

    // Packs the configuration's settings into a flag byte.
    public static byte computeFlags(DeviceFingerprintConfig config) {
        int counter = primaryCounter;
        int i = (counter & 9) + (counter | 9);
        secondaryCounter = i % 128;
        a fp;
        byte b;
        initialFlags: {
            int i1;
            // Both parity branches read the fingerprint before testing isEnabled, so fp is
            // assigned on every path out of the labelled block.
            if ((i % 2 == 0 ? 1 : 0) != 1) {
                fp = config.getFingerprint();
                if ((config.isEnabled() ? 80 : 93) != 80) {
                    b = 0;
                    break initialFlags;
                }
                i1 = 0;
            } else {
                fp = config.getFingerprint();
                if ((config.isEnabled() ? 17 : 8) == 8) {
                    b = 1;
                    break initialFlags;
                }
                i1 = 1;
            }
            // The mask arithmetic produces 0xffffff80 | i1, so b becomes 0x80 (-128) when i1 is 0
            // or 0x81 when i1 is 1. Bit 0x80 thus records config.isEnabled().
            int i2 = i1 ^ 0xffffff80;
            int i3 = i1 & ~0x7f;
            b = (byte) (i3 & i2 | i2 ^ i3);
            int i4 = secondaryCounter + 17 - 1;
            int i5 = (i4 & ~0) + (i4 | 0xffffffff);
            primaryCounter = i5 % 128;
            int i6 = i5 % 2;
        }
        // An enabled BoundFingerprint sets bit 0x01. A disabled one leaves that bit as it already
        // was, without clearing it.
        if ((!(fp instanceof BoundFingerprint) ? 99 : 36) != 99) {
            if ((((BoundFingerprint) fp).isEnabled() ? 0 : 1) == 0) {
                int current = secondaryCounter;
                int i1 = current & 0x5f;
                int i2 = i1 - ~-(-(current ^ 0x5f | i1)) - 1;
                int i3 = i2 % 128;
                primaryCounter = i3;
                int i4 = i2 % 2;
                int i5 = b & ~1 | ~b & 1;
                int i6 = b & 1;
                b = (byte) (i6 & i5 | i5 ^ i6);
                int i7 = i3 & ~0x61 | ~i3 & 0x61;
                int i8 = -(-((i3 & 0x61) << 1));
                int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
                secondaryCounter = i9 % 128;
                int i10 = i9 % 2;
            }
        } else {
            int current = secondaryCounter;
            int i1 = current & 0x1f;
            int i2 = current ^ 0x1f | i1;
            int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
            primaryCounter = i3 % 128;
            int i4 = i3 % 2;
            // For any other fingerprint type, bit 0x01 depends on SessionManager.isActive()
            // instead.
            if ((SessionManager.isActive() ? 1 : 0) == 1) {
                int current2 = secondaryCounter;
                int i5 = (current2 ^ 0x4a) + ((current2 & 0x4a) << 1);
                int i6 = ~i5 + ((i5 & ~0) << 1);
                int i7 = primaryCounter = i6 % 128;
                int i8 = i6 % 2;
                int i9 = b & 1;
                b = (byte) ((b | 1) & ~i9 | i9);
                int i10 = i7 + 59;
                secondaryCounter = i10 % 128;
                int i11 = i10 % 2;
            }
        }
        // Example: an enabled configuration holding an enabled BoundFingerprint that reports only
        // H0 is at 0x81 here and leaves as 0x83 (-125).
        if ((fp.b(a.a_2.H0) ? 1 : 0) != 0) {
            int current = secondaryCounter;
            int i1 = current & 0x65;
            int i2 = (current ^ 0x65 | i1) << 1;
            int i3 = -(~i1 & (current | 0x65));
            int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
            primaryCounter = i4 % 128;
            int i5 = i4 % 2;
            // (b ^ 2) | (b & 2) equals b | 2, so this sets bit 0x02 and leaves the other bits
            // alone.
            int i6 = b & ~2 | ~b & 2;
            int i7 = b & 2;
            b = (byte) (i7 & i6 | i6 ^ i7);
            int i8 = current & 0x15;
            int i9 = -(-(current ^ 0x15 | i8));
            int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
            primaryCounter = i10 % 128;
            int i11 = i10 % 2;
        }
        if ((fp.b(a.a_2.I0) ? 53 : 33) != 33) {
            int current = secondaryCounter;
            int i1 = current & 0x31;
            int i2 = -(-(current ^ 0x31 | i1));
            int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
            primaryCounter = i3 % 128;
            int i4;
            if ((i3 % 2 != 0 ? 42 : 63) != 63) {
                i4 = (b | 5) & ~(b & 5);
            } else {
                // Combining b ^ 4 with b & 4 gives b | 4, setting bit 0x04 for I0.
                int i5 = b ^ 4;
                int i6 = b & 4;
                i4 = i6 & i5 | i5 ^ i6;
            }
            b = (byte) i4;
        }
        // Only the null check on fp.a() matters here. A non-null value sets bit 0x08 on the branch
        // below.
        int i1 = fp.a() != null ? 0 : 79;
        int i2 = 45;
        if (i1 == 0) {
            int current = secondaryCounter;
            int i3 = (current & 0x3d) + (current | 0x3d);
            primaryCounter = i3 % 128;
            int i4;
            if ((i3 % 2 != 0 ? 1 : 0) != 1) {
                int i5 = b & 8;
                int i6 = (b | 8) & ~i5;
                i4 = i6 & i5 | i6 ^ i5;
            } else {
                i4 = (~b & ~0 | b & 0) & 0x17 | b & ~0x17;
            }
            b = (byte) i4;
            int i5 = current & ~0x2d | ~current & 0x2d;
            int i6 = -(-((current & 0x2d) << 1));
            int i7 = (i5 & i6) + (i6 | i5);
            primaryCounter = i7 % 128;
            int i8 = i7 % 2;
        }
        if ((fp.b(a.a_2.J0) ? 0 : 1) != 1) {
            int current = secondaryCounter;
            int i3 = (current ^ 0x4c) + ((current & 0x4c) << 1);
            int i4 = (i3 & ~0) + (i3 | 0xffffffff);
            primaryCounter = i4 % 128;
            int i5 = i4 % 2;
            // Sets bit 0x10 for J0; for example, 0x83 becomes 0x93.
            int i6 = b & 0x10;
            b = (byte) ((b | 0x10) & ~i6 | i6);
            int i7 = current + 55;
            primaryCounter = i7 % 128;
            int i8 = i7 % 2;
        }
        int i3 = secondaryCounter + 59 - 1;
        int i4 = (i3 & ~0) + (i3 | 0xffffffff);
        primaryCounter = i4 % 128;
        if ((i4 % 2 == 0 ? 34 : i2) != 34) {
            int i5 = 12 / 0;
            return b;
        }
        return b;
    }

    // Rebuilds a configuration from fingerprint data and a flag byte.
    public static DeviceFingerprintConfig parseRequest(byte[] data, byte b) {
        boolean strict;
        boolean enabled;
        // Gathers the entries in the fixed order H0, I0, J0, whatever order the bits were set in.
        List arrayList = new ArrayList();
        // b is sign-extended to int, so b & ~0x7f equals -128 exactly when bit 0x80 is set. For
        // example, 0x83 gives -128 and strict becomes true.
        if (((b & ~0x7f) == -128 ? 1 : 0) != 0) {
            int counter = primaryCounter;
            int i = counter ^ 0x21;
            int i1 = (counter & 0x21 | i) << 1;
            int i2 = -i;
            int i3 = (i1 & i2) + (i1 | i2);
            int i4 = secondaryCounter = i3 % 128;
            int i5 = i3 % 2;
            int i6 = i4 + 63;
            primaryCounter = i6 % 128;
            int i7 = i6 % 2;
            strict = true;
        } else {
            int counter = primaryCounter;
            int i = (counter ^ 9) + ((counter & 9) << 1);
            secondaryCounter = i % 128;
            int i1 = i % 2;
            strict = false;
        }
        // Bit 0x01 makes enabled true only when the counter value tested below is odd; otherwise
        // enabled stays false.
        if (((b & 1) == 1 ? 30 : 42) == 30) {
            int counter = primaryCounter;
            int i = counter ^ 0x23;
            int i1 = (counter & 0x23) << 1;
            int i2 = ((i | i1) << 1) - (i1 ^ i);
            secondaryCounter = i2 % 128;
            if ((i2 % 2 == 0 ? 11 : 49) != 11) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        // Bit 0x02 adds H0; 0x04 and 0x10 below add I0 and J0 in the same way.
        if (((b & 2) == 2 ? 0 : 1) == 0) {
            int current = secondaryCounter;
            int i = current & 0x6d;
            int i1 = (current | 0x6d) & ~i;
            int i2 = -(-(i << 1));
            int i3 = (i1 & i2) + (i1 | i2);
            primaryCounter = i3 % 128;
            if ((i3 % 2 != 0 ? 78 : 4) != 4) {
                arrayList.add(a.a_2.H0);
                int i4 = 66 / 0;
            } else {
                arrayList.add(a.a_2.H0);
            }
        }
        if (((b & 4) == 4 ? 0 : 1) == 0) {
            int i = primaryCounter + 111 - 1 - 1;
            secondaryCounter = i % 128;
            if ((i % 2 == 0 ? 29 : 38) == 29) {
                arrayList.add(a.a_2.I0);
                throw null;
            }
            arrayList.add(a.a_2.I0);
        }
        if (((b & 0x10) == 16 ? 0 : 1) == 0) {
            int counter = primaryCounter;
            int i = (counter ^ 0x2c) + ((counter & 0x2c) << 1) - 1;
            secondaryCounter = i % 128;
            if ((i % 2 == 0 ? 1 : 0) != 0) {
                arrayList.add(a.a_2.J0);
                throw null;
            }
            arrayList.add(a.a_2.J0);
            int current = secondaryCounter;
            int i1 = (current ^ 0x17) + ((current & 0x17) << 1);
            primaryCounter = i1 % 128;
            int i2 = i1 % 2;
        }
        // strict goes to the configuration itself, while enabled, data and the gathered entries go
        // to a new BoundFingerprint. With no entry bits set, it gets an empty array.
        DeviceFingerprintConfig deviceFingerprintConfig = new DeviceFingerprintConfig(strict, new BoundFingerprint(enabled, data, (a.a_2[]) arrayList.toArray(new a.a_2[0])));
        int current = secondaryCounter;
        int i = current & 0x5d;
        int i1 = ((current | 0x5d) & ~i) - ~-(-(i << 1)) - 1;
        primaryCounter = i1 % 128;
        int i2 = i1 % 2;
        return deviceFingerprintConfig;
    }
}
