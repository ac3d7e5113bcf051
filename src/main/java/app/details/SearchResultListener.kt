package app.details

/** Marks the search screen as the target of a chosen result (SearchClickListener kind 0). */
interface SearchResultListener
