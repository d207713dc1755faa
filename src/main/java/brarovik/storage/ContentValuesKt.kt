/*
 * Builds a ContentValues from key-value pairs, sending each value to the typed put overload that
 * matches its runtime type.
 */
package brarovik.storage

import android.content.ContentValues

public fun contentValuesOf(vararg pairs: Pair<String, Any?>): ContentValues =
    ContentValues(pairs.size).apply {
        pairs.forEach { (key, value) ->
            when (value) {
                // Null becomes an explicit stored null, so the key is still present; any unlisted
                // type, such as a Char or a List, throws IllegalArgumentException naming the class
                // and the key.
                null -> putNull(key)
                is String -> put(key, value)
                is Int -> put(key, value)
                is Long -> put(key, value)
                is Boolean -> put(key, value)
                is Float -> put(key, value)
                is Double -> put(key, value)
                is ByteArray -> put(key, value)
                is Byte -> put(key, value)
                is Short -> put(key, value)
                else -> throw IllegalArgumentException(
                    "Illegal value type ${value.javaClass.canonicalName} for key \"$key\""
                )
            }
        }
    }
