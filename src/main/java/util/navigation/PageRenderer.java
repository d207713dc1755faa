/*
 * Implements a configurable PIN keypad. Setters check their arguments against fixed ranges and
 * forward them to a LayoutConfig held in engine. The constructor clears and refetches that config,
 * then applies a full default look. open stores the listener, resets the two key-code queues and
 * returns the screen wrapper. handleKey appends to or trims the first or second queue by entry
 * index. On submit it turns each queue into a PinEntry checked against the configured length
 * bounds and hands both to the listener. The queues are created only by open, so key handling
 * needs open to have run first.
 */
package util.navigation;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.ColorInt;
import brarovik.codec2.Codec;
import brarovik.descriptor.Keep;
import brarovik.events.ErrorLogger;
import brarovik.integrity.IntegrityViolation;
import brarovik.layout.BackgroundScale;
import brarovik.layout.KeyOrder;
import brarovik.layout.LayoutConfig;
import brarovik.messages.FormatException;
import brarovik.pin.PinEventListener;
import brarovik.pin.PinException;
import brarovik.pin.PinPad;
import brarovik.pin.PinPadDefaults;
import brarovik.pin.PinScreen;
import brarovik.runtime.ConfigurationException;
import brarovik.runtime.FormattedException;
import brarovik.signing.Capability;
import brarovik.text.TextAlignment;
import brarovik.validation.CharacterRules;
import util.control.Navigator;
import util.core.security.cipher.RandomGenerator;
import util.crypto.token.SessionManager;
import util.crypto.token.TokenService;
import util.crypto.token.integrity.CallerVerifier;
import util.input.PinEntry;

public class PageRenderer implements PinPad, Cloneable, ErrorLogger {
    /**
     * Byte table read by decodeLabel. It is assigned by initDecodeState inside the static
     * initializer, before any instance exists.
     */
    private static byte[] decodeBytes = null;
    /**
     * Mixed into every decoded char together with that char's position, so equal table entries at
     * different positions decode differently.
     */
    private static long charTableKey;
    /**
     * Source for decodeString; each message is a run of entries addressed by offset and length.
     */
    private static char[] charTable;
    /**
     * Key codes of the first entry in press order, fed by handleKey when entryIndex is 0. open
     * creates it, and clearInputs replaces it once it holds codes.
     */
    private List<Integer> firstQueue;
    /**
     * Key codes for every entryIndex other than 0. They are read at submit only when the engine
     * requires confirmation.
     */
    private List<Integer> secondQueue;
    /**
     * Listener given to open. The notify methods check it for null, so events before open are
     * dropped.
     */
    private PinEventListener callback;
    /**
     * Initialised from the same table entry that applyDefaults later passes to setLabel, and
     * written only through setLabel.
     */
    private String label = decodeString(5, '\ucd35', 0).intern();
    /**
     * Receives every setting. It is assigned in the constructor from LayoutConfig.getInstance.
     */
    private LayoutConfig engine;
    private Navigator bridge;
    /**
     * Screen built around bridge. open returns this same object on every call.
     */
    private PinScreen session;

    static {
        try {
            // Runs before the table is filled and before any instance field initialiser, since the
            // initialiser of label already calls decodeString.
            initDecodeState();
            charTableKey = 5561260377903025385L;
            // The table length 1254 equals the largest offset plus length used in this class, 1182
            // + 72 from checkRatio, so every decodeString call stays inside it.
            char[] chars = new char[1254];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1254);
            charTable = chars;
        } catch (Throwable t) {
            // rethrow passes the original throwable on unchanged, so class initialisation fails
            // with that error.
            throw rethrow(t);
        }
    }

    public PageRenderer() {
        // Construction is refused unless the PIN_PAD capability is enabled in the session store.
        // No config is touched in that case.
        if (!SessionManager.getStore2().isEnabled(Capability.PIN_PAD)) {
            throw new FormattedException(decodeString(60, '\u8688', 5).intern());
        }
        LayoutConfig current = engine;
        if (current != null) {
            current.clearItems();
        }
        // The shared instance is cleared before getInstance is called. Every setting applyDefaults
        // writes then lands in the instance fetched afterwards.
        LayoutConfig.clearInstance();
        engine = LayoutConfig.getInstance();
        bridge = Navigator.newInstance(this);
        session = new NavigatorHandler(bridge);
        // Must follow the engine assignment, because each setter it calls writes straight into
        // engine.
        applyDefaults();
    }

    /**
     * Accepts 1 through 100 inclusive. Int sizes are widened to float, so 0 and 101 throw while 24
     * passes. Nothing is stored here.
     */
    private void checkSizeRange(float value) {
        if (value >= 1.0F && value <= 100.0F) {
            return;
        }
        throw new IllegalArgumentException(decodeString(58, '\u20c4', 1124).intern());
    }

    /**
     * Calls the public setters in sequence, so every default goes through the same validation as
     * caller-supplied values. The ranges below must keep accepting these values or construction
     * will throw.
     */
    private void applyDefaults() {
        setLabel(decodeString(5, '\ucd35', 0).intern());
        // Four columns and three rows, inside the 1–8 and 2–8 limits of setGridSize.
        setGridSize(4, 3);
        setTitleColor(-1);
        setTitleAlignment(PinPadDefaults.TITLE_ALIGNMENT);
        setBackgroundColor(-1);
        // 0.5 is the top of the accepted 0.25–0.5 range and becomes a height scale of 1 / 0.5 =
        // 2.0.
        setHeightRatio(0.5F);
        setTitleVisible(true);
        setKeyCharacters(decodeString(10, '\u1e17', 65).intern());
        // Key text size is set before hint size, because setKeyHintTextSize rejects a hint larger
        // than the current key text size. Here the 14 below is checked against this 24.
        setKeyTextSize(24);
        setKeyTextColor(KeyState.NORMAL, -14994324);
        setKeyTextColor(KeyState.PRESSED, -14994324);
        setKeyTextColor(KeyState.DISABLED, -14994324);
        setKeyHintTextSize(14);
        setKeyHintTextColor(KeyState.NORMAL, -14994324);
        setKeyHintTextColor(KeyState.PRESSED, -14994324);
        setKeyHintTextColor(KeyState.DISABLED, -14994324);
        setKeyBorderWidth(2);
        setKeySpacing(1);
        setKeyDividerColor(-1);
        setDividerColor(-1);
        setDividerGradient(-1, -1);
        setKeyBackgroundColor(KeyState.NORMAL, -1);
        setKeyBackgroundColor(KeyState.PRESSED, -1894042516);
        setKeyBackgroundColor(KeyState.DISABLED, -1);
        // No PRESSED alpha is passed, since the PRESSED branch of setKeyBackgroundAlpha stores
        // nothing.
        setKeyBackgroundAlpha(KeyState.NORMAL, 1.0F);
        setKeyBackgroundAlpha(KeyState.DISABLED, 1.0F);
        setKeyTextAlpha(1.0F);
        setKeyFeedbackEnabled(false);
        setKeyboardBackgroundColor(-14994324);
        setSubtitleTextSize(20);
        setSubtitleAlignment(PinPadDefaults.SUBTITLE_ALIGNMENT);
        setTitle(decodeString(9, '\ua37d', 75).intern());
        setSubtitle(decodeString(11, '\0', 84).intern());
        // Maximum 8, minimum 4. With these defaults a submitted entry of 3 or 9 codes is rejected
        // by decryptPersistedValue, while 4 to 8 codes pass.
        setPinLength(8, 4);
        setIndicatorColor(IndicatorState.EMPTY, Integer.MIN_VALUE);
        setIndicatorColor(IndicatorState.FILLED, -2139062144);
        setIndicatorBorderColor(IndicatorState.EMPTY, -208823626);
        setIndicatorBorderColor(IndicatorState.FILLED, -1882731045);
        setKeyArrangement(PinPadDefaults.KEY_ARRANGEMENT);
        setLeftButtonText(decodeString(2, '\0', 95).intern());
        setLeftButtonTextSize(24);
        setLeftButtonTextColor(KeyState.NORMAL, -10964904);
        setLeftButtonTextColor(KeyState.PRESSED, -12015288);
        setLeftButtonTextColor(KeyState.DISABLED, -1880561432);
        setLeftButtonBackgroundAlpha(KeyState.NORMAL, 1.0F);
        setLeftButtonBackgroundAlpha(KeyState.PRESSED, 1.0F);
        setLeftButtonBackgroundAlpha(KeyState.DISABLED, 1.0F);
        setLeftButtonBackgroundGradient(KeyState.NORMAL, -1, -1);
        setLeftButtonBackgroundGradient(KeyState.PRESSED, -1894042516, -1894042516);
        setLeftButtonBackgroundGradient(KeyState.DISABLED, -1, -1);
        setRightButtonText(decodeString(6, '\u614f', 97).intern());
        setRightButtonTextSize(24);
        setRightButtonTextColor(KeyState.NORMAL, -2160590);
        setRightButtonTextColor(KeyState.PRESSED, -2160590);
        setRightButtonTextColor(KeyState.DISABLED, -1882403636);
        setRightButtonBackgroundAlpha(KeyState.NORMAL, 1.0F);
        setRightButtonBackgroundAlpha(KeyState.PRESSED, 1.0F);
        setRightButtonBackgroundAlpha(KeyState.DISABLED, 1.0F);
        setRightButtonBold(false);
        setRightButtonVisible(true);
        setRightButtonBackgroundGradient(KeyState.NORMAL, -1, -1);
        setRightButtonBackgroundGradient(KeyState.PRESSED, -1894042516, -1894042516);
        setRightButtonBackgroundGradient(KeyState.DISABLED, -1, -1);
        // 0.6 lies inside the 0.4–0.8 range enforced by checkRatio, as does the height ratio on
        // the next line.
        setKeyWidthRatio(0.6F);
        setKeyHeightRatio(0.6F);
        setBackgroundMode(PinPadDefaults.BACKGROUND_MODE);
        setErrorFlash(-487662, 1000L);
    }

    /**
     * A validator despite its name. It accepts 0.0 through 1.0 inclusive and throws otherwise,
     * storing nothing.
     */
    private void setAlphaRange(float value) {
        if (value >= 0.0F && value <= 1.0F) {
            return;
        }
        throw new IllegalArgumentException(decodeString(60, '\0', 1064).intern());
    }

    /**
     * Shared null guard for texts, images and typefaces. All of them fail with the same
     * IllegalArgumentException message.
     */
    private void checkNotNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException(decodeString(25, '\0', 1039).intern());
        }
    }

    @Keep
    private PinEntry decryptPersistedValue(byte[] data) {
        // The key alphabet is read first and becomes the code table stored with the entry, in
        // alphabet order.
        List<Character> characters = engine.getFirstCharacters();
        // Allocated before the null check, so a null data argument still costs a read of the
        // alphabet.
        short[] codes = new short[characters.size()];
        if (data == null) {
            throw new PinException(decodeString(11, '\uf527', 906).intern());
        }
        // An empty alphabet is rejected even when data is valid, since the entry would have no
        // code table.
        if (characters.size() <= 0) {
            throw new PinException(decodeString(33, '\u3f72', 917).intern());
        }
        for (int i = 0; i < characters.size(); i++) {
            // Each character's 16-bit value is kept as a short. A character above 0x7FFF therefore
            // appears as a negative short.
            codes[i] = (short) characters.get(i).charValue();
        }
        // Both bounds are inclusive. With minimum 4 and maximum 8, a 4-byte array passes and a
        // 9-byte array throws.
        if (data.length >= engine.getMinPinLength() && data.length <= engine.getMaxPinLength()) {
            return new PinEntry(data, codes);
        }
        throw new PinException(decodeString(19, '\u3ddd', 950).intern());
    }

    private List<Character> asCharacterList(final String text) {
        // A read-only view over text, with no copy made. get relies on charAt for its bounds
        // check, and add or set throw because AbstractList does not support them.
        return new AbstractList<Character>() {
            @Override
            public Character get(int index) {
                return text.charAt(index);
            }

            @Override
            public int size() {
                return text.length();
            }
        };
    }

    /**
     * Accepts 0.4 through 0.8 inclusive for both key width and height ratios. 0.39 throws.
     */
    private void checkRatio(float value) {
        if (value >= 0.4F && value <= 0.8F) {
            return;
        }
        throw new IllegalArgumentException(decodeString(72, '\ubed9', 1182).intern());
    }

    // Decodes an entry of the encoded string table.
    private static String decodeString(int length, char key, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Output char i is table entry offset+i XORed with i*charTableKey and with key. The
            // long result is truncated to its low 16 bits by the cast. Offset plus length must not
            // exceed 1254.
            chars[i] = (char) (int) (charTable[offset + i] ^ i * charTableKey ^ key);
        }
        return new String(chars);
    }

    @Override
    public void setLeftButtonBackgroundAlpha(KeyState state, float alpha) {
        // The alpha is validated before the state is examined, so an out-of-range value throws
        // even for PRESSED.
        setAlphaRange(alpha);
        switch (state) {
            case NORMAL:
                // NORMAL rewrites the current left button colour together with the new alpha,
                // leaving the colour itself unchanged.
                engine.setLeftButtonBackground(engine.getLeftButtonBackgroundColor(), alpha);
                break;
            case PRESSED:
                break;
            case DISABLED:
                engine.setDisabledLeftButtonBackgroundAlpha(alpha);
                break;
            default:
                break;
        }
    }

    @Override
    @Keep
    public void handleKey(int keyCode, int entryIndex, int modifiers) {
        try {
            // A locked session rejects every key, including submit and delete, before either queue
            // is touched.
            if (SessionManager.getLockState().isLocked()) {
                throw new FormatException(decodeString(17, '\0', 889).intern(), new Object[0]);
            }
            // -10 submits the entry, -20 removes the last input, any other code is appended
            if (keyCode == -10) {
                // This conversion sits outside the inner try. A PinException for a bad first entry
                // therefore propagates without clearing the queues or being rewrapped.
                PinEntry first = decryptPersistedValue(Codec.toByteArray(firstQueue));
                try {
                    if (engine.isConfirmationRequired()) {
                        PinEntry second = decryptPersistedValue(Codec.toByteArray(secondQueue));
                        // The queues are cleared before the callback runs, so the entered codes
                        // are gone even if the listener throws.
                        clearInputs();
                        callback.onPinEntered(first, second);
                    } else {
                        clearInputs();
                        callback.onPinEntered(first, null);
                    }
                } catch (Exception e) {
                    // Reached when the second conversion or the listener fails. Queues are cleared
                    // again so no partial input survives.
                    clearInputs();
                    Throwable cause;
                    try {
                        // Calls a no-argument method of Exception whose name decodeLabel builds,
                        // and uses its result as the cause of the new PinException.
                        cause = (Throwable) Exception.class
                                .getMethod(decodeLabel(0, (short) 1, (byte) 0), (Class<?>[]) null)
                                .invoke(e, (Object[]) null);
                    } catch (Throwable t) {
                        // If the reflective call itself fails, the wrapped target exception is
                        // thrown in place of the reflection wrapper when one exists.
                        Throwable inner = t.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw t;
                    }
                    String message;
                    try {
                        // A second no-argument method of Exception, named by a different
                        // decodeLabel call, supplies the message for the PinException.
                        message = (String) Exception.class
                                .getMethod(decodeLabel(0, (short) 0, (byte) 1), (Class<?>[]) null)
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
            } else if (keyCode != -20) {
                if (entryIndex == 0) {
                    // Any entryIndex other than 0 goes to the second queue, so indices 1 and 5
                    // behave the same.
                    firstQueue.add(Integer.valueOf(keyCode));
                } else {
                    secondQueue.add(Integer.valueOf(keyCode));
                }
            } else if (entryIndex == 0) {
                if (firstQueue.size() > 0) {
                    // The int argument selects List.remove(int index), not remove(Object). Queue
                    // [1,2,3] becomes [1,2]. On an empty queue nothing happens.
                    firstQueue.remove(firstQueue.size() - 1);
                }
            } else if (secondQueue.size() > 0) {
                secondQueue.remove(secondQueue.size() - 1);
            }
        } catch (Throwable t) {
            // Lets the PinException and any checked throwable leave unchanged, even though the
            // method declares none.
            throw rethrow(t);
        }
    }

    @Override
    public void setKeyboardBackgroundColor(int color) {
        engine.setKeyboardBackgroundColor(color);
    }

    @Override
    public void setKeyHintTextColor(KeyState state, int color) {
        // Only NORMAL and PRESSED are stored. DISABLED reaches the default branch and changes
        // nothing.
        switch (state) {
            case NORMAL:
                engine.setKeyHintTextColor(color);
                break;
            case PRESSED:
                engine.setPressedKeyHintTextColor(color);
                break;
            default:
                break;
        }
    }

    @Override
    public void setKeyBackgroundImage(Bitmap bitmap) {
        checkNotNull(bitmap);
        // The image is stored together with the key background alpha already held in the engine.
        engine.setKeyBackgroundImage(bitmap, engine.getKeyBackgroundAlpha());
    }

    @Override
    public void setKeyTextSize(int size) {
        // Two checks run in order: the 1–100 range, then not smaller than the current hint size.
        // With a hint size of 14, 12 throws and 14 passes.
        checkSizeRange(size);
        if (size < engine.getKeyHintTextSize()) {
            throw new IllegalArgumentException(decodeString(73, '\0', 532).intern());
        }
        engine.setKeyTextSize(size);
    }

    @Override
    public void setKeyBorderWidth(int width) {
        // Widths 0 through 4 inclusive are stored. 5 or a negative width throws without writing.
        if (width >= 0 && width <= 4) {
            engine.setKeyBorderWidth(width);
            return;
        }
        throw new IllegalArgumentException(decodeString(42, '\ube1a', 381).intern());
    }

    @Override
    public void setKeyTextColor(KeyState state, int color) {
        switch (state) {
            case NORMAL:
                engine.setKeyTextColor(color);
                break;
            case PRESSED:
                engine.setPressedKeyTextColor(color);
                break;
            default:
                break;
        }
    }

    @Override
    public void setKeyTextAlpha(float alpha) {
        setAlphaRange(alpha);
        engine.setKeyTextAlpha(alpha);
    }

    @Override
    public void setSubtitleAlignment(SubtitleAlignment alignment) {
        switch (alignment) {
            case LEFT:
                engine.setSubtitleAlignment(TextAlignment.LEFT);
                break;
            case CENTER:
                engine.setSubtitleAlignment(TextAlignment.CENTER);
                break;
            case RIGHT:
                engine.setSubtitleAlignment(TextAlignment.RIGHT);
                break;
            default:
                break;
        }
    }

    @Override
    public void setRightButtonBackgroundAlpha(KeyState state, float alpha) {
        setAlphaRange(alpha);
        switch (state) {
            case NORMAL:
                // NORMAL keeps the current right button colour and replaces only its alpha.
                // PRESSED is validated but stores nothing.
                engine.setRightButtonBackground(engine.getRightButtonBackgroundColor(), alpha);
                break;
            case PRESSED:
                break;
            case DISABLED:
                engine.setDisabledRightButtonBackgroundAlpha(alpha);
                break;
            default:
                break;
        }
    }

    @Override
    public void setLeftButtonBackgroundColor(@ColorInt int color) {
        // Replaces the colour while keeping the alpha already stored for the left button.
        engine.setLeftButtonBackground(color, engine.getLeftButtonBackgroundAlpha());
    }

    @Override
    public void setKeyHeightRatio(float ratio) {
        checkRatio(ratio);
        engine.setKeyHeightRatio(ratio);
    }

    @Override
    public void setDividerColor(int color) {
        engine.setDividerColor(color);
    }

    @Override
    public void setKeyAnimationEnabled(boolean enabled) {
        engine.setKeyAnimationEnabled(enabled);
    }

    @Override
    public void setKeyArrangement(KeyArrangement arrangement) {
        switch (arrangement) {
            case STANDARD:
                engine.setKeyArrangement(KeyOrder.STANDARD);
                break;
            case REVERSED:
                engine.setKeyArrangement(KeyOrder.REVERSED);
                break;
            case SHUFFLED:
                engine.setKeyArrangement(KeyOrder.SHUFFLED);
                break;
            case SHUFFLED_ONCE:
                engine.setKeyArrangement(KeyOrder.SHUFFLED_ONCE);
                break;
            case PHONE:
                engine.setKeyArrangement(KeyOrder.PHONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setSubtitleTextSize(int size) {
        checkSizeRange(size);
        engine.setSubtitleTextSize(size);
    }

    @Override
    public void setTitleAlignment(TitleAlignment alignment) {
        switch (alignment) {
            case LEFT:
                engine.setTitleAlignment(TextAlignment.LEFT);
                break;
            case CENTER:
                engine.setTitleAlignment(TextAlignment.CENTER);
                break;
            case RIGHT:
                engine.setTitleAlignment(TextAlignment.RIGHT);
                break;
            default:
                break;
        }
    }

    @Override
    public void setBackgroundMode(BackgroundMode mode) {
        switch (mode) {
            case FILL:
                engine.setBackgroundMode(BackgroundScale.FILL);
                break;
            case FIT:
                engine.setBackgroundMode(BackgroundScale.FIT);
                break;
            default:
                break;
        }
    }

    @Override
    public void setRightButtonTextSize(int size) {
        checkSizeRange(size);
        engine.setRightButtonTextSize(size);
    }

    @Override
    public void setPinLength(int maxLength, int minLength) {
        // maxLength comes first in the parameter list. It must lie in 1–16, while minLength may be
        // 0–16 and may not exceed maxLength.
        if (maxLength < 1 || maxLength > 16) {
            throw new IllegalArgumentException(decodeString(48, '\u0a9b', 729).intern());
        }
        if (minLength >= 0 && minLength <= 16) {
            if (minLength > maxLength) {
                throw new IllegalArgumentException(decodeString(64, '\0', 825).intern());
            }
            // Order the updates so the minimum never exceeds the maximum in between
            if (maxLength >= engine.getMinPinLength()) {
                engine.setMaxPinLength(maxLength);
                engine.setMinPinLength(minLength);
            } else {
                engine.setMinPinLength(minLength);
                engine.setMaxPinLength(maxLength);
            }
            return;
        }
        // Reached only when minLength is outside 0–16. The maximum has already passed its check.
        throw new IllegalArgumentException(decodeString(48, '\u5b43', 777).intern());
    }

    @Override
    public void setIndicatorBorderColor(IndicatorState state, int color) {
        switch (state) {
            case EMPTY:
                engine.setEmptyIndicatorBorderColor(color);
                break;
            case FILLED:
                engine.setFilledIndicatorBorderColor(color);
                break;
            default:
                break;
        }
    }

    @Override
    public void setBackgroundImage(Bitmap bitmap) {
        checkNotNull(bitmap);
        engine.setBackgroundImage(bitmap);
    }

    @Override
    public void setKeyWidthRatio(float ratio) {
        checkRatio(ratio);
        engine.setKeyWidthRatio(ratio);
    }

    @Override
    public void setDividerGradient(int startColor, int endColor) {
        engine.setDividerGradient(startColor, endColor);
    }

    @Override
    public void notifyStatus(int status) {
        // The field is copied to a local before the null test, and the same pattern is used by the
        // other notify methods.
        PinEventListener listener = callback;
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    @Override
    public void setKeyTypeface(Typeface typeface) {
        checkNotNull(typeface);
        engine.setKeyTypeface(typeface);
    }

    @Override
    public void setKeySpacing(int spacing) {
        // Spacing 1 through 8 is stored. Zero is rejected here, unlike border width, which accepts
        // 0.
        if (spacing < 1 || spacing > 8) {
            throw new IllegalArgumentException(decodeString(47, '\0', 268).intern());
        }
        engine.setKeySpacing(spacing);
    }

    @Override
    public void resetInput() {
        engine.resetInput(true);
    }

    @Override
    public void setSubtitle(String text) {
        checkNotNull(text);
        engine.setSubtitle(text);
    }

    @Override
    public void setKeyBackgroundTint(@ColorInt int color) {
        // The tint is stored with the key background alpha already held in the engine.
        engine.setKeyBackgroundTint(color, engine.getKeyBackgroundAlpha());
    }

    @Override
    public void setRightButtonTextColor(KeyState state, int color) {
        switch (state) {
            case NORMAL:
                engine.setRightButtonTextColor(color);
                break;
            case PRESSED:
                engine.setPressedRightButtonTextColor(color);
                break;
            case DISABLED:
                engine.setDisabledRightButtonTextColor(color);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitle(String text) {
        checkNotNull(text);
        engine.setTitle(text);
    }

    @Override
    public void clearInputs() {
        List<Integer> first = firstQueue;
        // Lists are cleared and replaced only when they hold codes. Before open both are null and
        // stay null; empty lists are left as they are.
        if (first != null && !first.isEmpty()) {
            // The old list is emptied before the new one is installed, so any other holder of it
            // also sees no codes.
            firstQueue.clear();
            firstQueue = new ArrayList<>();
        }
        List<Integer> second = secondQueue;
        if (second != null && !second.isEmpty()) {
            secondQueue.clear();
            secondQueue = new ArrayList<>();
        }
    }

    @Override
    public void setKeyCharacters(String characters) {
        // Four checks run in order: null, empty, Codec charset, then CharacterRules. Each has its
        // own message, and only a string passing all four reaches the engine.
        if (characters == null) {
            throw new IllegalArgumentException(decodeString(20, '\0', 126).intern());
        }
        if (characters.isEmpty()) {
            throw new IllegalArgumentException(decodeString(21, '\0', 146).intern());
        }
        if (!Codec.isValidCharset(characters)) {
            throw new IllegalArgumentException(decodeString(53, '\0', 167).intern());
        }
        if (!CharacterRules.isAllowed(characters)) {
            throw new IllegalArgumentException(decodeString(48, '\ud985', 220).intern());
        }
        // Passed as a view over the string rather than a copied list.
        engine.setKeyCharacters(asCharacterList(characters));
    }

    @Override
    public void setLabel(String text) {
        label = text;
    }

    @Override
    public void notifyMessage(String message) {
        PinEventListener listener = callback;
        // Null messages are dropped as well as messages arriving before a listener is set.
        if (listener != null && message != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void setTitleTypeface(Typeface typeface) {
        checkNotNull(typeface);
        engine.setTitleTypeface(typeface);
    }

    @Override
    public void setTitleColor(int color) {
        engine.setTitleColor(color);
    }

    @Override
    public void setLeftButtonTextColor(KeyState state, int color) {
        switch (state) {
            case NORMAL:
                engine.setLeftButtonTextColor(color);
                break;
            case PRESSED:
                engine.setPressedLeftButtonTextColor(color);
                break;
            case DISABLED:
                engine.setDisabledLeftButtonTextColor(color);
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyProgress(int current, int total) {
        PinEventListener listener = callback;
        if (listener != null) {
            listener.onProgress(current, total);
        }
    }

    @Override
    public void setRightButtonBackgroundGradient(KeyState state, int startColor, int endColor) {
        switch (state) {
            case NORMAL:
                engine.setRightButtonBackgroundGradient(startColor, endColor);
                break;
            case PRESSED:
                engine.setPressedRightButtonBackgroundGradient(startColor, endColor);
                break;
            case DISABLED:
                engine.setDisabledRightButtonBackgroundGradient(startColor, endColor);
                break;
            default:
                break;
        }
    }

    @Override
    public void setKeyHintTextSize(int size) {
        checkSizeRange(size);
        // Mirrors setKeyTextSize: with key text size 24, a hint size of 30 throws while 24 passes.
        // This check throws ConfigurationException, not IllegalArgumentException.
        if (size > engine.getKeyTextSize()) {
            throw new ConfigurationException(decodeString(70, '\0', 969).intern());
        }
        engine.setKeyHintTextSize(size);
    }

    @Override
    public void setLeftButtonTextSize(int size) {
        checkSizeRange(size);
        engine.setLeftButtonTextSize(size);
    }

    @Override
    public void setKeyTextScale(float scale) {
        // Any positive scale is accepted, and no upper bound is checked.
        if (scale <= 0.0F) {
            throw new IllegalArgumentException(decodeString(28, '\0', 423).intern());
        }
        engine.setKeyTextScale(scale);
    }

    @Override
    public void setIndicatorColor(IndicatorState state, int color) {
        switch (state) {
            case EMPTY:
                engine.setEmptyIndicatorColor(color);
                break;
            case FILLED:
                engine.setFilledIndicatorColor(color);
                break;
            default:
                break;
        }
    }

    @Override
    public void setRightButtonVisible(boolean visible) {
        engine.setRightButtonVisible(visible);
    }

    @Override
    public void setBackgroundColor(int color) {
        engine.setBackgroundColor(color);
    }

    @Override
    public PinScreen open(boolean shuffleKeys, boolean showPlainText, boolean secureInput, PinEventListener listener) {
        if (TokenService.isIntegrityCheckEnabled()) {
            // Verifies the caller chain before the keypad is handed out
            List callers = new ArrayList<>();
            // The caller list holds only this class and is passed to CallerVerifier.verify
            // together with an empty 128-byte buffer.
            callers.add(PageRenderer.class);
            byte[] values = new byte[128];
            byte[] indices = CallerVerifier.verify(true, values, callers);
            boolean verified = false;
            // Three distinct, non-negative indices, not all zero, are required. Non-negative byte
            // indices are at most 127, so they always fall inside the 128-byte buffer.
            if (indices != null && indices.length == 3
                    && !(indices[0] == 0 && indices[1] == 0 && indices[2] == 0)
                    && indices[0] >= 0 && indices[1] >= 0 && indices[2] >= 0
                    && indices[0] != indices[1] && indices[1] != indices[2]
                    && indices[0] != indices[2]) {
                byte first = values[indices[0]];
                byte second = values[indices[1]];
                byte third = values[indices[2]];
                // The three values must each lie in 0–100 with third < first < second. Values 30,
                // 50, 10 pass, while 50, 30, 10 fail.
                if (first < second && first >= 0 && first <= 100
                        && second >= 0 && second <= 100
                        && third >= 0 && third <= 100 && third < first) {
                    if (TokenService.isReportingEnabled()) {
                        CallerVerifier.confirm();
                    }
                    verified = true;
                }
            }
            if (!verified) {
                // A failed check is reported, but execution continues and the keypad is still
                // opened.
                CallerVerifier.report(new IntegrityViolation());
            }
        }
        if (listener == null) {
            // The listener is checked only after the integrity step, so a null listener still
            // triggers verification first.
            throw new NullPointerException(decodeString(23, '\u00dc', 103).intern());
        }
        callback = listener;
        engine.setSecureInput(secureInput);
        engine.setShuffleKeys(shuffleKeys);
        RandomGenerator randomSource = new RandomGenerator();
        // The remainder of a long by 10000 lies in -9999..9999, and abs maps it to 0..9999. For
        // example, -123456 gives -3456, which becomes 3456.
        engine.setShuffleSeed(Math.abs(randomSource.nextLong() % 10000L));
        engine.setPlainTextVisible(showPlainText);
        // Each open starts with fresh, empty queues, discarding codes from any earlier session.
        firstQueue = new ArrayList<>();
        secondQueue = new ArrayList<>();
        return session;
    }

    @Override
    public void setRightButtonBackgroundColor(@ColorInt int color) {
        engine.setRightButtonBackground(color, engine.getRightButtonBackgroundAlpha());
    }

    @Override
    public void setRightButtonText(String text) {
        checkNotNull(text);
        // Up to 14 characters are accepted. A 15-character text throws before the engine is
        // touched.
        if (text.length() > 14) {
            throw new IllegalArgumentException(decodeString(42, '\u9721', 339).intern());
        }
        engine.setRightButtonText(text);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        engine.setTitleVisible(visible);
    }

    @Override
    public void setKeyFeedbackEnabled(boolean enabled) {
        engine.setKeyFeedbackEnabled(enabled);
    }

    @Override
    public void setRightButtonBold(boolean bold) {
        engine.setRightButtonBold(bold);
    }

    @Override
    public void setLeftButtonText(String text) {
        checkNotNull(text);
        if (text.length() > 14) {
            throw new IllegalArgumentException(decodeString(38, '\0', 605).intern());
        }
        engine.setLeftButtonText(text);
    }

    @Override
    public void refreshKeys() {
        engine.refreshKeys();
    }

    @Override
    public void setPinFieldColor(@ColorInt int color) {
        engine.setPinFieldColor(color);
    }

    @Override
    public void setLeftButtonBackgroundGradient(KeyState state, int startColor, int endColor) {
        switch (state) {
            case NORMAL:
                engine.setLeftButtonBackgroundGradient(startColor, endColor);
                break;
            case PRESSED:
                engine.setPressedLeftButtonBackgroundGradient(startColor, endColor);
                break;
            case DISABLED:
                engine.setDisabledLeftButtonBackgroundGradient(startColor, endColor);
                break;
            default:
                break;
        }
    }

    @Override
    public void setCornerRadius(float radius) {
        if (radius <= 0.0F) {
            // Only strictly positive radii are stored. 0 throws.
            throw new IllegalArgumentException(decodeString(29, '\0', 451).intern());
        }
        engine.setCornerRadius(radius);
    }

    @Override
    public void setKeyBackgroundGradient(KeyState state, int startColor, int endColor) {
        switch (state) {
            case NORMAL:
                engine.setKeyBackgroundGradient(startColor, endColor);
                break;
            case PRESSED:
                engine.setPressedKeyBackgroundGradient(startColor, endColor);
                break;
            case DISABLED:
                engine.setDisabledKeyBackgroundGradient(startColor, endColor);
                break;
            default:
                break;
        }
    }

    @Override
    public void setIndicatorSize(int size) {
        checkSizeRange(size);
        engine.setIndicatorSize(size);
    }

    @Override
    public void setErrorFlash(int color, long duration) {
        engine.setErrorFlash(color, duration);
    }

    @Override
    public void setGridSize(int columns, int rows) {
        // Columns are checked first, and rows are checked before any write. An invalid row count
        // therefore leaves the column count unchanged.
        if (columns < 1 || columns > 8) {
            throw new IllegalArgumentException(decodeString(45, '\u0bd5', 643).intern());
        }
        if (rows >= 2 && rows <= 8) {
            engine.setColumnCount(columns);
            engine.setRowCount(rows);
            return;
        }
        throw new IllegalArgumentException(decodeString(41, '\u411a', 688).intern());
    }

    @Override
    public void setButtonTypeface(Typeface typeface) {
        checkNotNull(typeface);
        engine.setButtonTypeface(typeface);
    }

    @Override
    public void setKeyBackgroundAlpha(KeyState state, float alpha) {
        setAlphaRange(alpha);
        switch (state) {
            case NORMAL:
                // NORMAL re-stores the current key background colour with the new alpha. PRESSED
                // is validated but stores nothing.
                engine.setKeyBackgroundColorAlpha(engine.getKeyBackgroundColor(), alpha);
                break;
            case PRESSED:
                break;
            case DISABLED:
                engine.setDisabledKeyBackgroundAlpha(alpha);
                break;
            default:
                break;
        }
    }

    @Override
    public void setHeaderImage(Bitmap bitmap) {
        checkNotNull(bitmap);
        engine.setHeaderImage(bitmap);
    }

    @Override
    @Deprecated
    public void setKeyDividerColor(int color) {
        // Writes the same engine value as setDividerColor, so whichever of the two runs last
        // decides the divider colour.
        engine.setDividerColor(color);
    }

    @Override
    public void setKeyContentDescriptions(List<String> descriptions) {
        List<Character> characters = engine.getFirstCharacters();
        // Descriptions are attached to the current key alphabet, which must be non-empty. The
        // descriptions list itself is not checked here.
        if (characters != null && !characters.isEmpty()) {
            engine.setKeyContentDescriptions(characters, descriptions);
            return;
        }
        throw new ConfigurationException(decodeString(24, '\u77fe', 315).intern());
    }

    @Override
    public void setHeightRatio(float ratio) {
        if (ratio >= 0.25F && ratio <= 0.5F) {
            // The ratio is stored as its reciprocal: 0.25 becomes 4.0 and 0.5 becomes 2.0.
            engine.setHeightScale(1.0F / ratio);
            return;
        }
        throw new IllegalArgumentException(decodeString(52, '\u8594', 480).intern());
    }

    @Override
    public void setKeyBackgroundColor(KeyState state, int color) {
        switch (state) {
            case NORMAL:
                // A solid colour is stored as a gradient whose start and end are equal. It
                // overwrites any gradient set earlier for that state.
                engine.setKeyBackgroundGradient(color, color);
                break;
            case PRESSED:
                engine.setPressedKeyBackgroundGradient(color, color);
                break;
            case DISABLED:
                engine.setDisabledKeyBackgroundGradient(color, color);
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyCancelled() {
        // Reads the field directly rather than copying it to a local as the other notify methods
        // do.
        if (callback != null) {
            callback.onCancelled();
        }
    }

    @Override
    public void notifyClosed() {
        PinEventListener listener = callback;
        if (listener != null) {
            listener.onClosed();
        }
    }

    // Decodes a reflective method name from the byte table.
    private static String decodeLabel(int base, short lengthFactor, byte offsetFactor) {
        // For arguments (0, 1, 0) this gives index 12, length 8 and start value 103. For (0, 0, 1)
        // it gives index 3, length 10 and start value 103.
        int index = 12 - offsetFactor * 9;
        byte[] table = decodeBytes;
        int length = 10 - lengthFactor * 2;
        int value = 103 - base * 3;
        byte[] result = new byte[length];
        int position;
        if (table == null) {
            // When the table is null, the start value instead becomes length - index - 9.
            value = length + -index - 9;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            index++;
            // The first byte is the start value. index is advanced before use, so the first table
            // entry read is the one after the computed index.
            result[position] = (byte) value;
            if (next == length) {
                // The String constructor with a high byte of 0 maps each byte to a char whose
                // upper 8 bits are zero.
                return new String(result, 0);
            }
            // Each next byte is the previous value minus the table entry minus 9, truncated to a
            // byte when written.
            value = value + -table[index] - 9;
            position = next;
        }
    }

    private static void initDecodeState() {
        // Runs first in the static initialiser, so decodeBytes is non-null whenever decodeLabel is
        // called.
        decodeBytes = new byte[]{};
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, leaves unchanged.
        // The RuntimeException return type lets callers write throw rethrow(t) so the compiler
        // sees the path ends.
        throw (T) thrown;
    }
}
