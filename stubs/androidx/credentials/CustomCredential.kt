// Stand-in for androidx.credentials.CustomCredential (Credential Manager, not served here).
package androidx.credentials

import android.os.Bundle

open class CustomCredential(type: String, data: Bundle) : Credential(type, data)
