/*
 * Shows a list of notifications fetched through securityProvider, optionally scoped by an sruUuid
 * and a company tax number taken from the launching intent. onCreate builds the adapter and
 * RecyclerView once. onStart fetches the list again each time the screen becomes visible, so
 * returning from a detail screen reloads it. Item clicks open NotificationDetailsActivity, and
 * both up navigation and back return to the homepage on tab 2.
 */
package com.dratarel.oneid.mobile.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.adapter.SruNotificationAdapter
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class NotificationListActivity : BaseAppCompatActivity(),
        SruNotificationAdapter.SruItemListener {

    /**
     * Created in onCreate. getNotificationList passes each successful response to it through
     * updateData.
     */
    private lateinit var recyclerViewAdapter: SruNotificationAdapter
    private var sruUuid: String? = null
    private var onBehalfOfCompanyTaxNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)

        sruUuid = intent.getStringExtra("sruUuid")
        onBehalfOfCompanyTaxNo = intent.getStringExtra("onBehalfOfCompanyTaxNo")

        recyclerViewAdapter = SruNotificationAdapter(baseContext, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val rvMarkers = findViewById<RecyclerView>(R.id.rvNotifications)

        with(rvMarkers) {
            adapter = recyclerViewAdapter
            layoutManager = linearLayoutManager
        }
    }

    override fun onStart() {
        super.onStart()
        getNotificationList()
    }

    override fun onItemClick(idForSu: String?) {
        val intent = Intent(this, NotificationDetailsActivity::class.java)
        intent.putExtra("idForSU", idForSu)
        startActivity(intent)
    }

    /**
     * Returns true for every menu item, so any selection, not only the up arrow, navigates home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val intent = Intent(this, HomepageActivity::class.java)
        intent.putExtra("activeTab", 2)
        // CLEAR_TOP removes activities stacked above an existing HomepageActivity instead of
        // adding another copy, and finish drops this screen as well.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
        return true
    }

    override fun onBackPressed() {
        val intent = Intent(this, HomepageActivity::class.java)
        intent.putExtra("activeTab", 2)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun getNotificationList() {
        uiHelper.showOverlay()
        val listCallObservable = Single.fromCallable{
            // The third argument is true exactly when the intent carried no sruUuid.
            securityProvider.getNotificationList(sruUuid, onBehalfOfCompanyTaxNo, null == sruUuid)
        }
        compositeDisposable.add(
            listCallObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{ notificationListRestResponse, error ->
                    uiHelper.hideOverlay()
                    // On failure the adapter keeps the data it already had, and an error dialog is
                    // shown.
                    if (error != null) {
                        ErrorDialogHelper.handleError(this, error)
                        return@subscribe
                    }
                    recyclerViewAdapter.updateData(notificationListRestResponse)
                })
    }
}
