/*
 * Contract for a door calling screen on top of door preview, adding page close, call data as a
 * Bundle, answer and hang-up, and redeclaring uninit with @Override.
 */
package com.mm.android.playmodule.mvp.constract;

import android.os.Bundle;

public class DoorCallingConstract {
    public interface View extends DoorPreviewConstract.View {
        void closePage();
    }

    public interface Presenter extends DoorPreviewConstract.Presenter {

        Bundle getData();
        void answerMessage();
        void hungUpAction(String action);

        @Override
        void uninit();
    }
}
