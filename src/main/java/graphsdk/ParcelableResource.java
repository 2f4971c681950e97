package graphsdk;

import android.os.Parcelable;

/** An upload: a Parcelable resource (a content Uri or a ParcelFileDescriptor) and its mime type. */
public class ParcelableResource {
    private final Parcelable resource;
    private final String mimeType;

    public ParcelableResource(Parcelable resource, String mimeType) {
        this.resource = resource;
        this.mimeType = mimeType;
    }

    public Parcelable getResource() {
        return resource;
    }

    public String getMimeType() {
        return mimeType;
    }
}
