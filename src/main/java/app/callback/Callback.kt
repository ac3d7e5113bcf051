package app.callback

/** A success/error consumer of an Rx request: takes the response or the throwable. */
typealias Callback = (Any?) -> Any?
