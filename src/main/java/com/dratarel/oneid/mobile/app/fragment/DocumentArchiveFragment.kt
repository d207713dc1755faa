/*
 * Lists archived documents and narrows them with three request-type checkboxes. Each checkbox
 * change disables all three checkboxes, updates the filters list and calls refreshData.
 * refreshData chooses by how many types are selected: all three loads the full archive, none
 * clears the list locally, and any other count sends a filtered request. Each response callback
 * re-enables the checkboxes, fills the adapter and, through onListChanged, toggles the empty-list
 * label. The lateinit adapter and label are set in onViewCreated, so refreshData must not run
 * before it.
 */
package com.dratarel.oneid.mobile.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratarel.mobile.oneid.R
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity
import com.dratarel.oneid.mobile.app.activity.HomepageActivity
import com.dratarel.oneid.mobile.app.adapter.ArchiveDocumentsAdapter
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper
import brarovik.service.DocumentService
import org.apache.commons.lang3.StringUtils

class DocumentArchiveFragment : Fragment(), ArchiveDocumentsAdapter.ArchiveAdapterListener {

  private val documentService = DocumentService()
  private lateinit var recyclerViewAdapter: ArchiveDocumentsAdapter
  private lateinit var tvNoArchiveDocumentsLabel: TextView
  /**
   * Selected request types; its size alone decides which branch refreshData takes.
   */
  private val filters = arrayListOf<String>()

  private fun fetchAllArchiveDocuments() {
    activity?.let { activity ->
      documentService
          .fetchAllArchiveDocuments(activity as HomepageActivity) { archivedDocuments, exception ->
            val view = getView() ?: return@fetchAllArchiveDocuments
            setFiltersAsClickable(view, true)

            if (exception != null) {
              // On failure the list is emptied so results from an earlier filter are not left on
              // screen.
              recyclerViewAdapter.setItems(listOf())
              ErrorDialogHelper.handleError(activity as BaseAppCompatActivity, exception)
              return@fetchAllArchiveDocuments
            }
            recyclerViewAdapter.setItems(archivedDocuments.documents)

            (activity as HomepageActivity).setupUnreadNotificationBadge(
                archivedDocuments.unreadNotificationsCount.toInt())
          }
    }
  }

  private fun filterArchiveDocuments(typeList: String) {
    activity?.let { activity ->
      documentService.filterArchiveDocuments(activity as HomepageActivity, typeList) {
          documents,
          exception ->
        val view = getView() ?: return@filterArchiveDocuments
        setFiltersAsClickable(view, true)

        if (exception != null) {
          recyclerViewAdapter.setItems(listOf())
          ErrorDialogHelper.handleError(activity as BaseAppCompatActivity, exception)
          return@filterArchiveDocuments
        }
        recyclerViewAdapter.setItems(documents)
      }
    }
  }

  private fun onCheckedChange(type: String, checked: Boolean) {
    // Checking appends the type and unchecking removes one occurrence, e.g. unchecking sign in
    // [login, sign, profile] leaves [login, profile].
    filters.let {
      if (checked) {
        it.add(type)
      } else it.remove(type)
    }
    refreshData()
  }

  /**
   * Set to false by each listener before a request and back to true in every callback, so the
   * filters cannot change while a request is pending.
   */
  private fun setFiltersAsClickable(view: View, clickable: Boolean) {
    view.findViewById<CheckBox>(R.id.chkArchiveFilterAuth).isClickable = clickable

    view.findViewById<CheckBox>(R.id.chkArchiveFilterSign).isClickable = clickable

    view.findViewById<CheckBox>(R.id.chkArchiveFilterProfile).isClickable = clickable
  }

  private fun setupCheckboxes(view: View) {
    // Clearing first keeps a recreated view from duplicating types; seeding all three makes the
    // first refresh load the full archive.
    filters.clear()
    filters.add(REQUEST_TYPE_LOGIN)
    filters.add(REQUEST_TYPE_SIGN)
    filters.add(REQUEST_TYPE_PROFILE)

    val authCheckBox = view.findViewById<CheckBox>(R.id.chkArchiveFilterAuth)
    authCheckBox.setOnCheckedChangeListener { _, isChecked ->
      setFiltersAsClickable(view, false)
      onCheckedChange(REQUEST_TYPE_LOGIN, isChecked)
    }

    val signCheckBox = view.findViewById<CheckBox>(R.id.chkArchiveFilterSign)
    signCheckBox.setOnCheckedChangeListener { _, isChecked ->
      setFiltersAsClickable(view, false)
      onCheckedChange(REQUEST_TYPE_SIGN, isChecked)
    }

    val profileCheckBox = view.findViewById<CheckBox>(R.id.chkArchiveFilterProfile)
    profileCheckBox.setOnCheckedChangeListener { _, isChecked ->
      setFiltersAsClickable(view, false)
      onCheckedChange(REQUEST_TYPE_PROFILE, isChecked)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.archive_documents_tab_homepage, container, false)
  }

  override fun onListChanged() {
    // Called by the adapter after its items change, so the label reflects the latest result.
    if (recyclerViewAdapter.items.isEmpty())
      tvNoArchiveDocumentsLabel.visibility = View.VISIBLE
    else tvNoArchiveDocumentsLabel.visibility = View.GONE
  }

  override fun onItemClick(id: String?) {
    // Do nothing on item click
  }

  override fun onResume() {
    super.onResume()
    activity?.let {
      // Only refresh when the archive tab (index 1) is the active one
      if ((it as HomepageActivity).currentActiveTab() == 1) {
        refreshData()
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    tvNoArchiveDocumentsLabel = view.findViewById(R.id.tvNoArchiveDocumentsLabel)
    recyclerViewAdapter = ArchiveDocumentsAdapter(context, this)
    val rvArchiveDocuments = view.findViewById<RecyclerView>(R.id.rvArchiveDocuments)
    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    rvArchiveDocuments.adapter = recyclerViewAdapter
    rvArchiveDocuments.layoutManager = layoutManager

    setupCheckboxes(view)
  }

  fun refreshData() {
    // For example, [login, profile] becomes "login, profile" and goes to the filtered request.
    when (filters.size) {
      3 -> {
        fetchAllArchiveDocuments()
      }
      0 -> {
        // Throws if the fragment has no view.
        val view = requireView()
        // No request is made in this branch, so no callback would re-enable the checkboxes; it is
        // done here instead.
        setFiltersAsClickable(view, true)

        recyclerViewAdapter.setItems(listOf())
      }
      else -> {
        val filterQuery = StringUtils.join(filters, ", ")
        filterArchiveDocuments(filterQuery)
      }
    }
  }

  companion object {

    private const val REQUEST_TYPE_LOGIN = "login"
    private const val REQUEST_TYPE_SIGN = "sign"
    private const val REQUEST_TYPE_PROFILE = "profile"

    /**
     * Creates the fragment with no arguments; all state is set up once its view exists.
     */
    fun newInstance(): DocumentArchiveFragment {
      return DocumentArchiveFragment()
    }
  }
}
