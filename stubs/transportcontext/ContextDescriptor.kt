// Stand-in for a library's transport context (backend name, priority, extras) and its builder.
package transportcontext

class ContextDescriptor(val backendName: String?, val priority: Any?, val extras: ByteArray?) {
    class Builder {
        private var backendName: String? = null
        var priority: Any? = null
        var extras: ByteArray? = null

        fun setBackendName(name: String?): Builder {
            backendName = name
            return this
        }

        /**
         * Builds even with no backend name or priority set, where the library's builder throws for
         * a missing one.
         */
        fun build(): ContextDescriptor = ContextDescriptor(backendName, priority, extras)
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
