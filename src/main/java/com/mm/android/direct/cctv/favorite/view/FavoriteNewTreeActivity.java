/*
 * First step of creating a favorite group: the user ticks channels in a tree list. In initData,
 * FavoriteNewTreePresenter reads the launch intent, and showAdapterData receives the list it
 * supplies. Item taps go to the presenter, which returns the updated list. The adapter calls
 * onCheckChange, which counts the checked leaf items to label and enable the next button. Next
 * sends the selected items to FavoriteNewNameActivity with request code 110, and a RESULT_OK from
 * there is passed on to the screen that started this one.
 */
package com.mm.android.direct.cctv.favorite.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.favorite.adapter.FavoriteNewTreeAdapter;
import com.mm.android.direct.cctv.favorite.constract.FavoriteNewTreeConstract;
import com.mm.android.direct.cctv.favorite.constract.FavoriteNewTreeConstract.Presenter;
import com.mm.android.direct.cctv.favorite.presenter.FavoriteNewTreePresenter;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class FavoriteNewTreeActivity<T extends FavoriteNewTreeConstract.Presenter>
        extends BaseMvpActivity<T>
        implements FavoriteNewTreeConstract.View,
        OnClickListener, AdapterView.OnItemClickListener,
        FavoriteNewTreeAdapter.CheckChangeListener{
    private ListView mListView;
    private Button nextBtn;
    protected FavoriteNewTreeAdapter mAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.favorite_channel_list);
    }

    @Override
    protected void initView() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        title_left.setOnClickListener(this);
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.fav_choose_channel);

        mListView = (ListView) findViewById(R.id.fav_list);
        mListView.setOnItemClickListener(this);
        findViewById(R.id.title_tag).setVisibility(View.VISIBLE);
        nextBtn = (Button) findViewById(R.id.next_btn);
        findViewById(R.id.next_btn_layout).setVisibility(View.VISIBLE);
        // The button starts as "(0)", disabled and dimmed, until a leaf item is checked.
        nextBtn.setText(getResources().getString(com.mm.logic.R.string.smartconfig_next)+ " (0)");
        nextBtn.setEnabled(false);
        nextBtn.setAlpha(0.2f);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new FavoriteNewTreePresenter<>(this, this);
    }

    @Override
    protected void initData() {
        ((Presenter)mPresenter).dispatchIntentData(getIntent());
    }

    @Override
    public void showAdapterData(List<ListElement> data) {
        if (mAdapter == null) {
            // Besides the data, the adapter receives the presenter's full list and this activity
            // as its check-change listener.
            mAdapter = new FavoriteNewTreeAdapter(this, R.layout.device_item, ((Presenter)mPresenter).getAllList(), this);
            mAdapter.setData(data);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onCheckChange() {
        int select = 0;
        List<ListElement> selectItemList = mAdapter.getSelectItem();
        for (ListElement item : selectItemList) {
            // Parent nodes are not counted. A device with three checked channels, itself also
            // selected, gives 3 rather than 4.
            if (!item.isMhasChild()) {
                select++;
            }
        }
        if (select == 0) {
            nextBtn.setText(getResources().getString(com.mm.logic.R.string.smartconfig_next)+ " (0" + ")");
            nextBtn.setEnabled(false);
            nextBtn.setAlpha(0.2f);
        } else {
            nextBtn.setText(getResources().getString(com.mm.logic.R.string.smartconfig_next)+ " (" + select + ")");
            nextBtn.setEnabled(true);
            nextBtn.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_image:{
                finish();
                break;
            }

            case R.id.next_btn:{
                Intent intent = new Intent(this, FavoriteNewNameActivity.class);
                // The selection can include parent items. FavoriteNewNameActivity skips those with
                // children when it fills the channel map.
                intent.putExtra("datas", mAdapter.getSelectItem());
                startActivityForResult(intent, 110);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter takes the current list and the tapped position and returns the list the
        // adapter should show next.
        mAdapter.setData(((Presenter)mPresenter).onItemClick(mAdapter.getData(), position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK from the naming screen closes this one. A cancel leaves it open so the
        // selection can be changed.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
