// Stand-in for androidx.credentials.GetCredentialRequest (Credential Manager, not served here).
package androidx.credentials

class GetCredentialRequest private constructor(val credentialOptions: List<CredentialOption>) {
    class Builder {
        private val options = ArrayList<CredentialOption>()

        fun addCredentialOption(credentialOption: CredentialOption): Builder {
            options.add(credentialOption)
            return this
        }

        /**
         * Builds with no options too; the library throws.
         */
        fun build(): GetCredentialRequest = GetCredentialRequest(options.toList())
    }
}
