// Stand-in for the play SDK's playback camera on a directly reached device: a time range in seconds.
package com.mm.Api;

public class DirectPBCamera extends DirectBaseCamera {
    public long beginTime;
    public long endTime;
}
