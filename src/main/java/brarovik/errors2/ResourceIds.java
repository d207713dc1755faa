/*
 * Holds resource identifier constants grouped into nested classes by kind, plus attribute arrays
 * with index constants for reading them. Outside Styleables, each constant equals the number in
 * its name, so the name gives the value. In Styleables, each int[] lists attribute IDs in
 * ascending order, and the matching index constants give each attribute's position in that array,
 * so any read by index depends on both staying in step. Every field is static and final, and every
 * nested class has a private constructor, so none of these classes can be instantiated from
 * outside.
 */
package brarovik.errors2;

/**
 * Resource identifiers, named after their numeric values.
 */
public final class ResourceIds {

    /**
     * Private constructor: the outer class only holds the nested classes, so no instance can be
     * created outside it.
     */
    private ResourceIds() {}

    /**
     * Attribute arrays are named after their last attribute; each index constant is named
     * after its array and the attribute found at that index.
     */
    public static final class Styleables {
        /**
         * Private constructor; this class is only a namespace for the index constants and arrays
         * below.
         */
        private Styleables() {}

        /**
         * Indexes into STYLEABLE_2130904235 (ten entries, 0 to 9); each suffix is the element
         * found at that index, e.g. index 5 holds 2130903527. If that array is reordered or gains
         * an entry, these values must be renumbered to match, or a lookup by one of these names
         * lands on a different element.
         */
        public static final int STYLEABLE_2130904235_16844082 = 0;
        public static final int STYLEABLE_2130904235_16844083 = 1;
        public static final int STYLEABLE_2130904235_16844095 = 2;
        public static final int STYLEABLE_2130904235_16844143 = 3;
        public static final int STYLEABLE_2130904235_16844144 = 4;
        public static final int STYLEABLE_2130904235_2130903527 = 5;
        public static final int STYLEABLE_2130904235_2130903536 = 6;
        public static final int STYLEABLE_2130904235_2130903537 = 7;
        public static final int STYLEABLE_2130904235_2130903538 = 8;
        public static final int STYLEABLE_2130904235_2130904235 = 9;
        /**
         * Indexes into STYLEABLE_16844051, twelve entries from 0 to 11; the last index, 11, points
         * at 16844051 itself, the element the array is named after.
         */
        public static final int STYLEABLE_16844051_16843165 = 0;
        public static final int STYLEABLE_16844051_16843166 = 1;
        public static final int STYLEABLE_16844051_16843169 = 2;
        public static final int STYLEABLE_16844051_16843170 = 3;
        public static final int STYLEABLE_16844051_16843171 = 4;
        public static final int STYLEABLE_16844051_16843172 = 5;
        public static final int STYLEABLE_16844051_16843265 = 6;
        public static final int STYLEABLE_16844051_16843275 = 7;
        public static final int STYLEABLE_16844051_16844048 = 8;
        public static final int STYLEABLE_16844051_16844049 = 9;
        public static final int STYLEABLE_16844051_16844050 = 10;
        public static final int STYLEABLE_16844051_16844051 = 11;
        /**
         * Indexes into the two-entry STYLEABLE_16844052: 0 is 16843173 and 1 is 16844052. The same
         * 16843173 also sits at index 0 of STYLEABLE_2130903638, so one attribute can have
         * separate index constants in different arrays.
         */
        public static final int STYLEABLE_16844052_16843173 = 0;
        public static final int STYLEABLE_16844052_16844052 = 1;
        /**
         * Indexes into STYLEABLE_2130903638; for example STYLEABLE_2130903638_2130903088 is 3
         * because 2130903088 is the fourth element of that array.
         */
        public static final int STYLEABLE_2130903638_16843173 = 0;
        public static final int STYLEABLE_2130903638_16843551 = 1;
        public static final int STYLEABLE_2130903638_16844359 = 2;
        public static final int STYLEABLE_2130903638_2130903088 = 3;
        public static final int STYLEABLE_2130903638_2130903638 = 4;
        /**
         * Indexes into the two-entry STYLEABLE_2130904033.
         */
        public static final int STYLEABLE_2130904033_2130903637 = 0;
        public static final int STYLEABLE_2130904033_2130904033 = 1;
        /**
         * Indexes into STYLEABLE_2130903711 (seven entries); 16842931 comes first at 0 because the
         * array is ascending and it is the smallest value.
         */
        public static final int STYLEABLE_2130903711_16842931 = 0;
        public static final int STYLEABLE_2130903711_2130903649 = 1;
        public static final int STYLEABLE_2130903711_2130903650 = 2;
        public static final int STYLEABLE_2130903711_2130903651 = 3;
        public static final int STYLEABLE_2130903711_2130903700 = 4;
        public static final int STYLEABLE_2130903711_2130903710 = 5;
        public static final int STYLEABLE_2130903711_2130903711 = 6;
        /**
         * Indexes into STYLEABLE_2130903535; its seven elements run from 2130903529 to 2130903535
         * without gaps, so each index equals the suffix minus 2130903529, e.g. 2130903533 -
         * 2130903529 = 4.
         */
        public static final int STYLEABLE_2130903535_2130903529 = 0;
        public static final int STYLEABLE_2130903535_2130903530 = 1;
        public static final int STYLEABLE_2130903535_2130903531 = 2;
        public static final int STYLEABLE_2130903535_2130903532 = 3;
        public static final int STYLEABLE_2130903535_2130903533 = 4;
        public static final int STYLEABLE_2130903535_2130903534 = 5;
        public static final int STYLEABLE_2130903535_2130903535 = 6;

        /**
         * Each array is sorted ascending and ends with the ID it is named after, and the index
         * constants above give positions into it. To keep that order, a new attribute goes in its
         * sorted place, and every later index constant of that array shifts up by one.
         */
        public static final int[] STYLEABLE_2130903638 = {16843173, 16843551, 16844359, 2130903088, 2130903638};
        public static final int[] STYLEABLE_2130904033 = {2130903637, 2130904033};
        /**
         * Seven entries, matching the indexes 0 to 6 declared for this array.
         */
        public static final int[] STYLEABLE_2130903711 = {16842931, 2130903649, 2130903650, 2130903651, 2130903700,
                2130903710, 2130903711};
        /**
         * Contiguous run of seven IDs; its positions are the constants starting
         * STYLEABLE_2130903535_.
         */
        public static final int[] STYLEABLE_2130903535 = {2130903529, 2130903530, 2130903531, 2130903532, 2130903533,
                2130903534, 2130903535};
        /**
         * Ten entries, in the same order as the constants STYLEABLE_2130904235_* numbered 0 to 9.
         */
        public static final int[] STYLEABLE_2130904235 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903527,
                2130903536, 2130903537, 2130903538, 2130904235};
        /**
         * Twelve entries, the longest array here; its index constants run from 0 to 11.
         */
        public static final int[] STYLEABLE_16844051 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Shares its first element, 16843173, with STYLEABLE_2130903638.
         */
        public static final int[] STYLEABLE_16844052 = {16843173, 16844052};

    }

    /**
     * String resource IDs; unlike the Styleables index constants, each value here is the ID itself
     * rather than a position.
     */
    public static final class Strings {
        private Strings() {}

        /**
         * Each int is a compile-time constant, so Java inlines it into any class that reads it;
         * after a value changes, those classes must be recompiled to see it.
         */
        public static final int STRING_2131886553 = 2131886553;
        public static final int STRING_2131886554 = 2131886554;
        public static final int STRING_2131886556 = 2131886556;
        public static final int STRING_2131886559 = 2131886559;
        public static final int STRING_2131886561 = 2131886561;
        public static final int STRING_2131886904 = 2131886904;
        public static final int STRING_2131886905 = 2131886905;

        /**
         * Stands apart by value as well: 2131887178 follows 2131886905 after a gap.
         */
        public static final int STRING_2131887178 = 2131887178;
    }

    /**
     * Plural resource IDs; two values, each equal to the number in its name.
     */
    public static final class Plurals {
        private Plurals() {}

        public static final int PLURAL_2131820659 = 2131820659;
        public static final int PLURAL_2131820987 = 2131820987;
    }

    /**
     * Holds a single mipmap resource ID.
     */
    public static final class Mipmaps {
        private Mipmaps() {}

        public static final int MIPMAP_2131755008 = 2131755008;
    }

    /**
     * Layout resource IDs, listed in ascending order.
     */
    public static final class Layouts {
        private Layouts() {}

        public static final int LAYOUT_2131427382 = 2131427382;
        public static final int LAYOUT_2131427482 = 2131427482;
        public static final int LAYOUT_2131427483 = 2131427483;
        public static final int LAYOUT_2131427490 = 2131427490;
        public static final int LAYOUT_2131427491 = 2131427491;
        public static final int LAYOUT_2131427495 = 2131427495;

        public static final int LAYOUT_2131427496 = 2131427496;
    }

    /**
     * Two integer resource IDs.
     */
    public static final class Integers {
        private Integers() {}

        public static final int INTEGER_2131296265 = 2131296265;

        public static final int INTEGER_2131296312 = 2131296312;
    }

    /**
     * ID constants rising from 2131230736 to 2131231388 with gaps, e.g. nothing between 2131230768
     * and 2131230780.
     */
    public static final class Ids {
        private Ids() {}

        /**
         * The first 33 values form an unbroken run, 2131230736 through 2131230768.
         */
        public static final int ID_2131230736 = 2131230736;
        public static final int ID_2131230737 = 2131230737;
        public static final int ID_2131230738 = 2131230738;
        public static final int ID_2131230739 = 2131230739;
        public static final int ID_2131230740 = 2131230740;
        public static final int ID_2131230741 = 2131230741;
        public static final int ID_2131230742 = 2131230742;
        public static final int ID_2131230743 = 2131230743;
        public static final int ID_2131230744 = 2131230744;
        public static final int ID_2131230745 = 2131230745;
        public static final int ID_2131230746 = 2131230746;
        public static final int ID_2131230747 = 2131230747;
        public static final int ID_2131230748 = 2131230748;
        public static final int ID_2131230749 = 2131230749;
        public static final int ID_2131230750 = 2131230750;
        public static final int ID_2131230751 = 2131230751;
        public static final int ID_2131230752 = 2131230752;
        public static final int ID_2131230753 = 2131230753;
        public static final int ID_2131230754 = 2131230754;
        public static final int ID_2131230755 = 2131230755;
        public static final int ID_2131230756 = 2131230756;
        public static final int ID_2131230757 = 2131230757;
        public static final int ID_2131230758 = 2131230758;
        public static final int ID_2131230759 = 2131230759;
        public static final int ID_2131230760 = 2131230760;
        public static final int ID_2131230761 = 2131230761;
        public static final int ID_2131230762 = 2131230762;
        public static final int ID_2131230763 = 2131230763;
        public static final int ID_2131230764 = 2131230764;
        public static final int ID_2131230765 = 2131230765;
        public static final int ID_2131230766 = 2131230766;
        public static final int ID_2131230767 = 2131230767;
        public static final int ID_2131230768 = 2131230768;
        public static final int ID_2131230780 = 2131230780;
        public static final int ID_2131230782 = 2131230782;
        public static final int ID_2131230785 = 2131230785;
        public static final int ID_2131230792 = 2131230792;
        public static final int ID_2131230793 = 2131230793;
        public static final int ID_2131230811 = 2131230811;
        public static final int ID_2131230821 = 2131230821;
        public static final int ID_2131230822 = 2131230822;
        public static final int ID_2131230886 = 2131230886;
        public static final int ID_2131230943 = 2131230943;
        public static final int ID_2131230978 = 2131230978;
        public static final int ID_2131231004 = 2131231004;
        public static final int ID_2131231033 = 2131231033;
        public static final int ID_2131231041 = 2131231041;
        public static final int ID_2131231049 = 2131231049;
        public static final int ID_2131231053 = 2131231053;
        public static final int ID_2131231073 = 2131231073;
        public static final int ID_2131231077 = 2131231077;
        public static final int ID_2131231078 = 2131231078;
        public static final int ID_2131231188 = 2131231188;
        public static final int ID_2131231189 = 2131231189;
        public static final int ID_2131231193 = 2131231193;
        public static final int ID_2131231194 = 2131231194;
        public static final int ID_2131231195 = 2131231195;
        public static final int ID_2131231241 = 2131231241;
        public static final int ID_2131231243 = 2131231243;
        public static final int ID_2131231244 = 2131231244;
        public static final int ID_2131231319 = 2131231319;
        public static final int ID_2131231335 = 2131231335;
        public static final int ID_2131231336 = 2131231336;
        public static final int ID_2131231337 = 2131231337;
        public static final int ID_2131231338 = 2131231338;
        public static final int ID_2131231342 = 2131231342;
        public static final int ID_2131231344 = 2131231344;
        public static final int ID_2131231345 = 2131231345;
        public static final int ID_2131231346 = 2131231346;
        public static final int ID_2131231352 = 2131231352;
        public static final int ID_2131231353 = 2131231353;
        public static final int ID_2131231382 = 2131231382;
        public static final int ID_2131231383 = 2131231383;
        public static final int ID_2131231388 = 2131231388;
    }

    /**
     * Dimension resource IDs; 2131165401 is absent, so the run breaks between 2131165400 and
     * 2131165402.
     */
    public static final class Dimens {
        private Dimens() {}

        public static final int DIMEN_2131165393 = 2131165393;

        public static final int DIMEN_2131165394 = 2131165394;
        public static final int DIMEN_2131165395 = 2131165395;
        public static final int DIMEN_2131165396 = 2131165396;
        public static final int DIMEN_2131165397 = 2131165397;
        public static final int DIMEN_2131165398 = 2131165398;
        public static final int DIMEN_2131165399 = 2131165399;
        public static final int DIMEN_2131165400 = 2131165400;
        public static final int DIMEN_2131165402 = 2131165402;
        public static final int DIMEN_2131165403 = 2131165403;
        public static final int DIMEN_2131165404 = 2131165404;
        public static final int DIMEN_2131165405 = 2131165405;
    }

    /**
     * Colour IDs in two contiguous runs: 2131099735 to 2131099741 (seven values) and 2131100225 to
     * 2131100239 (fifteen values).
     */
    public static final class Colors {
        private Colors() {}

        public static final int COLOR_2131099735 = 2131099735;
        public static final int COLOR_2131099736 = 2131099736;
        public static final int COLOR_2131099737 = 2131099737;
        public static final int COLOR_2131099738 = 2131099738;
        public static final int COLOR_2131099739 = 2131099739;
        public static final int COLOR_2131099740 = 2131099740;
        public static final int COLOR_2131099741 = 2131099741;
        public static final int COLOR_2131100225 = 2131100225;
        public static final int COLOR_2131100226 = 2131100226;
        public static final int COLOR_2131100227 = 2131100227;
        public static final int COLOR_2131100228 = 2131100228;
        public static final int COLOR_2131100229 = 2131100229;
        public static final int COLOR_2131100230 = 2131100230;
        public static final int COLOR_2131100231 = 2131100231;
        public static final int COLOR_2131100232 = 2131100232;
        public static final int COLOR_2131100233 = 2131100233;
        public static final int COLOR_2131100234 = 2131100234;
        public static final int COLOR_2131100235 = 2131100235;
        public static final int COLOR_2131100236 = 2131100236;
        public static final int COLOR_2131100237 = 2131100237;
        public static final int COLOR_2131100238 = 2131100238;
        public static final int COLOR_2131100239 = 2131100239;
    }

    /**
     * Boolean resource IDs; four values in ascending order.
     */
    public static final class Bools {
        private Bools() {}

        public static final int BOOL_2131034726 = 2131034726;
        public static final int BOOL_2131034727 = 2131034727;
        public static final int BOOL_2131034741 = 2131034741;

        public static final int BOOL_2131034743 = 2131034743;
    }

    /**
     * Attribute ID constants, several of which also appear in the Styleables arrays. Unlike those
     * arrays, this list is not sorted (2130903649 follows 2130903711); order here carries no
     * meaning because each constant is read by name, not by position.
     */
    public static final class Attrs {
        private Attrs() {}

        public static final int ATTR_2130903088 = 2130903088;
        /**
         * Not an element of any Styleables array above.
         */
        public static final int ATTR_2130903354 = 2130903354;
        public static final int ATTR_2130903527 = 2130903527;
        public static final int ATTR_2130903536 = 2130903536;
        public static final int ATTR_2130903537 = 2130903537;
        public static final int ATTR_2130903538 = 2130903538;
        public static final int ATTR_2130903710 = 2130903710;
        public static final int ATTR_2130903711 = 2130903711;
        public static final int ATTR_2130903649 = 2130903649;
        public static final int ATTR_2130903650 = 2130903650;
        public static final int ATTR_2130903651 = 2130903651;
        public static final int ATTR_2130903530 = 2130903530;
        public static final int ATTR_2130903531 = 2130903531;
        public static final int ATTR_2130903532 = 2130903532;
        public static final int ATTR_2130903529 = 2130903529;
        public static final int ATTR_2130903533 = 2130903533;
        public static final int ATTR_2130903534 = 2130903534;
        public static final int ATTR_2130903700 = 2130903700;
        /**
         * Also the name and last element of STYLEABLE_2130904235.
         */
        public static final int ATTR_2130904235 = 2130904235;
        /**
         * Element at index 0 of STYLEABLE_2130904033.
         */
        public static final int ATTR_2130903637 = 2130903637;

        /**
         * Name and last element of STYLEABLE_2130904033.
         */
        public static final int ATTR_2130904033 = 2130904033;
    }
}
