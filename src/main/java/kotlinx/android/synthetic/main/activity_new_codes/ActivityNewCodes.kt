// The views of layout activity_new_codes, as the Kotlin Android Extensions plugin (gone) made them.
package kotlinx.android.synthetic.main.activity_new_codes

import android.app.Activity
import android.widget.Button
import com.dratarel.mobile.oneid.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Each access calls findViewById again, with no caching; use them only after activity_new_codes is
 * set as the content view.
 */
val Activity.textInputNewCodesUsername: TextInputLayout get() = findViewById(R.id.textInputNewCodesUsername)
val Activity.textInputNewCodesDocNo: TextInputLayout get() = findViewById(R.id.textInputNewCodesDocNo)
val Activity.editTextNewCodesUsername: TextInputEditText get() = findViewById(R.id.editTextNewCodesUsername)
val Activity.btnGetNewCodes: Button get() = findViewById(R.id.btnGetNewCodes)
