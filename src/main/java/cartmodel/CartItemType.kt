/*
 * Maps each kind of cart item to its string key and back.
 */
package cartmodel

enum class CartItemType(val key: String) {
    STANDARD("standard"),
    CONSULTATION("consultation");

    companion object {
        /**
         * Matches keys exactly, case included; a null or unknown key gives null.
         */
        fun fromKey(key: String?) = values().firstOrNull { it.key == key }
    }
}
