/*
 * Drives screen-to-screen navigation in the add-device flow by swapping fragments inside one
 * container, R.id.adddevice_framelayout. Nearly every method builds the next screen from its
 * newInstance factory, replaces the container's content with it, records that change on the back
 * stack and commits with commitAllowingStateLoss; one method shows a dialog instead. A few screens
 * are pushed under a fixed back stack name, and some also under a matching tag, so a later pop or
 * change call can unwind every screen above them at once. Methods taking a Fragment act on that
 * fragment's own FragmentManager; the others act on the manager passed in.
 */
package com.mm.android.deviceaddphone.helper;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.p_cloudImport.CloudDeviceImportFragment;
import com.mm.android.deviceaddphone.p_deivceType.AddDeviceTypeSelectFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceAddModeDialogFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.VTOAbnormalFragment;
import com.mm.android.deviceaddphone.p_init.InitCloudAccessFragment;
import com.mm.android.deviceaddphone.p_init.InitPwdFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchNoWifiFragment;
import com.mm.android.deviceaddphone.p_qrcard.ImportQRCodeDePwdFragment;
import com.mm.android.deviceaddphone.p_scan.AddEditFragment;
import com.mm.android.deviceaddphone.p_scan.AddScanFragment;
import com.mm.android.deviceaddphone.p_scan.BindByOtherFragment;
import com.mm.android.deviceaddphone.p_scan.CloudLocalDifferentFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep0ErrorFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep0Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep1Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep1TipFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep2Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep3Fragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep1GuideFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2AutoWifiErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2AutoWifiFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2ManualWifiErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2ManualWifiFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2SetWifiErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep3EditInfoFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep4WifiConfigFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep5ShowWifiListFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep6EditSSIDFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep7ConfirmNetErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep7ConfirmNetFragment;
import com.mm.android.deviceaddphone.p_softap.SoftApStep6EditSSIDTipFragment;
import com.mm.android.deviceaddphone.p_wired.WiredStep1PowerTipFragment;
import com.mm.android.deviceaddphone.p_wired.WiredStep2ErrorFragment;
import com.mm.android.deviceaddphone.p_wired.WiredStep2SameNetTipFragment;

/**
 * Holds no instance state: every method is static, and the only shared data are the back stack
 * names below plus whatever AddDeviceModel keeps. The FragmentManager passed in must host the
 * adddevice_framelayout container, or the replace calls have no view to put the new screen in.
 */
public class AddDeviceHelper {

    /**
     * Back stack name for the scan screen. goAddScanFragment writes it and popAddScanFragment
     * searches for it, so both must see the same string for the pop to find its entry.
     */
    public static String SCAN_FRAGMENT_FLAG = "scan_fragment_flag";
    public static String EDIT_FRAGMENT_FLAG = "edit_fragment_flag";
    /**
     * Used both as the fragment tag and as the back stack name of the SmartConfig step-0 screen.
     * changeSmartConfigStep0Fragment looks up the tag and then pops by the name, so the two uses
     * must stay equal.
     */
    public static String SMARTCONFIG_STEP0_FLAG = "smartconfig_step0_flag";
    public static String SOFTAP_STEP1_FLAG = "softap_step1_flag";
    public static String SOFTAP_STEP3_FLAG = "softap_step3_flag";
    public static String WIRED_STEP1_FLAG = "wired_step1_flag";

    /**
     * Pushes the online search screen; with a null back stack name, only a plain back press undoes
     * it, not any of the named pops.
     */
    public static void goOnlineSearchFragment(FragmentManager fragmentManager) {
        Fragment toFragment = OnlineSearchFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes whatever fragments currently sit in the container and adds the new one,
        // so only one flow screen is visible at a time.
        ft.replace(R.id.adddevice_framelayout, toFragment);
        // Recording the transaction lets the back button reverse this replace and restore the
        // previous screen.
        ft.addToBackStack(null);
        // Commits even if the host activity has already saved its state, which avoids an
        // IllegalStateException; the price is that this change can be lost if the activity is
        // later restored from that saved state.
        ft.commitAllowingStateLoss();
    }

    public static void goOnlineSearchNoWifiFragment(FragmentManager fragmentManager) {
        Fragment toFragment = OnlineSearchNoWifiFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goCloudDeviceImportFragment(FragmentManager fragmentManager) {
        Fragment toFragment = CloudDeviceImportFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Marks the scan screen with SCAN_FRAGMENT_FLAG so later screens can return straight to it via
     * popAddScanFragment.
     */
    public static void goAddScanFragment(FragmentManager fragmentManager){
        Fragment toFragment = AddScanFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(SCAN_FRAGMENT_FLAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns to the scan screen after clearing the shared add-device data, so the scan begins
     * without details gathered on later screens.
     */
    public static void popAddScanFragment(FragmentManager fragmentManager){
        // Runs before the pop is queued, so the screens that are torn down and the scan screen
        // that reappears all see the cleared model.
        AddDeviceModel.clearAddDeviceInfo();
        // Flag 0 (not POP_BACK_STACK_INCLUSIVE) keeps the named entry: with a stack of scan(SCAN),
        // type select, detail, both upper entries are popped and the scan screen shows again. The
        // search starts from the top, so if the name was pushed twice the most recent entry is the
        // target; if it is absent, nothing is popped. The pop is queued rather than run at once.
        fragmentManager.popBackStack(SCAN_FRAGMENT_FLAG, 0);
    }

    /**
     * getFragmentManager returns the manager the calling fragment belongs to, which is null when
     * that fragment is not attached, and beginTransaction would then throw a NullPointerException.
     * The same holds for every overload below that takes a Fragment.
     */
    public static void goEditFragment(Fragment fragment){
        Fragment toFragment = AddEditFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        // Named so popAddSEditFragment can return here from any later screen.
        ft.addToBackStack(EDIT_FRAGMENT_FLAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Resets the model with clearAddDeviceInfoByReturnEdit rather than the full clear used by
     * popAddScanFragment, then unwinds to the edit screen. With edit(EDIT), detail on the stack,
     * only the detail entry is popped.
     */
    public static void popAddSEditFragment(FragmentManager fragmentManager){
        AddDeviceModel.clearAddDeviceInfoByReturnEdit();
        fragmentManager.popBackStack(EDIT_FRAGMENT_FLAG, 0);
    }

    public static void goAddEditHelpFragment(Fragment fragment){
        Fragment toFragment = CloudLocalDifferentFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * The serial number is handed to the new screen through its factory; no other state is passed.
     */
    public static void goBindByOtherFragment(Fragment fragment, String deviceSn) {
        Fragment toFragment = BindByOtherFragment.newInstance(deviceSn);
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same pattern as goBindByOtherFragment, with the serial number given to the QR-code password
     * import screen.
     */
    public static void goImportQRCodeDePwdFragment(Fragment fragment, String deviceSn) {
        Fragment toFragment = ImportQRCodeDePwdFragment.newInstance(deviceSn);
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Two overloads open the type selection screen: this one takes a manager directly and is
     * usable from an activity, the next resolves the manager from a calling fragment.
     */
    public static void goDeviceTypeSelectFragment(FragmentManager fragmentManager) {
        Fragment toFragment = AddDeviceTypeSelectFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goDeviceTypeSelectFragment(Fragment fragment) {
        Fragment toFragment = AddDeviceTypeSelectFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Also has two overloads, one from a fragment and one from a manager, both pushing the device
     * detail screen with an unnamed back stack entry.
     */
    public static void goDeviceDetailFragment(Fragment fragment) {
        Fragment toFragment = DeviceDetailFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goDeviceDetailFragment(FragmentManager fragmentManager) {
        Fragment toFragment = DeviceDetailFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows a dialog over the current screen instead of replacing the container, so no back stack
     * entry is added here.
     */
    public static void goDeviceAddModeDialogFragment(Fragment fragment) {
        DialogFragment newFragment = DeviceAddModeDialogFragment.newInstance();
        // show commits its transaction with an ordinary commit, so unlike the other methods this
        // one must run before the host saves its state. The literal tag lets the dialog be found
        // later through findFragmentByTag.
        newFragment.show(fragment.getFragmentManager(), "DeviceAddModeDialogFragment");
    }

    /**
     * Uses SMARTCONFIG_STEP0_FLAG both as tag and as back stack name, which is what the change and
     * pop methods rely on.
     */
    public static void goSmartConfigStep0Fragment(FragmentManager fragmentManager){
        Fragment toFragment = SmartConfigStep0Fragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment, SMARTCONFIG_STEP0_FLAG);
        ft.addToBackStack(SMARTCONFIG_STEP0_FLAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns to step 0 if it is already in the flow, otherwise opens it, so repeated calls do not
     * pile up copies of that screen.
     */
    public static void changeSmartConfigStep0Fragment(FragmentManager fragmentManager){
        // The tag is found while the manager still holds the step-0 fragment, including while its
        // entry stays on the back stack under later screens.
        Fragment f = fragmentManager.findFragmentByTag(SMARTCONFIG_STEP0_FLAG);
        if(f != null){
            // Pops every entry above step 0 and keeps step 0 itself, the same unwinding as the
            // scan pop.
            fragmentManager.popBackStack(SMARTCONFIG_STEP0_FLAG, 0);

        }else{
            // Reached when no step-0 fragment exists yet, for example on first entry into the
            // SmartConfig flow.
            goSmartConfigStep0Fragment(fragmentManager);
        }
    }

    /**
     * Unwinds to step 0 without checking first; if no entry carries that name, the call pops
     * nothing.
     */
    public static void popSmartConfigStep0Fragment(FragmentManager fragmentManager){
        fragmentManager.popBackStack(SMARTCONFIG_STEP0_FLAG, 0);
    }

    public static void goSmartConfigStep0ErrorFragment(Fragment fragment){
        Fragment toFragment = SmartConfigStep0ErrorFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSmartConfigStep1Fragment(Fragment fragment){
        Fragment toFragment = SmartConfigStep1Fragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSmartConfigStep1TipFragment(Fragment fragment){
        Fragment toFragment = SmartConfigStep1TipFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * The Wi-Fi name and password go to step 2 only through its factory arguments; this helper
     * keeps no copy.
     */
    public static void goSmartConfigStep2Fragment(Fragment fragment, String ssid, String ssid_pwd){
        Fragment toFragment = SmartConfigStep2Fragment.newInstance(ssid, ssid_pwd);
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSmartConfigStep3Fragment(Fragment fragment){
        Fragment toFragment = SmartConfigStep3Fragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the password initialization screen for the given device record.
     */
    public static void goInitStep1Fragment(Fragment fragment, DEVICE_NET_INFO_EX device){
        Fragment toFragment = InitPwdFragment.newInstance(device);
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the cloud access initialization screen, passing the string given as initMac.
     */
    public static void goInitStep2Fragment(Fragment fragment, String initMac){
        Fragment toFragment = InitCloudAccessFragment.newInstance(initMac);
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Mirrors goSmartConfigStep0Fragment for the SoftAP flow, with SOFTAP_STEP1_FLAG as both tag
     * and back stack name.
     */
    public static void goSoftAPStep1Fragment(FragmentManager fragmentManager){
        Fragment toFragment = SoftAPStep1GuideFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment, SOFTAP_STEP1_FLAG);
        ft.addToBackStack(SOFTAP_STEP1_FLAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * If the step-1 guide is still held by the manager, pops back to it; otherwise pushes a new
     * one.
     */
    public static void changeSoftApStep1Fragment(FragmentManager fragmentManager){
        Fragment f = fragmentManager.findFragmentByTag(SOFTAP_STEP1_FLAG);
        if(f != null){
            fragmentManager.popBackStack(SOFTAP_STEP1_FLAG, 0);
        }else {
            goSoftAPStep1Fragment(fragmentManager);
        }
    }

    /**
     * Unwinds to the SoftAP step-1 guide; with no entry of that name, nothing is popped.
     */
    public static void popSoftAPStep1Fragment(FragmentManager fragmentManager){
        fragmentManager.popBackStack(SOFTAP_STEP1_FLAG, 0);
    }

    /**
     * Despite its name, this opens SoftAPStep2AutoWifiErrorFragment; goSoftAPStep2AutoWifiFragment
     * opens the non-error screen.
     */
    public static void goSoftAPStep2Fragment(Fragment fragment){
        Fragment toFragment = SoftAPStep2AutoWifiErrorFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSoftAPStep2AutoWifiFragment(Fragment fragment){
        Fragment toFragment = SoftAPStep2AutoWifiFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens SoftAPStep2SetWifiErrorFragment.
     */
    public static void goSoftAPStep2ErrorFragment(Fragment fragment){
        Fragment toFragment = SoftAPStep2SetWifiErrorFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSoftAPStep2ManualWifiFragment(Fragment fragment){
        Fragment toFragment = SoftAPStep2ManualWifiFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSoftAPStep2ManualWifiErrorFragment(Fragment fragment){
        Fragment toFragment = SoftAPStep2ManualWifiErrorFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Step 3 gets a back stack name but no tag, so it can be popped back to but has no change
     * method.
     */
    public static void goSoftAPStep3Fragment(Fragment fragment){
        Fragment toFragment = SoftAPStep3EditInfoFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(SOFTAP_STEP3_FLAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * With step3(SOFTAP_STEP3), step4, step5 on the stack, pops steps 5 and 4 and leaves the edit
     * screen visible.
     */
    public static void popSoftAPStep3Fragment(FragmentManager fragmentManager){
        fragmentManager.popBackStack(SOFTAP_STEP3_FLAG, 0);
    }

    public static void goSoftAPStep4Fragment(Fragment fragment){
        Fragment toFragment = SoftAPStep4WifiConfigFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSoftAPStep5Fragment(Fragment fragment){
        Fragment toFragment = SoftAPStep5ShowWifiListFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSoftAPStep6Fragment(Fragment fragment){
        Fragment toFragment = SoftAPStep6EditSSIDFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSoftAPStep6TipFragment(Fragment fragment){
        Fragment toFragment = SoftApStep6EditSSIDTipFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSoftAPStep7Fragment(Fragment fragment){
        Fragment toFragment = SoftAPStep7ConfirmNetFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goSoftAPStep7ErrorFragment(Fragment fragment){
        Fragment toFragment = SoftAPStep7ConfirmNetErrorFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Mirrors the SmartConfig and SoftAP step-1 pushes: WIRED_STEP1_FLAG serves as both tag and
     * back stack name.
     */
    public static void goWiredStep1Fragment(FragmentManager fragmentManager){
        Fragment toFragment = WiredStep1PowerTipFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment, WIRED_STEP1_FLAG);
        ft.addToBackStack(WIRED_STEP1_FLAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Goes back to the wired step-1 power tip if it is already in the flow, otherwise opens it.
     */
    public static void changeWiredStep1Fragment(FragmentManager fragmentManager){
        Fragment f = fragmentManager.findFragmentByTag(WIRED_STEP1_FLAG);
        if(f != null){
            fragmentManager.popBackStack(WIRED_STEP1_FLAG, 0);
        }else {
            goWiredStep1Fragment(fragmentManager);
        }
    }

    /**
     * Unwinds to the wired step-1 screen; with no entry of that name, nothing is popped.
     */
    public static void popWiredStep1Fragment(FragmentManager fragmentManager){
        fragmentManager.popBackStack(WIRED_STEP1_FLAG, 0);
    }

    /**
     * Opens WiredStep2SameNetTipFragment as wired step 2, with an unnamed back stack entry.
     */
    public static void goWiredStep2Fragment(Fragment fragment){
        Fragment toFragment = WiredStep2SameNetTipFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void goWiredStep2ErrorFragment(Fragment fragment){
        Fragment toFragment = WiredStep2ErrorFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens VTOAbnormalFragment; as with the other unnamed pushes, only a plain back press undoes
     * it.
     */
    public static void goVTOAbnormalFragment(Fragment fragment) {
        Fragment toFragment = VTOAbnormalFragment.newInstance();
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.adddevice_framelayout, toFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
}
