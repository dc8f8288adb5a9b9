/*
 * Lets the user choose a country from a list supplied by the presenter, with a letter index for
 * jumping and a name-prefix search. initData asks the presenter for the list, and showListData
 * stores it and builds a map from section headers to positions. The current choice is kept as a
 * display name and a value; those two fields, the search flag and the search list are shared by
 * the click, text and item handlers. On completion, "Change" mode asks for confirmation and
 * commits through the presenter; otherwise the value is saved to preferences, given to
 * NameSolution as relay info, and the config XML is parsed again.
 */
package com.mm.android.direct.gdmssphone.view;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.Component.NameSolution.NameSolution;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CountryLetterListView;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.adapter.CountrySelectAdapter;
import com.mm.android.direct.gdmssphone.constract.CountrySelectConstract;
import com.mm.android.direct.gdmssphone.presenter.CountrySelectPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each list row is a map with "name" and "value" keys, and a row whose value is "title" is a
 * section header, not a country.
 */
public class SplashCountrySelectActivity<T extends CountrySelectConstract.Presenter> extends BaseMvpActivity<T> implements CountrySelectConstract.View, View.OnClickListener, AdapterView.OnItemClickListener, CountryLetterListView.OnTouchingLetterChangedListener {

    private ListView mCityListView;
    private CountryLetterListView mCountryLetterListView;
    protected CountrySelectConstract.Presenter mPresenter;
    protected CountrySelectAdapter mAdapter;

    /**
     * Maps each section header's name to its position in mCountryList, so a touched letter can
     * scroll the list.
     */
    private HashMap<String, Integer> mIndexer;
    private ImageView mTItleLeft;
    private TextView mTitleRight;
    private TextView mRecommendText;

    /**
     * Display name of the country guessed from the SIM or locale; mRecommendCountryValue holds its
     * code.
     */
    private String mRecommendCountry;

    private List<Map<String, String>> mCountryList;

    /**
     * An empty name means nothing is chosen yet, and the complete button stays disabled.
     */
    private String mSelectedCountryName = "";
    private String mSelectedCountryValue = "";

    private View mDeviceSearchNormal;
    private View mDeviceSearchSearch;
    private View mDeviceSearchCancel;
    private EditText mDeviceSearchEdit;
    private View mTitleLayout;
    /**
     * While true, the adapter shows mSearchCountryList and item positions index into that list
     * instead of mCountryList.
     */
    private boolean mIsCountrySearchMode = false;
    private List<Map<String, String>> mSearchCountryList;
    private String mRecommendCountryValue;
    /**
     * "Change" means the screen was opened to change an earlier choice: back works, the back image
     * shows and completing asks for confirmation.
     */
    private String mType= "";

    @Override
    protected void initLayout() {
        setContentView(R.layout.splash_country_select);
    }

    @Override
    protected void initView() {
        mTitleLayout = findViewById(R.id.splash_country_select_title);
        mTItleLeft = (ImageView) findViewById(R.id.splash_title_left_image);
        mTItleLeft.setOnClickListener(this);
        mTitleRight = (TextView) findViewById(R.id.splash_country_select_complete);
        mTitleRight.setOnClickListener(this);
        // The complete button is enabled only once a country name is selected, and is shown at a
        // third of its opacity otherwise.
        if (!"".equals(mSelectedCountryName)) {
            mTitleRight.setClickable(true);
            mTitleRight.setAlpha(1.0f);
        } else {
            mTitleRight.setClickable(false);
            mTitleRight.setAlpha(0.33f);
        }
        findViewById(R.id.city_recommend_layout).setOnClickListener(this);

        mCityListView = (ListView) findViewById(R.id.city_list);
        mCountryLetterListView = (CountryLetterListView) findViewById(R.id.cityLetterListView);
        mCountryLetterListView.setOnTouchingLetterChangedListener(this);
        mCityListView.setOnItemClickListener(this);

        mDeviceSearchNormal = findViewById(R.id.device_search_normal);
        mDeviceSearchNormal.setOnClickListener(this);
        mDeviceSearchSearch = findViewById(R.id.device_search_search);
        mDeviceSearchCancel = findViewById(R.id.device_search_cancel);
        mDeviceSearchCancel.setOnClickListener(this);
        mDeviceSearchEdit = (EditText) findViewById(R.id.device_search_search_edit);

        mDeviceSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters only in search mode, so clearing the text in onSearchCancel after the
                // flag is reset does not refilter.
                if (mIsCountrySearchMode) {
                    // An empty query shows an empty list, not the full one.
                    if (("").equals(s.toString())) {
                        mAdapter.setData(new ArrayList<Map<String, String>>());
                    } else {
                        if (mSearchCountryList != null) {
                            mSearchCountryList.clear();
                        } else {
                            mSearchCountryList = new ArrayList<>();
                        }

                        // Case-insensitive prefix match on the name with header rows skipped, so
                        // "ge" matches a "Germany" row.
                        for (Map<String, String> m : mCountryList) {
                            if (m.get("name").toLowerCase().startsWith(s.toString().toLowerCase())) {
                                if (!"title".equals(m.get("value").toLowerCase())) {
                                    mSearchCountryList.add(m);
                                }
                            }
                        }
                        mAdapter.setData(mSearchCountryList);
                        // Jumps to the top so the first match is visible.
                        mCityListView.setSelection(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mRecommendText = (TextView) findViewById(R.id.city_recommend);

        // A first-time selection shows a tip that can only be closed with its confirm button.
        if (!"Change".equals(getIntent().getStringExtra("type"))) {
            new CommonAlertDialog.Builder(this)
                    .setMessage(R.string.splash_country_tips)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

    }

    @Override
    protected void initPresenter() {
        mPresenter = new CountrySelectPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.getAdapterData();
        // mType is read here, so the back key and complete button act as first-time until initData
        // runs.
        mType= getIntent().getStringExtra("type");
        if (mType!= null && mType.equals("Change")) {
            mTItleLeft.setVisibility(View.VISIBLE);
        }

        // The SIM's ISO country is upper-cased, e.g. "de" becomes "DE", and the locale's country
        // is used when the SIM gives an empty string.
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telManager.getSimCountryIso().toUpperCase();
        if (countryCode.length() == 0) {
            countryCode = Locale.getDefault().getCountry();
        }
        mRecommendCountryValue = countryCode;
        // The presenter turns the code into the display name used for matching list rows.
        mRecommendCountry = mPresenter.getContryCode(countryCode);
        mRecommendText.setText(mRecommendCountry);
        // A previously saved choice is restored; an empty string means none was saved.
        String country = SharedPreferUtility.getIsFirstSelectCountry(SplashCountrySelectActivity.this);
        if (!"".equals(country)) {
            mSelectedCountryValue = country;
            mSelectedCountryName = mPresenter.getContryCode(country);
            // mAdapter is created in showListData, so this step relies on getAdapterData having
            // delivered the list first.
            mAdapter.setmSelectedCountryName(mSelectedCountryName);
            mAdapter.notifyDataSetChanged();
            mTitleRight.setClickable(true);
            mTitleRight.setAlpha(1.0f);
        }
    }

    @Override
    public void showListData(List<Map<String, String>> data) {
        if (null == mCountryList) {
            mCountryList = new ArrayList<>();
        }
        // The list passed in replaces any earlier one, so the new ArrayList above is never kept.
        mCountryList = data;
        if (null == mIndexer) {
            mIndexer = new HashMap<>();
        }
        // If two headers share a name, the later position wins.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).get("value").equals("title")) {
                mIndexer.put(data.get(i).get("name"), i);
            }
        }

        // The adapter is created only on the first delivery and is reused for later lists.
        if (mAdapter == null) {
            initAdapter();
            mAdapter.setData(data);
            mCityListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
            mCityListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters with no matching header leave the list where it is.
        if (mIndexer.get(s) != null) {
            int position = mIndexer.get(s);
            mCityListView.setSelection(position);
        }
    }

    protected void initAdapter() {
        mAdapter = new CountrySelectAdapter(this, R.layout.splash_country_item);
    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside "Change" mode every key press is consumed, not only back.
        if (mType!= null && mType.equals("Change")) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.splash_title_left_image: {
                finish();
            }
            break;
            case R.id.city_recommend_layout: {
                mSelectedCountryName = mRecommendCountry;
                mSelectedCountryValue = mRecommendCountryValue;

                int selectPosition = -1;
                // The loop keeps the last row whose name matches; if none does, selectPosition
                // stays -1.
                for (int index = 0; index < mCountryList.size(); index++) {
                    if (mCountryList.get(index).get("name").equals(mSelectedCountryName)) {
                        selectPosition = index;
                    }
                }

                mAdapter.setmSelectedCountryName(mSelectedCountryName);
                mAdapter.setData(mCountryList);
                mCityListView.requestFocusFromTouch();
                mCityListView.setSelection(selectPosition);

                // Picking the recommendation while searching also leaves search mode and restores
                // the full list.
                if (mIsCountrySearchMode) {
                    onSearchCancel();
                }

                mTitleRight.setClickable(true);
                mTitleRight.setAlpha(1.0f);
            }
            break;
            case R.id.device_search_normal: {
                mIsCountrySearchMode = true;
                mDeviceSearchSearch.setVisibility(View.VISIBLE);
                mDeviceSearchNormal.setVisibility(View.GONE);
                mDeviceSearchCancel.setVisibility(View.VISIBLE);

                mDeviceSearchEdit.requestFocus();
                showSoftKeyBoard();

                // The search list starts as a full copy, but the adapter shows nothing until the
                // user types.
                if (null != mSearchCountryList) {
                    mSearchCountryList.clear();
                } else {
                    mSearchCountryList = new ArrayList<>();
                }
                mSearchCountryList.addAll(mCountryList);
                mAdapter.setData(new ArrayList<Map<String, String>>());
                mTitleLayout.setVisibility(View.GONE);
            }
            break;
            case R.id.device_search_cancel: {
                onSearchCancel();
            }
            break;
            case R.id.splash_country_select_complete: {
                // In "Change" mode the commit and finish happen only after the user confirms, and
                // cancelling keeps the screen open.
                if (mType!= null && mType.equals("Change")) {
                    new CommonAlertDialog.Builder(this)
                            .setMessage(R.string.splash_country_tips)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int id) {
                                    mPresenter.onCommitCountry(mSelectedCountryValue);
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show();

                } else {
                    hideSoftKeyBoard();
                    // The value is saved before it is passed to NameSolution with the P2P strategy
                    // and before the config is parsed again, and the screen then closes.
                    SharedPreferUtility.setIsFirstSelectCountry(SplashCountrySelectActivity.this, mSelectedCountryValue);
                    NameSolution.instance().setTcpRelayInfo(LoginModule.P2P_STRATEGY, mSelectedCountryValue);
                    UIUtility.parseConfigXml(SplashCountrySelectActivity.this);
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }

    private void onSearchCancel() {
        // The flag is cleared before setText("") so the text watcher ignores the clearing.
        mIsCountrySearchMode = false;
        mDeviceSearchSearch.setVisibility(View.GONE);
        mDeviceSearchNormal.setVisibility(View.VISIBLE);
        mDeviceSearchCancel.setVisibility(View.GONE);
        mDeviceSearchEdit.setText("");

        hideSoftKeyBoard();
        mAdapter.setData(mCountryList);
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In search mode the tapped position refers to mSearchCountryList, which the adapter is
        // showing.
        if (mIsCountrySearchMode && mSearchCountryList.size() > 0) {
            mSelectedCountryName = mSearchCountryList.get(position).get("name");
            mSelectedCountryValue = mSearchCountryList.get(position).get("value");

            // The chosen country's row is found in the full list so it can be scrolled into view
            // after search mode ends.
            int selectPosition = -1;
            for (int index = 0; index < mCountryList.size(); index++) {
                if (mCountryList.get(index).get("name").equals(mSelectedCountryName)) {
                    selectPosition = index;
                }
            }

            mAdapter.setmSelectedCountryName(mSelectedCountryName);
            mAdapter.setData(mCountryList);
            mCityListView.requestFocusFromTouch();
            mCityListView.setSelection(selectPosition);

            onSearchCancel();
        } else {
            // Tapping a section header in the full list changes nothing, and the complete button
            // is left as it is.
            if (!mCountryList.get(position).get("value").equals("title")) {
                mSelectedCountryName = mCountryList.get(position).get("name");
                mSelectedCountryValue = mCountryList.get(position).get("value");
                mAdapter.setmSelectedCountryName(mSelectedCountryName);
                mAdapter.setData(mCountryList);
            } else {
                return;
            }
        }
        // Reached only after a country row is picked, so the complete button is enabled.
        mTitleRight.setClickable(true);
        mTitleRight.setAlpha(1.0f);
    }
}
