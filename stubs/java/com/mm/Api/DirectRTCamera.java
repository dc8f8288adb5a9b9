// Stand-in for the play SDK's live-view camera on a directly reached device.
package com.mm.Api;

public class DirectRTCamera extends DirectBaseCamera {
}
