package app.ui.binding

/** The kind of a row in the details tree. */
enum class DetailItemType {
    PARENT_ONLY,
    PARENT_WITH_CHILD,
    CHILD
}
