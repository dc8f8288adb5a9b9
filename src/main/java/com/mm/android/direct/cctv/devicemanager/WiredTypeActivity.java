/*
 * Offers four wired ways to add a device. Each row opens DeviceDetailActivity in add mode with a
 * deviceType code: 0 for P2P, 1 for quick DDNS, 2 for the second DDNS row and 3 for IP. Results
 * unwind this screen as on the Wi-Fi screen: 101 passes the extras up, RESULT_OK closes it, and
 * any other result keeps it open.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;

public class WiredTypeActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_type_wired_layout);

        initTitle();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same unwinding as the Wi-Fi screen: 101 passes the extras up, RESULT_OK closes, and
        // anything else keeps this screen open.
        if (resultCode == 101) {
            Intent intent = new Intent();
            intent.putExtras(data);
            setResult(101, intent);
            finish();
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);

        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setVisibility(View.INVISIBLE);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(getResources().getString(com.mm.logic.R.string.dev_add_device));
    }

    private void initView() {
        View p2pView = findViewById(R.id.device_type_p2p);
        p2pView.setOnClickListener(this);

        View quickDDNSView = findViewById(R.id.device_type_quick_ddns);
        quickDDNSView.setOnClickListener(this);

        View dahuaDDNSView = findViewById(R.id.device_type_dahua_ddns);
        dahuaDDNSView.setOnClickListener(this);
        // The second DDNS row is hidden only when OEMMoudle.instance().getIsOSVersion() returns
        // exactly "true"; any other string, including "TRUE", shows it. Its click listener stays
        // attached, but a GONE view cannot be tapped.
        if (OEMMoudle.instance().getIsOSVersion().equals("true")) {
            dahuaDDNSView.setVisibility(View.GONE);
        } else {
            dahuaDDNSView.setVisibility(View.VISIBLE);
        }
        View iPView = findViewById(R.id.device_type_ip);
        iPView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the four type rows put data into this intent.
        Intent intent = new Intent();
        switch (id) {
            case R.id.title_left_image: {
                finish();
            }
            break;
            // The cases are not in numeric order: P2P is 0, IP is 3, quick DDNS is 1 and the
            // second DDNS row is 2.
            case R.id.device_type_p2p: {
                intent.putExtra("deviceType", 0);
                goToDeviceDetail(intent);
            }
            break;
            case R.id.device_type_ip: {
                intent.putExtra("deviceType", 3);
                goToDeviceDetail(intent);
            }
            break;
            case R.id.device_type_quick_ddns: {
                intent.putExtra("deviceType", 1);
                goToDeviceDetail(intent);
            }
            break;
            case R.id.device_type_dahua_ddns: {
                intent.putExtra("deviceType", 2);
                goToDeviceDetail(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Matches the Wi-Fi screen's helper, but no "flag" extra is ever set on this path; request
     * code 0 and the slide animation follow in the same order.
     */
    private void goToDeviceDetail(Intent intent) {
        intent.putExtra("type", "add");
        intent.setClass(this, DeviceDetailActivity.class);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
}
