package com.lanrono.blinkandroid.ecomm_repository.exceptions

/** The server refused the cart (HTTP 409): its items cannot be bought together as staged. */
class CartConflictException(message: String?) : RuntimeException(message)
