/*
 * An immutable value whose private constructor is reached only through Builder.build and the
 * parcel CREATOR. Builder fields start null, so an unset location or address stays null in the
 * place, and the parcel code writes and reads location first, then address.
 */
package com.talriren;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked place: its address and coordinates. Made with builder(); carried by
 * SelectedPlaceRecievedEvent and as an intent extra.
 */
public class Place implements Parcelable {

    /**
     * getLocation returns this same mutable Location, so a caller's changes to it show here.
     */
    private final Location location;
    private final String address;

    private Place(Location location, String address) {
        this.location = location;
        this.address = address;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Location getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public static class Builder {
        private Location location;
        private String address;

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Place build() {
            return new Place(location, address);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeString(address);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the location is read before the address,
            // matching the write order; Location's class loader is passed because writeParcelable
            // records the class.
            return new Place((Location) in.readParcelable(Location.class.getClassLoader()), in.readString());
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
