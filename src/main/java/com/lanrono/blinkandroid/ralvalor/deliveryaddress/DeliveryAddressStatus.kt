/*
 * Stages of checking a delivery address: in progress, accepted or rejected.
 */
package com.lanrono.blinkandroid.ralvalor.deliveryaddress

enum class DeliveryAddressStatus { LOADING, SUCCESS, ERROR }
