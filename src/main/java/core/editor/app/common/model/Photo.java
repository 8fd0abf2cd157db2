/*
 * Carries a photo between screens as a Parcelable: writeToParcel flattens the fields and the
 * private Parcel constructor, reached through CREATOR, reads them back in the very same order, so
 * the two must change together.
 */
package core.editor.app.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved picture: its file, when it was last changed and its size; selected marks it in the
 * gallery, and resId names a drawable when there is no file.
 */
public class Photo implements Parcelable {
    /**
     * Android rebuilds parcelled photos through this static field, which must keep the name
     * CREATOR.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public boolean selected;
    public int width;
    public int height;
    public int resId;
    private int id;
    private long lastModified;
    private String path;

    /**
     * resId and selected are left at 0 and false here; callers set them through the public fields.
     */
    public Photo(int id, long lastModified, String path, int width, int height) {
        this.id = id;
        this.lastModified = lastModified;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads must follow writeToParcel field for field (id, lastModified, path, width, height,
     * resId, selected); shifting one misreads every field after it.
     */
    private Photo(Parcel in) {
        id = in.readInt();
        lastModified = in.readLong();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        resId = in.readInt();
        // Any nonzero int counts as selected, matching the 1 or 0 written below.
        selected = in.readInt() != 0;
    }

    public String getPath() {
        return path;
    }

    public long getLastModified() {
        return lastModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(lastModified);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(resId);
        dest.writeInt(selected ? 1 : 0);
    }
}
