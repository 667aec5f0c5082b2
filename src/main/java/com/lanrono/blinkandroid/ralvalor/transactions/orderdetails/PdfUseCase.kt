/*
 * Holds PDF bytes in memory and writes them out in one of two ways. getShareIntent copies them to
 * an app-private file and wraps it in an ACTION_SEND intent through a FileProvider URI.
 * writeToFile instead writes them into a document URI the user picked after
 * createWriteRequestIntent. byteArray must be set before either output call. writeToFile also
 * records the picked document's display name, and a later getShareIntent reuses that name in place
 * of its default, so call order decides the shared file's name.
 */
package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import utils.PackageChecks
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class PdfUseCase {

    /**
     * Set before either output call; a null or empty array makes both throw.
     */
    var byteArray: ByteArray? = null
    /**
     * Set only by writeToFile; it stays null until then, or becomes null when the picked URI
     * yields no display name.
     */
    private var savedFileName: String? = null

    /**
     * Returns a name only for content-scheme URIs whose query gives at least one row; other
     * schemes or an empty cursor give null.
     */
    private fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            // use closes the cursor once the first row is read, even if reading throws.
            context.contentResolver.query(uri, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    val fileNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    result = cursor.getString(fileNameIndex)
                }
            }
        }
        return result
    }

    private fun getIntentWithUri(fileUri: Uri): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }
    }

    /**
     * name only pre-fills the suggested title; the URI the user chooses comes back to the caller
     * and should then be passed to writeToFile.
     */
    fun createWriteRequestIntent(name: String): Intent {
        return Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
            putExtra(Intent.EXTRA_TITLE, name)
        }
    }

    fun getShareIntent(context: Context, defaultFileName: String): Intent {
        // Both null and zero-length arrays are rejected, so an empty PDF is never written or
        // shared.
        if (byteArray == null || (byteArray?.isEmpty() == true)) {
            throw IllegalStateException("You must set a byteArray before calling this method")
        }
        // The file name is the one recorded by writeToFile if any, else defaultFileName; for
        // example, after saving as "receipt.pdf", sharing with default "order.pdf" still writes
        // "receipt.pdf". FileOutputStream replaces any earlier file of that name.
        val file = File(context.applicationContext.filesDir, (savedFileName ?: defaultFileName))
        FileOutputStream(file).use { fos -> fos.write(byteArray) }
        // The authority is picked by a package check and must match a configured FileProvider,
        // otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            if (PackageChecks.isPackage("com.lanrono.blinkandroid.bpp")) {
                "com.lanrono.blinkandroid.bpp.fileProvider"
            } else {
                "com.lanrono.blinkandroid.fileProvider"
            },
            file
        )
        return getIntentWithUri(uri)
    }

    fun writeToFile(context: Context, data: Uri): Uri? {
        // The name is recorded before the byteArray check, so it is updated even when this call
        // then throws.
        this.savedFileName = getFileName(context, data)
        if (byteArray == null || (byteArray?.isEmpty() == true)) {
            throw IllegalStateException("You must set a byteArray before calling this method")
        }
        try {
            // If the resolver returns no stream, the write is skipped and data is still returned.
            val outputStream: OutputStream? = context.contentResolver?.openOutputStream(data)
            outputStream?.use {
                it.write(byteArray)
                it.flush()
            }
        } catch (e: IOException) {
            // Only IOException, which includes FileNotFoundException, turns into null; any other
            // exception propagates to the caller.
            return null
        }
        return data
    }
}
