/*
 * Names the five states a cart button can be in, as plain enum constants.
 */
package cart

enum class CartButtonState { ADD, CARTED, UPDATE_PRICE, LOADING, DISABLED }
