/*
 * Shows an imported PDF in a WebView running the bundled pdf.js viewer and lets the user pick a
 * corner for a visible signature. It then sends the file as Base64, with that corner and the
 * current page, to a signing service. onCreate reads the file name and path from the intent and
 * loads the viewer, and the button opens the corner dialog. A pick in the dialog builds the
 * request and passes it to createSignEnvelope, which opens the details screen on success. The
 * current page travels through the shared PdfPageState.pageHolder, and the file cache is cleared
 * when the activity is destroyed.
 */
package com.dratarel.oneid.mobile.app.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dratarel.mobile.oneid.R
import com.dratarel.one.core.engineandmobile.consts.Corner
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationEntryType
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper
import com.dratarel.oneid.mobile.app.helper.FileCacheHelper
import com.dratarel.oneid.mobile.sdk.exception.OneIdImportFileException
import java.io.File
import brarovik.dto.DocumentSignRequest
import brarovik.dto.SignRequesterIdRequest
import brarovik.dto.SignaturePosition
import brarovik.service.DocumentService
import brarovik.pdfviewer.AndroidJsInterface
import brarovik.pdfviewer.PdfPageState

class ImportDocumentActivity : BaseAppCompatActivity() {
    /**
     * Fixed profile and type values copied into every request built in the corner dialog.
     */
    companion object {
        const val signatureProfile = "urn:dratarel:oneid:profile:pades-baseline-b"
        const val signatureType = "urn:dratarel:oneid:signature-type:pdf"
    }

    private val signEnvelopeService: DocumentService = DocumentService()
    /**
     * Used both as the viewer's file query parameter and as a java.io.File path, so it must be a
     * plain path that File can read.
     */
    private var filePath: String? = null
    private var fileName: String? = null

    data class Location(val text: String, val icon: Int)

    /**
     * The row order here defines the dialog's which index (0 top left, 1 bottom left, 2 top right,
     * 3 bottom right), so any reordering must be mirrored in the when block of
     * showSignaturePositionDialog.
     */
    private fun createLocationAdapter(): ListAdapter {
        val locationTopLeft = getString(R.string.signature_location_top_left)
        val locationBottomLeft = getString(R.string.signature_location_bottom_left)
        val locationTopRight = getString(R.string.signature_location_top_right)
        val locationBottomRight = getString(R.string.signature_location_bottom_right)

        val locations = listOf(
            Location(locationTopLeft, R.drawable.ic_signature_location_top_left),
            Location(locationBottomLeft, R.drawable.ic_signature_location_bottom_left),
            Location(locationTopRight, R.drawable.ic_signature_location_top_right),
            Location(locationBottomRight, R.drawable.ic_signature_location_bottom_right)
        )

        return object : ArrayAdapter<Location>(
            this,
            R.layout.dialog_signature_location_element,
            R.id.tvSignatureLocation,
            locations
        ) {
            // super.getView inflates or reuses the row and fills the text view from toString, so
            // the label and icon are set again from the Location.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                view.findViewById<TextView>(R.id.tvSignatureLocation).text = locations[position].text
                view.findViewById<ImageView>(R.id.ivSignatureLocation).setImageResource(locations[position].icon)
                return view
            }
        }
    }

    /**
     * The overlay and disabled back button cover the request while it runs, and both are reset at
     * the top of the callback so the error path restores them too.
     */
    private fun createSignEnvelope(signDocumentRequest: DocumentSignRequest) {
        uiHelper.showOverlay()
        disableBackButton = true

        signEnvelopeService.createSignEnvelope(
            this,
            signDocumentRequest
        ) { t: SignRequesterIdRequest?, ex: Throwable? ->
            uiHelper.hideOverlay()
            disableBackButton = false

            // On failure an error dialog is shown and the screen stays open, so the user can pick
            // a corner again.
            ex?.also {
                ErrorDialogHelper.handleError(this, it)
                return@createSignEnvelope
            }

            // The envelope id goes to the details screen as documentContextId, and finish removes
            // this screen from the back stack.
            Intent(this, DocumentDetailsActivity::class.java).also {
                it.putExtra("confirmationEntryType", ConfirmationEntryType.SIGN_ENVELOPE.name)
                it.putExtra("documentContextId", t!!.idForSU)
                it.putExtra("isImportedDocument", true)
                startActivity(it)
                finish()
            }
        }
    }

    /**
     * Reads the whole file into memory at selection time, and NO_WRAP keeps the Base64 free of
     * line breaks; a null filePath throws here.
     */
    private fun getDocumentContent(): String {
        val bytes = File(filePath!!).readBytes()
        val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        return base64
    }

    private fun openImportedFile(fileUri: String) {
        // The dialog later reads this shared holder as the signature page, so it is reset to page
        // 1 before a new document loads.
        PdfPageState.pageHolder.setPage(1)

        val uri = Uri.Builder()
            .scheme("file")
            .encodedAuthority("/android_asset/pdfjs/web/viewer.html")
            .appendQueryParameter("file", fileUri)
            .build()

        val myWebView: WebView = findViewById(R.id.wvImportDocument)
        // Exposes AndroidJsInterface to the page's scripts under the name Android.
        myWebView.addJavascriptInterface(AndroidJsInterface(), "Android")
        myWebView.loadUrl(uri.toString())
        myWebView.settings.javaScriptEnabled = true
        myWebView.settings.allowFileAccessFromFileURLs = true
        myWebView.settings.allowFileAccess = true

        myWebView.clearHistory()
        myWebView.clearCache(true)
    }

    private fun showSignaturePositionDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.import_document_signature_area_dialog_title)
            .setNegativeButton(R.string.common_button_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setAdapter(createLocationAdapter()) { _, which ->
                val signDocumentRequest = DocumentSignRequest()

                signDocumentRequest.signatureProfile = signatureProfile
                signDocumentRequest.signatureType =
                    signatureType
                signDocumentRequest.documentFileName = fileName
                signDocumentRequest.documentContentBase64 = getDocumentContent()

                val visibleSignaturePosition = SignaturePosition()
                // The page is whatever the shared holder holds when the user taps a corner.
                visibleSignaturePosition.pageNumber = PdfPageState.pageHolder.getPage()

                // Any index outside 0 to 3 leaves the corner unset.
                when (which) {
                    0 -> visibleSignaturePosition.corner = Corner.UPPER_LEFT.name
                    1 -> visibleSignaturePosition.corner = Corner.LOWER_LEFT.name
                    2 -> visibleSignaturePosition.corner = Corner.UPPER_RIGHT.name
                    3 -> visibleSignaturePosition.corner = Corner.LOWER_RIGHT.name
                }

                signDocumentRequest.visibleSignaturePosition = visibleSignaturePosition

                createSignEnvelope(signDocumentRequest)
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_import_document)

        supportActionBar?.apply {
            title = resources.getString(R.string.title_import_document)
        }

        fileName = intent.getStringExtra("importDocumentFileName")
        // A missing name only shows an error, so the activity carries on and a later request has a
        // null documentFileName.
        if (fileName == null) {
            val exception = OneIdImportFileException("File name not provided in intent")
            ErrorDialogHelper.handleKnownError(this, exception)
        }

        filePath = intent.getStringExtra("importDocumentFileUri")
        // Without a path the viewer is never loaded, but the signature button is still wired
        // below.
        if (filePath != null) {
            openImportedFile(filePath!!)
        } else {
            val exception = OneIdImportFileException("File path not provided in intent")
            ErrorDialogHelper.handleKnownError(this, exception)
        }

        findViewById<Button>(R.id.btnSignatureArea).setOnClickListener {
            showSignaturePositionDialog()
        }
    }

    override fun onDestroy() {
        // Runs on every destroy, including the finish after a successful envelope.
        FileCacheHelper.clearCache(this)
        super.onDestroy()
    }
}
