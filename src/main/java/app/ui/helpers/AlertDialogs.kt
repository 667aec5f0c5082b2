/*
 * Builds AlertDialogFragment instances with a title, message, optional buttons and cancelability,
 * and wires one click listener that routes the pressed button to the matching caller lambda. The
 * dialogs are returned unshown, so the caller decides when and where to show them.
 */
package app.ui.helpers

import android.content.DialogInterface

import app.ui.dialogs.AlertDialogFragment

import com.lanrono.blinkandroid.bpp.R

object AlertDialogs {

    /**
     * Offers all three buttons and declares no defaults, so every argument must be passed; a null
     * button resource leaves that button unset, so its listener can never fire.
     */
    @JvmStatic
    fun createWarningDialog(
        title: String?,
        message: String,
        positiveButtonRes: Int?,
        neutralButtonRes: Int?,
        negativeButtonRes: Int?,
        isCancelable: Boolean,
        positiveButtonListener: (() -> Unit)?,
        neutralButtonListener: (() -> Unit)?,
        negativeButtonListener: (() -> Unit)?
    ): AlertDialogFragment {

        val dialog = AlertDialogFragment.newInstance(REQUEST_CODE)
        dialog.setTitle(title)
        dialog.setMessage(message)
        // Each button is added only when its resource id is non-null.
        positiveButtonRes?.let { dialog.setPositiveButton(it) }
        neutralButtonRes?.let { dialog.setNeutralButton(it) }
        negativeButtonRes?.let { dialog.setNegativeButton(it) }
        dialog.setCancelable(isCancelable)
        // The dialog interface and request code reach the router but play no part in choosing the
        // lambda; only the button constant does.
        dialog.setOnClickListener { dialogInterface, requestCode, which ->
            onWarningButtonClick(
                negativeButtonListener,
                neutralButtonListener,
                positiveButtonListener,
                dialogInterface,
                requestCode,
                which
            )
        }
        return dialog
    }

    /**
     * Defaults give one OK button, no negative button and a cancelable dialog; with JvmStatic but
     * no JvmOverloads, Java callers still pass every argument.
     */
    @JvmStatic
    fun createTwoButtonDialog(
        title: String? = null,
        message: String,
        positiveButtonRes: Int? = R.string.ok,
        negativeButtonRes: Int? = null,
        isCancelable: Boolean = true,
        positiveButtonListener: (() -> Unit)? = null,
        negativeButtonListener: (() -> Unit)? = null
    ): AlertDialogFragment {

        val dialog = AlertDialogFragment.newInstance(REQUEST_CODE)
        dialog.setTitle(title)
        dialog.setMessage(message)
        positiveButtonRes?.let { dialog.setPositiveButton(it) }
        negativeButtonRes?.let { dialog.setNegativeButton(it) }
        dialog.setCancelable(isCancelable)
        dialog.setOnClickListener { dialogInterface: DialogInterface, requestCode: Int, which: Int ->
            onTwoButtonClick(
                negativeButtonListener,
                positiveButtonListener,
                dialogInterface,
                requestCode,
                which
            )
        }
        return dialog
    }

    private fun onTwoButtonClick(
        negativeButtonListener: (() -> Unit)?,
        positiveButtonListener: (() -> Unit)?,
        dialog: DialogInterface,
        requestCode: Int,
        which: Int
    ) {
        // Any other button value, including neutral, is ignored, and a null listener makes the
        // click a no-op.
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> negativeButtonListener?.invoke()
            DialogInterface.BUTTON_POSITIVE -> positiveButtonListener?.invoke()
        }
    }

    private fun onWarningButtonClick(
        negativeButtonListener: (() -> Unit)?,
        neutralButtonListener: (() -> Unit)?,
        positiveButtonListener: (() -> Unit)?,
        dialog: DialogInterface,
        requestCode: Int,
        which: Int
    ) {
        // Each of the three standard button constants maps to its own lambda.
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> negativeButtonListener?.invoke()
            DialogInterface.BUTTON_NEUTRAL -> neutralButtonListener?.invoke()
            DialogInterface.BUTTON_POSITIVE -> positiveButtonListener?.invoke()
        }
    }

    /**
     * Both builders pass this code to newInstance, so their dialogs cannot be told apart by
     * request code.
     */
    private const val REQUEST_CODE = 4692
}
