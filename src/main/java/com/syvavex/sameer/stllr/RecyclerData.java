/*
 * Holds the text styling for one list entry (title, alignment, font, background values, image
 * value, colour and size) and can be passed between components as a Parcelable. writeToParcel and
 * the Parcel constructor mirror each other field by field. CREATOR lets the framework rebuild an
 * instance by calling that constructor.
 */
package com.syvavex.sameer.stllr;

import android.os.Parcel;
import android.os.Parcelable;

public class RecyclerData implements Parcelable {
    String title;
    String textAlign;
    String textFont;

    String textBackground, valueBackground, offlineImgValue;
    /**
     * Static and not final, so it is one value shared by every instance and any code can reassign
     * it; it is not written to the Parcel.
     */
    public static String TYPE = "mylist";


    int textColor;
    int textSize;

    public RecyclerData(String title, String textAlign, String textFont, String textBackground, String valueBackground, String offlineImgValue, int textColor, int textSize) {

        this.title = title;
        this.textAlign = textAlign;
        this.textFont = textFont;
        this.textBackground = textBackground;
        this.valueBackground = valueBackground;
        this.offlineImgValue = offlineImgValue;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    public String getOfflineImgValue() {
        return offlineImgValue;
    }

    public void setOfflineImgValue(String offlineImgValue) {
        this.offlineImgValue = offlineImgValue;
    }

    public String getValueBackground() {
        return valueBackground;
    }

    public void setValueBackground(String valueBackground) {
        this.valueBackground = valueBackground;
    }

    public String getTextBackground() {
        return textBackground;
    }

    public void setTextBackground(String textBackground) {
        this.textBackground = textBackground;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public String getTextFont() {
        return textFont;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Required by Parcelable: the framework calls createFromParcel to rebuild an object and
     * newArray to create typed arrays of it.
     */
    public static final Creator<RecyclerData> CREATOR = new Creator<RecyclerData>() {
        @Override
        public RecyclerData createFromParcel(Parcel parcel) {
            return new RecyclerData(parcel);
        }

        @Override
        public RecyclerData[] newArray(int i) {
            return new RecyclerData[i];
        }
    };

    /**
     * Leaves every String null and both ints 0.
     */
    public RecyclerData(){}

    /**
     * Reads in exactly the order writeToParcel writes: six strings, then textColor and textSize.
     * Adding or reordering a field on one side without the other shifts every later read.
     */
    public RecyclerData(Parcel parcel) {

        this.title = parcel.readString();
        this.textAlign = parcel.readString();
        this.textFont = parcel.readString();
        this.textBackground = parcel.readString();
        this.valueBackground = parcel.readString();
        this.offlineImgValue = parcel.readString();
        this.textColor = parcel.readInt();
        this.textSize = parcel.readInt();

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Any of these strings may be null; Parcel records the null and readString gives it back
        // as null.
        parcel.writeString(title);
        parcel.writeString(textAlign);
        parcel.writeString(textFont);
        parcel.writeString(textBackground);
        parcel.writeString(valueBackground);
        parcel.writeString(offlineImgValue);
        parcel.writeInt(textColor);
        parcel.writeInt(textSize);


    }
}
