/*
 * Groups integer resource ids into nested holder classes: attribute ids, drawable ids, and
 * styleable arrays together with index constants into them. Each of the four classes has a private
 * constructor, so none can be instantiated.
 */
package brarovik.ids;

public final class AppIds {
	private AppIds() {
	}

	/**
	 * Every attribute id here appears again inside one or more StyleableIds arrays; ATTR_K to
	 * ATTR_N appear in both STYLEABLE_ARRAY_J and STYLEABLE_ARRAY_R.
	 */
	public static final class AttrIds {
		public static final int ATTR_A = 0x7F030027;
		public static final int ATTR_B = 0x7F030029;
		public static final int ATTR_C = 0x7F030033;
		public static final int ATTR_D = 0x7F0300D2;
		public static final int ATTR_E = 0x7F0301C7;
		public static final int ATTR_F = 0x7F0301C8;
		public static final int ATTR_G = 0x7F03035A;
		public static final int ATTR_H = 0x7F03036E;
		public static final int ATTR_I = 0x7F03039C;
		public static final int ATTR_J = 0x7F03039D;
		public static final int ATTR_K = 0x7F0303C8;
		public static final int ATTR_L = 0x7F0303C9;
		public static final int ATTR_M = 0x7F0303CA;
		public static final int ATTR_N = 0x7F0303CB;

		private AttrIds() {
		}
	}

	/**
	 * Drawable ids, referenced by nothing else in this file.
	 */
	public static final class DrawableIds {
		public static final int DRAWABLE_ID_A = 0x7F080053;
		public static final int DRAWABLE_ID_B = 0x7F080187;
		public static final int DRAWABLE_ID_C = 0x7F080189;
		public static final int DRAWABLE_ID_D = 0x7F08020F;

		private DrawableIds() {
		}
	}

	/**
	 * Each array lists attribute ids in ascending order, and the STYLE_ constants are positions
	 * within those arrays, which is why several constants share small values such as 0.
	 */
	public static final class StyleableIds {
		public static final int[] STYLEABLE_ARRAY_A = new int[]{0x7F030027, 0x7F030029};
		public static final int[] STYLEABLE_ARRAY_D = new int[]{0x7F030033};
		public static final int[] STYLEABLE_ARRAY_F = new int[]{0x7F03036E, 0x7F03039C, 0x7F03039D};
		/**
		 * Seven entries, the longest array here, so it is the only one in which index 6
		 * (STYLE_QUALITY) is in range.
		 */
		public static final int[] STYLEABLE_ARRAY_J = new int[]{0x7F0300D2, 0x7F0301C7, 0x7F0301C8, 0x7F0303C8, 0x7F0303C9, 0x7F0303CA, 0x7F0303CB};
		public static final int[] STYLEABLE_ARRAY_R = new int[]{0x7F03035A, 0x7F0303C8, 0x7F0303C9, 0x7F0303CA, 0x7F0303CB};
		/**
		 * An index only means something with its own array: index 0 picks 0x7F0300D2 from
		 * STYLEABLE_ARRAY_J but 0x7F03035A from STYLEABLE_ARRAY_R.
		 */
		public static final int STYLE_BORDER = 0;
		public static final int STYLE_COLOR = 1;
		public static final int STYLE_GRAVITY = 0;
		public static final int STYLE_HEIGHT = 0;
		public static final int STYLE_ICON = 1;
		public static final int STYLE_INDEX = 2;
		public static final int STYLE_KIND = 0;
		public static final int STYLE_LEVEL = 1;
		public static final int STYLE_MODE = 2;
		public static final int STYLE_NUMBER = 3;
		public static final int STYLE_ORIENT = 4;
		public static final int STYLE_PADDING = 5;
		public static final int STYLE_QUALITY = 6;
		public static final int STYLE_SIZE = 0;
		public static final int STYLE_TYPE = 1;
		public static final int STYLE_UNIT = 2;
		public static final int STYLE_VALUE = 3;
		public static final int STYLE_WIDTH = 4;

		private StyleableIds() {
		}
	}
}
