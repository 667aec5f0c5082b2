/*
 * The gender values a user can have; only these two are defined.
 */
package y6

enum class Gender {
    MALE,
    FEMALE
}
