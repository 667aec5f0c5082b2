/*
 * Models the payment screen as loading, a loaded list of methods, or a failure holding a string
 * resource id.
 */
package app.tallenor

import androidx.annotation.StringRes

sealed class PaymentPageState {
    object Loading : PaymentPageState()
    data class Success(val paymentMethods: List<PaymentMethod>) : PaymentPageState()
    data class Error(@StringRes val errorMessageRes: Int) : PaymentPageState()
}
