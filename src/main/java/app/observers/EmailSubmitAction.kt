package app.observers

/** Receives the e-mail entered in a dialog once it has passed its checks. */
typealias EmailSubmitAction = (Any?) -> Unit
