package in.co.pelnemex.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import in.co.pelnemex.utils.constants.AppConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The {@link ImageUtils} class provides utility methods
 * for images
 */

public class ImageUtils {

    /**
     * To get Image Size in MB
     * @param filePath
     * @return float
     */
    public static float getImageSize(String filePath) {

        // Stays 0 if the file cannot be read. File.length() also gives 0 for a missing file, so a
        // missing file yields 0 without reaching the catch.
        float bytes = 0;

        try {
            File f = new File(filePath);

            bytes = f.length();

            // size in MB. From here on, bytes holds megabytes. For example, 2,097,152 bytes
            // becomes 2.0.
            bytes = (bytes / 1024f) / 1024f;

            System.out.println("File Path : " + f.getPath() + ", File size : " + bytes + " MB");
        } catch (Exception e) {
            System.out.println("File not found : " + e.getMessage() + e);
        }

        return bytes;
    }

    /**
     * To get Output Image file in SMAN Folder
     */
    public static File getOutputMediaFile(){

        // Images go to an SMAN folder under the external storage root. Null is returned if the
        // folder cannot be created.
        File mediaStorageDir = new File(
                Environment
                        .getExternalStorageDirectory()
                        .getAbsolutePath() + "/SMAN");

        /*Create the storage directory if it does not exist*/
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The name has one-second resolution, so two calls within the same second give the same
        // file.
        return new File(mediaStorageDir.getPath() + File.separator +
                "IMG_"+ timeStamp + ".jpg");
    }

    /**
     * To get Uri object of the image file
     * @param context
     * @param imageFile
     * @return Uri
     */
    public static Uri getOutputMediaFileUri(Context context, File imageFile) {

        // Create save file
        Uri imgUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                    .getPackageName() + ".provider", imageFile);

        } else {
            imgUri = Uri.fromFile(imageFile);
        }
        return imgUri;
    }

    /**
     * To get compressed image from the actual image bitmap
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return bitmap
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled. No pixels are
        // loaded and the call returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode loads pixels, shrunk by inSampleSize on each side.
        Bitmap image_bitmap = BitmapFactory.decodeFile(path, options);
        // A missing, corrupt or non-image file decodes to null.
        if (image_bitmap == null) {
            return null;
        }

        /*----------------------- Bitmap Compression -----------------------*/

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Re-encoding as JPEG at quality 75 and decoding again keeps the same dimensions but adds
        // JPEG loss to the returned bitmap.
        image_bitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.IMAGE_COMPRESSION_PERCENTAGE, bos);
        byte[] data = bos.toByteArray();

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        return BitmapFactory.decodeStream(bais);
    }

    /**
     * To get compress size
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return compress size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        // For portrait or square images the requested sides are swapped, so the requested box is
        // turned to match the image before comparing.
        if(width <= height)
        {
            int c = reqHeight; reqHeight = reqWidth; reqWidth = c;
        }

        // A value of 1 means no scaling. It is returned when the image already fits.
        int inSampleSize = 1;

        // Example: a 4000x3000 image with a requested 1024x768 gives halves of 1500 and 2000. At
        // size 1 both are larger, so the size becomes 2. At size 2, 1500/2 = 750 is not above
        // 1024, so 2 is returned.
        if (height > reqWidth || width > reqHeight)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Largest power of two that keeps both halved dimensions above the requested ones
            while ((halfHeight / inSampleSize) > reqWidth && (halfWidth / inSampleSize) > reqHeight)
            {
                // Only powers of two are produced; the decoder itself works in powers of two.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * To validate the image file is valid or not
     * @param selectUri
     * @param c
     * @return boolean
     */
    public static boolean isValidFileSelected(Uri selectUri, Context c){
        // Only the file name ending is checked. Any exception, such as an unresolved path, yields
        // false.
        String validImageTypes[]={"jpg","png","jpeg"};
        File file;
        try{
            file= new File(PathUtil.getPath(c,selectUri));
            for (String imgTypes:validImageTypes){
                if (file.getName().toLowerCase().endsWith(imgTypes))
                    return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * To get Actual Path of the selected Image file
     * @param imageUri
     * @param activity
     * @return Path
     */
    public static String getRealFilePathFromURI(Uri imageUri, Context activity) {

        String path = "";
        // Asks only for the DATA column, which holds the file path in MediaStore.
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = activity.getContentResolver().query(imageUri, proj, null, null,
                null);

        // Without a cursor, the Uri's own path is returned as it is.
        if (cursor == null) {
            path = imageUri.getPath();
        } else if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(proj[0]);
            // A null or empty DATA value falls back to looking up the document id.
            if (cursor.getString(column_index) == null
                    || cursor.getString(column_index).equals("")) {
                cursor.close();
                path = getRealPathFromURI_API22(activity, imageUri);
            } else {
                path = cursor.getString(column_index);
                cursor.close();

            }
        } else {
            // An empty cursor leaves the path empty.
            cursor.close();
        }

        Log.i("File Path", "" + path);
        return path;
    }

    /**
     * To get Actual Path of the selected Image file
     * @param mContext
     * @param uri
     * @return Path
     */
    public static String getRealPathFromURI_API22(Context mContext, Uri uri) {

        String filePath = "";
        // Any other address has no document id, and leaves the path empty.
        if (!DocumentsContract.isDocumentUri(mContext, uri)) {
            return filePath;
        }
        // Document ids read "type:id", and the part after the colon is used as the MediaStore _ID.
        // An id without a colon is used whole.
        String wholeID = DocumentsContract.getDocumentId(uri);
        String id = wholeID.substring(wholeID.indexOf(':') + 1);
        String[] column = {MediaStore.Images.Media.DATA};

        // Looks up that id in external images only.
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel,
                new String[]{id}, null);

        int columnIndex = cursor.getColumnIndex(column[0]);
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();

        return filePath;
    }
}
