package app.ui.extensions

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lanrono.blinkandroid.bpp.R

/** Shows this dialog fragment under tag. */
fun DialogFragment.showFragment(fragmentManager: FragmentManager, tag: String) {
    show(fragmentManager, tag)
}

/** Opens a message dialog with an OK button. */
fun Context.showMessageDialog(@StringRes errorStringId: Int): AlertDialog =
    AlertDialog.Builder(this).setMessage(errorStringId).setPositiveButton(R.string.ok, null).show()
