package app.ui

/** The header row of a list (the ad row at the end of the details list). */
class DetailHeaderData
