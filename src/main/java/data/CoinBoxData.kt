package data

/** A pair of values for the coin boxes: (amount, stacks) or one stack's (ghost coins, coins). */
data class CoinBoxData<A, B>(val first: A, val second: B)
