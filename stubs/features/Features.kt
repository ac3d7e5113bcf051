// Stand-ins for a library's feature gate: features are checked and the callback told whether the
// feature is on; pending feature hooks are flushed (run) together. No feature is on here.
package features

enum class SdkFeature { CrashReport, ErrorReport, AnrReport }

interface FeatureCallback {
    fun onToggle(enabled: Boolean)
}

object FeatureGate {
    private val enabled = HashSet<SdkFeature>()

    fun checkFeature(callback: FeatureCallback, feature: SdkFeature) {
        callback.onToggle(enabled.contains(feature))
    }
}

object FeatureRegistry {
    val pending: MutableList<Runnable> = ArrayList()

    fun flush() {
        val hooks = ArrayList(pending)
        pending.clear()
        hooks.forEach { it.run() }
    }
}
