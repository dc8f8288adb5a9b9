/*
 * Shows the channels in one favorite group and lets the user rename the group, add channels
 * through the tree screen, and delete channels. Data flows from the presenter through
 * showAdapterData into a lazily created adapter. The header, the channel count and the empty-state
 * layout are then refreshed from the presenter's group. A single isEditMode flag switches between
 * normal mode and a multi-select edit mode. changeTitle swaps the title-bar controls and the
 * delete bar. The adapter reports selection changes through selectChange, which updates the count
 * and enables or disables the delete button. After every removal or returned result, the list is
 * reloaded from the presenter instead of being edited row by row.
 */
package com.mm.android.direct.cctv.favorite.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.favorite.adapter.FavoriteGroupChannelAdapter;
import com.mm.android.direct.cctv.favorite.adapter.FavoriteGroupChannelAdapter.SelectListListener;
import com.mm.android.direct.cctv.favorite.constract.FavoriteGroupChannelConstract;
import com.mm.android.direct.cctv.favorite.entity.ChannelListElement;
import com.mm.android.direct.cctv.favorite.presenter.FavoriteGroupChannelPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class FavoriteGroupChannelActivity<T extends FavoriteGroupChannelConstract.Presenter>
        extends BaseMvpActivity implements FavoriteGroupChannelConstract.View,
        OnClickListener, OnItemLongClickListener, OnItemClickListener, SelectListListener {

	/**
	 * Created in initPresenter; initData and every click handler call through it.
	 */
	protected FavoriteGroupChannelConstract.Presenter mPresenter;
	private ImageView left;
	private TextView title_center;
	private ImageView right;
	private TextView leftText;
	private TextView rightText;
	private Button nextBtn;
	private View mNoDevLayout;
	private ListView mListView;
	/**
	 * Stays null until the first showAdapterData call, so handlers that touch it assume data has
	 * already been dispatched.
	 */
	protected FavoriteGroupChannelAdapter mAdapter;
	/**
	 * False means normal mode, where a row tap enters edit mode. True means select-all, cancel and
	 * the delete bar are shown.
	 */
	private boolean isEditMode = false;
	

	@Override
	protected void initLayout() {
		setContentView(R.layout.favorite_channel_list);
	}


	@Override
	protected void initView() {
		left = (ImageView) findViewById(R.id.title_left_image);
		left.setVisibility(View.VISIBLE);
		left.setBackgroundResource(R.drawable.title_btn_back);
		left.setOnClickListener(this);

		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText(R.string.common_detail);

		right = (ImageView) findViewById(R.id.title_right_image);
		right.setVisibility(View.VISIBLE);
		right.setBackgroundResource(R.drawable.common_nav_add_n);
		right.setOnClickListener(this);

		leftText = (TextView) findViewById(R.id.title_left_text);
		leftText.setText(R.string.fav_select_all);
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAdapter.setSelectAll();
			}
		});
		
		rightText = (TextView) findViewById(R.id.title_right_text);
		rightText.setText(R.string.common_cancel);
		rightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel leaves edit mode, and changeTitle restores the back and add buttons.
				isEditMode = false;
				mAdapter.setEditMode(isEditMode);
				changeTitle(isEditMode);
			}
		});
		
		mNoDevLayout = findViewById(R.id.no_group_layout);
		mListView = (ListView) findViewById(R.id.fav_list);
		mListView.setOnItemClickListener(this);

		findViewById(R.id.edit_title).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.fav_name)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the rename screen with request code 110; onActivityResult checks only the
				// result code, so any RESULT_OK reloads the name and the list.
				Intent intent = new Intent(FavoriteGroupChannelActivity.this, FavoriteNameActivity.class);
				intent.putExtra("id", mPresenter.getGroup().getGroupId());
				intent.putExtra("name", mPresenter.getGroup().getGroupName());
				startActivityForResult(intent, 110);
			}
			
		});

		nextBtn = (Button) findViewById(R.id.next_btn);
		// The delete bar stays hidden until edit mode. The button starts disabled and dimmed to
		// 0.2 alpha because nothing is selected.
		findViewById(R.id.next_btn_layout).setVisibility(View.GONE);
		nextBtn.setText(getResources().getString(R.string.alarmbox_message_delete));
		nextBtn.setEnabled(false);
		nextBtn.setAlpha(0.2f);
		nextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(FavoriteGroupChannelActivity.this);
				builder.setMessage(R.string.fav_delete_tips);
				builder.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						// Copies the selected rows' channel ids into an array; for example,
						// selected channels 4 and 9 give {4, 9}.
						List<ChannelListElement> selectItem = mAdapter.getSelectItems();
						int[] channels = new int[selectItem.size()];
						int i = 0;
						for (ChannelListElement element : selectItem) {
							channels[i++] = element.getChannelId();
						}
						mPresenter.removeChannels(channels);
						// The list is rebuilt from the presenter after removal rather than trimmed
						// locally.
						mAdapter.setData(mPresenter.reloadAdapterDate());
						dialog.cancel();
						isEditMode = false;
						mAdapter.setEditMode(isEditMode);
						changeTitle(isEditMode);
						((TextView) findViewById(R.id.link_channel)).setText(getResources().getString(R.string.common_link_channel) + " ("
								+  mPresenter.getGroup().getChannelIds().size() + ")");
						// Zero channels hides the list and shows the no-group layout; otherwise
						// the reverse.
						if (mPresenter.getGroup().getChannelIds().size() == 0) {
							mListView.setVisibility(View.GONE);
							mNoDevLayout.setVisibility(View.VISIBLE);
						} else {
							mNoDevLayout.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						}
					}
				}).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						dialog.cancel();
					}
				}).show();
			}
		});
		// Starts in normal mode, with the back and add buttons visible.
		changeTitle(false);
	}
	
	private void changeTitle(boolean isEditMode) {
		if (isEditMode) {
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
			leftText.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
			findViewById(R.id.next_btn_layout).setVisibility(View.VISIBLE);
			// The title appends the selection count; for example, entering edit mode by tapping
			// one row shows "(1)".
			title_center.setText(getResources().getString(R.string.fav_choose_channel) + "(" + mAdapter.getSelectItems().size() + ")");
		} else {
			leftText.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			title_center.setText(R.string.common_detail);
			findViewById(R.id.next_btn_layout).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void selectChange() {
		// Ignored outside edit mode. Inside it, zero selections disable and dim the delete button,
		// and one or more enable it at full opacity.
		if (isEditMode) {
			title_center.setText(getResources().getString(R.string.fav_choose_channel) + "(" + mAdapter.getSelectItems().size() + ")");
			if (mAdapter.getSelectItems().size() == 0) {
				nextBtn.setEnabled(false);
				nextBtn.setAlpha(0.2f);
			} else {
				nextBtn.setEnabled(true);
				nextBtn.setAlpha(1f);
			}
		}
	}

	@Override
	protected void initPresenter() {
		// The diamond infers the presenter's type parameters, and the presenter takes this
		// activity as its view.
		mPresenter = new FavoriteGroupChannelPresenter<>(this);
	}

	@Override
	protected void initData() {
		// Dispatch runs first: it loads the group through the model and creates the adapter
		// through showAdapterData. The getGroup calls below read that loaded group.
		mPresenter.dispatchIntentData(getIntent());
		((TextView) findViewById(R.id.fav_name)).setText(mPresenter.getGroup().getGroupName());
		((TextView) findViewById(R.id.link_channel)).setText(getResources().getString(R.string.common_link_channel) + " ("
				+  mPresenter.getGroup().getChannelIds().size() + ")");
		if (mPresenter.getGroup().getChannelIds().size() == 0) {
			mListView.setVisibility(View.GONE);
			mNoDevLayout.setVisibility(View.VISIBLE);
		} else {
			mNoDevLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showAdapterData(List<ChannelListElement> data) {
		// The adapter is created on first use; in both branches it is set on the ListView again so
		// the new data shows.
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
		mAdapter = new FavoriteGroupChannelAdapter(this, R.layout.favorite_channel_item, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the rename request (110) and the tree request (1) come through here. The tree
		// screen returns RESULT_OK only when a non-empty selection was saved. The empty check here
		// uses the adapter's rows rather than the group's channel ids.
		if (resultCode == RESULT_OK) {
			mAdapter.setData(mPresenter.reloadAdapterDate());
			((TextView) findViewById(R.id.link_channel)).setText(getResources().getString(R.string.common_link_channel) + " ("
					+  mPresenter.getGroup().getChannelIds().size() + ")");
			((TextView) findViewById(R.id.fav_name)).setText(mPresenter.getGroup().getGroupName());
			if (mAdapter.getData().size() == 0) {
				mListView.setVisibility(View.GONE);
				mNoDevLayout.setVisibility(View.VISIBLE);
			} else {
				mNoDevLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_image:
			// Back reports RESULT_OK so the screen that opened this one can refresh.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.title_right_image:
			Intent intent = new Intent();
			// Sends "groupId" and "groupName", which FavoriteTreePresenter reads, with request
			// code 1.
			intent.putExtra("groupId", mPresenter.getGroupId());
			intent.putExtra("groupName", mPresenter.getGroup().getGroupName());
			intent.setClass(this, FavoriteTreeActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// Taps act only in normal mode, so the toggle always sets true here, and the tapped row
		// becomes the first selection.
		if (!isEditMode) {
			isEditMode = !isEditMode;
			mAdapter.setEditMode(isEditMode);
			if (isEditMode) {
				mAdapter.setDefaultSelect(index);
			}
			changeTitle(isEditMode);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// The channel id is captured before the dialog opens, so the confirm handler removes the
		// row that was long-pressed.
		final int channelId = mAdapter.getItem(index).getChannelId();
		final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
		builder.setMessage(R.string.common_msg_del_confirm);
		builder.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

			@Override
			public void onClick(CommonAlertDialog dialog, int which) {
				mPresenter.removeChannel(channelId);
				mAdapter.setData(mPresenter.reloadAdapterDate());
				dialog.cancel();
			}
		}).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

			@Override
			public void onClick(CommonAlertDialog dialog, int which) {
				dialog.cancel();
			}
		}).show();
		// Returning true consumes the long press, so no regular item click follows it.
		return true;
	}

}
