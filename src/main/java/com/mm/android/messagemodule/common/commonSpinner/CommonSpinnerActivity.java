/*
 * Shows a titled list of choices, lets the user pick one or several, and returns the chosen
 * positions together with an event id as the activity result. The items come from one of two
 * places. One is a serialized list of CommonSpinnerItem whose checked flags already mark the
 * selection; the other is a list of titles plus a list of selected indexes. After the activity is
 * recreated, they come from the adapter's saved Bundle instead. The click listener, the select-all
 * button and goBack all work on the same item objects and on mSelectIndexes, and they update the
 * two together.
 */
package com.mm.android.messagemodule.common.commonSpinner;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.DisplayUtil;

import java.util.ArrayList;

public class CommonSpinnerActivity extends BaseMvpActivity {
	public static final String FROM = "from";
	public static final int FROM_MEG_CENTER = 0;
	/**
	 * Stays -1 unless the FROM extra is present, and the select-all button appears only when it
	 * equals FROM_MEG_CENTER.
	 */
	private int from = -1;

	public static final String ITEMS = "items";
	public static final String TITLE = "title";
	public static final String MUTSELECT = "isMutSelect";
	/**
	 * The same key reads the preselected indexes from the launching intent and carries the chosen
	 * indexes back in the result.
	 */
	public static final String ITEM_SELECTED = "item_selected_ids";
	public static final String ITEM_TITLES = "item_titles";
	public static final String EVENTID = "eventId";

	private CommonSpinnerAdapter mAdapter;

	private ArrayList<CommonSpinnerItem> mItems;
	private String mTitle;
	private ArrayList<Integer> mSelectIndexes;
	private ListView mListView;
	private boolean mIsMutSelect;

	private ImageView mRight;
	/**
	 * Read from the intent and echoed back unchanged in every result, defaulting to 0.
	 */
	private int mEnventId;

	@Override
	protected void initLayout() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is restored before initDate so that initDate takes the items from it rather
		// than from the intent, which keeps the checks made before recreation.
		if (null != savedInstanceState) {
			mAdapter = new CommonSpinnerAdapter(savedInstanceState, this);
		}

		setContentView(R.layout.message_module_common_list);
		// Must run before initViewElement, because the title, the list and the select-all button
		// read mTitle, mItems, mSelectIndexes and mAdapter.
		initDate();
		initViewElement();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In multi-select, Back confirms the current choices with RESULT_OK; in single-select
			// it cancels, though the intent still carries the indexes.
			if (mIsMutSelect) {
				goBack(RESULT_OK);
			} else {
				goBack(RESULT_CANCELED);
			}
			
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the adapter's list and mode are saved; mSelectIndexes is rebuilt from the checked
		// flags on restore.
		mAdapter.onSaveInstanceState(outState);
	}

	@SuppressWarnings("unchecked")
	private void initDate() {
		mItems = (ArrayList<CommonSpinnerItem>) getIntent().getSerializableExtra(ITEMS);
		mTitle = getIntent().getStringExtra(TITLE);
		mIsMutSelect = getIntent().getBooleanExtra(MUTSELECT, false);
		mEnventId = getIntent().getIntExtra(EVENTID, 0);
		
		if (getIntent().hasExtra(FROM)) {
			from = getIntent().getIntExtra(FROM, -1);
		}

		// A non-empty items extra takes precedence over the titles and indexes extras.
		if (mItems != null && mItems.size() > 0) {
			// selected indexes come from the items already checked
			mSelectIndexes = getSeletedList();
		} else {
			mSelectIndexes = getIntent().getIntegerArrayListExtra(ITEM_SELECTED);

			ArrayList<String> date = getIntent().getStringArrayListExtra(ITEM_TITLES);

			mItems = new ArrayList<CommonSpinnerItem>();

			for (int i = 0; i < date.size(); i++) {

				CommonSpinnerItem item = new CommonSpinnerItem(date.get(i), i);
				mItems.add(item);

				// Turns indexes into flags: titles [A, B, C] with selected [2] leave only C
				// checked.
				if (mSelectIndexes.contains(i)) {
					item.isChecked = true;
				}
			}
		}

		if (mAdapter == null) {
			mAdapter = new CommonSpinnerAdapter(mItems, mIsMutSelect, this);
		} else {
			mItems = new ArrayList<CommonSpinnerItem>();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mItems.add((CommonSpinnerItem) mAdapter.getItem(i));
			}
			mSelectIndexes = getSeletedList();
		}
	}

	private void initViewElement() {
		initTitle();

		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				if (mIsMutSelect) {
					CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(position);

					if (item.isChecked) {
						item.isChecked = false;
						// The cast selects remove(Object), so with the list [0, 2] and a tap on
						// position 2, the value 2 is removed and not the element at index 2.
						mSelectIndexes.remove((Integer) position);
					} else {
						item.isChecked = true;
						mSelectIndexes.add((Integer) position);
					}

					mAdapter.notifyDataSetChanged();
				} else {
					// In single-select, every other item is unchecked, the selection becomes just
					// this position, and the activity returns at once.
					int count = mAdapter.getCount();
					for (int i = 0; i < count; i++) {
						CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
						if (i == position) {
							item.isChecked = true;
						} else {
							item.isChecked = false;
						}
					}

					mSelectIndexes.clear();
					mSelectIndexes.add((Integer) position);

					goBack(RESULT_OK);
				}
				
				if (from == FROM_MEG_CENTER) {
					updateSelectAllState();
				}
			}
		});
	}

	/**
	 * Hidden items are skipped, so the button shows "all selected" when every visible item is
	 * checked, even if hidden ones are not.
	 */
	private void updateSelectAllState() {
		boolean isSelectAll = true;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
			if (!item.isChecked && item.isVisible) {
				isSelectAll = false;
				break;
			}
		}
		
		mRight.setSelected(isSelectAll);
		if (isSelectAll) {
			mRight.setBackgroundResource(R.drawable.common_nav_selectall_n);
		} else {
			mRight.setBackgroundResource(R.drawable.common_nav_cancelall_n);
		}
	}

	private void initTitle() {
		View titleView = findViewById(R.id.title_layout);
		TextView center = (TextView) titleView.findViewById(R.id.title_center);
		center.setText(mTitle);
		ImageView left = (ImageView) titleView.findViewById(R.id.title_left_image);
		left.setBackgroundResource(R.drawable.title_back_btn_s);

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsMutSelect) {
					goBack(RESULT_OK);
				} else {
					goBack(RESULT_CANCELED);
				}
			}
		});

		if (from == FROM_MEG_CENTER) {
			mRight = (ImageView) titleView.findViewById(R.id.title_right_image);
			mRight.setBackgroundResource(R.drawable.common_nav_cancelall_n);
			
			// Counts only visible items: with 4 items, one of them hidden, and 3 indexes selected,
			// the button starts selected.
			int size = 0;
			for (CommonSpinnerItem item : mItems) {
				if (item.isVisible) {
					size++;
				}
			}

			if (mSelectIndexes.size() == size) {
				mRight.setSelected(true);
				mRight.setBackgroundResource(R.drawable.common_nav_selectall_n);
			} else {
				mRight.setSelected(false);
				mRight.setBackgroundResource(R.drawable.common_nav_cancelall_n);
			}
			
			// The cast assumes the button sits in a RelativeLayout; the 8dp right margin is
			// converted to pixels for the screen density.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRight
					.getLayoutParams();
			lp.rightMargin = DisplayUtil.dip2px(this, 8.0F);
			mRight.setLayoutParams(lp);
			
			mRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selection is emptied first, then either refilled with every visible
					// position (select all) or left empty while the visible items are unchecked.
					mSelectIndexes.clear();
					if (!mRight.isSelected()) {
						for (int i = 0; i < mAdapter.getCount(); i++) {
							CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
							if (item.isVisible) {
								item.isChecked = true;
								mSelectIndexes.add( (Integer) i);
							}
						}
						mAdapter.notifyDataSetChanged();
						mRight.setBackgroundResource(R.drawable.common_nav_selectall_n);
					} else {
						for (int i = 0; i < mAdapter.getCount(); i++) {
							CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
							if (item.isVisible) {
								item.isChecked = false;
								mSelectIndexes.remove( (Integer) i);
							}
						}
						mAdapter.notifyDataSetChanged();
						mRight.setBackgroundResource(R.drawable.common_nav_cancelall_n);
					}
					// The selected state is flipped only after the items change, so the check
					// above reads the state from before this click.
					mRight.setSelected(mRight.isSelected() ? false : true);
				}
			});
			
			mRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the positions of checked items in mItems, in ascending order.
	 */
	public ArrayList<Integer> getSeletedList() {
		ArrayList<Integer> selectList = new ArrayList<Integer>();
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).isChecked) {
				selectList.add(i);
			}
		}
		return selectList;
	}

	/**
	 * Sends the live mSelectIndexes list and the event id, sets the result, then finishes, so
	 * every exit path reports the current selection.
	 */
	private void goBack(int resultCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList(ITEM_SELECTED, mSelectIndexes);
		bundle.putInt(EVENTID, mEnventId);
		intent.putExtras(bundle);
		setResult(resultCode, intent);
		finish();
	}
}
