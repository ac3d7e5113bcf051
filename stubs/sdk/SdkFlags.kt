// Stand-ins for a library's debug gate and feature flags (all off until switched on).
package sdk

object DebugGate {
    var enabled = false
    fun isEnabled(): Boolean = enabled
}

object SdkSettings {
    @JvmField var ENABLE_REACT_ANIMATION_FEATURE_FLAG = false
    @JvmField var ENABLE_ACTIVE_LOG_COLLECTOR = false
    @JvmField var ENABLE_FPS_MONITOR_FEATURE_FLAG = false
}
