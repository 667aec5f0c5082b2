package app.ui.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** LiveData for one-shot events: each posted value reaches an observer once. */
open class EventSource<T> : MutableLiveData<T>() {
    private var pending = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { if (pending) { pending = false; observer.onChanged(it) } }
    }

    override fun setValue(value: T) {
        pending = true
        super.setValue(value)
    }
}

/** An EventSource for errors and other one-shot screen events. */
class ErrorEventSource<T> : EventSource<T>()
