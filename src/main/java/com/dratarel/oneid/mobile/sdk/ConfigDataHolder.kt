/*
 * Loads a Config from a YAML asset with SnakeYAML and keeps it for the whole process in config.
 * init must run before config is read, or Kotlin throws UninitializedPropertyAccessException. An
 * IOException from opening or reading the asset is rethrown wrapped in OneIDSDKException.
 */
package com.dratarel.oneid.mobile.sdk

import android.content.Context
import android.util.Log
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException
import java.io.IOException
import brarovik.config.Config
import org.yaml.snakeyaml.Yaml

internal object ConfigDataHolder {
    private val TAG: String = ConfigDataHolder::class.java.getSimpleName()

    lateinit var config: Config
        private set

    private fun load(context: Context, filename: String): Config {
        val yaml = Yaml()
        try {
            val stream = context.assets.open(filename)
            val config = yaml.loadAs<Config>(stream, Config::class.java)
            OneIdAppLogger.log(TAG, "Successfully loaded configuration from '" + filename + "'", Log.DEBUG)
            stream.close()
            return config
        } catch (e: IOException) {
            throw OneIDSDKException(e)
        }
    }

    /**
     * Synchronized so that concurrent init calls replace config one at a time.
     */
    @Synchronized
    fun init(context: Context, filename: String) {
        config = load(context, filename)
    }
}
