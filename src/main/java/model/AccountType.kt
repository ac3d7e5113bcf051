/*
 * GUEST or USER; no other account state is modelled.
 */
package model

/** user_account_status of an account. */
enum class AccountType {
    GUEST,
    USER
}
