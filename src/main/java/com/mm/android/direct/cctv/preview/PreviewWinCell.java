/*
 * Mutable per-window state record with plain getters and setters: flags for play success, VTO,
 * playback and talking, plus a preview type, device sn, channel number, channel id and window
 * index. Every flag starts false, previewType starts at 3, sn starts null and the other ints start
 * at 0.
 */
package com.mm.android.direct.cctv.preview;

public class PreviewWinCell {
	public PreviewWinCell() {
	}

	private boolean isPlaySuccess = false;
	private boolean isVTO = false;
	private boolean isPlayBack = false;
	private boolean isTalking = false;
	/**
	 * Starts at 3 rather than 0, so a freshly built cell reports 3 until setPreviewType runs.
	 */
	private int previewType = 3;
	private String sn;
	private int channelNum;
	private int channelId;
	private int winIndex;

	public boolean isPlaySuccess() {
		return isPlaySuccess;
	}

	public void setPlaySuccess(boolean isPlaySuccess) {
		this.isPlaySuccess = isPlaySuccess;
	}

	public boolean isVTO() {
		return isVTO;
	}

	public void setVTO(boolean isVTO) {
		this.isVTO = isVTO;
	}

	public boolean isPlayBack() {
		return isPlayBack;
	}

	public void setPlayBack(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
	}

	public boolean isTalking() {
		return isTalking;
	}

	public void setTalking(boolean isTalking) {
		this.isTalking = isTalking;
	}

	public int getPreviewType() {
		return previewType;
	}

	public void setPreviewType(int previewType) {
		this.previewType = previewType;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public int getWinIndex() {
		return winIndex;
	}

	public void setWinIndex(int winIndex) {
		this.winIndex = winIndex;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	@Override
	public String toString() {
		// channelId is left out of this text, so two cells that differ only in channelId print
		// alike.
		return "PreviewWinCell{" +
				"isPlaySuccess=" + isPlaySuccess +
				", isVTO=" + isVTO +
				", isPlayBack=" + isPlayBack +
				", isTalking=" + isTalking +
				", previewType=" + previewType +
				", sn=" + sn +
				", channelNum=" + channelNum +
				", winIndex=" + winIndex +
				'}';
	}
}
