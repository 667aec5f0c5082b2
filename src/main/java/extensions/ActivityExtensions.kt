/*
 * Activity helpers: alert builds and shows an AlertDialog at once and returns it. browseUrl passes
 * the url and this activity to BrowserLauncher.open.
 */
package extensions

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import browser.BrowserLauncher
import com.lanrono.blinkandroid.bpp.R

/** Shows an alert; a button shows only when its label is given (the positive one defaults to OK). */
fun Activity.alert(
    message: String? = null,
    @StringRes messageRes: Int? = null,
    @StringRes titleRes: Int? = null,
    cancelable: Boolean = true,
    @StringRes positiveRes: Int = R.string.ok,
    onPositive: (() -> Unit)? = null,
    @StringRes negativeRes: Int? = null,
    onNegative: (() -> Unit)? = null,
    @StringRes neutralRes: Int? = null,
    onNeutral: (() -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this).apply {
    titleRes?.let { setTitle(it) }
    // A text message wins: when both are given, only message shows, and when neither is, the
    // dialog has no message.
    if (message != null) setMessage(message) else messageRes?.let { setMessage(it) }
    setCancelable(cancelable)
    // The positive button is added in every case; without onPositive, a click only dismisses the
    // dialog.
    setPositiveButton(positiveRes) { _, _ -> onPositive?.invoke() }
    negativeRes?.let { setNegativeButton(it) { _, _ -> onNegative?.invoke() } }
    neutralRes?.let { setNeutralButton(it) { _, _ -> onNeutral?.invoke() } }
}.show()

fun Activity.browseUrl(url: String) = BrowserLauncher.open(this, url)
