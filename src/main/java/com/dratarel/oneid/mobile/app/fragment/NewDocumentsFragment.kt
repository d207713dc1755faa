/*
 * Shows the signable documents pending for the user on the homepage tab and lets the user import a
 * local PDF for signing. On resume, and only while the host's active tab is 0, refreshData loads
 * confirmation entries off the main thread through the host activity and hands them to the
 * adapter. The adapter then calls back onListChanged to toggle the empty label, or onItemClick to
 * open details. The upload button runs a first-time flow while the DataHolder flag is false: fetch
 * the profile, then show a dialog. Once the flag is set, it checks the storage permission below
 * API 33 and opens the system PDF picker, whose result is size-checked, copied to cache and passed
 * to ImportDocumentActivity.
 */
package com.dratarel.oneid.mobile.app.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dratarel.mobile.oneid.R
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationEntryType
import com.dratarel.oneid.mobile.app.OneIdApplication
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity
import com.dratarel.oneid.mobile.app.activity.DocumentDetailsActivity
import com.dratarel.oneid.mobile.app.activity.EditProfileActivity
import com.dratarel.oneid.mobile.app.activity.HomepageActivity
import com.dratarel.oneid.mobile.app.activity.ImportDocumentActivity
import com.dratarel.oneid.mobile.app.adapter.DocumentsAdapter
import com.dratarel.oneid.mobile.app.dialog.ButtonType
import com.dratarel.oneid.mobile.app.dialog.WarningDialog
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper
import com.dratarel.oneid.mobile.app.helper.FileCacheHelper
import com.dratarel.oneid.mobile.sdk.DataHolder
import com.dratarel.oneid.mobile.sdk.exception.OneIdImportFileException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import brarovik.dialogs.WarningDialog as InfoDialog
import brarovik.dto.ClientProfile
import brarovik.dto.NotificationSummary
import brarovik.dto.ProfileUpdateRequest
import androidx.activity.result.contract.ActivityResultContracts
import io.reactivex.Single
import brarovik.util2.ThirdPartyPrefs
import org.apache.commons.lang3.StringUtils
import java.text.DecimalFormat

/**
 * Registered as the adapter's listener in onViewCreated, so the adapter's item clicks and list
 * changes come back here.
 */
class NewDocumentsFragment : Fragment(), DocumentsAdapter.Listener {
    private lateinit var recyclerViewAdapter: DocumentsAdapter
    private lateinit var tvNoDocumentsLabel: TextView
    /**
     * Assigned only when getProfileData succeeds; showUploadWarning and openEditProfile read it,
     * so calling them before a successful fetch throws UninitializedPropertyAccessException.
     */
    private lateinit var clientProfileRest: ClientProfile

    companion object {
        fun newInstance(): NewDocumentsFragment {
            return NewDocumentsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_documents_tab_homepage, container, false)
    }

    /**
     * A details intent from ThirdPartyPrefs takes priority; only when it returns null does the
     * built-in DocumentDetailsActivity open with the envelope id and entry type as extras.
     */
    override fun onItemClick(signEnvelopeId: String, entryType: ConfirmationEntryType) {
        // A click that arrives after the fragment is detached does nothing.
        val activity = activity ?: return
        val signEnvelopeConfirmationIntent = ThirdPartyPrefs.createDetailsIntent(
            activity.applicationContext,
            signEnvelopeId
        )
        if (signEnvelopeConfirmationIntent != null) {
            startActivity(signEnvelopeConfirmationIntent)
            return
        }
        val intent = Intent(activity, DocumentDetailsActivity::class.java)
        intent.putExtra("documentContextId", signEnvelopeId)
        // The entry type travels as its enum constant name, so renaming a constant changes the
        // extra's value.
        intent.putExtra("confirmationEntryType", entryType.name)
        startActivity(intent)
    }

    /**
     * Opens the system document picker for a single, local-only PDF; the chosen file comes back
     * through findPdfDocument to onResultReceived.
     */
    private fun findPdfFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.putExtra(Intent.CATEGORY_OPENABLE, true)
        findPdfDocument.launch(intent)
    }

    override fun onListChanged() {
        // The label is shown only when the adapter holds zero items, and hidden for any non-empty
        // list.
        if (recyclerViewAdapter.getItems().isEmpty()) {
            tvNoDocumentsLabel.visibility = View.VISIBLE
        } else {
            tvNoDocumentsLabel.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        // The cast assumes the host is HomepageActivity, and another host would throw
        // ClassCastException; refreshData is public, so the host can also trigger it directly.
        if (activity != null && (activity as HomepageActivity).currentActiveTab() == 0) {
            refreshData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvNoDocumentsLabel = view.findViewById(R.id.tvNoDocumentsLabel)
        recyclerViewAdapter = DocumentsAdapter(context, this)

        // Set layout manager to position the items
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val rvDocuments = view.findViewById<RecyclerView>(R.id.rvDocuments)

        // Attach the adapter to the recyclerview to populate items
        rvDocuments.adapter = recyclerViewAdapter
        // Set layout manager to position the items
        rvDocuments.layoutManager = layoutManager
        setupFloatingButtonUploadPDF(view)
    }

    /**
     * The upload button's click handler is wired here because it needs the inflated view.
     */
    private fun setupFloatingButtonUploadPDF(view: View) {
        val fab = (view.findViewById<View>(R.id.fab_upload_pdf) as FloatingActionButton)
        fab.setOnClickListener {
            val dataHolder = DataHolder
            // A true flag means the first-time upload dialog was already accepted, so the button
            // goes straight to the permission check and picker; otherwise the profile is fetched
            // first.
            if (dataHolder.uploadPdfModalWindowShown) {
                // Below API 33 the picker is opened only after READ_EXTERNAL_STORAGE is granted;
                // from 33 on no runtime check is made.
                if (Build.VERSION.SDK_INT < 33) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        // The flag is persisted before the picker opens, so later taps skip the
                        // profile dialogs.
                        dataHolder.setUploadPdfModalWindowShown(
                            requireActivity().applicationContext,
                            true
                        )
                        findPdfFile()
                    }
                } else {
                    dataHolder.setUploadPdfModalWindowShown(requireActivity().applicationContext, true)
                    findPdfFile()
                }
            } else {
                getProfileData()
            }
        }
    }

    /**
     * Both launchers are created as property initializers, so they are registered while the
     * fragment is constructed, before it starts, as the Activity Result API requires.
     */
    private val findPdfDocument =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onResultReceived(result)
        }

    /**
     * A grant opens the picker; a denial shows an OK-only info dialog that merely dismisses
     * itself.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            val activity = activity ?: return@registerForActivityResult
            if (isGranted) {
                // open pdf picker
                findPdfFile()
            } else {
                val dialog = InfoDialog.create(activity)
                dialog.setButtonText(R.string.common_button_ok)
                    .setMessage(getString(R.string.import_document_storage_permission_message))
                    .setListener(object : InfoDialog.ConfirmListener {
                        override fun onButtonConfirmClicked() {
                            dialog.dismiss()
                        }

                        override fun onDialogCanceled() {
                        }
                    }).show()
            }
        }

    /**
     * Only a RESULT_OK result is handled; a cancelled picker does nothing.
     */
    private fun onResultReceived(activityResult: ActivityResult) {
        val activity: Activity = activity ?: return
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val resultIntent = activityResult.data
            // A successful result without a URI is reported through the known-error dialog instead
            // of starting the import.
            if (resultIntent == null || null === resultIntent.data) {
                ErrorDialogHelper.handleKnownError(getActivity() as HomepageActivity,
                    OneIdImportFileException("URI for file not present"))
                return
            }
            val intent = Intent(activity as HomepageActivity, ImportDocumentActivity::class.java)
            val documentName: String
            val sizeInMb =
                FileCacheHelper.getFileSizeMb(activity, resultIntent.data!!)
            val oneIdApplication = OneIdApplication.getConfiguration()
            val documentSize =
                oneIdApplication?.baseConfiguration?.importDocument?.maxFileSizeInMB
            // The limit comes from the app configuration; the `!!` throws NullPointerException if
            // any link in that chain is null. The check is inclusive: with a 10 MB limit, a file
            // of exactly 10.0 MB is rejected and the size warning is shown.
            if (sizeInMb >= documentSize!!) {
                importedDocumentSizeWarning(sizeInMb)
                return
            }
            documentName =
                FileCacheHelper.getFileName(activity, resultIntent.data!!)
            // The import activity receives whatever copyPdfToCache returns, not the picker's URI.
            intent.putExtra("importDocumentFileUri",
                FileCacheHelper.copyPdfToCache(activity, resultIntent.data!!))
            intent.putExtra("importDocumentFileName", documentName)
            intent.putExtra("isImportedDocument", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }

    /**
     * The size is shown with grouping and two decimals, using the default locale's symbols:
     * 12.3456 becomes "12.35" and 1234.5 becomes "1,234.50". The dialog cannot be cancelled;
     * "import again" reopens the picker, and cancel dismisses it.
     */
    private fun importedDocumentSizeWarning(sizeInMb: Float) {
        val activity = activity ?: return
        val format = DecimalFormat("#,##0.00")
        val message = getString(R.string.import_document_exceeding_size_message,
            format.format(sizeInMb))
        val formattedMessage = java.lang.String.format(message)
        val dialog = WarningDialog.create(activity)
        dialog.setMessage(formattedMessage).setPositiveButtonText(R.string.import_document_button_import_again)
            .setNegativeButtonText(R.string.common_button_cancel).setType(ButtonType.NEUTRAL).setCancelable2(false)
            .setListener(object : WarningDialog.WarningDialogListener {
                override fun onButtonPositiveClicked() {
                    findPdfFile()
                }

                override fun onButtonNegativeClicked() {
                    dialog.dismiss()
                }

                override fun onDialogCanceled() {}
            }).show()
    }

    /**
     * The overlay is shown before the call and hidden in the callback on both success and error.
     * The profile loads on the io scheduler and is delivered on the main thread. The subscription
     * joins the host's compositeDisposable, so disposing it drops the callback.
     */
    private fun getProfileData() {
        val activity = activity ?: return
        (activity as HomepageActivity).uiHelper.showOverlay()
        (activity as HomepageActivity).compositeDisposable
            .add(Single.fromCallable { (activity as HomepageActivity).securityProvider.getProfileData() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { clientProfileRest, throwable ->
                    (activity as HomepageActivity).uiHelper.hideOverlay()
                    if (throwable == null) {
                        this.clientProfileRest = clientProfileRest!!
                        // StringUtils.isBlank treats null, empty and whitespace-only emails alike,
                        // sending the user to the email warning instead of the upload warning.
                        if (StringUtils.isBlank(clientProfileRest.client.contact.email)) {
                            showSetEmailWarning()
                        } else {
                            showUploadWarning()
                        }
                    } else {
                        ErrorDialogHelper.handleError(activity as BaseAppCompatActivity,
                            throwable)
                    }
                })
    }

    /**
     * Lets a user without an email jump to profile editing; cancel and dismissal do nothing.
     */
    private fun showSetEmailWarning() {
        val activity = activity ?: return
        WarningDialog.create(activity).setType(ButtonType.PRIMARY)
            .setMessage(getString(R.string.import_document_missing_email_warning))
            .setNegativeButtonText(R.string.common_button_cancel)
            .setPositiveButtonText(R.string.common_button_profile).setCancelable2(true)
            .setListener(object : WarningDialog.WarningDialogListener {
                override fun onButtonPositiveClicked() {
                    openEditProfile()
                }

                override fun onButtonNegativeClicked() {}
                override fun onDialogCanceled() {}
            }).show()
    }

    /**
     * The resource string is filled with the profile email through String.format and then parsed
     * as HTML (flag 0 is legacy mode), so it may contain markup around the address.
     */
    private fun showUploadWarning() {
        val activity = activity ?: return
        val email = clientProfileRest.client.contact.email
        WarningDialog.create(activity)
            .setType(ButtonType.PRIMARY)
            .setSpannedMessage(Html.fromHtml(
                java.lang.String.format(
                    getString(R.string.first_time_import_document_warning), email), 0))
            .setPositiveButtonText(R.string.common_button_next)
            .setNegativeButtonText(R.string.common_button_profile)
            .setCancelable2(true)
            .setListener(object : WarningDialog.WarningDialogListener {
                override fun onButtonPositiveClicked() {
                    // Repeats the button's permission and picker logic, so the flag is set only
                    // once the picker is actually opened.
                    if (Build.VERSION.SDK_INT < 33) {
                        if (androidx.core.content.ContextCompat.checkSelfPermission(
                                activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        } else {
                            DataHolder.setUploadPdfModalWindowShown(activity.applicationContext,
                                true)
                            findPdfFile()
                        }
                    } else {
                        DataHolder.setUploadPdfModalWindowShown(activity.applicationContext,
                            true)
                        findPdfFile()
                    }
                }

                // The negative button here opens profile editing, so the user can change the email
                // shown in the message.
                override fun onButtonNegativeClicked() {
                    openEditProfile()
                }

                override fun onDialogCanceled() {}
            })
            .show()
    }

    /**
     * Copies the alias, email, mobile phone and delivery address of the fetched profile into a
     * ProfileUpdateRequest and passes it as a Serializable under "profile".
     */
    private fun openEditProfile() {
        val activity = activity as HomepageActivity
        val intent = Intent(activity, EditProfileActivity::class.java)
        val bundle = Bundle()
        val profileUpdateRequest = ProfileUpdateRequest()
        profileUpdateRequest.halAlias = clientProfileRest.client.halAlias
        val contactInfo = clientProfileRest.client.contact
        profileUpdateRequest.email = contactInfo.email
        profileUpdateRequest.mobilePhone = contactInfo.mobilePhone
        profileUpdateRequest.deliveryAddress = contactInfo.deliveryAddress
        bundle.putSerializable("profile", profileUpdateRequest)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Loads confirmation entries on the io scheduler and applies them on the main thread, tied to
     * the host's compositeDisposable like getProfileData.
     */
    fun refreshData() {
        val activity = activity ?: return
        (activity as HomepageActivity).compositeDisposable
            .add(Single.fromCallable { (activity as HomepageActivity).securityProvider.getConfirmationEntries() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result, throwable ->
                    if (null != throwable) {
                        // On error the list is emptied, with null requester users, before the
                        // error dialog, so stale entries are not left on screen.
                        recyclerViewAdapter.setData(emptyList(), null)
                        ErrorDialogHelper.handleError(activity as BaseAppCompatActivity,
                            throwable)
                        return@subscribe
                    }
                    // The payload is cast directly to NotificationSummary, and any other type
                    // throws ClassCastException inside the subscriber.
                    val notificationSummary = result.payload as NotificationSummary
                    recyclerViewAdapter.setData(
                        notificationSummary.confirmationEntries,
                        notificationSummary.signRequesterUsers
                    )
                    // After the adapter is filled, ThirdPartyPrefs is pruned against the new
                    // summary and the host's unread badge is set from its unread count.
                    ThirdPartyPrefs.removeConfirmedEntries(activity.applicationContext, notificationSummary)
                    (activity as HomepageActivity).setupUnreadNotificationBadge(notificationSummary.unreadNotificationsCount
                        .toInt())
                })
    }
}
