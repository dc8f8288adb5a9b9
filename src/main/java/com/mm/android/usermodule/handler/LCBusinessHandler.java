package com.mm.android.usermodule.handler;

/**
 * The handler of the account screens' requests; the same handler as the common module's.
 */
public abstract class LCBusinessHandler extends com.mm.android.mobilecommon.base.handler.LCBusinessHandler {
}
