/*
 * Renames a favorite group chosen by the "id" intent extra and pre-fills the field from the
 * optional "name" extra. Special characters are stripped from the text as it is typed. Saving
 * writes the new name through GroupManager and returns RESULT_OK. Leaving through the title text
 * or the back key returns RESULT_CANCELED. It also deletes the group with that id when no "name"
 * extra was given and the id is not -1.
 */
package com.mm.android.direct.cctv.favorite.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavoriteNameActivity extends BaseActivity {
	private ClearPasswordEditText nameText;
	/**
	 * Group id from the "id" extra. It is -1 when the extra is absent, and exit treats -1 as
	 * nothing to delete.
	 */
	private int gid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_name);
		initData();
		initView();
	}

	private void initData() {
		gid = getIntent().getIntExtra("id", -1);
	}
	private void initView(){
		ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
		title_left.setVisibility(View.GONE);
		TextView title_left_text = (TextView) findViewById(R.id.title_left_text);
		title_left_text.setVisibility(View.VISIBLE);
		title_left_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exit();
			}
		});
		TextView title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText(getResources().getString(com.mm.logic.R.string.fav_name));

		ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
		title_right.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name = nameText.getText().toString();
				// An empty name shows a toast and keeps the screen open. Otherwise a Group
				// carrying only the id and the new name is passed to updateGroupName.
				if (name != null && name.length() > 0) {
					Group g = new Group();
					g.setGroupId(gid);
					g.setGroupName(name);
					GroupManager.instance().updateGroupName(g);
					FavoriteNameActivity.this.setResult(RESULT_OK);
					FavoriteNameActivity.this.finish();
				} else {
					showToast(com.mm.logic.R.string.common_name_input, Toast.LENGTH_SHORT);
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
				// When the filter removed something, setText replaces the text. That fires this
				// watcher once more, but the second pass finds nothing to strip and stops. For
				// example, "ab#c" becomes "abc".
				if(!editable.equals(str)){
					nameText.setText(str);
					Toast.makeText(FavoriteNameActivity.this,
						com.mm.logic.R.string.common_msg_illeagl_unicode, Toast.LENGTH_LONG).show();
				}
				//设置新的光标所在位置
				nameText.setSelection(nameText.length());
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		// The preset name is set after the watcher is attached, so it passes through the same
		// filter.
		String name = getIntent().getStringExtra("name");
		if (name != null) {
			nameText.setText(name);
			nameText.setSelection(nameText.length());
		}
	}
	/**
	 * 特殊字符过滤
	 * @param str 输入的字符串
	 * @return 返回过滤后的字符串
	 */
	private String stringFilter(String str){
		// A character class of ASCII and full-width punctuation. Every match is removed, so "x?y！"
		// becomes "xy".
		String regEx="[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is handled by exit and returns false. Any other key returns the superclass
		// result.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			flag = super.onKeyDown(KeyCode, event);
		}
		return flag;
	}
	private void exit() {
		this.setResult(RESULT_CANCELED);
		this.finish();
		String name = getIntent().getStringExtra("name");
		// The group is deleted only when an id was supplied and no "name" extra came with it.
		if (gid != -1 && name == null) {
			GroupManager.instance().delGroupById(gid);
		}
	}
}
