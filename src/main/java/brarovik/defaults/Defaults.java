package brarovik.defaults;

import brarovik.layout.FitMode;
import brarovik.layout.Renderer;

/**
 * Defaults settings for <code>brarovik</code> framework.
 */
public final class Defaults {
    
    /**
     * Default primary renderer.
     */
    public static final Renderer primary = Renderer.DEFAULT;
    
    /**
     * Default secondary renderer.
     */
    public static final FitMode secondary = FitMode.DEFAULT;
}
