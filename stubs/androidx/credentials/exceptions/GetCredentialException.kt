// Stand-in for androidx.credentials.exceptions.GetCredentialException (Credential Manager, not
// served here): a failed credential request.
package androidx.credentials.exceptions

abstract class GetCredentialException(val type: String, errorMessage: CharSequence? = null) :
    Exception(errorMessage?.toString())
