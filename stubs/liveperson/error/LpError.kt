// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package error

/** An SDK error, as reported to ConversationCallback.onError; the app only logs it. */
class LpError
