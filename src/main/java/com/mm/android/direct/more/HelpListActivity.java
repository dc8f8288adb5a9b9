/*
 * Builds the help menu and opens the chosen help page from the app's bundled assets. onCreate
 * merges entries parsed from a raw XML resource, kept only when the app's function list allows
 * them, with three fixed entries, and drops the ids -2, -3 and -4 when the OEM module needs no
 * cloud account. Tapping a row joins a language-specific asset folder to the entry's file name and
 * opens it with its title id. The feedback icon opens CommonWebViewActivity with a feedback URL
 * chosen by language. MyAdapter renders mData, which stays shared with the click handler.
 */
package com.mm.android.direct.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HelpListActivity extends BaseActivity {

	private List<HelpItem> mData;
	private MyAdapter adapter;
	/**
	 * Bundled help folders, one per language. The English prefix is the default for any language
	 * that has no matching branch in the click handler.
	 */
	private String helpPathPrefixEN = "file:///android_asset/help/html-en/";
	private String helpPathPrefixHU = "file:///android_asset/help/html-hu/";
	private String helpPathPrefixJA = "file:///android_asset/help/html-ja/";
	private String helpPathPrefixPL = "file:///android_asset/help/html-pl/";
	private String helpPathPrefixSP = "file:///android_asset/help/html-sp/";
	private String helpPathPrefixVI = "file:///android_asset/help/html-vi/";
	private String helpPathPrefixZH = "file:///android_asset/help/html-zh/";
	/**
	 * Feedback page for non-Chinese locales; URL_CN is picked when the default language is "zh".
	 */
	private static final String URL_EN = "https://mobile.vendor.example/feedback/feedback.jsp";
	private static final String URL_CN = "https://mobile.vendor.example/feedback/feedback.jsp?lang=cn";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listtree_fragment);

		if ("EasyViewerLite".equals("Plus") || "EasyViewerPlus".equals("Plus")) {
			helpPathPrefixEN = "file:///android_asset/help_easyview/html-en/";
			helpPathPrefixZH = "file:///android_asset/help_easyview/html-zh/";
		}

		View view = UIUtility.getRootView(this);
		((TextView) view.findViewById(R.id.title_center))
				.setText(com.mm.logic.R.string.fun_help);

		ImageView title_left = (ImageView) view
				.findViewById(R.id.title_left_image);
		title_left.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
		title_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View paramView) {
				finish();
				overridePendingTransition(R.anim.activity_right_back,
						R.anim.activity_left_back);
			}
		});
		ImageView title_right_image = (ImageView) findViewById(R.id.title_right_image);
		title_right_image.setBackgroundResource(com.mm.logic.R.drawable.common_nav_feedback);
		title_right_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				String url;
				if (Locale.getDefault().getLanguage().equals("zh")) {
					url = URL_CN;
				} else {
					url = URL_EN;
				}

				Intent intent = new Intent();
				intent.putExtra("URL", url);
				intent.putExtra("title_center", com.mm.logic.R.string.fun_feedback);
				intent.setClass(HelpListActivity.this,
						CommonWebViewActivity.class);
				// Sent without the HELP or needClose extras, so the feedback page shows only the
				// back button in its title bar.
				startActivityForResult(intent, 1);
			}

		});
		ListView listView = ((ListView) view.findViewById(R.id.list));
		listView.setBackgroundResource(com.mm.logic.R.color.color_common_all_page_bg);
		// parseDemosXml returns a fresh mutable ArrayList, so the fixed entries can be appended to
		// it.
		mData = parseDemosXml();
		HelpItem item = new HelpItem();
		item.id = "8";
		item.titleID = com.mm.logic.R.string.mian_menu_door;
		item.helpFileName = "help_Door.html";
		HelpItem item2 = new HelpItem();
		item2.id = "9";
		item2.titleID = com.mm.logic.R.string.fun_alarm_box;
		item2.helpFileName = "help_Alarm.html";
		HelpItem item3 = new HelpItem();
		item3.id = "10";
		item3.titleID = com.mm.logic.R.string.faq_text;
		item3.helpFileName = "help_FAQ.html";
		// Appended in the order alarm box (id 9), door (id 8), FAQ (id 10), so they follow the XML
		// entries in that order in the list.
		this.mData.add(item2);
		this.mData.add(item);
		this.mData.add(item3);

		if(!OEMMoudle.instance().isNeedCloudAccount()){
			// Matches are gathered first and removed afterwards; removing from mData inside the
			// for-each loop would throw ConcurrentModificationException.
			List<HelpItem> del = new ArrayList<HelpItem>();
			for (HelpItem obj:this.mData){
				if(obj.id.equals("-2")||obj.id.equals("-3")||obj.id.equals("-4")){
					del.add(obj);
				}
			}

			this.mData.removeAll(del);
		}

		adapter = new MyAdapter(this, R.layout.device_item, mData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if(!OEMMoudle.instance().isNeedCloudAccount()){
					// Positions index the final mData, after appends and removals, so the entries
					// at 2 and 9 depend on the XML content and the filter. The new file name is
					// written into the shared item and stays for later taps.
					if(position==2) {
						mData.get(position).helpFileName = "help_Device_us.html";
					}else
						if(position==9) {
							mData.get(position).helpFileName = "help_FAQ_us.html";
						}
				}



				int titleID = mData.get(position).titleID;
				// The match uses the language code, not the country, e.g. "ja" gives the html-ja
				// folder plus the file name, and "es" maps to the folder named sp. Unmatched
				// languages keep English.
				String country = Locale.getDefault().getLanguage();
				String urlPath = helpPathPrefixEN;
				LogHelper.i("info", "country=" + country, null);
				if (country.equals("zh")) {
					urlPath = helpPathPrefixZH;
				} else if (country.equals("es")) {
					urlPath = helpPathPrefixSP;
				} else if (country.equals("pl")) {
					urlPath = helpPathPrefixPL;
				} else if (country.equals("vi")) {
					urlPath = helpPathPrefixVI;
				} else if (country.equals("hu")) {
					urlPath = helpPathPrefixHU;
				} else if (country.equals("ja")) {
					urlPath = helpPathPrefixJA;
				}
				String url = urlPath + mData.get(position).helpFileName;
				startActivity(url, titleID, WebViewActivity.class);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_right_back,
					R.anim.activity_left_back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An overload with extra parameters, not an override of Activity.startActivity. It starts the
	 * target with request code 1 and applies the forward slide animation.
	 */
	private void startActivity(String url, int nameID, Class<?> activityClass) {
		Intent intent = new Intent();
		intent.putExtra("URL", url);
		intent.putExtra("title_center", nameID);
		intent.setClass(HelpListActivity.this, activityClass);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * Uses the android.sax callback API. A single mutable currentItem collects the title, id and
	 * htmlFile text of each item, and a copy is added when its item element ends. Because
	 * currentItem is never reset, a field missing from an item keeps the value from the previous
	 * item.
	 */
	private List<HelpItem> parseDemosXml() {
		final List<HelpItem> items = new ArrayList<HelpItem>();
		final HelpItem currentItem = new HelpItem();
		final String[] functionItems = UIUtility.getFunctionItems(this);
		RootElement root = new RootElement("items");
		Element itemElement = root.getChild("item");

		itemElement.setEndElementListener(new EndElementListener() {
			public void end() {
				// With no function list, every item is added. Otherwise ids -1 through -4 are
				// always kept, and any other id only if it appears in the function list.
				if (functionItems != null) {
					boolean isadd = false;
					if (currentItem.id.equals("-1")
							|| currentItem.id.equals("-2")
							|| currentItem.id.equals("-3")
							|| currentItem.id.equals("-4"))
						isadd = true;
					else {
						for (int i = 0; i < functionItems.length; i++) {
							if (functionItems[i].equals(currentItem.id)) {
								isadd = true;
								break;
							}
						}
					}
					if (!isadd)
						return;
				}
				// Copying is required: adding currentItem itself would leave every list entry
				// pointing at the same object holding the last item's values.
				items.add(currentItem.copyObj());
			}
		});

		Element titleElement = itemElement.getChild("title");
		titleElement.setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				// The text is resolved as a resource name in this package with no default type, so
				// it must name its type. An unknown name yields 0, and getString(0) then throws
				// when the adapter draws that row.
				int id = getResources().getIdentifier(body, null,
						getPackageName());
				currentItem.titleID = id;
			}

		});

		Element idElement = itemElement.getChild("id");
		idElement.setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				currentItem.id = body;
			}

		});

		Element htmlElement = itemElement.getChild("htmlFile");
		htmlElement.setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				currentItem.helpFileName = body;
			}

		});

		// The stream is closed by try-with-resources. Any read or parse failure is rethrown
		// unchecked, which fails onCreate.
		try (InputStream in = getResources().openRawResource(R.raw.help_listitems)) {
			Xml.parse(
					in,
					Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return items;
	}

	class HelpItem {
		public String id;

		public String helpFileName;

		public int titleID;

		/**
		 * Field-by-field copy; the strings are shared, which matters little because String is
		 * immutable.
		 */
		public HelpItem copyObj() {
			HelpItem item = new HelpItem();
			item.id = this.id;
			item.titleID = this.titleID;
			item.helpFileName = this.helpFileName;
			return item;
		}
	}

	private class MyAdapter extends ArrayAdapter<Object> {
		private int mResouce;
		private LayoutInflater mInflater;

		public MyAdapter(Context context, int textViewResourceId, List objects) {
			super(context, textViewResourceId, objects);
			this.mInflater = LayoutInflater.from(context);
			this.mResouce = textViewResourceId;

		}

		/**
		 * Counts mData directly, the same list passed to the constructor, so removals made before
		 * setAdapter are reflected.
		 */
		public int getCount() {
			return mData.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Views are inflated and their children looked up only once per recycled row, and the
			// holder is kept in the tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(this.mResouce, null);
				holder.deviceId = ((TextView) convertView
						.findViewById(R.id.device_item_id));
				holder.deviceName = ((TextView) convertView
						.findViewById(R.id.device_item_desc));
				holder.deviceImage = ((ImageView) convertView
						.findViewById(R.id.device_icon));
				holder.deviceArrow = ((ImageView) convertView
						.findViewById(R.id.device_arrow));
				holder.line = convertView
						.findViewById(com.mm.logic.R.id.line);
				convertView.setBackgroundResource(com.mm.logic.R.color.color_common_all_list_bg_n);
				holder.deviceName.setTextColor(getResources().getColor(com.mm.logic.R.color.color_common_main_text));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The divider is hidden only on the last row and restored on the others, which matters
			// because rows are recycled.
			if (position == getCount() - 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}

			String aID = mData.get(position).id;
			int titleID = mData.get(position).titleID;
			String aName = getString(titleID);
			// The item id is set into the id text view, and each row shows the arrow with its icon
			// hidden.
			holder.deviceId.setText(aID);
			holder.deviceName.setText(aName);
			holder.deviceImage.setVisibility(View.GONE);
			holder.deviceArrow.setVisibility(View.VISIBLE);
			return convertView;
		}

		class ViewHolder {
			TextView deviceId;
			TextView deviceName;
			ImageView deviceImage;
			ImageView deviceArrow;
			View line;
		}

	}
}
