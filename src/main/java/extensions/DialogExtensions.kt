package extensions

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.lanrono.blinkandroid.bpp.R

/**
 * Shows an alert with an OK button. The message is the text when given, else the message
 * resource; the title likewise. positiveAction runs when OK is pressed.
 */
fun Context.showDialog(
    message: String? = null,
    @StringRes messageRes: Int? = null,
    @StringRes titleRes: Int? = null,
    @StringRes title: Int? = titleRes,
    @StringRes messageResource: Int? = messageRes,
    positiveAction: (() -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this).apply {
    title?.let { setTitle(it) }
    if (message != null) setMessage(message) else messageResource?.let { setMessage(it) }
    setPositiveButton(R.string.ok) { _, _ -> positiveAction?.invoke() }
}.show()

/** Shows the generic error alert, or the given message. */
fun Context.showErrorDialog(@StringRes messageRes: Int = R.string.error, errorMessage: String? = null): AlertDialog =
    showDialog(message = errorMessage, messageRes = messageRes)

/** Shows an informative alert with a title and a text. */
fun Context.showInfoDialog(@StringRes titleId: Int, @StringRes textId: Int): AlertDialog =
    showDialog(messageRes = textId, titleRes = titleId)


/** Opens a message dialog with an OK button. */
fun Context.open(@StringRes messageRes: Int): AlertDialog =
    AlertDialog.Builder(this).setMessage(messageRes).setPositiveButton(R.string.ok, null).show()
