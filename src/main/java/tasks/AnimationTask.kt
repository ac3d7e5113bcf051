package tasks

/** A deferred action run later (end of an animation, a toolbar button, a confirmed popup). */
typealias AnimationTask = () -> Any?
