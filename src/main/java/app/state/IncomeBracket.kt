package app.state

/** The approximate-income options of the profile setup screen, sent as "approx_income_type". */
enum class IncomeBracket(val code: Int) {
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
}
