/*
 * Carries a signature save request as JSON; externalUserId, signatureKey and networkConsented are
 * non-null, while attestationCopy, medIds and npi may be null.
 */
package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PersistSignatureRequest(
    @Json(name = "attestation_copy") val attestationCopy: String?,
    @Json(name = "external_user_id") val externalUserId: String,
    @Json(name = "network_consented") val networkConsented: Boolean,
    @Json(name = "signature_key") val signatureKey: String,
    @Json(name = "med_name_ids") val medIds: List<Long>?,
    @Json(name = "partner_pharmacy_npi") val npi: Long?
)
