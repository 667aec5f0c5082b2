/*
 * Renders one system message item and reports taps to a listener. setSystemMessage binds the
 * title, the body and the first call to action, and it resets the view to collapsed. A tap on the
 * body of an expandable message toggles expanded, rebinds the body and reports Expand or Collapse.
 * The stored item and the expanded flag are the state that the click handlers read.
 */
package com.lanrono.blinkandroid.widgets.ralvalor.systemmessage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.bpp.R
import ralvalor.RalvalorListItem.SystemMessageItem
import systemmessage.SystemMessageAction
import systemmessage.SystemMessageListener

/**
 * A system message inside a medication card: its header, its text (collapsed while it is
 * expandable and closed) and its first call to action.
 */
class SystemMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: SystemMessageListener? = null
    private var message: SystemMessageItem? = null
    private var expanded = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_system_message, this, true)
        findViewById<TextView>(R.id.systemMessageBody).setOnClickListener {
            // Taps do nothing before a message is set, or when the message cannot expand.
            val item = message ?: return@setOnClickListener
            if (!item.isExpandable) return@setOnClickListener
            expanded = !expanded
            bindBody(item)
            listener?.handleAction(if (expanded) SystemMessageAction.Expand else SystemMessageAction.Collapse)
        }
    }

    fun setListener(listener: SystemMessageListener?) {
        this.listener = listener
    }

    fun setSystemMessage(message: SystemMessageItem?) {
        this.message = message
        // A new item always starts collapsed, even if the previous one was expanded.
        expanded = false
        message ?: return
        findViewById<TextView>(R.id.systemMessageTitle).text = message.title
        bindBody(message)
        // Only the first call to action is shown; with none, the button is hidden.
        val cta = message.ctas?.firstOrNull()
        findViewById<Button>(R.id.systemMessageCta).run {
            if (cta == null) return@run hide()
            show()
            text = cta.label
            setOnClickListener {
                // call_support maps to CallSupport and request_rx maps to RequestRx with the
                // message's id, where a null id is passed as empty. Any other type, null included,
                // maps to Dismiss.
                listener?.handleAction(
                    when (cta.type) {
                        "call_support" -> SystemMessageAction.CallSupport
                        "request_rx" -> SystemMessageAction.RequestRx(message.id.orEmpty())
                        else -> SystemMessageAction.Dismiss
                    }
                )
            }
        }
    }

    private fun bindBody(message: SystemMessageItem) {
        // The full text shows when the message is expanded or cannot expand, and the collapsed
        // text shows otherwise. For example, an expandable message shows collapsedText until its
        // first tap.
        findViewById<TextView>(R.id.systemMessageBody).text =
            if (expanded || !message.isExpandable) message.text else message.collapsedText
    }
}
