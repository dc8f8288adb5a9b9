/*
 * Lets the user pick channels from a tree list for a favorite group. The presenter reads the
 * intent in dispatchIntentData and pushes rows back through showAdapterData. Row taps go to the
 * presenter, which returns the list to show. Adapter check changes call onCheckChange, which
 * recounts the selection and enables the save controls. When the "type" extra is "add", a next
 * button saves the selection and opens FavoriteNameActivity; otherwise the title's right text
 * saves it. Leaving by back in add mode calls delGroupById for the "groupId" extra.
 */
package com.mm.android.direct.cctv.favorite.view;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.favorite.adapter.FavoriteTreeAdapter;
import com.mm.android.direct.cctv.favorite.constract.FavoriteTreeContract;
import com.mm.android.direct.cctv.favorite.presenter.FavoriteTreePresenter;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class FavoriteTreeActivity<T extends FavoriteTreeContract.Presenter> extends BaseMvpActivity
		implements FavoriteTreeContract.View, View.OnClickListener, AdapterView.OnItemClickListener,
		FavoriteTreeAdapter.CheckChangeListener {

	private ListView mListView;

	private TextView title_center;

	protected FavoriteTreeAdapter mAdapter;
	protected FavoriteTreeContract.Presenter mPresenter;
	private TextView title_right_text;
	private Button nextBtn;

	@Override
	protected void initLayout() {
		setContentView(R.layout.favorite_channel_list);
	}

	@Override
	protected void initView() {
		ImageView title_left = findViewById(R.id.title_left_image);
		title_left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		title_left.setOnClickListener(this);
		title_center = findViewById(R.id.title_center);
		ImageView title_right = findViewById(R.id.title_right_image);
		title_right.setVisibility(View.GONE);
		title_right_text = findViewById(R.id.title_right_text);
		// The save text is shown unless the screen is in add mode. INVISIBLE, unlike GONE, keeps
		// its space in the title bar.
		if (!"add".equals(getIntent().getStringExtra("type"))) {
			title_right_text.setVisibility(View.VISIBLE);
		} else {
			title_right_text.setVisibility(View.INVISIBLE);
		}
		title_right_text.setOnClickListener(this);
		// Starts disabled and dimmed to 0.3 alpha until onCheckChange finds at least one selected
		// element without children.
		title_right_text.setEnabled(false);
		title_right_text.setAlpha(0.3f);
		mListView = findViewById(R.id.fav_list);
		mListView.setOnItemClickListener(this);
		this.findViewById(R.id.title_tag).setVisibility(View.VISIBLE);
		nextBtn = findViewById(R.id.next_btn);
		// The next-button row is the opposite of the save text: it is visible only in add mode.
		if (!"add".equals(getIntent().getStringExtra("type"))) {
			findViewById(R.id.next_btn_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.next_btn_layout).setVisibility(View.VISIBLE);
		}
		nextBtn.setText(getResources().getString(com.mm.logic.R.string.smartconfig_next) + " (0)");
		nextBtn.setEnabled(false);
		nextBtn.setAlpha(0.3f);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the current selection before opening the naming screen. The group id is
				// passed on as "id" and is -1 when the extra is absent; 110 is the request code.
				mPresenter.saveConfig(mAdapter.getSelectItem());
				Intent i = new Intent(FavoriteTreeActivity.this, FavoriteNameActivity.class);
				i.putExtra("id", getIntent().getIntExtra("groupId", -1));
				startActivityForResult(i, 110);
			}
		});
	}

	@Override
	protected void initPresenter() {
		mPresenter = new FavoriteTreePresenter(this);
	}

	@Override
	protected void initData() {
		// mAdapter is read two lines later, so this call is relied on to have built it through
		// showAdapterData.
		mPresenter.dispatchIntentData(getIntent());
		title_center.setText(com.mm.logic.R.string.fav_choose_channel);
		int countChecked = mAdapter.getCheckedSize();
		title_right_text.setText(getResources().getString(com.mm.logic.R.string.device_force_change_pwd_save) + "(" + countChecked + ")");
	}

	@Override
	public void showAdapterData(List<ListElement> data) {
		// The adapter is created lazily from the presenter's lists on first data. Both branches
		// then set the data and reattach the adapter.
		if (mAdapter == null) {
			initAdapter();
			mAdapter.setData(data);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setData(data);
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onCheckChange() {
		// Counts only selected elements that have no children. For example, one selected parent
		// plus two selected leaves gives 2 and "(2)" on the next button. The title text shows
		// getCheckedSize instead, which can differ.
		int count = 0;
		for (ListElement element : mAdapter.getSelectItem()) {
			if (!element.isMhasChild()) {
				count++;
			}
		}
		if (count == 0) {
			nextBtn.setText(getResources().getString(com.mm.logic.R.string.smartconfig_next) + " (0)");
			nextBtn.setEnabled(false);
			nextBtn.setAlpha(0.3f);
			title_right_text.setEnabled(false);
			title_right_text.setAlpha(0.3f);
		} else {
			nextBtn.setText(getResources().getString(com.mm.logic.R.string.smartconfig_next) + " (" + count + ")");
			nextBtn.setEnabled(true);
			nextBtn.setAlpha(1.0f);
			title_right_text.setEnabled(true);
			title_right_text.setAlpha(1.0f);
		}
		int countChecked = mAdapter.getCheckedSize();
		title_right_text
				.setText(getResources().getString(com.mm.logic.R.string.device_force_change_pwd_save) + "(" + countChecked + ")");
	}

	/**
	 * Takes the presenter's full list and group, so the presenter must exist; initPresenter
	 * assigns it.
	 */
	protected void initAdapter() {
		mAdapter = new FavoriteTreeAdapter(this, R.layout.device_item, mPresenter.getAllList(),
				mPresenter.getGroup(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_image: {
				exit();
				break;
			}
			case R.id.title_right_text: {
				mPresenter.saveConfig(mAdapter.getSelectItem());
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The presenter gets the current rows and the tapped position and returns the list to
		// display. The adapter's data is replaced with that result.
		mAdapter.setData(mPresenter.onItemClick(mAdapter.getData(), position));
	}

	@Override
	public void viewBackFinish(int code) {
		// The result code comes from the presenter; clear runs before finish, as it does in exit.
		setResult(code);
		clear();
		finish();
	}

	/**
	 * Empty hook that subclasses can override. It runs on both ways out of the screen.
	 */
	protected void clear() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is routed through exit so the add-mode cleanup runs. The key then reports false
		// instead of going to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = false;
			exit();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void exit() {
		setResult(Activity.RESULT_CANCELED);
		clear();
		finish();
		// Only in add mode, and only when a real groupId (not -1) was passed, the group is deleted
		// after the screen is cancelled. This happens after finish has been called.
		if ("add".equals(getIntent().getStringExtra("type"))) {
			int id = getIntent().getIntExtra("groupId", -1);
			if (id != -1) {
				GroupManager.instance().delGroupById(id);
			}
		}
	}
}
