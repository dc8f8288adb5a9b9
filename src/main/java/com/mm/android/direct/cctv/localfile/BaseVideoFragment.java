/*
 * Shows recorded video clips from the app's snapshot folders as a grid of thumbnails, lets the
 * user select several to share, delete or export as MP4, and shows a download percentage on each
 * cell. Each clip is held as the path of its .jpg thumbnail; the video beside it is found by
 * swapping the extension for .dav, or for .mp4 when no .dav exists. Lifecycle callbacks rescan the
 * folders into mVideoFilePath, which the inner adapter renders and which the selection list
 * mChooseFileList draws from. Export runs on a worker thread started by exportDavToMp4: run()
 * totals the file sizes, copies .mp4 clips itself and passes .dav clips to ci.addConvert, and
 * per-file progress is summed and posted through mHandler to a dialog until exportFinished reports
 * the result. Concrete subclasses provide the bottom menu view, the export folder prefix and the
 * reactions to edit and selection changes.
 */
package com.mm.android.direct.cctv.localfile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.gdmssphone.BaseImageLoader;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.mm.android.playmodule.playback.CutDownloadProgress;
import com.mm.buss.commonmodule.convert.ConvertInterface;
import com.mm.buss.commonmodule.convert.ConvertListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Registered with the host activity as its key listener and with CutDownloadProgress as the
 * download listener; the Runnable it implements is the export worker started from exportDavToMp4.
 */
public abstract class BaseVideoFragment extends BaseFragment implements CCTVMainActivity.OnKeyDownListener, Runnable, CutDownloadProgress.ICutDownloadProgress {
   public static final String CCTV_MODE = "cctv";
   public static final String DOOR_MODE = "door";
   private Activity mActivity;
   private VideoAdapter mAdapter;
   private TextView mBackgroundView;
   /**
    * Scratch bitmap reused by getView while building cached thumbnails; recycled in onDestroy.
    */
   private Bitmap mBitmap;
   private Button mCancelBtn;
   /**
    * Thumbnail paths the user has selected, drawn from mVideoFilePath; export, share and delete
    * all work on this list, and run() and the progress listener use its indexes as file numbers.
    */
   private ArrayList<String> mChooseFileList;
   private View mCloudLayout;
   /**
    * Worker running run() during an export; onDestroyView interrupts and joins it when the view
    * goes away mid-export.
    */
   private Thread mConvertThread;
   private Dialog mDialog;
   /**
    * Thumbnail cell height, set by getImageSize to 20 pixels less than mWidth.
    */
   private int mHeight;
   private boolean mIsPortrait;
   private TextView mMp4SavePath;
   /**
    * Decode options shared by every getView call, so an inSampleSize set for one thumbnail stays
    * in effect for the next.
    */
   private BitmapFactory.Options mOptions;
   protected PopupWindow mPopupWindow;
   /**
    * Bytes processed per selected-file index during an export; run() adds keys from 0 upward as it
    * reaches each file, and notifyPosition sums them.
    */
   private HashMap<Integer, Long> mProcessMap;
   private ProgressBar mProgressBar;
   private TextView mProgressTV;
   protected View mRootView;
   private GridView mVideoGrid;
   private int mWidth;
   /**
    * App storage root under which every snapshot, thumbnail and export folder path is built.
    */
   private final String SDCARD;
   /**
    * Export destination folder; onCreate rewrites it once the subclass prefix is known.
    */
   private String MP4PATH;
   /**
    * Maps a clip's file name, without folder or extension, to its download percent; the folder
    * scan stores -10 for every clip it finds.
    */
   private HashMap<String, Integer> mDownloadName;
   /**
    * Thumbnail (.jpg) paths shown in the grid, kept in SortByTime order; an adapter position
    * indexes straight into it.
    */
   private ArrayList<String> mVideoFilePath;
   /**
    * True while the grid is in selection mode with the bottom popup menu shown.
    */
   private boolean mIsCheckMode;
   private ProgressDialog mProgressDialog;
   /**
    * Created in the constructor, so it posts to the looper of the thread that builds the fragment;
    * progress and finish updates run through it.
    */
   private Handler mHandler;
   /**
    * Sum of the mProcessMap values, the numerator of the export percentage.
    */
   private double mCurrentBytes;
   /**
    * Total size of all selected videos, the denominator of the export percentage; run() builds it.
    */
   private long mTotalBytes;
   private long mConveredBytes;
   /**
    * Size of each selected video, in the same order as mChooseFileList.
    */
   private ArrayList<Long> mEachFileSizeList;
   /**
    * True from the start of an export until it finishes or is cancelled; exportDavToMp4 ignores
    * new requests while it is set, and run() stops reaching further files once it is cleared.
    */
   private boolean mIsConverting;
   /**
    * Set by exportFinished so that later progress posts no longer touch the dialog.
    */
   private boolean mFinished;
   /**
    * Raised by error code 2 so the result toast gets the extra unsupported-file note.
    */
   private boolean mHasNotSupFile;
   private ConvertInterface ci;
   private ExportProgressListener progressListner;
   /**
    * Failed files in the current export; the result message subtracts it from the number selected.
    */
   private int mFaileCount;
   /**
    * Counts error-code 5 and 6 reports so notifyError can tell when a failure is on the last file.
    */
   private int mCurCount;

   /**
    * Fields are filled here so that SDCARD, the handler and the progress listener exist before any
    * lifecycle call; MP4PATH gets a provisional value that onCreate replaces.
    */
   public BaseVideoFragment() {
      this.SDCARD = SDCardUtil.getAppSDCardPath();
      this.MP4PATH = this.SDCARD + "/snapshot/mp4/";
      this.mDownloadName = new HashMap<>();
      this.mVideoFilePath = new ArrayList<>();
      this.mIsCheckMode = false;
      this.mProgressDialog = null;
      this.mHandler = new Handler();
      this.mCurrentBytes = 0.0D;
      this.mTotalBytes = 0L;
      this.mConveredBytes = 0L;
      this.mEachFileSizeList = new ArrayList<>();
      this.mIsConverting = false;
      this.mFinished = false;
      this.mHasNotSupFile = false;
      this.ci = new ConvertInterface();
      this.progressListner = new ExportProgressListener();
      this.mFaileCount = 0;
      this.mCurCount = 0;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.mActivity = this.getActivity();
      // Registering here lets download progress reach mDownloadName before the view exists.
      CutDownloadProgress.setCutDownloadProgressListener(this);
      // Only these two host types are told about the fragment; CCTVMainActivity receives it as its
      // OnKeyDownListener, which onDestroy clears again.
      if (this.mActivity instanceof CCTVMainActivity) {
         ((CCTVMainActivity)this.mActivity).setFlagment(this);
      } else if (this.mActivity instanceof DoorActivity) {
         ((DoorActivity)this.mActivity).setCurFragment(this);
      }

      // The subclass's getFilePath() text goes between snapshot/ and mp4/, so a prefix of "x/"
      // gives SDCARD + "/snapshot/x/mp4/".
      this.MP4PATH = this.SDCARD + "/snapshot/" + this.getFilePath() + "mp4/";
      // Scans the plain, door and alarm-box video folders before the view exists, so onCreateView
      // can choose between the grid and the empty text.
      this.getFilePath(this.SDCARD + "/snapshot/video/", this.SDCARD + "/snapshot/door/video/", this.SDCARD + "/snapshot/alarmbox/video/");
      // Sorted before the adapter first reads the list.
      Collections.sort(this.mVideoFilePath, new BaseVideoFragment.SortByTime());
      // Cell sizes must be known before getView builds any thumbnail.
      this.getImageSize();
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The inflated view is kept across onDestroyView and onCreateView, so everything in this
      // block runs once per fragment instance.
      if (this.mRootView == null) {
         this.mChooseFileList = new ArrayList<>();
         this.mOptions = new BitmapFactory.Options();
         // Starting sample size; getView overwrites it whenever a source image is wider than a
         // cell.
         this.mOptions.inSampleSize = 2;
         this.mRootView = inflater.inflate(R.layout.localfile_video_grid, container, false);
         this.mVideoGrid = (GridView)this.mRootView.findViewById(R.id.video_grid);
         this.mBackgroundView = (TextView)this.mRootView.findViewById(R.id.video_grid_background);
         if (this.mVideoFilePath.isEmpty()) {
            // The empty-state text replaces the grid when no files exist.
            this.mBackgroundView.setVisibility(View.VISIBLE);
            this.mVideoGrid.setVisibility(View.GONE);
         } else {
            this.mBackgroundView.setVisibility(View.GONE);
            this.mVideoGrid.setVisibility(View.VISIBLE);
         }

         // One adapter serves as the grid's data source and as both its tap and long-press
         // listener.
         this.mAdapter = new VideoAdapter(this.mActivity);
         this.mVideoGrid.setAdapter(this.mAdapter);
         this.mVideoGrid.setOnItemClickListener(this.mAdapter);
         this.mVideoGrid.setOnItemLongClickListener(this.mAdapter);
         this.mCloudLayout = this.mRootView.findViewById(R.id.login_cloud_disk_ll);
         this.mCloudLayout.setVisibility(View.GONE);
         TextView loginCloudDisk = (TextView)this.mRootView.findViewById(R.id.login_cloud_disk);
         loginCloudDisk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
         });
         // Two or three columns, chosen by mIsPortrait, which getImageSize set in onCreate.
         this.setGridNum();
         this.initPopupWindow();
      }

      // Set on every call, including when the cached view is reused, because onDestroyView clears
      // this listener.
      CutDownloadProgress.setCutDownloadProgressListener(this);
      // A cached view may still be attached to its previous container, and Android lets a view
      // have only one parent, so it is detached before being returned.
      ViewGroup parent = (ViewGroup)this.mRootView.getParent();
      if (parent != null) {
         parent.removeView(this.mRootView);
      }

      return this.mRootView;
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // A result code of 1 carries a replacement path list under "paths"; it is sorted again to
      // keep the same newest-name-first order that onCreate and onResume apply.
      if (resultCode == 1) {
         this.mVideoFilePath = data.getStringArrayListExtra("paths");
         Collections.sort(this.mVideoFilePath, new BaseVideoFragment.SortByTime());
         this.mAdapter.notifyDataSetChanged();
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   /**
    * Re-measures the cells and switches between two and three columns when the screen turns, then
    * redraws so new thumbnails use the new size.
    */
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      this.getImageSize();
      this.setGridNum();
      this.mAdapter.notifyDataSetChanged();
   }

   public void onDestroyView() {
      CutDownloadProgress.clearCutDownloadProgressListener();
      // Stops an export in progress: the flags are cleared first so run() stops reaching further
      // files, then ci.ConvertPause() is called, the worker interrupted and joined, and the
      // progress dialog closed.
      if (this.mIsConverting) {
         try {
            this.mIsConverting = false;
            this.mHasNotSupFile = false;
            this.ci.ConvertPause();
            if (this.mConvertThread != null) {
               // The interrupt ends a synchronous copy after its current chunk, so join() only
               // waits until run() returns without finishing that copy.
               this.mConvertThread.interrupt();
               this.mConvertThread.join();
            }

            if (this.mDialog != null && this.mDialog.isShowing()) {
               this.mDialog.dismiss();
            }
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

      super.onDestroyView();
   }

   public void onDestroy() {
      // Clears the key listener so the activity no longer calls into this fragment.
      if (this.mActivity instanceof CCTVMainActivity) {
         ((CCTVMainActivity)this.mActivity).setFlagment((CCTVMainActivity.OnKeyDownListener)null);
      }

      // mVideoFilePath becomes null here; the adapter's getCount treats null as zero items.
      if (this.mVideoFilePath != null) {
         this.mVideoFilePath.clear();
         this.mVideoFilePath = null;
      }

      if (this.mChooseFileList != null) {
         this.mChooseFileList.clear();
         this.mChooseFileList = null;
      }

      if (this.mAdapter != null) {
         this.mAdapter = null;
      }

      // Recycles the last scratch bitmap left by getView.
      if (this.mBitmap != null) {
         this.mBitmap.recycle();
         this.mBitmap = null;
      }

      if (this.mPopupWindow != null) {
         this.mPopupWindow.dismiss();
         this.mPopupWindow = null;
      }

      // Closes the delete wait dialog if it is still showing.
      this.dismissDialog();
      super.onDestroy();
   }

   protected abstract String getMode();

   /**
    * Supplies the content of the bottom popup menu; initPopupWindow calls it once.
    */
   protected abstract View initBottomView();

   protected abstract boolean getCloudDiskEnable();

   /**
    * Every caller passes true exactly when mChooseFileList is non-empty.
    */
   protected abstract void notifyBottomMenuEnable(boolean enable);

   /**
    * Receives the new check-mode state from setEditable.
    */
   protected abstract void notifyEditMode(boolean editMode);

   /**
    * Every caller passes true while not every item is selected and false when all are, including
    * when both lists are empty.
    */
   protected abstract void notifySeleteAll(boolean selectAll);

   /**
    * Folder prefix that onCreate inserts into MP4PATH.
    */
   protected abstract String getFilePath();

   /**
    * Turns check mode on or off, shows or hides the bottom popup, and moves the grid's bottom
    * margin so the popup does not cover the last row; leaving check mode also drops the whole
    * selection.
    */
   private void setEditable(boolean editable) {
      boolean flag = false;
      if (editable) {
         this.mIsCheckMode = true;
         if (!this.mPopupWindow.isShowing()) {
            // The menu covers the lower edge of the grid.
            this.mPopupWindow.showAtLocation(this.mVideoGrid, Gravity.BOTTOM, 0, 0);
         }

         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.mVideoGrid.getLayoutParams();
         // Same dimension as the popup height in initPopupWindow, so the last grid row stays above
         // the menu.
         params.bottomMargin = this.mActivity.getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.local_file_menu_height);
         this.mVideoGrid.setLayoutParams(params);
      } else {
         this.mIsCheckMode = false;
         if (this.mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
         }

         // Leaving check mode empties the selection, so the menu is always reported as disabled on
         // this path.
         this.mChooseFileList.clear();
         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.mVideoGrid.getLayoutParams();
         params.bottomMargin = 0;
         this.mVideoGrid.setLayoutParams(params);
      }

      this.mAdapter.notifyDataSetChanged();
      this.notifyEditMode(editable);
      this.notifyBottomMenuEnable(!this.mChooseFileList.isEmpty());
      // flag is always false here, so this passes true exactly when not every item is selected.
      this.notifySeleteAll(this.mChooseFileList.size() != this.mVideoFilePath.size() ? true : flag);
   }

   private void dismissDialog() {
      if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
         this.mProgressDialog.dismiss();
         this.mProgressDialog = null;
      }

   }

   private void getImageSize() {
      Display display = this.mActivity.getWindowManager().getDefaultDisplay();
      int screenWidth = display.getWidth();
      int screenHeight = display.getHeight();
      // A square screen counts as portrait.
      this.mIsPortrait = screenWidth <= screenHeight;
      // Cell width is the screen width minus 48 pixels, split over two columns in portrait or
      // three in landscape; 1080 wide in portrait gives (1080-48)/2 = 516 and a height of 496, and
      // 1920 wide in landscape gives (1920-48)/3 = 624 and a height of 604.
      this.mWidth = (screenWidth - 48) / (this.mIsPortrait ? 2 : 3);
      this.mHeight = this.mWidth - 20;
   }

   private void setGridNum() {
      // Must match the divisor used in getImageSize so each cell fits its thumbnail.
      this.mVideoGrid.setNumColumns(this.mIsPortrait ? 2 : 3);
   }

   private void initPopupWindow() {
      // Same dimension as the grid margin that setEditable applies.
      int height = this.mActivity.getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.local_file_menu_height);
      // This must run after mCloudLayout and mChooseFileList are set in onCreateView.
      this.mPopupWindow = new PopupWindow(this.initBottomView(), ViewGroup.LayoutParams.MATCH_PARENT, height);
      this.mPopupWindow.setOutsideTouchable(false);
      this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
         public void onDismiss() {
         }
      });
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
      // This places the cloud bar where the menu appears.
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.mCloudLayout.setLayoutParams(params);
      // The menu starts disabled unless a selection already exists.
      this.notifyBottomMenuEnable(!this.mChooseFileList.isEmpty());
   }

   protected void exportDavToMp4() {
      // A second request while an export runs is ignored.
      if (!this.mIsConverting) {
         // Refuse to export while any selected file is still being downloaded
         for(int i = 0; i < this.mChooseFileList.size(); ++i) {
            String path = this.mChooseFileList.get(i);
            LogHelper.d("blue", "path =" + path, null);
            Iterator<Map.Entry<String, Integer>> iterator = this.mDownloadName.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, Integer> entry = iterator.next();
               // Matching is by substring: a selected path counts as downloading when it contains
               // a known name whose percent is anything other than -10 or 100.
               if (path.contains(entry.getKey()) && entry.getValue().intValue() != -10 && entry.getValue().intValue() != 100) {
                  this.showToast(com.mm.logic.R.string.localfile_export_downloading_tips);
                  return;
               }
            }
         }

         // Resets every per-export counter before the worker starts, since run() adds to
         // mTotalBytes and mEachFileSizeList.
         this.mIsConverting = true;
         this.mHasNotSupFile = false;
         this.mFinished = false;
         this.mCurrentBytes = 0.0D;
         this.mTotalBytes = 0L;
         this.mConveredBytes = 0L;
         this.mFaileCount = 0;
         this.mEachFileSizeList.clear();
         View inflatView = LayoutInflater.from(this.getActivity()).inflate(R.layout.localfile_export_mp4_progress, (ViewGroup)null);
         this.mProgressBar = (ProgressBar)inflatView.findViewById(R.id.progress_bar);
         this.mProgressTV = (TextView)inflatView.findViewById(R.id.progress);
         this.mCancelBtn = (Button)inflatView.findViewById(R.id.cancel);
         this.mMp4SavePath = (TextView)inflatView.findViewById(R.id.mp4_savepath);
         // Shows the user the folder the exported files go to.
         this.mMp4SavePath.setText(this.getString(com.mm.logic.R.string.mp4_save_path) + this.MP4PATH);
         this.mDialog = new Dialog(this.getActivity(), R.style.Theme_dialog);
         // The dialog closes only through the cancel button, the end of the export, error code 7
         // or onDestroyView.
         this.mDialog.setCancelable(false);
         this.mDialog.setCanceledOnTouchOutside(false);
         this.mDialog.show();
         this.mDialog.setContentView(inflatView);
         // The worker runs this fragment's run() over the selection as it stands now.
         this.mConvertThread = new Thread(this);
         this.mConvertThread.start();
         this.mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
               // Cancel clears mIsConverting, so run() returns before its next file and a new
               // export may start, then closes the dialog, calls ci.ConvertPause() and resets the
               // failure count.
               BaseVideoFragment.this.mIsConverting = false;
               BaseVideoFragment.this.mHasNotSupFile = false;
               BaseVideoFragment.this.mDialog.dismiss();
               BaseVideoFragment.this.ci.ConvertPause();
               BaseVideoFragment.this.mFaileCount = 0;
            }
         });
      }

   }

   protected void onSelectAllClick() {
      boolean flag = false;
      // Works as a toggle: with everything selected it clears the selection, otherwise it adds
      // each missing path, so the list never gains duplicates.
      if (this.mChooseFileList.size() == this.mVideoFilePath.size()) {
         this.mChooseFileList.clear();
      } else {
         Iterator<String> iterator = this.mVideoFilePath.iterator();

         while(iterator.hasNext()) {
            String temp = iterator.next();
            if (!this.mChooseFileList.contains(temp)) {
               this.mChooseFileList.add(temp);
            }
         }
      }

      this.notifySeleteAll(this.mChooseFileList.size() != this.mVideoFilePath.size());
      if (!this.mChooseFileList.isEmpty()) {
         flag = true;
      }

      this.notifyBottomMenuEnable(flag);
      // Redraws the check marks on every visible cell.
      this.mAdapter.notifyDataSetChanged();
   }

   protected void onEditClick() {
      if (!this.mIsCheckMode) {
         this.setEditable(true);
      } else {
         this.setEditable(false);
      }

   }

   protected void shareSelectedFiles() {
      ArrayList<Uri> uris = new ArrayList<>();
      File mp4file;
      File davFile;
      int i;
      Intent intent;
      String davFileName;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         for(i = 0; i < this.mChooseFileList.size(); ++i) {
            String mp4FilePath = this.mChooseFileList.get(i);
            // Each selected thumbnail maps to its video by swapping the extension after the last
            // dot, so a/b.jpg becomes a/b.dav, or a/b.mp4 when no .dav exists; if neither exists
            // the whole share stops after a toast.
            davFileName = mp4FilePath.substring(0, mp4FilePath.lastIndexOf(".")) + ".dav";
            davFile = new File(davFileName);
            if (!davFile.exists()) {
               davFileName = davFileName.replace(".dav", ".mp4");
               mp4file = new File(davFileName);
               if (!mp4file.exists()) {
                  this.showToast("File not exist", 0);
                  return;
               }
            }

            // Relax the VM policy so file:// URIs can be passed to other apps
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Uri uri = Uri.parse("file://" + davFileName);
            uris.add(uri);
         }
      } else {
         // Same mapping as above, without the policy change on older versions.
         for(i = 0; i < this.mChooseFileList.size(); ++i) {
            String mp4FilePath = this.mChooseFileList.get(i);
            davFileName = mp4FilePath.substring(0, mp4FilePath.lastIndexOf(".")) + ".dav";
            davFile = new File(davFileName);
            if (!davFile.exists()) {
               davFileName = davFileName.replace(".dav", ".mp4");
               mp4file = new File(davFileName);
               if (!mp4file.exists()) {
                  this.showToast("File not exist", 0);
                  return;
               }
            }

            Uri uri = Uri.parse("file://" + davFileName);
            uris.add(uri);
         }
      }

      // One file goes out with ACTION_SEND and a single stream extra; any other count, zero
      // included, uses ACTION_SEND_MULTIPLE with the whole list.
      if (uris.size() == 1) {
         intent = new Intent("android.intent.action.SEND");
         intent.setType("*/*");
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         intent.putExtra("android.intent.extra.STREAM", uris.get(0));
         this.startActivity(Intent.createChooser(intent, "Share"));
      } else {
         intent = new Intent("android.intent.action.SEND_MULTIPLE");
         intent.setType("*/*");
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
         this.startActivity(Intent.createChooser(intent, "Share"));
      }

   }

   /**
    * Asks for confirmation, then deletes on a background thread behind a wait dialog that cannot
    * be cancelled.
    */
   protected void deleteSelectedFiles() {
      (new CommonAlertDialog.Builder(this.mActivity)).setMessage(com.mm.logic.R.string.common_msg_del_confirm).setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
         public void onClick(CommonAlertDialog dialog, int which) {
            BaseVideoFragment.this.mProgressDialog = ProgressDialog.show(BaseVideoFragment.this.mActivity, BaseVideoFragment.this.mActivity.getString(com.mm.logic.R.string.common_msg_wait), BaseVideoFragment.this.mActivity.getString(com.mm.logic.R.string.common_msg_wait));
            BaseVideoFragment.this.mProgressDialog.setCancelable(false);
            (new Thread() {
               public void run() {
                  String videoFileName;
                  final ArrayList<String> deletedList = new ArrayList<>();
                  for(int i = 0; i < BaseVideoFragment.this.mChooseFileList.size(); ++i) {
                     File videoFile = new File(BaseVideoFragment.this.mChooseFileList.get(i));
                     if (videoFile.exists()) {
                        // deleted stays true when no video file exists, so a thumbnail without a
                        // video is still removed.
                        boolean deleted = true;

                        // Delete the video belonging to the thumbnail (.dav, else .mp4), then the thumbnail itself
                        videoFileName = videoFile.getAbsolutePath();
                        String davFileName = videoFileName.substring(0, videoFileName.lastIndexOf(".")) + ".dav";
                        File davVideoFile = new File(davFileName);
                        if (davVideoFile.exists()) {
                           if (!davVideoFile.delete()) {
                              deleted = false;
                           }
                        } else {
                           String mp4FileName = videoFileName.substring(0, videoFileName.lastIndexOf(".")) + ".mp4";
                           File mp4VideoFile = new File(mp4FileName);
                           if (mp4VideoFile.exists() && !mp4VideoFile.delete()) {
                              deleted = false;
                           }
                        }

                        // The thumbnail goes only after its video is gone, so a failed video
                        // delete leaves the pair in the grid.
                        if (deleted && videoFile.delete()) {
                           deletedList.add(BaseVideoFragment.this.mChooseFileList.get(i));
                        }
                     }
                  }

                  // List and view changes go back to the UI thread; only paths whose thumbnail was
                  // deleted leave mVideoFilePath, but the selection is cleared in full.
                  BaseVideoFragment.this.mActivity.runOnUiThread(new Runnable() {
                     public void run() {
                        for(String deletedPath : deletedList) {
                           BaseVideoFragment.this.mVideoFilePath.remove(deletedPath);
                        }

                        BaseVideoFragment.this.mChooseFileList.clear();
                        BaseVideoFragment.this.notifyBottomMenuEnable(!BaseVideoFragment.this.mChooseFileList.isEmpty());
                        BaseVideoFragment.this.mAdapter.notifyDataSetChanged();
                        BaseVideoFragment.this.mVideoGrid.invalidate();
                        BaseVideoFragment.this.mVideoGrid.postInvalidate();
                        // Same empty-state switch as in onCreateView and onResume.
                        if (BaseVideoFragment.this.mVideoFilePath.isEmpty()) {
                           BaseVideoFragment.this.mBackgroundView.setVisibility(View.VISIBLE);
                           BaseVideoFragment.this.mVideoGrid.setVisibility(View.GONE);
                        } else {
                           BaseVideoFragment.this.mBackgroundView.setVisibility(View.GONE);
                           BaseVideoFragment.this.mVideoGrid.setVisibility(View.VISIBLE);
                        }

                     }
                  });
                  BaseVideoFragment.this.dismissDialog();
               }
            }).start();
            dialog.dismiss();
         }
      }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
         public void onClick(CommonAlertDialog dialog, int which) {
            dialog.dismiss();
         }
      }).show();
   }

   private void updateProgress() {
      this.mHandler.post(new Runnable() {
         public void run() {
            try {
               if (!BaseVideoFragment.this.mFinished) {
                  // Percent of all selected bytes processed, so 1536 of 4096 bytes gives 37; with
                  // mTotalBytes zero the double division throws nothing, and the check below
                  // forces 100 so an export of empty files still ends.
                  int progress = (int)((double)BaseVideoFragment.this.mCurrentBytes * 1.0D / (double)BaseVideoFragment.this.mTotalBytes * 100.0D);
                  if (BaseVideoFragment.this.mTotalBytes == 0L) {
                     progress = 100;
                  }

                  BaseVideoFragment.this.mProgressBar.setProgress(progress);
                  BaseVideoFragment.this.mProgressTV.setText(BaseVideoFragment.this.getString(com.mm.logic.R.string.mp4_converting) + "" + progress + "%");
                  // Reaching 100 ends the export: exportFinished sets mFinished at once, so later
                  // posts skip the update, and the result appears 2000 ms later.
                  if (progress >= 100) {
                     BaseVideoFragment.this.exportFinished(2000);
                  }
               }
            } catch (Exception e) {
               ;
            }

         }
      });
   }

   private void exportFinished(int delay) {
      this.mFinished = true;
      this.mHandler.postDelayed(new Runnable() {
         public void run() {
            try {
               BaseVideoFragment.this.mDialog.dismiss();
               String result = BaseVideoFragment.this.getString(com.mm.logic.R.string.mp4_convert_result);
               // $1$ becomes the number of selected files and $2$ that number minus failures, so 5
               // selected with 1 failure gives 5 and 4.
               StringBuffer formateReslut = new StringBuffer(result.replace("$1$", "" + BaseVideoFragment.this.mChooseFileList.size()).replace("$2$", "" + (BaseVideoFragment.this.mChooseFileList.size() - BaseVideoFragment.this.mFaileCount)));
               if (BaseVideoFragment.this.mHasNotSupFile) {
                  formateReslut.append("\r\n").append(BaseVideoFragment.this.getString(com.mm.logic.R.string.mp4_msg_error));
                  BaseVideoFragment.this.mHasNotSupFile = false;
               }

               Toast.makeText(BaseVideoFragment.this.mActivity, formateReslut.toString(), Toast.LENGTH_LONG).show();
               // Clearing the selection and then mIsConverting makes the fragment ready for the
               // next export.
               BaseVideoFragment.this.mChooseFileList.clear();
               BaseVideoFragment.this.mFaileCount = 0;
               BaseVideoFragment.this.notifyBottomMenuEnable(!BaseVideoFragment.this.mChooseFileList.isEmpty());
               BaseVideoFragment.this.mAdapter.notifyDataSetChanged();
               BaseVideoFragment.this.mIsConverting = false;
            } catch (Exception e) {
               ;
            }

         }
      }, (long)delay);
   }

   /**
    * Rebuilds mVideoFilePath and mDownloadName from the .jpg entries of each given folder, storing
    * -10 as each clip's download value.
    */
   private void getFilePath(String... dest) {
      if (dest != null) {
         // The lists are cleared once the first thumbnail is found, or after the scan if none is found
         boolean isClear = true;

         for(String _dest : dest) {
            File file = new File(_dest);
            // Only entries whose name ends in .jpg, in any letter case, pass the filter, so a
            // directory is descended into only when its own name ends that way.
            File[] fileList = file.listFiles(new FileFilter() {
               public boolean accept(File pathname) {
                  return pathname.getName().toLowerCase(Locale.US).endsWith(".jpg");
               }
            });
            // listFiles returns null for a missing or unreadable folder, which is then skipped.
            if (fileList != null) {
               for(File tempFile : fileList) {
                  if (tempFile.isDirectory()) {
                     // The single-folder overload appends to the lists without clearing them.
                     this.getFilePath(tempFile.getPath());
                  } else {
                     if (isClear) {
                        this.mVideoFilePath.clear();
                        this.mDownloadName.clear();
                        isClear = false;
                     }

                     this.mVideoFilePath.add(tempFile.getPath());
                     // The key is the file name between the last slash and the last dot, the same
                     // key getView reads.
                     this.mDownloadName.put(tempFile.getPath().substring(tempFile.getPath().lastIndexOf("/") + 1, tempFile.getPath().lastIndexOf(".")), -10);
                  }
               }
            }
         }

         if (isClear) {
            this.mVideoFilePath.clear();
            this.mDownloadName.clear();
         }
      }

   }

   /**
    * Appends the .jpg entries of one folder to the lists, recursing the same way, without clearing
    * them first.
    */
   private void getFilePath(String videopath) {
      if (videopath != null) {
         File file = new File(videopath);
         File[] fileList = file.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
               return pathname.getName().toLowerCase(Locale.US).endsWith(".jpg");
            }
         });
         if (fileList != null) {
            for(File tempFile : fileList) {
               if (tempFile.isDirectory()) {
                  this.getFilePath(tempFile.getPath());
               } else {
                  this.mVideoFilePath.add(tempFile.getPath());
                  this.mDownloadName.put(tempFile.getPath().substring(tempFile.getPath().lastIndexOf("/") + 1, tempFile.getPath().lastIndexOf(".")), -10);
               }
            }
         }
      }

   }

   private String getTimeByString(String strDateTime, String strFormat) {
      String strDate = null;

      try {
         SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.US);
         Date date = null;

         try {
            date = sdf.parse(strDateTime);
         } catch (ParseException e) {
            // On a parse failure date stays null and the calendar keeps the current time, so the
            // current time is formatted instead of null being returned.
            e.printStackTrace();
         }

         Calendar calendar = Calendar.getInstance();
         if (date != null) {
            calendar.setTime(date);
         }

         // Calendar field numbers: 1 is YEAR, 2 is MONTH (zero-based, hence the + 1), 5
         // DAY_OF_MONTH, 11 HOUR_OF_DAY, 12 MINUTE, 13 SECOND.
         int year = calendar.get(1);
         int month = calendar.get(2) + 1;
         int day = calendar.get(5);
         int hour = calendar.get(11);
         int minute = calendar.get(12);
         int seconds = calendar.get(13);
         // %4d pads the year to four places with spaces, not zeros.
         strDate = String.format(Locale.US, "%4d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, seconds);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Null only when an exception other than ParseException was thrown above.
      return strDate;
   }

   /**
    * In check mode the key leaves check mode and false is returned; outside it nothing changes and
    * true is returned.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean flag = false;
      if (this.mIsCheckMode) {
         this.setEditable(false);
      } else {
         flag = true;
      }

      return flag;
   }

   public void onResume() {
      // Rescans the folders each time the fragment resumes, so files added or removed on disk
      // appear, and every download value is reset to -10.
      this.getFilePath(this.SDCARD + "/snapshot/video/", this.SDCARD + "/snapshot/door/video/", this.SDCARD + "/snapshot/alarmbox/video/");
      Collections.sort(this.mVideoFilePath, new BaseVideoFragment.SortByTime());
      if (this.mVideoFilePath.isEmpty()) {
         this.mBackgroundView.setVisibility(View.VISIBLE);
         this.mVideoGrid.setVisibility(View.GONE);
      } else {
         this.mBackgroundView.setVisibility(View.GONE);
         this.mVideoGrid.setVisibility(View.VISIBLE);
      }

      this.mAdapter.notifyDataSetChanged();
      super.onResume();
   }

   public void run() {
      // Runs on mConvertThread; mkdirs creates every missing parent of the export folder.
      File mp4Dir = new File(this.MP4PATH);
      if (!mp4Dir.exists()) {
         mp4Dir.mkdirs();
      }

      // First pass totals the sizes so progress can be measured in bytes; a missing .mp4 reports a
      // length of 0.
      for(String chooseFile : this.mChooseFileList) {
         String choosePath = chooseFile.replace(".jpg", ".dav");
         File file = new File(choosePath);
         long len;
         if (!file.exists()) {
            choosePath = choosePath.replace(".dav", ".mp4");
            File mp4File = new File(choosePath);
            len = mp4File.length();
            this.mEachFileSizeList.add(len);
            this.mTotalBytes += len;
         } else {
            len = file.length();
            this.mEachFileSizeList.add(len);
            this.mTotalBytes += len;
         }
      }

      // mCurCount restarts at 0 for the failure counting in notifyError.
      this.mCurCount = 0;
      this.mProcessMap = new HashMap<>();
      this.ci.createConvertBeanList();

      for(int i = 0; i < this.mChooseFileList.size(); ++i) {
         // The map entry is added before the cancel check, so notifyPosition's summing loop finds
         // an entry for every index up to this one.
         this.mProcessMap.put(i, 0L);
         if (!this.mIsConverting) {
            return;
         }

         // .dav files are converted, existing .mp4 files are only copied
         String choosePath = this.mChooseFileList.get(i).replace(".jpg", ".dav");
         // The output name is the clip name without folder or extension, so .../NAME.dav is
         // written as MP4PATH + NAME.mp4.
         String dstFileName = choosePath.substring(choosePath.lastIndexOf("/") + 1, choosePath.lastIndexOf("."));
         File file = new File(choosePath);
         if (!file.exists()) {
            choosePath = choosePath.replace(".dav", ".mp4");
            // The copy runs synchronously on this thread, so later files are not reached until it
            // ends.
            this.copyFile(choosePath, this.MP4PATH + dstFileName + ".mp4", i);
         } else {
            // Passes the listener, the source and target paths and the index i, the same index
            // used in mEachFileSizeList and mProcessMap.
            this.ci.addConvert(this.progressListner, choosePath, this.MP4PATH + dstFileName + ".mp4", i);
         }
      }

      // Reached only when the loop was not cancelled, even when every file was an .mp4 copy.
      this.ci.startTotalConvert();
   }

   /**
    * Copies oldPath to newPath in 1024-byte chunks and reports the percent copied to
    * progressListner under index after each chunk.
    */
   public void copyFile(String oldPath, String newPath, int index) {
      InputStream inStream = null;
      OutputStream fs = null;
      File oldFile = new File(oldPath);
      if (oldFile.exists()) {
         try {
            try {
               float bytesum = 0.0F;
               inStream = new FileInputStream(oldPath);
               fs = new FileOutputStream(newPath);
               byte[] buffer = new byte[1024];

               int byteread;
               // The interrupt check lets onDestroyView stop a copy between chunks.
               while(!Thread.currentThread().isInterrupted() && (byteread = inStream.read(buffer)) != -1) {
                  bytesum += (float)byteread;
                  fs.write(buffer, 0, byteread);
                  int process = 0;
                  float length = (float)oldFile.length();
                  if (length == 0.0F) {
                     process = 100;
                  } else {
                     // Percent of the source copied so far, capped at 100, so a 2560-byte file
                     // reports 40, 80 and 100 after its three chunks; the zero-length guard avoids
                     // dividing by zero.
                     process = (int)(bytesum / length * 100.0F);
                     if (process > 100) {
                        process = 100;
                     }
                  }

                  this.progressListner.notifyPosition(process, index);
               }

               // The finally block closes both streams on the success path and on the error path.
               return;
            } catch (Exception e) {
               e.printStackTrace();
               // A copy failure is reported as error code 6, which notifyError counts as a failed
               // file.
               this.progressListner.notifyError(6, index);
            }
         } finally {
            try {
               if (inStream != null) {
                  inStream.close();
               }

               if (fs != null) {
                  fs.close();
               }
            } catch (IOException e) {
               e.printStackTrace();
            }

         }

      }

   }

   public void handleMessage(Message msg) {
   }

   public void onCutDownloadProgress(final int percent, final String name) {
      System.out.println("BaseVideoFragment" + percent);
      // The work is posted with runOnUiThread, so the map write and redraw happen on the UI thread
      // whichever thread calls this.
      this.mActivity.runOnUiThread(new Runnable() {
         public void run() {
            // Skipped once onDestroy has nulled the adapter.
            if (BaseVideoFragment.this.mAdapter != null && BaseVideoFragment.this.mActivity != null) {
               LogHelper.d("blue", "download name =" + name, null);
               // Stored under name; getView looks up percentages by the clip name without folder
               // or extension.
               BaseVideoFragment.this.mDownloadName.put(name, percent);
               BaseVideoFragment.this.mAdapter.notifyDataSetChanged();
            }

         }
      });
   }

   /**
    * Renders one cell per path in mVideoFilePath and handles taps and long presses on those cells.
    */
   private class VideoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
      private LayoutInflater mInflater;
      private DisplayImageOptions mDefaultOptions;

      public VideoAdapter(Context context) {
         this.mInflater = LayoutInflater.from(context);
         // The same placeholder shows while loading and when loading fails; RGB_565 keeps two
         // bytes per pixel.
         this.mDefaultOptions = (new DisplayImageOptions.Builder()).showImageOnFail(com.mm.logic.R.drawable.localfile_body_davbg_n).showStubImage(com.mm.logic.R.drawable.localfile_body_davbg_n).cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
      }

      public int getCount() {
         return BaseVideoFragment.this.mVideoFilePath != null ? BaseVideoFragment.this.mVideoFilePath.size() : 0;
      }

      /**
       * Returns the position itself, not the path.
       */
      public Object getItem(int position) {
         return position;
      }

      public long getItemId(int position) {
         return (long)position;
      }

      public View getView(int position, View convertView, ViewGroup parent) {
         BaseVideoFragment.VideoAdapter.ViewHolder holder;
         // Views are looked up once per inflated cell and kept in its tag for reuse.
         if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.video_item, (ViewGroup)null);
            holder = new BaseVideoFragment.VideoAdapter.ViewHolder();
            holder.video = (CornerRectImageView)convertView.findViewById(R.id.video_image);
            holder.checkedBgIcon = (ImageView)convertView.findViewById(R.id.video_checked);
            holder.percent = (TextView)convertView.findViewById(R.id.video_percent);
            holder.text = (TextView)convertView.findViewById(R.id.video_text);
            convertView.setTag(holder);
         } else {
            holder = (BaseVideoFragment.VideoAdapter.ViewHolder)convertView.getTag();
         }

         // Check marks and highlighted captions follow membership in mChooseFileList.
         if (BaseVideoFragment.this.mIsCheckMode && BaseVideoFragment.this.mChooseFileList != null) {
            holder.checkedBgIcon.setVisibility(View.VISIBLE);
            if (BaseVideoFragment.this.mChooseFileList.contains(BaseVideoFragment.this.mVideoFilePath.get(position))) {
               holder.checkedBgIcon.setSelected(true);
               holder.text.setBackgroundResource(com.mm.logic.R.drawable.localfile_datetime_bg_8_corner_h);
            } else {
               holder.checkedBgIcon.setSelected(false);
               holder.text.setBackgroundResource(com.mm.logic.R.drawable.localfile_datetime_bg_8_corner);
            }
         } else {
            holder.checkedBgIcon.setVisibility(View.GONE);
            holder.text.setBackgroundResource(com.mm.logic.R.drawable.localfile_datetime_bg_8_corner);
         }

         String text = BaseVideoFragment.this.mVideoFilePath.get(position);
         text = text.substring(text.lastIndexOf("/") + 1, text.lastIndexOf("."));
         // -10 means no download in progress for this file
         int percent = BaseVideoFragment.this.mDownloadName.get(text).intValue();
         // 100 means finished, so the label hides; any other value shows as a percentage.
         if (percent != -10) {
            if (percent == 100) {
               holder.percent.setVisibility(View.GONE);
            } else {
               holder.percent.setVisibility(View.VISIBLE);
               holder.percent.setText(percent + "%");
            }
         } else {
            holder.percent.setVisibility(View.GONE);
         }

         // Clip names are parsed as yyyyMMddHHmmss; the raw name is shown only when
         // getTimeByString returns null.
         String strTextContent = BaseVideoFragment.this.getTimeByString(text, "yyyyMMddHHmmss");
         if (strTextContent == null) {
            holder.text.setText(text);
         } else {
            holder.text.setText(strTextContent);
         }

         int end = BaseVideoFragment.this.mVideoFilePath.get(position).lastIndexOf("/");
         // Scaled thumbnails are cached under a .thumb folder with the source's file name; paths
         // containing "door" or "alarmbox" use that source's own .thumb folder.
         String path = BaseVideoFragment.this.SDCARD + "/snapshot/.thumb/" + BaseVideoFragment.this.mVideoFilePath.get(position).substring(end + 1, BaseVideoFragment.this.mVideoFilePath.get(position).length());
         if (BaseVideoFragment.this.mVideoFilePath.get(position).contains("door")) {
            path = BaseVideoFragment.this.SDCARD + "/snapshot/door/.thumb/" + BaseVideoFragment.this.mVideoFilePath.get(position).substring(end + 1, BaseVideoFragment.this.mVideoFilePath.get(position).length());
         } else if (BaseVideoFragment.this.mVideoFilePath.get(position).contains("alarmbox")) {
            path = BaseVideoFragment.this.SDCARD + "/snapshot/alarmbox/.thumb/" + BaseVideoFragment.this.mVideoFilePath.get(position).substring(end + 1, BaseVideoFragment.this.mVideoFilePath.get(position).length());
         }

         // Create a scaled thumbnail on the SD card if it does not exist yet
         File file = new File(path);
         if (!file.exists()) {
            try {
               // First decode reads only the bounds; when the source is wider than a cell,
               // inSampleSize becomes the integer ratio, so 1920 / 516 gives 3.
               BaseVideoFragment.this.mOptions.inJustDecodeBounds = true;
               BaseVideoFragment.this.mBitmap = BitmapFactory.decodeFile(BaseVideoFragment.this.mVideoFilePath.get(position), BaseVideoFragment.this.mOptions);
               if (BaseVideoFragment.this.mOptions.outWidth > BaseVideoFragment.this.mWidth) {
                  BaseVideoFragment.this.mOptions.inSampleSize = BaseVideoFragment.this.mOptions.outWidth / BaseVideoFragment.this.mWidth;
               }

               // Second decode loads the subsampled pixels, which are stretched to exactly mWidth
               // by mHeight and saved as the cached thumbnail.
               BaseVideoFragment.this.mOptions.inJustDecodeBounds = false;
               BaseVideoFragment.this.mBitmap = BitmapFactory.decodeFile(BaseVideoFragment.this.mVideoFilePath.get(position), BaseVideoFragment.this.mOptions);
               if (BaseVideoFragment.this.mBitmap != null) {
                  BaseVideoFragment.this.mBitmap = Bitmap.createScaledBitmap(BaseVideoFragment.this.mBitmap, BaseVideoFragment.this.mWidth, BaseVideoFragment.this.mHeight, false);
                  UIUtility.saveBitmapToSDCard(BaseVideoFragment.this.mBitmap, path);
               }
            } catch (OutOfMemoryError e) {
               e.printStackTrace();
               // On memory exhaustion the decode is retried at one sixth per side, and this path
               // also sets the bitmap on the cell directly.
               BaseVideoFragment.this.mOptions.inSampleSize = 6;
               BaseVideoFragment.this.mBitmap = BitmapFactory.decodeFile(BaseVideoFragment.this.mVideoFilePath.get(position), BaseVideoFragment.this.mOptions);
               if (BaseVideoFragment.this.mBitmap != null) {
                  BaseVideoFragment.this.mBitmap = Bitmap.createScaledBitmap(BaseVideoFragment.this.mBitmap, BaseVideoFragment.this.mWidth, BaseVideoFragment.this.mHeight, false);
                  holder.video.setImageBitmap(BaseVideoFragment.this.mBitmap);
                  UIUtility.saveBitmapToSDCard(BaseVideoFragment.this.mBitmap, path);
               }
            }
         }

         try {
            Object tag = holder.video.getTag();
            // The tag holds the path last requested for this recycled view, so the loader runs
            // only when the cell now shows a different clip.
            if (tag == null || !tag.toString().equals(path)) {
               holder.video.setTag(path);
               BaseImageLoader.display(holder.video, path, this.mDefaultOptions);
            }
         } catch (OutOfMemoryError e) {
            LogHelper.e("localfile", "OutOfMemoryError", null);
         }

         return convertView;
      }

      public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
         if (BaseVideoFragment.this.mIsCheckMode) {
            // In check mode the tapped cell is updated in place instead of through
            // notifyDataSetChanged.
            ImageView checkIcon = (ImageView)convertView.findViewById(R.id.video_checked);
            TextView text = (TextView)convertView.findViewById(R.id.video_text);
            if (!BaseVideoFragment.this.mChooseFileList.contains(BaseVideoFragment.this.mVideoFilePath.get(position))) {
               BaseVideoFragment.this.mChooseFileList.add(BaseVideoFragment.this.mVideoFilePath.get(position));
               checkIcon.setSelected(true);
               text.setBackgroundResource(com.mm.logic.R.drawable.localfile_datetime_bg_8_corner_h);
            } else {
               BaseVideoFragment.this.mChooseFileList.remove(BaseVideoFragment.this.mVideoFilePath.get(position));
               checkIcon.setSelected(false);
               text.setBackgroundResource(com.mm.logic.R.drawable.localfile_datetime_bg_8_corner);
            }

            BaseVideoFragment.this.notifySeleteAll(BaseVideoFragment.this.mChooseFileList.size() != BaseVideoFragment.this.mVideoFilePath.size());
            BaseVideoFragment.this.notifyBottomMenuEnable(!BaseVideoFragment.this.mChooseFileList.isEmpty());
         } else {
            // Playback is refused with a toast when UIUtility.checkSDCard() returns false.
            if (!UIUtility.checkSDCard()) {
               BaseVideoFragment.this.showToast(com.mm.logic.R.string.common_msg_sdcard_full, 0);
               return;
            }

            Intent i = new Intent();
            String name = BaseVideoFragment.this.mVideoFilePath.get(position);
            i.putExtra("name", name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf(".")));
            // Playback gets the .dav beside the thumbnail, or the .mp4 when no .dav exists.
            name = name.substring(0, name.lastIndexOf(".")) + ".dav";
            File file = new File(name);
            if (!file.exists()) {
               name = name.substring(0, name.lastIndexOf(".")) + ".mp4";
            }

            Bundle bundle = new Bundle();
            bundle.putString("fileName", name);
            String path = "/DMSSPlayModule/activity/ DMSSFilePlayActivity";
            // ARouter opens the route with fileName set; greenChannel skips the router's
            // interceptors.
            ARouter.getInstance().build(path).withString("fileName", name).greenChannel().navigation(BaseVideoFragment.this.getActivity());
         }

      }

      /**
       * Outside check mode a long press selects that cell and enters check mode, and returning
       * true consumes the event so no tap follows; in check mode it returns false and changes
       * nothing.
       */
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
         boolean flag = false;
         if (!BaseVideoFragment.this.mIsCheckMode) {
            if (!BaseVideoFragment.this.mChooseFileList.contains(BaseVideoFragment.this.mVideoFilePath.get(position))) {
               BaseVideoFragment.this.mChooseFileList.add(BaseVideoFragment.this.mVideoFilePath.get(position));
            }

            BaseVideoFragment.this.setEditable(true);
            BaseVideoFragment.this.notifySeleteAll(BaseVideoFragment.this.mChooseFileList.size() != BaseVideoFragment.this.mVideoFilePath.size());
            BaseVideoFragment.this.notifyBottomMenuEnable(!BaseVideoFragment.this.mChooseFileList.isEmpty());
            flag = true;
         }

         return flag;
      }

      class ViewHolder {
         CornerRectImageView video;
         ImageView checkedBgIcon;
         TextView text;
         TextView percent;
      }
   }

   /**
    * Receives per-file progress and errors keyed by selected-file index, including the reports
    * copyFile sends, and turns them into the overall byte progress.
    */
   class ExportProgressListener extends ConvertListener {
      public void notifyPosition(int process, int index) {
         // At 100 percent, if ci.containConvert(index) is true, ci.ConvertPause(index) is called
         // for that index.
         if (process >= 100 && BaseVideoFragment.this.ci.containConvert(index)) {
            BaseVideoFragment.this.ci.ConvertPause(index);
         }

         long fileProcess = 0L;
         // Bytes done for this file, so 50 percent of a 3000-byte file is 1500; with a first file
         // finished at 1000 bytes the sum is 2500 of 4000, shown as 62 percent.
         fileProcess = (Long)BaseVideoFragment.this.mEachFileSizeList.get(index) * (long)process / 100L;
         BaseVideoFragment.this.mProcessMap.put(index, fileProcess);
         double tempBytes = 0.0D;

         // Sums keys 0 to size-1, which are exactly the indexes run() has added so far.
         for(int i = 0; i < BaseVideoFragment.this.mProcessMap.size(); ++i) {
            tempBytes += (double)(Long)BaseVideoFragment.this.mProcessMap.get(i);
         }

         BaseVideoFragment.this.mCurrentBytes = tempBytes;
         BaseVideoFragment.this.updateProgress();
      }

      public void notifyError(int errorCode, int index) {
         switch(errorCode) {
         // Code 2 only adds the note to the result message; it is not counted as a failure.
         case 2:
            BaseVideoFragment.this.mHasNotSupFile = true;
            break;
         case 5:
         case 6:
            ++BaseVideoFragment.this.mFaileCount;
            // When the failing file is the last one counted the export ends at once with no delay,
            // so with 3 files a failure while mCurCount is 2 finishes it.
            if (BaseVideoFragment.this.mCurCount >= BaseVideoFragment.this.mChooseFileList.size() - 1) {
               BaseVideoFragment.this.exportFinished(0);
            } else {
               // A failed file counts as fully processed so the overall progress can still reach 100.
               this.notifyPosition(100, index);
            }

            ++BaseVideoFragment.this.mCurCount;
            break;
         case 7:
            // Code 7 ends the export without the result toast and shows the SD-card-full message
            // instead, posted through mHandler.
            if (BaseVideoFragment.this.mDialog != null && BaseVideoFragment.this.mDialog.isShowing()) {
               BaseVideoFragment.this.mDialog.dismiss();
            }

            BaseVideoFragment.this.mIsConverting = false;
            BaseVideoFragment.this.mHasNotSupFile = false;
            BaseVideoFragment.this.mHandler.post(new Runnable() {
               public void run() {
                  BaseVideoFragment.this.showToast(com.mm.logic.R.string.mp4_convert_erroe_sdcard_full, 0);
               }
            });
         }

      }
   }

   // Sorts paths by file name (timestamp), newest first
   private class SortByTime implements Comparator {
      private SortByTime() {
      }

      /**
       * Names between the last slash and the last dot are compared with the arguments swapped, so
       * larger names sort first, and folders are ignored, so clips from different folders are
       * ordered by name alone.
       */
      public int compare(Object o, Object t1) {
         String alarmTime0 = o.toString().substring(o.toString().lastIndexOf("/") + 1, o.toString().lastIndexOf("."));
         String alarmTime1 = t1.toString().substring(t1.toString().lastIndexOf("/") + 1, t1.toString().lastIndexOf("."));
         return alarmTime1.compareTo(alarmTime0);
      }
   }
}
