/*
 * Implements the queued-event DAO by hand over a Room database, using raw SQL in place of
 * generated queries. Batch inserts and updates compile one statement inside a Room transaction and
 * rebind it for each event. Single-row deletes and state changes go through update(), which binds
 * String arguments as text and numbers as longs. Reads go through events(), which turns every
 * cursor row into a QueuedEvent via read(), so the column names in the SQL must match the
 * QueuedEvent fields.
 */
package com.pelvinex.mobileEnablement.displayCard.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.pelvinex.mobileEnablement.displayCard.entity.QueuedEvent

/** CardDao over the queued_events table of a Room database. */
open class TypeDaoImpl(private val db: RoomDatabase) : CardDao {

    /**
     * The whole batch runs in one transaction, so a failing insert rolls back the events inserted
     * before it. nullif(?, 0) turns an id of 0 into NULL, so that row gets a generated id; any
     * other id is stored as given. For example, ids 0, 0 and 7 give two rows with new ids and one
     * with id 7.
     */
    override fun insertEvents(vararg events: QueuedEvent) {
        db.runInTransaction {
            val statement = db.compileStatement(
                "INSERT INTO queued_events (id, eventJson, state, createdAt, approxSizeBytes, recordId) " +
                    "VALUES (nullif(?, 0), ?, ?, ?, ?, ?)"
            )
            // The compiled statement is reused, and each bind overwrites the previous event's
            // value, so all six slots must be bound on every pass.
            for (event in events) {
                statement.bindLong(1, event.id)
                statement.bindString(2, event.eventJson)
                statement.bindString(3, event.state)
                statement.bindLong(4, event.createdAt)
                statement.bindLong(5, event.approxSizeBytes.toLong())
                statement.bindLong(6, event.recordId)
                statement.executeInsert()
            }
        }
    }

    override fun getEventsByRecordId(recordId: Long): List<QueuedEvent> =
        events("SELECT * FROM queued_events WHERE recordId = ?", recordId)

    /**
     * An empty cursor answers 0, but COUNT(*) always yields one row.
     */
    override fun countEvents(): Int =
        db.query(SimpleSQLiteQuery("SELECT COUNT(*) FROM queued_events")).use { if (it.moveToFirst()) it.getInt(0) else 0 }

    override fun deleteOlderThan(cutoff: Long): Int =
        update("DELETE FROM queued_events WHERE createdAt < ?", cutoff)

    /**
     * Oldest first by createdAt, with id breaking ties so that events with equal createdAt keep a
     * stable order. The limit caps the batch, so a limit of 50 returns at most 50 rows.
     */
    override fun getEventsByState(state: String, limit: Int): List<QueuedEvent> =
        events("SELECT * FROM queued_events WHERE state = ? ORDER BY createdAt, id LIMIT ?", state, limit)

    /**
     * Every field but id is overwritten for the row whose id matches. An event whose id has no row
     * changes nothing and raises no error.
     */
    override fun updateEvents(vararg events: QueuedEvent) {
        db.runInTransaction {
            val statement = db.compileStatement(
                "UPDATE queued_events SET eventJson = ?, state = ?, createdAt = ?, approxSizeBytes = ?, recordId = ? " +
                    "WHERE id = ?"
            )
            for (event in events) {
                statement.bindString(1, event.eventJson)
                statement.bindString(2, event.state)
                statement.bindLong(3, event.createdAt)
                statement.bindLong(4, event.approxSizeBytes.toLong())
                statement.bindLong(5, event.recordId)
                statement.bindLong(6, event.id)
                statement.executeUpdateDelete()
            }
        }
    }

    /**
     * Answers the number of rows deleted: 1 when the id existed, 0 otherwise.
     */
    override fun deleteById(id: Long): Int = update("DELETE FROM queued_events WHERE id = ?", id)

    override fun updateState(id: Long, state: String) {
        update("UPDATE queued_events SET state = ? WHERE id = ?", state, id)
    }

    /**
     * Arguments are bound by position starting at 1. A String is bound as text; anything else is
     * cast to Number and bound as a long, so an Int limit or cutoff works but another type throws
     * ClassCastException. Each call runs in its own transaction and answers the count of rows
     * changed.
     */
    private fun update(sql: String, vararg args: Any): Int = db.runInTransaction<Int> {
        val statement = db.compileStatement(sql)
        args.forEachIndexed { index, arg ->
            if (arg is String) statement.bindString(index + 1, arg) else statement.bindLong(index + 1, (arg as Number).toLong())
        }
        statement.executeUpdateDelete()
    }

    /**
     * SimpleSQLiteQuery binds the arguments in order. use closes the cursor once every row is
     * read, even if read() throws.
     */
    private fun events(sql: String, vararg args: Any): List<QueuedEvent> =
        db.query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val events = mutableListOf<QueuedEvent>()
            while (cursor.moveToNext()) events.add(read(cursor))
            events
        }

    /**
     * Columns are looked up by name, so the order that SELECT * returns does not matter, but a
     * renamed column makes getColumnIndexOrThrow throw.
     */
    private fun read(cursor: Cursor) = QueuedEvent(
        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
        cursor.getString(cursor.getColumnIndexOrThrow("eventJson")),
        cursor.getString(cursor.getColumnIndexOrThrow("state")),
        cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
        cursor.getInt(cursor.getColumnIndexOrThrow("approxSizeBytes")),
        cursor.getLong(cursor.getColumnIndexOrThrow("recordId"))
    )

    /**
     * Answers no type converters, since every column read or written here is a plain string or
     * number.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
