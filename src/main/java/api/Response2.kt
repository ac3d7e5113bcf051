package api

/** The server's envelope {data, message, errors}: every TaxApiService call answers one. */
typealias Response2 = ResponseModel
