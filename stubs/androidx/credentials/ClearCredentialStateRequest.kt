// Stand-in for androidx.credentials.ClearCredentialStateRequest (Credential Manager, not served here).
package androidx.credentials

class ClearCredentialStateRequest
