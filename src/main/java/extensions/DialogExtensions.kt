package extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows this dialog on fragmentManager under tag. */
fun DialogFragment.showDialog(fragmentManager: FragmentManager, tag: String) {
    show(fragmentManager, tag)
}
