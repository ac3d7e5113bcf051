// Stand-in for a library's on-device model runner; no model is bundled, so there is no prediction.
package ml

object ModelRunner {
    fun predict(task: Int, features: Array<FloatArray>, texts: Array<String>): Array<String>? = null
}
