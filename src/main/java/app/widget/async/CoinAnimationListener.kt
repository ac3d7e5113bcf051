package app.widget.async

/** Told about a coin box's animation; HomeCoinBox only keeps it. */
interface CoinAnimationListener
