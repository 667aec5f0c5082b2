package app.ui.helpers

import util.SingleLiveEvent

/** Errors for a screen to show once each. */
class ErrorEventSource<T> : SingleLiveEvent<T>()
