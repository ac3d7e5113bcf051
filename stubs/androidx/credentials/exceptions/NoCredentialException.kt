// Stand-in for androidx.credentials.exceptions.NoCredentialException (Credential Manager, not
// served here): no account or credential on the device.
package androidx.credentials.exceptions

class NoCredentialException(errorMessage: CharSequence? = null) :
    GetCredentialException("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", errorMessage)
