/*
 * Implements EventRecordDao by hand over Room's low-level API. Reads go through records, which
 * runs a parameterised SimpleSQLiteQuery and maps every row with read. Writes compile statements
 * inside runInTransaction.
 */
package com.pelvinex.mobileEnablement.displayCard.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.pelvinex.mobileEnablement.displayCard.entity.EventRecord

/** EventRecordDao over the event_records table of a Room database. */
open class EventDaoImpl(private val db: RoomDatabase) : EventRecordDao {

    override fun findByHash(hash: Int): EventRecord? =
        records("SELECT * FROM event_records WHERE hash = ? LIMIT 1", hash).firstOrNull()

    /**
     * One compiled statement is rebound for each record within a single transaction, so the batch
     * commits all or nothing; the result holds the new row ids in input order.
     */
    override fun insertRecords(vararg records: EventRecord): List<Long> = db.runInTransaction<List<Long>> {
        // nullif(?, 0) stores NULL in place of an id of 0, so a record whose id is 0 is not
        // inserted with that literal id.
        val statement = db.compileStatement(
            "INSERT INTO event_records (id, eventJson, hash, approxSize) VALUES (nullif(?, 0), ?, ?, ?)"
        )
        records.map { record ->
            statement.bindLong(1, record.id)
            statement.bindString(2, record.eventJson)
            statement.bindLong(3, record.hash.toLong())
            statement.bindLong(4, record.approxSize.toLong())
            statement.executeInsert()
        }
    }

    override fun getRecords(): List<EventRecord> = records("SELECT * FROM event_records")

    override fun deleteRecord(id: Long) {
        db.runInTransaction {
            val statement = db.compileStatement("DELETE FROM event_records WHERE id = ?")
            statement.bindLong(1, id)
            statement.executeUpdateDelete()
        }
    }

    /**
     * Unlike findByHash, a missing row is an error here: it throws IllegalStateException instead
     * of answering null.
     */
    override fun getRecordById(id: Long): EventRecord =
        records("SELECT * FROM event_records WHERE id = ?", id).firstOrNull()
            ?: throw IllegalStateException("No event record $id")

    /**
     * use closes the cursor even when read throws; a query that matches no row gives an empty
     * list.
     */
    private fun records(sql: String, vararg args: Any): List<EventRecord> =
        db.query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val records = mutableListOf<EventRecord>()
            while (cursor.moveToNext()) records.add(read(cursor))
            records
        }

    /**
     * Columns are looked up by name, so column order does not matter, but a missing column throws
     * IllegalArgumentException.
     */
    private fun read(cursor: Cursor) = EventRecord(
        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
        cursor.getString(cursor.getColumnIndexOrThrow("eventJson")),
        cursor.getInt(cursor.getColumnIndexOrThrow("hash")),
        cursor.getInt(cursor.getColumnIndexOrThrow("approxSize"))
    )

    companion object {
        // No type converters are reported, because every column is read as a plain long, string or
        // int.
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
