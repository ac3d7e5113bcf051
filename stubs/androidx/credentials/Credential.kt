// Stand-in for androidx.credentials.Credential (Credential Manager, not served here): a typed bundle.
package androidx.credentials

import android.os.Bundle

abstract class Credential(val type: String, val data: Bundle)
