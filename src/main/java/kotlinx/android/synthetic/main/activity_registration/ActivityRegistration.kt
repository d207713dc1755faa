// The views of layout activity_registration, as the Kotlin Android Extensions plugin (gone) made them.
package kotlinx.android.synthetic.main.activity_registration

import android.app.Activity
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.custom_view.OptionItemView

/**
 * Each read looks the view up again with findViewById; nothing is cached between reads.
 */
val Activity.optionItemNewUser: OptionItemView get() = findViewById(R.id.optionItemNewUser)
val Activity.optionItemExistingUser: OptionItemView get() = findViewById(R.id.optionItemExistingUser)
