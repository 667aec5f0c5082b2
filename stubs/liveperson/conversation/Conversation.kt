// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package conversation

/** A conversation, as reported to ConversationCallback; the app only logs it. */
class Conversation
