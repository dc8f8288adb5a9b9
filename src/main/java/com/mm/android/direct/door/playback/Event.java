/*
 * Holds a boolean flag that setEvent and resetEvent change while holding the object's monitor.
 */
package com.mm.android.direct.door.playback;

public class Event {
	public boolean bSet = false;
	
	public Event(boolean bSet) {		
		synchronized (this) {
			this.bSet = bSet;
		}
	}
	
	public void setEvent() {
		synchronized (this) {
			bSet = true;
		}
	}
	
	public void resetEvent() {
		synchronized (this) {
			bSet = false;
		}
	}
}
