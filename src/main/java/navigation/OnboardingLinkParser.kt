package navigation

import android.net.Uri

/**
 * Onboarding links carry the patient's onboarding code: blinkrx://onboarding?code=CODE. A link
 * given whole is kept; a bare code is turned into such a link.
 */
object OnboardingLinkParser {
    const val SCHEME = "blinkrx"
    const val HOST = "onboarding"
    const val CODE = "code"

    fun parse(link: String): Uri? {
        if (link.isBlank()) return null
        val uri = Uri.parse(link)
        if (uri.scheme != null) return uri
        return Uri.Builder().scheme(SCHEME).authority(HOST).appendQueryParameter(CODE, link).build()
    }

    /** The onboarding code of a link, or null when the link is not an onboarding link. */
    fun codeOf(link: Uri): String? =
        if (link.host == HOST || link.pathSegments.firstOrNull() == HOST) link.getQueryParameter(CODE) else null
}
