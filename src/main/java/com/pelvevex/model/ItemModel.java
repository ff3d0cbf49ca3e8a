/*
 * Holds one item's details in public mutable fields with no logic, so callers fill and read them
 * directly; unset strings stay null and unset numbers stay zero.
 */
package com.pelvevex.model;

public class ItemModel {

    public String mArtist;
    public String mDate;
    public String mDisplayName;
    public String mImageLink;
    public String mName;
    public String mSize;
    public String mTime;
    public String mModified;
    public String mDir;
    public int mImageId;
    public int mMusicType;
    public int mMusicImageState;
    public boolean mIsCheck;

}
