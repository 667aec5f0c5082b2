package extensions

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import browser.BrowserLauncher
import com.lanrono.blinkandroid.bpp.R

/**
 * Shows an alert with an OK button. The message is the text when given, else the message
 * resource; the title likewise. positiveAction runs when OK is pressed.
 */
fun Context.showDialog(
    message: String? = null,
    @StringRes messageRes: Int? = null,
    @StringRes titleRes: Int? = null,
    @StringRes title: Int? = titleRes,
    @StringRes messageResource: Int? = messageRes,
    positiveAction: (() -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this).apply {
    title?.let { setTitle(it) }
    if (message != null) setMessage(message) else messageResource?.let { setMessage(it) }
    setPositiveButton(R.string.ok) { _, _ -> positiveAction?.invoke() }
}.show()

/** Shows an error: the error's own message when it has one, else the resource. */
fun Context.showErrorDialog(@StringRes messageRes: Int? = R.string.error, errorMessage: String? = null): AlertDialog =
    showDialog(errorMessage, messageRes = messageRes)

/** Shows an informative alert with a title and a text. */
fun Context.showInfoDialog(@StringRes titleId: Int, @StringRes textId: Int): AlertDialog =
    showDialog(messageRes = textId, titleRes = titleId)


/** Opens a message dialog with an OK button. */
fun Context.open(@StringRes messageRes: Int): AlertDialog =
    AlertDialog.Builder(this).setMessage(messageRes).setPositiveButton(R.string.ok, null).show()

fun Context.openUrl(url: String) = BrowserLauncher.open(this, url)

/** Opens url when there is one, else shows popupMessage. */
fun Context.launch(url: String? = null, popupMessage: String? = null) {
    if (url != null) openUrl(url) else showDialog(popupMessage)
}

/** Makes each given piece of this text a link calling its listener; underlined when asked. */
fun TextView.makeLinks(underline: Boolean, vararg links: Pair<String, View.OnClickListener>) {
    val spannable = SpannableString(text)
    links.forEach { (linkText, listener) ->
        val start = text.indexOf(linkText)
        if (start < 0) return@forEach
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onClick(widget)
            override fun updateDrawState(ds: android.text.TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = underline
            }
        }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}

/** Like observe, but a value is handled once: a value already handled is not delivered again. */
fun <T> LifecycleOwner.observeEvent(liveData: LiveData<T>, handler: (T) -> Unit) {
    var handled: Any? = null
    liveData.observe(this) { value ->
        if (value != null && value !== handled) {
            handled = value
            handler(value)
        }
    }
}

/** Shows this dialog on fragmentManager under tag. */
fun DialogFragment.showDialog(fragmentManager: FragmentManager, tag: String) {
    show(fragmentManager, tag)
}

fun DialogFragment.showDialogFragment(fragmentManager: FragmentManager, tag: String) {
    show(fragmentManager, tag)
}

/** Opens a titled message dialog with one button. */
fun Context.showDialog(
    cancelable: Boolean,
    @StringRes message: Int,
    @StringRes title: Int,
    @StringRes positiveButton: Int
): AlertDialog = AlertDialog.Builder(this).setCancelable(cancelable).setTitle(title).setMessage(message)
    .setPositiveButton(positiveButton, null).show()

/**
 * Shows a user message: its title and text, a primary button (OK unless given) and, when its
 * label is given, a retry button.
 */
fun Context.showDialog(
    error: messages.UserMessage,
    @StringRes primaryTextRes: Int = R.string.ok,
    @StringRes retryRes: Int? = null,
    primaryAction: (() -> Unit)? = null,
    retryAction: (() -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this).apply {
    setTitle(error.title)
    setMessage(error.message)
    setPositiveButton(primaryTextRes) { _, _ -> primaryAction?.invoke() }
    retryRes?.let { setNegativeButton(it) { _, _ -> retryAction?.invoke() } }
}.show()
