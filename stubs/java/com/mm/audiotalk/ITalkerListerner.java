// Stand-in for the talk SDK's listener: talk state changes (4: talk stream ready).
package com.mm.audiotalk;

public interface ITalkerListerner {
    void onTalkPlayReady();

    void onTalkState(int stateCode);
}
