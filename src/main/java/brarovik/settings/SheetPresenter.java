/*
 * Drives a PIN keypad dialog: it holds a LayoutConfig that every setter writes into, collects key
 * codes into two lists and, on submit, packs them into NativeKey objects for a
 * PinComparisonListener. setOnPinComparisonListener must run before keys arrive, because it
 * creates the two lists, sets the keypad characters and attaches the NavigatorStub dialog.
 * comparePins appends or removes codes until a submit code arrives. On submit, createPacket
 * validates each list against the configured length bounds, reset clears the state, and the
 * listener receives one key or, in confirm mode, two.
 */
package brarovik.settings;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import brarovik.annotations.Secured;
import brarovik.codec2.Codec;
import brarovik.integrity.IntegrityViolation;
import brarovik.layout.FitMode;
import brarovik.layout.LayoutConfig;
import brarovik.logging.ErrorLogger;
import brarovik.pin.PinComparisonListener;
import brarovik.pin.PinDialog;
import brarovik.pin.PinException;
import brarovik.runtime.FormattedException;
import brarovik.services.Messages;
import brarovik.signing.SigningKeys;
import brarovik.types.FormatException;

import util.sdk.crypto.dialog.NavigatorStub;
import util.crypto.store2.NativeKey;
import util.core.security.cipher.RandomGenerator;
import util.crypto.token.CryptoProvider;
import util.crypto.token.SessionManager;
import util.crypto.token.TokenService;

/**
 * SheetPresenter — collects PIN input from a keypad dialog, configures the
 * dialog's layout and hands the entered keys to a comparison listener.
 */
@Deprecated
public class SheetPresenter implements PinDialog, Cloneable, ErrorLogger {

  /**
   * The XOR source for decodeString, which the static block fills in initKeys.
   */
  private static char[]               charTable;
  /**
   * Mixed into every decoded character as index * xorKey, so equal table characters at different
   * positions decode differently.
   */
  private static long                 xorKey;
  /**
   * The per-step table for decodeName; a null table shifts the first output byte instead of
   * failing.
   */
  private static byte[]               byteTable     = null;
  private static int                  seed;
  private static SheetPresenter       instance;

  /**
   * Key codes for the first PIN entry (secondId 0); created fresh by setOnPinComparisonListener
   * and read by createPacket on submit.
   */
  private List<Integer>               firstIds;
  /**
   * Key codes for the second entry, used only when the session is in confirm mode.
   */
  private List<Integer>               secondIds;
  private PinComparisonListener       listener;
  private DialogFragment              fragment;
  private String                      title;
  /**
   * Decoded at construction, which is safe because the static block has already filled the tables.
   */
  private String                      tag           = decodeString(5, '\0', 0).intern();
  /**
   * Together with enabled, picks the FitMode in applyFlags; visible takes precedence.
   */
  private boolean                     visible       = false;
  private boolean                     enabled       = true;
  private LayoutConfig                session;
  private Messages                    messages;

  static {
    // Tables must be set before any decodeString or decodeName call, including the tag initializer
    // of the first instance.
    initTables();
    initKeys();
    instance = null;
  }

  // Instantiation
  /** Constructs a new pin entry dialog with default layout configuration, if the feature is supported. */
  public SheetPresenter() {
    // Construction fails outright when the store lacks the secure keypad capability, so no
    // partially configured presenter exists.
    if (!SessionManager.getStore2().supports(SigningKeys.SECURE_KEYPAD)) {
      throw new FormattedException(decodeString(60, '\u6c51', 5).intern());
    }
    // Clearing first makes getInstance return a fresh config rather than one left over from an
    // earlier presenter.
    LayoutConfig.clearInstance();
    this.session = LayoutConfig.getInstance();
    messages = Messages.getInstance();
    configure();
  }

  /** Decodes a string from the static character table. */
  private static String decodeString(int scrambled, char key, int offset) {
    char[] output = new char[scrambled];
    for (int index = 0; index < scrambled; index++) {
      // Each char is charTable[offset + i] XOR (i * xorKey) XOR key, truncated to 16 bits; offset
      // selects which run of the table a message uses.
      output[index] = (char) (int) (charTable[offset + index] ^ index * xorKey ^ key);
    }
    return new String(output);
  }

  /** Selects the layout mode from the full screen and read only flags. */
  private void applyFlags() {
    // For example, configure calls setReadOnly(true) then setFullScreen(false), leaving visible
    // false and enabled true, which gives PARTIAL.
    if (visible) {
      session.setMode(FitMode.FULL);
    } else if (enabled) {
      session.setMode(FitMode.PARTIAL);
    } else {
      session.setMode(FitMode.NONE);
    }
  }

  // Accessors

  @Override
  public void setAspectRatio(double ratio) {
    // Written as a negated comparison so that NaN, as well as zero and negatives, is rejected.
    if (!(ratio > 0.0)) {
      throw new IllegalArgumentException();
    }
    session.setOuterRatio(ratio);
  }

  /**
   * Handles a key from the keypad: -10 submits the entered input, -20 removes the
   * last key, any other code is appended to the first input (secondId 0) or the second one.
   */
  @Override
  @Secured
  public void comparePins(int firstId, int secondId, int flags) {
    try {
      // Checked before any key is handled, so a blocked environment drops even backspaces.
      if (SessionManager.getEnvironment().isBlocked()) {
        throw new FormatException(decodeString(17, '\0', 197).intern(), new Object[0]);
      }
      // -10 submits and -20 removes the last code; every other value, including other negatives,
      // is stored as a key code.
      if (firstId != -10) {
        if (firstId != -20) {
          if (secondId != 0) {
            secondIds.add(firstId);
          } else {
            firstIds.add(firstId);
          }
        } else {
          if (secondId != 0) {
            // Removing from an empty list is silently ignored rather than throwing.
            if (!secondIds.isEmpty()) {
              secondIds.remove(secondIds.size() - 1);
            }
          } else if (!firstIds.isEmpty()) {
            firstIds.remove(firstIds.size() - 1);
          }
        }
      } else {
        // Packets are built before reset(), because reset clears both the lists and the session
        // characters that createPacket reads.
        NativeKey key = createPacket(Codec.toByteArray(firstIds));
        try {
          if (!session.isConfirmMode()) {
            reset();
            listener.onPinCompared(key, null);
          } else {
            NativeKey second = createPacket(Codec.toByteArray(secondIds));
            reset();
            listener.onPinCompared(key, second);
          }
        } catch (Exception e) {
          // Each exception from the listener is rethrown as a PinException carrying the results of
          // two reflectively invoked no-argument Exception methods.
          Throwable cause;
          try {
            cause = (Throwable) Exception.class
                .getMethod(decodeName((short) 1, (short) 0, (byte) 8), (Class<?>[]) null)
                .invoke(e, (Object[]) null);
          } catch (Throwable t) {
            // A failed invocation is unwrapped to its cause when there is one, so the underlying
            // error propagates instead of the reflection wrapper.
            Throwable inner = t.getCause();
            if (inner != null) {
              throw inner;
            }
            throw t;
          }
          String message;
          try {
            message = (String) Exception.class
                .getMethod(decodeName((short) 0, (short) 0, (byte) -1), (Class<?>[]) null)
                .invoke(e, (Object[]) null);
          } catch (Throwable t) {
            Throwable inner = t.getCause();
            if (inner != null) {
              throw inner;
            }
            throw t;
          }
          throw new PinException(cause, message);
        }
      }
    } catch (Throwable undeclared) {
      // Every throwable, checked or not, escapes unchanged without a throws clause.
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void setBorderWidth(int width) {
    // Keeps the current inner color and replaces only the second value of the pair.
    session.setColorPair(session.getInnerColor(), width);
  }

  @Override
  public void setDotSize(int size) {
    session.setOutlineColors(session.getOutlineColor(), size);
  }

  @Override
  public void setMargin(int px) {
  }

  @Override
  public void setDotColor(int color) {
    session.setColors(session.getPrimaryColor(), color);
  }

  @Override
  public void setHeaderHeight(int height) {
    if (height <= 0) {
      // The value becomes the cell size, the upper bound createPacket enforces on the encoded
      // input length.
      throw new IllegalArgumentException(messages.getRangeMessage());
    }
    session.setCellSize(height);
  }

  @Override
  public void setTitle(String title) {
    // Only alphanumeric titles are accepted, because the title later becomes the keypad's
    // character set.
    if (!Codec.isAlphanumeric(title)) {
      throw new IllegalArgumentException(decodeString(53, '\0', 144).intern());
    }
    this.title = title;
  }

  @Override
  public void setVibrateEnabled(boolean mode) {
    session.setVisible(mode);
  }

  @Override
  public void setKeySpacing(int spacing) {
    session.setColors(spacing, session.getStrokeColor());
  }

  @Override
  public void setFontSize(int size) {
    session.setAccentColor(size);
  }

  @Override
  public void setMinLength(int length) {
    // Accepts 0..16; any failure, including one thrown by the session, is reported as the same
    // length-message IllegalArgumentException.
    try {
      if (length < 0 || length > 16) {
        throw new IllegalArgumentException();
      }
      session.setMinLength(length);
    } catch (Exception e) {
      throw new IllegalArgumentException(messages.getLengthMessage());
    }
  }

  @Override
  public void setHintColor(int color) {
    session.setHintColor(color);
  }

  @Secured
  public NativeKey createPacket(byte[] header) {
    // The session characters become the packet's symbol list; an empty set is rejected below after
    // the null check.
    List<Character> charList = session.getFirstCharacters();
    short[] symbolArray = new short[charList.size()];
    if (header == null) {
      throw new PinException(decodeString(11, '\0', 214).intern());
    }
    if (charList.size() <= 0) {
      throw new PinException(decodeString(33, '\0', 225).intern());
    }
    for (int v = 0; v < charList.size(); v++) {
      symbolArray[v] = (short) charList.get(v).charValue();
    }
    // The encoded length must lie in getCellGap()..getCellSize() inclusive; for example, with a
    // cell size of 4, a 5-byte header throws.
    if (header.length >= session.getCellGap()) {
      if (header.length <= session.getCellSize()) {
        return new NativeKey(header, symbolArray);
      }
    }
    throw new PinException(decodeString(19, '\u5f13', 258).intern());
  }

  /** Applies the default layout, colors and texts. */
  public void configure() {
    // Uses the same default characters that setOnPinComparisonListener falls back to when no title
    // is set.
    session.setCharacters(Codec.toCharList(decodeString(10, '\ua1d1', 65).intern()));
    session.setLevel(3);
    session.setTextColor(-16777216);
    session.setHintColor(-16777216);
    session.setSelectionWidth(-1);
    session.setColors(-2697511, -2697511);
    session.setColorPair(-2697511, -487662);
    session.setOutlineColors(-12303292, -12303292);
    session.setVisible(true);
    session.setSelectedColor(-1);
    session.setPlaceholder(decodeString(24, '\0', 75).intern());
    session.setDefaultText(decodeString(22, '\0', 99).intern());
    session.setRowCount(4);
    session.setCellSize(4);
    session.setMaxLength(8);
    session.setMinLength(4);
    // Called through the setters, not the session, so applyFlags derives the FitMode from both
    // flags.
    setReadOnly(true);
    setFullScreen(false);
    session.setAccentColor(-16750900);
    session.setBaseColor(-5658199);
  }

  @Override
  public void reset() {
    session.setChecked(false);
    session.getFirstCharacters().clear();
    // A list is nulled only when it was non-empty; an empty list stays allocated.
    if (firstIds != null && !firstIds.isEmpty()) {
      firstIds.clear();
      firstIds = null;
    }
    if (secondIds != null && !secondIds.isEmpty()) {
      secondIds.clear();
      secondIds = null;
    }
  }

  @Override
  public void setTag(String tag) {
    this.tag = tag;
  }

  @Override
  public void reportError(String message) {
    // Every reported error becomes a thrown PinException instead of being logged.
    throw new PinException(message);
  }

  @Override
  public void setHeaderTopMargin(int dp) {
    session.setBaseColor(dp);
  }

  @Override
  public void setKeyHeight(int height) {
    if (height <= 0) {
      throw new IllegalArgumentException();
    }
    session.setKeyHeight(height);
  }

  @Override
  public void setMaxLength(int length) {
    try {
      // Unlike setMinLength, zero is rejected here, so the maximum is 1..16.
      if (length <= 0 || length > 16) {
        throw new IllegalArgumentException();
      }
      session.setMaxLength(length);
    } catch (Exception e) {
      throw new IllegalArgumentException(messages.getLengthMessage());
    }
  }

  @Override
  public void setTextColor(int color) {
    session.setTextColor(color);
  }

  @Override
  public void setProgressColor(int color) {
    session.setOutlineColors(color, session.getOutlineSecondaryColor());
  }

  @Override
  public void setPromptTextSize(int size) {
    if (size <= 0) {
      throw new IllegalArgumentException();
    }
    session.setRatio(size);
  }

  @Override
  public void setPromptColor(int color) {
    // Only 1..10 is accepted and passed on as the session level; configure uses 3.
    if (color <= 0 || color > 10) {
      throw new IllegalArgumentException();
    }
    session.setLevel(color);
  }

  /**
   * Sets the comparison listener and creates the keypad dialog.
   *
   * <p>When the crypto provider is ready, an integrity check is run first and a
   * failed check is reported to the token service.</p>
   *
   * @param listener the callback to receive the entered keys
   * @return the created dialog fragment
   */
  @Override
  public DialogFragment setOnPinComparisonListener(boolean checked, boolean readOnly, boolean locked,
      PinComparisonListener listener) {
    if (CryptoProvider.isReady()) {
      final List persistQueue = new ArrayList<>();
      persistQueue.add(SheetPresenter.class);
      byte[] material = new byte[128];
      // The returned bytes are treated as indices into material and checked before the session is
      // trusted.
      byte[] out = TokenService.instance.encryptOrFallback(true, material, persistQueue);
      boolean verified = false;
      boolean allZero = out != null && out.length == 3 && out[0] == 0 && out[1] == 0 && out[2] == 0;
      // the result must hold three distinct indices into material
      if (!allZero && out != null && out.length == 3
          && out[0] >= 0 && out[1] >= 0 && out[2] >= 0
          && out[0] != out[1] && out[1] != out[2] && out[0] != out[2]) {
        // A non-negative byte is at most 127, so these indices always fall inside the 128-byte
        // array.
        byte seed0 = material[out[0]];
        byte seed1 = material[out[1]];
        byte seed2 = material[out[2]];
        // the referenced values must lie in 0..100 and be ordered seed2 < seed0 < seed1
        if (seed0 < seed1
            && seed0 >= 0 && seed0 <= 100
            && seed1 >= 0 && seed1 <= 100
            && seed2 >= 0 && seed2 <= 100
            && seed2 < seed0) {
          if (CryptoProvider.shouldReset()) {
            TokenService.instance.resetSession();
          }
          verified = true;
        }
      }
      if (!verified) {
        // A failed check is reported, but dialog creation still continues.
        TokenService.instance.report(new IntegrityViolation());
      }
    }
    if (listener == null) {
      throw new NullPointerException(decodeString(23, '\uf091', 121).intern());
    }
    this.listener = listener;
    if (this.title == null) {
      session.setCharacters(Codec.toCharList(decodeString(10, '\ua1d1', 65).intern()));
    } else {
      session.setCharacters(Codec.toCharList(title));
    }
    session.setLocked(locked);
    session.setChecked(checked);
    RandomGenerator random = new RandomGenerator();
    // The remainder lies in -9999..9999, so the delay is 0..9999.
    session.setDelay(Math.abs(random.nextLong() % 10000L));
    session.setReadOnly(readOnly);
    // Fresh lists on each call discard keys left from an earlier dialog and replace any nulled by
    // reset.
    firstIds = new ArrayList<>();
    secondIds = new ArrayList<>();
    NavigatorStub frag = (NavigatorStub) (fragment = NavigatorStub.attach(this));
    return frag;
  }

  @Override
  public void setReadOnly(boolean disabled) {
    // The argument is stored as enabled, so true selects PARTIAL unless full screen is on.
    enabled = disabled;
    applyFlags();
  }

  @Override
  public void setStrokeWidth(int width) {
    session.setSelectionWidth(width);
  }

  @Override
  public void setCornerRadius(int radius) {
    session.setSelectedColor(radius);
  }

  @Override
  public void setFullScreen(boolean fullscreen) {
    visible = fullscreen;
    applyFlags();
  }

  @Override
  public void setMessage(String title) {
    if (title == null) {
      throw new IllegalArgumentException();
    }
    session.setDefaultText(title);
  }

  @Override
  public void setInnerColor(int color) {
    session.setColorPair(color, session.getSecondaryColor());
  }

  @Override
  public void setShadowSize(int size) {
    if (size <= 0) {
      throw new IllegalArgumentException(messages.getInstanceMessage());
    }
    session.setRowCount(size);
  }

  @Override
  public void setScale(double scale) {
    if (!(scale > 0.0)) {
      throw new IllegalArgumentException();
    }
    session.setInnerRatio(scale);
  }

  @Override
  public void setSubtitle(String subtitle) {
    if (subtitle == null) {
      throw new IllegalArgumentException();
    }
    session.setPlaceholder(subtitle);
  }

  /** Decodes a method name from the static byte table. */
  private static String decodeName(short lengthSeed, short valueSeed, byte indexSeed) {
    // The first byte is 103 + 4 * valueSeed; each later byte subtracts table[index] + 9 from the
    // previous one, and index starts one past indexSeed + 4.
    int index = indexSeed + 4;
    // lengthSeed 0 gives 10 bytes and lengthSeed 1 gives 8.
    int length = 10 - lengthSeed * 2;
    int value = valueSeed * 4 + 103;
    byte[] table = byteTable;
    byte[] output = new byte[length];
    int last = length - 1;
    int position;
    if (table == null) {
      value = value + -index - 9;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      output[position] = (byte) value;
      index++;
      int next = position + 1;
      if (position == last) {
        // The high-byte constructor with 0 maps each byte to the char (b & 0xff).
        return new String(output, 0);
      }
      value = value + -table[index] - 9;
      position = next;
    }
  }

  private static void initTables() {
    byteTable = new byte[]{};
    seed = 44;
  }

  public static void initKeys() {
    xorKey = -1586997418310005866L;
    charTable = new char[]{};
  }

  @Override
  public void setStatusBarColor(int color) {
  }

  @Override
  public void setPosition(int x, int y) {
  }

  @Override
  public void dismiss() {
  }

  @Override
  public void clearAll() {
  }

  /** Rethrows a checked throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at the call site and the cast is erased, so the original
    // throwable is thrown; the return type only lets callers write throw.
    throw (T) thrown;
  }
}
