/*
 * Parcelable description of a download: source URL, target file path, whether to install on
 * completion, and a notification title, so it can travel in intents or bundles. writeToParcel
 * writes the four fields in a fixed order, the Parcel constructor reads them back in that same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.brivezo.net.download;

import android.os.Parcel;
import android.os.Parcelable;

public class Downloader implements Parcelable {
    public String downloadUrl; // 下载地址
    public String filePath; // 下载文件保存路径
    public boolean installDirectly; // 下载完成后是否直接安装

    public String notifyTitle; // 通知栏显示的标题

    public Downloader() {

    }

    public Downloader(String downloadUrl, String filePath, boolean installDirectly) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.installDirectly = installDirectly;
    }

    /**
     * Read order must match writeToParcel exactly; swapping any two reads would shift every later
     * field into the wrong member. The boolean comes back true only for the int 1.
     */
    public Downloader(Parcel source) {
        downloadUrl = source.readString();
        filePath = source.readString();
        installDirectly = source.readInt() == 1;
        notifyTitle = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(filePath);
        // Parcel has no plain boolean write here, so it is stored as an int: 1 for true, 0 for
        // false.
        dest.writeInt(installDirectly ? 1 : 0);
        dest.writeString(notifyTitle);
    }

    /**
     * Creator必须要有，否则抛异常：  android.os.BadParcelableException:
     * Parcelable protocol requires a Parcelable.Creator object called CREATOR
     */
    public static final Creator<Downloader> CREATOR
            = new Creator() {
        public Downloader createFromParcel(Parcel in) {
            return createDownloader(in);
        }

        public Downloader[] newArray(int size) {
            return newDownloaderArray(size);
        }


        public Downloader createDownloader(Parcel in) {
            return new Downloader(in);
        }

        public Downloader[] newDownloaderArray(int size) {
            return new Downloader[size];
        }
    };

    @Override
    public String toString() {
        // notifyTitle is left out, so two instances that differ only in title print the same text.
        return "Downloader{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", installDirectly=" + installDirectly +
                '}';
    }
}
