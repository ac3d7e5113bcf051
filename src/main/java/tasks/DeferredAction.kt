package tasks

/** An action run later (end of an animation, a toolbar button, a confirmed popup). */
typealias DeferredAction = () -> Any?
