/*
 * Opens one SQLiteOpenHelper per running Application and maps rows of two tables to ProxyGroup and
 * ProxyEntity. The DAOs query all columns, so the row mappers read columns by their position in
 * the CREATE TABLE statements, and every query is ordered by id.
 */
package io.nekohasekai.sagernet.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.nekohasekai.sagernet.ktx.app

/** Groups and profiles, in Android's SQLite. */
object SagerDatabase {

    /**
     * Version 1, and onUpgrade does nothing, so raising the version alone leaves existing tables
     * unchanged.
     */
    private class Helper(val context: Context) : SQLiteOpenHelper(context, "sager_net.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // link, auto_update and connected_only are nullable, so a group without a subscription
            // stores NULL in all three.
            db.execSQL("CREATE TABLE proxy_groups (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, type INTEGER NOT NULL, link TEXT, auto_update INTEGER, connected_only INTEGER)")
            db.execSQL("CREATE TABLE proxy_entities (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, type TEXT NOT NULL, name TEXT NOT NULL, server TEXT NOT NULL, port INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private var helper: Helper? = null

    /** The database of the running application. */
    private val database: Helper
        @Synchronized get() = helper?.takeIf { it.context === app } ?: Helper(app).also { helper = it }
    private val readableDatabase get() = database.readableDatabase
    private val writableDatabase get() = database.writableDatabase

    /**
     * Walks every row and closes the cursor afterwards, even if the row mapper throws.
     */
    private fun <T> Cursor.all(row: Cursor.() -> T) = use { buildList { while (moveToNext()) add(row()) } }

    /**
     * null stays NULL, true becomes 1 and false becomes 0.
     */
    private fun Boolean?.toColumn() = this?.let { if (it) 1 else 0 }

    /**
     * NULL reads back as null and any nonzero value as true, the inverse of toColumn.
     */
    private fun Cursor.bool(i: Int) = if (isNull(i)) null else getInt(i) != 0

    val groupDao = GroupDao
    val proxyDao = ProxyDao

    object GroupDao {
        private fun query(where: String?, args: Array<String>?) = readableDatabase.query(
            "proxy_groups", null, where, args, null, null, "id"
        ).all {
            // A NULL link yields no SubscriptionBean, so flags stored next to a NULL link are not
            // read back.
            ProxyGroup(getLong(0), getString(1), getInt(2), getString(3)?.let {
                SubscriptionBean(it, bool(4), bool(5))
            })
        }

        private fun values(group: ProxyGroup) = ContentValues().apply {
            put("name", group.name)
            put("type", group.type)
            put("link", group.subscription?.link)
            put("auto_update", group.subscription?.autoUpdate.toColumn())
            put("connected_only", group.subscription?.updateWhenConnectedOnly.toColumn())
        }

        fun allGroups() = query(null, null)
        /**
         * A group counts as a subscription whenever its link is not NULL, even if the link is an
         * empty string.
         */
        fun subscriptions() = query("link IS NOT NULL", null)
        fun getById(id: Long) = query("id = ?", arrayOf(id.toString())).firstOrNull()
        fun createGroup(group: ProxyGroup) = writableDatabase.insert("proxy_groups", null, values(group))
        fun updateGroup(group: ProxyGroup) =
            writableDatabase.update("proxy_groups", values(group), "id = ?", arrayOf(group.id.toString()))

        fun deleteById(id: Long) = writableDatabase.delete("proxy_groups", "id = ?", arrayOf(id.toString()))
    }

    object ProxyDao {
        private fun query(where: String, args: Array<String>) = readableDatabase.query(
            "proxy_entities", null, where, args, null, null, "id"
        ).all { ProxyEntity(getLong(0), getLong(1), getString(2), getString(3), getString(4), getInt(5)) }

        fun getById(id: Long) = query("id = ?", arrayOf(id.toString())).firstOrNull()
        fun getByGroup(groupId: Long) = query("group_id = ?", arrayOf(groupId.toString()))
        /**
         * queryNumEntries counts rows as a Long, and the count is narrowed to Int.
         */
        fun countByGroup(groupId: Long) =
            DatabaseUtils.queryNumEntries(readableDatabase, "proxy_entities", "group_id = ?", arrayOf(groupId.toString())).toInt()
        fun addProxy(proxy: ProxyEntity) = writableDatabase.insert("proxy_entities", null, ContentValues().apply {
            put("group_id", proxy.groupId)
            put("type", proxy.type)
            put("name", proxy.name)
            put("server", proxy.serverAddress)
            put("port", proxy.serverPort)
        })

        fun deleteByGroup(groupId: Long) =
            writableDatabase.delete("proxy_entities", "group_id = ?", arrayOf(groupId.toString()))
    }
}
