/*
 * Carries one song's listing fields as strings, plus a drawable resource id, and lets Android pass
 * them between components through a Parcel. CREATOR rebuilds an object by calling the Parcel
 * constructor, which reads the eleven strings back in the order writeToParcel wrote them. Parcel
 * strings are read by position, so the two methods must stay in step.
 */
package kr.co.zaltanex.zillernoraebang.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 곡 정보 데이터 객체.
 *
 */
public class SongData implements Parcelable {
    public String num;
    public String title;
    public String singer;
    public String isNew;
    public String genre;
    public String iconURL;
    public String iconURLBig;
    public String rank;
    public String rankUpDown;
    public String songURL;
    public String xtfURL;
    /**
     * Not written to the parcel, so a copy rebuilt from one always has 0 here.
     */
    public int thumbResource = 0;

    /**
     * Sets isNew to "N" and every other string to empty, so only title or singer can be null.
     */
    public SongData(String title, String singer) {
        num = "";
        this.title = title;
        this.singer = singer;
        isNew = "N";
        genre = "";
        iconURL = "";
        iconURLBig = "";
        rank = "";
        rankUpDown = "";
        songURL = "";
        xtfURL = "";
        thumbResource = 0;
    }

    /**
     * The field initializer sets thumbResource to 0 before readFromParcel runs.
     */
    public SongData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel exactly; adding or moving a field on one side
        // shifts every later value read.
        dest.writeString(num);
        dest.writeString(title);
        dest.writeString(singer);
        dest.writeString(isNew);
        dest.writeString(genre);
        dest.writeString(iconURL);
        dest.writeString(iconURLBig);
        dest.writeString(rank);
        dest.writeString(rankUpDown);
        dest.writeString(songURL);
        dest.writeString(xtfURL);
    }

    private void readFromParcel(Parcel in) {
        num = in.readString();
        title = in.readString();
        singer = in.readString();
        isNew = in.readString();
        genre = in.readString();
        iconURL = in.readString();
        iconURLBig = in.readString();
        rank = in.readString();
        rankUpDown = in.readString();
        songURL = in.readString();
        xtfURL = in.readString();
    }

    /**
     * Android looks up this static field to rebuild SongData objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SongData> CREATOR = new Parcelable.Creator<SongData>() {
        @Override
        public SongData createFromParcel(Parcel source) {
            return new SongData(source);
        }

        @Override
        public SongData[] newArray(int size) {
            return new SongData[size];
        }
    };
}
