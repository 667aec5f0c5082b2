package dialogs

import app.ui.dialogs.AlertDialogFragment
import app.ui.helpers.AlertDialogs

/** The two-button alert of AlertDialogs under the names the checkout screens use. */
fun createTwoButtonDialog(
    title: String?,
    message: String,
    positiveButtonText: Int?,
    negativeButtonText: Int?,
    cancelable: Boolean,
    positiveListener: (() -> Unit)?,
    negativeListener: (() -> Unit)?
): AlertDialogFragment = AlertDialogs.createTwoButtonDialog(
    title, message, positiveButtonText, negativeButtonText, cancelable, positiveListener, negativeListener
)
