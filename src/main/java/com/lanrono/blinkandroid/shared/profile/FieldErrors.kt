package com.lanrono.blinkandroid.shared.profile

/** The server's message for one rejected field, or null when that field was accepted. */
internal fun Map<String, String>.messageFor(field: String): String? = this[field]
