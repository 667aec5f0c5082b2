package cta

import com.squareup.moshi.Json

/** What a call to action on a medication does when tapped. */
enum class CtaAction {
    @Json(name = "call_support") CALL_SUPPORT,
    @Json(name = "manage_refills") MANAGE_REFILLS,
    @Json(name = "open_url") OPEN_URL,
    @Json(name = "request_type") REQUEST_TYPE
}
