/*
 * Date helpers built on Calendar and SimpleDateFormat in the default time zone. parse and format
 * use Locale.US, so the digits do not follow the device language.
 */
package utils

object DateUtils {
    /** A "yyyy-MM-dd" date (as the server sends dob); null when blank or unreadable. */
    fun parse(text: String?): java.util.Date? = try {
        // A new formatter is made on each call, and any parse failure becomes null instead of an
        // exception.
        if (text.isNullOrBlank()) null else java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(text)
    } catch (e: Exception) {
        null
    }

    fun format(date: java.util.Date, pattern: String): String? =
        java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(date)

    /** Full years from date to today. */
    fun getAge(date: java.util.Date): Int {
        val birth = java.util.Calendar.getInstance().apply { time = date }
        val today = java.util.Calendar.getInstance()
        var age = today.get(java.util.Calendar.YEAR) - birth.get(java.util.Calendar.YEAR)
        val monthDiff = today.get(java.util.Calendar.MONTH) - birth.get(java.util.Calendar.MONTH)
        // Subtracts a year while this year's birthday is still ahead. Born 2000-08-15: on
        // 2025-08-14 the age is 24, and on 2025-08-15 it is 25.
        if (monthDiff < 0 || (monthDiff == 0 && today.get(java.util.Calendar.DAY_OF_MONTH) < birth.get(java.util.Calendar.DAY_OF_MONTH))) age--
        return age
    }

    /** Pixels as density-independent pixels. */
    fun toDp(context: android.content.Context, px: Int): Float = px / context.resources.displayMetrics.density

    /** The date the picker shows, at midnight. */
    fun toDate(picker: android.widget.DatePicker): java.util.Date =
        java.util.Calendar.getInstance().apply {
            // clear zeroes the hours, minutes, seconds and milliseconds, so the result is midnight
            // of the picked day.
            clear()
            set(picker.year, picker.month, picker.dayOfMonth)
        }.time
}
