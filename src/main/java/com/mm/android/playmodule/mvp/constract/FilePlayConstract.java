/*
 * Names file-playback view and presenter types that add nothing to the base contract.
 */
package com.mm.android.playmodule.mvp.constract;

public class FilePlayConstract {
    public interface Presenter extends BaseFilePlayConstract.Presenter{

    }

    public interface View extends BaseFilePlayConstract.View{

    }
}
