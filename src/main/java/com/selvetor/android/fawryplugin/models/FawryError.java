/*
 * Carries an error status code and description between Android components as a Parcelable. It can
 * be built from an AppException, from a Parcel, or empty and then filled through setters.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, the int first
 * and then the string, or the values come back swapped or corrupt.
 */
package com.selvetor.android.fawryplugin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvetor.android.fawryplugin.exceptions.AppException;

public class FawryError implements Parcelable {

    private String description;
    private int statusCode;

    /**
     * Android looks up this static CREATOR by name to rebuild FawryError objects and arrays from a
     * Parcel.
     */
    public static final Creator<FawryError> CREATOR = new Creator<FawryError>() {
        @Override
        public FawryError createFromParcel(Parcel source) {
            return new FawryError(source);
        }

        @Override
        public FawryError[] newArray(int size) {
            return new FawryError[size];
        }
    };

    public FawryError(Parcel readFrom) {
        this.statusCode = readFrom.readInt();
        this.description = readFrom.readString();
    }

    /**
     * A null exception leaves statusCode at 0 and description at null, the same as the empty
     * constructor.
     */
    public FawryError(AppException exception) {
        if(exception != null) {
            this.statusCode = exception.getStatusCode();
            this.description = exception.getExceptionMessage();
        }
    }

    public FawryError() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return this.description;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void writeToParcel(Parcel writeTo, int flags) {
        writeTo.writeInt(this.statusCode);
        writeTo.writeString(this.description);
    }
}
