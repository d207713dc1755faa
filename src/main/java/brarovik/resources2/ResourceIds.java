/*
 * Groups int resource ids into nested constant classes, one class per resource kind. The hex
 * digits of each constant's name equal its value, for example res_7f030030 = 2130903088 =
 * 0x7f030030. All ids in one class share their second byte, from 03 for AttrIds up to 12 for
 * StyleIds, so a value alone shows its group. Styleable ties the groups together: each int[] lists
 * attribute ids, and each index constant names one slot in one of those arrays.
 */
package brarovik.resources2;

// Generated resource identifiers; each constant is named after its hexadecimal resource id.
public final class ResourceIds {
    /**
     * The private constructor stops instances, since every member is a static constant reached
     * through the nested classes.
     */
    private ResourceIds() {
    }

    /**
     * Attribute ids, all in the 0x7f03 group. Several reappear as entries of the Styleable arrays;
     * for example, 2130903527 is ButtonAttrs[5].
     */
    public static final class AttrIds {
        /**
         * Worked check: 0x7f000000 is 2130706432 and 0x030030 is 196656, and together they sum to
         * 2130903088.
         */
        public static final int res_7f030030 = 2130903088;
        public static final int res_7f03013a = 2130903354;
        public static final int res_7f0301e7 = 2130903527;
        public static final int res_7f0301e9 = 2130903529;
        public static final int res_7f0301ea = 2130903530;
        public static final int res_7f0301eb = 2130903531;
        public static final int res_7f0301ec = 2130903532;
        public static final int res_7f0301ed = 2130903533;
        public static final int res_7f0301ee = 2130903534;
        public static final int res_7f0301f0 = 2130903536;
        public static final int res_7f0301f1 = 2130903537;
        public static final int res_7f0301f2 = 2130903538;
        public static final int res_7f030255 = 2130903637;
        public static final int res_7f030261 = 2130903649;
        public static final int res_7f030262 = 2130903650;
        public static final int res_7f030263 = 2130903651;
        public static final int res_7f030294 = 2130903700;
        public static final int res_7f03029e = 2130903710;
        public static final int res_7f03029f = 2130903711;
        public static final int res_7f0303e1 = 2130904033;
        public static final int res_7f0304ab = 2130904235;

        /**
         * As in every nested class, the constructor is private, so only the static fields are ever
         * used.
         */
        private AttrIds() {
        }
    }

    /**
     * String ids in the 0x7f05 group. 0x7f050266 and 0x7f050267 are neighbours, while the last two
     * skip ahead, so ids here need not be contiguous.
     */
    public static final class StringIds {
        public static final int res_7f050266 = 2131034726;
        public static final int res_7f050267 = 2131034727;
        public static final int res_7f050275 = 2131034741;
        public static final int res_7f050277 = 2131034743;

        private StringIds() {
        }
    }

    /**
     * Colour ids in the 0x7f06 group, in two runs: 0x57 to 0x5d and 0x241 to 0x24f. Within each
     * run every value is one more than the one before.
     */
    public static final class ColorIds {
        public static final int res_7f060057 = 2131099735;
        public static final int res_7f060058 = 2131099736;
        public static final int res_7f060059 = 2131099737;
        public static final int res_7f06005a = 2131099738;
        public static final int res_7f06005b = 2131099739;
        public static final int res_7f06005c = 2131099740;
        public static final int res_7f06005d = 2131099741;
        public static final int res_7f060241 = 2131100225;
        public static final int res_7f060242 = 2131100226;
        public static final int res_7f060243 = 2131100227;
        public static final int res_7f060244 = 2131100228;
        public static final int res_7f060245 = 2131100229;
        public static final int res_7f060246 = 2131100230;
        public static final int res_7f060247 = 2131100231;
        public static final int res_7f060248 = 2131100232;
        public static final int res_7f060249 = 2131100233;
        public static final int res_7f06024a = 2131100234;
        public static final int res_7f06024b = 2131100235;
        public static final int res_7f06024c = 2131100236;
        public static final int res_7f06024d = 2131100237;
        public static final int res_7f06024e = 2131100238;
        public static final int res_7f06024f = 2131100239;

        private ColorIds() {
        }
    }

    /**
     * Dimension ids in the 0x7f07 group. The run from 0xd1 to 0xdd steps over 0xd9, so code must
     * not assume that ids are consecutive.
     */
    public static final class DimenIds {
        public static final int res_7f0700d1 = 2131165393;
        public static final int res_7f0700d2 = 2131165394;
        public static final int res_7f0700d3 = 2131165395;
        public static final int res_7f0700d4 = 2131165396;
        public static final int res_7f0700d5 = 2131165397;
        public static final int res_7f0700d6 = 2131165398;
        public static final int res_7f0700d7 = 2131165399;
        public static final int res_7f0700d8 = 2131165400;
        public static final int res_7f0700da = 2131165402;
        public static final int res_7f0700db = 2131165403;
        public static final int res_7f0700dc = 2131165404;
        public static final int res_7f0700dd = 2131165405;

        private DimenIds() {
        }
    }

    /**
     * Drawable ids in the 0x7f08 group. From res_7f080010 onward, low and high ids are declared in
     * alternation rather than in numeric order. Each constant is looked up by name, so the order
     * of declaration has no effect.
     */
    public static final class DrawableIds {
        public static final int res_7f08002a = 2131230762;
        public static final int res_7f08002b = 2131230763;
        public static final int res_7f08002c = 2131230764;
        public static final int res_7f08002d = 2131230765;
        public static final int res_7f08002e = 2131230766;
        public static final int res_7f08002f = 2131230767;
        public static final int res_7f080030 = 2131230768;
        public static final int res_7f08003c = 2131230780;
        public static final int res_7f08003e = 2131230782;
        public static final int res_7f080041 = 2131230785;
        public static final int res_7f080048 = 2131230792;
        public static final int res_7f080049 = 2131230793;
        public static final int res_7f08005b = 2131230811;
        public static final int res_7f080065 = 2131230821;
        public static final int res_7f080066 = 2131230822;
        public static final int res_7f0800a6 = 2131230886;
        public static final int res_7f0800df = 2131230943;
        public static final int res_7f080102 = 2131230978;
        public static final int res_7f08011c = 2131231004;
        public static final int res_7f080139 = 2131231033;
        public static final int res_7f080141 = 2131231041;
        public static final int res_7f080149 = 2131231049;
        public static final int res_7f08014d = 2131231053;
        public static final int res_7f080161 = 2131231073;
        public static final int res_7f080165 = 2131231077;
        public static final int res_7f080166 = 2131231078;
        /**
         * Together with res_7f08002a to res_7f080030 above, the low ids declared from here form
         * one unbroken run from 0x7f080010 to 0x7f080030.
         */
        public static final int res_7f080010 = 2131230736;
        public static final int res_7f0801d4 = 2131231188;
        public static final int res_7f080011 = 2131230737;
        public static final int res_7f0801d5 = 2131231189;
        public static final int res_7f080012 = 2131230738;
        public static final int res_7f0801d9 = 2131231193;
        public static final int res_7f080013 = 2131230739;
        public static final int res_7f0801da = 2131231194;
        public static final int res_7f080014 = 2131230740;
        public static final int res_7f0801db = 2131231195;
        public static final int res_7f080015 = 2131230741;
        public static final int res_7f080209 = 2131231241;
        public static final int res_7f080016 = 2131230742;
        public static final int res_7f08020b = 2131231243;
        public static final int res_7f080017 = 2131230743;
        public static final int res_7f08020c = 2131231244;
        public static final int res_7f080018 = 2131230744;
        public static final int res_7f080257 = 2131231319;
        public static final int res_7f080019 = 2131230745;
        public static final int res_7f080267 = 2131231335;
        public static final int res_7f08001a = 2131230746;
        public static final int res_7f080268 = 2131231336;
        public static final int res_7f08001b = 2131230747;
        public static final int res_7f080269 = 2131231337;
        public static final int res_7f08001c = 2131230748;
        public static final int res_7f08026a = 2131231338;
        public static final int res_7f08001d = 2131230749;
        public static final int res_7f08026e = 2131231342;
        public static final int res_7f08001e = 2131230750;
        public static final int res_7f080270 = 2131231344;
        public static final int res_7f08001f = 2131230751;
        public static final int res_7f080271 = 2131231345;
        public static final int res_7f080020 = 2131230752;
        public static final int res_7f080272 = 2131231346;
        public static final int res_7f080021 = 2131230753;
        public static final int res_7f080278 = 2131231352;
        public static final int res_7f080022 = 2131230754;
        public static final int res_7f080279 = 2131231353;
        public static final int res_7f080023 = 2131230755;
        public static final int res_7f080296 = 2131231382;
        public static final int res_7f080024 = 2131230756;
        public static final int res_7f080297 = 2131231383;
        public static final int res_7f080025 = 2131230757;
        public static final int res_7f08029c = 2131231388;
        public static final int res_7f080026 = 2131230758;
        public static final int res_7f080027 = 2131230759;
        public static final int res_7f080028 = 2131230760;
        public static final int res_7f080029 = 2131230761;

        private DrawableIds() {
        }
    }

    /**
     * View ids in the 0x7f09 group.
     */
    public static final class ViewIds {
        public static final int res_7f090009 = 2131296265;
        public static final int res_7f090038 = 2131296312;

        private ViewIds() {
        }
    }

    /**
     * Layout ids in the 0x7f0b group.
     */
    public static final class LayoutIds {
        public static final int res_7f0b0036 = 2131427382;
        public static final int res_7f0b009a = 2131427482;
        public static final int res_7f0b009b = 2131427483;
        public static final int res_7f0b00a2 = 2131427490;
        public static final int res_7f0b00a3 = 2131427491;
        public static final int res_7f0b00a7 = 2131427495;
        public static final int res_7f0b00a8 = 2131427496;

        private LayoutIds() {
        }
    }

    /**
     * Plural ids in the 0x7f11 group.
     */
    public static final class PluralIds {
        public static final int res_7f110073 = 2131820659;
        public static final int res_7f1101bb = 2131820987;

        private PluralIds() {
        }
    }

    /**
     * Style ids in the 0x7f12 group. For example, 2131886553 is 0x7f1201d9.
     */
    public static final class StyleIds {
        public static final int res_7f1201d9 = 2131886553;
        public static final int res_7f1201da = 2131886554;
        public static final int res_7f1201dc = 2131886556;
        public static final int res_7f1201df = 2131886559;
        public static final int res_7f1201e1 = 2131886561;
        public static final int res_7f120338 = 2131886904;
        public static final int res_7f120339 = 2131886905;
        public static final int res_7f12044a = 2131887178;

        private StyleIds() {
        }
    }

    // Index constants give the position of an attribute inside its attribute array.
    public static final class Styleable {
        /**
         * Index constants are named array_source_hexid. For example,
         * ButtonAttrs[ButtonAttrs_android_01010532] reads 16844082, which is 0x01010532.
         */
        public static final int ButtonAttrs_android_01010532 = 0;
        public static final int ButtonAttrs_android_01010533 = 1;
        public static final int ButtonAttrs_android_0101053f = 2;
        public static final int ButtonAttrs_android_0101056f = 3;
        public static final int ButtonAttrs_android_01010570 = 4;
        /**
         * From index 5 on, the ButtonAttrs entries switch from 0x0101 ids to 0x7f03 ids.
         * ButtonAttrs[5] is 2130903527, equal to AttrIds.res_7f0301e7.
         */
        public static final int ButtonAttrs_res_7f0301e7 = 5;
        public static final int ButtonAttrs_res_7f0301f0 = 6;
        public static final int ButtonAttrs_res_7f0301f1 = 7;
        public static final int ButtonAttrs_res_7f0301f2 = 8;
        public static final int ButtonAttrs_res_7f0304ab = 9;
        /**
         * TextAttrs indices 0 to 11 match the twelve entries of the TextAttrs array, all of them
         * 0x0101 ids.
         */
        public static final int TextAttrs_android_0101019d = 0;
        public static final int TextAttrs_android_0101019e = 1;
        public static final int TextAttrs_android_010101a1 = 2;
        public static final int TextAttrs_android_010101a2 = 3;
        public static final int TextAttrs_android_010101a3 = 4;
        public static final int TextAttrs_android_010101a4 = 5;
        public static final int TextAttrs_android_01010201 = 6;
        public static final int TextAttrs_android_0101020b = 7;
        public static final int TextAttrs_android_01010510 = 8;
        public static final int TextAttrs_android_01010511 = 9;
        public static final int TextAttrs_android_01010512 = 10;
        public static final int TextAttrs_android_01010513 = 11;
        /**
         * ViewAttrs and TitleAttrs both start with 0x010101a5 (16843173), so that attribute has
         * index 0 in each array and is read separately from each.
         */
        public static final int ViewAttrs_android_010101a5 = 0;
        public static final int ViewAttrs_android_01010514 = 1;
        public static final int TitleAttrs_android_010101a5 = 0;
        public static final int TitleAttrs_android_0101031f = 1;
        public static final int TitleAttrs_android_01010647 = 2;
        /**
         * TitleAttrs[3] is 2130903088, the value of AttrIds.res_7f030030.
         */
        public static final int TitleAttrs_res_7f030030 = 3;
        /**
         * TitleAttrs[4] is 2130903638, which no AttrIds constant holds, so array entries are not
         * limited to ids declared in AttrIds.
         */
        public static final int TitleAttrs_res_7f030256 = 4;
        /**
         * DividerAttrs has two slots, both 0x7f03 ids: 2130903637 and 2130904033.
         */
        public static final int DividerAttrs_res_7f030255 = 0;
        public static final int DividerAttrs_res_7f0303e1 = 1;
        /**
         * PreferenceAttrs has one 0x0101 id at index 0 (16842931, which is 0x010100b3), followed
         * by six 0x7f03 ids at indices 1 to 6.
         */
        public static final int PreferenceAttrs_android_010100b3 = 0;
        public static final int PreferenceAttrs_res_7f030261 = 1;
        public static final int PreferenceAttrs_res_7f030262 = 2;
        public static final int PreferenceAttrs_res_7f030263 = 3;
        public static final int PreferenceAttrs_res_7f030294 = 4;
        public static final int PreferenceAttrs_res_7f03029e = 5;
        public static final int PreferenceAttrs_res_7f03029f = 6;
        /**
         * ItemAttrs holds seven consecutive ids, 0x7f0301e9 to 0x7f0301ef, so each index equals
         * the low byte minus 0xe9. For example, 0x7f0301ec gives index 3.
         */
        public static final int ItemAttrs_res_7f0301e9 = 0;
        public static final int ItemAttrs_res_7f0301ea = 1;
        public static final int ItemAttrs_res_7f0301eb = 2;
        public static final int ItemAttrs_res_7f0301ec = 3;
        public static final int ItemAttrs_res_7f0301ed = 4;
        public static final int ItemAttrs_res_7f0301ee = 5;
        /**
         * Index 6 reads 2130903535, which is 0x7f0301ef and has no AttrIds constant.
         */
        public static final int ItemAttrs_res_7f0301ef = 6;
        /**
         * Each array lists its ids in ascending numeric order, so 0x0101 ids come before 0x7f03
         * ids. Inserting an id shifts every later slot, and the matching index constants must
         * shift with it.
         */
        public static final int[] TitleAttrs = new int[]{16843173, 16843551, 16844359, 2130903088, 2130903638};
        /**
         * The entries equal AttrIds.res_7f030255 and AttrIds.res_7f0303e1, in the order of their
         * index constants 0 and 1.
         */
        public static final int[] DividerAttrs = new int[]{2130903637, 2130904033};
        /**
         * Index 0 holds the platform id and indices 1 to 6 hold AttrIds values, in step with the
         * PreferenceAttrs constants above.
         */
        public static final int[] PreferenceAttrs = new int[]{16842931, 2130903649, 2130903650, 2130903651, 2130903700, 2130903710, 2130903711};
        /**
         * Seven entries that increase by one each, matching ItemAttrs indices 0 to 6.
         */
        public static final int[] ItemAttrs = new int[]{2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535};
        /**
         * ButtonAttrs has ten entries, so its index constants run from 0 to 9. The array length
         * must equal the largest index plus one.
         */
        public static final int[] ButtonAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903527, 2130903536, 2130903537, 2130903538, 2130904235};
        /**
         * TextAttrs has twelve entries, matching indices 0 to 11.
         */
        public static final int[] TextAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Two entries: index 0 reads 16843173 and index 1 reads 16844052, which is 0x01010514.
         */
        public static final int[] ViewAttrs = new int[]{16843173, 16844052};

        /**
         * Private, so Styleable is used only through its static arrays and index constants.
         */
        private Styleable() {
        }
    }
}
