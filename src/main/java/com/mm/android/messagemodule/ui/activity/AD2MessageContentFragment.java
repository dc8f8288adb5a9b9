/*
 * Shows the detail text of an air-quality alarm message. onCreate reads the UniAlarmMessageInfo
 * from the "MESSAGE_INFO" argument, and onCreateView binds the TextView. onViewCreated then fills
 * the text, so both the message and the view exist before setContent runs. The message's remark is
 * parsed as JSON for a value and a quality type, and these fill a string template together with a
 * pollutant label.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class AD2MessageContentFragment extends BaseFragment {

    private TextView mContentTv;

    private UniAlarmMessageInfo mInfo;

    public AD2MessageContentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.message_module_fragment_ad2_message_content, container,
                false);
        initViewElement(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContent();
    }

    private void initData() {
      if (getArguments()!=null){
          mInfo = (UniAlarmMessageInfo) getArguments().getSerializable("MESSAGE_INFO");
      }
    }

    private void initViewElement(View view) {
        initContent(view);
    }

    private void initContent(View view) {
        mContentTv = (TextView)view.findViewById(R.id.tv_content);

    }



    private void setContent(){
        if(mInfo!=null){
            // If the remark is null or fails to parse as JSON, this raw template is shown without
            // formatting.
            String   content = getString(R.string.ad2_abnormal_airquality_message_detail);
                if(mInfo.getRemark()!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(mInfo.getRemark());
                        String value = jsonObject.optString("value");
                        String qualityType = jsonObject.optString("qualityType");
                        // Only vocAbnormal is labelled VOC; every other alarm type is labelled
                        // PM2.5.
                        if(mInfo.getAlarmMessageType().equalsIgnoreCase(UniAlarmMessageType.vocAbnormal.name())){
                            // Example: a remark of {"value":"80","qualityType":"good"} on a
                            // vocAbnormal message fills the template with "VOC", "80", and the
                            // string resource named pollution_good, or the literal text
                            // pollution_good if that resource does not exist.
                            content = String.format(content,"VOC",value,getStringResVlueByName("pollution_"+qualityType));
                        }else {
                            content = String.format(content,"PM2.5",value,getStringResVlueByName("pollution_"+qualityType));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            mContentTv.setText(content);
        }

    }

    // Falls back to the key itself when no string resource of that name exists
    private String getStringResVlueByName(String key){
        String value = "";
        if(TextUtils.isEmpty(key)){
            // A null or empty key yields an empty string rather than a lookup.
            return value;
        }else {
            value = key;
            int resID = getActivity().getResources().getIdentifier(key,"string",getActivity().getPackageName());
            // getIdentifier returns 0 when no string of that name exists, so only a positive id is
            // resolved.
            if (resID>0){
                value = getActivity().getString(resID);
            }
            return value;

        }
    }


}
