// Stand-in for a library's event transformer (an event in, its encoded form out).
package transform

interface EventTransformer {
    fun apply(input: Any?): Any?
}
