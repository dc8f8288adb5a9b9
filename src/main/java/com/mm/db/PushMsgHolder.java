/*
 * A mutable holder with one public field per value and a plain getter and setter for each. Because
 * the fields are public, code may write them directly or through the setters, and both reach the
 * same storage. Nothing validates or links the fields: each setter only assigns and no setter
 * touches another field. An unset field keeps its Java default of null, 0 or false.
 */
package com.mm.db;

/**
 * One received push message, kept in the pushmsgholder table by PushMsgManager. The data centres
 * fill the public fields while parsing the message text.
 */
public class PushMsgHolder {
    /**
     * CandPath, ObjPath and OriPath begin with a capital letter, unlike the other fields; their
     * accessors still take the usual getCandPath and setCandPath form.
     */
    public String CandPath;
    public String ObjPath;
    public String OriPath;
    public String bigImage;
    /**
     * The boolean field isEncryptedStream has a getter of the very same name; Java allows this
     * because fields and methods live in separate namespaces.
     */
    public boolean isEncryptedStream;
    public String mAge;
    public String mAlarmBoxIndex;
    public String mAlarmIndex;
    public String mAlarmType;
    /**
     * mAreaNo and mZoneNo are ints, unlike the text-valued mStrChnNum, so an unset area or zone
     * reads as 0.
     */
    public int mAreaNo;
    public String mBeard;
    public String mCallID;
    public String mCandidates;
    public String mChannelName;
    public String mDataBaseName;
    /**
     * mDeviceId is an int that reads 0 when never set, while mSolarDeviceId holds its id as a
     * String.
     */
    public int mDeviceId;
    public String mEventDetail;
    public String mGlasses;
    /**
     * The boolean getters keep the m prefix after is, as in ismIsBelong and ismIsCloud, so callers
     * must use those exact names.
     */
    public boolean mIsBelong;
    public boolean mIsCloud;
    public int mLockNum;
    public String mMask;
    public String mMeans;
    /**
     * 0 until set; the holder gives out no message ids itself.
     */
    public int mMessageID;
    public String mMode;
    public String mName;
    public String mPartName;
    public String mSenseMethod;
    public String mSex;
    public String mSimle;
    public String mSolarDesc;
    public String mSolarDeviceId;
    public String mSolarName;
    public String mStrAlarmType;
    public String mStrChnNum;
    public String mStrDateTime;
    public String mStrDevName;
    public String mStrUID;
    public String mTarget;
    /**
     * 0 when never set; nothing here checks that it lies in the 0 to 65535 port range.
     */
    public int mTcpPort;
    public int mZoneNo;
    public String objectType;
    /**
     * Stored as an int with no range check.
     */
    public int similarity;
    public String smallImage;
    public boolean supportPass;
    public String value;
    public int mBelongType;
    /**
     * mOriginalMsg and mParseMsg are separate fields, so setting the parsed text leaves the
     * original as it was, and the reverse holds too.
     */
    public String mOriginalMsg;
    public String mParseMsg;
    /**
     * mCallAnswered and mMsgRead start false and become true only through their setters or a
     * direct write to the field.
     */
    public boolean mCallAnswered;
    public boolean mMsgRead;

    public String getCandPath() {
        return CandPath;
    }

    /**
     * The parameter has the same name as the field, so this. is needed. Without it, the parameter
     * would be assigned to itself and the field would stay null.
     */
    public void setCandPath(String CandPath) {
        this.CandPath = CandPath;
    }

    public String getObjPath() {
        return ObjPath;
    }

    public void setObjPath(String ObjPath) {
        this.ObjPath = ObjPath;
    }

    public String getOriPath() {
        return OriPath;
    }

    public void setOriPath(String OriPath) {
        this.OriPath = OriPath;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public boolean isEncryptedStream() {
        return isEncryptedStream;
    }

    /**
     * Named setEncryptedStream, without the is of the field and getter; a search for
     * setIsEncryptedStream will not find it.
     */
    public void setEncryptedStream(boolean isEncryptedStream) {
        this.isEncryptedStream = isEncryptedStream;
    }

    /**
     * Accessors of m-prefixed fields keep the prefix after get or set, as getmAge and setmAge, and
     * every m field follows this form.
     */
    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public String getmAlarmBoxIndex() {
        return mAlarmBoxIndex;
    }

    public void setmAlarmBoxIndex(String mAlarmBoxIndex) {
        this.mAlarmBoxIndex = mAlarmBoxIndex;
    }

    public String getmAlarmIndex() {
        return mAlarmIndex;
    }

    public void setmAlarmIndex(String mAlarmIndex) {
        this.mAlarmIndex = mAlarmIndex;
    }

    public String getmAlarmType() {
        return mAlarmType;
    }

    public void setmAlarmType(String mAlarmType) {
        this.mAlarmType = mAlarmType;
    }

    /**
     * Returns 0 when no area number was set.
     */
    public int getmAreaNo() {
        return mAreaNo;
    }

    public void setmAreaNo(int mAreaNo) {
        this.mAreaNo = mAreaNo;
    }

    public String getmBeard() {
        return mBeard;
    }

    public void setmBeard(String mBeard) {
        this.mBeard = mBeard;
    }

    public String getmCallID() {
        return mCallID;
    }

    public void setmCallID(String mCallID) {
        this.mCallID = mCallID;
    }

    public String getmCandidates() {
        return mCandidates;
    }

    public void setmCandidates(String mCandidates) {
        this.mCandidates = mCandidates;
    }

    public String getmChannelName() {
        return mChannelName;
    }

    public void setmChannelName(String mChannelName) {
        this.mChannelName = mChannelName;
    }

    public String getmDataBaseName() {
        return mDataBaseName;
    }

    public void setmDataBaseName(String mDataBaseName) {
        this.mDataBaseName = mDataBaseName;
    }

    public int getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(int mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getmEventDetail() {
        return mEventDetail;
    }

    public void setmEventDetail(String mEventDetail) {
        this.mEventDetail = mEventDetail;
    }

    public String getmGlasses() {
        return mGlasses;
    }

    public void setmGlasses(String mGlasses) {
        this.mGlasses = mGlasses;
    }

    public boolean ismIsBelong() {
        return mIsBelong;
    }

    public void setmIsBelong(boolean mIsBelong) {
        this.mIsBelong = mIsBelong;
    }

    public boolean ismIsCloud() {
        return mIsCloud;
    }

    public void setmIsCloud(boolean mIsCloud) {
        this.mIsCloud = mIsCloud;
    }

    public int getmLockNum() {
        return mLockNum;
    }

    public void setmLockNum(int mLockNum) {
        this.mLockNum = mLockNum;
    }

    public String getmMask() {
        return mMask;
    }

    public void setmMask(String mMask) {
        this.mMask = mMask;
    }

    public String getmMeans() {
        return mMeans;
    }

    public void setmMeans(String mMeans) {
        this.mMeans = mMeans;
    }

    public int getmMessageID() {
        return mMessageID;
    }

    public void setmMessageID(int mMessageID) {
        this.mMessageID = mMessageID;
    }

    public String getmMode() {
        return mMode;
    }

    public void setmMode(String mMode) {
        this.mMode = mMode;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmPartName() {
        return mPartName;
    }

    public void setmPartName(String mPartName) {
        this.mPartName = mPartName;
    }

    public String getmSenseMethod() {
        return mSenseMethod;
    }

    public void setmSenseMethod(String mSenseMethod) {
        this.mSenseMethod = mSenseMethod;
    }

    public String getmSex() {
        return mSex;
    }

    public void setmSex(String mSex) {
        this.mSex = mSex;
    }

    public String getmSimle() {
        return mSimle;
    }

    public void setmSimle(String mSimle) {
        this.mSimle = mSimle;
    }

    public String getmSolarDesc() {
        return mSolarDesc;
    }

    public void setmSolarDesc(String mSolarDesc) {
        this.mSolarDesc = mSolarDesc;
    }

    public String getmSolarDeviceId() {
        return mSolarDeviceId;
    }

    public void setmSolarDeviceId(String mSolarDeviceId) {
        this.mSolarDeviceId = mSolarDeviceId;
    }

    public String getmSolarName() {
        return mSolarName;
    }

    public void setmSolarName(String mSolarName) {
        this.mSolarName = mSolarName;
    }

    public String getmStrAlarmType() {
        return mStrAlarmType;
    }

    public void setmStrAlarmType(String mStrAlarmType) {
        this.mStrAlarmType = mStrAlarmType;
    }

    public String getmStrChnNum() {
        return mStrChnNum;
    }

    public void setmStrChnNum(String mStrChnNum) {
        this.mStrChnNum = mStrChnNum;
    }

    public String getmStrDateTime() {
        return mStrDateTime;
    }

    public void setmStrDateTime(String mStrDateTime) {
        this.mStrDateTime = mStrDateTime;
    }

    public String getmStrDevName() {
        return mStrDevName;
    }

    public void setmStrDevName(String mStrDevName) {
        this.mStrDevName = mStrDevName;
    }

    public String getmStrUID() {
        return mStrUID;
    }

    public void setmStrUID(String mStrUID) {
        this.mStrUID = mStrUID;
    }

    public String getmTarget() {
        return mTarget;
    }

    public void setmTarget(String mTarget) {
        this.mTarget = mTarget;
    }

    /**
     * Returns the stored int as is, so a value outside the port range passes through unchanged.
     */
    public int getmTcpPort() {
        return mTcpPort;
    }

    public void setmTcpPort(int mTcpPort) {
        this.mTcpPort = mTcpPort;
    }

    public int getmZoneNo() {
        return mZoneNo;
    }

    public void setmZoneNo(int mZoneNo) {
        this.mZoneNo = mZoneNo;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public int getSimilarity() {
        return similarity;
    }

    public void setSimilarity(int similarity) {
        this.similarity = similarity;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public boolean isSupportPass() {
        return supportPass;
    }

    public void setSupportPass(boolean supportPass) {
        this.supportPass = supportPass;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * mBelongType is an int with no tie to the boolean mIsBelong; setting one does not update the
     * other.
     */
    public int getmBelongType() {
        return mBelongType;
    }

    public void setmBelongType(int mBelongType) {
        this.mBelongType = mBelongType;
    }

    public String getmOriginalMsg() {
        return mOriginalMsg;
    }

    public void setmOriginalMsg(String mOriginalMsg) {
        this.mOriginalMsg = mOriginalMsg;
    }

    public String getmParseMsg() {
        return mParseMsg;
    }

    public void setmParseMsg(String mParseMsg) {
        this.mParseMsg = mParseMsg;
    }

    public boolean ismCallAnswered() {
        return mCallAnswered;
    }

    public void setmCallAnswered(boolean mCallAnswered) {
        this.mCallAnswered = mCallAnswered;
    }

    /**
     * Stays false until setmMsgRead(true) is called or the field is written directly.
     */
    public boolean ismMsgRead() {
        return mMsgRead;
    }

    public void setmMsgRead(boolean mMsgRead) {
        this.mMsgRead = mMsgRead;
    }
}
