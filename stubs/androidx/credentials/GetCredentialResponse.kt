// Stand-in for androidx.credentials.GetCredentialResponse (Credential Manager, not served here).
package androidx.credentials

class GetCredentialResponse(val credential: Credential)
