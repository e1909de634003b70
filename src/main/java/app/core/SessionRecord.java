/*
 * An immutable holder for one parcelled session report: three texts, the event parameters, three
 * times, a flag and three user attributes.
 */
package app.core;

/**
 * A session report as ReportCreator reads it from a parcel.
 */
public final class SessionRecord {
    public final String firstText;
    public final String secondText;
    public final EventParams eventParams;
    public final long firstTime;
    public final boolean flag;
    public final String thirdText;
    public final UserAttribute userAttribute;
    public final long secondTime;
    public final UserAttribute userAttribute2;
    public final long thirdTime;
    public final UserAttribute userAttribute3;

    /**
     * Arguments follow the field order exactly. Neighbours share types (three Strings, three
     * longs, three UserAttributes), so a swapped pair still compiles and silently lands in the
     * wrong fields.
     */
    public SessionRecord(String firstText, String secondText, EventParams eventParams, long firstTime, boolean flag, String thirdText, UserAttribute userAttribute, long secondTime, UserAttribute userAttribute2, long thirdTime, UserAttribute userAttribute3) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.eventParams = eventParams;
        this.firstTime = firstTime;
        this.flag = flag;
        this.thirdText = thirdText;
        this.userAttribute = userAttribute;
        this.secondTime = secondTime;
        this.userAttribute2 = userAttribute2;
        this.thirdTime = thirdTime;
        this.userAttribute3 = userAttribute3;
    }
}
