/*
 * Base screen for choosing a language. When the embedded fragment reports a choice, the locale is
 * applied to the formatter, the language id is saved in encrypted prefs under "language", and the
 * subclass's next activity is started.
 */
package com.dratarel.oneid.mobile.app.activity

import android.content.Intent
import android.os.Bundle
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.fragment.SelectLanguageFragment
import brarovik.util2.ThirdPartyPrefs
import brarovik.config.LocaleInfo
import brarovik.util3.FieldFormatter

abstract class BaseLanguageActivity: BaseAppCompatActivity(), SelectLanguageFragment.OnSelectLanguageFragmentInteractionListener {

    /**
     * Subclasses decide where the user goes once the language is saved.
     */
    abstract fun getIntentForNextActivity(): Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_language)

        val actionBar = this.supportActionBar
        actionBar?.setTitle(R.string.navigation_bar_select_language_title)
    }

    private fun setLanguage(language: LocaleInfo) {
        // The locale is applied and saved before the next activity starts, so that screen already
        // sees the new settings.
        FieldFormatter.setLocaleSettings(language)

        ThirdPartyPrefs.getEncryptedPrefs(applicationContext)
                .edit()
                .putString("language", language.languageId)
                .apply()
        startActivity(getIntentForNextActivity())
    }

    override fun onLanguageSelected(language: LocaleInfo) {
        setLanguage(language)
    }

}
