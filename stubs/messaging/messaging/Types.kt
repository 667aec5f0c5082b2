// Stand-in for the LivePerson messaging SDK (not served by any registry): its task and error types and
// its messaging controller, written from the calls in app/task.
package messaging

import accounts.AccountsController
import controller.AppComponents
import controller.ConsumerManager
import controller.Conversations

enum class ErrorType { UNKNOWN, CSDS, INVALID_CERTIFICATE, INVALID_SDK_VERSION, STEP_UP_FAILURE, IDP }

/** The step that failed. */
enum class TaskType {
    CSDS, ACCDN_CONNECTORS, INVALID_CERTIFICATE, VERSION, IDP, GET_CLOCK, GET_USER, SUBSCRIBE, QUERY_MESSAGES,
    UPDATE_CONVERSATION_FIELD, OPEN_CONVERSATION
}

enum class TaskState { CREATED, STARTED, SUCCESS, FAILURE }

enum class ConversationTaskType { UPDATE_CONVERSATION_FIELD }

/** Errors reported outside a task's own result (e.g. a failed step-up); passed to [listener]. */
class ErrorReporter {
    var listener: ((brandId: String, type: ErrorType, error: Throwable?) -> Unit)? = null

    fun reportError(brandId: String, type: ErrorType, error: Throwable?) {
        listener?.invoke(brandId, type, error)
    }
}

/** The parts of a connection the Kotlin tasks use. */
class MessagingController(components: AppComponents) {
    val accountsController: AccountsController = components.accountsController
    val users: ConsumerManager? = components.consumerManager
    val conversations: Conversations? = components.conversations
    val errorReporter: ErrorReporter? = ErrorReporter()
}
