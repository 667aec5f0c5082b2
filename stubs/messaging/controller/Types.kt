// Stand-in for the LivePerson messaging SDK (not served by any registry): the task and error types the
// Java tasks in app/task report with (mapped onto messaging.TaskType/ErrorType by app.task.TaskCallback).
package controller

enum class TaskType { GET_CLOCK, GET_USER, QUERY_MESSAGES, SUBSCRIBE }

enum class ErrorType { INVALID_CERTIFICATE, VERSION, IDP }

enum class ErrorReason { INVALID_CERTIFICATE, INVALID_SDK_VERSION, IDP }
