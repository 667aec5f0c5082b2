package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Calls handler with each value of liveData while this owner is active. */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, handler: (T) -> Unit) {
    liveData.observe(this) { handler(it) }
}
