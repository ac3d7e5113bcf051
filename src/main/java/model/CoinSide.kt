package model

/** Where a home coin box stands: old regime on the left, new regime on the right, or centred alone. */
enum class CoinSide { LEFT, RIGHT, CENTER }
