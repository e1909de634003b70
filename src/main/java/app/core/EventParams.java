/*
 * Wraps an event's parameter Bundle so it can cross a Parcel. writeToParcel and CREATOR are the
 * two halves, and the bundle is the parcel's only content.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameters of an event, parcelled as a Bundle.
 */
public final class EventParams implements Parcelable {
    public static final Creator<EventParams> CREATOR = new Creator<EventParams>() {
        @Override
        public EventParams createFromParcel(Parcel in) {
            // The class's own loader is passed so that Parcelable values inside the bundle can be
            // rebuilt when it is unparcelled.
            return new EventParams(in.readBundle(EventParams.class.getClassLoader()));
        }

        @Override
        public EventParams[] newArray(int size) {
            return new EventParams[size];
        }
    };

    public final Bundle params;

    public EventParams(Bundle params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(params);
    }
}
