package com.mm.android.direct.gdmssphone.baseclass;

import android.os.Bundle;

/**
 * A host activity that receives the events its fragments send through BaseFragment.sendToActivity.
 */
public interface IEventHandler {
    void handlerFragmentEvent(int msgWhat, Bundle bundle, int typeEvent);
}
