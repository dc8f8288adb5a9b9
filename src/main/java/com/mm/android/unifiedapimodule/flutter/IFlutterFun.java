/*
 * Exposes one method that returns a raw Class for the help page, so callers receive a type and not
 * an instance.
 */
package com.mm.android.unifiedapimodule.flutter;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IFlutterFun extends IBaseProvider {
    Class getHelpPageClass();
}
