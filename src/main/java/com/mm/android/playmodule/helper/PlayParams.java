/*
 * Carries the cameras to play, plus extra attributes stored per integer key in the same map shape
 * that WindowInfo builds. The setters store the references they are given and the getters return
 * them as they are.
 */
package com.mm.android.playmodule.helper;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class PlayParams {

    List<Camera> cameras;

    HashMap<Integer, Hashtable<String, Object>> expandAttribute;

    public List<Camera> getCameras() {
        return cameras;
    }

    public void setCameras(List<Camera> cameras) {
        this.cameras = cameras;
    }

    public HashMap<Integer, Hashtable<String, Object>> getExpandAttribute() {
        return expandAttribute;
    }

    public void setExpandAttribute(HashMap<Integer, Hashtable<String, Object>> expandAttribute) {
        this.expandAttribute = expandAttribute;
    }

}
