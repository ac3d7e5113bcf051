/*
 * Null until assigned; AppState.refresh skips its query while it is null.
 */
package services

import android.database.sqlite.SQLiteOpenHelper

/** The helper of MyTax.db, opened by AppContext. */
object DatabaseHolder {
    var database: SQLiteOpenHelper? = null
}
