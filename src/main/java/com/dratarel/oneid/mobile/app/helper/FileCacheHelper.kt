/*
 * Manages two folders under the app's internal files directory: one holds a PDF copied from a
 * content URI, the other holds files shared through a FileProvider. copyPdfToCache always writes
 * the same file name, so each copy replaces the last one, and clearCache later empties that
 * folder. writeShareFile returns a content URI for other apps, and clearCache removes only share
 * files older than one day. getFileName and getFileSizeMb read OpenableColumns metadata from the
 * first row of a ContentResolver query.
 */
package com.dratarel.oneid.mobile.app.helper

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger
import com.dratarel.oneid.mobile.sdk.exception.OneIdImportFileException
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.PrintWriter
import java.nio.file.Files
import java.util.Date

object FileCacheHelper {

    private val TAG = FileCacheHelper::class.java.simpleName

    const val PDF_CACHE_DIR = "pdfFileCache"

    const val SHARE_CACHE_DIR = "shareFileCache"


    /**
     * On API 26 and higher, Files.delete throws an IOException that stops the loop if an entry
     * can't be removed; below that, File.delete returns false and the file is skipped silently.
     */
    private fun clearPdfCache(context: Context) {
        val pdfCacheDir = getPdfCacheDir(context)
        if (!pdfCacheDir.exists()) {
            return
        }

        // listFiles returns null when the path is not a directory or can't be read.
        val files = pdfCacheDir.listFiles()
        if (files != null) {
            for (file in files) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    Files.delete(file.toPath())
                } else {
                    if(file.delete()) {
                        OneIdAppLogger.log(TAG, "File successfully deleted.")
                    }
                }
            }
        }
    }

    private fun deleteExpiredShareFiles(context: Context) {
        val shareCacheDir = getShareCacheDir(context)
        if (!shareCacheDir.exists()) {
            return
        }

        val files = shareCacheDir.listFiles()
        if (files != null) {
            // Share files older than one day are deleted
            val expireDate = Date( (Date().time -24*60*60*1000) )
            for (file in files) {
                if (Date(file.lastModified()).before(expireDate)) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        Files.delete(file.toPath())
                    } else {
                        if(file.delete()) {
                            OneIdAppLogger.log(TAG, "File successfully deleted.")
                        }
                    }
                }
            }
        }
    }

    fun clearCache(context: Context) {
        clearPdfCache(context)
        deleteExpiredShareFiles(context)
    }


    /**
     * Throws OneIdImportFileException when the query returns no cursor, and otherwise reads
     * DISPLAY_NAME from the first row.
     */
    fun getFileName(context: Context, uri: Uri): String {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
            ?: throw OneIdImportFileException("Name could not be extracted from selected file")
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        cursor.moveToFirst()
        val fileName = cursor.getString(nameIndex)
        cursor.close()
        return fileName
    }

    /**
     * OpenableColumns.SIZE is in bytes and is divided by 1024 twice; for example, 5,242,880 bytes
     * gives 5.0.
     */
    fun getFileSizeMb(context: Context, uri: Uri): Float {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
            ?: throw OneIdImportFileException("Size could not be extracted from selected file")
        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
        cursor.moveToFirst()
        val fileSize = cursor.getFloat(sizeIndex)
        cursor.close()
        return fileSize/1024/1024
    }

    fun getPdfCacheDir(context: Context): File {
        // Both folders sit under getFilesDir, which the system does not clear on its own, so files
        // stay until clearCache removes them.
        return File(context.getFilesDir().path + File.separator + PDF_CACHE_DIR)
    }

    fun getShareCacheDir(context: Context): File {
        return File(context.getFilesDir().path + File.separator + SHARE_CACHE_DIR)
    }

    /**
     * Decodes the bytes with String(fileContent) in the default charset and overwrites any file of
     * the same name; the authority is the package name plus ".oneIdFileProvider", which must match
     * the provider declared in the manifest.
     */
    fun writeShareFile(context: Context, fileName: String, fileContent: ByteArray): Uri {
        val shareFolder = getShareCacheDir(context)
        if (!shareFolder.exists()) {
            shareFolder.mkdir();
        }

        val shareFile = File(shareFolder, fileName)
        val writer = PrintWriter(shareFile)
        writer.use {
            it.print(String(fileContent))
        }

        return FileProvider.getUriForFile(context, context.getPackageName() + ".oneIdFileProvider", shareFile);
    }

    fun copyPdfToCache(context: Context, uri: Uri): String {
        val dir = getPdfCacheDir(context)
        if (dir.exists() == false) {
            dir.mkdir()
        }
        try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            // The fixed name means only one cached PDF exists at a time, and callers get its
            // absolute path.
            val outputFile = File(dir, "cached_pdf_document.pdf")
            outputFile.setWritable(true)
            val outputStream = FileOutputStream(outputFile)
            val buffer = ByteArray(1024)
            var count: Int
            // read returns -1 at end of stream, which ends the loop; any failure here, including a
            // null stream hitting !!, becomes OneIdImportFileException in the catch.
            while (inputStream!!.read(buffer).also { count = it } > 0) {
                outputStream.write(buffer, 0, count)
            }
            outputStream.close()
            inputStream.close()
            return outputFile.absolutePath
        } catch (ex: Exception) {
            throw OneIdImportFileException("Exception copying file to temp folder")
        }
    }
}
