/*
 * Loads one rental house's details from the server, shows them in an editable form with a map pin,
 * and sends the edited values back as an update request. The house comes from the "index" extra,
 * which is a position in appState's house list. loadDetail's service calls back
 * onProductDetailResult, and showHouseDetail then fills the form. It then starts a chain of
 * country, city and district loading, where each callback selects the house's stored id and
 * triggers the next step. The selected positions, the checkboxes, the inputs and the last shown
 * coordinates are what submitUpdate reads when it builds the request.
 */
package com.welvatec.provider.activity.rentalhouseproduct;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvatec.provider.R;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.security.DataManager;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductDetailGetService;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductDetailUpdateService;
import com.welvatec.provider.service.models.countries.CityAndDistrictsModel;
import com.welvatec.provider.service.models.countries.CityRequestModel;
import com.welvatec.provider.service.models.countries.CountryModel;
import com.welvatec.provider.service.models.countries.DistrictModel;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHouseModel;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHousePoolTypeModel;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHouseProductDetailResponse;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHouseUpdateRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductlist.HouseBaseModel;
import com.welvatec.provider.service.models.rentalhousetypes.HouseTypeModel;
import com.welvatec.provider.utils.strings.StringUtils;
import com.welvatec.provider.service.rentalhouse.CitiesLoader;
import com.welvatec.provider.service.rentalhouse.CountriesLoader;

import java.util.List;

/**
 * The activity is the click listener for every picker field and for the update button. The service
 * and loader classes get the activity and report back through its public on...Result and
 * on...Loaded methods.
 */
public class RentalHouseProductDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent both when loading the detail and in the update request. It stays 0 if the house list
     * was empty.
     */
    private int rentalHouseId;
    private AppCompatCheckBox freeInternetCheck,petsCheck,nearCityCenterCheck;
    /**
     * Null until onMapReady runs; showLocation skips drawing while it is null.
     */
    private GoogleMap map;
    private ScrollView detailScroll;
    private AppCompatEditText bedroomInput,bathroomInput,singleBedInput, doubleBedInput,
            maxPaxInput,airportDistanceInput,seaDistanceInput, marketDistanceInput,
            countryInput, cityInput, districtInput, addressInput, houseTypeInput;

    /**
     * Set by showHouseDetail. Its stored country, city and district ids are read by the loader
     * callbacks to preselect each level, so those callbacks depend on this being set first.
     */
    private RentalHouseModel house;

    /**
     * -1 means no house type is selected. houseTypeId stays 0 until a type is matched or picked.
     */
    private int houseTypeIndex = -1;
    /**
     * Sent as the rental house type in submitUpdate; it can still be 0 if the stored type matched
     * nothing and the user picked none.
     */
    private int houseTypeId = 0;
    /**
     * Shown by the house type dialog. A chosen position is also used to index
     * appState.getHouseTypes(), so both lists must be in the same order.
     */
    private String[] houseTypeNames;

    /**
     * Taken from the detail response. The pool type name array shares its positions.
     */
    private List<RentalHousePoolTypeModel> poolTypes;
    private String[] poolTypeNames;

    /**
     * Builds the name arrays shown in the country, city, district and pool type dialogs.
     */
    private DataManager lookupManager;

    /**
     * One tag for each kind of request; onDestroy cancels any request still queued under these
     * four tags.
     */
    private static final String TAG_HOUSE_DETAIL = "rentalHouseProductDetail";
    private static final String TAG_HOUSE_UPDATE = "rentalHouseProductUpdate";
    private static final String TAG_LOAD_COUNTRY = "getCountries";
    private static final String TAG_LOAD_CITY = "getCities";

    /**
     * Each bar is hidden when its loader callback arrives; loadCities shows the city bar while it
     * waits.
     */
    private ProgressBar countryProgress,cityProgress;

    /**
     * Each index is a position in its name array and the matching list, with -1 meaning nothing
     * selected. A dialog given -1 opens with no item checked.
     */
    private int countryIndex = -1,cityIndex = -1,districtIndex = -1, poolTypeIndex = -1;

    private String[] countryNames, cityNames, districtNames;
    /**
     * Holds the most recent onCitiesLoaded result; districts is the district list of the selected
     * city inside it.
     */
    private List<CityAndDistrictsModel> cities;
    private List<DistrictModel> districts;

    /**
     * The last location shown, either the house's stored one or a place the user picked;
     * submitUpdate sends these values.
     */
    private double latitude,longitude;

    /**
     * Touching the scroll view hides the soft keyboard. Returning false leaves the touch
     * unconsumed, so the view still scrolls. performClick is called so click handling, such as
     * accessibility, still fires for a custom touch listener.
     */
    final View.OnTouchListener hideKeyboardListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.performClick();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(detailScroll.getWindowToken(), 0);
            }
            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalhouse_product_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state it closes instead of rebuilding, so the
        // form is only ever built from a fresh load.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        initViews();

        // Type names come from DataManager before loading, so the house type dialog has its list
        // as soon as the screen opens.
        houseTypeNames = DataManager.getInstance().getHouseTypeNames();
        // The map is requested before the detail load. onMapReady and showHouseDetail may finish
        // in either order, and both orders draw the pin.
        initMap();
        loadDetail();

        // Keeps the keyboard closed on entry even though the form has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initViews() {
        // Assigned before any loader callback, because those callbacks build their name arrays
        // through it.
        lookupManager = DataManager.getInstance();
        List<HouseBaseModel> houses = appState.getHouseBases();
        if (houses != null && houses.size() > 0) {
            // The extra "index" is a position in appState.getHouseBases(). If that list is null or
            // empty, rentalHouseId stays 0 and the title is not set.
            HouseBaseModel item = houses.get(getIntent().getExtras().getInt("index"));
            rentalHouseId = item.getRentalHouseId();
            setScreenTitle(String.format("%s - %s", item.getHouseCode(), item.getName()));
        }

        // A touch anywhere on the scroll area hides the keyboard.
        detailScroll = findViewById(R.id.scrollview_detail);
        detailScroll.setOnTouchListener(hideKeyboardListener);

        countryProgress = findViewById(R.id.pb_country);
        cityProgress = findViewById(R.id.pb_city);

        bedroomInput = findViewById(R.id.et_bedroom);
        bathroomInput = findViewById(R.id.et_bathroom);
        singleBedInput = findViewById(R.id.et_singleBed);
        doubleBedInput = findViewById(R.id.et_doubleBed);
        maxPaxInput = findViewById(R.id.et_maxPax);
        airportDistanceInput = findViewById(R.id.et_distanceAirport);
        seaDistanceInput = findViewById(R.id.et_distanceSea);
        marketDistanceInput = findViewById(R.id.et_distanceAvm);

        // The house type, pool type, address, country, city and district fields act as buttons: a
        // click opens a picker, and the chosen value is written into the field.
        houseTypeInput = findViewById(R.id.et_houseType);
        houseTypeInput.setOnClickListener(this);

        poolTypeInput = findViewById(R.id.et_poolType);
        poolTypeInput.setOnClickListener(this);

        addressInput = findViewById(R.id.et_address);
        addressInput.setOnClickListener(this);
        countryInput = findViewById(R.id.et_country);
        countryInput.setOnClickListener(this);
        cityInput = findViewById(R.id.et_city);
        cityInput.setOnClickListener(this);
        districtInput = findViewById(R.id.et_district);
        districtInput.setOnClickListener(this);

        freeInternetCheck = findViewById(R.id.cb_freeInternet);
        petsCheck = findViewById(R.id.cb_acceptedPets);
        nearCityCenterCheck = findViewById(R.id.cb_nearCityCenter);

        findViewById(R.id.btn_updateProduct).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sends each clickable view to its picker, or to validation and then the update for the
        // button.
        switch (v.getId()) {
            case R.id.et_houseType:
                showHouseTypeDialog();
                break;
            case R.id.et_poolType:
                showPoolTypeDialog();
                break;
            case R.id.et_address:
                openPlacePicker();
                break;
            case R.id.et_country:
                showCountryDialog();
                break;
            case R.id.et_city:
                showCityDialog();
                break;
            case R.id.et_district:
                showDistrictDialog();
                break;
            case R.id.btn_updateProduct:
                // The update runs only after validation. submitUpdate reads districts at
                // districtIndex, so it needs a selected district.
                if (validateForm()) submitUpdate();
                break;
            default: break;
        }
    }

    @Override
    protected void onDestroy() {
        // Hides any progress still shown and cancels requests under the detail, update, country
        // and city tags.
        super.onDestroy();
        hideProgress();
        RequestManager.getInstance(getApplicationContext()).cancelAll(TAG_HOUSE_DETAIL);
        RequestManager.getInstance(getApplicationContext()).cancelAll(TAG_HOUSE_UPDATE);
        RequestManager.getInstance(getApplicationContext()).cancelAll(TAG_LOAD_COUNTRY);
        RequestManager.getInstance(getApplicationContext()).cancelAll(TAG_LOAD_CITY);
    }


    // HOUSE TYPE SELECTION
    // ===============================
    private void showHouseTypeDialog() {
        // No dialog opens when there are no names. Tapping the field then does nothing.
        if (houseTypeNames != null && houseTypeNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_house_type);
            builder.setSingleChoiceItems(houseTypeNames, houseTypeIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    dialog.dismiss();
                    houseTypeIndex = item;
                    houseTypeInput.setText(houseTypeNames[item]);
                    // The id is read from appState's house type list at the same position as the
                    // chosen name.
                    houseTypeId = appState.getHouseTypes().get(houseTypeIndex).getId();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }


    // LOAD RENTAL HOUSE DETAIL
    // ===============================
    private void loadDetail() {
        // Shows a progress indicator tied to the detail tag, so the request can be cancelled by
        // that tag.
        showCancellableProgress(TAG_HOUSE_DETAIL, true);

        RentalHouseProductDetailGetService service = new RentalHouseProductDetailGetService(getApplicationContext(), this);
        // The result arrives later through onProductDetailResult.
        service.getProductDetail(rentalHouseId);
    }

    public void onProductDetailResult(boolean isLoaded, String resultMessage) {
        hideProgress();
        if (isLoaded) {
            showHouseDetail();
        } else {
            // On failure the form stays empty and the service's message is shown.
            showErrorDialog(resultMessage, true);
        }
    }

    private void showHouseDetail() {
        // The loaded data is read from SessionStore, not from the callback's arguments.
        RentalHouseProductDetailResponse response = SessionStore.getInstance().getRentalDetail();
        house = response.getHouse();
        poolTypes = response.getPoolTypes();

        // Type selection runs before the inputs are filled. selectPoolTypeById needs the poolTypes
        // line just above to have run.
        selectHouseTypeById(house.getHouseTypeId());
        selectPoolTypeById(house.getPoolType());

        // Counts and distances are shown through String.valueOf. readInteger and readDecimal parse
        // this text back when the form is submitted.
        bedroomInput.setText(String.valueOf(house.getBedroomCount()));
        bathroomInput.setText(String.valueOf(house.getBathroomCount()));
        singleBedInput.setText(String.valueOf(house.getSglBedCount()));
        doubleBedInput.setText(String.valueOf(house.getDblBedCount()));
        maxPaxInput.setText(String.valueOf(house.getMaxPax()));
        airportDistanceInput.setText(String.valueOf(house.getAirportDistance()));
        seaDistanceInput.setText(String.valueOf(house.getSeaDistance()));
        marketDistanceInput.setText(String.valueOf(house.getMarketDistance()));
        freeInternetCheck.setChecked(house.isFreeInternet());
        petsCheck.setChecked(house.isPetAllowed());
        nearCityCenterCheck.setChecked(house.isNearCityCenter());

        // A country list already held in SessionStore is reused without a request, by calling the
        // loaded callback directly. Otherwise it is fetched and the same callback runs when it
        // arrives.
        if (SessionStore.getInstance().getCountries() != null &&
                SessionStore.getInstance().getCountries().size() != 0) {
            onCountriesLoaded(true);
        } else {
            loadCountries();
        }
        addressInput.setText(house.getAddress());

        // Stored before showLocation, so onMapReady can draw this point if the map becomes ready
        // later.
        latitude = house.getLat();
        longitude = house.getLon();

        showLocation(new LatLng(latitude, longitude), house.getName());
    }

    /**
     * A linear search by id. With a null list or no match, houseTypeIndex stays -1, houseTypeId
     * keeps its value, and the field stays blank.
     */
    private void selectHouseTypeById(int typeId) {
        List<HouseTypeModel> houseTypes = appState.getHouseTypes();

        if(houseTypes!=null) {
            for (int num = 0; num < houseTypes.size(); num++) {
                HouseTypeModel model = houseTypes.get(num);
                if (model.getId() == typeId) {
                    houseTypeId = model.getId();
                    houseTypeInput.setText(model.getType());

                    houseTypeIndex = num;
                    break;
                }
            }
        }
    }



    // SUBMIT UPDATE
    // ===============================
    private boolean validateForm() {
        // The district is checked first. A district index other than -1 also implies a country and
        // city were chosen, because selectCountry and selectCity always reset districtIndex. A
        // stored district id of 0, or one not found in the loaded city, leaves it at -1, and the
        // user must pick one.
        if (districtIndex == -1) {
            showToast(getString(R.string.msg_choose_district));
            return false;
        }
        // A distance that is no number (a lone ".") is reported like a missing field.
        try {
            readDecimal(airportDistanceInput);
            readDecimal(seaDistanceInput);
            readDecimal(marketDistanceInput);
        } catch (NumberFormatException e) {
            showToast(getString(R.string.error_mandatory_message));
            return false;
        }

        return true;
    }

    /**
     * Builds the request from the current form state. The update tag lets the request be cancelled
     * when the screen is destroyed.
     */
    private void submitUpdate() {
        showCancellableProgress(TAG_HOUSE_UPDATE, false);

        RentalHouseUpdateRequestModel model = new RentalHouseUpdateRequestModel();
        model.setRentalHouseId(rentalHouseId);
        // Can be 0 when no house type was matched or chosen.
        model.setRentalHouseType(houseTypeId);
        model.setAirportDistance(readDecimal(airportDistanceInput));
        model.setSeaDistance(readDecimal(seaDistanceInput));
        model.setMarketDistance(readDecimal(marketDistanceInput));
        // Empty count fields are sent as 0.
        model.setBedroomCount(readInteger(bedroomInput));
        model.setBathroomCount(readInteger(bathroomInput));
        model.setSingleBedCount(readInteger(singleBedInput));
        model.setDoubleBedCount(readInteger(doubleBedInput));
        model.setMaxPax(readInteger(maxPaxInput));
        model.setFreeInternet(freeInternetCheck.isChecked());
        model.setPetAllowed(petsCheck.isChecked());
        model.setNearCityCenter(nearCityCenterCheck.isChecked());
        // These come from the last showLocation call, so a picked place replaces the stored
        // coordinates even though country, city and district stay as selected.
        model.setLat(latitude);
        model.setLon(longitude);
        model.setAddress(addressInput.getText().toString().trim());
        // The district is stored as a position; the id is read here from the selected city's
        // district list.
        model.setDistrictId(districts.get(districtIndex).getDistrictId());

        // With no pool type selected, setPoolType is never called on the request.
        if(poolTypeIndex != -1) {
            model.setPoolType(poolTypes.get(poolTypeIndex).getId());
        }

        RentalHouseProductDetailUpdateService service = new RentalHouseProductDetailUpdateService(getApplicationContext(), this);
        // The result arrives through onProductUpdateResult.
        service.updateProduct(model);
    }

    /**
     * Returns 0 for empty text, parses "2.5" as 2.5, and throws NumberFormatException for text
     * that is not a number. validateForm catches that for the three distance fields.
     */
    private double readDecimal(AppCompatEditText field) {
        String input = getTrimmedText(field);
        if (StringUtils.isNullOrEmpty(input))
            return 0;
        else
            return Double.parseDouble(input);
    }

    /**
     * Same rule for counts: empty gives 0, "3" gives 3, and any other text makes Integer.parseInt
     * throw.
     */
    private int readInteger(AppCompatEditText field) {
        String input = getTrimmedText(field);
        if (StringUtils.isNullOrEmpty(input))
            return 0;
        else
            return Integer.parseInt(input);
    }

    /**
     * Success shows a fixed localized message, while failure shows the service's message, both
     * through the same dialog.
     */
    public void onProductUpdateResult(boolean isCompleted, String resultMessage) {
        hideProgress();
        showErrorDialog(isCompleted ? getString(R.string.msg_successfully_updated) : resultMessage, false);
    }


    // PLACE PICKING METHODS
    // ==================================
    private void openPlacePicker() {
        try {
            // Overlay mode opens the autocomplete search over this screen. Request code 1 is the
            // one onActivityResult checks.
            PlaceAutocomplete.IntentBuilder builder = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY);
            startActivityForResult(builder.build(this), 1);
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable Play Services state shows Google's own dialog to resolve it.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(), 0).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Services that cannot be repaired get only a toast with the error text.
            showToast("Google Play Services is not available: " + GoogleApiAvailability.getInstance().getErrorString(e.errorCode));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the place request is handled. A cancelled search, which is neither OK nor error,
        // leaves the address and pin unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);

                // The picked place replaces the address text, and through showLocation the
                // coordinates that will be submitted.
                addressInput.setText(place.getAddress());
                showLocation(place.getLatLng(), place.getName().toString());

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                showToast(status.getStatusMessage());
            }
        }
    }

    /**
     * If the fragment is not found the map stays null, and showLocation only records coordinates.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.rentalhouseMap);

        if (mapFragment != null) mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // The map field is assigned only here, once the map fragment is ready
                // asynchronously. A house that came before is drawn now.
                RentalHouseProductDetailActivity.this.map = map;
                if (house != null) showLocation(new LatLng(latitude, longitude), house.getName());
            }
        });
    }

    /**
     * Coordinates are recorded before the map check, so they are submitted even when the map is
     * not ready or not present.
     */
    private void showLocation(LatLng coordinates, String name) {
        latitude = coordinates.latitude;
        longitude = coordinates.longitude;

        // Until the map is ready there is nothing to draw on; onMapReady draws the house then.
        if (map == null) return;
        // Clearing first keeps a single marker, the latest location.
        map.clear();
        map.addMarker(new MarkerOptions()
                .position(coordinates)
                .title(name)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        // Centres on the point at zoom level 15 and lets the user zoom with controls or gestures.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15));
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
    }


    // COUNTRY PICKING METHODS
    // ==================================
    private void loadCountries() {
        // The loader calls back onCountriesLoaded with the outcome.
        CountriesLoader loader = new CountriesLoader(getApplicationContext(), this);
        loader.loadCountries();
    }

    /**
     * Runs either after a fetch or directly from showHouseDetail with cached countries. On success
     * the country field is enabled, and the house's stored country is selected by id, which starts
     * city loading. A stored id of 0 or an unknown id selects nothing, and the user must pick a
     * country.
     */
    public void onCountriesLoaded(boolean isLoaded) {
        countryProgress.setVisibility(View.GONE);

        if (isLoaded) {
            // A position in these names is also used to index SessionStore's country list, in
            // selectCountry and loadCities, so both must be in the same order.
            countryNames = lookupManager.getCountryNames();
            countryInput.setEnabled(true);

            int countryId = house.getCountryId();

            if (countryId != 0) {
                List<CountryModel> countries = SessionStore.getInstance().getCountries();
                for (int i=0; i<countries.size(); i++) {
                    if (countryId == countries.get(i).getCountryId()) {
                        selectCountry(i);
                        return;
                    }
                }
            }

        } else {
            showToast(getString(R.string.warning_no_result_countries));
        }
    }

    private void showCountryDialog() {
        // Opens only once country names exist, which needs a successful country load.
        if (countryNames != null && countryNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.msg_choose_country);
            builder.setSingleChoiceItems(countryNames, countryIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                selectCountry(item);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
            });
            builder.create().show();
        }
    }

    /**
     * Changing country clears city and district, setting both indices back to -1. Otherwise a
     * district from the previous country could still be submitted. The city list is then fetched
     * again for the new country. Their name lists are dropped until it comes, so the pickers
     * offer none of the previous country's cities or districts.
     */
    private void selectCountry(int index) {
        countryIndex = index;

        // The country name is written before the reset. The city and district text is cleared at
        // the same time as their indices.
        countryInput.setText(countryNames[countryIndex]);

        cityInput.setText("");
        districtInput.setText("");

        cityIndex = -1;
        districtIndex = -1;
        cityNames = null;
        districtNames = null;

        loadCities();
    }


    // CITY PICKING METHODS
    // ==================================
    private void loadCities() {
        // Shown while the cities for the newly selected country are fetched; onCitiesLoaded hides
        // it.
        cityProgress.setVisibility(View.VISIBLE);

        CityRequestModel model = new CityRequestModel();
        // countryIndex is a position in SessionStore's country list, and that entry's code selects
        // which cities are returned.
        model.setCountryCode(SessionStore.getInstance().getCountries().get(countryIndex).getCountryCode());

        CitiesLoader loader = new CitiesLoader(getApplicationContext(), this);
        loader.loadCities(model);
    }

    /**
     * The cities field is replaced even when loading fails. A later loadDistricts therefore always
     * reads the most recent response.
     */
    public void onCitiesLoaded(boolean isLoaded, List<CityAndDistrictsModel> cities) {
        cityProgress.setVisibility(View.GONE);

        this.cities = cities;

        if (isLoaded) {
            // Both fields are enabled together because districts come from the same city response.
            cityNames = lookupManager.getCityNames(cities);
            cityInput.setEnabled(true);
            districtInput.setEnabled(true);

            // Example: a house with city id 34 finds the entry whose city id is 34 and selects it,
            // and that loads its districts. If no entry matches or the id is 0, the user must pick
            // a city.
            int cityId = house.getCityId();

            if (cityId != 0) {
                for (int i=0; i<cities.size(); i++) {
                    if (cityId == cities.get(i).getCity().getCityId()) {
                        selectCity(i);
                        return;
                    }
                }
            }

        } else {
            showToast(getString(R.string.warning_no_result_cities));
        }
    }

    private void showCityDialog() {
        // cityNames is null after every country change until its cities arrive, so this dialog
        // never lists another country's cities.
        if (cityNames != null && cityNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.msg_choose_city);
            builder.setSingleChoiceItems(cityNames, cityIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                selectCity(item);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            }
            });
            builder.create().show();
        }
    }

    /**
     * Picking a city clears only the district. The district list comes from the loaded city entry,
     * so no request is needed.
     */
    private void selectCity(int index) {
        cityIndex = index;

        cityInput.setText(cityNames[cityIndex]);
        districtInput.setText("");
        districtIndex = -1;

        loadDistricts();
    }


    // DISTRICT PICKING METHODS
    // ==================================
    private void loadDistricts() {

        // Districts come from the city list that is already loaded, so no request or progress bar
        // is needed at this step. The districts and districtNames fields share indices.
        districts = cities.get(cityIndex).getDistricts();
        // Names are rebuilt for each city; a position chosen in the dialog indexes districts
        // directly.
        districtNames = lookupManager.getDistrictNames(districts);

        int districtId = house.getDistrictId();

        // Preselects the stored district when the new city contains it. After the user changes
        // country or city, the stored id usually matches nothing, and the district stays
        // unselected until picked.
        if (districtId != 0) {
            for (int i=0; i<districts.size(); i++) {
                if (districtId == districts.get(i).getDistrictId()) {
                    selectDistrict(i);
                    return;
                }
            }
        }
    }

    private void showDistrictDialog() {
        // Opens only after a city has been selected, since districtNames is null before that.
        if (districtNames != null && districtNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.msg_choose_district);
            builder.setSingleChoiceItems(districtNames, districtIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                selectDistrict(item);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            }
            });
            builder.create().show();
        }
    }

    /**
     * Stores the position, not the id. submitUpdate reads the id from districts when sending.
     */
    private void selectDistrict(int index) {
        districtIndex = index;
        districtInput.setText(districtNames[districtIndex]);
    }

    // POOL TYPE PICKING METHODS
    // ==================================

    private AppCompatEditText poolTypeInput;
    private void selectPoolTypeById(int typeId) {
        // The names are built before the search, so the pool type dialog has its list even when
        // the stored type matches none. poolTypeNames and poolTypes share indices.
        poolTypeNames = lookupManager.getPoolTypeNames(getApplicationContext(), poolTypes);

        // If nothing matches, poolTypeIndex keeps its value and the field stays blank; from the
        // initial -1, submitUpdate then leaves the pool type off the request.
        for (int num = 0; num < poolTypes.size(); num++) {
            RentalHousePoolTypeModel model = poolTypes.get(num);
            if (typeId == model.getId()) {
                poolTypeIndex = num;
                poolTypeInput.setText(poolTypeNames[poolTypeIndex]);
                break;
            }
        }
    }
    private void showPoolTypeDialog() {
        // Opens whenever the detail response supplied at least one pool type.
        if (poolTypeNames != null && poolTypeNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_pool_type);
            builder.setSingleChoiceItems(poolTypeNames, poolTypeIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                selectPoolType(item);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            }
            });
            builder.create().show();
        }
    }

    /**
     * Stores a position in poolTypes; submitUpdate reads the id at that position when sending.
     */
    private void selectPoolType(int index) {
        poolTypeIndex = index;
        poolTypeInput.setText(poolTypeNames[poolTypeIndex]);
    }

}
