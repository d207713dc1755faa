package brarovik.pin;

/** Default configuration values for the PIN dialog. */
@Deprecated
public final class PinDefaults {

  /**
   * Private so the class only holds constants and is never instantiated.
   */
  private PinDefaults() {}

  /** Digits displayed on buttons. */
  @Deprecated
  public static final String DIGITS = "0123456789";

  /** Group size for PIN display. */
  @Deprecated
  public static final int GROUP_SIZE = 3;

  // Color constants
  @Deprecated
  public static final int COLOR_BLACK = 0xFF000000;
  /**
   * Shadow has the same value as black but is a separate constant, so it can change without
   * affecting black.
   */
  @Deprecated
  public static final int COLOR_SHADOW = 0xFF000000;
  @Deprecated
  public static final int COLOR_WHITE = 0xFFFFFFFF;
  @Deprecated
  public static final int COLOR_GREY = 0xFFCCCCCC;
 
  /**
   * The three slate variants share one value at present, so callers may use them interchangeably
   * until one changes.
   */
  @Deprecated
  public static final int COLOR_SLATE = 0xFFD6D6D9;
  @Deprecated
  public static final int COLOR_SLATE_LIGHT = 0xFFD6D6D9;
  @Deprecated
  public static final int COLOR_SLATE_DARK = 0xFFD6D6D9;
  @Deprecated
  public static final int COLOR_AMBER = 0xFFF88F12;
  /**
   * Both steel constants hold the same dark grey value.
   */
  @Deprecated
  public static final int COLOR_STEEL = 0xFF444444;
  @Deprecated
  public static final int COLOR_STEEL_DARK = 0xFF444444;

  /** Show clear key. */
  @Deprecated
  public static final boolean SHOW_CLEAR_KEY = true;

  /** Prompt for entering the PIN. */
  @Deprecated
  public static final String PROMPT_TEXT = "Enter your PIN/Password.";

  /** Hint for re-entering PIN. */
  @Deprecated
  public static final String REENTER_PROMPT_TEXT = "Re-enter PIN/Password.";

  /**
   * A negative size works as a marker for no explicit size, not as a usable dimension.
   */
  @Deprecated
  public static final int DEFAULT_SIZE = -1;
  /**
   * Key padding and key spacing are both 4 but are separate settings.
   */
  @Deprecated
  public static final int KEY_PADDING = 4;
  @Deprecated
  public static final int KEY_SPACING = 4;

  /** PIN entry mode configuration. */
  @Deprecated
  public static final boolean DEFAULT_ENABLED = false;

  /** Show the header by default. */
  @Deprecated
  public static final boolean SHOW_HEADER = true;

  /** Show the footer by default. */
  @Deprecated
  public static final boolean SHOW_FOOTER = false;

  /** Animate PIN entry. */
  @Deprecated
  public static final boolean ANIMATE_ENTRY = true;

  /** Dot border thickness. */
  @Deprecated
  public static final int DOT_BORDER = 4;

  /** Dot radius. */
  @Deprecated
  public static final int DOT_RADIUS = 8;

  /** Accent color. */
  @Deprecated
  public static final int COLOR_ACCENT = 0xFF0066CC;

  /** Muted color. */
  @Deprecated
  public static final int COLOR_MUTED = 0xFFA9A9A9;
}
