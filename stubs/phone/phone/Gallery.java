/*
 * Stand-in for the phone's media store (the gallery's pictures, authority "media"): a picture that the user
 * picks in the gallery (the harness's `pick`) gets a content Uri here; the app reads its columns (_data is
 * the file's path) and opens its bytes, as from the phone's media provider. A picture that the app saved on the
 * phone and handed to the media scanner shows in the gallery too, and is picked by its name or path.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Gallery extends ContentProvider {
    private static final List<File> pictures = new ArrayList<>();

    /** Puts the picture into the gallery and gives its content Uri. */
    static Uri add(File picture) {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        pictures.add(picture);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(pictures.size()));
    }

    /** The pictures that the app saved on the phone's storage and handed to the media scanner, which shows them here. */
    static List<File> saved() {
        List<File> saved = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && i.getData() != null) {
                saved.add(new File(i.getData().getPath()));
            }
        }
        return saved;
    }

    /** The picture that the user names: one saved on the phone (by its name or path), else a file on this machine. */
    static File named(String name) {
        for (File f : saved()) {
            if (f.getName().equals(name) || f.getPath().equals(name)) {
                return f;
            }
        }
        return Driver.userFile(name);
    }

    private static File picture(Uri uri) throws FileNotFoundException {
        try {
            return pictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        } catch (RuntimeException e) {
            throw new FileNotFoundException("no picture " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = picture(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        String[] columns = projection != null ? projection : new String[] {MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                case MediaStore.MediaColumns.DATA:
                    row[i] = file.getPath();
                    break;
                case MediaStore.MediaColumns.DISPLAY_NAME:
                    row[i] = file.getName();
                    break;
                case MediaStore.MediaColumns.SIZE:
                    row[i] = file.length();
                    break;
                case MediaStore.MediaColumns.MIME_TYPE:
                    row[i] = getType(uri);
                    break;
                default:
                    row[i] = null;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(picture(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        String name;
        try {
            name = picture(uri).getName().toLowerCase();
        } catch (FileNotFoundException e) {
            return null;
        }
        return name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the gallery takes pictures only through pick");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the gallery keeps its pictures");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the gallery keeps its pictures");
    }
}
