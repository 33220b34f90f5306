/*
 * Parcelable pair of a file path and its type. The parcel order is the path, then the type, and
 * the constructor and writeToParcel must keep that order.
 */
package cn.garlefen.eagleking.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片或视频文件，fileType 1 为视频
 */
public class FileBean implements Parcelable {
    /**
     * A null path is carried through the parcel as null by writeString and readString.
     */
    private String filePath;
    private int fileType;

    public FileBean() {
    }

    protected FileBean(Parcel in) {
        filePath = in.readString();
        fileType = in.readInt();
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeInt(fileType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
