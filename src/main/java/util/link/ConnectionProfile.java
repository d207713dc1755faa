package util.link;

import brarovik.request.OtpParams;

/**
 * Settings the native OTP session of a {@link RemoteClient} is created with; empty by default.
 * Bit 0x80 of the flags asks for a PIN; flags 0x80 alone (without 0x20) ask for a currency too.
 */
public class ConnectionProfile implements OtpParams {
    private byte[] tokenName = new byte[0];
    private byte[] serial = new byte[0];
    private byte[] protocol = new byte[0];
    private Byte flags = 0;
    private byte[] seed = new byte[0];
    private byte settings;

    public byte[] getTokenName() {
        return tokenName;
    }

    public byte[] getSerial() {
        return serial;
    }

    public byte[] getProtocol() {
        return protocol;
    }

    public Byte getFlags() {
        return flags;
    }

    public byte[] getSeed() {
        return seed;
    }

    public byte getSettings() {
        return settings;
    }
}
