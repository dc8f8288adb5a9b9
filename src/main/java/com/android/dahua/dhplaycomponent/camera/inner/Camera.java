package com.android.dahua.dhplaycomponent.camera.inner;

/**
 * Base of every camera handed to the play window. It goes to the player as JSON, where className
 * names the kind of camera and the subclass's one field holds its settings.
 */
public class Camera {
    protected String className;
}
