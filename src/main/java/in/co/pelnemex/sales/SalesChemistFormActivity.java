/*
 * Hosts the chemist form in either add or edit mode, chosen by the boolean extra
 * "KEY_FOR_EDIT_FORM". It also supplies the form with a document image taken by the camera or
 * chosen through a file chooser. onCreate adds or restores the matching fragment in fl_container
 * and builds a new presenter for it. The fragment asks for image options through
 * showImagePickingOptions. The chosen pick method records the choice, checks storage permission
 * and launches the picker. onActivityResult routes camera and chooser results by request code and
 * hands the Bitmap to whichever fragment forEdit selects.
 */
package in.co.pelnemex.sales;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FileChooser;

import in.co.pelnemex.BaseFormActivity;
import in.co.pelnemex.Injection;
import in.co.pelnemex.R;
import in.co.pelnemex.data.sales.model.ChemistListItemModel;
import in.co.pelnemex.sales.fragment.ChemistFormFragment;
import in.co.pelnemex.sales.fragment.EditChemistFormFragment;
import in.co.pelnemex.sales.presenter.ChemistFormPresenter;
import in.co.pelnemex.sales.presenter.EditChemistFormPresenter;
import in.co.pelnemex.utils.ImageUtils;
import in.co.pelnemex.utils.PermissionUtils;
import in.co.pelnemex.utils.constants.AppConstants;
import in.co.pelnemex.utils.widgets.MediaAlertDialogFragment;

import java.io.File;

/**
 * Form for adding a new chemist or editing an existing one
 */
public class SalesChemistFormActivity extends BaseFormActivity implements MediaAlertDialogFragment.OnMediaAlertActionListener ,SalesFragmentsCallBack{

    /**
     * Only one of these two fragments is set, depending on forEdit, and the other stays null.
     * Every later use picks between them by forEdit.
     */
    private ChemistFormFragment mChemistFormFragment;
    private EditChemistFormFragment mEditChemistFormFragment;

    // image file path
    private String mImageFilePath, mPermissionAskedFor;
    /**
     * Read once in onCreate. It decides both which fragment is shown and which fragment receives
     * picked images.
     */
    private boolean forEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default is false, so a launch without this extra opens the add form.
        forEdit = getIntent().getBooleanExtra("KEY_FOR_EDIT_FORM", false);
        if (forEdit) {
            // Edit mode expects the chemist to be passed as a serializable extra under
            // "KEY_CHEMIST_OBJ".
            // A restored activity keeps the fragment it had.
            mEditChemistFormFragment = (EditChemistFormFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (mEditChemistFormFragment == null) {
                mEditChemistFormFragment = EditChemistFormFragment.newInstance((ChemistListItemModel) getIntent().getSerializableExtra("KEY_CHEMIST_OBJ"));
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mEditChemistFormFragment).commit();
            }
            // The presenter is not kept in a field; it only receives the repository and the
            // fragment just added or restored.
            new EditChemistFormPresenter(Injection.provideSalesRepository(SalesChemistFormActivity.this), mEditChemistFormFragment);
        } else {
            // Add mode uses the same restore-or-create pattern as edit mode, but no chemist is
            // passed to the new fragment.
            mChemistFormFragment = (ChemistFormFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (mChemistFormFragment == null) {
                mChemistFormFragment = ChemistFormFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mChemistFormFragment).commit();
            }
            // A new presenter is constructed on every onCreate, including after a restore, and is
            // given the fragment just found or added.
            new ChemistFormPresenter(Injection.provideSalesRepository(SalesChemistFormActivity.this), mChemistFormFragment);
        }
    }

    @Override
    public void chooseImageFromGallery() {
        // Records which picker to open. If the permission check returns false, nothing opens here,
        // and the picker can then only start from onRequestPermissionsResult, which reads this
        // field.
        mPermissionAskedFor = "gallery";
        if (PermissionUtils.checkPermissionForExternalStorage(SalesChemistFormActivity.this)) {
            galleryIntent();
        }
    }

    @Override
    public void takePhotoFromCamera() {
        // The camera path is gated by the same external storage check as the gallery path.
        mPermissionAskedFor = "camera";
        if (PermissionUtils.checkPermissionForExternalStorage(SalesChemistFormActivity.this)) {
            cameraIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled here. A grant resumes whichever picker
        // mPermissionAskedFor names, while a denial or an empty result opens nothing.
        if (requestCode == PermissionUtils.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mPermissionAskedFor.equals("camera")) {
                    cameraIntent();
                } else if (mPermissionAskedFor.equals("gallery")) {
                    galleryIntent();
                }
            }
        }
    }

    /*************************************************************************************
     * Camera Intent
     **********************************************************************************************/
    private void cameraIntent() {
        // With no output file given, the camera returns only a small Bitmap in the "data" extra.
        // REQUEST_CODE_CAMERA routes that result to processCameraData.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, AppConstants.REQUEST_CODE_CAMERA);
    }


    /*************************************************************************************
     * Gallery Intent
     **********************************************************************************************/
    private void galleryIntent() {
        // REQUEST_CODE_GALLERY routes the result to processGalleryData. The chooser allows only one
        // png, jpg or jpeg file.
        Intent intent = new Intent(getApplicationContext(), FileChooser.class);
        // The selection mode is passed as the enum's ordinal int rather than the enum itself.
        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
        intent.putExtra("ALLOWED_FILE_EXTENSIONS", "png;jpg;jpeg");
        startActivityForResult(intent, AppConstants.REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than these two are handled only by the superclass call above.
        if (requestCode == AppConstants.REQUEST_CODE_CAMERA){
            processCameraData(resultCode, data);
        }else if (requestCode == AppConstants.REQUEST_CODE_GALLERY){
            processGalleryData(resultCode, data);
        }
    }

    private void processCameraData(int resultCode, Intent data) {
        // A cancelled or failed capture leaves the form's current image unchanged.
        if (resultCode == RESULT_OK) {
            // The bitmap is taken directly from the result extras and never written to a file, so
            // mImageFilePath is not touched on this path.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

            if (forEdit){
                mEditChemistFormFragment.setDocBitmap(bitmap);
            }else {
                mChemistFormFragment.setDocBitmap(bitmap);
            }
        }
    }

    private void processGalleryData(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The validity check comes first. An invalid selection gets the same toast as an
            // oversized one, and nothing is decoded.
            if (ImageUtils.isValidFileSelected(data.getData(), this)) {
                // The chooser's URI is turned into a file path so that the size can be read and
                // the image decoded from disk.
                mImageFilePath = new File(ImageUtils.getRealFilePathFromURI(data.getData(), this)).getAbsolutePath();

                // Images over MAX_UPLOAD_IMAGE_SIZE, as measured by ImageUtils.getImageSize, get a
                // toast and are never decoded into a Bitmap.
                if (ImageUtils.getImageSize(mImageFilePath) > AppConstants.MAX_UPLOAD_IMAGE_SIZE) {
                    Toast.makeText(this, "Image Size is moare than 4 mb", Toast.LENGTH_SHORT).show();
                } else {
                    // set the bitmap
                    if (forEdit){
                        // BitmapFactory.decodeFile returns null for a file it cannot decode, and
                        // that value is passed to the fragment as it is.
                        mEditChemistFormFragment.setDocBitmap(BitmapFactory.decodeFile(mImageFilePath));
                    }else {
                        mChemistFormFragment.setDocBitmap(BitmapFactory.decodeFile(mImageFilePath));
                    }
                }
            } else {
                Toast.makeText(this, "Image Size is moare than 4 mb", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showImagePickingOptions() {
        // Shows the picking dialog under the tag "imagePickingOptions". The user's choice then
        // leads to chooseImageFromGallery or takePhotoFromCamera.
        MediaAlertDialogFragment.newInstance().show(getSupportFragmentManager(), "imagePickingOptions");
    }
}
