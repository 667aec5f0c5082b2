package utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Shows the dialog fragment under the tag. */
fun showFragment(fragment: DialogFragment, fragmentManager: FragmentManager, tag: String) {
    fragment.show(fragmentManager, tag)
}

/** Calls handler with each state while owner is active. */
fun <T> observeState(owner: LifecycleOwner, liveData: LiveData<T>, handler: (T) -> Unit) {
    liveData.observe(owner) { handler(it) }
}
