// Stand-in for the LivePerson messaging SDK (not served by any registry): its conversation screen.
package sdk

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The plain conversation screen that LivePersonSdk.showConversation opens: it shows the prompt and
 * whether the chat is authenticated. No messages are sent anywhere.
 */
class ConversationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = intent.getStringExtra(EXTRA_PROMPT) })
            addView(TextView(context).apply { text = "Conversation (${intent.getStringExtra(EXTRA_AUTH)})" })
        })
    }

    companion object {
        const val EXTRA_PROMPT = "prompt"
        const val EXTRA_AUTH = "auth"
    }
}
