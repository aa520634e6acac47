package in.co.pelnemex.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * The {@link PathUtil} class is responsible for getting the File
 * path from its {@link Uri}
 */

public class PathUtil {
    /**
     * Authorities of the system document providers. Each one is matched by one branch in getPath.
     */
    private static final String EXTERNAL_STORAGE_DOCUMENT_PROVIDER = "com.android.externalstorage.documents";
    private static final String MEDIA_FILE_PROVIDER = "com.android.providers.media.documents";
    private static final String DOWNLOAD_DOCUMENT_PROVIDER = "com.android.providers.downloads.documents";
    /**
     * Selection for a MediaStore row by id. Its argument comes from the document id.
     */
    private static final String FILE_ID_KEY = "_id=?";
    private static final String DOWNLOADED_DOCUMENT_URI_SUB_PART = "content://downloads/public_downloads";

    private static final String URI_SCHEMA_FILE = "file";
    private static final String URI_SCHEMA_CONTENT = "content";

    private static final String FILE_TYPE_IMAGE = "image";
    private static final String FILE_TYPE_VIDEO = "video";
    private static final String FILE_TYPE_AUDIO = "audio";

    /**
     *  Based on Android Version we are Checking the sdk version and
     *  we are fetching the filepath from Uri
     * @param context
     * @param uri
     * @return
     * @throws URISyntaxException
     */
    @SuppressLint("NewApi")
    public static String getPath(final Context context, Uri uri) throws URISyntaxException {

        String selection = null;
        String[] selectionArgs = null;

        // Document Uris exist only from KitKat on. Below that, only the scheme checks further down
        // run.
        boolean isKitkatOrAbove = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

        // DocumentProvider
        if (isKitkatOrAbove && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // External-storage ids read "volume:path". The volume part is dropped, so the path
                // is always joined to the primary external storage directory.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // The download id must be numeric; otherwise getPath returns null. The Uri is
                // rewritten and resolved by the content query below.
                try {
                    uri = ContentUris.withAppendedId(
                            Uri.parse(DOWNLOADED_DOCUMENT_URI_SUB_PART), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // Media ids read "type:number". The type picks the MediaStore collection and the
                // number becomes the _id selection argument.
                final String type = split[0];
                if (FILE_TYPE_IMAGE.equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (FILE_TYPE_VIDEO.equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (FILE_TYPE_AUDIO.equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = FILE_ID_KEY;
                selectionArgs = new String[]{split[1]};
            }
        }

        // MediaStore (and general)
        if (URI_SCHEMA_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            final String columnName = MediaStore.Images.Media.DATA;
            final String[] projections = {columnName};

            try {
                Cursor cursor = context.getContentResolver().query(uri, projections,
                        selection, selectionArgs, null);
                try {
                    int column_index = cursor.getColumnIndexOrThrow(columnName);
                    if (cursor.moveToFirst()) return cursor.getString(column_index);
                } finally {
                    cursor.close();
                }

            } catch (Exception ignored) {
            }
        } else if (URI_SCHEMA_FILE.equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already holds the path.
            return uri.getPath();
        }
        // Null is returned when no rule matched, the row was missing or the query failed.
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return EXTERNAL_STORAGE_DOCUMENT_PROVIDER.equals(uri.getAuthority());
    }
    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return DOWNLOAD_DOCUMENT_PROVIDER.equals(uri.getAuthority());
    }
    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return MEDIA_FILE_PROVIDER.equals(uri.getAuthority());
    }
}
