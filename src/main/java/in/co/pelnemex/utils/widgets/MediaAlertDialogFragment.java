/*
 * Shows a dialog without a title bar that offers two image sources, camera or gallery, and reports
 * the tapped choice to the host. onAttach requires the host context to implement
 * OnMediaAlertActionListener and throws otherwise. onCreateDialog keeps the Dialog in mDialog, and
 * each click handler dismisses it before calling the listener. Android runs onAttach and
 * onCreateDialog before onViewCreated, so listener and mDialog are set before the clicks are
 * wired. onDetach drops the host references.
 */
package in.co.pelnemex.utils.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import in.co.pelnemex.R;

/**
 * Class to show alert for media option.
 */
public class MediaAlertDialogFragment extends DialogFragment {
    private Dialog mDialog;
    private Context mContext;
    private ImageView mTakePhoto;
    private ImageView mChooseFromGallery;
    private OnMediaAlertActionListener listener;

    /**
     * This method is used to get instance of this Dialog Modal.
     *
     * @return instance
     */
    public static MediaAlertDialogFragment newInstance() {
        // The Bundle is empty and nothing here reads it.
        MediaAlertDialogFragment fragment = new MediaAlertDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_media_alert_dialog, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTakePhoto = view.findViewById(R.id.circle_image_camera);
        mChooseFromGallery = view.findViewById(R.id.circle_image_gallery);
        // Must follow the findViewById calls, since it sets handlers on the two views found there.
        setListener();
    }

    private void setListener() {
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before the host opens the camera.
                mDialog.dismiss();
                listener.takePhotoFromCamera();
            }
        });

        mChooseFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.chooseImageFromGallery();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Only the context, normally the host activity, is checked; a parent fragment implementing
        // the interface would not satisfy this check.
        if (context instanceof OnMediaAlertActionListener) {
            this.listener = (OnMediaAlertActionListener) context;

        } else {
            throw new RuntimeException(context.toString() + "must Implement OnMediaAlertActionListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        try {
            // requestFeature has to run before content is set on the window, which onCreateDialog
            // allows; if getWindow returns null, the catch logs the exception and the dialog is
            // returned as built so far.
            mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return mDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing these means the fragment keeps no reference to the activity once detached.
        mContext = null;
        listener = null;
    }


    /**
     * Interface to communicate between fragment and the activity(Parent)
     */
    public interface OnMediaAlertActionListener {
        /**
         * Method to take the photo form the camera.
         */
        void takePhotoFromCamera();

        /**
         * Method to choose image from the Gallery.
         */
        void chooseImageFromGallery();
    }


}
