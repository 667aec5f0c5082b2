package errorhandling

import io.reactivex.plugins.RxJavaPlugins

object ErrorHandlers {

    /** Receives the RxJava errors that no subscriber can take (RxJava's global error handler). */
    fun setErrorHandler(handler: (Throwable) -> Unit) {
        RxJavaPlugins.setErrorHandler(handler)
    }
}
