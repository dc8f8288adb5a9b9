/*
 * Single-method contract: open the given channel for the period bounded by two dates.
 */
package com.mm.android.direct.cctv.playbackinterface;

import com.mm.android.mobilecommon.entity.db.Channel;

import java.util.Date;

public interface IOpenChannel {
    void openChannel(Channel channel, Date now, Date endDate);
}
