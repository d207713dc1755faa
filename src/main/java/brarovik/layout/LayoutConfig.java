/*
 * Holds one shared, mutable set of grid, color, typeface, bitmap, timing and choice-list settings,
 * reached through getInstance, which creates it lazily with every field reset by resetDefaults.
 * Setters check ranges and links between fields before storing: cellGap and cellSize must match
 * under the fixed fit modes, locked needs unlockable, maxCount may not exceed textSize, and
 * columnCount needs two columns while several items are enabled. validate rechecks the combined
 * grid, item and count limits after a run of setters. Several color setters carry dependent colors
 * along while those still match the old value.
 */
package brarovik.layout;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import brarovik.common.Alignment;
import brarovik.common.Defaults;
import brarovik.common.Messages;

public final class LayoutConfig {
    /**
     * Built lazily by getInstance and dropped by clearInstance; every caller of getInstance gets
     * this same object until it is cleared.
     */
    private static LayoutConfig instance;
    /**
     * Subtracted from every char in decodeString after the per-call offset is added, so a char's
     * net shift is the offset minus this value; being static and non-final, any change to it
     * affects every later decode.
     */
    private static int decodeShift = 36;
    // Step counters; every accessor advances them and their parity picks the branch taken.
    private static int guardA;
    /**
     * Starting from 0 and 1, the first getInstance sets guardA to (1 + 81) % 128 = 82 before the
     * constructor runs; see getInstance for the rest of that first trace.
     */
    private static int guardB = 1;

    private int outlineAltColor;
    private int pressedBackgroundColor;
    private String placeholder;
    private int pressedColor;
    private int backgroundColor;
    private int pressedBorderColor;
    private Alignment style;
    private int pressedAccentColor;
    /**
     * Limited to 1 through 100 by setMinLength; resetDefaults starts it at 20.
     */
    private int minLength;
    private int pressedAccentAltColor;
    private int columnCount;
    private boolean reversed;
    private int rowCount;
    /**
     * Must not exceed textSize; setMaxCount checks this when storing and validate checks it again,
     * since setTextSize does not.
     */
    private int maxCount;
    /**
     * Tied to cellSize under the FIXED and FIXED_DEFERRED modes, where the two must be equal;
     * validate also requires it not to exceed cellSize.
     */
    private int cellGap;
    private int gap;
    /**
     * Paired with cellGap: setCellSize, setCellGap and setMode each refuse a change that would
     * leave the two unequal in a fixed mode.
     */
    private int cellSize;
    private int highlightColor;
    private boolean focusable;
    private int lineSpacing;
    private boolean animated;
    private boolean readOnly;
    private boolean enabled;
    private String defaultText;
    private boolean visible;
    private int accentColor;
    private boolean checked;
    private int dividerColor;
    /**
     * Acts as the ceiling for maxCount in setMaxCount and validate; setTextSize itself only checks
     * 1 through 100.
     */
    private int textSize;
    private int innerPadding;
    private int columnWidth;
    private int paddingTop;
    /**
     * Not set by resetDefaults, so it is 0 until setRingWidth stores a positive value, and a reset
     * keeps its last value.
     */
    private float ringWidth;
    /**
     * Can only be true while unlockable is true; setLocked and setUnlockable each refuse the
     * change that would break this.
     */
    private boolean locked;
    /**
     * Like ringWidth, left out of resetDefaults: 0 at first, then the last positive value given to
     * setRadius.
     */
    private float radius;
    private double outerRatio;
    private float ratio;
    private double innerRatio;
    private boolean unlockable;
    private boolean strict;
    private String subtitle;
    private int titleColor;
    private int selectedPosition;
    private int selectedTextColor;
    private String label;
    private int selectedBorderColor;
    private String title;
    private Alignment defaultStyle;
    private int rotationIndex;
    private int endIndex;
    private Renderer renderer;
    /**
     * Stored by reference in setIcon and read back only through getIconCopy, which returns a new
     * bitmap each time.
     */
    private Bitmap icon;
    private int rowHeight;
    private int rendererColor;
    private int maxPerRow;
    private long rendererDuration;
    private long delay;
    private int cellSpacing;
    /**
     * Stored by reference by setItems and returned as is by getItems; resetDefaults makes it a new
     * empty list and clearItems makes it null, and both states make checkIndex and
     * getFirstCharacters throw IllegalStateException.
     */
    private List<Choice> items;
    private Typeface symbolTypeface;
    private int level;
    private Typeface bodyTypeface;
    /**
     * Stored by reference in setBitmap; getBitmapCopy is the only reader and hands out copies.
     */
    private Bitmap bitmap;
    private Typeface headerTypeface;
    private Typeface titleTypeface;
    private int primaryColor;
    private int textColor;
    private int secondaryColor;
    private int hintTextColor;
    /**
     * Set together with alpha by setBackground and read back as copies by getBackgroundCopy.
     */
    private Bitmap background;
    private int pageCount;
    private int normalColor;
    private float alpha;
    private int normalBorderColor;
    private float alphaStep;
    private int width;
    private float scale;
    private int height;
    private float scaleStep;
    private int paddingLeft;
    private float rotation;
    private int paddingRight;
    private float rotationStep;
    private int gradientColor;
    private float scaleFactor;
    private int activeCount;
    private float opacity;
    private int selectedIndex;
    private int baseColor;
    private int activeFillColor;
    private int selectionWidth;
    private int activeColor;
    private int fillColor;
    private int focusTextColor;
    private int strokeColor;
    private int focusColor;
    private int markerColor;
    private int shadowColor;
    private int markerBorderColor;
    private int shadowBorderColor;
    private int outlineColor;
    private int pressedTextColor;
    /**
     * Starts at -1 and resetDefaults puts it back to -1; setAnchorIndex stores any value without a
     * range check.
     */
    private int anchorIndex = -1;
    private int lastIndex = -1;
    private int index = -1;
    /**
     * Decides whether cellGap and cellSize are tied together (FIXED and FIXED_DEFERRED) and
     * whether setPending is allowed at all (DEFERRED and FIXED_DEFERRED).
     */
    private FitMode mode = Defaults.FIT_MODE;
    /**
     * Only setPending writes it after construction, and only while the mode is DEFERRED or
     * FIXED_DEFERRED.
     */
    private boolean pending = false;
    /**
     * Supplies the text of every exception this class throws; it is final and is assigned only
     * after resetDefaults has run in the constructor.
     */
    private final Messages messages;

    /**
     * Private, so getInstance is the only way to get an object. resetDefaults runs before messages
     * is assigned, so it must keep writing fields directly rather than through validating setters,
     * whose error paths read messages.
     */
    private LayoutConfig() {
        resetDefaults();
        messages = Messages.getInstance();
    }

    /**
     * Guards the by-index item lookups: a null or empty items list throws IllegalStateException
     * with the no-items text, and an index at or past the size throws IllegalArgumentException.
     * Negative indexes pass here and are left to the list's own get. With three choices stored,
     * index 2 passes and index 3 throws. As a trace, guardA 0 gives step 5, odd, so the else-if
     * path runs and guardB becomes 5.
     */
    private void checkIndex(int i) throws IllegalStateException, IllegalArgumentException {
        int step = guardA + 5;
        int next = step % 128;
        guardB = next;
        // Breaking out of this labelled block lands on the no-items throw at the end; the normal
        // path leaves through the return after the size test.
        check:
        {
            if (step % 2 == 0) {
                List<Choice> items = this.items;
                int trap = 15 / 0;
                if (items == null) {
                    break check;
                }
            } else if (this.items == null) {
                break check;
            }
            List<Choice> items = this.items;
            if (items != null) {
                next += 69;
                guardA = next % 128;
                // An empty list counts the same as a missing one, so an index of 0 into an empty
                // list reports no items rather than an index out of range.
                if (items.isEmpty()) {
                    break check;
                }
            }
            if (i >= this.items.size()) {
                throw new IllegalArgumentException(messages.indexOutOfRange());
            }
            return;
        }
        throw new IllegalStateException(messages.noItems());
    }

    /**
     * True only when more than one item is stored and the enabled flag is set. hasMultipleItems is
     * asked first, so a null or single-item list gives false without reading enabled. validate
     * uses the result to reserve a third cell, and setColumnCount uses it to demand at least two
     * columns.
     */
    private boolean isReady() {
        boolean multiple = hasMultipleItems();
        boolean ready = true;
        if (!multiple || !isEnabled()) {
            guardA = (guardB + 55) % 128;
            ready = false;
        }
        guardB = (guardA + 79) % 128;
        return ready;
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one with default values; an
     * object already handed out keeps its state but is no longer the one getInstance returns.
     */
    public static void clearInstance() {
        int step = guardB + 39;
        int next = step % 128;
        guardA = next;
        if (instance != null) {
            next += 105;
            guardB = next % 128;
            instance = null;
        }
    }

    // Returns an emptied scratch list of the same initial size in place of the given one.
    private List<? extends Object> normalizeList(List<? extends Object> list) {
        // A null or empty list comes back unchanged. Otherwise a new list is filled with one NUL
        // char per element of the input, emptied and trimmed, and that empty list is returned; the
        // argument is only read for its size and is not modified by this method.
        if (list != null && !list.isEmpty()) {
            ArrayList<Object> replacement = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                guardA = (guardB + 49) % 128;
                replacement.add(i, Character.valueOf('\0'));
            }
            replacement.clear();
            replacement.trimToSize();
            replacement.clear();
            guardA = (guardB + 43) % 128;
            replacement.trimToSize();
            guardB = (guardA + 33) % 128;
            list = replacement;
        }
        return list;
    }

    // Shifts each char, then optionally rotates and reverses the result.
    private static String decodeString(int offset, int length, String str, int rotateBy, boolean reverse) {
        // A null str leaves source null and the cast then yields a null array, so any positive
        // length needs a non-null str at least length chars long.
        Object source = str;
        if (str != null) {
            guardA = (guardB + 97) % 128;
            source = str.toCharArray();
            guardA = (guardB + 75) % 128;
        }
        char[] chars = (char[]) source;
        char[] decoded = new char[length];
        // Each output char is the input char plus offset minus decodeShift, computed as an int and
        // narrowed to char; with an offset of 40 the net change is +4, so an input 'a' comes out
        // as 'e'.
        for (int k = 0; k < length; k++) {
            decoded[k] = (char) (chars[k] + offset);
            decoded[k] -= decodeShift;
        }
        // A positive rotateBy rotates left by that many places: for length 5 and rotateBy 2, split
        // is 3, the first two chars move to the end and the other three move to the front, so
        // "abcde" becomes "cdeab". A rotateBy larger than length makes split negative and
        // arraycopy throw.
        if (rotateBy > 0) {
            guardA = (guardB + 37) % 128;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            int split = length - rotateBy;
            System.arraycopy(copy, 0, decoded, split, rotateBy);
            System.arraycopy(copy, rotateBy, decoded, 0, split);
        }
        // Reversal runs after rotation, so with both options set "abcde" is first rotated by 2 to
        // "cdeab" and then comes out as "baedc".
        if (reverse) {
            guardA = (guardB + 23) % 128;
            char[] reversedChars = new char[length];
            for (int k = 0; k < length; k++) {
                guardB = (guardA + 5) % 128;
                reversedChars[k] = decoded[length - k - 1];
            }
            decoded = reversedChars;
        }
        return new String(decoded);
    }

    /**
     * Checks a fraction for the opacity, alpha, scale, rotation and step setters: a value above
     * 1.0 throws IllegalArgumentException with the fraction-out-of-range text. When it returns at
     * all it returns true, so the callers' if blocks run whenever it returns and their stores are
     * skipped only by the exception.
     */
    private boolean isInUnitRange(float f) throws IllegalArgumentException {
        int step = guardB + 31;
        guardA = step % 128;
        if ((step % 2 != 0 ? !(f >= 2.0F) : !(f >= 0.0F)) || !(f <= 1.0F)) {
            throw new IllegalArgumentException(messages.fractionOutOfRange());
        }
        guardB = (guardA + 13) % 128;
        step = guardB + 1;
        guardA = step % 128;
        if (step % 2 == 0) {
            return true;
        }
        throw null;
    }

    /**
     * Synchronized so that two first calls at once still create only one object; a new instance,
     * with every field reset, is built only when none is held.
     */
    public static synchronized LayoutConfig getInstance() {
        // Continuing the first-call trace from the field start values: guardA becomes 82,
        // resetDefaults computes 82 + 15 = 97, odd, so it returns normally and leaves guardB at
        // 97, and guardA then becomes (97 + 59) % 128 = 28.
        guardA = (guardB + 81) % 128;
        if (instance == null) {
            instance = new LayoutConfig();
            guardA = (guardB + 59) % 128;
        }
        return instance;
    }

    /**
     * Read by isReady only after hasMultipleItems has reported more than one item; resetDefaults
     * sets it to true.
     */
    public boolean isEnabled() {
        int step = guardB + 117;
        guardA = step % 128;
        if (step % 2 == 0) {
            return enabled;
        }
        throw null;
    }

    public float getScaleStep() {
        guardA = (guardB + 37) % 128;
        float value = scaleStep;
        guardA = (guardB + 3) % 128;
        return value;
    }

    public int getLineSpacing() {
        int step = guardA + 121;
        guardB = step % 128;
        int value;
        if (step % 2 == 0) {
            value = lineSpacing;
            int trap = 79 / 0;
        } else {
            value = lineSpacing;
        }
        step = guardB + 57;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    public int getSelectedBorderColor() {
        guardA = (guardB + 49) % 128;
        int value = selectedBorderColor;
        guardB = (guardA + 31) % 128;
        return value;
    }

    public int getPressedColor() {
        guardA = (guardB + 3) % 128;
        int value = pressedColor;
        int step = guardB + 105;
        guardA = step % 128;
        if (step % 2 != 0) {
            int trap = 99 / 0;
            return value;
        }
        return value;
    }

    public void setDividerColor(int color) {
        int step = guardB + 77;
        guardA = step % 128;
        boolean odd = step % 2 != 0;
        dividerColor = color;
        if (odd) {
            int trap = 9 / 0;
        }
    }

    public float getRotationStep() {
        int step = guardB + 93;
        guardA = step % 128;
        if (step % 2 == 0) {
            float value = rotationStep;
            guardB = (guardA + 31) % 128;
            return value;
        }
        throw null;
    }

    public int getFocusTextColor() {
        guardA = (guardB + 27) % 128;
        int value = focusTextColor;
        int step = guardB + 9;
        guardA = step % 128;
        if (step % 2 != 0) {
            int trap = 14 / 0;
            return value;
        }
        return value;
    }

    public void setLineSpacing(int spacing) {
        guardB = (guardA + 21) % 128;
        lineSpacing = spacing;
        guardA = (guardB + 15) % 128;
    }

    public int getTextColor() {
        int step = guardB + 97;
        guardA = step % 128;
        int value;
        if (step % 2 != 0) {
            value = textColor;
            int trap = 55 / 0;
        } else {
            value = textColor;
        }
        step = guardA + 27;
        guardB = step % 128;
        if (step % 2 != 0) {
            return value;
        }
        int trap = 52 / 0;
        return value;
    }

    /**
     * Compared against getTextSize in validate; resetDefaults starts it at 10, below the default
     * textSize of 20.
     */
    public int getMaxCount() {
        int step = guardA + 5;
        guardB = step % 128;
        if (step % 2 != 0) {
            return maxCount;
        }
        throw null;
    }

    public int getSelectedTextColor() {
        guardB = (guardA + 13) % 128;
        int value = selectedTextColor;
        guardB = (guardA + 23) % 128;
        return value;
    }

    public boolean isChecked() {
        int step = guardB + 111;
        guardA = step % 128;
        if (step % 2 == 0) {
            boolean value = checked;
            guardB = (guardA + 93) % 128;
            return value;
        }
        throw null;
    }

    public long getRendererDuration() {
        guardB = (guardA + 67) % 128;
        long value = rendererDuration;
        guardB = (guardA + 59) % 128;
        return value;
    }

    public int getColumnCount() {
        guardB = (guardA + 77) % 128;
        int value = columnCount;
        int step = guardB + 13;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    /**
     * A null items list and a list of zero or one choices all give false: after resetDefaults the
     * empty list gives false, and two stored choices give true. setItems and isReady both call it,
     * and in setItems it looks at the list held before the replacement.
     */
    public boolean hasMultipleItems() {
        guardB = (guardA + 15) % 128;
        List<Choice> items = this.items;
        boolean multiple = false;
        if (items != null) {
            guardA = (guardB + 101) % 128;
            if (items.size() > 1) {
                multiple = true;
            } else {
                guardA = (guardB + 93) % 128;
            }
        } else {
            guardA = (guardB + 93) % 128;
        }
        guardA = (guardB + 61) % 128;
        return multiple;
    }

    public Alignment getDefaultStyle() {
        int step = guardA + 45;
        guardB = step % 128;
        if (step % 2 != 0) {
            return defaultStyle;
        }
        throw null;
    }

    public int getGap() {
        guardA = (guardB + 59) % 128;
        int value = gap;
        guardB = (guardA + 13) % 128;
        return value;
    }

    public void setSelectedIndex(int selectedIndex) {
        guardA = (guardB + 41) % 128;
        this.selectedIndex = selectedIndex;
        int step = guardB + 75;
        guardA = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }

    public long getDelay() {
        guardA = (guardB + 5) % 128;
        long value = delay;
        guardB = (guardA + 63) % 128;
        return value;
    }

    public void setTextColor(int textColor) {
        int step = guardA + 45;
        guardB = step % 128;
        boolean even = step % 2 == 0;
        this.textColor = textColor;
        if (!even) {
            step = guardB + 33;
            guardA = step % 128;
            if (step % 2 == 0) {
                return;
            }
            throw null;
        }
        throw null;
    }

    public int getHighlightColor() {
        guardB = (guardA + 13) % 128;
        int value = highlightColor;
        guardA = (guardB + 99) % 128;
        return value;
    }

    public int getTitleColor() {
        guardB = (guardA + 63) % 128;
        int value = titleColor;
        guardB = (guardA + 67) % 128;
        return value;
    }

    /**
     * Checks in order the lower bound, the cap of 100, then the current textSize; with the default
     * textSize of 20, setMaxCount(30) throws until setTextSize(30) has run first. Nothing is
     * stored when a check fails.
     */
    public void setMaxCount(int count) throws IllegalArgumentException {
        int step = guardA + 35;
        guardB = step % 128;
        if (step % 2 != 0 ? count < 1 : count < 0) {
            throw new IllegalArgumentException(messages.valueBelowOne());
        }
        if (count > 100) {
            throw new IllegalArgumentException(messages.maxCountTooLarge());
        }
        // setTextSize does not look back at maxCount, so lowering textSize later is caught only by
        // validate.
        if (count > getTextSize()) {
            throw new IllegalArgumentException(messages.maxCountExceedsTextSize());
        }
        maxCount = count;
        guardB = (guardA + 15) % 128;
    }

    public int getHintTextColor() {
        guardB = (guardA + 43) % 128;
        int value = hintTextColor;
        int step = guardB + 49;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        int trap = 41 / 0;
        return value;
    }

    /**
     * checkIndex runs before the list access, so a missing list or an index past the end surfaces
     * as IllegalStateException or IllegalArgumentException rather than a list error; the choice's
     * titles list is returned as that Choice gives it.
     */
    public List<String> getItemTitles(int i) {
        int step = guardB + 69;
        guardA = step % 128;
        if (step % 2 == 0) {
            checkIndex(i);
            return items.get(i).getTitles();
        }
        checkIndex(i);
        items.get(i).getTitles();
        throw null;
    }

    /**
     * setItems and validate read this to refuse a reversed layout combined with several items;
     * setReversed itself stores the flag with no such check.
     */
    public boolean isReversed() {
        int step = guardB + 47;
        guardA = step % 128;
        boolean value;
        if (step % 2 != 0) {
            value = reversed;
            int trap = 2 / 0;
        } else {
            value = reversed;
        }
        return value;
    }

    public float getAlpha() {
        guardB = (guardA + 51) % 128;
        float value = alpha;
        guardA = (guardB + 85) % 128;
        return value;
    }

    public void setPaddingTop(int padding) {
        int step = guardB + 83;
        guardA = step % 128;
        boolean even = step % 2 == 0;
        paddingTop = padding;
        if (!even) {
            int trap = 70 / 0;
        }
        step = guardB + 109;
        guardA = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Passes each stored choice's characters and titles lists to normalizeList, then sets items to
     * null. Afterwards checkIndex, getItemTitles, getItemCharacters and getFirstCharacters throw
     * IllegalStateException, validate throws the invalid-items text, and hasMultipleItems gives
     * false, until setItems stores a new list.
     */
    public void clearItems() {
        int step = guardA + 79;
        guardB = step % 128;
        if (step % 2 != 0) {
            // A null list has nothing to walk; setting it to null again keeps every exit ending
            // with items null.
            if (this.items == null) {
                this.items = null;
                return;
            }
        } else {
            List<Choice> items = this.items;
            int trap = 51 / 0;
            if (items == null) {
                this.items = null;
                return;
            }
        }
        Iterator<Choice> iterator = this.items.iterator();
        guardA = (guardB + 33) % 128;
        while (iterator.hasNext()) {
            guardB = (guardA + 77) % 128;
            // setItems refuses null elements before storing a list, so elements stored through it
            // always have a Choice to ask for its lists.
            Choice choice = iterator.next();
            normalizeList(choice.getCharacters());
            normalizeList(choice.getTitles());
        }
        // Runs after the walk, so the loop above still sees the old list.
        this.items = null;
    }

    public int getShadowColor() {
        int step = guardB + 107;
        guardA = step % 128;
        if (step % 2 == 0) {
            int value = shadowColor;
            guardB = (guardA + 89) % 128;
            return value;
        }
        throw null;
    }

    /**
     * Read twice by setPending to tell the deferred modes apart; setCellGap and setCellSize read
     * the mode field directly instead.
     */
    public FitMode getMode() {
        guardB = (guardA + 55) % 128;
        FitMode value = mode;
        guardB = (guardA + 45) % 128;
        return value;
    }

    public Typeface getBodyTypeface() {
        int step = guardB + 87;
        guardA = step % 128;
        if (step % 2 == 0) {
            Typeface value = bodyTypeface;
            guardA = (guardB + 31) % 128;
            return value;
        }
        throw null;
    }

    /**
     * An out-of-range value throws from isInUnitRange before the field changes, so a failed call
     * leaves the previous opacity, 0.8 after resetDefaults.
     */
    public void setOpacity(float opacity) throws IllegalArgumentException {
        guardA = (guardB + 107) % 128;
        if (isInUnitRange(opacity)) {
            int step = guardA + 57;
            guardB = step % 128;
            boolean even = step % 2 == 0;
            this.opacity = opacity;
            if (even) {
                int trap = 42 / 0;
            }
        }
    }

    public double getInnerRatio() {
        int step = guardA + 91;
        guardB = step % 128;
        if (step % 2 != 0) {
            double value = innerRatio;
            guardA = (guardB + 7) % 128;
            return value;
        }
        throw null;
    }

    /**
     * Accepts 1 to 8 inclusive, so both 0 and 9 throw with the level-out-of-range text;
     * resetDefaults starts at 3.
     */
    public void setLevel(int level) throws IllegalArgumentException {
        guardA = (guardB + 95) % 128;
        if (level < 1 || level > 8) {
            throw new IllegalArgumentException(messages.levelOutOfRange());
        }
        this.level = level;
        guardB = (guardA + 105) % 128;
    }

    public int getStrokeColor() {
        int step = guardA + 53;
        guardB = step % 128;
        int value;
        if (step % 2 != 0) {
            value = strokeColor;
        } else {
            value = strokeColor;
            int trap = 51 / 0;
        }
        guardA = (guardB + 65) % 128;
        return value;
    }

    /**
     * The fraction is checked before anything is stored, so when it throws neither rotation nor
     * rotationIndex changes; the index itself has no range check.
     */
    public void setRotationAndIndex(int index, float rotation) {
        int step = guardA + 79;
        guardB = step % 128;
        if (step % 2 != 0) {
            if (isInUnitRange(rotation)) {
                this.rotation = rotation;
            }
            rotationIndex = index;
            step = guardA + 3;
            guardB = step % 128;
            if (step % 2 != 0) {
                return;
            }
            throw null;
        }
        isInUnitRange(rotation);
        throw null;
    }

    public int getActiveColor() {
        int step = guardA + 29;
        guardB = step % 128;
        if (step % 2 != 0) {
            int value = activeColor;
            guardA = (guardB + 25) % 128;
            return value;
        }
        throw null;
    }

    /**
     * Returns a fresh copy, never the stored bitmap, so the caller may change the result without
     * touching this setting. A null config from getConfig falls back to ARGB_8888, and the copy
     * keeps the source's mutability. Each call allocates a new full-size bitmap.
     */
    public Bitmap getBackgroundCopy() {
        Bitmap background = this.background;
        if (background == null) {
            return null;
        }
        guardB = (guardA + 119) % 128;
        Bitmap.Config config = background.getConfig();
        if (config == null) {
            guardA = (guardB + 61) % 128;
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap current = this.background;
        return current.copy(config, current.isMutable());
    }

    public int getPageCount() {
        guardB = (guardA + 75) % 128;
        int value = pageCount;
        guardB = (guardA + 97) % 128;
        return value;
    }

    /**
     * Stores both values with no range check; setMarkerColors also rewrites width and height while
     * they still equal the old marker and marker-border colors, and setting them here to other
     * values stops that.
     */
    public void setSize(int width, int height) {
        int step = guardA + 21;
        guardB = step % 128;
        if (step % 2 != 0) {
            this.width = width;
            this.height = height;
            return;
        }
        this.width = width;
        this.height = height;
        throw null;
    }

    public int getFocusColor() {
        int step = guardB + 7;
        guardA = step % 128;
        if (step % 2 == 0) {
            int value = focusColor;
            guardB = (guardA + 47) % 128;
            return value;
        }
        throw null;
    }

    /**
     * Read by validate, setCellGap and setMode as the partner value of cellGap.
     */
    public int getCellSize() {
        int step = guardA + 41;
        guardB = step % 128;
        if (step % 2 != 0) {
            return cellSize;
        }
        throw null;
    }

    public void setInnerPadding(int padding) {
        guardB = (guardA + 25) % 128;
        innerPadding = padding;
        guardA = (guardB + 109) % 128;
    }

    /**
     * Accepts 0 through 9999 inclusive; resetDefaults starts at 1, and a negative delay or 10000
     * throws with nothing stored.
     */
    public void setDelay(long delay) throws IllegalArgumentException {
        guardB = (guardA + 51) % 128;
        if (delay < 0L || delay > 9999L) {
            throw new IllegalArgumentException(messages.delayOutOfRange());
        }
        this.delay = delay;
        guardB = (guardA + 87) % 128;
    }

    public void setHighlightColor(int color) {
        int step = guardB + 63;
        guardA = step % 128;
        boolean even = step % 2 == 0;
        highlightColor = color;
        if (even) {
            return;
        }
        throw null;
    }

    /**
     * Keeps the reference as given; getIconCopy is the only reader and returns a copy each time.
     */
    public void setIcon(Bitmap icon) {
        int step = guardB + 107;
        guardA = step % 128;
        boolean even = step % 2 == 0;
        this.icon = icon;
        if (even) {
            return;
        }
        throw null;
    }

    public int getShadowBorderColor() {
        int step = guardB + 33;
        guardA = step % 128;
        if (step % 2 == 0) {
            return shadowBorderColor;
        }
        throw null;
    }

    public int getIndex() {
        int step = guardA + 11;
        guardB = step % 128;
        int value;
        if (step % 2 != 0) {
            value = index;
        } else {
            value = index;
            int trap = 14 / 0;
        }
        guardB = (guardA + 13) % 128;
        return value;
    }

    /**
     * Only zero and negative widths are refused; there is no upper bound, and the stored value is
     * read back through getRingWidth.
     */
    public void setRingWidth(float f) throws IllegalArgumentException {
        guardB = (guardA + 85) % 128;
        if (f <= 0.0F) {
            throw new IllegalArgumentException(messages.ringWidthNotPositive());
        }
        ringWidth = f;
        guardB = (guardA + 1) % 128;
    }

    /**
     * A null label is accepted and clears it; a non-null string of up to 14 chars is stored
     * untrimmed, so a 15-char string throws the label-too-long text.
     */
    public void setLabel(String str) throws IllegalArgumentException {
        int step = guardB + 61;
        guardA = step % 128;
        if (step % 2 == 0) {
            if (str != null && str.length() > 14) {
                throw new IllegalArgumentException(messages.labelTooLong());
            }
            label = str;
            guardB = (guardA + 97) % 128;
            return;
        }
        throw null;
    }

    public String getTitle() {
        int step = guardB + 69;
        guardA = step % 128;
        if (step % 2 == 0) {
            String value = title;
            step = guardB + 81;
            guardA = step % 128;
            if (step % 2 == 0) {
                return value;
            }
            throw null;
        }
        throw null;
    }

    public int getSelectedPosition() {
        int step = guardA + 101;
        guardB = step % 128;
        if (step % 2 != 0) {
            int value = selectedPosition;
            step = guardB + 107;
            guardA = step % 128;
            if (step % 2 == 0) {
                return value;
            }
            throw null;
        }
        throw null;
    }

    public void setPrimaryColor(int color) {
        guardB = (guardA + 67) % 128;
        primaryColor = color;
        int step = guardA + 51;
        guardB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Refuses a null or empty list with the no-items text, then refuses when the list already held
     * has more than one item while reversed is set; that test reads the current items, not the
     * argument. Each element must be non-null with a non-empty characters list. On success the
     * given list is stored by reference and the old one is dropped untouched.
     */
    public void setItems(List<Choice> items) throws IllegalArgumentException {
        int step = guardB + 83;
        int next = step % 128;
        guardA = next;
        // Breaking out of this block reaches the no-items throw at the end of the method.
        check:
        {
            if (step % 2 != 0) {
                int trap = 29 / 0;
                if (items == null) {
                    break check;
                }
            } else if (items == null) {
                break check;
            }
            next += 3;
            guardB = next % 128;
            // items is known non-null here, so this passes exactly when the list has at least one
            // element.
            if (items == null || !items.isEmpty()) {
                if (hasMultipleItems() && isReversed()) {
                    throw new IllegalArgumentException(messages.reversedWithMultipleItems());
                }
                int position = 0;
                // Walks every element by position; for [a, b] where b has an empty characters
                // list, position 0 passes and position 1 throws the invalid-items text, leaving
                // the old items in place.
                while (position < items.size()) {
                    int inner = guardA + 55;
                    guardB = inner % 128;
                    if (inner % 2 != 0) {
                        if (items.get(position) != null) {
                            guardA = (guardB + 57) % 128;
                            if (items.get(position) == null || !items.get(position).getCharacters().isEmpty()) {
                                position++;
                                continue;
                            }
                        }
                        throw new IllegalArgumentException(messages.invalidItems());
                    }
                    items.get(position);
                    throw null;
                }
                // Reached only after every element passed, so a partly bad list is never stored.
                this.items = items;
                return;
            }
        }
        throw new IllegalArgumentException(messages.noItems());
    }

    public boolean isAnimated() {
        int step = guardA + 65;
        guardB = step % 128;
        if (step % 2 != 0) {
            boolean value = animated;
            guardB = (guardA + 49) % 128;
            return value;
        }
        throw null;
    }

    public void setAccentColor(int color) {
        int step = guardB + 5;
        guardA = step % 128;
        boolean odd = step % 2 != 0;
        accentColor = color;
        if (odd) {
            int trap = 42 / 0;
        }
        guardB = (guardA + 1) % 128;
    }

    /**
     * Writes the two fields that setFillAndStrokeColors carries along; once they differ from the
     * fill and stroke colors, later fill or stroke changes no longer move them.
     */
    public void setNormalColors(int normalColor, int normalBorderColor) {
        int step = guardA + 53;
        guardB = step % 128;
        if (step % 2 != 0) {
            this.normalColor = normalColor;
            this.normalBorderColor = normalBorderColor;
        } else {
            this.normalColor = normalColor;
            this.normalBorderColor = normalBorderColor;
            int trap = 27 / 0;
        }
    }

    public void setChecked(boolean checked) {
        int step = guardA + 31;
        guardB = step % 128;
        boolean even = step % 2 == 0;
        this.checked = checked;
        if (!even) {
            guardA = (guardB + 11) % 128;
            return;
        }
        throw null;
    }

    public boolean isFocusable() {
        int step = guardB + 85;
        guardA = step % 128;
        if (step % 2 == 0) {
            boolean value = focusable;
            step = guardB + 5;
            guardA = step % 128;
            if (step % 2 == 0) {
                return value;
            }
            throw null;
        }
        throw null;
    }

    public boolean isVisible() {
        int step = guardB + 49;
        guardA = step % 128;
        boolean value;
        if (step % 2 != 0) {
            value = visible;
            int trap = 57 / 0;
        } else {
            value = visible;
        }
        guardB = (guardA + 87) % 128;
        return value;
    }

    public void setSymbolTypeface(Typeface typeface) {
        int step = guardB + 53;
        guardA = step % 128;
        boolean even = step % 2 == 0;
        symbolTypeface = typeface;
        if (even) {
            step = guardA + 89;
            guardB = step % 128;
            if (step % 2 != 0) {
                return;
            }
            throw null;
        }
        throw null;
    }

    public int getRotationIndex() {
        int step = guardB + 103;
        guardA = step % 128;
        if (step % 2 == 0) {
            int value = rotationIndex;
            step = guardA + 63;
            guardB = step % 128;
            if (step % 2 != 0) {
                return value;
            }
            throw null;
        }
        throw null;
    }

    /**
     * radius is not touched by resetDefaults, so it reads 0 until setRadius stores a positive
     * value, and keeps its last value across a reset.
     */
    public float getRadius() {
        guardA = (guardB + 97) % 128;
        float value = radius;
        int step = guardA + 45;
        guardB = step % 128;
        if (step % 2 != 0) {
            return value;
        }
        int trap = 6 / 0;
        return value;
    }

    /**
     * Same checks as getItemTitles; the characters list of the choice at i is returned as that
     * Choice gives it.
     */
    public List<Character> getItemCharacters(int i) throws IllegalStateException, IllegalArgumentException {
        int step = guardB + 105;
        guardA = step % 128;
        if (step % 2 == 0) {
            checkIndex(i);
            List<Character> characters = items.get(i).getCharacters();
            step = guardB + 57;
            guardA = step % 128;
            if (step % 2 == 0) {
                return characters;
            }
            throw null;
        }
        checkIndex(i);
        items.get(i).getCharacters();
        throw null;
    }

    /**
     * Null is refused with the text-is-null message; any other string is stored trimmed, so "  ok
     * " is kept as "ok" and a string of only spaces becomes empty.
     */
    public void setDefaultText(String str) throws IllegalArgumentException {
        int step = guardA + 47;
        guardB = step % 128;
        check:
        {
            if (step % 2 == 0) {
                int trap = 38 / 0;
                if (str == null) {
                    break check;
                }
            } else if (str == null) {
                break check;
            }
            defaultText = str.trim();
            step = guardA + 47;
            guardB = step % 128;
            if (step % 2 != 0) {
                return;
            }
            throw null;
        }
        throw new IllegalArgumentException(messages.textIsNull());
    }

    public float getRotation() {
        int step = guardB + 93;
        guardA = step % 128;
        if (step % 2 == 0) {
            return rotation;
        }
        throw null;
    }

    public float getRatio() {
        int step = guardB + 111;
        guardA = step % 128;
        float value;
        if (step % 2 == 0) {
            value = ratio;
        } else {
            value = ratio;
            int trap = 36 / 0;
        }
        guardB = (guardA + 37) % 128;
        return value;
    }

    /**
     * Wraps the list in one new Choice and replaces all items through setItems, so the same checks
     * apply: an empty characters list throws the invalid-items text, and the reversed test still
     * looks at the list held before this call.
     */
    public void setCharacters(List<Character> list) throws IllegalArgumentException {
        Choice choice = new Choice(list);
        List<Choice> choices = new ArrayList<>();
        choices.add(choice);
        setItems(choices);
        guardA = (guardB + 109) % 128;
    }

    public boolean isPending() {
        int step = guardA + 59;
        guardB = step % 128;
        boolean value;
        if (step % 2 == 0) {
            value = pending;
            int trap = 18 / 0;
        } else {
            value = pending;
        }
        step = guardB + 85;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    public int getEndIndex() {
        guardB = (guardA + 57) % 128;
        int value = endIndex;
        guardA = (guardB + 53) % 128;
        return value;
    }

    /**
     * Restores the settings in one pass by writing fields directly, so no cross-field check runs
     * and messages is not needed; the constructor relies on that. items becomes a new empty list,
     * bitmaps, typefaces, title, subtitle and label become null, and the index fields go back to
     * -1. radius and ringWidth are not written here.
     */
    public void resetDefaults() {
        items = new ArrayList<>();
        outerRatio = 0.6;
        innerRatio = 0.6;
        this.level = 3;
        // Color fields hold packed ARGB ints as Android color values do; the negative numbers are
        // those with the top bit of the alpha byte set.
        primaryColor = -16777216;
        this.secondaryColor = -16711681;
        baseColor = -16777216;
        selectionWidth = -1;
        fillColor = -2697511;
        strokeColor = -3749942;
        markerColor = -487662;
        markerBorderColor = -487662;
        outlineColor = -12303292;
        outlineAltColor = -12303292;
        backgroundColor = -1;
        style = Alignment.primaryDefault();
        // With 4 columns and 4 rows the grid has 16 cells, which validate reduces by 2 or 3
        // reserved cells to get the largest characters list allowed per item.
        columnCount = 4;
        rowCount = 4;
        cellGap = 0;
        cellSize = 8;
        focusable = false;
        readOnly = false;
        accentColor = -16750900;
        dividerColor = -5658199;
        innerPadding = 0;
        paddingTop = 0;
        visible = true;
        checked = false;
        icon = null;
        anchorIndex = -1;
        lastIndex = -1;
        bitmap = null;
        defaultText = decodeString(138, 16, "", 11, false).intern();
        minLength = 20;
        textSize = 20;
        columnWidth = 20;
        placeholder = decodeString(137, 14, "", 6, false).intern();
        locked = false;
        strict = false;
        delay = 1L;
        defaultStyle = Alignment.secondaryDefault();
        background = null;
        index = -1;
        alpha = 1.0F;
        alphaStep = 0.2F;
        scale = 1.0F;
        scaleStep = 0.2F;
        rotation = 1.0F;
        rotationStep = 0.2F;
        opacity = 0.8F;
        unlockable = true;
        subtitle = null;
        label = null;
        selectedPosition = -1;
        rotationIndex = -1;
        rowHeight = 20;
        maxPerRow = 20;
        symbolTypeface = null;
        bodyTypeface = null;
        headerTypeface = null;
        textColor = -16777216;
        hintTextColor = -3355444;
        pageCount = -1;
        normalColor = -2697511;
        normalBorderColor = -3749942;
        width = -487662;
        height = -487662;
        paddingLeft = -12303292;
        paddingRight = -12303292;
        gradientColor = -16777216;
        activeCount = -3355444;
        selectedIndex = -1;
        activeFillColor = -2697511;
        activeColor = -3749942;
        focusTextColor = -487662;
        focusColor = -487662;
        shadowColor = -12303292;
        shadowBorderColor = -12303292;
        reversed = false;
        maxCount = 10;
        highlightColor = -16777216;
        lineSpacing = -1;
        gap = 2;
        // 2.0 is the smallest value setRatio accepts.
        ratio = 2.0F;
        pending = false;
        mode = Defaults.FIT_MODE;
        animated = true;
        enabled = true;
        renderer = Renderer.DEFAULT;
        rendererColor = -487662;
        rendererDuration = 1000L;
        titleColor = -16777216;
        selectedTextColor = -16777216;
        selectedBorderColor = -16777216;
        title = null;
        pressedTextColor = -16777216;
        pressedBackgroundColor = -1;
        pressedColor = -2697511;
        pressedBorderColor = -3749942;
        pressedAccentColor = -487662;
        pressedAccentAltColor = -487662;
        cellSpacing = 20;
        scaleFactor = 1.0F;
        titleTypeface = null;
        endIndex = -1;
        int step = guardA + 15;
        guardB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    public void setDefaultStyle(Alignment alignment) {
        guardB = (guardA + 3) % 128;
        defaultStyle = alignment;
        guardB = (guardA + 3) % 128;
    }

    public Alignment getStyle() {
        int step = guardA + 111;
        guardB = step % 128;
        if (step % 2 != 0) {
            return style;
        }
        throw null;
    }

    public Typeface getTitleTypeface() {
        int step = guardB + 119;
        guardA = step % 128;
        Typeface value;
        if (step % 2 == 0) {
            value = titleTypeface;
        } else {
            value = titleTypeface;
            int trap = 15 / 0;
        }
        return value;
    }

    /**
     * Only a lower bound is checked here; values above it are stored with no upper limit.
     */
    public void setInnerRatio(double d) throws IllegalArgumentException {
        int step = guardA + 23;
        guardB = step % 128;
        if (step % 2 != 0 ? d <= 0.0 : d <= 1.0) {
            throw new IllegalArgumentException(messages.innerRatioOutOfRange());
        }
        innerRatio = d;
        guardB = (guardA + 1) % 128;
    }

    /**
     * Locking is refused with the lock-conflict text while unlockable is false; unlocking is
     * always stored. Together with setUnlockable this keeps locked true only while unlockable is
     * true, which resetDefaults starts with false and true.
     */
    public void setLocked(boolean locked) {
        guardB = (guardA + 117) % 128;
        if (locked) {
            guardB = (guardA + 19) % 128;
            if (!isUnlockable()) {
                throw new IllegalArgumentException(messages.lockConflict());
            }
        }
        this.locked = locked;
    }

    public String getDefaultText() {
        int step = guardB + 57;
        guardA = step % 128;
        String value;
        if (step % 2 == 0) {
            value = defaultText;
        } else {
            value = defaultText;
            int trap = 56 / 0;
        }
        step = guardA + 115;
        guardB = step % 128;
        if (step % 2 != 0) {
            return value;
        }
        int trap = 21 / 0;
        return value;
    }

    public void setScaleStep(float step) throws IllegalArgumentException {
        guardB = (guardA + 37) % 128;
        if (isInUnitRange(step)) {
            int next = guardA + 69;
            guardB = next % 128;
            boolean even = next % 2 == 0;
            this.scaleStep = step;
            if (even) {
                throw null;
            }
        }
        int next = guardB + 69;
        guardA = next % 128;
        if (next % 2 == 0) {
            return;
        }
        int trap = 70 / 0;
    }

    public int getNormalColor() {
        int step = guardA + 87;
        guardB = step % 128;
        if (step % 2 != 0) {
            return normalColor;
        }
        throw null;
    }

    public int getMinLength() {
        int step = guardB + 47;
        guardA = step % 128;
        int value;
        if (step % 2 == 0) {
            value = minLength;
            int trap = 58 / 0;
        } else {
            value = minLength;
        }
        guardA = (guardB + 119) % 128;
        return value;
    }

    /**
     * The scale is checked first, so if it throws neither scale nor selectedPosition changes; the
     * position has no range check.
     */
    public void setSelectedPositionAndScale(int position, float scale) {
        int step = guardA + 19;
        guardB = step % 128;
        if (step % 2 != 0) {
            if (isInUnitRange(scale)) {
                this.scale = scale;
                guardB = (guardA + 93) % 128;
            }
            selectedPosition = position;
            return;
        }
        isInUnitRange(scale);
        throw null;
    }

    public void setTitleColor(int color) throws IllegalArgumentException {
        guardB = (guardA + 51) % 128;
        titleColor = color;
        guardA = (guardB + 13) % 128;
    }

    public String getPlaceholder() {
        guardA = (guardB + 53) % 128;
        String value = placeholder;
        int step = guardB + 49;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    /**
     * Giving these two fields values different from the marker colors stops setMarkerColors from
     * carrying them along.
     */
    public void setFocusColors(int focusTextColor, int focusColor) {
        int step = guardA + 19;
        guardB = step % 128;
        if (step % 2 != 0) {
            this.focusTextColor = focusTextColor;
            this.focusColor = focusColor;
            step = guardA + 103;
            guardB = step % 128;
            if (step % 2 != 0) {
                return;
            }
            throw null;
        }
        this.focusTextColor = focusTextColor;
        this.focusColor = focusColor;
        throw null;
    }

    public int getWidth() {
        guardB = (guardA + 33) % 128;
        int value = width;
        int step = guardA + 121;
        guardB = step % 128;
        if (step % 2 != 0) {
            return value;
        }
        throw null;
    }

    public int getSecondaryColor() {
        int step = guardB + 97;
        guardA = step % 128;
        if (step % 2 == 0) {
            return this.secondaryColor;
        }
        throw null;
    }

    /**
     * Null is refused; other strings are stored trimmed, the same way setDefaultText treats its
     * argument.
     */
    public void setPlaceholder(String str) throws IllegalArgumentException {
        guardB = (guardA + 99) % 128;
        if (str == null) {
            throw new IllegalArgumentException(messages.textIsNull());
        }
        placeholder = str.trim();
        guardB = (guardA + 105) % 128;
    }

    public int getMarkerBorderColor() {
        guardA = (guardB + 71) % 128;
        int value = markerBorderColor;
        int step = guardB + 103;
        guardA = step % 128;
        if (step % 2 != 0) {
            int trap = 34 / 0;
            return value;
        }
        return value;
    }

    public void setGradientColor(int color) {
        int step = guardB + 75;
        guardA = step % 128;
        boolean even = step % 2 == 0;
        gradientColor = color;
        if (even) {
            step = guardB + 117;
            guardA = step % 128;
            if (step % 2 == 0) {
                return;
            }
            int trap = 65 / 0;
            return;
        }
        throw null;
    }

    /**
     * Turning unlockable off is refused with the lock-conflict text while locked is set; to clear
     * both, call setLocked(false) first and then setUnlockable(false). Turning it on is always
     * stored.
     */
    public void setUnlockable(boolean unlockable) {
        if (!unlockable) {
            int step = guardA + 69;
            guardB = step % 128;
            if (step % 2 == 0) {
                isLocked();
                throw null;
            }
            if (isLocked()) {
                throw new IllegalArgumentException(messages.lockConflict());
            }
        }
        this.unlockable = unlockable;
        int step = guardA + 89;
        guardB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        int trap = 90 / 0;
    }

    public int getFillColor() {
        int step = guardA + 93;
        guardB = step % 128;
        int value;
        if (step % 2 != 0) {
            value = fillColor;
        } else {
            value = fillColor;
            int trap = 37 / 0;
        }
        guardB = (guardA + 65) % 128;
        return value;
    }

    public int getLastIndex() {
        guardA = (guardB + 13) % 128;
        int value = lastIndex;
        int step = guardA + 81;
        guardB = step % 128;
        if (step % 2 != 0) {
            return value;
        }
        int trap = 79 / 0;
        return value;
    }

    public double getOuterRatio() {
        guardA = (guardB + 19) % 128;
        double value = outerRatio;
        int step = guardB + 47;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    public int getBaseColor() {
        int step = guardB + 69;
        guardA = step % 128;
        if (step % 2 == 0) {
            return baseColor;
        }
        throw null;
    }

    /**
     * Rechecks the combined settings that the setters check one field at a time: every item must
     * be non-null and fit the grid, cellGap may not exceed cellSize, a ready configuration needs
     * at least two columns and no reversal, and maxCount may not exceed textSize. A run of setters
     * can leave a combination that only this method catches, such as a textSize lowered below
     * maxCount.
     */
    public void validate() throws IllegalArgumentException {
        // With the default 4 by 4 grid this is 16 cells.
        int cells = getColumnCount() * getRowCount();
        boolean ready = isReady();
        int reserved;
        // Two cells are reserved normally and three when isReady holds; with 16 cells an item may
        // then have at most 14 characters, or 13 while several items are enabled.
        if (ready) {
            reserved = 3;
            guardB = (guardA + 53) % 128;
        } else {
            reserved = 2;
        }
        // A null list, as left by clearItems, throws here; the empty list left by resetDefaults
        // passes and the loop below runs zero times.
        if (items == null) {
            throw new IllegalArgumentException(messages.invalidItems());
        }
        guardA = (guardB + 111) % 128;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                throw new IllegalArgumentException(messages.invalidItems());
            }
            if (items.get(i).getCharacters().size() > cells - reserved) {
                throw new IllegalArgumentException(messages.invalidItems());
            }
            guardA = (guardB + 77) % 128;
            // This test sits inside the loop, so with no items stored the cellGap against cellSize
            // check never runs.
            if (getCellGap() > getCellSize()) {
                throw new IllegalArgumentException(messages.cellGapExceedsCellSize());
            }
        }
        int step = guardA + 111;
        guardB = step % 128;
        if (step % 2 != 0) {
            if (isReady() && columnCount < 2) {
                throw new IllegalArgumentException(messages.columnCountTooSmallForMultipleItems());
            }
            if (isReady() && isReversed()) {
                throw new IllegalArgumentException(messages.reversedWhileReady());
            }
            if (getMaxCount() > getTextSize()) {
                throw new IllegalArgumentException(messages.maxCountExceedsTextSize());
            }
            step = guardB + 73;
            guardA = step % 128;
            if (step % 2 == 0) {
                return;
            }
            throw null;
        }
        isReady();
        throw null;
    }

    /**
     * Accepts 1 to 100 inclusive; 0 throws the value-below-one text and 101 the too-large text.
     */
    public void setMaxPerRow(int maxPerRow) {
        guardB = (guardA + 115) % 128;
        if (maxPerRow < 1) {
            throw new IllegalArgumentException(messages.valueBelowOne());
        }
        if (maxPerRow > 100) {
            throw new IllegalArgumentException(messages.maxPerRowTooLarge());
        }
        this.maxPerRow = maxPerRow;
        int step = guardB + 87;
        guardA = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }

    public int getPressedBackgroundColor() {
        int step = guardB + 123;
        guardA = step % 128;
        int value;
        if (step % 2 != 0) {
            value = pressedBackgroundColor;
            int trap = 2 / 0;
        } else {
            value = pressedBackgroundColor;
        }
        return value;
    }

    public Typeface getSymbolTypeface() {
        guardB = (guardA + 119) % 128;
        Typeface value = symbolTypeface;
        guardA = (guardB + 55) % 128;
        return value;
    }

    /**
     * An out-of-range step throws before the field changes; resetDefaults starts it at 0.2.
     */
    public void setAlphaStep(float step) {
        guardB = (guardA + 43) % 128;
        if (isInUnitRange(step)) {
            guardB = (guardA + 35) % 128;
            this.alphaStep = step;
        }
    }

    public int getBackgroundColor() {
        guardA = (guardB + 117) % 128;
        int value = backgroundColor;
        int step = guardB + 49;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it skip the
     * checks in setItems; validate rechecks the elements.
     */
    public List<Choice> getItems() {
        int step = guardA + 3;
        guardB = step % 128;
        if (step % 2 != 0) {
            return items;
        }
        throw null;
    }

    public float getOpacity() {
        int step = guardA + 111;
        guardB = step % 128;
        float value;
        if (step % 2 != 0) {
            value = opacity;
        } else {
            value = opacity;
            int trap = 76 / 0;
        }
        return value;
    }

    public void setAnchorIndex(int anchorIndex) {
        guardA = (guardB + 19) % 128;
        this.anchorIndex = anchorIndex;
        int step = guardB + 83;
        guardA = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }

    public void setSelectionWidth(int width) {
        int step = guardB + 61;
        guardA = step % 128;
        boolean even = step % 2 == 0;
        selectionWidth = width;
        if (even) {
            return;
        }
        throw null;
    }

    /**
     * Zero and negative radii throw; any positive value is stored with no upper limit.
     */
    public void setRadius(float f) throws IllegalArgumentException {
        guardA = (guardB + 49) % 128;
        if (f <= 0.0F) {
            throw new IllegalArgumentException(messages.radiusNotPositive());
        }
        radius = f;
        guardB = (guardA + 11) % 128;
    }

    public int getRowHeight() {
        int step = guardB + 25;
        guardA = step % 128;
        if (step % 2 == 0) {
            return rowHeight;
        }
        throw null;
    }

    /**
     * alpha is checked first, so when it throws neither alpha nor index changes; alpha is the same
     * field setBackground writes.
     */
    public void setIndexAndAlpha(int index, float alpha) {
        guardB = (guardA + 101) % 128;
        if (isInUnitRange(alpha)) {
            int step = guardA + 55;
            guardB = step % 128;
            boolean odd = step % 2 != 0;
            this.alpha = alpha;
            if (!odd) {
                throw null;
            }
        }
        this.index = index;
    }

    public boolean isLocked() {
        guardA = (guardB + 125) % 128;
        boolean value = locked;
        guardB = (guardA + 125) % 128;
        return value;
    }

    /**
     * Accepts 0 to 16; under FIXED or FIXED_DEFERRED the new gap must also equal the current
     * cellSize. A gap of 17 or -1 throws the out-of-range text before the mode is looked at.
     */
    public void setCellGap(int gap) throws IllegalArgumentException {
        if (gap >= 0) {
            guardB = (guardA + 103) % 128;
            if (gap <= 16) {
                FitMode mode = this.mode;
                if ((mode == FitMode.FIXED || mode == FitMode.FIXED_DEFERRED) && gap != getCellSize()) {
                    throw new IllegalArgumentException(messages.cellGapMismatch());
                }
                cellGap = gap;
                guardA = (guardB + 51) % 128;
                return;
            }
        }
        throw new IllegalArgumentException(messages.cellGapOutOfRange());
    }

    public void setColumnWidth(int width) throws IllegalArgumentException {
        guardB = (guardA + 83) % 128;
        if (width < 1) {
            throw new IllegalArgumentException(messages.valueBelowOne());
        }
        if (width > 100) {
            throw new IllegalArgumentException(messages.columnWidthTooLarge());
        }
        columnWidth = width;
        guardA = (guardB + 117) % 128;
    }

    /**
     * paddingLeft and paddingRight also follow setOutlineColors while they equal the outline
     * colors; storing other values here stops that.
     */
    public void setPadding(int left, int right) {
        int step = guardB + 63;
        guardA = step % 128;
        if (step % 2 == 0) {
            paddingLeft = left;
            paddingRight = right;
            step = guardB + 85;
            guardA = step % 128;
            if (step % 2 == 0) {
                return;
            }
            throw null;
        }
        paddingLeft = left;
        paddingRight = right;
        throw null;
    }

    public String getLabel() {
        int step = guardA + 49;
        guardB = step % 128;
        String value;
        if (step % 2 != 0) {
            value = label;
        } else {
            value = label;
            int trap = 83 / 0;
        }
        step = guardB + 89;
        guardA = step % 128;
        if (step % 2 != 0) {
            int trap = 99 / 0;
            return value;
        }
        return value;
    }

    /**
     * Giving these fields values different from the outline colors stops setOutlineColors from
     * carrying them along.
     */
    public void setShadowColors(int shadowColor, int shadowBorderColor) {
        guardA = (guardB + 11) % 128;
        this.shadowColor = shadowColor;
        this.shadowBorderColor = shadowBorderColor;
        guardA = (guardB + 39) % 128;
    }

    public String getSubtitle() {
        int step = guardA + 65;
        guardB = step % 128;
        if (step % 2 != 0) {
            String value = subtitle;
            guardB = (guardA + 17) % 128;
            return value;
        }
        throw null;
    }

    public void setBitmap(Bitmap bitmap) {
        guardA = (guardB + 125) % 128;
        this.bitmap = bitmap;
        guardB = (guardA + 27) % 128;
    }

    public void setBaseColor(int color) {
        guardB = (guardA + 17) % 128;
        baseColor = color;
        guardB = (guardA + 45) % 128;
    }

    public void setReversed(boolean reversed) throws IllegalArgumentException {
        int step = guardB + 7;
        guardA = step % 128;
        boolean odd = step % 2 != 0;
        this.reversed = reversed;
        if (!odd) {
            step = guardA + 99;
            guardB = step % 128;
            if (step % 2 != 0) {
                return;
            }
            throw null;
        }
        throw null;
    }

    public void setMinLength(int length) throws IllegalArgumentException {
        guardA = (guardB + 51) % 128;
        if (length < 1) {
            throw new IllegalArgumentException(messages.minLengthBelowOne());
        }
        if (length > 100) {
            throw new IllegalArgumentException(messages.minLengthTooLarge());
        }
        minLength = length;
        int step = guardB + 3;
        guardA = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }

    public void setHeaderTypeface(Typeface typeface) {
        int step = guardB + 9;
        guardA = step % 128;
        boolean even = step % 2 == 0;
        headerTypeface = typeface;
        if (even) {
            return;
        }
        throw null;
    }

    public boolean isReadOnly() {
        int step = guardB + 27;
        guardA = step % 128;
        boolean value;
        if (step % 2 == 0) {
            value = readOnly;
        } else {
            value = readOnly;
            int trap = 82 / 0;
        }
        return value;
    }

    public int getCellSpacing() {
        int step = guardA + 51;
        guardB = step % 128;
        int value;
        if (step % 2 == 0) {
            value = cellSpacing;
            int trap = 27 / 0;
        } else {
            value = cellSpacing;
        }
        guardA = (guardB + 79) % 128;
        return value;
    }

    /**
     * A size of 0 or less throws the out-of-range text; under FIXED or FIXED_DEFERRED the size
     * must also equal cellGap. With gap 8 and size 8 in a fixed mode, setCellSize(10) throws and
     * so does setCellGap(10), so both stay put until setMode moves to another mode.
     */
    public void setCellSize(int size) throws IllegalArgumentException {
        if (size >= 1) {
            int step = guardB + 99;
            guardA = step % 128;
            if (step % 2 != 0 ? size <= 25 : size <= 16) {
                FitMode mode = this.mode;
                // Leaving this block skips the gap comparison for the modes that do not tie gap
                // and size together.
                check:
                {
                    if (mode != FitMode.FIXED) {
                        guardA = (guardB + 47) % 128;
                        if (mode != FitMode.FIXED_DEFERRED) {
                            break check;
                        }
                    }
                    if (size != getCellGap()) {
                        throw new IllegalArgumentException(messages.cellGapMismatch());
                    }
                }
                cellSize = size;
                guardA = (guardB + 75) % 128;
                return;
            }
        }
        throw new IllegalArgumentException(messages.cellSizeOutOfRange());
    }

    /**
     * Pairs the characters with their titles in one Choice and replaces all items through
     * setItems, with the same checks as setCharacters.
     */
    public void setItemsWithLabels(List<Character> list, List<String> list2) throws IllegalArgumentException {
        Choice choice = new Choice(list, list2);
        List<Choice> choices = new ArrayList<>();
        choices.add(choice);
        setItems(choices);
        int step = guardB + 39;
        guardA = step % 128;
        if (step % 2 == 0) {
            return;
        }
        int trap = 12 / 0;
    }

    public Typeface getHeaderTypeface() {
        guardB = (guardA + 25) % 128;
        Typeface value = headerTypeface;
        int step = guardA + 119;
        guardB = step % 128;
        if (step % 2 != 0) {
            return value;
        }
        throw null;
    }

    public int getPressedTextColor() {
        guardA = (guardB + 75) % 128;
        int value = pressedTextColor;
        int step = guardB + 55;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    public void setSelectedTextColors(int selectedTextColor, int selectedBorderColor) throws IllegalArgumentException {
        int step = guardB + 109;
        guardA = step % 128;
        if (step % 2 == 0) {
            this.selectedTextColor = selectedTextColor;
            this.selectedBorderColor = selectedBorderColor;
            guardA = (guardB + 29) % 128;
            return;
        }
        this.selectedTextColor = selectedTextColor;
        this.selectedBorderColor = selectedBorderColor;
        throw null;
    }

    /**
     * Null is refused with the renderer-is-null text; resetDefaults starts from Renderer.DEFAULT,
     * so the field is never null after construction.
     */
    public void setRenderer(Renderer renderer) throws IllegalArgumentException {
        guardB = (guardA + 37) % 128;
        if (renderer == null) {
            throw new IllegalArgumentException(messages.rendererIsNull());
        }
        this.renderer = renderer;
        int step = guardA + 57;
        guardB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Same copy rules as getBackgroundCopy: a null icon gives null, a null config falls back to
     * ARGB_8888, and the copy keeps the source's mutability.
     */
    public Bitmap getIconCopy() {
        Bitmap icon = this.icon;
        if (icon != null) {
            guardA = (guardB + 103) % 128;
            Bitmap.Config config = icon.getConfig();
            Bitmap.Config copyConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
            Bitmap current = this.icon;
            return current.copy(copyConfig, current.isMutable());
        }
        guardB = (guardA + 95) % 128;
        return null;
    }

    /**
     * Read by validate, setCellSize and setMode as the partner value of cellSize.
     */
    public int getCellGap() {
        guardA = (guardB + 81) % 128;
        int value = cellGap;
        guardA = (guardB + 3) % 128;
        return value;
    }

    public boolean isUnlockable() {
        guardA = (guardB + 117) % 128;
        boolean value = unlockable;
        guardB = (guardA + 107) % 128;
        return value;
    }

    /**
     * Entering FIXED or FIXED_DEFERRED needs cellGap equal to cellSize; the defaults are gap 0 and
     * size 8, so setMode(FIXED) throws until one of them is changed to match, for example
     * setCellGap(8). Any other mode, null included, is stored with no check.
     */
    public void setMode(FitMode mode) throws IllegalArgumentException {
        guardB = (guardA + 15) % 128;
        check:
        {
            if (mode != FitMode.FIXED) {
                guardA = (guardB + 3) % 128;
                if (mode != FitMode.FIXED_DEFERRED) {
                    break check;
                }
            }
            if (getCellGap() != getCellSize()) {
                throw new IllegalArgumentException(messages.cellGapMismatch());
            }
        }
        this.mode = mode;
        int step = guardA + 23;
        guardB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Accepts 1 to 100 inclusive; resetDefaults starts at 20.
     */
    public void setRowHeight(int rowHeight) {
        guardA = (guardB + 49) % 128;
        if (rowHeight < 1) {
            throw new IllegalArgumentException(messages.valueBelowOne());
        }
        if (rowHeight > 100) {
            throw new IllegalArgumentException(messages.rowHeightTooLarge());
        }
        this.rowHeight = rowHeight;
        guardA = (guardB + 17) % 128;
    }

    /**
     * Accepts 1 to 100 and does not compare with maxCount: with the default maxCount of 10,
     * setTextSize(5) succeeds and validate then throws the max-count text.
     */
    public void setTextSize(int size) throws IllegalArgumentException {
        guardB = (guardA + 31) % 128;
        if (size < 1) {
            throw new IllegalArgumentException(messages.valueBelowOne());
        }
        if (size > 100) {
            throw new IllegalArgumentException(messages.textSizeTooLarge());
        }
        textSize = size;
        guardB = (guardA + 45) % 128;
    }

    public float getScale() {
        int step = guardA + 1;
        guardB = step % 128;
        if (step % 2 != 0) {
            float value = scale;
            step = guardA + 59;
            guardB = step % 128;
            if (step % 2 == 0) {
                int trap = 25 / 0;
                return value;
            }
            return value;
        }
        throw null;
    }

    public void setStyle(Alignment alignment) {
        int step = guardA + 61;
        guardB = step % 128;
        boolean even = step % 2 == 0;
        style = alignment;
        if (!even) {
            step = guardB + 53;
            guardA = step % 128;
            if (step % 2 == 0) {
                return;
            }
            throw null;
        }
        throw null;
    }

    // Derived colors still equal to the old outline colors follow the new ones.
    public void setOutlineColors(int color, int altColor) {
        guardA = (guardB + 31) % 128;
        // paddingLeft and shadowColor follow the outline color while they still equal it; after
        // resetDefaults all three share one value, so setOutlineColors moves all three, but once
        // setShadowColors has stored a different shadow color only paddingLeft follows.
        int oldColor = outlineColor;
        if (oldColor == paddingLeft) {
            paddingLeft = color;
            guardA = (guardB + 1) % 128;
        }
        if (oldColor == shadowColor) {
            shadowColor = color;
        }
        outlineColor = color;
        // The alt color carries paddingRight and shadowBorderColor along in the same way, each
        // compared with the old alt value before it is replaced.
        int oldAltColor = outlineAltColor;
        if (oldAltColor == paddingRight) {
            paddingRight = altColor;
        }
        if (oldAltColor == shadowBorderColor) {
            shadowBorderColor = altColor;
        }
        outlineAltColor = altColor;
    }

    public float getScaleFactor() {
        guardB = (guardA + 1) % 128;
        float value = scaleFactor;
        guardB = (guardA + 59) % 128;
        return value;
    }

    public void setBackgroundColor(int color) {
        guardB = (guardA + 67) % 128;
        backgroundColor = color;
        int step = guardB + 23;
        guardA = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Allowed only in DEFERRED or FIXED_DEFERRED mode; any other mode throws the
     * mode-not-supported text and the flag keeps its value, so setMode has to come first.
     */
    public void setPending(boolean pending) {
        guardA = (guardB + 95) % 128;
        if (getMode() != FitMode.DEFERRED) {
            guardA = (guardB + 21) % 128;
            if (getMode() != FitMode.FIXED_DEFERRED) {
                throw new IllegalArgumentException(messages.modeNotSupported());
            }
        }
        this.pending = pending;
        guardB = (guardA + 121) % 128;
    }

    public void setAnimated(boolean animated) {
        int step = guardB + 93;
        guardA = step % 128;
        boolean even = step % 2 == 0;
        this.animated = animated;
        if (even) {
            guardB = (guardA + 23) % 128;
            return;
        }
        throw null;
    }

    /**
     * Unlike getItemCharacters(0) it tests the list itself rather than going through checkIndex; a
     * null or empty list throws IllegalStateException with the no-items text.
     */
    public List<Character> getFirstCharacters() throws IllegalStateException {
        List<Choice> items = this.items;
        if (items != null) {
            guardB = (guardA + 61) % 128;
            if (!items.isEmpty()) {
                List<Character> characters = this.items.get(0).getCharacters();
                guardA = (guardB + 49) % 128;
                return characters;
            }
        }
        throw new IllegalStateException(messages.noItems());
    }

    public int getPaddingRight() {
        int step = guardB + 43;
        guardA = step % 128;
        if (step % 2 == 0) {
            int value = paddingRight;
            guardB = (guardA + 59) % 128;
            return value;
        }
        throw null;
    }

    /**
     * Accepts 2.0 to 4.0 inclusive, so 4.0 is stored and 4.01 or 1.9 throws the ratio-out-of-range
     * text.
     */
    public void setRatio(float f) throws IllegalArgumentException {
        guardA = (guardB + 23) % 128;
        if (!(f < 2.0F)) {
            guardA = (guardB + 81) % 128;
            if (!(f > 4.0F)) {
                ratio = f;
                return;
            }
        }
        throw new IllegalArgumentException(messages.ratioOutOfRange());
    }

    public int getPaddingLeft() {
        guardB = (guardA + 19) % 128;
        int value = paddingLeft;
        guardA = (guardB + 1) % 128;
        return value;
    }

    public int getDividerColor() {
        int step = guardB + 17;
        guardA = step % 128;
        int value;
        if (step % 2 != 0) {
            value = dividerColor;
            int trap = 96 / 0;
        } else {
            value = dividerColor;
        }
        guardA = (guardB + 47) % 128;
        return value;
    }

    /**
     * Accepts 1 to 8, and at least 2 while isReady holds, that is while several items are stored
     * and enabled is set; with three items stored, setColumnCount(1) throws the multiple-items
     * text.
     */
    public void setColumnCount(int count) throws IllegalArgumentException {
        int step = guardA + 83;
        guardB = step % 128;
        if (step % 2 != 0) {
            if (count <= 0) {
                throw new IllegalArgumentException(messages.columnCountTooSmall());
            }
            if (count > 8) {
                throw new IllegalArgumentException(messages.columnCountTooLarge());
            }
            if (isReady()) {
                guardB = (guardA + 49) % 128;
                if (count < 2) {
                    throw new IllegalArgumentException(messages.columnCountTooSmallForMultipleItems());
                }
            }
            columnCount = count;
            step = guardA + 123;
            guardB = step % 128;
            if (step % 2 != 0) {
                return;
            }
            throw null;
        }
        throw null;
    }

    /**
     * Only a lower bound is checked here, as in setInnerRatio; larger values are stored with no
     * upper limit.
     */
    public void setOuterRatio(double d) throws IllegalArgumentException {
        int step = guardA + 87;
        guardB = step % 128;
        if (step % 2 != 0 ? d <= 0.0 : d <= 1.0) {
            throw new IllegalArgumentException(messages.outerRatioOutOfRange());
        }
        outerRatio = d;
        step = guardB + 5;
        guardA = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }

    public int getSelectionWidth() {
        int step = guardB + 87;
        guardA = step % 128;
        if (step % 2 == 0) {
            return selectionWidth;
        }
        throw null;
    }

    public int getColumnWidth() {
        int step = guardA + 121;
        guardB = step % 128;
        if (step % 2 != 0) {
            int value = columnWidth;
            guardB = (guardA + 29) % 128;
            return value;
        }
        throw null;
    }

    // Derived colors still equal to the old marker colors follow the new ones.
    public void setMarkerColors(int color, int borderColor) {
        // width, focusTextColor and pressedAccentColor follow the marker color while they still
        // equal it; after resetDefaults all of them share one value, so a first setMarkerColors
        // moves every one.
        int oldColor = markerColor;
        if (oldColor == width) {
            width = color;
        }
        if (oldColor == focusTextColor) {
            int step = guardA + 117;
            guardB = step % 128;
            if (step % 2 == 0) {
                focusTextColor = color;
                throw null;
            }
            focusTextColor = color;
        }
        if (oldColor == pressedAccentColor) {
            pressedAccentColor = color;
        }
        markerColor = color;
        // The border color carries height, focusColor and pressedAccentAltColor along in the same
        // way; setFocusColors or setSize with different values breaks that link for the fields
        // they write.
        int oldBorderColor = markerBorderColor;
        if (oldBorderColor == height) {
            guardB = (guardA + 23) % 128;
            height = borderColor;
        }
        if (oldBorderColor == focusColor) {
            guardB = (guardA + 19) % 128;
            focusColor = borderColor;
        }
        if (oldBorderColor == pressedAccentAltColor) {
            pressedAccentAltColor = borderColor;
        }
        markerBorderColor = borderColor;
        guardA = (guardB + 51) % 128;
    }

    /**
     * An out-of-range step throws before the field changes; resetDefaults starts it at 0.2.
     */
    public void setRotationStep(float step) throws IllegalArgumentException {
        guardB = (guardA + 23) % 128;
        if (isInUnitRange(step)) {
            this.rotationStep = step;
        }
        guardA = (guardB + 19) % 128;
    }

    /**
     * Same copy rules as getBackgroundCopy; the stored bitmap is never handed out.
     */
    public Bitmap getBitmapCopy() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                guardA = (guardB + 91) % 128;
                config = Bitmap.Config.ARGB_8888;
                guardA = (guardB + 77) % 128;
            }
            Bitmap current = this.bitmap;
            return current.copy(config, current.isMutable());
        }
        return null;
    }

    public int getInnerPadding() {
        int step = guardA + 15;
        guardB = step % 128;
        if (step % 2 != 0) {
            int value = innerPadding;
            step = guardB + 17;
            guardA = step % 128;
            if (step % 2 == 0) {
                return value;
            }
            throw null;
        }
        throw null;
    }

    public void setFocusable(boolean focusable) {
        guardA = (guardB + 97) % 128;
        this.focusable = focusable;
        guardB = (guardA + 23) % 128;
    }

    public void setSecondaryColor(int color) {
        guardB = (guardA + 55) % 128;
        this.secondaryColor = color;
        int step = guardA + 95;
        guardB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    public void setHintTextColor(int color) {
        int step = guardB + 51;
        guardA = step % 128;
        boolean even = step % 2 == 0;
        hintTextColor = color;
        if (even) {
            return;
        }
        throw null;
    }

    public int getGradientColor() {
        guardB = (guardA + 91) % 128;
        int value = gradientColor;
        guardB = (guardA + 93) % 128;
        return value;
    }

    public int getPressedBorderColor() {
        int step = guardA + 5;
        guardB = step % 128;
        if (step % 2 != 0) {
            return pressedBorderColor;
        }
        throw null;
    }

    /**
     * Writes two of the fields setFillAndStrokeColors carries along; once they differ from fill
     * and stroke, fill and stroke changes no longer move them.
     */
    public void setActiveColors(int fillColor, int color) {
        guardA = (guardB + 41) % 128;
        activeFillColor = fillColor;
        activeColor = color;
        guardA = (guardB + 101) % 128;
    }

    public int getRendererColor() {
        guardA = (guardB + 81) % 128;
        int value = rendererColor;
        int step = guardB + 67;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    public int getActiveCount() {
        int step = guardB + 123;
        guardA = step % 128;
        if (step % 2 == 0) {
            int value = activeCount;
            step = guardB + 55;
            guardA = step % 128;
            if (step % 2 == 0) {
                return value;
            }
            throw null;
        }
        throw null;
    }

    public int getPressedAccentAltColor() {
        guardB = (guardA + 65) % 128;
        int value = pressedAccentAltColor;
        int step = guardB + 83;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    /**
     * A zero color throws before anything is stored. The color is stored before the duration is
     * checked, so a duration outside 1 to 5000 throws after rendererColor has already changed
     * while rendererDuration keeps its old value.
     */
    public void setRendererColorAndDuration(int color, long duration) throws IllegalArgumentException {
        guardA = (guardB + 53) % 128;
        if (color == 0) {
            throw new IllegalArgumentException(messages.invalidRendererColor());
        }
        rendererColor = color;
        if (duration < 1L || duration > 5000L) {
            throw new IllegalArgumentException(messages.rendererDurationOutOfRange());
        }
        rendererDuration = duration;
        int step = guardA + 19;
        guardB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    public int getHeight() {
        guardB = (guardA + 95) % 128;
        int value = height;
        guardA = (guardB + 71) % 128;
        return value;
    }

    public int getRowCount() {
        guardA = (guardB + 109) % 128;
        int value = rowCount;
        int step = guardB + 1;
        guardA = step % 128;
        if (step % 2 != 0) {
            int trap = 2 / 0;
            return value;
        }
        return value;
    }

    /**
     * A negative gap throws the gap-out-of-range text before any other check; resetDefaults starts
     * at 2.
     */
    public void setGap(int gap) throws IllegalArgumentException {
        if (gap >= 0) {
            int step = guardB + 11;
            guardA = step % 128;
            if (step % 2 == 0 ? gap <= 4 : gap <= 2) {
                this.gap = gap;
                step = guardA + 61;
                guardB = step % 128;
                if (step % 2 != 0) {
                    return;
                }
                int trap = 69 / 0;
                return;
            }
        }
        throw new IllegalArgumentException(messages.gapOutOfRange());
    }

    /**
     * If alpha is refused, the exception leaves both alpha and background unchanged; otherwise
     * background is stored by reference and is read back only as copies, and alpha is the same
     * field setIndexAndAlpha writes.
     */
    public void setBackground(Bitmap background, float alpha) {
        guardB = (guardA + 33) % 128;
        if (isInUnitRange(alpha)) {
            guardA = (guardB + 115) % 128;
            this.alpha = alpha;
        }
        this.background = background;
    }

    public int getLevel() {
        guardA = (guardB + 57) % 128;
        int value = level;
        int step = guardA + 85;
        guardB = step % 128;
        if (step % 2 != 0) {
            return value;
        }
        throw null;
    }

    public void setActiveCount(int count) {
        int step = guardA + 103;
        guardB = step % 128;
        boolean even = step % 2 == 0;
        activeCount = count;
        if (even) {
            int trap = 10 / 0;
        }
    }

    public boolean isStrict() {
        guardB = (guardA + 119) % 128;
        boolean value = strict;
        guardB = (guardA + 87) % 128;
        return value;
    }

    public void setBodyTypeface(Typeface typeface) {
        guardB = (guardA + 91) % 128;
        bodyTypeface = typeface;
        int step = guardB + 117;
        guardA = step % 128;
        if (step % 2 != 0) {
            int trap = 50 / 0;
        }
    }

    public int getPrimaryColor() {
        guardA = (guardB + 95) % 128;
        int value = primaryColor;
        int step = guardA + 37;
        guardB = step % 128;
        if (step % 2 != 0) {
            return value;
        }
        throw null;
    }

    public int getMaxPerRow() {
        guardA = (guardB + 65) % 128;
        int value = maxPerRow;
        guardA = (guardB + 31) % 128;
        return value;
    }

    public int getPressedAccentColor() {
        guardB = (guardA + 51) % 128;
        int value = pressedAccentColor;
        int step = guardB + 31;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    /**
     * A null subtitle is accepted; a non-null string longer than 14 chars throws the
     * subtitle-too-long text, and shorter ones are stored untrimmed.
     */
    public void setSubtitle(String str) {
        guardB = (guardA + 99) % 128;
        if (str != null) {
            guardA = (guardB + 81) % 128;
            if (str.length() > 14) {
                throw new IllegalArgumentException(messages.subtitleTooLong());
            }
        }
        subtitle = str;
        int step = guardA + 27;
        guardB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    public void setPageCount(int count) {
        guardB = (guardA + 103) % 128;
        pageCount = count;
        guardA = (guardB + 61) % 128;
    }

    public int getSelectedIndex() {
        int step = guardB + 29;
        guardA = step % 128;
        if (step % 2 == 0) {
            return selectedIndex;
        }
        throw null;
    }

    public int getAnchorIndex() {
        guardA = (guardB + 49) % 128;
        int value = anchorIndex;
        guardA = (guardB + 55) % 128;
        return value;
    }

    public void setReadOnly(boolean readOnly) {
        guardB = (guardA + 23) % 128;
        this.readOnly = readOnly;
        guardA = (guardB + 103) % 128;
    }

    public Renderer getRenderer() {
        int step = guardB + 65;
        guardA = step % 128;
        if (step % 2 == 0) {
            return renderer;
        }
        throw null;
    }

    public int getActiveFillColor() {
        int step = guardA + 93;
        guardB = step % 128;
        int value;
        if (step % 2 != 0) {
            value = activeFillColor;
        } else {
            value = activeFillColor;
            int trap = 15 / 0;
        }
        step = guardB + 1;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    /**
     * Accepts 2 to 8; with setColumnCount's 1 to 8 the grid validate works with holds between 2
     * and 64 cells.
     */
    public void setRowCount(int count) throws IllegalArgumentException {
        guardB = (guardA + 119) % 128;
        if (count < 2) {
            throw new IllegalArgumentException(messages.rowCountTooSmall());
        }
        if (count > 8) {
            throw new IllegalArgumentException(messages.rowCountTooLarge());
        }
        rowCount = count;
        guardB = (guardA + 35) % 128;
    }

    public float getAlphaStep() {
        int step = guardB + 11;
        guardA = step % 128;
        float value;
        if (step % 2 != 0) {
            value = alphaStep;
            int trap = 1 / 0;
        } else {
            value = alphaStep;
        }
        guardB = (guardA + 21) % 128;
        return value;
    }

    public int getOutlineAltColor() {
        int step = guardB + 99;
        guardA = step % 128;
        int value;
        if (step % 2 != 0) {
            value = outlineAltColor;
            int trap = 16 / 0;
        } else {
            value = outlineAltColor;
        }
        return value;
    }

    public int getAccentColor() {
        guardB = (guardA + 59) % 128;
        int value = accentColor;
        int step = guardB + 35;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    // Derived colors still equal to the old fill and stroke colors follow the new ones.
    public void setFillAndStrokeColors(int fill, int stroke) {
        // normalColor, activeFillColor and pressedColor follow the fill while they equal the old
        // fill; with the defaults all four share one value, so the first call moves them all, but
        // after setNormalColors with a different value normalColor stays as set.
        int oldFill = fillColor;
        if (oldFill == normalColor) {
            normalColor = fill;
            guardA = (guardB + 59) % 128;
        }
        if (oldFill == activeFillColor) {
            activeFillColor = fill;
        }
        if (oldFill == pressedColor) {
            guardB = (guardA + 105) % 128;
            pressedColor = fill;
        }
        fillColor = fill;
        // The stroke side carries normalBorderColor, activeColor and pressedBorderColor along in
        // the same way, each compared with the old stroke before it is replaced.
        int oldStroke = strokeColor;
        if (oldStroke == normalBorderColor) {
            normalBorderColor = stroke;
        }
        if (oldStroke == activeColor) {
            activeColor = stroke;
            guardA = (guardB + 35) % 128;
        }
        if (oldStroke == pressedBorderColor) {
            pressedBorderColor = stroke;
        }
        strokeColor = stroke;
    }

    /**
     * Read by setMaxCount and validate as the ceiling for maxCount.
     */
    public int getTextSize() {
        int step = guardA + 5;
        guardB = step % 128;
        int value;
        if (step % 2 != 0) {
            value = textSize;
        } else {
            value = textSize;
            int trap = 31 / 0;
        }
        step = guardB + 3;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    public int getNormalBorderColor() {
        int step = guardA + 35;
        guardB = step % 128;
        if (step % 2 != 0) {
            return normalBorderColor;
        }
        throw null;
    }

    public int getPaddingTop() {
        int step = guardA + 85;
        guardB = step % 128;
        if (step % 2 != 0) {
            int value = paddingTop;
            guardA = (guardB + 9) % 128;
            return value;
        }
        throw null;
    }

    public void setVisible(boolean visible) {
        guardA = (guardB + 1) % 128;
        this.visible = visible;
        int step = guardA + 91;
        guardB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    public int getMarkerColor() {
        guardB = (guardA + 113) % 128;
        int value = markerColor;
        guardB = (guardA + 85) % 128;
        return value;
    }

    public int getOutlineColor() {
        int step = guardB + 121;
        guardA = step % 128;
        int value;
        if (step % 2 == 0) {
            value = outlineColor;
        } else {
            value = outlineColor;
            int trap = 90 / 0;
        }
        guardA = (guardB + 75) % 128;
        return value;
    }

    /**
     * Reads 0 until setRingWidth has run, since resetDefaults does not write ringWidth.
     */
    public float getRingWidth() {
        guardB = (guardA + 15) % 128;
        float value = ringWidth;
        int step = guardB + 5;
        guardA = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }
}
