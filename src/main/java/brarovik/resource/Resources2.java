/*
 * Resource ids in holder classes with private constructors: one attribute, one color, three
 * drawables, and three styleable arrays, each with an index.
 */
package brarovik.resource;

public final class Resources2 {
	private Resources2() {
	}

	public static final class AttrRes {
		public static final int ATTR_ID = 0x7F030165;

		private AttrRes() {
		}
	}

	public static final class ColorRes {
		public static final int COLOR_ID = 0x7F060258;

		private ColorRes() {
		}
	}

	public static final class DrawableRes {
		public static final int DRAWABLE_A = 0x7F0801C6;
		public static final int DRAWABLE_B = 0x7F080242;
		public static final int DRAWABLE_C = 0x7F080243;

		private DrawableRes() {
		}
	}

	public static final class StyleableRes {
		/**
		 * STYLEABLE_A and STYLEABLE_C hold the same single id, 0x01010003, which lies outside the
		 * 0x7F range of the other ids here.
		 */
		public static final int[] STYLEABLE_A = new int[]{0x01010003};
		public static final int STYLEABLE_B = 0x00000000;
		public static final int[] STYLEABLE_C = new int[]{0x01010003};
		public static final int STYLEABLE_D = 0x00000000;
		/**
		 * Index 0 of this array is AttrRes.ATTR_ID.
		 */
		public static final int[] STYLEABLE_E = new int[]{0x7F030165};
		public static final int STYLEABLE_F = 0x00000000;

		private StyleableRes() {
		}
	}
}
