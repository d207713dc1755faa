/*
 * Runs the block on a fresh editor, then writes synchronously with commit if asked, otherwise
 * asynchronously with apply.
 */
package brarovik.storage

import android.annotation.SuppressLint
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
public fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
