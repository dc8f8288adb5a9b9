/*
 * Shown when an online search cannot run without Wi-Fi, and offers a refresh button and a back
 * arrow. On refresh it asks OnlineSearchNoWifiPresenter whether Wi-Fi is available. If it is, this
 * screen is replaced by the online search screen; otherwise a short toast appears and the screen
 * stays.
 */
package com.mm.android.deviceaddphone.p_onlinesearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.deviceaddbase.constract.OnlineSearchNoWifiConstract;
import com.mm.android.deviceaddbase.presenter.OnlineSearchNoWifiPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class OnlineSearchNoWifiFragment<T extends OnlineSearchNoWifiConstract.Presenter> extends BaseMvpFragment<T>
        implements OnlineSearchNoWifiConstract.View, View.OnClickListener {

    public static Fragment newInstance() {
        Fragment mInstance = new OnlineSearchNoWifiFragment();
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the title and the button listeners are bound in initView.
        return inflater.inflate(R.layout.device_online_no_wifi_layout_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView title_left = (ImageView) view.findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        TextView title_center = (TextView) view.findViewById(R.id.title_center);
        title_center.setText(R.string.dev_device_card_title);

        View online_search_refresh = view.findViewById(R.id.online_search_refresh);
        online_search_refresh.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new OnlineSearchNoWifiPresenter<>(this);
    }

    /**
     * Nothing to load, because this screen only reacts to clicks.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // The back arrow closes the whole activity rather than popping this fragment.
            getActivity().finish();
        } else if (id == R.id.online_search_refresh) {
            if (mPresenter.checkWifi(getActivity())) {
                // This screen is popped first, so it is removed from the back stack and returning
                // from the search does not land here again.
                getFragmentManager().popBackStack();
                AddDeviceHelper.goOnlineSearchFragment(getFragmentManager());
            } else {
                // Wi-Fi is still missing, so the user stays on this screen and may retry.
                showToastInfo(R.string.device_add_online_no_wifi, Toast.LENGTH_SHORT);
            }
        }
    }
}
