/*
 * Builds the help list from the help_listitems raw XML resource, then applies feature filters.
 * android.sax listeners fill one reused HelpListItem as each title, id and htmlFile element ends.
 * The item listener copies that item into the result at each closing item tag. After parsing, door
 * and alarm entries are added when that OEM feature is on, FAQ is always appended, and IDs -2 to
 * -4 are removed when no cloud account is needed.
 */
package com.mm.android.direct.more.model;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.more.entity.HelpListItem;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HelpListModel implements IHelpListModel {

    private Context mContext;

    public HelpListModel(Context context) {
        mContext = context;
    }

    @Override
    public List<HelpListItem> getAdapterData() {

        final List<HelpListItem> items = new ArrayList<HelpListItem>();
        final HelpListItem currentItem = new HelpListItem();
        final String functionItems[] = UIUtility.getFunctionItems(mContext);

        RootElement root = new RootElement("items");
        Element item = root.getChild("item");
        //封装一个item的数据
        item.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // With a null function list every item is kept. Otherwise IDs -1 to -4 are always
                // kept, and any other ID only when it appears in the list; for example, ID "3"
                // needs "3" among functionItems.
                if (functionItems != null) {
                    boolean bAdd = false;
                    if (currentItem.getId().equals("-1") || currentItem.getId().equals("-2")
                            || currentItem.getId().equals("-3") || currentItem.getId().equals("-4")) {
                        bAdd = true;
                    } else {
                        for (int i = 0; i < functionItems.length; i++) {
                            if (functionItems[i].equals(currentItem.getId())) {
                                bAdd = true;
                                break;
                            }
                        }
                    }
                    if (!bAdd)
                        return;
                }
                // A copy is stored because the next item overwrites currentItem.
                items.add(currentItem.copyObj());
            }
        });
        //读取标题数据
        item.getChild("title").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // With a null type the body must name the resource type itself; an unknown name
                // yields 0.
                int titleID = mContext.getResources().getIdentifier(body, null,
                        mContext.getPackageName());
                currentItem.setTitleID(titleID);
            }
        });
        //读取id数据
        item.getChild("id").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentItem.setId(body);
            }
        });
        //读取html文件
        item.getChild("htmlFile").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentItem.setHelpFileName(body);
            }
        });

        // try-with-resources closes the stream after parsing. Any read or parse error is rethrown
        // unchecked, so callers never get a partial list.
        try (InputStream in = mContext.getResources().openRawResource(R.raw.help_listitems)) {//先拿到一个xml文件，根据android内置的xml结构包进行处理
            Xml.parse(in, Xml.Encoding.UTF_8,
                    root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if (OEMMoudle.instance().isEnableDoorAlarm()) {
            HelpListItem door = new HelpListItem();
            door.setId("8");
            door.setTitleID(com.mm.logic.R.string.mian_menu_door);
            door.setHelpFileName("help_Door.html");
            HelpListItem alarm = new HelpListItem();
            alarm.setId("9");
            alarm.setTitleID(com.mm.logic.R.string.fun_alarm_box);
            alarm.setHelpFileName("help_Alarm.html");
            // Alarm (ID 9) is added before door (ID 8), so the two appear in that order, ahead of
            // FAQ.
            items.add(alarm);
            items.add(door);
        }
        HelpListItem faq = new HelpListItem();
        faq.setId("10");
        faq.setTitleID(com.mm.logic.R.string.faq_text);
        faq.setHelpFileName("help_FAQ.html");
        items.add(faq);

        if (!OEMMoudle.instance().isNeedCloudAccount()) {
            // Matches are collected first, because removing from items while iterating over it
            // would throw ConcurrentModificationException. removeAll then matches these same
            // instances, since HelpListItem keeps Object equality.
            final List<HelpListItem> temp = new ArrayList<>();
            for (HelpListItem help : items) {
                if (help.getId().equals("-2") || help.getId().equals("-3") || help.getId().equals("-4")) {
                    temp.add(help);
                }
            }
            items.removeAll(temp);
        }
        return items;
    }

}
