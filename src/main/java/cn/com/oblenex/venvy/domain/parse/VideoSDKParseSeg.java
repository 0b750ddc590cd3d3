/*
 * Holds the renditions of a parsed video as a Gson-mapped bean, in which each of the 26 list
 * fields is bound by @SerializedName to one quality key of the JSON payload. Each field holds the
 * VideoSDKParseSDItem entries found under its key. Gson sets the fields directly, so only the
 * annotation values decide what is read. The getters and setters play no part in parsing and
 * simply hand the stored list reference in and out. A key missing from the payload leaves its
 * field null, so callers must null-check every getter, and Gson uses the same keys when it writes
 * the object back out.
 */
package cn.com.oblenex.venvy.domain.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoSDKParseSeg implements Serializable {
    /**
     * Annotation values must be compile-time constants, so these keys stay static final String
     * literals. They are matched against JSON keys exactly and case-sensitively, so
     * "Mobile-MP4-SD" and "Mobile-m3u8-SD" differ in both case and format.
     */
    private static final String FIELD_MP4_SD = "Mobile-MP4-SD";
    private static final String FIELD_M3U8_SD = "Mobile-m3u8-SD";
    private static final String FIELD_M3U8_HD = "Mobile-m3u8-HD";
    private static final String FIELD_M3U8_SUPER_HD = "Mobile-m3u8-SuperHD";
    /**
     * The constant names here say M3U8_TV but the values are MP4 keys; Gson matches the value, not
     * the name.
     */
    private static final String FIELD_M3U8_TV_HD = "Mobile-MP4-HD";
    private static final String FIELD_M3U8_TV_SUPER_HD = "Mobile-MP4-SuperHD";
    private static final String FIELD_M3U8_TV_MP4_1080P = "Mobile-MP4-1080P";
    private static final String FIELD_MP4_HD = "MP4-HD";
    private static final String FIELD_M3U8_720P = "Mobile-m3u8-720P";
    private static final String FIELD_M3U8_1080P = "Mobile-m3u8-1080P";
    /**
     * Gson fills the field only when the payload key is spelled exactly this way, so editing this
     * string changes which key is read.
     */
    private static final String FIELD_M3U8__ORIGNAL = "Mobile-m3u8-Orignal";
    private static final String FIELD_M3U8_MP4_HD = "Mobile-m3u8-MP4-HD";
    private static final String FIELD_SD = "SD";
    private static final String FIELD_HD = "HD";
    private static final String FIELD_SUPER_HD = "SuperHD";
    private static final String FIELD_720P = "720P";
    private static final String FIELD_1080P = "1080P";
    private static final String FIELDE_ORIGNAL = "Orignal";
    private static final String FIELD_BLUE = "BLUE";
    private static final String FIELD_3GP_HD = "3GP-HD";
    private static final String FIELD_SPEED = "Speed";
    /**
     * These four keys lack the Mobile- prefix and are distinct from the Mobile-m3u8 keys above, so
     * a payload carrying both forms fills two separate fields.
     */
    private static final String FIELD_M3U8_LETV_SD = "m3u8-SD";
    private static final String FIELD_M3U8_LETV_HD = "m3u8-HD";
    private static final String FIELD_M3U8_SUPER_LETV_HD = "m3u8-SuperHD";
    private static final String FIELD_M3U8_MP4_LETV_HD = "m3u8-MP4-HD";
    private static final String FIELD_FLUENCY = "Fluency";
    /**
     * Shares its value with VideoSDKDgMsg; it only has to stay fixed for this class, because
     * changing it stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = -7060210544600464481L;


    /**
     * Each key must be unique across the fields, since Gson rejects a class that declares two
     * fields under the same JSON name with an IllegalArgumentException.
     */
    @SerializedName(FIELD_MP4_SD)
    private List<VideoSDKParseSDItem> mMP4SD;

    @SerializedName(FIELD_M3U8_SD)
    private List<VideoSDKParseSDItem> mMobileM3u8SD;

    @SerializedName(FIELD_M3U8_HD)
    private List<VideoSDKParseSDItem> mMobileM3u8HD;

    @SerializedName(FIELD_M3U8_SUPER_HD)
    private List<VideoSDKParseSDItem> mMobileM3u8SuperHD;

    /**
     * Filled from Mobile-MP4-HD, so despite the field name it holds the list found under that MP4
     * key.
     */
    @SerializedName(FIELD_M3U8_TV_HD)
    private List<VideoSDKParseSDItem> mTvM3u8HD;

    @SerializedName(FIELD_M3U8_TV_SUPER_HD)
    private List<VideoSDKParseSDItem> mTvM3u8SuperHD;

    @SerializedName(FIELD_M3U8_TV_MP4_1080P)
    private List<VideoSDKParseSDItem> mTvM3u8MP41080p;

    @SerializedName(FIELD_MP4_HD)
    private List<VideoSDKParseSDItem> mMp4HD;

    @SerializedName(FIELD_M3U8_720P)
    private List<VideoSDKParseSDItem> mMobileM3u8720P;

    /**
     * Filled from Mobile-m3u8-1080P; the field name carries no resolution, so getmMobileM3u8
     * returns the 1080P list.
     */
    @SerializedName(FIELD_M3U8_1080P)
    private List<VideoSDKParseSDItem> mMobileM3u8;

    @SerializedName(FIELD_M3U8__ORIGNAL)
    private List<VideoSDKParseSDItem> mMobileM3u8Orignal;

    @SerializedName(FIELD_M3U8_MP4_HD)
    private List<VideoSDKParseSDItem> mMobileM3u8Mp4HD;

    /**
     * The bare keys SD, HD, SuperHD, 720P, 1080P and Orignal are separate from the prefixed
     * Mobile- keys, and each fills only its own field.
     */
    @SerializedName(FIELD_SD)
    private List<VideoSDKParseSDItem> mSD;

    @SerializedName(FIELD_HD)
    private List<VideoSDKParseSDItem> mHD;

    @SerializedName(FIELD_SUPER_HD)
    private List<VideoSDKParseSDItem> mSuperHD;

    @SerializedName(FIELD_720P)
    private List<VideoSDKParseSDItem> m720P;

    @SerializedName(FIELD_1080P)
    private List<VideoSDKParseSDItem> m1080P;

    @SerializedName(FIELDE_ORIGNAL)
    private List<VideoSDKParseSDItem> mOrignal;

    @SerializedName(FIELD_BLUE)
    private List<VideoSDKParseSDItem> mBlue;

    @SerializedName(FIELD_3GP_HD)
    private List<VideoSDKParseSDItem> m3GpHD;

    /**
     * Bound to Speed; the field and its accessors carry an extra e, which does not affect parsing
     * because only the annotation value is matched.
     */
    @SerializedName(FIELD_SPEED)
    private List<VideoSDKParseSDItem> mSpeede;

    @SerializedName(FIELD_M3U8_LETV_SD)
    private List<VideoSDKParseSDItem> mLetvM3u8SD;

    @SerializedName(FIELD_M3U8_LETV_HD)
    private List<VideoSDKParseSDItem> mLetvM3u8HD;

    @SerializedName(FIELD_M3U8_SUPER_LETV_HD)
    private List<VideoSDKParseSDItem> mLetvM3u8SuperHD;

    @SerializedName(FIELD_M3U8_MP4_LETV_HD)
    private List<VideoSDKParseSDItem> mLetvM3u8Mp4HD;

    /**
     * For Java serialization, each non-null list and every element in it must be Serializable,
     * otherwise writing this object throws NotSerializableException.
     */
    @SerializedName(FIELD_FLUENCY)
    private List<VideoSDKParseSDItem> mFluency;

    /**
     * Getters return the stored list itself, not a copy, so changes a caller makes to it show in
     * this object; a key absent from the payload yields null.
     */
    public List<VideoSDKParseSDItem> getM1080P() {
        return m1080P;
    }

    public List<VideoSDKParseSDItem> getM3GpHD() {
        return m3GpHD;
    }

    public List<VideoSDKParseSDItem> getM720P() {
        return m720P;
    }

    /**
     * Accessor names mix getM and getm prefixes; renaming them does not change parsing, which goes
     * through the fields, but may change the property name that bean-based tools derive.
     */
    public List<VideoSDKParseSDItem> getmBlue() {
        return mBlue;
    }

    public List<VideoSDKParseSDItem> getmFluency() {
        return mFluency;
    }

    public List<VideoSDKParseSDItem> getmHD() {
        return mHD;
    }

    public List<VideoSDKParseSDItem> getmLetvM3u8HD() {
        return mLetvM3u8HD;
    }

    public List<VideoSDKParseSDItem> getmLetvM3u8Mp4HD() {
        return mLetvM3u8Mp4HD;
    }

    public List<VideoSDKParseSDItem> getmLetvM3u8SD() {
        return mLetvM3u8SD;
    }

    public List<VideoSDKParseSDItem> getmLetvM3u8SuperHD() {
        return mLetvM3u8SuperHD;
    }

    public List<VideoSDKParseSDItem> getmMP4SD() {
        return mMP4SD;
    }

    public List<VideoSDKParseSDItem> getmMobileM3u8() {
        return mMobileM3u8;
    }

    public List<VideoSDKParseSDItem> getmMobileM3u8720P() {
        return mMobileM3u8720P;
    }

    public List<VideoSDKParseSDItem> getmMobileM3u8HD() {
        return mMobileM3u8HD;
    }

    public List<VideoSDKParseSDItem> getmMobileM3u8Mp4HD() {
        return mMobileM3u8Mp4HD;
    }

    public List<VideoSDKParseSDItem> getmMobileM3u8Orignal() {
        return mMobileM3u8Orignal;
    }

    public List<VideoSDKParseSDItem> getmMobileM3u8SD() {
        return mMobileM3u8SD;
    }

    public List<VideoSDKParseSDItem> getmMobileM3u8SuperHD() {
        return mMobileM3u8SuperHD;
    }

    public List<VideoSDKParseSDItem> getmMp4HD() {
        return mMp4HD;
    }

    public List<VideoSDKParseSDItem> getmOrignal() {
        return mOrignal;
    }

    public List<VideoSDKParseSDItem> getmSD() {
        return mSD;
    }

    public List<VideoSDKParseSDItem> getmSpeede() {
        return mSpeede;
    }

    public List<VideoSDKParseSDItem> getmSuperHD() {
        return mSuperHD;
    }

    public List<VideoSDKParseSDItem> getmTvM3u8HD() {
        return mTvM3u8HD;
    }

    public List<VideoSDKParseSDItem> getmTvM3u8MP41080p() {
        return mTvM3u8MP41080p;
    }

    public List<VideoSDKParseSDItem> getmTvM3u8SuperHD() {
        return mTvM3u8SuperHD;
    }

    /**
     * Setters store the caller's list reference as it is, accepting null and empty lists without
     * checks.
     */
    public void setM1080P(List<VideoSDKParseSDItem> m1080P) {
        this.m1080P = m1080P;
    }

    public void setM3GpHD(List<VideoSDKParseSDItem> m3GpHD) {
        this.m3GpHD = m3GpHD;
    }

    public void setM720P(List<VideoSDKParseSDItem> m720P) {
        this.m720P = m720P;
    }

    public void setmBlue(List<VideoSDKParseSDItem> mBlue) {
        this.mBlue = mBlue;
    }

    public void setmFluency(List<VideoSDKParseSDItem> mFluency) {
        this.mFluency = mFluency;
    }

    public void setmHD(List<VideoSDKParseSDItem> mHD) {
        this.mHD = mHD;
    }

    public void setmLetvM3u8HD(List<VideoSDKParseSDItem> mLetvM3u8HD) {
        this.mLetvM3u8HD = mLetvM3u8HD;
    }

    public void setmLetvM3u8Mp4HD(List<VideoSDKParseSDItem> mLetvM3u8Mp4HD) {
        this.mLetvM3u8Mp4HD = mLetvM3u8Mp4HD;
    }

    public void setmLetvM3u8SD(List<VideoSDKParseSDItem> mLetvM3u8SD) {
        this.mLetvM3u8SD = mLetvM3u8SD;
    }

    public void setmLetvM3u8SuperHD(List<VideoSDKParseSDItem> mLetvM3u8SuperHD) {
        this.mLetvM3u8SuperHD = mLetvM3u8SuperHD;
    }

    public void setmMP4SD(List<VideoSDKParseSDItem> mMP4SD) {
        this.mMP4SD = mMP4SD;
    }

    public void setmMobileM3u8(List<VideoSDKParseSDItem> mMobileM3u8) {
        this.mMobileM3u8 = mMobileM3u8;
    }

    public void setmMobileM3u8720P(List<VideoSDKParseSDItem> mMobileM3u8720P) {
        this.mMobileM3u8720P = mMobileM3u8720P;
    }

    public void setmMobileM3u8HD(List<VideoSDKParseSDItem> mMobileM3u8HD) {
        this.mMobileM3u8HD = mMobileM3u8HD;
    }

    public void setmMobileM3u8Mp4HD(List<VideoSDKParseSDItem> mMobileM3u8Mp4HD) {
        this.mMobileM3u8Mp4HD = mMobileM3u8Mp4HD;
    }

    public void setmMobileM3u8Orignal(List<VideoSDKParseSDItem> mMobileM3u8Orignal) {
        this.mMobileM3u8Orignal = mMobileM3u8Orignal;
    }

    public void setmMobileM3u8SD(List<VideoSDKParseSDItem> mMobileM3u8SD) {
        this.mMobileM3u8SD = mMobileM3u8SD;
    }

    public void setmMobileM3u8SuperHD(List<VideoSDKParseSDItem> mMobileM3u8SuperHD) {
        this.mMobileM3u8SuperHD = mMobileM3u8SuperHD;
    }

    public void setmMp4HD(List<VideoSDKParseSDItem> mMp4HD) {
        this.mMp4HD = mMp4HD;
    }

    public void setmOrignal(List<VideoSDKParseSDItem> mOrignal) {
        this.mOrignal = mOrignal;
    }

    public void setmSD(List<VideoSDKParseSDItem> mSD) {
        this.mSD = mSD;
    }

    public void setmSpeede(List<VideoSDKParseSDItem> mSpeede) {
        this.mSpeede = mSpeede;
    }

    public void setmSuperHD(List<VideoSDKParseSDItem> mSuperHD) {
        this.mSuperHD = mSuperHD;
    }

    public void setmTvM3u8HD(List<VideoSDKParseSDItem> mTvM3u8HD) {
        this.mTvM3u8HD = mTvM3u8HD;
    }

    public void setmTvM3u8MP41080p(List<VideoSDKParseSDItem> mTvM3u8MP41080p) {
        this.mTvM3u8MP41080p = mTvM3u8MP41080p;
    }

    /**
     * Like the other setters, this replaces the list wholesale; Gson then writes it under
     * Mobile-MP4-SuperHD, or omits the key when it is null under Gson's default settings.
     */
    public void setmTvM3u8SuperHD(List<VideoSDKParseSDItem> mTvM3u8SuperHD) {
        this.mTvM3u8SuperHD = mTvM3u8SuperHD;
    }
}
