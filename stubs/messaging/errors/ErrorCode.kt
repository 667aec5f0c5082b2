// Stand-in for the LivePerson messaging SDK (not served by any registry): the codes its error log
// lines carry, written from the calls in app/task.
package errors

enum class ErrorCode { ERR_00000164, ERR_000000D8 }
