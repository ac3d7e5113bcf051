package app.viewmodel.extras

/**
 * Mutable extension of the [CreationExtras]. Allows to add custom values in order to
 * use them for objects creation.
 */
public class MutableCreationExtras : CreationExtras {

    /**
     * Create a new instance of [MutableCreationExtras] with [initialExtras] data copied.
     *
     * @param initialExtras instance of [CreationExtras] to populate empty [MutableCreationExtras]
     */
    public constructor(initialExtras: CreationExtras) {
        // Copies the entries into this map; later puts on either instance leave the other
        // unchanged, though values stay shared.
        extras.putAll(initialExtras.extras)
    }

    /** Creates an empty [MutableCreationExtras]. */
    constructor() : this(EmptyCreationExtras)
}
