// Stand-in for the LivePerson messaging SDK (not served by any registry): why an authenticated
// connection failed, written from the calls in app/task.
package failure

interface FailureReason

enum class AuthFailureReason : FailureReason { USER_EXPIRED, TOKEN_EXPIRED, INVALID_CERTIFICATE }
