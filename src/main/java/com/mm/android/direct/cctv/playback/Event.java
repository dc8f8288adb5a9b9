/*
 * A boolean flag whose constructor, setEvent and resetEvent each write bSet while holding the
 * object's own monitor.
 */
package com.mm.android.direct.cctv.playback;

public class Event
{
	public boolean bSet = false;

	public Event(boolean bSet)
	{
		synchronized (this) {
			this.bSet = bSet;
		}

	}

	/**
	 * 设置Event状态
	 */
	public void setEvent()
	{
		synchronized (this) {
			bSet = true;
		}
	}

	/**
	 * 重置Event状态
	 * 
	 */
	public void resetEvent()
	{
		synchronized (this) {
			bSet = false;
		}
	}

}
