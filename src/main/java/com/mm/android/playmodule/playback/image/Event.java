/*
 * Boolean flag that is set and reset while holding the object's own monitor; bSet is public, so it
 * can also be read or written without that lock.
 */
package com.mm.android.playmodule.playback.image;

public class Event
{
    public boolean bSet = false;
    public Event(boolean bInitSet)
    {
        synchronized(this)
        {
            bSet = bInitSet;
        }
    }


    public void setEvent()
    {
        synchronized(this)
        {
            bSet = true;
        }
    }

    public void resetEvent()
    {
        synchronized(this)
        {
            bSet = false;
        }
    }
}
