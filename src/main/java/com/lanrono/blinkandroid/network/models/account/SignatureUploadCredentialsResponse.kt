package com.lanrono.blinkandroid.network.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An S3 presigned POST: the upload url and the form fields to send with the file. The field
 * names are S3's own.
 */
@JsonClass(generateAdapter = true)
data class SignatureUploadCredentialsResponse(
    @Json(name = "url") val url: String? = null,
    @Json(name = "fields") val fields: Fields? = null
) {
    /**
     * The object key the signature is stored under; it is also the key persisted afterwards.
     */
    val key: String?
        get() = fields?.key

    @JsonClass(generateAdapter = true)
    data class Fields(
        @Json(name = "key") val key: String? = null,
        @Json(name = "x-amz-algorithm") val algorithm: String? = null,
        @Json(name = "x-amz-credential") val credential: String? = null,
        @Json(name = "x-amz-date") val date: String? = null,
        @Json(name = "x-amz-security-token") val securityToken: String? = null,
        @Json(name = "policy") val policy: String? = null,
        @Json(name = "x-amz-signature") val signature: String? = null
    )
}
