package app.error

/**
 * Signals that required fields are missing.
 *
 * @property missingFields Names of the missing fields.
 */
class MissingFieldsException(
    val missingFields: List<String>,
    message: String?,
    cause: MissingFieldsException?
) : ValidationException(message, cause)
