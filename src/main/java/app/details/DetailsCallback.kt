package app.details

/** Marks the details screen as the target of the row and info clicks (SearchClickListener kinds 1, 2). */
interface DetailsCallback
