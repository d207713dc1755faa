/*
 * Reads app_configuration.yml from the Android assets and binds it with SnakeYAML into an
 * AppConfiguration. A failure to open or read the file becomes an unchecked IllegalStateException.
 */
package brarovik.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.yaml.snakeyaml.Yaml;

import brarovik.appconfig.AppConfiguration;

/**
 * Loads the app configuration from the assets' settings file.
 */
public final class Configuration {
   public static final String FILE_NAME = "app_configuration.yml";

   private Configuration() {
   }

   public static AppConfiguration load(Context context) {
      // try-with-resources closes the asset stream even when parsing throws.
      try (InputStream stream = context.getAssets().open(FILE_NAME)) {
         return new Yaml().loadAs(stream, AppConfiguration.class);
      } catch (IOException e) {
         // Only I/O failures are wrapped here. YAML syntax errors are SnakeYAML runtime exceptions
         // and propagate unchanged.
         throw new IllegalStateException("Cannot read " + FILE_NAME, e);
      }
   }
}
