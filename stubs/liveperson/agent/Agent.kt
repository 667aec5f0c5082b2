// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package agent

/** A chat agent, as reported to ConversationCallback; the app only logs it. */
class Agent
