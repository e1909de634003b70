package app.sqlite

import org.junit.Assert.assertEquals
import org.junit.Test

class RawQueryTest {
    @Test
    fun bindsNothing() {
        val query = RawQuery("SELECT * FROM t WHERE id = ?")
        query.bindStatement(object : SessionRecord {})
        assertEquals("SELECT * FROM t WHERE id = ?", query.getQuery())
    }
}
