/*
 * Shows one system message in full: its title, time, body text and an optional image. All of this
 * comes from a serialized message object passed in the arguments under SYSTEM_MESSAGE_INFO. The
 * object is read in onCreate, the views are bound in onCreateView, and they are filled in
 * onViewCreated, so the views exist before any text or image is set.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SystemMessageContentFragment extends BaseFragment{
    public static String SYSTEM_MESSAGE_INFO = "systemMessageInfo";
    private TextView mContentTitleTv;
    private TextView mContentTimeTv;
    private TextView mContentTv;
    /**
     * Stays null when the arguments are missing. In that case both setContent and loadImage leave
     * the views as they are.
     */
    private UniSystemMessageInfo mInfo;
    private ImageView mContentImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initdata();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_activity_system_message_content, container, false);
        initViewElement(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContent();
        loadImage();
    }

    /**
     * Shows the image only for URLs starting with "http". Any other value, or an empty one, hides
     * the image view. The loader shows a placeholder while loading and on failure, and caches the
     * image in memory.
     */
    private void loadImage() {
        if (mInfo != null)
        {
            String imgUrl = mInfo.getImgURL();
            if (!TextUtils.isEmpty(imgUrl) && (imgUrl.startsWith("http") || imgUrl.startsWith("https")))
            {
                mContentImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgUrl, mContentImg,new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.message_module_body_picture).showImageOnFail(R.drawable.message_module_body_picture).cacheInMemory(true).build());
            }
            else
            {
                mContentImg.setVisibility(View.GONE);
            }
        }
    }

    private void initdata() {
        if (getArguments() != null){
            mInfo = (UniSystemMessageInfo) getArguments().getSerializable(SYSTEM_MESSAGE_INFO);
        }
    }

    private void initViewElement(View view){
        initContent(view);
    }

    private void initContent(View view){
        mContentTitleTv = (TextView) view.findViewById(R.id.tv_content_title);
        mContentTimeTv = (TextView) view.findViewById(R.id.tv_content_time);
        mContentTv = (TextView) view.findViewById(R.id.tv_content);
        mContentImg = (ImageView) view.findViewById(R.id.tv_content_img);
    }
    /**
     * Uses the title when present. Otherwise it builds one from the first 15 characters of the
     * content plus "...".
     */
    private void setContent(){
        if (mInfo != null){
            String title = mInfo.getTitle();
            try {
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mInfo.getContent())) {
                    title = mInfo.getContent().substring(0, 15) + "...";
                }
            } catch (IndexOutOfBoundsException e) {
                title = mInfo.getContent();
            }
            mContentTitleTv.setText(title);
            // The time is formatted as year/month/day with 24-hour time down to seconds.
            mContentTimeTv.setText(TimeUtils.long2String(mInfo.getTime(), "yyyy/MM/dd HH:mm:ss"));
            mContentTv.setText(mInfo.getContent());
        }
    }
}
