// Stand-in for the host library's image of a big-image preview: a local file and/or a remote URL.
package com.lorvonix.lib.commonbusiness.ymmbase.bigimage;

import android.os.Parcel;
import android.os.Parcelable;

public class BigImageData implements Parcelable {
    private final String localPath;
    private final String remoteUrl;
    private final String description;

    public BigImageData(String localPath, String remoteUrl, String description) {
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
        this.description = description;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(localPath);
        out.writeString(remoteUrl);
        out.writeString(description);
    }

    public static final Creator<BigImageData> CREATOR = new Creator<BigImageData>() {
        @Override
        public BigImageData createFromParcel(Parcel in) {
            return new BigImageData(in.readString(), in.readString(), in.readString());
        }

        @Override
        public BigImageData[] newArray(int size) {
            return new BigImageData[size];
        }
    };
}
