/*
 * Offers two registration paths: the existing-user option opens NewCodesActivity with
 * forgottenPinFlow set to false, and the new-user option opens ProvisioningActivity directly.
 */
package com.dratarel.oneid.mobile.app.activity

import android.content.Intent
import android.os.Bundle
import com.dratarel.mobile.oneid.R
import kotlinx.android.synthetic.main.activity_registration.*

class RegistrationActivity : BaseAppCompatActivity() {

    // Both options are disabled on the first tap so that a second tap cannot start another screen.
    // onResume enables them again when the user comes back.
    private fun setButtonsClickable(clickable: Boolean){
        this.optionItemNewUser.setClickable(clickable)
        this.optionItemExistingUser.setClickable(clickable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        supportActionBar?.setTitle(resources.getString(R.string.title_register))

        optionItemExistingUser.setOnClickListener {
            setButtonsClickable(false)
            val intent = Intent(this, NewCodesActivity::class.java)
            intent.putExtra("forgottenPinFlow", false)
            startActivity(intent)
        }

        optionItemNewUser.setOnClickListener {
            setButtonsClickable(false)
            startActivity(Intent(this, ProvisioningActivity::class.java))
        }

    }

    override fun onResume() {
        super.onResume()
        setButtonsClickable(true)
    }
}
