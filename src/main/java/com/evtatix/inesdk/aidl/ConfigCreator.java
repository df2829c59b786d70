/*
 * Rebuilds a Config from a parcel through its Parcel constructor, and creates typed arrays for
 * Parcelable arrays.
 */
package com.evtatix.inesdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class ConfigCreator implements Parcelable.Creator<Config>
{
    @Override
    public Config createFromParcel(Parcel packet)
    {
        return new Config(packet);
    }

    @Override
    public Config[] newArray(int size)
    {
        return new Config[size];
    }
}
