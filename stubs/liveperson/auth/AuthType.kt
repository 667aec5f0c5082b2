// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package auth

/** How the chat session is opened: with the app's JWT, or unauthenticated. */
enum class AuthType {
    AUTH,
    UN_AUTH
}
