package ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.lanrono.blinkandroid.bpp.R

/** A plain (white) message dialog; OK calls positiveButtonClickListener. */
fun Context.createWhiteDialog(
    message: String?,
    @StringRes messageResId: Int? = null,
    positiveButtonClickListener: (() -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this).apply {
    if (message != null) setMessage(message) else messageResId?.let { setMessage(it) }
    setPositiveButton(R.string.ok) { _, _ -> positiveButtonClickListener?.invoke() }
}.show()

/** A message dialog with one button, labelled negativeLabelResId (OK when not given). */
fun Context.showDialog(message: String?, @StringRes negativeLabelResId: Int? = null): AlertDialog =
    AlertDialog.Builder(this).apply {
        setMessage(message)
        setNegativeButton(negativeLabelResId ?: R.string.ok, null)
    }.show()
