package helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.helpers.hide
import app.ui.helpers.makeInvisible
import app.ui.helpers.show

/** Argument forms of the view extensions in app.ui.helpers, for callers that pass the view. */
fun show(view: View) = view.show()

fun hide(view: View) = view.hide()

fun makeInvisible(view: View) = view.makeInvisible()

/** Opens the dialer with number; without a context nothing happens. */
fun placeCall(context: Context?, number: String) {
    context?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
}
