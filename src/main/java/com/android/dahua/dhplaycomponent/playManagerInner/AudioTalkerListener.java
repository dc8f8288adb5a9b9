package com.android.dahua.dhplaycomponent.playManagerInner;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.ITalkListener;
import com.android.dahua.dhplaycomponent.PlayManager;
import com.android.dahua.dhplaycomponent.common.TalkResultType;
import com.lechange.opensdk.LCOpenSDK_TalkerListener;

/**
 * Follows the talk a window started. When the talker reports the talk open, the manager starts
 * sampling and playing sound; when it fails, the manager stops the talk. Either way the talk
 * listener is told on the main thread, with the talker's code and its result type (passed where
 * ITalkListener names the channel). A result of type 5 with code "4000" is an interim report and
 * is ignored.
 */
public class AudioTalkerListener extends LCOpenSDK_TalkerListener {
	private final int mWinIndex;
	private final ITalkListener mTalkListener;
	private final PlayManager mPlayManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public AudioTalkerListener(int winIndex, ITalkListener talkListener, PlayManager playManager) {
		mWinIndex = winIndex;
		mTalkListener = talkListener;
		mPlayManager = playManager;
	}

	@Override
	public void onTalkResult(final String error, final int type) {
		if (type == 5 && TextUtils.equals(error, "4000")) {
			return;
		}
		final boolean isOpen = (TextUtils.equals(error, "4") && type == 0)
				|| (TextUtils.equals(error, "0") && type == 3)
				|| (TextUtils.equals(error, "1000") && type == 5);
		mHandler.post(new Runnable() {
			public void run() {
				boolean success = isOpen && mPlayManager.talkSuccess(mWinIndex);
				if (!success) {
					mPlayManager.stopTalk(mWinIndex);
				}
				if (mTalkListener != null) {
					mTalkListener.onTalkResult(mWinIndex,
							success ? TalkResultType.eTalkSuccess : TalkResultType.eTalkFailed, error, type);
				}
			}
		});
	}
}
