/*
 * Shows an editable form for one chemist record, prefilled from the record passed in the fragment
 * arguments, and sends the edited values to a presenter. newInstance stores the record, onCreate
 * reads it back, and onViewCreated binds the widgets, fills them and registers listeners. The
 * document image comes either from a background download of the record's stored document URL or
 * from setDocBitmap. Both paths write mDocImage, which validation requires and submit encodes as
 * Base64 PNG. Submitting from the options menu shows a shared progress dialog, and the presenter
 * answers through onUpDateChemistSuccess or onError, each of which dismisses that dialog.
 */
package in.co.pelnemex.sales.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seatgeek.placesautocomplete.DetailsCallback;
import com.seatgeek.placesautocomplete.OnPlaceSelectedListener;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;
import com.seatgeek.placesautocomplete.model.AddressComponent;
import com.seatgeek.placesautocomplete.model.AddressComponentType;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

import in.co.pelnemex.R;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.model.ChemistListItemModel;
import in.co.pelnemex.data.sales.model.request.EditChemistRequestModel;
import in.co.pelnemex.data.sales.model.response.EditChemistResponseModel;
import in.co.pelnemex.sales.CheckOutActivity;
import in.co.pelnemex.sales.SalesContract;
import in.co.pelnemex.sales.SalesFragmentsCallBack;
import in.co.pelnemex.sales.presenter.EditChemistFormPresenter;
import in.co.pelnemex.utils.InternetConnectionManager;
import in.co.pelnemex.utils.ProgressDialogManager;
import in.co.pelnemex.utils.SharedPrefManager;
import in.co.pelnemex.utils.Utils;
import in.co.pelnemex.utils.Validator;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Acts as the view side of the edit-chemist contract: the presenter arrives through setPresenter,
 * and results come back through onUpDateChemistSuccess and onError.
 */
public class EditChemistFormFragment extends Fragment implements SalesContract.EditChemistFormView{
    /**
     * Assigned only in setPresenter, and it must be assigned before the submit menu item is used.
     */
    private SalesContract.EditChemistPresenter mEditChemistFormPresenter;
    /**
     * Set in onAttach only when the host context implements SalesFragmentsCallBack, and cleared in
     * onDetach.
     */
    private SalesFragmentsCallBack mSalesFragmentsCallBack;

    private EditText mEditTextChemistFirstName;
    private EditText mEditTextChemistLastName;
    private EditText mEditTextChemistShopName;
    private EditText mEditTextChemistRegistrationId;
    private EditText mEditTextChemistEmail;
    private EditText mEditTextChemistGstNumber;
    private EditText mEditTextChemistPhoneNo;

    private Button mButtonUploadDoc;
    private ImageView mImageViewDocUploaded;
    private TextView mTextViewDocName;

    //Chemist Address
    private EditText mEditTextStreetOne;
    private PlacesAutocompleteTextView mPacTextViewAddressStreetSec;
    private EditText mEditTextAddressZipCode;

    private EditText mEditTextCountry;
    private EditText mEditTextStates;
    private EditText mEditTextCity;
    private EditText mEditTextTimeZone;

    /**
     * Document image currently on screen; it stays null until the download finishes or
     * setDocBitmap is called, and validateFields blocks submission while it is null.
     */
    private Bitmap mDocImage;

    /**
     * Record being edited; it prefills the form, and its id selects which chemist the update
     * request targets.
     */
    private ChemistListItemModel chemistListItemModel;

    /**
     * Created once per fragment and reused, so each submit overwrites the fields it sets on the
     * same object.
     */
    private EditChemistRequestModel mEditChemistRequestModel = new EditChemistRequestModel();

    /**
     * Puts the record under "KEY_CHEMIST_OBJ", the same key onCreate reads; putSerializable
     * requires ChemistListItemModel to be Serializable.
     */
    public static EditChemistFormFragment newInstance(ChemistListItemModel chemistListItemModel) {
        EditChemistFormFragment newChemistFormFragment = new EditChemistFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_CHEMIST_OBJ", chemistListItemModel);
        newChemistFormFragment.setArguments(bundle);
        return newChemistFormFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment never receives the submit and home items in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        // Needs the arguments bundle that newInstance sets; a fragment built any other way has no
        // arguments, and this call fails.
        chemistListItemModel = (ChemistListItemModel) getArguments().getSerializable("KEY_CHEMIST_OBJ");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chemist_form,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because setValuesToView and setListener both use the widget
        // fields it assigns.
        initView(view);
        setValuesToView();
        setListener();
    }

    /**
     * Looks up each widget once so the other methods can use the fields directly.
     */
    public void initView(View rootView){
        mEditTextChemistFirstName = rootView.findViewById(R.id.edit_chemist_first_name);
        mEditTextChemistLastName = rootView.findViewById(R.id.edit_chemist_last_name);
        mEditTextChemistShopName = rootView.findViewById(R.id.edit_chemist_shop);
        mEditTextChemistRegistrationId = rootView.findViewById(R.id.edit_chemist_registration_num);
        mEditTextChemistEmail = rootView.findViewById(R.id.text_chemist_email);
        mEditTextChemistGstNumber = rootView.findViewById(R.id.edit_chemist_gst_number);
        mEditTextChemistPhoneNo = rootView.findViewById(R.id.edit_chemist_mobile);
        mButtonUploadDoc = rootView.findViewById(R.id.button_upload_doc);
        mImageViewDocUploaded = rootView.findViewById(R.id.image_selected_doc);
        mTextViewDocName = rootView.findViewById(R.id.text_file_chosen);
        mEditTextStreetOne = rootView.findViewById(R.id.edit_address_street_one);
        mPacTextViewAddressStreetSec = rootView.findViewById(R.id.place_auto_address_street_sec);
        mEditTextAddressZipCode = rootView.findViewById(R.id.edit_zip_code);
        mEditTextCountry = rootView.findViewById(R.id.edit_country);
        mEditTextStates = rootView.findViewById(R.id.edit_state);
        mEditTextCity = rootView.findViewById(R.id.edit_city);
        mEditTextTimeZone = rootView.findViewById(R.id.edit_time_zone);
    }

    /**
     * Copies the record into the widgets; the user and address objects are dereferenced without
     * checks, so the record must carry them.
     */
    private void setValuesToView(){
        mEditTextChemistFirstName.setText(chemistListItemModel.getUser().getFirstName());
        mEditTextChemistLastName.setText(chemistListItemModel.getUser().getLastName());
        mEditTextChemistShopName.setText(chemistListItemModel.getName());
        mEditTextChemistRegistrationId.setText(chemistListItemModel.getRegistration());
        mEditTextChemistEmail.setText(chemistListItemModel.getUser().getEmail());
        mEditTextChemistGstNumber.setText(chemistListItemModel.getGstNo());
        mEditTextChemistPhoneNo.setText(chemistListItemModel.getUser().getMobile());
        mEditTextStreetOne.setText(chemistListItemModel.getUser().getAddress().getAddress1());
        mPacTextViewAddressStreetSec.setText(chemistListItemModel.getUser().getAddress().getAddress2());
        mEditTextAddressZipCode.setText(chemistListItemModel.getUser().getAddress().getZip());


        // Downloads only when the record holds a non-empty document string; the work is
        // asynchronous, so a submit tapped before it finishes fails the doc-image check.
        if (chemistListItemModel != null && chemistListItemModel.getImageDocument() != null && !TextUtils.isEmpty(chemistListItemModel.getImageDocument().getDocument())) {
            new DownloadImage().execute(chemistListItemModel.getImageDocument().getDocument());
        }


        mEditTextCountry.setText(chemistListItemModel.getUser().getAddress().getCountry().getName());

        mEditTextStates.setText(chemistListItemModel.getUser().getAddress().getState().getName());

        mEditTextCity.setText(chemistListItemModel.getUser().getAddress().getDistrict());

        mEditTextTimeZone.setText(chemistListItemModel.getUser().getAddress().getZip());
    }

    /**
     * Fetches the document URL on a background thread and hands the decoded bitmap to the UI
     * thread.
     */
    public class DownloadImage extends AsyncTask<String,Void,Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap image = null;
            try {
                // A malformed string throws MalformedURLException, a subclass of IOException, so
                // it ends in the catch below with a null result.
                URL url = new URL(strings[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                // decodeStream returns null when the bytes are not a decodable image, and
                // onPostExecute treats that the same as a failed download.
                image = BitmapFactory.decodeStream(bufferedInputStream);
                bufferedInputStream.close();
                inputStream.close();
            } catch (IOException e) {
                // A network or stream error is only printed, and the method returns null.
                e.printStackTrace();
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null result, or a fragment that has already left its activity, leaves the current
            // image and label unchanged.
            if (bitmap != null && isAdded()) {
                // This writes the same field as setDocBitmap, so whichever finishes last wins; a
                // picked image can be replaced by a download that completes afterwards.
                mDocImage = bitmap;
                mImageViewDocUploaded.setImageBitmap(bitmap);
                mTextViewDocName.setText(getString(R.string.text_uploaded));
            }
        }
    }

    /**
     * Wires the address autocomplete to fill the zip, city, country and state fields, and wires
     * the upload button to the host's image picker.
     */
    private void setListener() {
        mPacTextViewAddressStreetSec.setOnPlaceSelectedListener(new OnPlaceSelectedListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {
                // The selected prediction carries no address parts, so its full details are
                // fetched asynchronously before any field is filled.
                mPacTextViewAddressStreetSec.getDetailsFor(place, new DetailsCallback() {

                    @Override
                    public void onSuccess(PlaceDetails details) {
                        Log.d("test", "details " + details);
                        // Each component can list several types; types with no case below, such as
                        // POLITICAL, are ignored, and when two components share a type the later
                        // one overwrites the field.
                        for(AddressComponent addressComponent : details.address_components) {
                            for (AddressComponentType addressType : addressComponent.types) {
                                switch (addressType) {
                                    case POSTAL_CODE:

                                        // Replaces the zip that setValuesToView prefilled, so
                                        // picking a place can change a zip the user typed.
                                        mEditTextAddressZipCode.setText(addressComponent.long_name);
                                        break;

                                    case LOCALITY:

                                        mEditTextCity.setText(addressComponent.long_name);
                                        break;

                                    case COUNTRY:

                                        mEditTextCountry.setText(addressComponent.long_name);
                                        break;

                                    case ADMINISTRATIVE_AREA_LEVEL_1:

                                        mEditTextStates.setText(addressComponent.long_name);
                                        break;

                                }
                            }
                        }


                    }

                    @Override
                    public void onFailure(Throwable failure) {
                        // A failed lookup is only logged, and every field keeps its current text.
                        Log.d("test", "failure " + failure);
                    }

                });
            }
        });

        mButtonUploadDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on the host activity implementing SalesFragmentsCallBack; otherwise
                // onAttach leaves this field null.
                mSalesFragmentsCallBack.showImagePickingOptions();
            }
        });

    }

    /**
     * Public entry for a picked image; it touches views, so it must be called after onViewCreated,
     * and it replaces any downloaded image.
     */
    public void setDocBitmap(Bitmap imageBitmap) {
        mDocImage = imageBitmap;
        mTextViewDocName.setText(getString(R.string.text_uploaded));
        mImageViewDocUploaded.setImageBitmap(imageBitmap);
    }

    @Override
    public void onUpDateChemistSuccess(EditChemistResponseModel editChemistResponseModel) {
        // Dismisses the dialog before the checks so it closes even when the response is empty.
        ProgressDialogManager.cancelProgressDialogIfShowing();

        // Without a chemist in the response, nothing further happens and the form stays open.
        if(editChemistResponseModel == null || editChemistResponseModel.getChemist() == null) {
            return;
        }

        // Status 0 with an account number opens checkout, and status 1 closes the screen. Any
        // other status, or status 0 with a null account number, only dismisses the dialog, for
        // example status 0 with no account.
        if(editChemistResponseModel.getChemist().getUser().getStatus() == 0 && editChemistResponseModel.getChemist().getCorp().getAccountNumber() != null) {
            // Supplies the logged-in user's id, which is sent below as created_by.
            LoginResponseModel loginResponseModel= Utils.getLoginResponseModel(getContext());

            Intent intentCheckOutActivity = new Intent(getActivity(),CheckOutActivity.class);
            intentCheckOutActivity.putExtra("chemist_corp_id",editChemistResponseModel.getChemist().getCorp().getId());
            intentCheckOutActivity.putExtra("chemist_corp_acc",editChemistResponseModel.getChemist().getCorp().getAccountNumber());
            intentCheckOutActivity.putExtra("chemist_name",editChemistResponseModel.getChemist().getName());
            intentCheckOutActivity.putExtra("chemist_mobile",editChemistResponseModel.getChemist().getUser().getMobile());
            intentCheckOutActivity.putExtra("chemist_email",editChemistResponseModel.getChemist().getUser().getEmail());
            // Fixed role string that checkout receives for every chemist.
            intentCheckOutActivity.putExtra("chemist_role","App/Model/Chemist");
            intentCheckOutActivity.putExtra("created_by",loginResponseModel.getUser().getId());

            startActivity(intentCheckOutActivity);
        }else if(editChemistResponseModel.getChemist().getUser().getStatus() == 1){
            // RESULT_OK goes back to whichever activity started this one for a result, so it can
            // treat the edit as saved.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_submit:
                // Submission goes ahead only when checkConnection returns true and every field
                // validates; otherwise no request is sent.
                if (InternetConnectionManager.checkConnection(getContext())) {
                    if (validateFields()) {
                        // Non-cancelable dialog, closed by onUpDateChemistSuccess, onError or
                        // onDetach.
                        ProgressDialogManager.createAndShowProgressDialog(getContext(), getString(R.string.title_progress_loading), false);

                        // Every value is trimmed, so leading and trailing spaces never reach the
                        // request; validateFields checks the same trimmed text.
                        String chemistFirstName = mEditTextChemistFirstName.getText().toString().trim();
                        String chemistLastName = mEditTextChemistLastName.getText().toString().trim();
                        String chemistShopName = mEditTextChemistShopName.getText().toString().trim();
                        String registrationId = mEditTextChemistRegistrationId.getText().toString().trim();
                        String chemistEmail = mEditTextChemistEmail.getText().toString().trim();
                        String chemistphoneNum = mEditTextChemistPhoneNo.getText().toString().trim();
                        String chemistGSTNumber = mEditTextChemistGstNumber.getText().toString().trim();
                        String addressStreetOne = mEditTextStreetOne.getText().toString().trim();
                        String addressStreetSec = mPacTextViewAddressStreetSec.getText().toString().trim();
                        String addressZipcode = mEditTextAddressZipCode.getText().toString().trim();
                        String country = mEditTextCountry.getText().toString().trim();
                        String state = mEditTextStates.getText().toString().trim();
                        String city = mEditTextCity.getText().toString().trim();
                        String timeZone = mEditTextTimeZone.getText().toString().trim();

                        mEditChemistRequestModel.setFirstname(chemistFirstName);
                        mEditChemistRequestModel.setLastname(chemistLastName);
                        mEditChemistRequestModel.setCompanyName(chemistShopName);
                        mEditChemistRequestModel.setRegistration(registrationId);
                        mEditChemistRequestModel.setEmail(chemistEmail);
                        mEditChemistRequestModel.setMobile(chemistphoneNum);
                        mEditChemistRequestModel.setGstNo(chemistGSTNumber);
                        mEditChemistRequestModel.setFirstAddress(addressStreetOne);
                        mEditChemistRequestModel.setSecondAddress(addressStreetSec);
                        mEditChemistRequestModel.setZipcode(addressZipcode);
                        mEditChemistRequestModel.setCountry(country);
                        mEditChemistRequestModel.setState(state);
                        mEditChemistRequestModel.setCity(city);

                        // mDocImage is non-null here because validateFields rejected a null image.
                        // PNG is lossless, so the quality value 100 has no effect, and
                        // Base64.DEFAULT wraps the output with line breaks.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        mDocImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        String chemistImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                        mEditChemistRequestModel.setNewPicture(chemistImage);

                        // Reads the stored login token and sends it in the "Bearer <token>" form.
                        String authToken = SharedPrefManager.getInstance(getContext()).getLoginDataModel("LOGIN_DATA_MODEL").getAccessToken();
                        String AuthTokenString = "Bearer " + authToken;

                        // The id is turned into a string by concatenation, so an id of 42 is sent
                        // as "42".
                        mEditChemistFormPresenter.updateStoreChemist(AuthTokenString,chemistListItemModel.getId()+"",mEditChemistRequestModel);
                    }
                }
                break;
            case android.R.id.home:
                getActivity().finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including ones no case handles, so the item counts as
        // consumed here.
        return true;
    }

    /**
     * Runs every check instead of stopping at the first failure, so all errors appear at once; an
     * empty first name plus a missing image gives both the field error and the toast. State, GST
     * number and time zone are not checked.
     */
    public boolean validateFields() {
        boolean mValidatedFields = true;
        if (TextUtils.isEmpty(mEditTextChemistFirstName.getText().toString().trim())) {
            mEditTextChemistFirstName.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        }
        if (TextUtils.isEmpty(mEditTextChemistLastName.getText().toString().trim())) {
            mEditTextChemistLastName.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        }
        if (mDocImage == null) {
            Toast.makeText(getContext(), getString(R.string.error_select_doc_image), Toast.LENGTH_SHORT).show();
            mValidatedFields = false;
        }
        if (TextUtils.isEmpty(mEditTextChemistPhoneNo.getText().toString().trim())) {
            mEditTextChemistPhoneNo.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        } else if (!Validator.validateMobileNumber(mEditTextChemistPhoneNo.getText().toString().trim())) {
            mEditTextChemistPhoneNo.setError(getString(R.string.error_enter_valid_mob_num));
            mValidatedFields = false;
        }
        if (TextUtils.isEmpty(mEditTextChemistEmail.getText().toString().trim())) {
            mEditTextChemistEmail.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        } else if (!Validator.validateEmailId(mEditTextChemistEmail.getText().toString().trim())) {
            // Same rule as the mobile number: empty text gets the mandatory message, and non-empty
            // but malformed text gets the invalid-address message.
            mEditTextChemistEmail.setError(getString(R.string.error_enter_valid_mail_id));
            mValidatedFields = false;
        }
        if (TextUtils.isEmpty(mEditTextStreetOne.getText().toString().trim())) {
            mEditTextStreetOne.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        }
        if (TextUtils.isEmpty(mPacTextViewAddressStreetSec.getText().toString().trim())) {
            mPacTextViewAddressStreetSec.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        }
        if (TextUtils.isEmpty(mEditTextAddressZipCode.getText().toString().trim())) {
            mEditTextAddressZipCode.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        }
        if (TextUtils.isEmpty(mEditTextCity.getText().toString().trim())) {
            mEditTextCity.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        }
        if (TextUtils.isEmpty(mEditTextCountry.getText().toString().trim())) {
            mEditTextCountry.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        }

        if (TextUtils.isEmpty(mEditTextChemistRegistrationId.getText().toString().trim())) {
            mEditTextChemistRegistrationId.setError(getString(R.string.error_missing_mandatory_field));
            mValidatedFields = false;
        }

        return mValidatedFields;
    }

    @Override
    public void onError(ServerResponseWrapper serverResponseWrapper) {
        // Closes the loading dialog, then shows a toast chosen from the status code in the
        // wrapper.
        ProgressDialogManager.cancelProgressDialogIfShowing();
        Utils.showToast(getContext(),serverResponseWrapper.getStatusCode());
    }

    @Override
    public void setPresenter(Object presenter) {
        // The argument is cast to the concrete presenter class, so passing any other type throws
        // ClassCastException.
        mEditChemistFormPresenter = (EditChemistFormPresenter)presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback leaves the field null, and the upload button
        // then cannot reach a picker.
        if(context instanceof SalesFragmentsCallBack){
            mSalesFragmentsCallBack = ((SalesFragmentsCallBack)context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSalesFragmentsCallBack = null;
        // Dismisses any dialog still showing so it does not outlive the fragment when a request is
        // still pending.
        ProgressDialogManager.cancelProgressDialogIfShowing();
    }
}
