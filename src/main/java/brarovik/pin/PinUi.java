package brarovik.pin;

/**
 * The PIN entry UI that PinManager creates; its style families, each with the default style that
 * PinTheme names.
 */
public interface PinUi {

    /**
     * Each family has a single constant, DEFAULT.
     */
    enum PrimaryStyle { DEFAULT }

    enum SecondaryStyle { DEFAULT }

    enum TertiaryStyle { DEFAULT }

    enum FallbackStyle { DEFAULT }
}
