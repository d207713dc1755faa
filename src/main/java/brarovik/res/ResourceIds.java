/*
 * Groups fixed integer identifiers by kind into nested holder classes, each with a private
 * constructor so none can be instantiated. The int fields are compile-time constants, so javac
 * inlines them into callers, and any change requires those callers to be recompiled.
 */
package brarovik.res;

public final class ResourceIds {
    private ResourceIds() {
    }

    public final static class AttrIds {
        /**
         * Values rise but skip some numbers, e.g. 2130903188 to 2130903190, so no value can be
         * derived from its neighbour.
         */
        public final static int attrOne=2130903186;
        public final static int attrTwo=2130903187;
        public final static int attrThree=2130903188;
        public final static int attrFour=2130903190;
        public final static int attrFive=2130903191;
        public final static int attrSix=2130903192;
        public final static int attrSeven=2130903193;
        public final static int attrEight=2130903344;
        public final static int attrNine=2130903345;
        public final static int attrTen=2130903347;
        public final static int attrEleven=2130903348;
        public final static int attrTwelve=2130903350;

        private AttrIds() {
        }
    }
    public final static class DimenIds {
        /**
         * Four consecutive values, 2131034156 to 2131034159.
         */
        public final static int dimenOne=2131034156;
        public final static int dimenTwo=2131034157;
        public final static int dimenThree=2131034158;
        public final static int dimenFour=2131034159;

        private DimenIds() {
        }
    }
    public final static class ColorIds {
        public final static int colorOne=2131099731;
        public final static int colorTwo=2131099732;
        public final static int colorThree=2131099733;

        private ColorIds() {
        }
    }
    public final static class StyleIds {
        public final static int styleOne=2131886097;
        public final static int styleTwo=2131886355;
        public final static int styleThree=2131886356;
        public final static int styleFour=2131886357;

        private StyleIds() {
        }
    }
    /**
     * index0 through index12 each equal their own suffix, from 0 to 12.
     */
    public final static class IndexIds {
        public final static int index0=0;
        public final static int index1=1;
        public final static int index2=2;
        public final static int index3=3;
        public final static int index4=4;
        public final static int index5=5;
        public final static int index6=6;
        public final static int index7=7;
        public final static int index8=8;
        public final static int index9=9;
        public final static int index10=10;
        public final static int index11=11;
        public final static int index12=12;
        /**
         * A zero-length array: final fixes the reference, and having no elements leaves nothing to
         * mutate.
         */
        public final static int[] emptyArray = new int[]{};

        private IndexIds() {
        }
    }
}
