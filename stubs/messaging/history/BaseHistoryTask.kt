// Stand-in for the LivePerson messaging SDK (not served by any registry): the base of the tasks that load a
// conversation's message history.
package history

import app.task.ConversationTask
import controller.AppComponents

abstract class BaseHistoryTask(
    @JvmField protected val appComponents: AppComponents,
    @JvmField protected val sessionId: String,
    brandId: String,
    @JvmField protected val dialogId: String,
    @JvmField protected val isForeground: Boolean
) : ConversationTask() {
    init {
        accountId = brandId
    }
}
