package com.mm.android.mobilecommon.sticky.stickygridheaders;

import com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersAdapter;

/**
 * A grid adapter whose cells belong to groups; cells with the same header id share a header
 */
public interface StickyGridHeadersSimpleAdapter extends StickyListHeadersAdapter {
}
