// Stand-in for the LivePerson messaging SDK (not served by any registry): the base of the connection
// tasks in app/task, with the members both the Kotlin and the Java tasks use.
package app.task

import controller.ErrorReason
import failure.FailureReason
import messaging.ConversationTaskType
import messaging.ErrorType
import messaging.TaskState
import messaging.TaskType
import java.util.concurrent.ConcurrentHashMap
import controller.ErrorType as ControllerErrorType
import controller.TaskType as ControllerTaskType

/**
 * One step of opening a brand connection. The brand (account) id is set before [execute]; the result
 * goes to the callback set with [setCallback].
 */
abstract class Task {
    /** The brand id; the Kotlin tasks call it [accountId]. */
    @JvmField
    protected var brandId: String = ""

    @JvmField
    protected var callback: TaskCallback? = null

    /** The children of a batch and their states (used by ConcurrentTasks). */
    @JvmField
    protected val concurrentTasks: MutableMap<Task, TaskState> = ConcurrentHashMap()

    var accountId: String
        get() = brandId
        set(value) {
            brandId = value
        }

    protected val taskCallback: TaskCallback get() = callback!!

    fun setCallback(callback: TaskCallback) {
        this.callback = callback
    }

    abstract fun execute()

    open fun getTaskName(): String = javaClass.simpleName

    open fun getName(): String = getTaskName()

    open fun addTask(task: Task) {
        concurrentTasks[task] = TaskState.CREATED
    }
}

/** A task that runs over the messaging socket. */
abstract class ConversationTask : Task()

/**
 * Where a task reports. The older forms the Java tasks and UpdateConversationFieldTask use are mapped
 * onto [onTaskSuccess] and [onTaskError].
 */
interface TaskCallback {
    fun onTaskSuccess()
    fun onTaskUpdate(withAccountId: Boolean)
    fun onTaskError(error: TaskType, LPError: ErrorType, e: Exception)
    fun onTaskErrorWithReason(error: TaskType, LPError: ErrorType, consumerStepUpFailure: FailureReason?, e: Exception?)

    fun onTaskError(type: ControllerErrorType, reason: ErrorReason, e: Exception) =
        onTaskError(TaskType.valueOf(type.name), ErrorType.valueOf(reason.name), e)

    fun onTaskError(type: ControllerTaskType, e: Exception) = onTaskError(TaskType.valueOf(type.name), ErrorType.UNKNOWN, e)

    fun onTaskCompleted() = onTaskSuccess()

    fun onTaskFailed(type: ConversationTaskType, error: Throwable?) =
        onTaskError(TaskType.valueOf(type.name), ErrorType.UNKNOWN, error as? Exception ?: Exception(error))
}
