// Stand-in for the Easy4Ip component's listener for the state of the account session.
package com.mm.easy4IpApi;

public interface ISdkListener {
    void onStatus(int status);
}
