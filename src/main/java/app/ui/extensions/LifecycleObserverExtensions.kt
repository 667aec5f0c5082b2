package app.ui.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import extensions.observe

/**
 * Java-style access to extensions.observe, for callers that pass the owner as an argument.
 */
object LifecycleObserverExtensions {
    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, handler: (T) -> Unit) {
        owner.observe(liveData, handler)
    }
}
