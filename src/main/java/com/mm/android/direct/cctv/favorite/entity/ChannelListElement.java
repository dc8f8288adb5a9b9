/*
 * Holds a channel id and its display title as an unchangeable pair, built from one entry of a
 * group's channel map.
 */
package com.mm.android.direct.cctv.favorite.entity;

public class ChannelListElement {
        private int    channelId;

        private String title;

        public ChannelListElement(int channelId, String elementName) {
                this.channelId = channelId;
                this.title = elementName;
        }

        public int getChannelId() {
                return channelId;
        }

        public String getTitle() {
                return title;
        }
}
