package app.ui.helpers

import android.view.View

class DebouncedClickListener(
    private val intervalMillis: Long,
    private val doClick: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (clickAllowed) {
            clickAllowed = false
            // The flag is cleared before doClick runs, so a click fired from inside doClick is
            // ignored until the reset runs.
            view.postDelayed(resetClickRunnable, intervalMillis)
            doClick(view)
        }
    }

    companion object {

        // Shared by all instances, so a click blocks every debounced view until the reset runs
        private var clickAllowed = true

        private val resetClickRunnable = Runnable { clickAllowed = true }
    }
}
