// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package profile

/**
 * The user's details handed to the chat service. The app passes first name, last name and phone
 * number; it always passes null for the third and fifth values, whose meaning its calls do not show.
 */
class UserProfile(
    val firstName: String?,
    val lastName: String?,
    val third: String?,
    val phoneNumber: String?,
    val fifth: String?
)
