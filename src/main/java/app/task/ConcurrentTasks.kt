/*
 * Runs a group of child tasks side by side and reports to its own callback as one task. addTask
 * wraps each child with a callback that records the child's state in the inherited concurrentTasks
 * map, starting at CREATED. execute starts every child still in CREATED or FAILURE, so calling it
 * again reruns only the failed ones. The parent succeeds when every entry is SUCCESS. A child
 * failure is forwarded only if it is the first recorded failure or one of the listed auth and
 * certificate errors.
 */
package app.task

import failure.AuthFailureReason
import failure.FailureReason
import logging.Logger
import messaging.ErrorType
import messaging.TaskState
import messaging.TaskType
import model.PerformanceTimer

internal class ConcurrentTasks: Task() {

    companion object {
        const val TAG = "ConcurrentTasks"
    }

    private fun createTaskCallback(task: Task): TaskCallback {
        return object : TaskCallback {
            override fun onTaskSuccess() {
                // Every child's callback takes the parent's lock, so only one of them can see the
                // last success.
                synchronized(this@ConcurrentTasks) {
                    Logger.debug(TAG, "Finished executing task: ${task.getName()}")
                    concurrentTasks[task] = TaskState.SUCCESS
                    // The check runs after this child's entry is set, so the child that finishes
                    // last sees every entry as SUCCESS.
                    if (allSucceeded()) {
                        PerformanceTimer.endConcurrentTasks()
                        taskCallback?.onTaskSuccess()
                    }
                }
            }

            override fun onTaskUpdate(withAccountId: Boolean) {
                taskCallback?.onTaskUpdate(withAccountId)
            }

            /**
             * The failure is checked before this entry is set to FAILURE. So the first failing
             * child is forwarded, and later ones are dropped unless one of the reasons in
             * shouldReportFailure matches.
             */
            override fun onTaskError(error: TaskType, LPError: ErrorType, e: Exception) {
                Logger.warn(TAG, "Failed to execute task: ${task.getName()}")
                if (shouldReportFailure(LPError, null)) {
                    taskCallback?.onTaskError(error, LPError, e)
                }
                concurrentTasks[task] = TaskState.FAILURE
            }

            override fun onTaskErrorWithReason(error: TaskType, LPError: ErrorType, consumerStepUpFailure: FailureReason?, e: Exception?) {
                Logger.warn(TAG, "Failed to execute task: ${task.getName()}")
                if (shouldReportFailure(LPError, consumerStepUpFailure)) {
                    taskCallback?.onTaskErrorWithReason(error, LPError, consumerStepUpFailure, e)
                }
                concurrentTasks[task] = TaskState.FAILURE
            }

            /**
             * True for the USER_EXPIRED, TOKEN_EXPIRED or INVALID_CERTIFICATE reasons, for the
             * INVALID_SDK_VERSION or INVALID_CERTIFICATE error types, or when no entry is FAILURE
             * yet. Example: two children fail with ErrorType.UNKNOWN; the first is forwarded, and
             * the second finds a FAILURE entry and is not.
             */
            fun shouldReportFailure(LPError: ErrorType, consumerStepUpFailureReason: FailureReason?): Boolean {
                return consumerStepUpFailureReason == AuthFailureReason.USER_EXPIRED
                        || consumerStepUpFailureReason == AuthFailureReason.TOKEN_EXPIRED
                        || consumerStepUpFailureReason == AuthFailureReason.INVALID_CERTIFICATE
                        || LPError == ErrorType.INVALID_SDK_VERSION
                        || LPError == ErrorType.INVALID_CERTIFICATE
                        || !concurrentTasks.any { (_, taskState) -> taskState.compareTo(TaskState.FAILURE) == 0 }
            }

            /**
             * An empty map counts as all succeeded; any entry that is not SUCCESS returns false.
             */
            fun allSucceeded(): Boolean {
                concurrentTasks.forEach { (_, taskState) ->
                    if (taskState.compareTo(TaskState.SUCCESS) != 0) return false
                }
                return true
            }
        }
    }

    override fun addTask(task: Task) {
        val taskCallback = createTaskCallback(task)
        task.setCallback(taskCallback)
        // Registering the child as CREATED is what makes execute start it.
        concurrentTasks[task] = TaskState.CREATED
    }

    override fun execute() {
        PerformanceTimer.startConcurrentTasks()
        concurrentTasks.forEach { (task, taskState) ->
            synchronized(this) {
                // A child already STARTED or SUCCESS is left alone on a repeat call.
                if (taskState == TaskState.CREATED || taskState == TaskState.FAILURE) {
                    // Each child gets the parent's accountId just before it runs.
                    task.accountId = accountId
                    Logger.debug(TAG, "Executing task: ${task.getName()} with state: $taskState")
                    // The entry is set to STARTED before execute, so a callback that fires inside
                    // task.execute can still move it on to SUCCESS or FAILURE without being
                    // overwritten.
                    concurrentTasks[task] = TaskState.STARTED
                    task.execute()
                }
            }
        }
    }

    override fun getName(): String {
        return TAG
    }
}
