package app.ui.helpers

import androidx.lifecycle.MutableLiveData

/** A LiveData of events (errors and the like) that view models post and screens observe. */
class ErrorEventSource<T> : MutableLiveData<T>()
