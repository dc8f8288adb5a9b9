// Stand-in for the open SDK's login listener type.
package com.lechange.common.login;

public interface ILoginListener {
}
