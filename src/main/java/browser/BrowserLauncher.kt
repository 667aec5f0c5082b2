package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

object BrowserLauncher {

    /** Opens the link in the device's browser. */
    fun open(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
