/*
 * Extensions that switch a view's visibility and attach a debounced click listener.
 */
package app.ui.helpers

import android.view.View

fun View.show() {
    setVisible(true)
}

fun View.hide() {
    setVisible(false)
}

/**
 * False maps to GONE, which frees the view's layout space; makeInvisible keeps the space by using
 * INVISIBLE.
 */
fun View.setVisible(visible: Boolean) {
    this.visibility = when (visible) {
        true -> View.VISIBLE
        false -> View.GONE
    }
}

fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.setDebouncedClickListener(
    intervalMillis: Long,
    doClick: (View) -> Unit
) {
    // Each call makes a new listener, but the click gate lives in the listener's companion object,
    // so one click blocks every debounced view until the interval passes.
    setOnClickListener(DebouncedClickListener(intervalMillis, doClick))
}
