/*
 * Shows a system message row and turns its dismiss icon and call-to-action controls into list
 * actions for the event listener. The dismiss icon's click handler is set once in init and reads
 * the message stored by bind, so taps before the first bind send nothing. Each bind hides both CTA
 * controls before showing only those the message's ctas ask for, because a recycled view keeps the
 * state of its previous item.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds.viewholders

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ralvalor.RalvalorListItem.SystemMessageItem as SystemMessage
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessageCta
import com.lanrono.blinkandroid.ralvalor.mymeds.RalvalorListAction
import com.lanrono.blinkandroid.widgets.views.IconView

class RalvalorSystemMessageViewHolder(
    val containerView: View,
    private val eventListener: (RalvalorListAction) -> Unit
) : RecyclerView.ViewHolder(containerView) {

    /**
     * Last bound message; it stays null until bind runs, and the init click handler relies on that
     * to ignore early taps.
     */
    private var message: SystemMessage? = null

    init {
        containerView.findViewById<ImageView>(ViewIds.dismissButton).setOnClickListener {
            // A message without an id sends no dismiss action.
            message?.id?.run {
                eventListener(RalvalorListAction.DismissSystemMessageClicked(this))
            }
        }
    }

    fun bind(message: SystemMessage) {
        this.message = message

        containerView.findViewById<IconView>(ViewIds.messageIcon).setIcon(message.icon)
        containerView.findViewById<TextView>(ViewIds.messageTitle).text = message.title
        containerView.findViewById<TextView>(ViewIds.messageBody).text = message.body
        containerView.findViewById<ImageView>(ViewIds.dismissButton).run {
            if (message.isDismissable) {
                show()
            } else {
                hide()
            }
        }

        containerView.findViewById<Button>(ViewIds.buttonCta).hide()
        containerView.findViewById<TextView>(ViewIds.linkCta).hide()

        // Unknown cta types are skipped. If two ctas share a type, the later one's label and click
        // handler replace the earlier one's on the same control.
        message.ctas?.forEach { cta: SystemMessageCta ->
            when (cta.type) {
                "call_support" -> {
                    containerView.findViewById<Button>(ViewIds.buttonCta).run {
                        show()
                        text = cta.label
                        setOnClickListener {
                            eventListener(RalvalorListAction.CallSupport)
                        }
                    }
                }
                "dismiss" -> {
                    containerView.findViewById<TextView>(ViewIds.linkCta).run {
                        show()
                        text = cta.label
                        setOnClickListener {
                            message.id?.let { eventListener(RalvalorListAction.DismissSystemMessageClicked(it)) }
                        }
                    }
                }
            }
        }
    }
}
