// Stand-ins for a library's store callbacks: a function over a stored value, and a failure hook.
package persistence

interface StoreFunction {
    fun apply(input: Any?): Any?
}

interface StoreCallback {
    fun onFailure(exception: Exception)
}
