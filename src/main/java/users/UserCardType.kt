package users

import l4.User

/** The kind of card a user holds: the plain discount card, or the magic card of a signed-in member. */
enum class UserCardType { DISCOUNT_CARD, MAGIC_CARD }

/** A signed-in (primary) member holds the magic card; guests the discount card. */
fun User.cardType(): UserCardType = if (isPrimary) UserCardType.MAGIC_CARD else UserCardType.DISCOUNT_CARD
