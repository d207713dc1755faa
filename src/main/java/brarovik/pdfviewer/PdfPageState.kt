package brarovik.pdfviewer

/**
 * The page of the PDF that the bundled viewer (assets pdfjs/web/viewer.html) shows; the viewer reports it through
 * [AndroidJsInterface], and the import screen puts the visible signature on it.
 */
object PdfPageState {
    @JvmField
    val pageHolder = PageHolder()

    class PageHolder {
        // Volatile because the bridge thread writes the page and other threads read it; 1 until
        // the viewer reports one.
        @Volatile
        private var current = 1

        fun getPage(): Int = current

        fun setPage(page: Int) {
            current = page
        }
    }
}
