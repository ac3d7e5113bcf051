/*
 * Declares no members of its own; all its behavior comes from CoinAnimationListener.
 */
package app.home;

import app.widget.async.CoinAnimationListener;

public final class HomeViewBase extends CoinAnimationListener {
}
