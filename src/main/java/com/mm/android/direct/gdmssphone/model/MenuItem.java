package com.mm.android.direct.gdmssphone.model;

/**
 * One row of the main side menu, read from raw/menu_listitems: its xml id, icon, selected icon and
 * title.
 */
public class MenuItem {
    public int id;
    public int imageID;
    public int selectedImageId;
    public String title;

    public int getId() {
        return id;
    }

    public int getImageID() {
        return imageID;
    }

    public int getSelectedImageId() {
        return selectedImageId;
    }

    public String getTitle() {
        return title;
    }
}
