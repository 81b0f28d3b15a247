/*
 * SQLite store whose first creation makes the dropped-event table and a one-row state table
 * stamped with the clock's time.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

fun interface Clock {
    fun now(): Long
}

class EventStore(context: Context, val clock: Clock) : SQLiteOpenHelper(context, "events.db", null, 1) {
    /**
     * writableDatabase opens the file and runs onCreate on first use.
     */
    fun database(): SQLiteDatabase = writableDatabase

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, events_dropped_count INTEGER)")
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)")
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf(clock.now()))
    }

    /**
     * Does nothing, so a higher version keeps the old tables.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
