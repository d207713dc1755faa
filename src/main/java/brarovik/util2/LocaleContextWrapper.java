/*
 * Builds a Context whose resources use a chosen language. It also makes that language the
 * process-wide default Locale and sets the layout direction from it, so right-to-left languages
 * flip the layout.
 */
package brarovik.util2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

import androidx.annotation.NonNull;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrapWithLanguage(@NonNull Context base, @NonNull String language) {

        if (language.equals("")) {
            throw new IllegalArgumentException("Language should be present!");
        }

        Configuration config = base.getResources().getConfiguration();

        Locale sysLocale;

        // Serbian is forced to Latin script for the Serbia region; any other code becomes a plain
        // Locale with only a language.
        if (language.equals("sr")) {
            sysLocale = new Locale.Builder().setLanguage("sr").setRegion("RS").setScript("Latn").build();
        } else {
            sysLocale = new Locale(language);
        }
        // Changes the default for the whole process, not just for the returned context.
        Locale.setDefault(sysLocale);
        applyLocale(config, sysLocale);

        config.setLayoutDirection(sysLocale);

        Context newContext = base.createConfigurationContext(config);

        return new LocaleContextWrapper(newContext);
    }

    public static void applyLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

}
