package extensions

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lanrono.blinkandroid.bpp.R

/** Shows this dialog fragment under tag. */
fun DialogFragment.showDialog(fragmentManager: FragmentManager, tag: String) {
    show(fragmentManager, tag)
}

/** Opens a message dialog with an OK button. */
fun Context.open(@StringRes messageRes: Int): AlertDialog =
    AlertDialog.Builder(this).setMessage(messageRes).setPositiveButton(R.string.ok, null).show()

fun DialogFragment.showDialogFragment(fragmentManager: FragmentManager, tag: String) {
    show(fragmentManager, tag)
}

/** Opens a titled message dialog with one button. */
fun Context.showDialog(
    cancelable: Boolean,
    @StringRes message: Int,
    @StringRes title: Int,
    @StringRes positiveButton: Int
): AlertDialog = AlertDialog.Builder(this).setCancelable(cancelable).setTitle(title).setMessage(message)
    .setPositiveButton(positiveButton, null).show()
