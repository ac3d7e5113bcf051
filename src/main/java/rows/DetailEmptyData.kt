package rows

/** An empty row of the details list. */
class DetailEmptyData
