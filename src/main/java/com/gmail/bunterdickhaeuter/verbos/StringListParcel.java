/*
 * Wraps a list of strings so it can travel in a Parcel: writeToParcel writes the list, and the
 * Parcel constructor reads it back in the same order.
 */
package com.gmail.bunterdickhaeuter.verbos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StringListParcel implements Parcelable {

    public ArrayList<String> words;

    public StringListParcel(Parcel in) {
        // A null class loader is passed here, which is enough for String elements.
        words = in.readArrayList(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(words);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public StringListParcel createFromParcel(Parcel in) {
            return new StringListParcel(in);
        }

        public StringListParcel[] newArray(int size) {
            return new StringListParcel[size];
        }
    };
}
