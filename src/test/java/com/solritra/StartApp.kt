/*
 * Walks the app from its start screen as a single test. It first dumps the app's files and
 * databases, then builds each Activity, prints its visible texts, saves a PNG of it and follows
 * the next Intent started. Native graphics mode makes the decor view draw real pixels. The class
 * setup skips starting a server when the address property is already set.
 */
package com.solritra

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command's runner (README): starts the Application and the launcher Activity from the
 * manifest (or -Dstart=<Activity class>), follows each Activity it starts, prints each screen's
 * texts and saves it as target/screens/N-Name.png. The API server stand-in (stubs/server) starts
 * first, and ApiClient finds it through the system property mytax.api.url.
 */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application started: ${app.javaClass.name}")
        // Prints only the first 80 characters of each file in filesDir.
        app.filesDir.listFiles()?.forEach { println("file ${it.name}: ${it.readText().take(80)}") }
        // Each .db database is opened read-only. Every table gets a row count, but only
        // FinancialYears has its rows printed.
        for (name in app.databaseList().filter { it.endsWith(".db") }) {
            SQLiteDatabase.openDatabase(app.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                println("database $name, version ${db.version}")
                db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null).use { tables ->
                    while (tables.moveToNext()) {
                        val table = tables.getString(0)
                        db.rawQuery("SELECT * FROM $table", null).use { rows ->
                            println("  $table: ${rows.count} rows")
                            // The table-name test doubles as the filter: for any other table the
                            // loop condition is false at once and rows are only counted.
                            while (table == "FinancialYears" && rows.moveToNext()) {
                                // A null column gives null from getString, which prints as an
                                // empty cell.
                                println("    " + (0 until rows.columnCount).joinToString(" | ") { rows.getString(it) ?: "" })
                            }
                        }
                    }
                }
            }
        }
        // A -Dstart class name takes precedence over the manifest's launcher Intent.
        var next: Intent? = System.getProperty("start")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (next == null) println("No launcher Activity in the manifest yet.")
        val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
        var step = 0
        // At most 10 screens are followed, so two screens that keep starting each other cannot
        // loop forever.
        while (next != null && step < 10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, next).setup().get()
            // Gives each screen's posted work three seconds of looper time before its texts are
            // read.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            println("== Screen ${step + 1}: ${type.name}")
            printTexts(activity.window.decorView)
            val root = activity.window.decorView
            // A view that was never laid out has zero size, and createBitmap rejects a zero size.
            // Such a screen is printed but not saved.
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // Files are numbered from 1: a HomeActivity reached as the third screen saves as
                // 3-HomeActivity.png.
                File(screens, "${step + 1}-${type.simpleName}.png").outputStream().use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
            // Intents started through the Application are checked after the Activity's own. When
            // neither has started one, next is null and the walk ends.
            next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            step++
        }
    }

    companion object {
        private val server = ApiServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // A property already set means the address is known, so no server is started here.
            if (System.getProperty("mytax.api.url") != null) return
            server.start()
            System.setProperty("mytax.api.url", server.url)
            println("API server: ${server.url}")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Unlike ServerTest's texts, puts each TextView on its own line, shows an empty field's hint
     * in brackets and turns line breaks into spaces.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.let { "[$it]" } ?: "" }
            if (text.isNotBlank()) println("  " + text.replace('\n', ' '))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
