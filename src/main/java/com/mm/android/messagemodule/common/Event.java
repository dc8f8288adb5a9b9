/*
 * A boolean flag with synchronized set and reset, used as a wait/notify monitor.
 */
package com.mm.android.messagemodule.common;

public class Event {
	public boolean  bSet = false;
	public Event(boolean bSet)
	{
		synchronized(this){
			this.bSet = bSet;
		}
	}
	public void setEvent()
	{
		synchronized(this){
			this.bSet = true;
		}
	}
	public void resetEvent()
	{
		synchronized(this){
			this.bSet = false;
		}
	}
}
