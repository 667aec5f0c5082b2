package app.ui.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanrono.blinkandroid.bpp.R

/**
 * Hands calls and emails to the apps on the device; nothing is dialled or sent until the user
 * confirms there.
 */
object CallUtils {
    /**
     * Opens the dialer with the number filled in.
     */
    fun callNumber(activity: Activity, phoneNumber: String) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber))))
    }

    /**
     * Opens the dialer from any context (a non-activity one starts it as a new task).
     */
    fun call(context: Context, phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber)))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun dial(context: Context, phoneNumber: String) = call(context, phoneNumber)

    /**
     * Opens an email app with a new message to the support address.
     */
    fun sendEmail(activity: Activity) {
        val address = activity.getString(R.string.blinkrx_support_email)
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }
}
