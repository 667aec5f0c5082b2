package kotlinx.android.extensions

import android.view.View

/** Stand-in for the removed Kotlin Android Extensions runtime: a holder of a view whose children the synthetic properties find. */
interface LayoutContainer {
    val containerView: View?
}
