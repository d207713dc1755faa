package util.emv.tlv;

/**
 * How the value of an EMV QR data object is checked: numeric digits, text, unchecked raw value, or a template of
 * nested data objects.
 */
public enum RouteMode {
    NUMERIC, TEXT, RAW, TEMPLATE;

    /** The names the validator table uses for the same modes. */
    public static final RouteMode SHORT_PATTERN = NUMERIC;
    public static final RouteMode LONG_PATTERN = TEXT;
    public static final RouteMode UNVALIDATED = RAW;
    public static final RouteMode NESTED = TEMPLATE;
    public static final RouteMode K0 = TEMPLATE;
}
