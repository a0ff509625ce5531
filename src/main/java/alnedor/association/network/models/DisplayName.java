/*
 * Roster entry with a member id and a display name. It can be written to a Parcel and rebuilt from
 * one, so it can travel as an Intent extra.
 */
package alnedor.association.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One roster entry; it travels to MemberActivity in an Intent.
 */
public class DisplayName implements Parcelable {
    public String memberid;
    public String displayname;

    public String getMemberid() {
        return memberid;
    }

    public String getDisplayname() {
        return displayname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: createFromParcel reads memberid first, then displayname, matching this
        // write order.
        dest.writeString(memberid);
        dest.writeString(displayname);
    }

    /**
     * The static Parcelable factory; Android looks it up by the field name CREATOR.
     */
    public static final Creator<DisplayName> CREATOR = new Creator<DisplayName>() {
        @Override
        public DisplayName createFromParcel(Parcel source) {
            DisplayName name = new DisplayName();
            name.memberid = source.readString();
            name.displayname = source.readString();
            return name;
        }

        @Override
        public DisplayName[] newArray(int size) {
            return new DisplayName[size];
        }
    };
}
