/*
 * Declares one callback that opens a given Channel over a start-to-end Date range.
 */
package com.mm.android.direct.door.playback.playbackinterface;

import com.mm.android.mobilecommon.entity.db.Channel;

import java.util.Date;

public interface IOpenChannel {
	public void openChannel(Channel channel, Date startTime, Date endTime);
}
