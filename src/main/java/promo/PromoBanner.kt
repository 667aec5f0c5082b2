package promo

/** The search screen's banner; a null field leaves that part out. */
data class PromoBanner(
    val title: String?,
    val subtitle: String?,
    val count: Number?,
    val maxCount: Number?,
    val flag: Boolean?
)
