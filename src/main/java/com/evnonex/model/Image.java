/*
 * Parcelable lets images pass between screens in Intents. writeToParcel writes id, name, path and
 * the selected flag in that order, and the Parcel constructor reads them back in that same order.
 */
package com.evnonex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery image: its MediaStore id, display name and file path, and whether it is selected.
 */
public class Image implements Parcelable {

    private long id;
    private String name;
    private String path;
    private boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    protected Image(Parcel in) {
        // Java evaluates the arguments left to right, so the reads follow the write order;
        // changing one side alone mixes up the fields.
        this(in.readLong(), in.readString(), in.readString(), in.readByte() != 0);
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        // The flag travels as byte 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
