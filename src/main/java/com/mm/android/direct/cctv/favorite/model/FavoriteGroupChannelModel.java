/*
 * Loads one favorite group for the current account, turns its channel map into ChannelListElement
 * rows and writes channel removals back through GroupManager. Each getAdapterData overload gets a
 * group id from an Intent extra, a Bundle or its argument. It stores that id and the loaded Group
 * in fields, then builds the rows. reloadAdapterDate repeats the load with the stored id.
 * getGroup, getGroupId and both remove methods rely on those fields, so one of the loaders must
 * run first.
 */
package com.mm.android.direct.cctv.favorite.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.direct.cctv.favorite.entity.ChannelListElement;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoriteGroupChannelModel implements IFavoriteGroupChannelModel {
        /**
         * Set by every getAdapterData overload and reused by reloadAdapterDate; it stays 0 if none
         * has run.
         */
        private int    mGroupId;

        /**
         * Group from the last load, or null if no group matched; the remove methods need it
         * non-null.
         */
        private Group  mGroup;

        private Context mContext;

        public FavoriteGroupChannelModel(Context context){
                this.mContext = context;
        }

        @Override
        public List<ChannelListElement> getAdapterData(Intent intent) {
                // Falls back to group id 1 when the "gruopId" extra is absent; the sender must use
                // this exact key spelling.
                mGroupId = intent.getIntExtra("gruopId", 1);
                // Login password, read on each load to decide whether high-numbered channels are
                // listed.
                String pwd = ProviderManager.getAccountProvider().getLoginPassword();
                mGroup = GroupManager.instance().getGroupById(mGroupId, mContext, ProviderManager
                                .getAccountCustomProvider().getUsername(3));
                List<ChannelListElement> mElements = new ArrayList<ChannelListElement>();
                mElements.clear();
                if (mGroup != null) {
                        Set<Map.Entry<Integer, String>> entrySet = mGroup.getChannelMap().entrySet();
                        Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();
                        while (iterator.hasNext()) {
                                Map.Entry<Integer, String> entry = iterator.next();
                                // Keys of 1000000 or more are left out when the password is null
                                // or empty: with no password, key 1000005 is skipped and key 12 is
                                // kept; with a password, both are kept.
                                if(entry.getKey() >= 1000000 && TextUtils.isEmpty(pwd)){
                                        continue;
                                }else {
                                        ChannelListElement channelListElement = new ChannelListElement(entry.getKey(), entry.getValue());
                                        mElements.add(channelListElement);
                                }
                        }
                }
                return mElements;
        }

        @Override
        public List<ChannelListElement> getAdapterData(Bundle bundle) {
                // Same steps as the Intent overload, reading "gruopId" from the Bundle with
                // default 1.
                mGroupId = bundle.getInt("gruopId", 1);
                String pwd = ProviderManager.getAccountProvider().getLoginPassword();
                mGroup = GroupManager.instance().getGroupById(mGroupId, mContext, ProviderManager
                                .getAccountCustomProvider().getUsername(3));
                List<ChannelListElement> mElements = new ArrayList<ChannelListElement>();
                mElements.clear();
                if (mGroup != null) {
                        Set<Map.Entry<Integer, String>> entrySet = mGroup.getChannelMap().entrySet();
                        Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();
                        while (iterator.hasNext()) {
                                Map.Entry<Integer, String> entry = iterator.next();
                                if(entry.getKey() >= 1000000 && TextUtils.isEmpty(pwd)){
                                        continue;
                                }else {
                                        ChannelListElement channelListElement = new ChannelListElement(entry.getKey(), entry.getValue());
                                        mElements.add(channelListElement);
                                }
                        }
                }
                return mElements;
        }

        @Override
        public List<ChannelListElement> getAdapterData(int groudId) {
                // Same load, with the id given directly.
                mGroupId = groudId;
                String pwd = ProviderManager.getAccountProvider().getLoginPassword();
                mGroup = GroupManager.instance().getGroupById(mGroupId, mContext, ProviderManager
                                .getAccountCustomProvider().getUsername(3));
                List<ChannelListElement> mElements = new ArrayList<ChannelListElement>();
                mElements.clear();
                if (mGroup != null) {
                        Set<Map.Entry<Integer, String>> entrySet = mGroup.getChannelMap().entrySet();
                        Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();
                        while (iterator.hasNext()) {
                                Map.Entry<Integer, String> entry = iterator.next();
                                if(entry.getKey() >= 1000000 && TextUtils.isEmpty(pwd)){
                                        continue;
                                }else {
                                        ChannelListElement channelListElement = new ChannelListElement(entry.getKey(), entry.getValue());
                                        mElements.add(channelListElement);
                                }
                        }
                }
                return mElements;
        }

        @Override
        public Group getGroup() {
                return mGroup;
        }

        @Override
        public int getGroupId() {
                return mGroupId;
        }

        /**
         * An id not in the map leaves it unchanged, and the group is still saved.
         */
        @Override
        public void removeChannel(int channelId) {
                // 从数据库中移除通道
                mGroup.getChannelMap().remove(Integer.valueOf(channelId));
                GroupManager.instance().updateGroup(mGroup);
        }

        @Override
        public void removeChannels(int[] channels) {
           // Removes every id from the in-memory map first, then saves once, so one updateGroup
           // call covers the whole batch.
           for(int channel : channels){
               mGroup.getChannelMap().remove(Integer.valueOf(channel));
           }
                GroupManager.instance().updateGroup(mGroup);
        }

        @Override
        public List<ChannelListElement> reloadAdapterDate() {
                // Re-reads the group with the stored mGroupId and replaces mGroup with the result
                // before building the rows.
                String pwd = ProviderManager.getAccountProvider().getLoginPassword();
                mGroup = GroupManager.instance().getGroupById(mGroupId, mContext, ProviderManager
                                .getAccountCustomProvider().getUsername(3));
                List<ChannelListElement> mElements = new ArrayList<ChannelListElement>();
                mElements.clear();
                if (mGroup != null) {
                        Set<Map.Entry<Integer, String>> entrySet = mGroup.getChannelMap().entrySet();
                        Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();
                        while (iterator.hasNext()) {
                                Map.Entry<Integer, String> entry = iterator.next();
                                if(entry.getKey() >= 1000000 && TextUtils.isEmpty(pwd)){
                                        continue;
                                }else {
                                        ChannelListElement channelListElement = new ChannelListElement(entry.getKey(), entry.getValue());
                                        mElements.add(channelListElement);
                                }
                        }
                }
                return mElements;
        }
}
