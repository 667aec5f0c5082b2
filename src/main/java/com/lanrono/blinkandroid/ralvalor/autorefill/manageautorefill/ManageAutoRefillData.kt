package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill

/** What the manage screen shows; filled in two steps (the medication and dates, then card and address). */
class ManageAutoRefillData {
    var medicationName: String? = null
    var medicationDescription: String? = null
    var deliverByDate: String? = null
    var orderPlaced: String? = null
    var lastChangeDay: String? = null
    var lastFour: String? = null
    var deliveryAddress: String? = null
    var showLoading: Boolean = false
}
