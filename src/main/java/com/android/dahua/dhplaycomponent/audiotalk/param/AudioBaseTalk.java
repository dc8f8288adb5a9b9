package com.android.dahua.dhplaycomponent.audiotalk.param;

/**
 * Base of the talk parameters. toJsonString gives the JSON the talker is started with; className
 * names the kind of talk in it.
 */
public abstract class AudioBaseTalk {
    protected String className;

    public abstract String toJsonString();
}
