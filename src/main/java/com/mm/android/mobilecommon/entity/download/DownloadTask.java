package com.mm.android.mobilecommon.entity.download;

/**
 * Description:录像下载任务项<br/>
 */
public class DownloadTask implements Cloneable {

    /**
     * 下载的本地路径
     */
    private String mFilePath;

    /**
     * 录像的ID
     */
    private long mRecordId;

    /**
     * 录像文件总量大小(单位字节)
     */
    private long mTotalSize;

    /**
     * 录像下载完成总量(单位字节)
     */
    private long mFinishSize;

    /**
     * 下载完成百分比
     */
    private float mPercent;

    /**
     * 任务ID
     */
    private int taskId;

    /**
     * 下载任务状态
     */
    private volatile int mState;

    /**
     * 录像下载临时路径
     */
    private String mTmpFilePath;

    /**
     * 设备SN
     */
    private String mDeviceSN;

    /**
     * 缩略图路径
     */
    private String mThumbUrl;

    /**
     * 录像时间
     */
    private long mRecordTime;

    /**
     * 下载时间
     */
    private String mDownloadTime;

    /**
     * 录像文件名称
     */
    private String mFileName;

    /**
     * This is kept apart from mThumbUrl. Each has its own setter, and neither updates the other.
     */
    private String thumbPath;

    /**
     * 录像播放密码
     */
    private String mPassword;
    
    private int mErrorCode = -1;

    /**
     * 录像事件类型
     */
    public String mRecordEventType;

    /**
     * 地区
     */
    private String mRegion;

    /**
     * 录像路径
     */
    private String mRecordPath;

    public String getmRegion() {
        return mRegion;
    }

    public void setmRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public String getmRecordPath() {
        return mRecordPath;
    }

    public void setmRecordPath(String mRecordPath) {
        this.mRecordPath = mRecordPath;
    }

    /**
     * Takes every field except mTmpFilePath and taskId, which stay null and 0 until set. The
     * argument order differs from the field order, so match arguments by name.
     */
    public DownloadTask(String fileName, String deviceSN, String filePath, 
            long recordId, String region, String recordPath, long totalSize, long finishSize, float percent, 
            String downloadTime, int state, String recordEventType, long recordTime, 
            String thumbUrl, String thumbPath, String password, int errorcode) {
        super();
        this.mFileName = fileName;
        this.mDeviceSN = deviceSN;
        this.mFilePath = filePath;
        this.mRecordId = recordId;
        this.mRegion = region;
        this.mRecordPath = recordPath;
        this.mTotalSize = totalSize;
        this.mFinishSize = finishSize;
        this.mPercent = percent;
        this.mDownloadTime = downloadTime;
        this.mState = state;
        this.mRecordEventType = recordEventType;
        this.mRecordTime = recordTime;
        this.mThumbUrl = thumbUrl;
        this.thumbPath = thumbPath;
        this.mPassword = password;
        this.mErrorCode = errorcode;
    }

    /**
     * mState
     * 
     * @return the mState
     */

    public int getmState() {
        // mState is volatile, so a write on one thread is seen by the next read on another. A read
        // followed by a write is still two separate steps.
        return mState;
    }

    /**
     * @param mState
     *            the mState to set
     */

    public void setmState(int mState) {
        this.mState = mState;
    }

    /**
     * mRecordTime
     * 
     * @return the mRecordTime
     */

    public long getmRecordTime() {
        return mRecordTime;
    }

    /**
     * @param mRecordTime
     *            the mRecordTime to set
     */

    public void setmRecordTime(long mRecordTime) {
        this.mRecordTime = mRecordTime;
    }

    /**
     * @return the mThumbUrl
     */
    public String getmThumbUrl() {
        return mThumbUrl;
    }

    /**
     * @param mThumbUrl
     *            the mThumbUrl to set
     */
    public void setmThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
    }

    /**
     * @param mRecordId
     *            the mRecordId to set
     */
    public void setmRecordId(long mRecordId) {
        this.mRecordId = mRecordId;
    }

    /**
     * @return the mRecordId
     */
    public long getmRecordId() {
        return mRecordId;
    }

    /**
     * @param mRecordId
     *            the mRecordId to set
     */
    public void setmRecordId(int mRecordId) {
        // This overload serves int arguments. The value widens to long and is stored exactly as
        // setmRecordId(long) stores it.
        this.mRecordId = mRecordId;
    }

    /**
     * mTotalSize
     * 
     * @return the mTotalSize
     */
    public long getmTotalSize() {
        return mTotalSize;
    }

    /**
     * @param mTotalSize
     *            the mTotalSize to set
     */
    public void setmTotalSize(long mTotalSize) {
        this.mTotalSize = mTotalSize;
    }

    /**
     * mFinishSize
     * 
     * @return the mFinishSize
     */
    public long getmFinishSize() {
        return mFinishSize;
    }

    /**
     * @param mFinishSize
     *            the mFinishSize to set
     */
    public void setmFinishSize(long mFinishSize) {
        // Setting the finished size leaves mPercent unchanged. Each is changed only by its own
        // setter.
        this.mFinishSize = mFinishSize;
    }

    /**
     * mPercent
     * 
     * @return the mPercent
     */
    public float getmPercent() {
        return mPercent;
    }

    /**
     * @param mPercent
     *            the mPercent to set
     */
    public void setmPercent(float mPercent) {
        this.mPercent = mPercent;
    }

    /**
     * @return the mDownloadTime
     */
    public String getmDownloadTime() {
        return mDownloadTime;
    }

    /**
     * @param mDownloadTime
     *            the mDownloadTime to set
     */
    public void setmDownloadTime(String mDownloadTime) {
        this.mDownloadTime = mDownloadTime;
    }

    /**
     * @return the mState
     */
    public int getState() {
        // Alias of getmState and setmState. Both pairs read and write the same field.
        return mState;
    }

    /**
     * @param state
     *            the mState to set
     */
    public void setState(int state) {
        this.mState = state;
    }

    /**
     * @return the mThumbUrl
     */
    public String getThumbUrl() {
        // Same field as getmThumbUrl and setmThumbUrl.
        return mThumbUrl;
    }

    /**
     * @param thumbUrl
     *            the mThumbUrl to set
     */
    public void setThumbUrl(String thumbUrl) {
        this.mThumbUrl = thumbUrl;
    }

    /**
     * @return the thumbPath
     */
    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * @param thumbPath
     *            the thumbPath to set
     */
    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * @return the downloadTime
     */
    public String getDownloadTime() {
        // Same field as getmDownloadTime and setmDownloadTime.
        return mDownloadTime;
    }

    /**
     * @return the mFileName
     */
    public String getmFileName() {
        return mFileName;
    }

    /**
     * @param mFileName
     *            the mFileName to set
     */
    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    /**
     * @param downloadTime
     *            the downloadTime to set
     */
    public void setDownloadTime(String downloadTime) {
        this.mDownloadTime = downloadTime;
    }

    /**
     * @return the tmpFilePath
     */
    public String getTmpFilePath() {
        return mTmpFilePath;
    }

    /**
     * @param mTmpFilePath
     *            the mTmpFilePath to set
     */
    public void setmTmpFilePath(String mTmpFilePath) {
        this.mTmpFilePath = mTmpFilePath;
    }

    /**
     * @return the mDeviceSN
     */
    public String getmDeviceSN() {
        return mDeviceSN;
    }

    /**
     * @param mDeviceSN
     *            the mDeviceSN to set
     */
    public void setmDeviceSN(String mDeviceSN) {
        this.mDeviceSN = mDeviceSN;
    }

    /**
     * @return the mFilePath
     */
    public String getmFilePath() {
        return mFilePath;
    }

    /**
     * @param mFilePath
     *            the mFilePath to set
     */
    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    /**
     * @return the recordId
     */
    public long getRecordId() {
        return mRecordId;
    }

    /**
     * @param recordId
     *            the recordId to set
     */
    public void setRecordId(int recordId) {
        // Accepts only int, so an id outside int range has to go through setmRecordId(long).
        this.mRecordId = recordId;
    }

    /**
     * @return the mTotalSize
     */
    public long getTotalSize() {
        return mTotalSize;
    }

    /**
     * @param totalSize
     *            the mTotalSize to set
     */
    public void setTotalSize(long totalSize) {
        this.mTotalSize = totalSize;
    }

    /**
     * @return the mFinishSize
     */
    public long getFinishSize() {
        return mFinishSize;
    }

    /**
     * @param finishSize
     *            the mFinishSize to set
     */
    public void setFinishSize(long finishSize) {
        this.mFinishSize = finishSize;
    }

    /**
     * @return the mPercent
     */
    public float getPercent() {
        return mPercent;
    }

    /**
     * @param percent
     *            the mPercent to set
     */
    public void setPercent(float percent) {
        this.mPercent = percent;
    }

    /**
     * taskId
     * 
     * @return the taskId
     */

    public int getTaskId() {
        return taskId;
    }

    /**
     * @param taskId
     *            the taskId to set
     */

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }
    
    
    /**
     * The hash is built from device SN and record id, the fields equals compares, with a null SN
     * counted as 0.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mDeviceSN == null) ? 0 : mDeviceSN.hashCode());
		// The long sum is cast to int, which keeps its low 32 bits. With a null SN, result
		// is 31 here, so record id 5 gives 31 * 31 + 5 = 966.
		result = (int) (prime * result + mRecordId);
		return result;
	}

	/**
	 * Two tasks match when their device SNs are equal and their record ids are equal, with two
	 * null SNs counting as equal. Progress, state and every other field are ignored.
	 */
	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so a subclass instance never equals a plain DownloadTask.
        if (getClass() != obj.getClass())
            return false;
        DownloadTask other = (DownloadTask) obj;
        if (mDeviceSN == null) {
            if (other.mDeviceSN != null)
                return false;
        } else if (!mDeviceSN.equals(other.mDeviceSN))
            return false;
        if (mRecordId != other.mRecordId)
            return false;
        return true;
    }

    /**
     * Shallow copy. Every field is a primitive or an immutable String, so the copy shares no
     * mutable state with the original.
     */
    @Override
    public Object clone() {
        DownloadTask task = null;

        try {
            task = (DownloadTask) super.clone();
        } catch (CloneNotSupportedException e) {
            // The fallback copies only what the constructor takes, so this copy has mTmpFilePath
            // null and taskId 0.
            task = new DownloadTask(
                    mFileName, 
                    mDeviceSN, 
                    mFilePath, 
                    mRecordId, 
                    mRegion, 
                    mRecordPath, 
                    mTotalSize, 
                    mFinishSize, 
                    mPercent, 
                    mDownloadTime, 
                    mState, 
                    mRecordEventType, 
                    mRecordTime, 
                    mThumbUrl, 
                    thumbPath, 
                    mPassword,
                    mErrorCode);
            e.printStackTrace();
        }

        return task;
    }

    @Override
    public String toString() {
        // Prints only the file path and record id.
        return "DownloadTask [mFilePath=" + mFilePath + ", mRecordId=" + mRecordId + "]";
    }
}
