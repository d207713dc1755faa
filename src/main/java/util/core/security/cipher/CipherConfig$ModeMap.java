package util.core.security.cipher;

class CipherConfig$ModeMap
{
    // Counters mixed on every call; their parity picks the branch taken.
    private static int callCount = 1;
    public static final int[] $SwitchMap$util$core$security$cipher$CipherConfig$Mode = new int[CipherConfig.Mode.values().length];
    private static int stepCount;
    
    static {
        try {
            $SwitchMap$util$core$security$cipher$CipherConfig$Mode[CipherConfig.Mode.H0.ordinal()] = 1;
            CipherConfig$ModeMap.stepCount = (CipherConfig$ModeMap.callCount + 101) % 128;
        }
        catch (NoSuchFieldError e) {
            // constant missing at runtime; its slot stays unmapped
        }
        CipherConfig$ModeMap.stepCount = (CipherConfig$ModeMap.callCount + 0x53) % 128;
    }
}
