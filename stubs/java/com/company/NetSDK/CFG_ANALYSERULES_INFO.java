// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_ANALYSERULES_INFO implements java.io.Serializable {
    public int nRuleCount;
    public Rule[] pRuleBuf;
    public Object[] pIvsRuleBuf;

    public CFG_ANALYSERULES_INFO(int n) {
        pRuleBuf = Util.fill(new Rule[n], Rule::new);
        pIvsRuleBuf = Util.fill(new CFG_IVS_LETRACK_INFO[n], CFG_IVS_LETRACK_INFO::new);
    }

    public static class Rule implements java.io.Serializable {
        public int dwRuleType;
    }
}
