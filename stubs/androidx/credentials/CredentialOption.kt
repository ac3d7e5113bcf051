// Stand-in for androidx.credentials.CredentialOption (Credential Manager, not served here): one kind
// of credential a request asks for.
package androidx.credentials

abstract class CredentialOption(val type: String)
