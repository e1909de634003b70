/*
 * Checks that RawQuery keeps its SQL unchanged and binds nothing, even with a placeholder in it.
 * Every bind method of the program throws, so any binding would fail the test.
 */
package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram
import org.junit.Assert.assertEquals
import org.junit.Test

class RawQueryTest {
    @Test
    fun bindsNothing() {
        val query = RawQuery("SELECT * FROM t WHERE id = ?")
        query.bindTo(object : SupportSQLiteProgram {
            override fun bindNull(index: Int) = throw AssertionError()
            override fun bindLong(index: Int, value: Long) = throw AssertionError()
            override fun bindDouble(index: Int, value: Double) = throw AssertionError()
            override fun bindString(index: Int, value: String) = throw AssertionError()
            override fun bindBlob(index: Int, value: ByteArray) = throw AssertionError()
            override fun clearBindings() = throw AssertionError()
            override fun close() {}
        })
        assertEquals("SELECT * FROM t WHERE id = ?", query.sql)
    }
}
