// Stand-in for the open SDK's play manager constants: the record file formats.
package com.lechange.common.play;

public final class PlayManager {
    private PlayManager() {
    }

    public enum RECORD_TYPE { RECORDER_TYPE_DAV, RECORDER_TYPE_MP4 }
}
