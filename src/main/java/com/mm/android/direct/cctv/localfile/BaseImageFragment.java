/*
 * Shows the saved .jpg snapshots from the snapshot folder and its door and alarmbox subfolders as
 * a grid of thumbnails, with a selection mode for deleting, exporting and sharing them. onCreate
 * and onResume rescan the folders into mPhotoFilePath and sort it by file name in descending
 * order. ImageAdapter renders that list, building a scaled thumbnail under a .thumb folder the
 * first time each photo is shown and reusing it afterwards. A tap opens ImageActivity, whose
 * result can replace the list; a long press or onEditClick switches to check mode, where taps fill
 * mChooseFileList and a bottom PopupWindow menu appears. Subclasses supply that menu's view and
 * receive notify callbacks that keep it in step with the selection, while delete and export do
 * their file work on a background thread and update views on the UI thread.
 */
package com.mm.android.direct.cctv.localfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.gdmssphone.BaseImageLoader;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

/**
 * Enclosure: Fragment
 * Module: LocalFile
 * Function: Show local pictures
 */
public abstract class BaseImageFragment extends BaseFragment implements CCTVMainActivity.OnKeyDownListener {
    /**
     * Inflated once and kept across onCreateView calls, so the grid, adapter and popup built with
     * it survive view recreation.
     */
    protected View rootView;
    private Activity mActivity;
    /**
     * Root of the app's storage; the three snapshot folders and their .thumb thumbnail folders are
     * all built from it.
     */
    private final String SDCARD = SDCardUtil.getAppSDCardPath();
    /**
     * Full paths of the .jpg files shown, one per grid cell in this order; ImageAdapter indexes it
     * by position, onActivityResult can swap in a new list, and onDestroy sets it to null.
     */
    private ArrayList<String> mPhotoFilePath = new ArrayList<>();
    /**
     * Set by getImageSize when the display is no wider than it is tall; it picks both the column
     * count and the thumbnail width divisor.
     */
    private boolean mIsPortrait;
    private PopupWindow mPopupWindow;
    private GridView mPhotoGrid;
    private ImageAdapter mAdapter;
    /**
     * True while the selection overlay and bottom menu are shown; changed only through
     * setEditable.
     */
    private boolean mIsCheckMode = false;
    /**
     * Selected paths, a subset of mPhotoFilePath kept free of duplicates by contains checks;
     * created in onCreateView and emptied whenever check mode ends.
     */
    private ArrayList<String> mChooseFileList;
    /**
     * Thumbnail size in pixels from getImageSize; every thumbnail saved by getView is scaled to
     * exactly this size.
     */
    private int mWidth, mHeight;
    /**
     * One decode options object shared by every getView call, so inJustDecodeBounds and
     * inSampleSize are set again before each decode.
     */
    private BitmapFactory.Options mOptions;
    /**
     * Most recently decoded or scaled bitmap; only the last one is referenced here, and it is
     * recycled in onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * Busy dialog shown during deletion; dismissDialog closes it and sets it back to null.
     */
    private ProgressDialog mProgressDialog = null;
    private View mCloudLayout;
    private TextView backgroundView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers itself with whichever of the two host types it is attached to,
        // and onDestroy clears that registration again.
        mActivity = getActivity();
        if (mActivity instanceof CCTVMainActivity) {
            ((CCTVMainActivity) mActivity).setFlagment(this);
        } else if (mActivity instanceof DoorActivity) {
            ((DoorActivity) mActivity).setCurFragment(this);
        }
        // The list is filled before any view exists, so onCreateView can choose between the empty
        // background and the grid.
        getFilePath(SDCARD + "/snapshot/", SDCARD + "/snapshot/door/", SDCARD + "/snapshot/alarmbox/");
        // SortByTime is applied after getFilePath's own full-path sort, so the final order depends
        // on the file name alone.
        Collections.sort(mPhotoFilePath, new SortByTime());
        // Needs the host window, so it runs here after mActivity is set and before onCreateView
        // calls setGridNum.
        getImageSize();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 carries the updated path list back from ImageActivity under "paths" and
        // replaces the shown list; data must then be non-null. Any other result leaves the list
        // unchanged.
        if (resultCode == 1) {
            mPhotoFilePath = data.getStringArrayListExtra("paths");
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Both host types are unregistered here.
        if (mActivity instanceof CCTVMainActivity) {
            ((CCTVMainActivity) mActivity).setFlagment(null);
        } else if (mActivity instanceof DoorActivity) {
            ((DoorActivity) mActivity).setCurFragment(null);
        }
        // After this the adapter's getCount reports 0, because it checks mPhotoFilePath for null.
        if (mPhotoFilePath != null) {
            mPhotoFilePath.clear();
            mPhotoFilePath = null;
        }
        if (mChooseFileList != null) {
            mChooseFileList.clear();
            mChooseFileList = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        // Releases the pixel memory of the last thumbnail bitmap held by this fragment.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        // In check mode the key only leaves check mode and false is returned; otherwise true is
        // returned and nothing changes.
        if (mIsCheckMode) {
            setEditable(false);
        } else {
            back = true;
        }
        return back;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Thumbnail size and column count are recomputed for the new orientation. Thumbnails
        // already on disk keep the size they were saved at, because getView builds one only when
        // its file is missing.
        super.onConfigurationChanged(newConfig);
        getImageSize();
        setGridNum();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs on the first call only; later calls reuse rootView and skip adapter, listener
        // and popup creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.localfile_photo_grid, container, false);
            UIUtility.createFilePath(null, SDCARD + "/snapshot/");
            UIUtility.createFilePath(null, SDCARD + "/snapshot/door/");
            UIUtility.createFilePath(null, SDCARD + "/snapshot/alarmbox/");
            backgroundView = (TextView) rootView.findViewById(R.id.photo_grid_background);
            mChooseFileList = new ArrayList<String>();
            mOptions = new BitmapFactory.Options();
            // Starting sample size for thumbnail decoding; each thumbnail decode sets its own value.
            mOptions.inSampleSize = 5;
            mPhotoGrid = (GridView) rootView.findViewById(R.id.photo_grid);
            // With no photos the background text is shown in place of the grid.
            if (mPhotoFilePath.isEmpty()) {
                backgroundView.setVisibility(View.VISIBLE);
                mPhotoGrid.setVisibility(View.GONE);
            } else {
                backgroundView.setVisibility(View.GONE);
                mPhotoGrid.setVisibility(View.VISIBLE);
            }
            // The adapter also serves as the grid's click and long-click listener.
            mAdapter = new ImageAdapter(mActivity);
            mPhotoGrid.setAdapter(mAdapter);
            mPhotoGrid.setOnItemClickListener(mAdapter);
            mPhotoGrid.setOnItemLongClickListener(mAdapter);
            setGridNum();

            mCloudLayout = rootView.findViewById(R.id.login_cloud_disk_ll);
            mCloudLayout.setVisibility(View.GONE);
            TextView cloudView = (TextView) rootView.findViewById(R.id.login_cloud_disk);
            cloudView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Must run after mChooseFileList and mCloudLayout are set above, since initPopupWindow
            // reads both.
            initPopupWindow();
        }
        // A reused rootView may still be attached to its previous container; it is detached so the
        // caller can add it again, as a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Reserves 48 pixels of display width and splits the rest into two thumbnail widths in
     * portrait or three in landscape, with the height 20 pixels less. For example, 1080 by 1920
     * gives (1080 - 48) / 2 = 516 by 496, and 1920 by 1080 gives (1920 - 48) / 3 = 624 by 604.
     */
    private void getImageSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        mIsPortrait = (width <= height);
        mWidth = (width - 48) / (mIsPortrait ? 2 : 3);
        mHeight = mWidth - 20;
    }

    /**
     * Four columns in portrait and six in landscape, with column width stretched to fill the grid.
     */
    private void setGridNum() {
        mPhotoGrid.setNumColumns(mIsPortrait ? 4 : 6);
        mPhotoGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    }

    /**
     * Entering check mode shows the bottom menu and gives the grid a bottom margin equal to the
     * menu height so the last rows are not covered; it keeps any selection made beforehand, which
     * onItemLongClick relies on. Leaving hides the menu, removes the margin and empties the
     * selection. Either way the grid is redrawn and subclasses are told the mode, whether anything
     * is selected, and whether not every photo is chosen.
     */
    void setEditable(boolean enable) {
        if (true == enable) {
            mIsCheckMode = true;
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation(mPhotoGrid, Gravity.BOTTOM, 0, 0);
            }
            LayoutParams param = (LayoutParams) mPhotoGrid.getLayoutParams();
            param.bottomMargin = mActivity.getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.local_file_menu_height);
            mPhotoGrid.setLayoutParams(param);
        } else {
            mIsCheckMode = false;
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mChooseFileList.clear();
            LayoutParams param = (LayoutParams) mPhotoGrid.getLayoutParams();
            param.bottomMargin = 0;
            mPhotoGrid.setLayoutParams(param);
        }

        mAdapter.notifyDataSetChanged();
        notifyEditMode(enable);
        notifyBottomMenuEnable(!mChooseFileList.isEmpty());
        notifySeleteAll(mChooseFileList.size() != mPhotoFilePath.size());
    }

    /**
     * Only a dialog that is showing is dismissed and cleared; a hidden one stays referenced.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onResume() {
        // Folders are rescanned on every resume, so snapshots added or removed while the fragment
        // was in the background are reflected.
        getFilePath(SDCARD + "/snapshot/", SDCARD + "/snapshot/door/", SDCARD + "/snapshot/alarmbox/");
        Collections.sort(mPhotoFilePath, new SortByTime());
        if (mPhotoFilePath.isEmpty()) {
            backgroundView.setVisibility(View.VISIBLE);
            mPhotoGrid.setVisibility(View.GONE);
        } else {
            backgroundView.setVisibility(View.GONE);
            mPhotoGrid.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * The popup height comes from the same dimension setEditable uses for the grid margin, so the
     * menu exactly covers the reserved space. Its content view comes from the subclass through
     * initBottomView, and the cloud layout is pinned to the bottom with that same height.
     */
    private void initPopupWindow() {
        View bottomView = mActivity.getLayoutInflater().inflate(R.layout.localfile_manage_menu, null);
        View share = bottomView.findViewById(R.id.localfile_manage_export);
        share.setVisibility(View.GONE);
        int height = mActivity.getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.local_file_menu_height);
        mPopupWindow = new PopupWindow(initBottomView(), LayoutParams.MATCH_PARENT, height);

        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCloudLayout.setLayoutParams(param);
        // The selection is empty at this point, so subclasses start with the menu actions
        // disabled.
        notifyBottomMenuEnable(!mChooseFileList.isEmpty());

    }

    /**
     * Toggles check mode; leaving it through here also empties the selection.
     */
    protected void onEditClick() {
        if (!mIsCheckMode) {
            setEditable(true);
        } else {
            setEditable(false);
        }
    }

    /**
     * Export image
     */
    protected void exportImage() {
        // The selection is copied so the worker loop reads a fixed list while the UI thread may
        // still change mChooseFileList.
        final ArrayList<String> chosenList = new ArrayList<String>(mChooseFileList);
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < chosenList.size(); i++) {

                    File importFile = new File(chosenList.get(i));
                    // Files removed since they were listed are skipped; each existing one is
                    // copied under its own file name as image/jpeg.
                    if (importFile.exists()) {
                        FileUtils.copyPrivateToDownload(getContext(), chosenList.get(i), importFile.getName(), "image/jpeg");
                    }
                }
                // Selection and views are touched only inside runOnUiThread; the success toast is
                // shown even when some files were skipped.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChooseFileList.clear();
                        notifyBottomMenuEnable(!mChooseFileList.isEmpty());
                        mAdapter.notifyDataSetChanged();
                        mPhotoGrid.invalidate();
                        mPhotoGrid.postInvalidate();
                        showToast(com.mm.logic.R.string.emap_save_success);
                        if (mPhotoFilePath.isEmpty()) {
                            backgroundView.setVisibility(View.VISIBLE);
                            mPhotoGrid.setVisibility(View.GONE);
                        } else {
                            backgroundView.setVisibility(View.GONE);
                            mPhotoGrid.setVisibility(View.VISIBLE);
                        }
                    }
                });
                dismissDialog();
            }
        }.start();
    }

    /**
     * Select all
     */
    protected void selectAll() {
        // When the selection already matches the photo count this acts as deselect-all; otherwise
        // every missing path is added. For example, with 5 photos and 2 chosen the other 3 are
        // added, the sizes become equal and notifySeleteAll receives false.
        if (mChooseFileList.size() == mPhotoFilePath.size()) {
            mChooseFileList.clear();
        } else {
            for (String temp : mPhotoFilePath) {
                if (!mChooseFileList.contains(temp)) {
                    mChooseFileList.add(temp);
                }
            }
        }
        notifySeleteAll(mChooseFileList.size() != mPhotoFilePath.size());
        notifyBottomMenuEnable(!mChooseFileList.isEmpty());

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Delete files
     */
    protected void deleteFiles() {
        // Nothing is deleted until the confirm button is pressed; the cancel button only closes
        // the dialog.
        new CommonAlertDialog.Builder(mActivity).setMessage(com.mm.logic.R.string.common_msg_del_confirm)
                .setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int button) {
                        // The busy dialog cannot be cancelled by the user while the worker thread
                        // runs.
                        mProgressDialog = ProgressDialog.show(mActivity, mActivity.getString(com.mm.logic.R.string.common_msg_wait),
                                mActivity.getString(com.mm.logic.R.string.common_msg_connecting));
                        mProgressDialog.setCancelable(false);
                        final ArrayList<String> chosenList = new ArrayList<String>(mChooseFileList);

                        new Thread() {
                            @Override
                            public void run() {
                                // A path is dropped from the shown list only if its file still
                                // exists and its delete succeeds. The list is changed on the UI
                                // thread.
                                final ArrayList<String> deletedList = new ArrayList<String>();
                                for (int i = 0; i < chosenList.size(); i++) {

                                    File importFile = new File(chosenList.get(i));
                                    if (importFile.exists()) {
                                        if (importFile.delete()) {
                                            deletedList.add(chosenList.get(i));
                                        }
                                    }
                                }
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (String deleted : deletedList) {
                                            // For each deleted path only the first equal entry is
                                            // removed, then the scan moves to the next deleted
                                            // path.
                                            Iterator<String> itor = mPhotoFilePath.iterator();
                                            while (itor.hasNext()) {
                                                Object obj = itor.next();
                                                if (obj.equals(deleted)) {
                                                    itor.remove();
                                                    break;
                                                }
                                            }
                                        }

                                        // The selection is emptied but check mode stays on, so the
                                        // bottom menu remains shown with its actions disabled.
                                        mChooseFileList.clear();
                                        notifyBottomMenuEnable(!mChooseFileList.isEmpty());
                                        mAdapter.notifyDataSetChanged();
                                        mPhotoGrid.invalidate();
                                        mPhotoGrid.postInvalidate();
                                        if (mPhotoFilePath.isEmpty()) {
                                            backgroundView.setVisibility(View.VISIBLE);
                                            mPhotoGrid.setVisibility(View.GONE);
                                        } else {
                                            backgroundView.setVisibility(View.GONE);
                                            mPhotoGrid.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                                dismissDialog();
                            }
                        }.start();
                        // The confirm dialog closes as soon as the thread starts, without waiting
                        // for the deletion to finish.
                        dialog.dismiss();
                    }
                }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int button) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Share image
     */
    protected void shareImage() {
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (int i = 0; i < mChooseFileList.size(); i++) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Uri fileUri = Uri.parse("file://" + mChooseFileList.get(i));
                uriList.add(fileUri);
            }
        } else {
            for (int i = 0; i < mChooseFileList.size(); i++) {
                Uri fileUri = Uri.parse("file://" + mChooseFileList.get(i));
                uriList.add(fileUri);
            }
        }

        // One file uses ACTION_SEND with a single stream; any other count, zero included, uses
        // ACTION_SEND_MULTIPLE with the whole list. Both open a chooser titled "Share".
        if (uriList.size() == 1) {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("image/*");
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            it.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
            startActivity(Intent.createChooser(it, "Share"));
        } else {
            Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE);
            it.setType("image/*");
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            startActivity(Intent.createChooser(it, "Share"));
        }
    }

    /**
     * Collects the .jpg file paths found in the given directories
     * @param filepath
     */
    private void getFilePath(String... filepath) {
        // The filter accepts only names ending in .jpg in any letter case, lowercased with
        // Locale.US so the result does not depend on the device language. A subfolder is scanned
        // only if its own name passes that filter, since the filter runs before the isDirectory
        // check.
        if (filepath != null) {
            // The shared list is cleared before the folders are scanned.
            mPhotoFilePath.clear();
            boolean clear = true;
            for (String path : filepath) {
                File parent = new File(path);
                File[] files = parent.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().toLowerCase(Locale.US).endsWith(".jpg");
                    }
                });
                // A folder that is missing or cannot be listed yields null and is skipped.
                if (files != null) {
                    for (File item : files) {
                        if (item.isDirectory()) {
                            getFilePath(item.getPath());
                        } else {
                            // The list is emptied once more just before the first file found
                            // across all folders is added.
                            if (clear) {
                                mPhotoFilePath.clear();
                                clear = false;
                            }
                            mPhotoFilePath.add(item.getPath());
                        }
                    }

                    // After each folder the list is sorted by full path in descending order;
                    // callers then re-sort it with SortByTime.
                    Collections.sort(mPhotoFilePath, new Comparator<String>() {
                        @Override
                        public int compare(String f1, String f2) {
                            return f2.compareTo(f1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Helper for subfolders: once the folder can be listed it empties the shared list, adds each
     * .jpg file, recurses into matching subfolders and sorts by path in descending order.
     */
    private void getFilePath(String filepath) {
        if (filepath != null) {
            File parent = new File(filepath);
            File[] files = parent.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().toLowerCase(Locale.US).endsWith(".jpg");
                }
            });
            if (files != null) {
                mPhotoFilePath.clear();
                for (File item : files) {
                    if (item.isDirectory()) {
                        getFilePath(item.getPath());
                    } else {
                        mPhotoFilePath.add(item.getPath());
                    }
                }

                Collections.sort(mPhotoFilePath, new Comparator<String>() {
                    @Override
                    public int compare(String f1, String f2) {
                        return f2.compareTo(f1);
                    }
                });
            }
        }
    }

    /**
     * Supplies the content view of the bottom menu popup; called once from initPopupWindow.
     */
    protected abstract View initBottomView();

    protected abstract boolean getCloudDiskEnable();

    /**
     * Called after each selection change with true when at least one photo is selected.
     */
    protected abstract void notifyBottomMenuEnable(boolean enable);

    /**
     * Called from setEditable with the new check mode.
     */
    protected abstract void notifyEditMode(boolean enable);

    /**
     * Called with true while fewer photos are selected than are listed.
     */
    protected abstract void notifySeleteAll(boolean enable);

    protected abstract String getFilePath();

    /**
     * Sort by time
     */
    private class SortByTime implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            // Compares the text between the last slash and the last dot, which is the bare file
            // name, in descending order, so the folder plays no part. For example, SDCARD +
            // "/snapshot/b.jpg" sorts before SDCARD + "/snapshot/door/a.jpg" because "b" is
            // greater than "a". Every listed path ends in .jpg, so the dot is always found.
            String time1 = lhs.toString().substring(lhs.toString().lastIndexOf("/") + 1, lhs.toString().lastIndexOf("."));
            String time2 = rhs.toString().substring(rhs.toString().lastIndexOf("/") + 1, rhs.toString().lastIndexOf("."));
            return time2.compareTo(time1);
        }
    }


    /**
     * ImageAdapter for showing photo
     */
    private class ImageAdapter extends BaseAdapter implements OnItemClickListener, OnItemLongClickListener {
        private LayoutInflater mInflater;
        private DisplayImageOptions mDefaultOptions;


        /**
         * Holds the two child views of a cell so recycled cells skip findViewById.
         */
        class ViewHolder {
            CornerRectImageView photo;
            ImageView checkedBgIcon;
        }

        public ImageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

            // Shows the placeholder drawable while loading and on failure, caches decoded images
            // in memory and decodes to RGB_565, which takes 2 bytes per pixel.
            mDefaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(com.mm.logic.R.drawable.localfile_body_picturebg_n)
                    .showStubImage(com.mm.logic.R.drawable.localfile_body_picturebg_n)
                    .cacheInMemory().bitmapConfig(Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount() {
            // Returns 0 once onDestroy has set the list to null.
            return mPhotoFilePath != null ? mPhotoFilePath.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the path; the listeners index mPhotoFilePath
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new cell is inflated only when the grid has no recycled view to offer.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.photo_item, null);

                holder = new ViewHolder();
                holder.photo = (CornerRectImageView) convertView.findViewById(R.id.photo_image);
                holder.checkedBgIcon = (ImageView) convertView.findViewById(R.id.photo_checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The check overlay is shown only in check mode, selected when the cell's path is in
            // mChooseFileList.
            if (mIsCheckMode && mChooseFileList != null) {
                holder.checkedBgIcon.setVisibility(View.VISIBLE);
                if (mChooseFileList.contains(mPhotoFilePath.get(position))) {
                    holder.checkedBgIcon.setSelected(true);
                } else {
                    holder.checkedBgIcon.setSelected(false);
                }
            } else {
                holder.checkedBgIcon.setVisibility(View.GONE);
            }

            // Thumbnail path for the photo
            int startIndex = mPhotoFilePath.get(position).lastIndexOf("/");
            // SDCARD + "/snapshot/door/a.jpg" maps to SDCARD + "/snapshot/door/.thumb/a.jpg". The
            // thumbnail folder is chosen by whether "door" or "alarmbox" appears anywhere in the
            // full path, with "door" checked first and the root .thumb folder as the default.
            String decodeFile = SDCARD + "/snapshot/.thumb/" + mPhotoFilePath.get(position).substring(startIndex + 1, mPhotoFilePath.get(position).length());
            if (mPhotoFilePath.get(position).contains("door")) {
                decodeFile = SDCARD + "/snapshot/door/.thumb/" + mPhotoFilePath.get(position).substring(startIndex + 1, mPhotoFilePath.get(position).length());
            } else if (mPhotoFilePath.get(position).contains("alarmbox")) {
                decodeFile = SDCARD + "/snapshot/alarmbox/.thumb/" + mPhotoFilePath.get(position).substring(startIndex + 1, mPhotoFilePath.get(position).length());
            }

            File file = new File(decodeFile);
            // A thumbnail is generated only when none exists on disk; later calls reuse the saved
            // file.
            if (!file.exists()) {
                try {
                    // Decode bounds only
                    mOptions.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, this pass returns no bitmap and only fills
                    // outWidth and outHeight.
                    mBitmap = BitmapFactory.decodeFile(mPhotoFilePath.get(position), mOptions);
                    // Figure out what to scale each dimension by.

                    if (mOptions.outWidth > mWidth) {
                        // mOptions is shared by every row, so the sample size set here carries
                        // over to later decodes until it is overwritten. For example, outWidth
                        // 1920 with mWidth 516 gives 1920 / 516 = 3. An image no wider than mWidth
                        // is decoded at full size.
                        mOptions.inSampleSize = mOptions.outWidth / mWidth;
                    } else {
                        mOptions.inSampleSize = 1;
                    }

                    mOptions.inJustDecodeBounds = false;
                    // Decode the bitmap with inSampleSize set
                    mBitmap = BitmapFactory.decodeFile(mPhotoFilePath.get(position), mOptions);
                    // Scale to thumbnail size and save it
                    if (mBitmap != null) {
                        // Scaled to exactly mWidth by mHeight without filtering, so the aspect
                        // ratio is not kept, then written to the thumbnail path.
                        mBitmap = Bitmap.createScaledBitmap(mBitmap, mWidth, mHeight, false);
                        UIUtility.saveBitmapToSDCard(mBitmap, decodeFile);
                    }
                } catch (OutOfMemoryError e) {
                    // On OutOfMemoryError the decode is retried at one tenth resolution. The value
                    // 10 stays in mOptions until the next thumbnail decode sets its own.
                    mOptions.inSampleSize = 10;
                    mBitmap = BitmapFactory.decodeFile(mPhotoFilePath.get(position), mOptions);
                    if (mBitmap != null) {
                        mBitmap = Bitmap.createScaledBitmap(mBitmap, mWidth, mHeight, false);
                        UIUtility.saveBitmapToSDCard(mBitmap, decodeFile);
                    }
                }
            }
            try {
                Object tag = holder.photo.getTag();
                // The loader is called only when the cell's tag names a different thumbnail, so
                // rebinding a recycled cell to the same photo does not reload it.
                if (tag == null || !tag.toString().equals(decodeFile)) {
                    holder.photo.setTag(decodeFile);
                    BaseImageLoader.display(holder.photo, decodeFile, mDefaultOptions);
                }
            } catch (OutOfMemoryError e) {
                // A failed display is only logged; the cell keeps whatever image it showed.
                LogHelper.e("localfile", "OutOfMemoryError", (StackTraceElement) null);
            }

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped cell's checkmark is updated directly instead of redrawing the whole grid.
            if (mIsCheckMode) {
                ImageView selectFlag = (ImageView) view.findViewById(R.id.photo_checked);
                if (!mChooseFileList.contains(mPhotoFilePath.get(position))) {
                    mChooseFileList.add(mPhotoFilePath.get(position));
                    selectFlag.setSelected(true);
                } else {
                    mChooseFileList.remove(mPhotoFilePath.get(position));
                    selectFlag.setSelected(false);
                }
                notifySeleteAll(mChooseFileList.size() != mPhotoFilePath.size());
                notifyBottomMenuEnable(!mChooseFileList.isEmpty());
            } else {
                // Outside check mode the full list and the tapped index go to ImageActivity with
                // request code 0; onActivityResult takes result code 1 to replace the list.
                Intent i = new Intent();
                i.putExtra("index", position);
                i.putExtra("paths", mPhotoFilePath);
                i.setClass(mActivity, ImageActivity.class);
                startActivityForResult(i, 0);
                mActivity.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Selects the pressed photo and then enters check mode; setEditable(true) keeps that
            // selection. Returning true consumes the press, so no click follows; in check mode
            // false is returned and the event is not consumed.
            if (!mIsCheckMode) {
                if (!mChooseFileList.contains(mPhotoFilePath.get(position))) {
                    mChooseFileList.add(mPhotoFilePath.get(position));
                }
                setEditable(true);
                notifySeleteAll(mChooseFileList.size() != mPhotoFilePath.size());
                notifyBottomMenuEnable(!mChooseFileList.isEmpty());
                return true;
            }
            return false;
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
