/*
 * Names a new favorite group in one of two modes. When "type" is 5, the name and a "channel_id"
 * extra go to DialogPresenter, which closes the screen through viewOk or viewCancel. Otherwise the
 * name must be non-empty and pass volidateGroupName. A group is then created and its channel map
 * is filled from the "datas" list chosen on the tree screen, and the screen returns RESULT_OK.
 * Typed text is filtered the same way as in FavoriteNameActivity.
 */
package com.mm.android.direct.cctv.favorite.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.direct.gdmssphone.constract.DialogConstract;
import com.mm.android.direct.gdmssphone.presenter.DialogPresenter;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavoriteNewNameActivity<T extends DialogConstract.Presenter> extends BaseMvpActivity implements DialogConstract.View {
    private ClearPasswordEditText nameText;
    /**
     * Elements chosen on the tree screen, read from the "datas" extra. Only the non-5 branch uses
     * them.
     */
    private List<ListElement> mDatas;
    /**
     * Read from the "type" extra with a default of 0. FavoriteNewTreeActivity starts this screen
     * without that extra, so its launches take the branch that builds the group from mDatas.
     */
    private int mType;
    protected DialogConstract.Presenter mPresenter;

    @Override
    protected void initData() {
        mDatas = (List<ListElement>) this.getIntent().getSerializableExtra("datas");
        mType = this.getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fav_name);
    }

    @Override
    protected void initView() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriteNewNameActivity.this.finish();
            }
        });
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(getResources().getString(com.mm.logic.R.string.fav_name));

        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameText.getText().toString();
                // In mode 5 the empty check happens inside preivew_add_favAction instead of here.
                if (mType == 5){
                    preivew_add_favAction(name);
                } else {
                    if (name.length() > 0){
                        // A false result shows the name-exists toast and returns before any group
                        // is created.
                        if (!GroupManager.instance().volidateGroupName(name)){
                            showToastInfo(com.mm.logic.R.string.common_name_exist, Toast.LENGTH_SHORT);
                            return;
                        }
                        Group g = new Group();
                        g.setGroupName(name);
                        // addGroupBackId returns the new group's id. The group is then read back
                        // so the stored record's channel map can be filled and saved through
                        // updateGroup.
                        int itemId = GroupManager.instance().addGroupBackId(g);
                        Group tempGroup = GroupManager.instance().getGroupById(itemId,
                            FavoriteNewNameActivity.this,
                            ProviderManager.getAccountCustomProvider().getUsername(3));
                        int size = mDatas.size();
                        for(int i = 0; i < (size); i++){
                            ListElement item = mDatas.get(i);
                            // Only elements without children are added, keyed by element id. For
                            // example, a channel "Cam1" whose parent is "NVR" is stored as
                            // "Cam1-NVR".
                            if (!item.isMhasChild()) {
                                tempGroup.getChannelMap().put(item.getId(), item.getName()+"-"+item.getParentName());
                            }
                        }
                        GroupManager.instance().updateGroup(tempGroup);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToastInfo(com.mm.logic.R.string.common_name_input, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        nameText = (ClearPasswordEditText) findViewById(R.id.name_text);
        nameText.setNeedEye(false);

        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String editable=nameText.getText().toString();
                String str = stringFilter(editable);
                if(!editable.equals(str)){
                    nameText.setText(str);
                    Toast.makeText(FavoriteNewNameActivity.this,
                        com.mm.logic.R.string.common_msg_illeagl_unicode, Toast.LENGTH_LONG).show();
                }
                //设置新的光标所在位置
                nameText.setSelection(nameText.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A "name" extra pre-fills the field and also goes through the character filter.
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            nameText.setText(name);
            nameText.setSelection(nameText.length());
        }
    }



    @Override
    protected void initPresenter() {
        mPresenter = new DialogPresenter<>(this);
    }
    private void preivew_add_favAction(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            showToastInfo(com.mm.logic.R.string.common_name_input, Toast.LENGTH_SHORT);
        } else {
            // channel_id defaults to -1 when the extra is absent.
            int channelId = this.getIntent().getIntExtra("channel_id", -1);
            mPresenter.addGroup(groupName, channelId);
            hideSoftKeyBoard();
            Intent intent = new Intent() ;
            // The chosen name travels back in the "groupName" extra of the intent handed to
            // handlerOk.
            intent.putExtra("groupName", groupName);
            mPresenter.handlerOk(intent);
        }
    }

    /**
     * 特殊字符过滤
     * @param str 输入的字符串
     * @return 返回过滤后的字符串
     */
    private String stringFilter(String str){
        String regEx="[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }



    @Override
    public void viewCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void viewOk() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void viewOk(Intent intent) {
        // A null intent does nothing, and the screen stays open.
        if (intent != null) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
