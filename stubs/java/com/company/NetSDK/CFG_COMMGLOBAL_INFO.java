// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_COMMGLOBAL_INFO implements java.io.Serializable {
    public boolean bEnable;
    public int emCurrentScene;
    public CFG_SCENE_INFO[] stuScense;

    public CFG_COMMGLOBAL_INFO(int n) {
        stuScense = Util.fill(new CFG_SCENE_INFO[n], CFG_SCENE_INFO::new);
    }
}
