/*
 * Hosts the account bind, change and export flows in one screen. Callers start it through one of
 * the static launchers, which put a verification type in the extras, plus an account info object
 * for the change flow. On first creation the type is mapped through AccountFunctionSpec to a
 * function code, which picks the step 1 or step 2 fragment. That fragment receives the whole
 * extras bundle as arguments and is put on the back stack. Back presses pop fragments until one
 * entry remains, and the next press closes the screen.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.DisplayUtil;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.utils.AccountFunctionSpec;

@Route(path = "/UserModule/activity/UserChangeActivity")
public class UserChangeActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_user_verification_activity);
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            initContent();
        }
    }

    private void initContent() {
        Bundle extras = getIntent().getExtras();
        // A missing type falls back to 0.
        int verificationType = extras.getInt("USER_VERIFICATION_TYPE", 0);
        int accountFunction = AccountFunctionSpec.getAccountFunction(verificationType);
        Fragment fragment = getFunctionFragment(accountFunction);
        if (fragment == null) {
            finish();
        } else {
            fragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.comment, fragment);
            // Putting the first fragment on the back stack makes the count 1, which onBackPressed
            // treats as the last page.
            fragmentTransaction.addToBackStack(null);
            // Lets the commit go through even after state has been saved, accepting that the
            // transaction may then be lost.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private Fragment getFunctionFragment(int function) {
        Fragment fragment;
        // Function codes 2, 3 and 7 open step 1, and 4, 6 and 8 open step 2. Every other code also
        // falls back to step 1.
        switch (function) {
            case 2:
            case 3:
            case 7:
                fragment = UserChangeStep1Fragment.newInstance();
                break;
            case 4:
            case 6:
            case 8:
                fragment = UserChangeStep2Fragment.newInstance();
                break;
            default:
                fragment = UserChangeStep1Fragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

        // With two pages stacked, back returns to the first one. With a single entry it finishes
        // the activity instead of leaving an empty container.
        if (backStackEntryCount > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }


    /**
     * 启动“账号绑定”页面
     * @param activity 启动该页面的activity
     * @param verificationType 账号验证类型
     * @param requestCode 请求码
     */
    public static void launchBindAccountActivity(Activity activity, int verificationType,int requestCode) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        intent.putExtra("USER_VERIFICATION_TYPE", verificationType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动“账号变更”页面
     * @param activity 启动该页面的activity
     * @param verificationType 账号验证类型
     * @param requestCode 请求码
     */
    public static void launchChangeAccountActivity(Activity activity, int verificationType, UniAccountUniversalInfo info, int requestCode) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", verificationType);
        // Stored as Serializable under USER_VERIFICATION_PARAMETER, so it reaches the fragment
        // through the arguments bundle.
        bundle.putSerializable("USER_VERIFICATION_PARAMETER",info);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动“账号导出”页面
     * @param activity 启动该页面的activity
     * @param verificationType 账号验证类型
     */
    public static void launchExportAccountActivity(Activity activity, int verificationType) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", verificationType);
        intent.putExtras(bundle);
        // Uses startActivity, so the export flow returns no result to the caller.
        activity.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Hides the soft keyboard while the activity is still intact, before super.onDestroy.
        DisplayUtil.closeInputMethod(this);
        super.onDestroy();
    }
}
