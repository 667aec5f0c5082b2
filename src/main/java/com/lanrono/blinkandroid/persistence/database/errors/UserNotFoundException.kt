package com.lanrono.blinkandroid.persistence.database.errors

/**
 * No user is stored on this device.
 */
class UserNotFoundException : Exception("No user stored")
