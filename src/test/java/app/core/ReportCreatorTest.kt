/*
 * Round-trips a safe-parcel object through ReportCreator. Fields are written by id into a Parcel,
 * read back as a SessionRecord, and each one is checked in its property.
 */
package app.core

import android.os.Parcel
import androidx.core.os.bundleOf
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeLong
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportCreatorTest {
    @Test
    fun readsEachFieldBackAndSkipsAnUnknownOne() {
        val p = Parcel.obtain()
        // beginObjectHeader reserves the size slot and finishObjectHeader fills it, which is how
        // the reader knows where the object ends.
        val start = beginObjectHeader(p)
        writeString(p, 2, "a", false)
        writeString(p, 3, "b", false)
        writeParcelable(p, 4, EventParams(bundleOf("k" to "v")), 0, false)
        writeLong(p, 5, 5L)
        // Id 99 matches no field the creator reads, so it has to be skipped by its stored length
        // without shifting the fields after it.
        writeInt(p, 99, 7)
        writeBoolean(p, 6, true)
        writeString(p, 7, "c", false)
        writeParcelable(p, 8, UserAttribute("u8", "x"), 0, false)
        writeLong(p, 9, 9L)
        writeParcelable(p, 10, UserAttribute("u10", "y"), 0, false)
        writeLong(p, 11, 11L)
        writeParcelable(p, 12, UserAttribute("u12", "z"), 0, false)
        finishObjectHeader(p, start)
        // Rewinds the parcel so that reading starts at the header where writing began.
        p.setDataPosition(0)
        // The cast also checks that the creator builds a SessionRecord.
        val r = ReportCreator().createFromParcel(p) as SessionRecord
        assertEquals(
            listOf("a", "b", "v", 5L, true, "c", "u8", 9L, "u10", 11L, "u12"),
            listOf(r.firstText, r.secondText, r.eventParams.params.getString("k"), r.firstTime, r.flag, r.thirdText,
                r.userAttribute.name, r.secondTime, r.userAttribute2.name, r.thirdTime, r.userAttribute3.name)
        )
    }
}
