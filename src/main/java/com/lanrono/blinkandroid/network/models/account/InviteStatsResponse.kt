/*
 * Invite statistics: how many people were invited, the link and share code to pass on, and two
 * credit figures. Any absent field decodes as null.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteStatsResponse(
    @Json(name = "invited_count") val invitedCount: Int? = null,
    @Json(name = "invite_link") val inviteLink: String? = null,
    @Json(name = "credits") val credits: Int? = null,
    @Json(name = "share_code") val shareCode: String? = null,
    @Json(name = "credits_count") val creditsCount: Int? = null
)
