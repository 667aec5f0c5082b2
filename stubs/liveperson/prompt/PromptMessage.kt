// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package prompt

/** The text shown to the user when a conversation screen opens. */
class PromptMessage(val text: String)
