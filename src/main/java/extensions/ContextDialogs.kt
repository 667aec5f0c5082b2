package extensions

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.lanrono.blinkandroid.bpp.R

/** A message with a positive button (OK unless given) and, when its label is given, a negative one. */
fun Context.showDialog(
    @StringRes messageId: Int,
    positiveButtonClicked: (() -> Unit)? = null,
    @StringRes positiveButtonTextId: Int = R.string.ok,
    @StringRes negativeButtonTextId: Int? = null,
    negativeButtonClicked: (() -> Unit)? = null,
    cancelable: Boolean = true
): AlertDialog = AlertDialog.Builder(this).apply {
    setMessage(messageId)
    setCancelable(cancelable)
    setPositiveButton(positiveButtonTextId) { _, _ -> positiveButtonClicked?.invoke() }
    negativeButtonTextId?.let { setNegativeButton(it) { _, _ -> negativeButtonClicked?.invoke() } }
}.show()
