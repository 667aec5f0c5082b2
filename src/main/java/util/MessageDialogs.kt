package util

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.lanrono.blinkandroid.bpp.R

/** A message with an OK button; onDismiss runs however the dialog goes away. */
fun Context.showMessageDialog(
    @StringRes messageRes: Int,
    onDismiss: (() -> Unit)? = null,
    cancelable: Boolean = true
): AlertDialog = AlertDialog.Builder(this)
    .setMessage(messageRes)
    .setCancelable(cancelable)
    .setPositiveButton(R.string.ok, null)
    .setOnDismissListener { onDismiss?.invoke() }
    .show()
