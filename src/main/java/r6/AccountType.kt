package r6

/** user_account_status of an account. */
enum class AccountType {
    GUEST,
    USER
}
