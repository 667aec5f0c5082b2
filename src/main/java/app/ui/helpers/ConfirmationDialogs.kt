/*
 * Shows a confirmation dialog at once on the given activity, optionally resolving the title and
 * message from string resources first. Positive and negative clicks are forwarded to a
 * ConfirmationListener when one is given.
 */
package app.ui.helpers

import android.content.DialogInterface

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

import app.ui.dialogs.AlertDialogFragment

object ConfirmationDialogs {

    interface ConfirmationListener {
        fun onNegativeButtonClick()
        fun onPositiveButtonClick()
    }

    /**
     * Resolves the ids through the activity; a null titleRes stays null, so the dialog gets no
     * title text.
     */
    @JvmStatic
    fun showConfirmationForRes(
        activity: FragmentActivity,
        @StringRes titleRes: Int?,
        @StringRes messageRes: Int,
        @StringRes positiveButtonRes: Int?,
        @StringRes negativeButtonRes: Int?,
        listener: ConfirmationListener?
    ) {
        showConfirmationDialog(
            activity = activity,
            title = titleRes?.let { activity.getString(it) },
            message = activity.getString(messageRes),
            positiveButtonRes = positiveButtonRes,
            negativeButtonRes = negativeButtonRes,
            listener = listener
        )
    }

    @JvmStatic
    fun showConfirmationDialog(
        activity: FragmentActivity,
        title: String?,
        message: String,
        @StringRes positiveButtonRes: Int?,
        @StringRes negativeButtonRes: Int?,
        listener: ConfirmationListener?
    ) {
        val dialog = AlertDialogFragment.newInstance(CONFIRMATION_DIALOG_REQUEST_CODE)
        dialog.setTitle(title)
        dialog.setMessage(message)
        positiveButtonRes?.let { dialog.setPositiveButton(it) }
        negativeButtonRes?.let { dialog.setNegativeButton(it) }
        // The dialog cannot be cancelled, so it is closed through its buttons rather than by back
        // press or outside touch.
        dialog.setCancelable(false)
        // Without a listener no click listener is attached, and button presses only close the
        // dialog.
        listener?.let {
            dialog.setOnClickListener { dialogInterface: DialogInterface, requestCode: Int, which: Int ->
                onConfirmationButtonClick(it, dialogInterface, requestCode, which) }
        }
        // DialogFragment.show commits a fragment transaction, so this must run while the
        // activity's state can still be changed.
        dialog.show(activity.supportFragmentManager, "confirmationDialog")
    }

    private fun onConfirmationButtonClick(
        listener: ConfirmationListener,
        dialog: DialogInterface,
        requestCode: Int,
        which: Int
    ) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> listener.onNegativeButtonClick()
            DialogInterface.BUTTON_POSITIVE -> listener.onPositiveButtonClick()
        }
    }

    /**
     * Same value as the request code in AlertDialogs.
     */
    private val CONFIRMATION_DIALOG_REQUEST_CODE = 4692
}
