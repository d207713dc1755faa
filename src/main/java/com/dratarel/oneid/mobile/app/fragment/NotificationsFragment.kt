/*
 * Shows the user's notification groups in a RecyclerView backed by NotificationAdapter and toggles
 * an empty-state label from the adapter's contents. The fragment is the adapter's listener, so
 * item clicks open NotificationListActivity and list changes update the label. refreshData loads
 * the groups on an IO thread through the host activity's securityProvider, then updates the
 * adapter and the unread badge on the main thread. The host must be a HomepageActivity, because
 * the code casts to it. onViewCreated must run before onListChanged or refreshData's callback,
 * since both use lateinit views it assigns.
 */
package com.dratarel.oneid.mobile.app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity
import com.dratarel.oneid.mobile.app.activity.HomepageActivity
import com.dratarel.oneid.mobile.app.activity.NotificationListActivity
import com.dratarel.oneid.mobile.app.adapter.NotificationAdapter
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class NotificationsFragment : Fragment(), NotificationAdapter.NotificationItemListener {

    /**
     * Both fields are assigned in onViewCreated; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerViewAdapter: NotificationAdapter
    private lateinit var tvNoNotifications: TextView

    companion object {
        fun newInstance(): NotificationsFragment {
            return NotificationsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.notifications_tab_homepage, container, false)
    }

    /**
     * Passes both values as string extras, null or not, under the keys "onBehalfOfCompanyTaxNo"
     * and "sruUuid"; does nothing while the fragment is detached and activity is null.
     */
    override fun onItemClick(sruUuid: String?, onBehalfOfCompanyTaxNo: String?) {
        activity?.let{
            val detailsIntent = Intent(it, NotificationListActivity::class.java)
            detailsIntent.putExtra("onBehalfOfCompanyTaxNo", onBehalfOfCompanyTaxNo)
            detailsIntent.putExtra("sruUuid", sruUuid)
            startActivity(detailsIntent)
        }
    }

    override fun onListChanged() {
        // Called by the adapter as its listener; an empty adapter shows the "no notifications"
        // label, any item hides it.
        if(recyclerViewAdapter.items.isEmpty()) {
            tvNoNotifications.visibility = View.VISIBLE
        } else {
            tvNoNotifications.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let{
            // Only refresh while the notifications tab is the active one
            if((it as HomepageActivity).currentActiveTab() == 2) {
                refreshData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvNoNotifications = view.findViewById(R.id.tvNoNotificationsLabel)

        // Passing this makes the fragment receive onItemClick and onListChanged from the adapter.
        recyclerViewAdapter = NotificationAdapter(context, this)

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvGroupNotifications).apply {
            adapter = recyclerViewAdapter
            setLayoutManager(layoutManager)
        }
    }

    /**
     * Public so the host can trigger a reload, for example on switching to this tab; the
     * disposable is added to the activity's compositeDisposable, which then owns the
     * subscription's lifetime.
     */
    fun refreshData() {
        activity?.let { act ->
            val disposable = Single.fromCallable { (act as HomepageActivity).securityProvider.getNotificationGroups() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { notificationGroupsResponse, throwable ->
                    if (throwable != null) {
                        // On failure the list is emptied before the error dialog, so groups from
                        // an earlier load are not left on screen.
                        recyclerViewAdapter.updateData(emptyList(), emptyList())
                        ErrorDialogHelper.handleError(act as BaseAppCompatActivity, throwable)
                        return@subscribe
                    }
                    recyclerViewAdapter.updateData(
                        notificationGroupsResponse.notificationGroups,
                        notificationGroupsResponse.signRequesterUsers
                    )
                    (act as HomepageActivity).setupUnreadNotificationBadge(
                        notificationGroupsResponse.unreadNotificationsCount.toInt()
                    )
                }
            (act as HomepageActivity).compositeDisposable.add(disposable)
        }
    }

}
