/*
 * Keeps an older name for finding a view's SavedStateRegistryOwner by delegating to
 * ViewTreeSavedStateRegistryOwner.get. The HIDDEN level keeps already compiled callers linking
 * while new Kotlin source cannot call it.
 */
package brarovik.view

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.ViewTreeSavedStateRegistryOwner

@Deprecated(
    level = DeprecationLevel.HIDDEN,
    replaceWith = ReplaceWith(
        "findViewTreeSavedStateRegistryOwner()",
        "androidx.savedstate.findViewTreeSavedStateRegistryOwner"
    ),
    message = "Replaced by View.findViewTreeSavedStateRegistryOwner() from savedstate module"
)
public fun View.findSavedStateRegistryOwner(): SavedStateRegistryOwner? = ViewTreeSavedStateRegistryOwner.get(this)
