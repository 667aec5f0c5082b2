/*
 * A postal address in which every field is non-null; missing values are empty strings.
 */
package v3

data class Address(
    val street: String,
    val city: String,
    val state: String,
    val zipCode: String
)
