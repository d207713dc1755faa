/*
 * Holds constant defaults for the PIN UI: ARGB colors, alphas, sizes, keypad layout, labels, style
 * enum values and flags. The private constructor prevents instances from being created.
 */
package brarovik.pin;

/** Default configuration values for the PIN dialog. */
public final class PinTheme {
    private PinTheme() {}

    // Default colors
    public static final int COLOR_WHITE = 0xFFFFFFFF;
    public static final int COLOR_AMBER = 0xFFF88F12;
    public static final int COLOR_ACCENT = 0xFF58B058;
    /**
     * The alpha byte 0x8F is 143 of 255, so this color is about 56 percent opaque. COLOR_SUBTITLE,
     * COLOR_OVERLAY and COLOR_PROGRESS_TRACK use the same alpha.
     */
    public static final int COLOR_SHADOW_DARK = 0x8F1B346C;
    public static final int COLOR_TITLE = 0xF38D9AB6;
    public static final int COLOR_SUBTITLE = 0x8FC7CDDB;
    public static final int COLOR_KEY_TEXT = 0xFF1B346C;
    /**
     * The normal, disabled and pressed key backgrounds hold the same value, so each constant must
     * be edited separately to make the states look different.
     */
    public static final int COLOR_KEY_BG = 0xFF1B346C;
    public static final int COLOR_KEY_BG_DISABLED = 0xFF1B346C;
    public static final int COLOR_KEY_BG_PRESSED = 0xFF1B346C;
    /**
     * COLOR_KEY_PRESSED and COLOR_KEY_DISABLED hold one value, so on their own these constants do
     * not distinguish the two states.
     */
    public static final int COLOR_KEY_PRESSED = 0xFFDF0832;
    public static final int COLOR_KEY_DISABLED = 0xFFDF0832;
    public static final int COLOR_OVERLAY = 0x8FCCCCCC;

    // Icon
    public static final int COLOR_ICON = 0xFFFFFFFF;
    /**
     * An alpha of 0x80 is 128 of 255, which makes this color about half transparent. COLOR_UNSET
     * uses the same alpha.
     */
    public static final int COLOR_DISABLED = 0x80808080;
    public static final int COLOR_PROGRESS = 0xFF48A948;
    public static final int COLOR_PROGRESS_TRACK = 0x8FE8E8E8;
    public static final int COLOR_UNSET = 0x80000000;

    // Alpha
    public static final float ALPHA_PRESSED = 0.6f;
    /**
     * ALPHA_PRESSED and ALPHA_DISABLED are both 0.6f, so these two values alone do not tell the
     * states apart.
     */
    public static final float ALPHA_DISABLED = 0.6f;

    // Line widths
    public static final int STROKE_WIDTH = 2;
    public static final int BORDER_WIDTH = 1;

    // Size of Key label
    public static final int KEY_LABEL_SIZE = 14;

    public static final int KEY_TEXT_SIZE = 20;

    /**
     * UTF-8 is a standard charset name accepted by Charset.forName.
     */
    public static final String CHARSET_NAME = "UTF-8";

    // Styles
    public static final PinUi.PrimaryStyle PRIMARY_STYLE = PinUi.PrimaryStyle.DEFAULT;
    /**
     * Every style default points at the DEFAULT member of its PinUi enum.
     */
    public static final PinUi.TertiaryStyle TERTIARY_STYLE = PinUi.TertiaryStyle.DEFAULT;
    public static final PinUi.FallbackStyle FALLBACK_STYLE = PinUi.FallbackStyle.DEFAULT;
    public static final PinUi.SecondaryStyle SECONDARY_STYLE_THEME = PinUi.SecondaryStyle.DEFAULT;

    // Default icon resource ID
    public static final int DEFAULT_ICON_ID = -1;

    // Default text resource ID
    public static final int DEFAULT_TEXT_ID = -1;

    // Default tint
    public static final int TINT_NONE = -1;

    // Animation
    public static final long ANIMATION_DURATION_MS = 1000L;

    // PIN keypad dimensions
    public static final int COLUMNS = 3;
    /**
     * A grid of 3 columns by 4 rows gives 12 key cells. DIGITS_ALL fills 10 of them, which leaves
     * 2 cells.
     */
    public static final int ROWS = 4;
    public static final float SCALE_HALF = 0.5f;
    public static final float SCALE_FULL = 1.0f;
    public static final int SHADOW_SIZE = 24;
    public static final String DELETE_LABEL = "Delete";

    /**
     * Zero comes last in this order, whereas PinDefaults.DIGITS starts with zero.
     */
    public static final String DIGITS_ALL = "1234567890";

    // Labels
    public static final String LABEL_OK = "OK";
    public static final String TITLE_ENTER_PIN = "Enter PIN";
    public static final String TITLE_CONFIRM_PIN = "Confirm PIN";

    public static final int DOT_SIZE = 8;
    public static final int TITLE_TEXT_SIZE = 18;

    /**
     * Both SHOW_BORDER and ENABLE_HAPTICS are off by default.
     */
    public static final boolean SHOW_BORDER = false;
    public static final boolean ENABLE_HAPTICS = false;
    public static final int DOT_SPACING = 4;

}
