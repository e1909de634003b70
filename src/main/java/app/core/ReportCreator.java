/*
 * Rebuilds a SessionRecord from a Parcel in the SafeParcel format. createFromParcel reads the
 * object header to find the end offset, then reads one field header at a time and picks the target
 * local by the field id. Once the end is reached it passes the eleven values to the SessionRecord
 * constructor. newArray gives the Parcelable framework arrays of the same concrete type.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ReportCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the offset where this object's data ends; the loop below reads fields until the
        // parcel position reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Any field absent from the parcel keeps its default here: null for objects, 0 for times
        // and false for the flag.
        String firstText = null;
        String secondText = null;
        EventParams eventParams = null;
        String thirdText = null;
        UserAttribute userAttribute = null;
        UserAttribute userAttribute2 = null;
        UserAttribute userAttribute3 = null;
        long firstTime = 0;
        long secondTime = 0;
        long thirdTime = 0;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the header's low 16 bits, which hold the field id; for
            // example, a header whose low half is 5 fills firstTime.
            switch ((char) header) {
                case 2:
                    firstText = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    secondText = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    eventParams = SafeParcelReader.createParcelable(parcel, header, EventParams.CREATOR);
                    break;
                case 5:
                    firstTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    thirdText = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    userAttribute = SafeParcelReader.createParcelable(parcel, header, UserAttribute.CREATOR);
                    break;
                case 9:
                    secondTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    userAttribute2 = SafeParcelReader.createParcelable(parcel, header, UserAttribute.CREATOR);
                    break;
                case 11:
                    thirdTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    userAttribute3 = SafeParcelReader.createParcelable(parcel, header, UserAttribute.CREATOR);
                    break;
                default:
                    // Ids outside 2–12 are skipped by their encoded size, so a parcel with extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the read position does not land exactly on the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, 2 through 12.
        return new SessionRecord(firstText, secondText, eventParams, firstTime, flag, thirdText, userAttribute, secondTime, userAttribute2, thirdTime, userAttribute3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SessionRecord[i];
    }
}
