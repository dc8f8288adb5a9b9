/*
 * Fills a grid with one cell per channel, showing its device name, channel name and a thumbnail.
 * The device name is looked up by serial number in the account's DeviceDao. The thumbnail is
 * loaded from the SD card's snapshot/thumb folder through Universal Image Loader, which the
 * constructor initialises on the shared ImageLoader instance. Tapping the thumbnail frame opens
 * that channel's cloud record list: in pad mode through a CloudStorageEvent, otherwise by starting
 * ContainActivity. Tapping the purchase icon opens the cloud purchase web view.
 */
package com.mm.android.direct.cloud.storage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.helper.WebviewHelper;
import com.mm.android.direct.commonmodule.event.CloudStorageEvent;
import com.mm.android.direct.gdmssphone.ContainActivity;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private final static String TAG = "GridViewAdapter";

    private List<ChannelEntity> data = new ArrayList<ChannelEntity>();
    private LayoutInflater inflater;

    private ChannelEntity channelEntity;
    private TextView mDeviceName;
    private TextView mChannelName;
    private ImageView mChannelImg;
    private FrameLayout mChannelFL;
    private ImageView mPurchaseImg;

    /**
     * Set in getView before initViewItem reads it, so the lookup has to come first for each row.
     */
    private String deviceName;

    private CustomOnItemClicklistener customOnItemClicklistener;

    private Activity activity;

    public GridViewAdapter(Activity activity,
                           List<ChannelEntity> data) {
        this.activity = activity;
        this.data = data;
        inflater = LayoutInflater.from(activity);

        //ImageLoader init
        ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(activity);
        // Configures the process-wide ImageLoader, which must be set up before displayImage is
        // called in initViewItem.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }

    public void setData(List<ChannelEntity> data) {
        this.data = data;
    }

    public List<ChannelEntity> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only null is checked; the position has to be within the list.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view=convertView;
        if (data!=null) {
            channelEntity = data.get(position);

            // A DAO for the current account is fetched on every getView call, keyed by the user
            // name from the account provider.
            DeviceDao deviceDao=DeviceDao.getInstance(activity, ProviderManager.getAccountCustomProvider().getUsername(3));
            // Reset per row so a failed lookup shows no name instead of the previous row's name.
            deviceName=null;
            if (channelEntity!=null && deviceDao!=null){
                DeviceEntity deviceEntity=deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                if (deviceEntity!=null){
                    deviceName=deviceEntity.getDeviceName();
                }
            }

            ViewHolder holder = new ViewHolder();

            // convertView is not reused; every call inflates a new cell.
            view = inflater.inflate(R.layout.cloud_storage_channelinfo_item, viewGroup, false);
            initViewItem(view, channelEntity, position);
            view.setTag(holder);
        }
        return view;
    }

    /**
     * 初始化item
     *
     * @param view
     * @param channelEntity
     */
    public void initViewItem(View view, ChannelEntity channelEntity, int position){
        mDeviceName = (TextView) view.findViewById(R.id.device_name);
        mDeviceName.setText(deviceName);
        mChannelName = (TextView) view.findViewById(R.id.channel_name);
        mChannelImg = (ImageView)view.findViewById(R.id.channel_img);

        if (channelEntity != null) {
            mChannelName.setText(channelEntity.getName());
            // For serial S and channel number 2 the thumbnail path ends in /snapshot/thumb/S_2.jpg
            // on the SD card.
            String fileName=channelEntity.getDeviceSN()+"_"+channelEntity.getNum();
            String strFileName = "file:///" + SDCardUtil.getSDCardPath().getPath() + "/snapshot/thumb/" + fileName + ".jpg";
            // A missing or unreadable file shows the fail background, and the same image serves as
            // placeholder while loading; results are cached in memory and on disk by URI.
            ImageLoader.getInstance().displayImage(strFileName, mChannelImg,
                    new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(com.mm.logic.R.drawable.cloudstorage_body_fail_bg)
                            .showImageOnFail(com.mm.logic.R.drawable.cloudstorage_body_fail_bg)
                            .showStubImage(com.mm.logic.R.drawable.cloudstorage_body_fail_bg)
                            .considerExifParams(true)
                            .cacheOnDisk(true).cacheInMemory(true)
                            .build());
        }

        mChannelFL = (FrameLayout)view.findViewById(R.id.channel_fl);
        // One listener per cell remembers its position and reads data at click time, so it follows
        // whatever list is current when tapped.
        customOnItemClicklistener = new CustomOnItemClicklistener(position);
        mChannelFL.setOnClickListener(customOnItemClicklistener);

        mPurchaseImg = (ImageView)view.findViewById(R.id.purchase_info);
        mPurchaseImg.setOnClickListener(customOnItemClicklistener);
    }

    /**
     * item点击事件监听
     */
    public class CustomOnItemClicklistener implements View.OnClickListener{
        int position;

        public CustomOnItemClicklistener(int position) {
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            // The same listener serves the thumbnail frame and the purchase icon, so the tapped
            // view's id picks the action.
            int id=view.getId();
            switch (id){
                case R.id.channel_fl:
                    // Pad mode posts an event whose bundle also names the record list fragment to
                    // show; phone mode passes the same channel keys to ContainActivity as
                    // index_params with index_type 12.
                    if (ProviderManager.getDMSSCompatibleProvider().isPadMode()){
                        Bundle tempBundle = new Bundle();
                        // The channel number is sent as a string.
                        tempBundle.putString("CHANNEL_INDEX",data.get(position).getNum()+"");
                        tempBundle.putString("DEVICE_SNCODE",data.get(position).getDeviceSN());
                        tempBundle.putInt("CLOUD_STORAGE_PARENT_INDEX", 0);
                        tempBundle.putString("cloud_storage_2page_flag_key", "cloud_storage_record_list_fragment_flag");
                        new CloudStorageEvent("cloud_storage_2page_action", tempBundle).notifyEvent();
                    }else{
                        Bundle bodyBundle = new Bundle();
                        bodyBundle.putString("CHANNEL_INDEX",data.get(position).getNum()+"");
                        bodyBundle.putString("DEVICE_SNCODE",data.get(position).getDeviceSN());
                        bodyBundle.putInt("CLOUD_STORAGE_PARENT_INDEX", 0);
                        Intent tempIntent = new Intent();
                        tempIntent.setClass(activity, ContainActivity.class);
                        tempIntent.putExtra("index_type",12);
                        tempIntent.putExtra("index_params",bodyBundle);
                        activity.startActivity(tempIntent);
                    }
                    break;
                case R.id.purchase_info:
                    // Passes the channel number and device serial of the tapped cell to the
                    // purchase page helper.
                    WebviewHelper.goCloudPurchaseWebview(activity,data.get(position).getNum(),data.get(position).getDeviceSN());
                    break;
                default:
                    break;
            }
        }
    }
}
