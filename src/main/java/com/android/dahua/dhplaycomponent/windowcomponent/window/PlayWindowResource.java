package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ResourceType;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IResource;

import java.util.HashMap;
import java.util.Map;

/**
 * The play window's resources: a black picture background, a yellow border round the selected
 * cell, the toolbar height and the toolbar images set by key. Control images are looked up under
 * their ResourceType name, so setToolbarImage("Open_Image", id) sets the open button's image.
 */
public class PlayWindowResource implements IResource {
    private int mToolbarHeight;
    private final Map<String, Integer> mToolbarImages = new HashMap<String, Integer>();

    public PlayWindowResource(Context context, AttributeSet attrs) {
    }

    public void setToolbarHeight(int height) {
        mToolbarHeight = height;
    }

    public void setToolbarImage(String key, int imageId) {
        mToolbarImages.put(key, imageId);
    }

    @Override
    public int getToolbarHeight() {
        return mToolbarHeight;
    }

    @Override
    public int getToolbarImage(String key) {
        Integer id = mToolbarImages.get(key);
        return id == null ? 0 : id;
    }

    @Override
    public void setControlImage(ResourceType type, ImageView image) {
        int id = getToolbarImage(type.name());
        if (id != 0) {
            image.setImageResource(id);
        }
    }

    @Override
    public void setPlayWinBackground(View view) {
        view.setBackgroundColor(Color.BLACK);
    }

    @Override
    public View getProgressView() {
        return null;
    }

    @Override
    public double getOpenImageScaling() {
        return 0;
    }

    @Override
    public int getCellBorderColor() {
        return Color.YELLOW;
    }

    @Override
    public boolean getToolbarPosFlag() {
        return false;
    }

    @Override
    public int getWindowMoveFlag() {
        return 0;
    }
}
