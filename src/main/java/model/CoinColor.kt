package model

/** The colour of a home coin box: green for the cheaper regime, red for the dearer, blank when empty. */
enum class CoinColor { GREEN, RED, BLANK }
