/*
 * The setters store the title, message, button labels and listener in fields, and onCreateDialog
 * reads them when building the AlertDialog, so they must be called before the dialog is created.
 * newInstance puts the request code into the arguments, which onCreateDialog requires.
 */
package app.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * An alert with a title, a message and up to three buttons. A button press is handed to the
 * click listener with the dialog's request code and the button (DialogInterface.BUTTON_*).
 */
class AlertDialogFragment : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    @StringRes private var positiveButton: Int? = null
    @StringRes private var neutralButton: Int? = null
    @StringRes private var negativeButton: Int? = null
    /**
     * The listener receives the dialog, the request code and the pressed button, in that order.
     */
    private var onClickListener: ((DialogInterface, Int, Int) -> Unit)? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setPositiveButton(@StringRes res: Int) {
        positiveButton = res
    }

    fun setNeutralButton(@StringRes res: Int) {
        neutralButton = res
    }

    fun setNegativeButton(@StringRes res: Int) {
        negativeButton = res
    }

    fun setOnClickListener(listener: (DialogInterface, Int, Int) -> Unit) {
        onClickListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws unless the fragment was made through newInstance. A missing key
        // reads as 0.
        val requestCode = requireArguments().getInt(REQUEST_CODE)
        // One listener serves every button, and the which argument tells them apart. With no
        // listener set, a press only closes the dialog.
        val onClick = DialogInterface.OnClickListener { dialog, which -> onClickListener?.invoke(dialog, requestCode, which) }
        return AlertDialog.Builder(requireContext()).apply {
            setTitle(title)
            setMessage(message)
            // Buttons whose label was never set are left out, so the dialog shows anywhere from
            // zero to three buttons.
            positiveButton?.let { setPositiveButton(it, onClick) }
            neutralButton?.let { setNeutralButton(it, onClick) }
            negativeButton?.let { setNegativeButton(it, onClick) }
        }.create()
    }

    companion object {
        private const val REQUEST_CODE = "request_code"

        @JvmStatic
        fun newInstance(requestCode: Int) = AlertDialogFragment().apply {
            arguments = Bundle().apply { putInt(REQUEST_CODE, requestCode) }
        }
    }
}
