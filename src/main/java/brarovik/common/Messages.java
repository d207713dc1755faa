/*
 * Supplies the fixed English texts that the layout settings' argument checks use as exception
 * messages, through one shared instance. Each method returns a constant literal and takes no
 * arguments. The texts therefore never depend on locale or on any state, and they never include
 * the value that failed the check.
 */
package brarovik.common;

/**
 * The messages of the layout settings' argument checks (the texts of the exceptions they throw).
 */
public final class Messages {
    /**
     * This instance is created eagerly when the class initializes. getInstance therefore needs no
     * locking and returns the same object on every call.
     */
    private static final Messages INSTANCE = new Messages();

    /**
     * The constructor is private, so INSTANCE is the only instance and callers reach the texts
     * through getInstance.
     */
    private Messages() {
    }

    public static Messages getInstance() {
        return INSTANCE;
    }

    public String cellGapExceedsCellSize() {
        // String literals are interned, so every call returns the same String object, and callers
        // may compare these texts with equals.
        return "Cell gap exceeds cell size";
    }

    public String cellGapMismatch() {
        return "Cell gap mismatch";
    }

    public String cellGapOutOfRange() {
        return "Cell gap out of range";
    }

    public String cellSizeOutOfRange() {
        return "Cell size out of range";
    }

    public String columnCountTooLarge() {
        return "Column count too large";
    }

    public String columnCountTooSmall() {
        return "Column count too small";
    }

    /**
     * This text is distinct from columnCountTooSmall, so a caller can tell the multiple-items case
     * apart from the plain lower bound.
     */
    public String columnCountTooSmallForMultipleItems() {
        return "Column count too small for multiple items";
    }

    public String columnWidthTooLarge() {
        return "Column width too large";
    }

    /**
     * Range messages such as this one name only the setting. A caller that needs the bounds or the
     * offending value must add them itself.
     */
    public String delayOutOfRange() {
        return "Delay out of range";
    }

    public String fractionOutOfRange() {
        return "Fraction out of range";
    }

    public String gapOutOfRange() {
        return "Gap out of range";
    }

    public String indexOutOfRange() {
        return "Index out of range";
    }

    public String innerRatioOutOfRange() {
        return "Inner ratio out of range";
    }

    public String invalidItems() {
        return "Invalid items";
    }

    public String invalidRendererColor() {
        return "Invalid renderer color";
    }

    public String labelTooLong() {
        return "Label too long";
    }

    public String levelOutOfRange() {
        return "Level out of range";
    }

    public String lockConflict() {
        return "Lock conflict";
    }

    public String maxCountExceedsTextSize() {
        return "Max count exceeds text size";
    }

    public String maxCountTooLarge() {
        return "Max count too large";
    }

    public String maxPerRowTooLarge() {
        return "Max per row too large";
    }

    /**
     * This message covers a lower bound of one. minLengthTooLarge covers the upper side of the
     * same setting.
     */
    public String minLengthBelowOne() {
        return "Min length below one";
    }

    public String minLengthTooLarge() {
        return "Min length too large";
    }

    public String modeNotSupported() {
        return "Mode not supported";
    }

    public String noItems() {
        return "No items";
    }

    public String outerRatioOutOfRange() {
        return "Outer ratio out of range";
    }

    public String radiusNotPositive() {
        return "Radius not positive";
    }

    public String ratioOutOfRange() {
        return "Ratio out of range";
    }

    public String rendererDurationOutOfRange() {
        return "Renderer duration out of range";
    }

    /**
     * This message and textIsNull report a missing argument rather than an out-of-range value.
     */
    public String rendererIsNull() {
        return "Renderer is null";
    }

    public String reversedWhileReady() {
        return "Reversed while ready";
    }

    public String reversedWithMultipleItems() {
        return "Reversed with multiple items";
    }

    public String ringWidthNotPositive() {
        return "Ring width not positive";
    }

    public String rowCountTooLarge() {
        return "Row count too large";
    }

    public String rowCountTooSmall() {
        return "Row count too small";
    }

    public String rowHeightTooLarge() {
        return "Row height too large";
    }

    public String subtitleTooLong() {
        return "Subtitle too long";
    }

    public String textIsNull() {
        return "Text is null";
    }

    public String textSizeTooLarge() {
        return "Text size too large";
    }

    /**
     * This message is not tied to a named setting, so any check with a lower bound of one can use
     * it.
     */
    public String valueBelowOne() {
        return "Value below one";
    }
}
