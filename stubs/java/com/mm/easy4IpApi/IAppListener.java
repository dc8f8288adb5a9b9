// Stand-in for the Easy4Ip component's device-upgrade listener.
package com.mm.easy4IpApi;

public interface IAppListener {
    void onPrgress(int type, int progress);

    void onError(int errorCode, int result);

    void onUpgradeFinshed();
}
