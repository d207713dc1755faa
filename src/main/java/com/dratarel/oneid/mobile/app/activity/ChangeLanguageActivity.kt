/*
 * Changes the language from inside the app. It first pushes the new locale to the security
 * provider on an IO thread and, only if that succeeds, runs the base save and navigation, which
 * restarts the task at the homepage.
 */
package com.dratarel.oneid.mobile.app.activity

import android.content.Intent
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import brarovik.config.LocaleInfo
import io.reactivex.Completable

class ChangeLanguageActivity: BaseLanguageActivity() {

    override fun getIntentForNextActivity(): Intent {
        val intent = Intent(this, HomepageActivity::class.java)
        // Clearing the task rebuilds the back stack, so no old screen keeps the previous language.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    override fun onLanguageSelected(language: LocaleInfo) {
        updateLanguage(language)
    }

    private fun updateLanguage(language: LocaleInfo) {
        // The overlay and the blocked back button are undone only in the error branch; on success
        // this task is replaced anyway.
        uiHelper.showOverlay()
        disableBackButton = true
        val disposable = Completable
                .fromAction {
                    securityProvider.updateLocale(language.javaLocale)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Goes on to the base handling (formatter, prefs, next activity) only after
                    // the provider has accepted the locale.
                    super.onLanguageSelected(language)
                }, {
                    ErrorDialogHelper.handleError(this, it)
                    uiHelper.hideOverlay()
                    disableBackButton = false
                })

        // Stored in compositeDisposable so the subscription belongs to the activity's disposable
        // set.
        compositeDisposable.add(disposable)
    }

}
