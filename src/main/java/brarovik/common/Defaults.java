package brarovik.common;

import brarovik.layout.FitMode;

/**
 * Default settings of a layout.
 */
public final class Defaults {
    public static final FitMode FIT_MODE = FitMode.DEFAULT;

    /**
     * Private, so this holder of constants is never instantiated.
     */
    private Defaults() {
    }
}
