package autorefill

/** The kinds of call to action on an auto-refill row. */
enum class SpecialPricingType { SPECIAL_PRICING, INELIGIBLE }
