// Stand-in for a library's feature callback chosen by kind (what to switch on when a feature is on).
package featurecallbacks

import android.util.Log
import features.FeatureCallback

class FeatureCallbackDispatcher(private val kind: Int) : FeatureCallback {
    override fun onToggle(z: Boolean) {
        if (z) Log.d("FeatureCallbackDispatcher", "feature $kind enabled")
    }
}
