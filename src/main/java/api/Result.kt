package api

class Result internal constructor() {
    var error: ApiErrorResponse? = null
    var message: String? = null
    var value: Any? = null
    /**
     * value is set only through the secondary constructor.
     */
    private set

    constructor(value: Any) : this() {
        this.value = value
    }

    val isSuccess: Boolean
        // Both conditions are needed: an error must be absent and value must be present.
        get() = error == null && value != null

    companion object {
        /**
         * EMPTY holds non-null value and no error, so isSuccess is true for it.
         */
        @JvmField
        val EMPTY = Result("")
    }
}
