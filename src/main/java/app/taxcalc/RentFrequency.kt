package app.taxcalc

/** Whether an amount is entered per year or per month (a node's ym_toggle). */
enum class RentFrequency {
    YEARLY,
    MONTHLY
}
