package accounts

/**
 * The account a raw contact belongs to, equal by value.
 */
data class ContactAccount(val type: String, val name: String)
