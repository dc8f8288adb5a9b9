/*
 * Lists paired FAQ questions and answers from string resources and scrolls to one entry chosen by
 * the launching intent. onCreate first picks selectedPosition, either from an error "code" extra
 * mapped by getError or from a "directP" extra that overrides it. It then builds the title bar,
 * fills data, and attaches FaqAdapter, which reads data on every getCount and getView call. The
 * title's right image opens a feedback page in CommonWebViewActivity, with the URL picked by
 * device language, though the image starts INVISIBLE.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.more.CommonWebViewActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/MainModule/activity/ FagActivity")
public class FaqActvivity extends BaseActivity {

    private ListView listView;
    private LayoutInflater mInflater;
    private List<FaqEntity> data;
    private int selectedPosition ;
    private static final String URL_EN = "https://feedback.example/feedback/feedback.jsp";
    private static final String URL_CN = "https://feedback.example/feedback/feedback.jsp?lang=cn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_faq);
        mInflater = LayoutInflater.from(this);

        Intent intent = getIntent();

        int code = intent.getIntExtra("code", -1);

        LogHelper.i("info", "code=" + code, null);

        // With no code extra the list starts at row 2, the same fallback getError uses for codes
        // it does not list.
        if(code != -1) {
            selectedPosition = getError(code);
            LogHelper.i("info", "postion=" + selectedPosition, null);
        }else {
            selectedPosition = 2;
        }

        int directP = intent.getIntExtra("directP", -1);

        // directP wins over code whenever it is present, e.g. code -2147483623 gives 13 but
        // directP 5 makes it 5; a directP of -1 counts as absent.
        if(directP != -1) {
            selectedPosition = directP;
        }

        initTitle();

        // initData must run before initList, because the adapter's getCount reads data and would
        // fail on a null list.
        initData();

        initList();
    }

    private void initTitle() {
        ImageView title_left_image = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
        ImageView title_right_image = (ImageView) findViewById(com.Clearview.Direct.R.id.title_right_image);
        TextView title_center = (TextView) findViewById(com.Clearview.Direct.R.id.title_center);
        title_left_image.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_right_image.setBackgroundResource(R.drawable.common_nav_feedback);

        // INVISIBLE, unlike GONE, keeps the image's space in the title bar.
        title_right_image.setVisibility(View.INVISIBLE);

        title_right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // Only the language "zh" gets the cn URL; every other locale gets the English one.
                if (Locale.getDefault().getLanguage().equals("zh"))
                    url = URL_CN;
                else
                    url = URL_EN;
                Intent intent = new Intent();
                intent.putExtra("URL", url);
                // The title is passed as a string resource id, an int, not as text.
                intent.putExtra("title_center", R.string.fun_feedback);
                intent.setClass(FaqActvivity.this, CommonWebViewActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        title_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqActvivity.this.finish();
            }
        });
        title_center.setText(R.string.faq_text);
    }

    private void initList() {
        listView = (ListView) findViewById(com.Clearview.Direct.R.id.list);
        listView.setAdapter(new FaqAdapter());
        // setSelection jumps the list at once, and smoothScrollToPosition then animates toward the
        // same row.
        listView.setSelection(selectedPosition);
        listView.smoothScrollToPosition(selectedPosition);
    }

    class FaqAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and caches its two TextViews in
            // a ViewHolder tag so recycled rows skip findViewById.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.preview_faqitem, null);
                holder.question = (TextView) convertView.findViewById(R.id.question);
                holder.answer = (TextView) convertView.findViewById(R.id.answer);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.question.setText(data.get(position).question);
            holder.answer.setText(data.get(position).answer);
            return convertView;
        }

    }

    static class ViewHolder {
        TextView question;
        TextView answer;
    }

    /*
     * initialize questions and answers data
     */
    private void initData() {
        data = new ArrayList<FaqEntity>();

        String[] questions = getResources().getStringArray(R.array.question);

        String[] answers;
        OEMMoudle oemMoudle = OEMMoudle.instance();
        // Any case of "true", such as "TRUE", selects the answer2 array.
        if(oemMoudle.getIsOSVersion().equalsIgnoreCase("true")){
            answers = getResources().getStringArray(R.array.answer2);
        }else {
            answers = getResources().getStringArray(R.array.answer);
        }

        // Questions and answers pair by index, so the chosen answers array needs at least as many
        // entries as questions or the loop throws ArrayIndexOutOfBoundsException; extra answers
        // are ignored.
        for(int i = 0; i < questions.length; i++) {
            FaqEntity entity = new FaqEntity();
            entity.question = questions[i];
            entity.answer = answers[i];
            data.add(entity);
        }
    }

    static class FaqEntity {
        String question;
        String answer;
    }

    /**
     * Maps an error code to a list row through a fixed table. Codes not listed stay at 2, and
     * several codes share a row, e.g. -2147483624 and -2147483136 both give 0, while -2147483543
     * and -2147483269 both give 12.
     */
    private int getError(int code) {
        int position = 2;

        switch (code) {
            case -2147483624:
                position = 0;
                break;
            case -2147483623:
                position = 13;
                break;
            case -2147483569:
                position = 0;
                break;
            // These two codes share one branch and both give row 0.
            case -2147483548:
            case -2147483531:
                position = 0;
                break;
            case -2147483547:
                position = 0;
                break;
            case -2147483546:
                position = 2;
                break;
            case -2147483545:
                position = 0;
                break;
            case -2147483544:
                position = 1;
                break;
            case -2147483543:
                position = 12;
                break;
            case -2147483542:
                position = 4;
                break;
            case -2147483541:
                position = 2;
                break;
            case -2147483540:
                position = 2;
                break;
            case -2147483538:
                position = 3;
                break;
            case -2147483269:
                position = 12;
                break;
            case -2147483136:
                position = 0;
                break;
        }

        return position;
    }
}
