/*
 * A parcelable name/value pair whose parcel holds just the two strings, either of which may be
 * null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named attribute of the user with its value.
 */
public final class UserAttribute implements Parcelable {
    public static final Creator<UserAttribute> CREATOR = new Creator<UserAttribute>() {
        @Override
        public UserAttribute createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so name is read before value, matching the
            // order writeToParcel writes them. Changing one side alone swaps or misreads the
            // fields.
            return new UserAttribute(in.readString(), in.readString());
        }

        @Override
        public UserAttribute[] newArray(int size) {
            return new UserAttribute[size];
        }
    };

    public final String name;
    public final String value;

    public UserAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
