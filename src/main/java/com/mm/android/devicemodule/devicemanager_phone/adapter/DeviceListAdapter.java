/*
 * Shows devices in two groups, cloud and local. Rows with id -1 and -2 act as the group headers,
 * and rows with id 0 or more are devices. mTotalList holds every row. The base class's list holds
 * the rows now shown, rebuilt from mTotalList by a show* method chosen through mCurListMode.
 * Changing the mode alone redraws nothing; refreshListMode or changeAllSelect applies it. The
 * presenter must be set through initPresenter before device rows are bound, because binding and
 * the sync button call it.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceListPresenter;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpAdapter;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

/**
 *  @Description 设备列表Adapter
 */
public class DeviceListAdapter extends BaseMvpAdapter<DeviceListPresenter, Device> {
    /**
     * The field starts as showAll, but the constructor filters with showNothing, so the shown rows
     * match this mode only after refreshListMode or changeAllSelect.
     */
    private ListMode mCurListMode = ListMode.showAll;

    public enum ListMode {
        showCloud,
        showLocal,
        showAll,
        showNone;
    }

    /**
     * Every row, headers included; the show* methods rebuild the visible list from this, so rows
     * removed from list alone would come back on the next filter.
     */
    private List<Device> mTotalList = new ArrayList<>();
    private DeviceListPresenter mPresenter;

    public DeviceListAdapter(int layoutResId, List list, Context context){
        super(layoutResId, list, context);
        // mTotalList is filled before showNothing clears the visible list, so the header rows can
        // be copied back.
        mTotalList.addAll(list);
        showNothing();
    }

    @Override
    public void initPresenter(DeviceListPresenter presenter) {
        mPresenter = presenter;
    }

    public ListMode getCurListMode() {
        return mCurListMode;
    }

    /**
     * Only records the mode; call refreshListMode to rebuild and redraw.
     */
    public void updateCurListMode(ListMode listMode) {
        mCurListMode = listMode;
    }

    /**
     * Rebuilds the visible rows from mTotalList for the current mode, then redraws; showNone and a
     * null mode both fall through to showNothing.
     */
    public void refreshListMode() {
        if (mCurListMode == ListMode.showAll) {
            showAll();
        } else if (mCurListMode == ListMode.showCloud) {
            showCloud();
        } else if (mCurListMode == ListMode.showLocal) {
            showLocal();
        } else {
            showNothing();
        }

        notifyDataSetChanged();
    }

    @Override
    public void replaceData(List<Device> newList) {
        super.replaceData(newList);
        setTotalList(newList);
    }

    /**
     * Removes from both lists so the device cannot come back on the next filter.
     */
    public void removeData(Device device){
        list.remove(device);
        mTotalList.remove(device);
        notifyDataSetChanged();
    }
    /**
     * Copies the elements, so later adds or removes on the passed list do not change mTotalList.
     */
    public void setTotalList(List<Device> lists) {
        mTotalList.clear();
        mTotalList.addAll(lists);
    }

    public void showAll() {
        list.clear();
        list.addAll(mTotalList);
    }

    /**
     * Keeps cloud devices plus both headers. For example, [H-1, cloudA, H-2, localB] becomes [H-1,
     * cloudA, H-2].
     */
    public void showCloud() {
        list.clear();
        for (Device device : mTotalList) {
            if (device.isFromCloud()) {
                list.add(device);
            }
            if (device.getId() == -1 || device.getId() == -2) {
                list.add(device);
            }
        }
    }

    /**
     * Keeps every row whose isFromCloud is false; a header is kept only when its own flag is
     * false.
     */
    public void showLocal() {
        list.clear();
        for (Device device : mTotalList) {
            if (!device.isFromCloud()) {
                list.add(device);
            }

        }
    }

    /**
     * Keeps only the two header rows, in the order of mTotalList.
     */
    public void showNothing() {
        list.clear();
        for (Device device : mTotalList) {
            if (device.getId() == -1 || device.getId() == -2) {
                list.add(device);
            }
        }
    }

    /**
     * Looks only at visible local device rows and skips headers and cloud rows; it returns true
     * when there are none, for example when only cloud devices are shown.
     */
    public boolean isAllLocalDeviceSelected() {
        boolean isSelected = true;
        for (Device device : list) {
            if (device.getId() != -1 && device.getId() != -2 && !device.isFromCloud()) {
                if (!device.isCheck()) {
                    isSelected = false;
                    break;
                }
            }
        }
        return isSelected;
    }

    /**
     * Counts only checked rows with id 0 or above. Headers (-1, -2) are never counted.
     */
    public int getSelectedCount() {
        int selectCount = 0;
        for (Device device : list) {
            if (device.getId() >= 0 && device.isCheck()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * Returns the live visible list, not a copy.
     */
    public List<Device> getList() {
        return list;
    }

    /**
     * First widens the mode through keepShowLocal so that local devices are visible, then rebuilds
     * the rows and sets the check flag on each visible non-cloud row. Non-cloud headers get the
     * flag too, but getSelectedCount skips them.
     */
    public void changeAllSelect(boolean select) {
        keepShowLocal();
        if (mCurListMode == ListMode.showAll) {
            showAll();
        } else if (mCurListMode == ListMode.showCloud) {
            showCloud();
        } else if (mCurListMode == ListMode.showLocal) {
            showLocal();
        } else {
            showNothing();
        }

        for (Device device : list) {
            if (!device.isFromCloud()) {
                device.setCheck(select);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * showCloud becomes showAll and showNone becomes showLocal; showAll and showLocal stay as they
     * are.
     */
    public void keepShowLocal() {
        if (mCurListMode != ListMode.showAll) {
            if (mCurListMode == ListMode.showCloud) {
                mCurListMode = ListMode.showAll;
            } else if (mCurListMode == ListMode.showNone) {
                mCurListMode = ListMode.showLocal;
            }
        }
    }

    @Override
    public void convert(ViewHolder viewHolder, final Device device, int pos, ViewGroup parent) {
        View root = viewHolder.findViewById(R.id.root);
        ImageView deviceImage = viewHolder.findViewById(R.id.device_icon);
        TextView deviceName = viewHolder.findViewById(R.id.device_item_desc);
        TextView deviceDescEx = viewHolder.findViewById(R.id.device_item_desc_ex);
        ImageView deleteImage = viewHolder.findViewById(R.id.device_arrow);
        ImageView deviceStateImg = viewHolder.findViewById(R.id.device_state_img);
        View deviceSynchronize =  viewHolder.findViewById(R.id.device_item_local_synchronize);
        View line = viewHolder.findViewById(R.id.line);

        if (device.getId() >= 0) {

            // Device rows get a larger top and bottom padding than header rows.
            root.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp12),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp8),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp4),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp8));
            root.setBackgroundResource(R.drawable.cameralist_list_bg_selector);

            deleteImage.setVisibility(View.VISIBLE);
            deviceSynchronize.setVisibility(View.GONE);

            if (!device.isFromCloud()) {
                deviceDescEx.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                // This icon, chosen by whether a user name is set, is then overwritten for types 0
                // to 4 below; only other types keep it.
                if (device.getUserName() != null && !"".equals(device.getUserName())) {
                    deviceImage.setBackgroundResource(R.drawable.devicemanager_device_select);
                } else {
                    deviceImage.setBackgroundResource(R.drawable.devicemanager_device_error_select);
                }
                deviceImage.setVisibility(View.VISIBLE);

                if (device.getType() == 0) {
                    deviceImage.setBackgroundResource(R.drawable.common_list_livepreview_n);
                } else if (device.getType() == 1) {
                    deviceImage.setBackgroundResource(R.drawable.common_list_vto_n);
                } else if (device.getType() == 2 || device.getType() == 3) {
                    deviceImage.setBackgroundResource(R.drawable.common_list_alrambox_n);
                } else if (device.getType() == 4) {
                    deviceImage.setBackgroundResource(R.drawable.common_list_access_n);
                }
                // In card mode a local row shows a checkbox that follows isCheck; otherwise it
                // shows an arrow.
                if (mPresenter.isDeviceCardMode()) {
                    deleteImage.setImageResource(R.drawable.common_body_check_selector);
                    if (device.isCheck()) {
                        deleteImage.setSelected(true);
                    } else {
                        deleteImage.setSelected(false);
                    }
                } else {
                    deleteImage.setImageResource(R.drawable.devicemanager_arrow_select);
                }

                deviceName.setText(device.getDeviceName());
                deviceName.setTextColor(Color.WHITE);
                deviceName.setTextSize(18);
                String token = ProviderManager.getAccountProvider().getLoginPassword();
                // The sync badge is shown only for a device marked 1 by getFromCloudLocal while a
                // login password is stored.
                if ((device.getFromCloudLocal() == 1) && !TextUtils.isEmpty(token)) {
                    deviceStateImg.setVisibility(View.VISIBLE);
                    deviceStateImg.setBackgroundResource(R.drawable.devicemanager_synchro_list_localdevice_n);
                } else {
                    deviceStateImg.setVisibility(View.GONE);
                }

            } else {

                deviceDescEx.setVisibility(View.VISIBLE);
                String descEx;
                // The subtitle is a fixed string for a device shared by others; otherwise it is
                // the signed-in account name passed through StringHelper.getSecretEmail and
                // formatted into a prefix string.
                if (device.getCloudDevice().getIsShared() == 1) {
                    descEx = mContext.getResources().getString(R.string.device_moudle_clouddev_othershare);
                } else {
                    String acctount = ProviderManager.getAccountProvider().getShowUsername();
                    acctount = StringHelper.getSecretEmail(acctount);
                    descEx = String.format(mContext.getResources().getString(R.string.device_moudle_clouddev_prefiex), acctount);
                }
                deviceDescEx.setText(descEx);

                line.setVisibility(View.VISIBLE);
                deleteImage.setImageResource(R.drawable.devicemanager_arrow_select);
                deviceImage.setVisibility(View.VISIBLE);

                deviceName.setText(device.getCloudDevice().getDeviceName());
                // Cloud rows always show the arrow, never a checkbox; in card mode their name
                // turns gray instead.
                if (mPresenter.isDeviceCardMode()) {
                    deviceName.setTextColor(Color.GRAY);
                } else {
                    deviceName.setTextColor(Color.WHITE);

                }

                if (device.getType() == 0) {
                    deviceImage.setBackgroundResource(R.drawable.common_list_livepreview_n);
                } else if (device.getType() == 1) {
                    deviceImage.setBackgroundResource(R.drawable.common_list_vto_n);
                } else if (device.getType() == 2 || device.getType() == 3) {
                    deviceImage.setBackgroundResource(R.drawable.common_list_alrambox_n);
                }
                deviceName.setTextSize(18);
                deviceStateImg.setVisibility(View.GONE);
            }

        } else if (device.getId() == -1) {

            // The cloud header uses a smaller padding, 14sp text and a plain background, and hides
            // the icon, arrow, badge and sync button.
            deviceDescEx.setVisibility(View.GONE);
            root.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp12),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp4),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp4),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp4));
            root.setBackgroundResource(R.color.color_common_all_list_bg_n);

            line.setVisibility(View.GONE);
            deviceImage.setVisibility(View.GONE);

            deviceName.setText(R.string.cloud_device);
            deviceName.setTextSize(14);
            deviceName.setTextColor(mContext.getResources().getColor(R.color.white));
            deleteImage.setVisibility(View.GONE);
            deviceSynchronize.setVisibility(View.GONE);
            deviceStateImg.setVisibility(View.GONE);
        } else if (device.getId() == -2) {

            deviceDescEx.setVisibility(View.GONE);
            root.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp12),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp4),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp4),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp4));
            root.setBackgroundResource(R.color.color_common_all_list_bg_n);
            line.setVisibility(View.GONE);

            deviceImage.setVisibility(View.GONE);
            deviceName.setText(R.string.local_device);
            deviceName.setTextSize(14);
            deviceName.setTextColor(mContext.getResources().getColor(R.color.white));
            deleteImage.setVisibility(View.GONE);
            deviceStateImg.setVisibility(View.GONE);
            // The sync button on the local header appears only when the OEM module asks for
            // synchronisation.
            if (OEMMoudle.instance().isNeedSynchronize()) {
                deviceSynchronize.setVisibility(View.VISIBLE);
            } else {
                deviceSynchronize.setVisibility(View.GONE);
            }
            // On tap, with a login password stored, it gathers the devices of types 0 to 3 whose
            // getFromCloudLocal is 0. It calls syncDevices only if at least one exists: one such
            // camera starts a sync, while all devices marked 1 do nothing. The gathered list is
            // used only for that count.
            deviceSynchronize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 判断是否有统一登录的存在，如果有，就和虚拟账号进行同步
                    String token = ProviderManager.getAccountProvider().getLoginPassword();
                    if (!TextUtils.isEmpty(token)) {
                        List<Device> mDevices = new ArrayList<Device>();
                        List<Device> devicesTempCCTV = DeviceManager.instance().getAllDevice(0);
                        for (Device deviceTemp : devicesTempCCTV) {
                            if (deviceTemp.getFromCloudLocal() == 0) {
                                mDevices.add(deviceTemp);
                            }
                        }
                        List<Device> devicesTempDOOR = DeviceManager.instance().getAllDevice(1);
                        for (Device deviceTemp : devicesTempDOOR) {
                            if (deviceTemp.getFromCloudLocal() == 0) {
                                mDevices.add(deviceTemp);
                            }
                        }
                        List<Device> devicesTempALARM = DeviceManager.instance().getAllDevice(2);
                        for (Device deviceTemp : devicesTempALARM) {
                            if (deviceTemp.getFromCloudLocal() == 0) {
                                mDevices.add(deviceTemp);
                            }
                        }

                        List<Device> devicesTempALARMHost = DeviceManager.instance().getAllDevice(3);
                        for (Device deviceTemp : devicesTempALARMHost) {
                            if (deviceTemp.getFromCloudLocal() == 0) {
                                mDevices.add(deviceTemp);
                            }
                        }
                        if (mDevices != null && mDevices.size() > 0) {
                            mPresenter.syncDevices();
                        }
                    }
                }
            });
        }
    }
}
