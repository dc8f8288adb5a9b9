/*
 * Shows the user's favorite groups in a pop-up list backed by a FavoriteListAdapter that is built
 * in the constructor. drawContent(Activity, boolean) looks up the views, wires the add and cancel
 * controls, and sets up the list and its click handler. List clicks and the add button are not
 * handled here; they are sent as play events through PlayHelper. refresh swaps the adapter data
 * and switches between the list and a blank image. It depends on drawContent having run first,
 * because mListView and mBlankImg are only assigned there.
 */
package com.mm.android.playmodule.views.popwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.adapter.FavoriteListAdapter;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class FavPopWindow extends BasePopWindow implements View.OnClickListener,FavoriteListAdapter.PlayGroupCallBack{
    ListView mListView;
    ImageView mBlankImg;

    private FavoriteListAdapter mFavAdapter;

    /**
     * The adapter receives type unchanged; the factory passes 1 for the landscape phone layout and
     * 0 otherwise.
     */
    protected FavPopWindow(Activity activity, List<Group> groupList,View contentView, int width, int height, int type) {
        super(contentView, width, height);
        mFavAdapter = new FavoriteListAdapter(activity,groupList,type);
        mFavAdapter.setCallBack(this);
    }

    @Override
    public void drawContent(Activity activity) {

    }

    @Override
    public void drawContent(Activity activity, boolean isPort) {
        super.drawContent(activity, isPort);
        View view = getContentView();
        LinearLayout add = (LinearLayout)view.findViewById(R.id.add);
        add.setOnClickListener(this);
        mListView = (ListView)view.findViewById(R.id.favorite_list);
        mListView.setHeaderDividersEnabled(false);
        // On phones the list is stretched to fill its parent and an empty header view is added.
        // The header shifts list positions by one, which the click handler and the scroll in
        // refresh both account for.
        if (!ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            ViewGroup.LayoutParams lp = mListView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mListView.setLayoutParams(lp);

            View header = new View(activity);
            mListView.addHeaderView(header);
        }
        mListView.setAdapter(mFavAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int index = position;
                // the header view takes position 0 on phones
                if(!ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                    // Example: on a phone, tapping the first group gives position 1, which becomes
                    // index 0 and matches the adapter's first item.
                    index--;
                }
                Bundle data = new Bundle();
                data.putInt("integer_param",index);
                PlayHelper.notifyPlayEvent(PlayEvent.FAV_ITEM_CLICK_ACTION,data);
            }
        });
        // Not every favorite layout has a cancel view, so its listener is attached only when one
        // is found.
        View cancle = view.findViewById(R.id.cancle);
        if(cancle != null) {
            cancle.setOnClickListener(this);
        }
        mBlankImg = (ImageView)view.findViewById(R.id.no_fav_img);
        // An empty adapter hides the list and shows the blank image instead; the same toggle is
        // repeated in refresh.
        if(mFavAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            mBlankImg.setVisibility(View.VISIBLE);
        }else{
            mListView.setVisibility(View.VISIBLE);
            mBlankImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateContent(Activity activity, boolean isPort) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.add == id) {
            PlayHelper.notifyPlayEvent(PlayEvent.FAV_ADD_ACTION);
        } else if (R.id.cancle == id) {
            dismiss();
        }
    }

    @Override
    public void onPlayGroup(Group group) {

    }

    public void refresh(List<Group> list){
        // mListView and mBlankImg are assigned in drawContent, so calling this before drawContent
        // fails with a null dereference.
        mFavAdapter.updateData(list);
        if(mFavAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            mBlankImg.setVisibility(View.VISIBLE);
        }else{
            mListView.setVisibility(View.VISIBLE);
            mBlankImg.setVisibility(View.GONE);
        }
    }

    public void refresh(List<Group> list,boolean isScroll){
        refresh(list);
        // Scrolls to the last group only when asked to and the list is non-empty. Example: on a
        // phone with one header and 3 groups, the selection is 1 + 3 - 1 = 3, the last group row;
        // on a pad with no header it is 2.
        if(isScroll && mFavAdapter.getCount() > 0){
            mListView.setSelection(mListView.getHeaderViewsCount() + mFavAdapter.getCount() - 1);
        }
    }
}
