// Stand-in for a library's feature callback chosen by kind (what to switch on when a feature is on).
package featurecallbacks

import android.util.Log
import features.FeatureCallback

class FeatureCallbackDispatcher(private val kind: Int) : FeatureCallback {
    override fun onToggle(enabled: Boolean) {
        if (enabled) Log.d("FeatureCallbackDispatcher", "feature $kind enabled")
    }
}
