package app.json

/** A JSON object as Gson reads it into an untyped field (a map of its members). */
typealias JsonMapType = Map<*, *>
