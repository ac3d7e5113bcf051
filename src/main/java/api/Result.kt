package api

class Result internal constructor() {
    var error: ApiErrorResponse? = null
    var message: String? = null
    var data: Any? = null
    /**
     * data is set only through the secondary constructor.
     */
    private set

    constructor(data: Any) : this() {
        this.data = data
    }

    fun isSuccess(): Boolean {
        // Both conditions are needed: an error must be absent and data must be present.
        return error == null && data != null
    }

    companion object {
        /**
         * EMPTY holds non-null data and no error, so isSuccess() returns true for it.
         */
        val EMPTY = Result("")
    }
}
