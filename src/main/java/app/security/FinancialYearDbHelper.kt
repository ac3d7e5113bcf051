/*
 * Opens the SQLite database that holds financial years, profiles, settings and user details. It
 * also keeps a fixed list of financial years seeded, with exactly one year marked as the default.
 * onCreate and onUpgrade both run upgradeSchema and then seedFinancialYears. Seeding upserts by
 * fy_id, then clears is_default on every row and sets it on one year only. The companion functions
 * take the database as an argument, so they can be called without an open helper.
 */
package app.security

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.taxcalc.FinancialYear

class FinancialYearDbHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase?) {
        // Passing 0 makes both version guards true, so a fresh database gets every table.
        upgradeSchema(db, 0)
        seedFinancialYears(db)
    }
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        upgradeSchema(db, oldVersion)
        // Seeding reruns on each upgrade without duplicating rows, because upsertFinancialYear
        // updates any row whose fy_id already exists.
        seedFinancialYears(db)
    }

    companion object
    {
        fun upgradeSchema(db: SQLiteDatabase?, oldVersion: Int) {
            // A null database leaves the schema unchanged.
            db ?: return

            // Steps are cumulative and keyed on the old version. Upgrading from 6 runs only the
            // oldVersion < 8 block. Each block must stay behind its own guard, or CREATE TABLE fails on
            // tables that already exist.
            if (oldVersion < 5) {
                // is_default defaults to 1 only when an insert omits it, and upsertFinancialYear
                // always supplies it.
                db.execSQL("CREATE TABLE FinancialYears (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " fy_name TEXT, " +
                        " fy_id INTEGER, " +
                        " is_default SMALLINT DEFAULT 1)")

                db.execSQL(" CREATE TABLE Profiles ( _id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id INTEGER, profile_name TEXT )")
                db.execSQL(" CREATE TABLE ProfileData ( _id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id INTEGER, fy_id INTEGER, profile_json TEXT, scratchpad_json TEXT, frequency_json TEXT )")
                db.execSQL(" CREATE TABLE FYSettings ( _id INTEGER PRIMARY KEY AUTOINCREMENT, fy_id INTEGER, settings_json TEXT )")
            }
            // Upgrading from version 5, 6 or 7 runs only this block. From 8 or higher, neither
            // block runs.
            if (oldVersion < 8) {
                db.execSQL("CREATE TABLE UserDetails (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " user_id INTEGER,  user_json TEXT)")
            }


        }

        fun seedFinancialYears(db: SQLiteDatabase?) {
            // Every seeded year is passed with isDefault false. The default is chosen afterward by
            // this fy_id.
            val defaultFyId = 2025
            upsertFinancialYear(db, FinancialYear("FY 2019-20",false, 2019))
            upsertFinancialYear(db, FinancialYear("FY 2020-21",false, 2020))
            upsertFinancialYear(db, FinancialYear("FY 2021-22",false, 2021))
            upsertFinancialYear(db, FinancialYear("FY 2022-23",false, 2022))
            upsertFinancialYear(db, FinancialYear("FY 2023-24",false, 2023))
            upsertFinancialYear(db, FinancialYear("FY 2024-25",false, 2024))
            upsertFinancialYear(db, FinancialYear("FY 2025-26",false, defaultFyId))

            // With a null db the upserts return early and this block is skipped, so nothing is
            // written.
            db?.apply {
                val cv = ContentValues().apply {
                    put("is_default", 0)
                }
                // A null where clause clears is_default on every row, including rows outside the
                // seed list. This must happen before the update below, or the default would be
                // cleared again.
                update("FinancialYears", cv, null, null)

                val defaultCv = ContentValues().apply {
                    put("is_default", 1)
                }
                update("FinancialYears", defaultCv, "fy_id=?", arrayOf(defaultFyId.toString()))
            }

        }

        fun upsertFinancialYear(db: SQLiteDatabase?, fy: FinancialYear) {
            db ?: return
            // A year without an id is skipped entirely.
            val fyId = fy.id ?: return
            val isDefault = if (fy.isDefault) 1 else 0

            // Check if FY with this id exists
            val cursor = db.rawQuery("SELECT EXISTS (SELECT * FROM FinancialYears WHERE fy_id='$fyId' LIMIT 1)", null)
            cursor.moveToFirst()
            // SELECT EXISTS always yields one row holding 0 or 1, so the cursor has a first row to
            // read.
            val exists = cursor.getInt(0) == 1
            cursor.close()


            if (exists) {
                // Update existing row
                val cv = ContentValues().apply {
                    put("fy_name", fy.name)
                    put("is_default", isDefault)
                }
                // If duplicate rows share this fy_id, all of them get the new name and flag.
                db.update("FinancialYears", cv, "fy_id=?", arrayOf(fyId.toString()))
            } else {
                // Insert new row
                val cv = ContentValues().apply {
                    put("fy_name", fy.name)
                    put("is_default", isDefault)
                    put("fy_id", fyId)
                }
                db.insert("FinancialYears", null, cv)
            }
        }
    }
}
