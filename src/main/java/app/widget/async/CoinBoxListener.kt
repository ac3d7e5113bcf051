package app.widget.async

/** What a CoinStack asks its coin box. */
interface CoinBoxListener {
    fun isLastStack(index: Int): Boolean
}
