/*
 * Shows the user's favorite groups in a list and swaps in an empty-state layout when there are
 * none. The presenter supplies the list through showListData. Tapping a row opens that group's
 * channel screen. Long-pressing stores the group in mCurGroup and shows a bottom popup offering
 * rename or delete. The title add icon and the empty-state tag both start group creation. The
 * numbers passed to addGroup also serve as request codes, and onActivityResult reloads the list
 * when request 1, 5 or 6 returns RESULT_OK.
 */
package com.mm.android.direct.cctv.favorite.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.favorite.adapter.FavoriteListAdapter;
import com.mm.android.direct.cctv.favorite.constract.FavoriteListConstract;
import com.mm.android.direct.cctv.favorite.presenter.FavoriteListPresenter;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class FavoriteListFragment<T extends FavoriteListConstract.Presenter> extends BaseMvpFragment implements FavoriteListConstract.View,
    OnClickListener{
    /**
     * Created on the first showListData call through initAdapter, which subclasses can override to
     * supply their own adapter.
     */
    protected FavoriteListAdapter mAdapter;
    private ListView mListView;
    protected FavoriteListConstract.Presenter mPresenter;
    private PopupWindow mLongClickWindow;
    /**
     * The group last long-pressed. Both the rename and delete popup buttons act on it, so they
     * depend on a long-press having set it first.
     */
    private Group mCurGroup;
    /**
     * The list last passed to showListData. refreshList and the delete handler clear and refill it
     * in place, so showListData must have run before either of them.
     */
    private List<Group> mGroups;
    private View mNoGroupLayout;
    private View mAddGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favorite_group_list, container, false);
        return rootView;
    }

    @Override
    protected void initPresenter() {
        // The presenter is given this fragment as its view.
        mPresenter = new FavoriteListPresenter<>(this);
    }

    @Override
    protected void initView(View rootView) {
        ImageView title_left = (ImageView) rootView.findViewById(R.id.title_left_image);
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(this);

        TextView title_center = (TextView) rootView.findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.index_fav_title);

        ImageView title_right = (ImageView) rootView.findViewById(R.id.title_right_image);
        title_right.setVisibility(View.VISIBLE);
        title_right.setBackgroundResource(com.mm.logic.R.drawable.common_nav_add_n);
        title_right.setOnClickListener(this);

        mListView = (ListView) rootView.findViewById(R.id.fav_list);
        // Request code 1 is one of the codes that onActivityResult refreshes on, so returning
        // RESULT_OK from the channel screen reloads the groups.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("gruopId", mAdapter.getItem(position).getGroupId());

                intent.setClass(getContext(), FavoriteGroupChannelActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The group is stored before the popup opens because its buttons read mCurGroup.
                // Returning true consumes the long press, so no item click fires afterwards.
                mCurGroup = mAdapter.getItem(position);
                mLongClickWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                return true;
            }
        });

        mNoGroupLayout = rootView.findViewById(R.id.no_group_layout);
        mAddGroup = rootView.findViewById(R.id.add_group_tag);
        mAddGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5 gives the same new-group flow as the title add icon.
                addGroup(5);
            }
        });
        // The popup is built once here. The long-press handler only shows it, so this call must
        // come before any long press.
        initPopWindow();
    }

    @Override
    protected void initData() {
        // delDefaultGroup runs before the presenter loads, so the loaded list reflects the store
        // after that removal.
        GroupManager.instance().delDefaultGroup();
        mPresenter.getAdapterData();
    }

    @Override
    public void showListData(List<Group> data) {
        // An empty list hides the ListView and shows the no-group layout instead. refreshList and
        // the delete handler repeat the same check.
        if (data.size() == 0) {
            mListView.setVisibility(View.GONE);
            mNoGroupLayout.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoGroupLayout.setVisibility(View.GONE);
        }
        mGroups = data;
        // The adapter is created only on the first call. Later calls reuse it, give it the new
        // data and attach it again.
        if (mAdapter == null) {
            initAdapter();
            mAdapter.setData(data);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
            mListView.setAdapter(mAdapter);
        }
    }

    protected void initAdapter() {
        mAdapter = new FavoriteListAdapter(getContext(), R.layout.device_item);;
    }

    @Override
    public void onClick(View view) {
        // The back icon finishes the host activity. The add icon starts group creation with
        // request code 5.
        switch (view.getId()) {
            case R.id.title_left_image:{
                getActivity().finish();
                break;
            }

            case R.id.title_right_image:{
                addGroup(5);
                break;
            }
        }
    }

    /**
     * 组分组的弹出菜单
     */
    private void initPopWindow() {
        View view = View.inflate(getContext(), R.layout.fav_group_delete, null);
        view.setFocusable(true);

        mLongClickWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with outside-touchable lets a touch outside the popup
        // dismiss it.
        mLongClickWindow.setBackgroundDrawable(new BitmapDrawable());
        mLongClickWindow.setOutsideTouchable(true);

        Button rename = (Button) view.findViewById(R.id.rename);
        rename.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when UIUtility reports a fast double click, so rename is not
                // started twice.
                if (!UIUtility.isFastDoubleClick())
                    addGroup(6);
            }
        });
        Button delete = (Button) view.findViewById(R.id.delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtility.isFastDoubleClick()) {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getContext());
                    builder.setMessage(com.mm.logic.R.string.common_msg_del_confirm);
                    builder.setPositiveButton(com.mm.logic.R.string.common_confirm,
                        new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                // Deletes the long-pressed group, then reads every group for the
                                // account's username straight from GroupManager rather than
                                // through the presenter.
                                GroupManager.instance().delGroupById(mCurGroup.getGroupId());
                                List<Group> groups = GroupManager.instance().getAllGroups(getActivity(),
                                    ProviderManager.getAccountCustomProvider().getUsername(3));
                                // mGroups is refilled in place and the adapter is only notified;
                                // setData is not called here.
                                mGroups.clear();
                                mGroups.addAll(groups);
                                mAdapter.notifyDataSetChanged();
                                mLongClickWindow.dismiss();

                                if (mGroups.size() == 0) {
                                    mListView.setVisibility(View.GONE);
                                    mNoGroupLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mListView.setVisibility(View.VISIBLE);
                                    mNoGroupLayout.setVisibility(View.GONE);
                                }
                            }
                        }).
                        setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.cancel();
                            mLongClickWindow.dismiss();
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * @param type 增加/重命名 分组
     */
    private void addGroup(int type) {
        Intent intent = new Intent();
        // Type 6 renames mCurGroup by passing its id and name to FavoriteNameActivity. Any other
        // type opens FavoriteNewTreeActivity with "type" set to "add". The type is also the
        // request code, so addGroup(5) comes back to onActivityResult as requestCode 5.
        if (type == 6) {
            intent.putExtra("id", mCurGroup.getGroupId());
            intent.putExtra("name", mCurGroup.getGroupName());
            intent.setClass(getContext(), FavoriteNameActivity.class);
        } else {
            intent.putExtra("type", "add");
            intent.setClass(getContext(), FavoriteNewTreeActivity.class);
        }
        startActivityForResult(intent, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen returns RESULT_CANCELED and leaves the list untouched. Any request
        // code other than 1, 5 or 6 is ignored too.
        if ((requestCode == 1 || requestCode == 5
            || requestCode == 6) && resultCode == Activity.RESULT_OK) {
            refreshList();
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshList() {
        mGroups.clear();
        // refreshAdapterData returns the groups directly, and they are copied into mGroups before
        // being given to the adapter.
        mGroups.addAll(mPresenter.refreshAdapterData());
        mAdapter.setData(mGroups);
        // The popup can still be open when rename returns, so it is closed here.
        if (mLongClickWindow != null && mLongClickWindow.isShowing()) {
            mLongClickWindow.dismiss();
        }
        if (mGroups.size() == 0) {
            mListView.setVisibility(View.GONE);
            mNoGroupLayout.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoGroupLayout.setVisibility(View.GONE);
        }

    }
}
