/*
 * Shows a list of push-setting nodes from the "data" intent extra, and lets the user change which
 * child items of a tapped node are checked. A tap either opens another PushSelectActivity over the
 * node's children (id 15) or opens CommonSpinnerActivity with the children as a multi-select list.
 * onActivityResult writes the returned choice back into the tapped node's children. mPushNode
 * carries the tapped node from the click to that callback, and is kept by index across recreation.
 * Leaving through back or the title arrow returns the whole edited list under DATA.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.PushNode;
import com.mm.android.messagemodule.common.PushSelectAdapter;
import com.mm.android.messagemodule.common.commonSpinner.CommonSpinnerActivity;
import com.mm.android.messagemodule.common.commonSpinner.CommonSpinnerItem;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;

public class PushSelectActivity extends BaseMvpActivity{

	private static final String ALARMBOX = "AlarmBoxAlarm";

	private static final String TYPE_FACE_FEVER = "FaceOverHeating";

	private static final String NEST_RESULT_KEY = "item_selected_ids";

	private static final int SPINNER_REQUEST_CODE = 118;

	private static final int NEST_REQUEST_CODE = 148;

	private static final String PUSH_NODE_INDEX_KEY = "push_node_index";

	public static final String TITLE = "title";

	public static final String DATA = "data";

	public static final String EVENTID = "eventId";

	public static final String ALARM_DATA = "alarmData";

	private String mTitle;

	private ArrayList<PushNode> mPushNodes;

	private ArrayList<Integer> mAlarmBoxChannels;
	
	private PushNode mPushNode;
	
	private PushSelectAdapter mAdapter;
	
	private ListView mListView;

	private ArrayList<Integer> mAlarmBoxChannelCount;

	@Override
	protected void initPresenter() {
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initLayout() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mAdapter = new PushSelectAdapter(savedInstanceState,this);
		}

		setContentView(R.layout.message_module_common_list);
		initDate();
		// The nodes are read again from the intent, so the tapped node is found by its saved
		// position. The range check drops the -1 that indexOf saves when no node was tapped; for
		// example, a saved index 2 with five nodes restores mPushNodes.get(2).
		if (savedInstanceState != null && mPushNodes != null) {
			int index = savedInstanceState.getInt(PUSH_NODE_INDEX_KEY, -1);
			if (index >= 0 && index < mPushNodes.size()) {
				mPushNode = mPushNodes.get(index);
			}
		}
		initViewElement(getRootView(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		hideSoftKeyBoard();
	}
	
	/**
	 * Returns the first child of the content frame, the root of the layout set by setContentView,
	 * so it works only after that call.
	 */
	public View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	/**
	 * Reads the intent extras; mAlarmBoxChannels later decides which alarm-box children are shown.
	 */
	private void initDate() {
		mTitle = getIntent().getStringExtra(TITLE);
		mPushNodes = (ArrayList<PushNode>) getIntent().getSerializableExtra(DATA);

		mAlarmBoxChannels = getIntent().getIntegerArrayListExtra("AlarmBoxChannels");
		mAlarmBoxChannelCount = getIntent().getIntegerArrayListExtra("AlarmBoxChannelCount");
	}

	private void initViewElement(View rootView) {
		initTitle();

		mListView = (ListView) rootView.findViewById(R.id.list);

		mAdapter = new PushSelectAdapter(this, mPushNodes);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The click position indexes mPushNodes directly, because the adapter is built on
				// that same list.
				mPushNode = mPushNodes.get(arg2);

				// Children of an id-15 node are PushNodes in their own right, so they get a nested
				// instance of this screen; its result comes back under NEST_REQUEST_CODE.
				if (mPushNode.getId() == 15) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(DATA, mPushNode.getPushItems());
					bundle.putInt(EVENTID, 0);
					bundle.putString(TITLE, mPushNode.getTitle());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(PushSelectActivity.this,
							PushSelectActivity.class);
					startActivityForResult(intent, NEST_REQUEST_CODE);
				}
				else if(ALARMBOX.equals(mPushNode.getType())){
					gotoSpinnerFragment(transferSpinnerAlarmBoxItems(mPushNode.getPushItems()), true, mPushNode.getTitle(), 0);
				} else {
					gotoSpinnerFragment(transferSpinnerItems(mPushNode.getPushItems()), true, mPushNode.getTitle(), 0);
				}
			}

		});
	}

	private void initTitle() {
		View titleView = findViewById(R.id.title_layout);
		// title
		TextView center = (TextView) titleView.findViewById(R.id.title_center);
		center.setText(mTitle);

		// back
		ImageView back = (ImageView) titleView
				.findViewById(R.id.title_left_image);
		back.setBackgroundResource(R.drawable.title_back_btn_s);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns RESULT_OK with the current list, the same as the hardware back key.
				goBack(RESULT_OK);

			}
		});
	}

	/**
	 * The request code routes the chosen indices back to the SPINNER_REQUEST_CODE branch of
	 * onActivityResult.
	 */
	private void gotoSpinnerFragment(ArrayList<CommonSpinnerItem> items, boolean isMuiltSelect, String title,
			int lastDeviceId) {
		Intent intent = new Intent();
		Bundle bundle = getBundleByParams(items, title, isMuiltSelect, lastDeviceId);
		bundle.putInt("from", 0);
		intent.putExtras(bundle);
		intent.setClass(this, CommonSpinnerActivity.class);
		startActivityForResult(intent, SPINNER_REQUEST_CODE);
	}

	private Bundle getBundleByParams(ArrayList<CommonSpinnerItem> items, String title, boolean isMuiltSelect, int lastDeviceId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("items", items);
        bundle.putBoolean("isMutSelect", isMuiltSelect);
        bundle.putInt("eventId", lastDeviceId);
        bundle.putString("title", title);
        return bundle;
    }

	/**
	 * Builds one item per node, in order, so item positions match node indices;
	 * handleSpinnerResult depends on this when it uses returned values as indices.
	 */
	private ArrayList<CommonSpinnerItem> transferSpinnerItems(ArrayList<PushNode> nodes){
		ArrayList<CommonSpinnerItem> spinnerItems = new ArrayList<CommonSpinnerItem>();
		for(PushNode node : nodes){
			CommonSpinnerItem item = new CommonSpinnerItem(node.getTitle(), node.getId());
			item.isChecked = node.isChecked();

			spinnerItems.add(item);
		}

		return spinnerItems;
	}

	/**
	 * Every node yields an item so that positions stay aligned. Nodes whose number is in
	 * mAlarmBoxChannels are renamed to the alarm-box label plus a 1-based number, so num 0 gives
	 * suffix 1; all other nodes stay in the list but are hidden. The rename changes the node
	 * itself, so it also appears in the list returned to the caller.
	 */
	private ArrayList<CommonSpinnerItem> transferSpinnerAlarmBoxItems(ArrayList<PushNode> nodes){
		ArrayList<CommonSpinnerItem> spinnerItems = new ArrayList<CommonSpinnerItem>();
		for(PushNode node : nodes){
			if(mAlarmBoxChannels != null && mAlarmBoxChannels.contains(node.getNum())){
				node.setTitle(getResources().getString(R.string.fun_alarm_box) + (node.getNum() + 1));
				CommonSpinnerItem item = new CommonSpinnerItem(node.getTitle(), node.getId());
				item.isChecked = node.isChecked();

				spinnerItems.add(item);
			} else {
				CommonSpinnerItem item = new CommonSpinnerItem(node.getTitle(), node.getId());
				item.isChecked = node.isChecked();
				item.isVisible = false;

				spinnerItems.add(item);
			}
		}

		return spinnerItems;
	}

	/**
	 * All children are unchecked first, so anything missing from the result ends up unchecked, and
	 * an empty result clears every child. A repeated index only sets the same flag twice.
	 */
	private void handleSpinnerResult(ArrayList<PushNode> nodes, ArrayList<Integer> result){
		//reset;
		for(PushNode node : nodes){
			node.setChecked(false);
		}
		
		for(Integer index : result){
			nodes.get(index).setChecked(true);
		}

		mAdapter.notifyDataSetChanged();
	}


	/**
	 * The nested instance returns its list this way, and the parent reads it under the same DATA
	 * key in onActivityResult.
	 */
	private void goBack(int resultCode) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DATA, mPushNodes);
		resultIntent.putExtras(bundle);

		setResult(resultCode, resultIntent);
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mPushNodes != null) {
			outState.putInt(PUSH_NODE_INDEX_KEY, mPushNodes.indexOf(mPushNode));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean needSuperProcess = false;
		// Returning true marks the key as consumed; goBack has already set the result and
		// finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack(RESULT_OK);
			needSuperProcess = true;
		} else {
			needSuperProcess = super.onKeyDown(keyCode, event);
		}

		return needSuperProcess;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == SPINNER_REQUEST_CODE) && (resultCode == RESULT_OK)) {
				// Uses mPushNode, set by the last click or restored in onCreate, to pick which
				// children receive the result.
				final ArrayList<Integer> result = data.getIntegerArrayListExtra(NEST_RESULT_KEY);

				//人脸体温告警
				if (TYPE_FACE_FEVER.equals(mPushNode.getType())) {
					// Collects the positions that were checked before this result is applied. The
					// prompt appears if the user picked something when nothing was checked before,
					// or picked any position not checked before. For example, old {0} with new
					// {0,2} shows it, while new {0} does not. The result is applied either way.
					ArrayList<Integer> indexList = new ArrayList<>();
					for (int i = 0; i < mPushNode.getPushItems().size(); i++) {
						if (mPushNode.getPushItems().get(i).isChecked()) indexList.add(i);
					}
					if (result.size() > 0 && indexList.size() == 0) {
						showAlertDialog(R.string.push_subscribe_face_fever_prompt, R.string.common_confirm);
					} else {
						for (int i = 0; i < result.size(); i++) {
							if (!indexList.contains(result.get(i))) {
								showAlertDialog(R.string.push_subscribe_face_fever_prompt, R.string.common_confirm);
								break;
							}
						}
					}
				}
				
				handleSpinnerResult(mPushNode.getPushItems(), result);
		} else if ((requestCode == NEST_REQUEST_CODE)
				&& (resultCode == RESULT_OK)) {
			// Puts the returned children on every id-15 node in the list, not only on the tapped
			// one.
			ArrayList<PushNode> tmpNodes = (ArrayList<PushNode>) data.getSerializableExtra(DATA);
			for(PushNode node : mPushNodes){
				if(node.getId() == 15){
					node.setPushItems(tmpNodes);
				}
			}
		}
	}
}
