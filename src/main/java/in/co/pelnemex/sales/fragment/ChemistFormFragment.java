/*
 * A chemist registration form: it collects name, shop, registration id, email, mobile, GST number,
 * a document image and an address, then submits them through the presenter. The second address
 * line is a places autocomplete field, and choosing a suggestion fetches the place details to fill
 * city, state, country and zip code. Picking the document image is delegated to the host activity
 * through SalesFragmentsCallBack, and the host hands the bitmap back via setDocBitmap. The submit
 * menu item checks connectivity and validateFields, copies the trimmed field values into a reused
 * request model with the image as Base64 PNG, and calls storeChemist with a bearer token. A
 * successful response opens CheckOutActivity with the chemist's data, while an error dismisses the
 * dialog and shows a toast.
 */
package in.co.pelnemex.sales.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import in.co.pelnemex.data.sales.model.request.RegisterChemistRequestModel;
import in.co.pelnemex.data.sales.model.response.AddChemistResponseModel;
import in.co.pelnemex.sales.CheckOutActivity;
import in.co.pelnemex.sales.SalesContract;
import in.co.pelnemex.sales.SalesFragmentsCallBack;
import in.co.pelnemex.sales.presenter.ChemistFormPresenter;
import in.co.pelnemex.utils.InternetConnectionManager;
import in.co.pelnemex.utils.ProgressDialogManager;
import in.co.pelnemex.utils.SharedPrefManager;
import in.co.pelnemex.utils.Utils;
import in.co.pelnemex.utils.Validator;

import java.io.ByteArrayOutputStream;

public class ChemistFormFragment extends Fragment implements SalesContract.ChemistFormView {


    private EditText mEditTextChemistFirstName;
    private EditText mEditTextChemistLastName;
    private EditText mEditTextChemistShopName;
    private EditText mEditTextChemistRegistrationId;
    private EditText mEditTextChemistEmail;
    private EditText mEditTextChemistPhoneNo;
    private EditText mEditTextChemistGstNumber;
    private Button mButtonUploadDoc;
    private ImageView mImageViewDocUploaded;
    private TextView mTextViewDocName;
    private EditText mEditTextStreetOne;
    private PlacesAutocompleteTextView mPacTextViewAddressStreetSec;
    private EditText mEditTextAddressZipCode;
    private EditText mEditTextCountry;
    private EditText mEditTextStates;
    private EditText mEditTextCity;
    private EditText mEditTextTimeZone;
    /**
     * Injected through setPresenter; the submit branch in onOptionsItemSelected calls storeChemist
     * on it, so it must be set before the user submits.
     */
    private SalesContract.ChemistFormPresenter mChemistFormPresenter;
    /**
     * A single instance is reused for every submit. Each submit overwrites all the fields set from
     * the form, so a retry after an error sends the current form values.
     */
    private RegisterChemistRequestModel mRegisterChemistRequestModel = new RegisterChemistRequestModel();
    /**
     * Stays null until setDocBitmap is called. validateFields rejects the submit while it is null,
     * and that check is what keeps the compress call in the submit branch from running on null.
     */
    private Bitmap mDocImage;
    /**
     * Set in onAttach only when the host implements SalesFragmentsCallBack, and cleared in
     * onDetach. The upload button depends on it, so the host must implement the interface.
     */
    private SalesFragmentsCallBack mSalesFragmentsCallBack;

    public ChemistFormFragment() {
    }

    public static ChemistFormFragment newInstance() {

        Bundle args = new Bundle();
        ChemistFormFragment fragment = new ChemistFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is required for the fragment to receive onOptionsItemSelected for the home and
        // submit items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the field null instead of failing at
        // attach time.
        if (context instanceof SalesFragmentsCallBack) {
            mSalesFragmentsCallBack = (SalesFragmentsCallBack) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chemist_form, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView must run before setListener, because the listeners are attached to the views
        // that initView looks up.
        setListener();
    }

    public void initView(View view) {
        mEditTextChemistFirstName = view.findViewById(R.id.edit_chemist_first_name);
        mEditTextChemistLastName = view.findViewById(R.id.edit_chemist_last_name);
        mEditTextChemistShopName = view.findViewById(R.id.edit_chemist_shop);
        mEditTextChemistRegistrationId = view.findViewById(R.id.edit_chemist_registration_num);
        mEditTextChemistGstNumber = view.findViewById(R.id.edit_chemist_gst_number);
        mEditTextChemistEmail = view.findViewById(R.id.text_chemist_email);
        mEditTextChemistPhoneNo = view.findViewById(R.id.edit_chemist_mobile);
        mButtonUploadDoc = view.findViewById(R.id.button_upload_doc);
        mImageViewDocUploaded = view.findViewById(R.id.image_selected_doc);
        mTextViewDocName = view.findViewById(R.id.text_file_chosen);
        mEditTextStreetOne = view.findViewById(R.id.edit_address_street_one);
        mPacTextViewAddressStreetSec = view.findViewById(R.id.place_auto_address_street_sec);
        mEditTextAddressZipCode = view.findViewById(R.id.edit_zip_code);
        mEditTextCountry = view.findViewById(R.id.edit_country);
        mEditTextStates = view.findViewById(R.id.edit_state);
        mEditTextCity = view.findViewById(R.id.edit_city);
        mEditTextTimeZone = view.findViewById(R.id.edit_time_zone);

    }

    private void setListener() {
        mPacTextViewAddressStreetSec.setOnPlaceSelectedListener(new OnPlaceSelectedListener() {
            @Override
            public void onPlaceSelected(@NonNull final Place place) {
                // A suggestion carries only summary data, so a second request fetches the full
                // address components used to fill the fields.
                mPacTextViewAddressStreetSec.getDetailsFor(place, new DetailsCallback() {
                    @Override
                    public void onSuccess(PlaceDetails placeDetails) {
                        Log.d("test", "details " + placeDetails);
                        // Fill city, state, country and zip code from the selected place
                        for (AddressComponent ac : placeDetails.address_components) {
                            // One component can carry several types, and each type is tested. A
                            // component typed [LOCALITY, POLITICAL] fills the city once, and
                            // POLITICAL matches no case. Fields with no matching component in the
                            // result keep their previous text.
                            for (AddressComponentType acType : ac.types) {
                                switch (acType) {
                                    case LOCALITY: {
                                        // Clearing the error removes any "missing field" marker
                                        // left by an earlier validateFields run, now that the
                                        // field has a value.
                                        mEditTextCity.setError(null);
                                        mEditTextCity.setText(ac.long_name);
                                        break;
                                    }
                                    case ADMINISTRATIVE_AREA_LEVEL_1: {
                                        mEditTextStates.setError(null);
                                        mEditTextStates.setText(ac.long_name);
                                        break;
                                    }
                                    case COUNTRY: {
                                        mEditTextCountry.setError(null);
                                        mEditTextCountry.setText(ac.long_name);
                                        break;
                                    }
                                    case POSTAL_CODE: {
                                        mEditTextAddressZipCode.setError(null);
                                        mEditTextAddressZipCode.setText(ac.long_name);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable failure) {
                        // On a failed lookup the event is only logged, and the address fields keep
                        // whatever the user has already entered.
                        Log.d("test", "failure " + failure);
                    }
                });
            }
        });

        mButtonUploadDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment does not pick the image itself; the chosen bitmap comes back
                // through setDocBitmap.
                mSalesFragmentsCallBack.showImagePickingOptions();
            }
        });
    }

    /**
     * Called by the host after an image is chosen. It replaces any earlier bitmap and updates both
     * the "uploaded" label and the preview, so only the latest image is submitted.
     */
    public void setDocBitmap(Bitmap docBitmap) {
        mDocImage = docBitmap;
        mTextViewDocName.setText(getString(R.string.text_uploaded));
        mImageViewDocUploaded.setImageBitmap(docBitmap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up/home item closes the whole host activity rather than popping the
                // fragment.
                getActivity().finish();
                break;
            case R.id.menu_submit:
                // Because && short-circuits, validateFields is skipped when there is no
                // connection, so no field errors are shown while offline.
                if (InternetConnectionManager.checkConnection(getContext()) && validateFields()) {
                    // The dialog is dismissed later by onStoreChemistSuccess or onError, depending
                    // on the presenter's result.
                    ProgressDialogManager.createAndShowProgressDialog(getContext(), getString(R.string.title_progress_loading), false);

                    // Values are trimmed in the same way validateFields trims them, so a field
                    // that passed validation is never sent as blank.
                    String firstName = mEditTextChemistFirstName.getText().toString().trim();
                    String lastName = mEditTextChemistLastName.getText().toString().trim();
                    String shopName = mEditTextChemistShopName.getText().toString().trim();
                    String registrationId = mEditTextChemistRegistrationId.getText().toString().trim();
                    String email = mEditTextChemistEmail.getText().toString().trim();
                    String phoneNo = mEditTextChemistPhoneNo.getText().toString().trim();
                    String gstNumber = mEditTextChemistGstNumber.getText().toString().trim();
                    String streetOne = mEditTextStreetOne.getText().toString().trim();
                    String streetSecond = mPacTextViewAddressStreetSec.getText().toString().trim();
                    String zipCode = mEditTextAddressZipCode.getText().toString().trim();
                    String country = mEditTextCountry.getText().toString().trim();
                    String state = mEditTextStates.getText().toString().trim();
                    String city = mEditTextCity.getText().toString().trim();

                    mRegisterChemistRequestModel.setFirstname(firstName);
                    mRegisterChemistRequestModel.setLastname(lastName);
                    mRegisterChemistRequestModel.setCompanyName(shopName);
                    mRegisterChemistRequestModel.setRegistration(registrationId);
                    mRegisterChemistRequestModel.setEmail(email);
                    mRegisterChemistRequestModel.setMobile(phoneNo);
                    mRegisterChemistRequestModel.setGstNo(gstNumber);
                    mRegisterChemistRequestModel.setFirstAddress(streetOne);
                    mRegisterChemistRequestModel.setSecondAddress(streetSecond);
                    mRegisterChemistRequestModel.setZipcode(zipCode);
                    mRegisterChemistRequestModel.setCountry(country);
                    mRegisterChemistRequestModel.setState(state);
                    mRegisterChemistRequestModel.setCity(city);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 is ignored by the encoder.
                    mDocImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
                    // With Base64.DEFAULT the encoded string is wrapped with a newline every 76
                    // characters.
                    String encodedDoc = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    mRegisterChemistRequestModel.setNewPicture(encodedDoc);

                    // The token is read from the login data stored in shared preferences under the
                    // "LOGIN_DATA_MODEL" key and sent with the "Bearer " prefix.
                    String userAccessToken = SharedPrefManager.getInstance(getContext()).getLoginDataModel("LOGIN_DATA_MODEL").getAccessToken();
                    mChemistFormPresenter.storeChemist("Bearer " + userAccessToken, mRegisterChemistRequestModel);
                }
                break;

        }
        // Returning true for every item, including ids not handled above, marks each menu event as
        // consumed.
        return true;
    }

    @Override
    public void onStoreChemistSuccess(AddChemistResponseModel addChemistResponseModel) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        // Checkout opens only when the response exists and the chemist's corp has an account
        // number. Otherwise the dialog is closed and the user stays on the form.
        if (addChemistResponseModel != null && addChemistResponseModel.getChemist().getCorp().getAccountNumber() != null) {

            LoginResponseModel loginResponseModel = Utils.getLoginResponseModel(getContext());
            //start checkout and send chemist data in extras
            Intent i = new Intent(getActivity(), CheckOutActivity.class);
            // These extras carry the new chemist's corp id and account, name, contact details and
            // a fixed role string to CheckOutActivity.
            i.putExtra("chemist_corp_id", addChemistResponseModel.getChemist().getCorp().getId());
            i.putExtra("chemist_corp_acc", addChemistResponseModel.getChemist().getCorp().getAccountNumber());
            i.putExtra("chemist_name", addChemistResponseModel.getChemist().getName());
            i.putExtra("chemist_mobile", addChemistResponseModel.getChemist().getUser().getMobile());
            i.putExtra("chemist_email", addChemistResponseModel.getChemist().getUser().getEmail());
            i.putExtra("chemist_role", "App/Model/Chemist");
            // created_by is the id of the logged-in sales user, not the id of the chemist.
            i.putExtra("created_by", loginResponseModel.getUser().getId());
            startActivity(i);
        }
    }

    @Override
    public void onError(ServerResponseWrapper serverResponseWrapper) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        // The wrapper's status value is shown directly as the toast text.
        Utils.showToast(getContext(), serverResponseWrapper.getStatus());
    }

    @Override
    public void setPresenter(Object presenter) {
        mChemistFormPresenter = (ChemistFormPresenter) presenter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference after detach means the fragment no longer points at a host that
        // may be destroyed.
        mSalesFragmentsCallBack = null;
    }

    /**
     * There is no early return, so every check runs and all invalid fields are flagged at once.
     * For example, an empty first name together with a malformed email marks both fields and
     * returns false. Shop name, GST number and state are not checked.
     */
    public boolean validateFields() {
        boolean isValidate = true;

        if (TextUtils.isEmpty(mEditTextChemistFirstName.getText().toString().trim())) {
            mEditTextChemistFirstName.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        }
        if (TextUtils.isEmpty(mEditTextChemistLastName.getText().toString().trim())) {
            mEditTextChemistLastName.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        }
        if (mDocImage == null) {
            // The document has no input field to attach an error to, so a missing image is
            // reported with a toast instead.
            Toast.makeText(getContext(), getString(R.string.error_select_doc_image), Toast.LENGTH_SHORT).show();
            isValidate = false;
        }
        if (TextUtils.isEmpty(mEditTextChemistPhoneNo.getText().toString().trim())) {
            mEditTextChemistPhoneNo.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        } else if (!Validator.validateMobileNumber(mEditTextChemistPhoneNo.getText().toString().trim())) {
            mEditTextChemistPhoneNo.setError(getString(R.string.error_enter_valid_mob_num));
            isValidate = false;
        }
        if (TextUtils.isEmpty(mEditTextChemistEmail.getText().toString().trim())) {
            mEditTextChemistEmail.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        } else if (!Validator.validateEmailId(mEditTextChemistEmail.getText().toString().trim())) {
            mEditTextChemistEmail.setError(getString(R.string.error_enter_valid_mail_id));
            isValidate = false;
        }
        if (TextUtils.isEmpty(mEditTextStreetOne.getText().toString().trim())) {
            mEditTextStreetOne.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        }
        if (TextUtils.isEmpty(mPacTextViewAddressStreetSec.getText().toString().trim())) {
            mPacTextViewAddressStreetSec.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        }
        if (TextUtils.isEmpty(mEditTextAddressZipCode.getText().toString().trim())) {
            mEditTextAddressZipCode.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        }
        if (TextUtils.isEmpty(mEditTextCity.getText().toString().trim())) {
            mEditTextCity.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        }
        if (TextUtils.isEmpty(mEditTextCountry.getText().toString().trim())) {
            mEditTextCountry.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        }
        if (TextUtils.isEmpty(mEditTextChemistRegistrationId.getText().toString().trim())) {
            mEditTextChemistRegistrationId.setError(getString(R.string.error_missing_mandatory_field));
            isValidate = false;
        }
        return isValidate;
    }
}
