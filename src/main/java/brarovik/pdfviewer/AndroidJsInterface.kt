package brarovik.pdfviewer

import android.webkit.JavascriptInterface

/** Added to the viewer's WebView as "Android": the page calls `Android.setPage(n)` when page n is shown. */
class AndroidJsInterface {
    /**
     * Without this annotation the page cannot call the method; calls arrive off the UI thread.
     */
    @JavascriptInterface
    fun setPage(page: Int) {
        PdfPageState.pageHolder.setPage(page)
    }
}
