package state

/** The ordinal is what AppContext stores. */
enum class PurchaseStatus { UNKNOWN, PURCHASED, NOT_PURCHASED }
