/*
 * Constant tables of Android resource IDs, one nested holder per resource type, laid out like a
 * generated R class. Each ID uses the platform's 0xPPTTEEEE form: 0x7f for the app's own package,
 * a type byte shared by every constant in one holder, then an entry number. Styleable pairs
 * attribute-ID arrays with index constants that give positions into those arrays, the form read
 * back through a TypedArray.
 */
package brarovik.res2;

/**
 * Every nested holder also has a private constructor; members are reached statically, e.g.
 * Resources2.Color.colorRefa.
 */
public final class Resources2 {
    private Resources2() {
    }

    /**
     * Attribute IDs, type byte 0x03. attrRefc through attrRefh run consecutively from 0x7f0301e9
     * to 0x7f0301ee and equal the first six entries of styleableLayoutAttrs; attrRefa, 0x7f030030,
     * is entry 3 of styleableAttrs.
     */
    public static final class Attr2 {
        private Attr2() {
        }

        public static final int attrRefa = 0x7f030030;
        public static final int attrRefb = 0x7f0301e7;
        public static final int attrRefc = 0x7f0301e9;
        public static final int attrRefd = 0x7f0301ea;
        public static final int attrRefe = 0x7f0301eb;
        public static final int attrReff = 0x7f0301ec;
        public static final int attrRefg = 0x7f0301ed;
        public static final int attrRefh = 0x7f0301ee;
        public static final int attrRefi = 0x7f0301f0;
        public static final int attrRefj = 0x7f0301f1;
        public static final int attrRefk = 0x7f0301f2;
        public static final int attrRefl = 0x7f0304ab;
    }

    /**
     * Boolean resource IDs, type byte 0x05; the four values are not consecutive, so none can be
     * derived from another by adding one.
     */
    public static final class Bool {
        private Bool() {
        }

        public static final int boolRefa = 0x7f050266;
        public static final int boolRefb = 0x7f050267;
        public static final int boolRefc = 0x7f050275;
        public static final int boolRefd = 0x7f050277;
    }

    /**
     * Color IDs, type byte 0x06, in two consecutive runs: colorRefa–colorRefg cover
     * 0x7f060057–0x7f06005d (seven IDs) and colorRefh–colorRefv cover 0x7f060241–0x7f06024f
     * (fifteen IDs).
     */
    public static final class Color {
        private Color() {
        }

        public static final int colorRefa = 0x7f060057;
        public static final int colorRefb = 0x7f060058;
        public static final int colorRefc = 0x7f060059;
        public static final int colorRefd = 0x7f06005a;
        public static final int colorRefe = 0x7f06005b;
        public static final int colorReff = 0x7f06005c;
        public static final int colorRefg = 0x7f06005d;
        public static final int colorRefh = 0x7f060241;
        public static final int colorRefi = 0x7f060242;
        public static final int colorRefj = 0x7f060243;
        public static final int colorRefk = 0x7f060244;
        public static final int colorRefl = 0x7f060245;
        public static final int colorRefm = 0x7f060246;
        public static final int colorRefn = 0x7f060247;
        public static final int colorRefo = 0x7f060248;
        public static final int colorRefp = 0x7f060249;
        public static final int colorRefq = 0x7f06024a;
        public static final int colorRefr = 0x7f06024b;
        public static final int colorRefs = 0x7f06024c;
        public static final int colorReft = 0x7f06024d;
        public static final int colorRefu = 0x7f06024e;
        public static final int colorRefv = 0x7f06024f;
    }

    /**
     * Dimension IDs, type byte 0x07; the run 0x7f0700d1–0x7f0700d8 skips 0x7f0700d9 before
     * dimenRefi resumes at 0x7f0700da.
     */
    public static final class Dimen {
        private Dimen() {
        }

        public static final int dimenRefa = 0x7f0700d1;
        public static final int dimenRefb = 0x7f0700d2;
        public static final int dimenRefc = 0x7f0700d3;
        public static final int dimenRefd = 0x7f0700d4;
        public static final int dimenRefe = 0x7f0700d5;
        public static final int dimenReff = 0x7f0700d6;
        public static final int dimenRefg = 0x7f0700d7;
        public static final int dimenRefh = 0x7f0700d8;
        public static final int dimenRefi = 0x7f0700da;
        public static final int dimenRefj = 0x7f0700db;
        public static final int dimenRefk = 0x7f0700dc;
        public static final int dimenRefl = 0x7f0700dd;
    }

    /**
     * Drawable IDs, type byte 0x08, in ascending order; after drawableRefz the suffixes go on with
     * uppercase A and B, giving 28 constants.
     */
    public static final class Drawable2 {
        private Drawable2() {
        }

        public static final int drawableRefa = 0x7f08003c;
        public static final int drawableRefb = 0x7f08003e;
        public static final int drawableRefc = 0x7f080041;
        public static final int drawableRefd = 0x7f080048;
        public static final int drawableRefe = 0x7f080049;
        public static final int drawableReff = 0x7f08005b;
        public static final int drawableRefg = 0x7f080065;
        public static final int drawableRefh = 0x7f0800a6;
        public static final int drawableRefi = 0x7f08011c;
        public static final int drawableRefj = 0x7f080139;
        public static final int drawableRefk = 0x7f080141;
        public static final int drawableRefl = 0x7f080149;
        public static final int drawableRefm = 0x7f08014d;
        public static final int drawableRefn = 0x7f080165;
        public static final int drawableRefo = 0x7f080166;
        public static final int drawableRefp = 0x7f0801d5;
        public static final int drawableRefq = 0x7f0801d9;
        public static final int drawableRefr = 0x7f0801da;
        public static final int drawableRefs = 0x7f0801db;
        public static final int drawableReft = 0x7f08020b;
        public static final int drawableRefu = 0x7f08020c;
        public static final int drawableRefv = 0x7f080270;
        public static final int drawableRefw = 0x7f080271;
        public static final int drawableRefx = 0x7f080272;
        public static final int drawableRefy = 0x7f080278;
        public static final int drawableRefz = 0x7f080279;
        public static final int drawableRefA = 0x7f080296;
        public static final int drawableRefB = 0x7f080297;
    }

    /**
     * A single view ID, type byte 0x09.
     */
    public static final class Id {
        private Id() {
        }

        public static final int idRefa = 0x7f090038;
    }

    /**
     * Layout IDs, type byte 0x0b, in three pairs of adjacent values: 0x7f0b009a/9b, 0x7f0b00a2/a3
     * and 0x7f0b00a7/a8.
     */
    public static final class Layout2 {
        private Layout2() {
        }

        public static final int layoutRefa = 0x7f0b009a;
        public static final int layoutRefb = 0x7f0b009b;
        public static final int layoutRefc = 0x7f0b00a2;
        public static final int layoutRefd = 0x7f0b00a3;
        public static final int layoutRefe = 0x7f0b00a7;
        public static final int layoutReff = 0x7f0b00a8;
    }

    /**
     * This class is named String, so everywhere inside Resources2 the simple name String means
     * this class; any text field added here must be declared as java.lang.String.
     */
    public static final class String {
        private String() {
        }

        public static final int stringRefa = 0x7f1101bb;
    }

    /**
     * Style IDs, type byte 0x12; five lie between 0x7f1201d9 and 0x7f1201e1, and the last two are
     * adjacent at 0x7f120338 and 0x7f120339.
     */
    public static final class Style {
        private Style() {
        }

        public static final int styleRefa = 0x7f1201d9;
        public static final int styleRefb = 0x7f1201da;
        public static final int styleRefc = 0x7f1201dc;
        public static final int styleRefd = 0x7f1201df;
        public static final int styleRefe = 0x7f1201e1;
        public static final int styleReff = 0x7f120338;
        public static final int styleRefg = 0x7f120339;
    }

    /**
     * Each index constant is a plain position, valid only for an array with more entries than the
     * index, and it carries no link to the array it is meant for.
     */
    public static final class Styleable {
        private Styleable() {
        }

        /**
         * Five attribute IDs: three with the 0x0101 prefix of the platform's own attributes, then
         * 0x7f030030 (equal to Attr2.attrRefa) and 0x7f030256.
         */
        public static final int[] styleableAttrs = { 0x010101a5, 0x0101031f, 0x01010647, 0x7f030030, 0x7f030256 };
        /**
         * Seven consecutive IDs, 0x7f0301e9 to 0x7f0301ef; the styleableLayoutAttrs_* constants
         * below cover positions 0–6, one each.
         */
        public static final int[] styleableLayoutAttrs = { 0x7f0301e9, 0x7f0301ea, 0x7f0301eb, 0x7f0301ec, 0x7f0301ed,
                0x7f0301ee, 0x7f0301ef };
        /**
         * Example: index 0 reads 0x7f0301e9 and index 6 reads the last entry, 0x7f0301ef; an index
         * of 7 would fall past the end.
         */
        public static final int styleableLayoutAttrs_attrRefd = 0;
        public static final int styleableLayoutAttrs_attrRefe = 1;
        public static final int styleableLayoutAttrs_attrReff = 2;
        public static final int styleableLayoutAttrs_attrRefg = 3;
        public static final int styleableLayoutAttrs_attrRefh = 4;
        public static final int styleableLayoutAttrs_attrRefc = 5;
        public static final int styleableLayoutAttrs_attrRefi = 6;
        /**
         * Zero-length arrays, so any index read against them is out of bounds.
         */
        public static final int[] styleableEmptyO = {};
        public static final int[] styleableEmptyZ = {};
        /**
         * Positions 0 through 9, which need an array of at least ten entries.
         */
        public static final int styleableAttrsNested_attrRefa = 0;
        public static final int styleableAttrsNested_attrRefb = 1;
        public static final int styleableAttrsNested_attrRefc = 2;
        public static final int styleableAttrsNested_attrRefd = 3;
        public static final int styleableAttrsNested_attrRefe = 4;
        public static final int styleableAttrsNested_attrReff = 5;
        public static final int styleableAttrsNested_attrRefg = 6;
        public static final int styleableAttrsNested_attrRefh = 7;
        public static final int styleableAttrsNested_attrRefi = 8;
        public static final int styleableAttrsNested_attrRefj = 9;
        /**
         * Two platform attribute IDs with the 0x0101 prefix; styleableMixedAttrs_attrRefN and
         * styleableMixedAttrs_attrRefO read them at positions 0 and 1.
         */
        public static final int[] styleableMixedAttrs = { 0x010101a5, 0x01010514 };
        /**
         * Positions 0 through 11, valid only against an array of twelve or more entries.
         */
        public static final int styleableMixedAttrsNested_attrRefp = 0;
        public static final int styleableMixedAttrsNested_attrRefq = 1;
        public static final int styleableMixedAttrsNested_attrRefr = 2;
        public static final int styleableMixedAttrsNested_attrRefs = 3;
        public static final int styleableMixedAttrsNested_attrReft = 4;
        public static final int styleableMixedAttrsNested_attrRefu = 5;
        public static final int styleableMixedAttrsNested_attrRefv = 6;
        public static final int styleableMixedAttrsNested_attrRefw = 7;
        public static final int styleableMixedAttrsNested_attrRefx = 8;
        public static final int styleableMixedAttrsNested_attrRefy = 9;
        public static final int styleableMixedAttrsNested_attrRefA = 10;
        public static final int styleableMixedAttrsNested_attrRefB = 11;
        /**
         * Positions into styleableAttrs: 0–2 hit its three platform IDs, 3 hits 0x7f030030 and 4
         * hits 0x7f030256, its last entry.
         */
        public static final int styleableAttrs_attrRefb = 0;
        public static final int styleableAttrs_attrRefc = 1;
        public static final int styleableAttrs_attrRefd = 2;
        public static final int styleableAttrs_attrRefe = 3;
        public static final int styleableAttrs_attrRefg = 4;
        public static final int styleableMixedAttrs_attrRefN = 0;
        public static final int styleableMixedAttrs_attrRefO = 1;
    }
}
