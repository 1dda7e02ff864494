/*
 * Builds a one-way block sale offer from a provider, carrier, aircraft, currency, flight number,
 * terminal, baggage, departure, arrival and via airports, takeoff and landing times, a date range
 * and weekdays. The four pick lists come from appState. onCreate uses the cached list if there is
 * one, otherwise it starts a loader; in either case an on...Loaded handler fills a name array,
 * shows the current choice and enables its row. Dialog and picker results are written straight to
 * the model, while the text fields and weekday boxes are copied into it only by saveInputData,
 * which runs on Show and in onDestroy. onClick sets the selection flags before a picker or search
 * opens, and the result handlers read them to know which field to update. Show checks the model in
 * a fixed order, stops at the first failed check with an error dialog, and otherwise opens the
 * dates screen.
 */
package com.welvatec.provider.activity.saleoffers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.crashlytics.android.Crashlytics;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.airport.AirportSearchActivity;
import com.welvatec.provider.screens.ScreenType;
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.dialogs.FixedDatePickerDialog;
import com.welvatec.provider.models.saleOffer.SaleOfferBlockModel;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.AircraftsLoader;
import com.welvatec.provider.service.rentalhouse.CarriersLoader;
import com.welvatec.provider.service.rentalhouse.CurrenciesLoader;
import com.welvatec.provider.service.rentalhouse.ProvidersLoader;
import com.welvatec.provider.service.models.aircrafts.AircraftModel;
import com.welvatec.provider.service.models.airportautocomplete.AirportModel;
import com.welvatec.provider.service.models.carriers.CarrierModel;
import com.welvatec.provider.service.models.currencies.CurrencyModel;
import com.welvatec.provider.service.models.providers.ProviderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * First screen of the sale block offer flow. Every field is read from and written to the shared
 * SaleOfferBlockModel from appSettings rather than kept in the views, so values survive leaving
 * and reopening the screen. The dates screen opened from the Show button reads the same model.
 */
public class CreateSaleBlockOfferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the airport search. onActivityResult compares against it, so only results
     * from that search refresh the airport or via fields.
     */
    private static int airportRequestCode = 1;
    private CheckBox mondayCheckBox;
    private CheckBox tuesdayCheckBox;
    private CheckBox wednesdayCheckBox;
    private CheckBox thursdayCheckBox;
    private CheckBox fridayCheckBox;
    private CheckBox saturdayCheckBox;
    private CheckBox sundayCheckBox;
    private TextView providerNameView;
    private TextView departureCarrierNameView;
    private TextView departureAircraftNameView;
    private TextView currencyView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView fromTimeView;
    private TextView toTimeView;
    private TextView viaView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;
    private TextView sundayView;
    private TextView fromAirportCodeView;
    private TextView fromAirportNameView;
    private TextView toAirportCodeView;
    private TextView toAirportNameView;
    private EditText terminalEditText;
    private EditText baggageEditText;
    private EditText flightNoEditText;
    private ScrollView scrollView;
    /**
     * Positions of the current choices within the appState lists. Each is used as the preselected
     * row of its dialog. Each is restored from the model's ...ArrayId when the model already holds
     * an id, and otherwise stays at 0, which matches the first entry the handler shows.
     */
    private int selectedProviderIndex;
    private int selectedAircraftIndex;
    private int selectedCarrierIndex;
    private int selectedCurrencyIndex;
    /**
     * Working values for the time picker. showTimePicker seeds them from the model or from the
     * clock, and onTimeSet overwrites them before applySelectedTime formats them.
     */
    private int selectedHour;
    private int selectedMinute;
    /**
     * Shared by the time and airport pickers: true means the From time or the departure airport,
     * false means the To time or the arrival airport. It must be set in onClick before the picker
     * opens, because the result handlers read it afterwards.
     */
    private boolean isFromSelection;
    /**
     * Checked before isFromSelection in onActivityResult, so while it is true the search result
     * goes to the via field whatever isFromSelection holds.
     */
    private boolean isViaSelection;
    /**
     * Chooses which model date showDatePicker seeds from and which one dateSetListener writes.
     */
    private boolean isStartDateSelection;
    /**
     * Display names for the single-choice dialogs, in the same order as the matching appState
     * lists. A dialog's row index is therefore also an index into that list.
     */
    private String[] providerNames;
    private String[] carrierNames;
    private String[] aircraftNames;
    private String[] currencyNames;
    /**
     * Used to split a stored time back into an hour and a minute for the picker. For example, a
     * time formatted as "14" and "05" gives hour 14 and minute 5.
     */
    private SimpleDateFormat hourFormat;
    private SimpleDateFormat minuteFormat;
    private ProgressBar providerProgressBar;
    private ProgressBar carrierProgressBar;
    private ProgressBar aircraftProgressBar;
    private ProgressBar currencyProgressBar;
    private LinearLayout providerLayout;
    private LinearLayout carrierLayout;
    private LinearLayout aircraftLayout;
    private LinearLayout currencyLayout;
    /**
     * Attached to the scroll view so that touching outside a text field hides the soft keyboard.
     */
    final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reports the touch as a click so accessibility services see it, as Android expects
            // from custom touch handling.
            v.performClick();

            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager
                        .hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
            }
            // Returning false leaves the event unconsumed, so the scroll view still scrolls.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenTitle(getString(R.string.action_title_create_sale_block_offer));

        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(touchListener);

        hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());

        providerProgressBar = findViewById(R.id.pBar_provider);
        carrierProgressBar = findViewById(R.id.pBar_departureCarriers);
        aircraftProgressBar = findViewById(R.id.pBar_departureAircraft);
        currencyProgressBar = findViewById(R.id.pBar_currency);

        providerLayout = findViewById(R.id.ll_provider);
        carrierLayout = findViewById(R.id.ll_departureCarrier);
        aircraftLayout = findViewById(R.id.ll_departureAircraft);
        currencyLayout = findViewById(R.id.ll_currency);

        // The four list rows stay disabled until their handler has run with success. This stops a
        // dialog from opening before its name array is filled.
        providerLayout.setEnabled(false);
        carrierLayout.setEnabled(false);
        aircraftLayout.setEnabled(false);
        currencyLayout.setEnabled(false);

        mondayCheckBox = findViewById(R.id.cb_monday);
        tuesdayCheckBox = findViewById(R.id.cb_tuesday);
        wednesdayCheckBox = findViewById(R.id.cb_wednesday);
        thursdayCheckBox = findViewById(R.id.cb_thursday);
        fridayCheckBox = findViewById(R.id.cb_friday);
        saturdayCheckBox = findViewById(R.id.cb_saturday);
        sundayCheckBox = findViewById(R.id.cb_sunday);

        // One shared listener serves all seven boxes and switches on the box id to recolour the
        // matching day label.
        mondayCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        tuesdayCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        wednesdayCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        thursdayCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        fridayCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        saturdayCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        sundayCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        terminalEditText = findViewById(R.id.et_terminal);
        baggageEditText = findViewById(R.id.et_baggage);
        flightNoEditText = findViewById(R.id.et_departureFlightNo);

        providerNameView = findViewById(R.id.tv_providerName);
        departureCarrierNameView = findViewById(R.id.tv_departureCarrierName);
        departureAircraftNameView = findViewById(R.id.tv_departureAircraftName);
        currencyView = findViewById(R.id.tv_currency);
        fromAirportCodeView = findViewById(R.id.tv_fromAirportCode);
        fromAirportNameView = findViewById(R.id.tv_fromAirportName);
        toAirportCodeView = findViewById(R.id.tv_toAirportCode);
        toAirportNameView = findViewById(R.id.tv_toAirportName);
        fromTimeView = findViewById(R.id.tv_fromTime);
        toTimeView = findViewById(R.id.tv_toTime);
        viaView = findViewById(R.id.tv_via);
        startDateView = findViewById(R.id.tv_startDate);
        endDateView = findViewById(R.id.tv_endDate);

        mondayView = findViewById(R.id.tv_monday);
        tuesdayView = findViewById(R.id.tv_tuesday);
        wednesdayView = findViewById(R.id.tv_wednesday);
        thursdayView = findViewById(R.id.tv_thursday);
        fridayView = findViewById(R.id.tv_friday);
        saturdayView = findViewById(R.id.tv_saturday);
        sundayView = findViewById(R.id.tv_sunday);

        providerLayout.setOnClickListener(this);
        carrierLayout.setOnClickListener(this);
        aircraftLayout.setOnClickListener(this);
        currencyLayout.setOnClickListener(this);

        findViewById(R.id.ll_fromTime).setOnClickListener(this);
        findViewById(R.id.ll_toTime).setOnClickListener(this);

        findViewById(R.id.ll_fromWhere).setOnClickListener(this);
        findViewById(R.id.ll_toWhere).setOnClickListener(this);
        findViewById(R.id.ll_via).setOnClickListener(this);

        findViewById(R.id.ll_startDate).setOnClickListener(this);
        findViewById(R.id.ll_endDate).setOnClickListener(this);

        findViewById(R.id.btn_show).setOnClickListener(this);

        // When appState already holds a non-empty list, the handler runs at once with success.
        // Otherwise a loader is started with this activity and the row keeps its progress bar. The
        // same pattern repeats for carriers, aircraft and currencies.
        if (appState.getProviders() == null || appState.getProviders().size() == 0)
            new ProvidersLoader(getApplicationContext(), this).loadProviders();
        else
            onProvidersLoaded(true, "");

        if (appState.getCarriers() == null || appState.getCarriers().size() == 0)
            new CarriersLoader(getApplicationContext(), this).loadCarriers();
        else
            onCarriersLoaded(true);

        if (appState.getAircrafts() == null || appState.getAircrafts().size() == 0)
            new AircraftsLoader(getApplicationContext(), this).loadAircrafts();
        else
            onAircraftsLoaded(true);

        if (appState.getCurrencies() == null || appState.getCurrencies().size() == 0)
            new CurrenciesLoader(getApplicationContext(), this).loadCurrencies();
        else
            onCurrenciesLoaded(true);

        // Runs after the four list checks, so the cached handlers have already set the list rows.
        // This call restores the remaining fields from the model.
        fillSavedData();

        // Keeps the keyboard closed when the screen opens, even though several edit texts are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        MyApplication.getInstance().trackScreen(ScreenType.Create_Sale_Block_Offer_Screen.toString());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_currency:
                showCurrencyDialog();
                break;
            case R.id.ll_departureAircraft:
                showAircraftDialog();
                break;
            case R.id.ll_departureCarrier:
                showCarrierDialog();
                break;
            case R.id.ll_endDate:
                // The flag is set before the picker opens so the date handler knows which date it
                // is filling.
                isStartDateSelection = false;
                showDatePicker();
                break;
            case R.id.ll_fromTime:
                isFromSelection = true;
                showTimePicker();
                break;
            case R.id.ll_fromWhere:
                // Via is reset here so that a departure search after an earlier via search goes to
                // the From airport.
                isFromSelection = true;
                isViaSelection = false;
                openAirportSearch();
                break;
            case R.id.ll_provider:
                showProviderDialog();
                break;
            case R.id.ll_startDate:
                isStartDateSelection = true;
                showDatePicker();
                break;
            case R.id.ll_toTime:
                isFromSelection = false;
                showTimePicker();
                break;
            case R.id.ll_toWhere:
                isFromSelection = false;
                isViaSelection = false;
                openAirportSearch();
                break;
            case R.id.ll_via:
                // isFromSelection is left unchanged, because the via branch is checked first when
                // the result comes back.
                isViaSelection = true;
                openAirportSearch();
                break;
            case R.id.btn_show:
                onShowClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Copies the typed text and weekday boxes into the model before the screen goes away, so
        // fillSavedData can restore them next time.
        saveInputData();

        RequestManager.getInstance(getApplicationContext()).cancelAll("getProviders");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getCarriers");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getAircrafts");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getCurrencies");
    }

    /**
     * Passes the current flags so the search screen knows which field it is filling. The result is
     * not taken from the returned Intent: onActivityResult reads it back from the shared model.
     */
    private void openAirportSearch() {
        Intent airportSearchIntent = new Intent(this,
                AirportSearchActivity.class);
        airportSearchIntent.putExtra("isFrom", isFromSelection);
        airportSearchIntent.putExtra("isVia", isViaSelection);
        airportSearchIntent.putExtra("menuId", 2);
        startActivityForResult(airportSearchIntent, airportRequestCode);
    }

    /**
     * Processing returned data from the airport search activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode and data are not checked, so the fields are refreshed from the model even
        // when the search returns without a choice. In that case they show whatever the model
        // already held.
        if (requestCode == airportRequestCode) {
            if (isViaSelection)
                viaView.setText(appSettings.getSaleOfferBlockModel().getVia());
            else if (isFromSelection)
                showFromAirport();
            else
                showToAirport();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshing UI for "From airport" field
     */
    private void showFromAirport() {
        // Nothing is shown when there is no airport or no code, so the view keeps its earlier
        // text.
        AirportModel from = appSettings.getSaleOfferBlockModel().getFromAirport();
        if (from != null) {
            String fromAirportCode = from.getCode();
            // With the name X, the city Y and the country code Z this gives "X, Y, Z". A null part
            // prints as "null", as usual for String.format.
            String fromAirportName = String.format("%s, %s, %s", from.getName(), from.getCityName(), from.getCountryCode());
            if (fromAirportCode != null) {
                fromAirportCodeView.setText(fromAirportCode);
                fromAirportNameView.setText(fromAirportName);
            }
        }
    }

    /**
     * Refreshing UI for "To airport" field
     */
    private void showToAirport() {
        AirportModel to = appSettings.getSaleOfferBlockModel().getToAirport();
        if (to != null) {
            String toAirportCode = to.getCode();
            String toAirportName = String.format("%s, %s, %s", to.getName(), to.getCityName(), to.getCountryCode());
            if (toAirportCode != null) {
                toAirportCodeView.setText(toAirportCode);
                toAirportNameView.setText(toAirportName);
            }
        }
    }

    /**
     * Updating UI for "Provider" field
     *
     * @param status       - providers loading status
     * @param errorMessage - error message if status is false
     */
    public void onProvidersLoaded(boolean status, String errorMessage) {
        // The progress bar is hidden on both success and failure. Only success enables the row.
        providerProgressBar.setVisibility(View.GONE);

        if (status) {
            List<ProviderModel> providers = appState.getProviders();
            fillProviderNames(providers);

            SaleOfferBlockModel model = appSettings.getSaleOfferBlockModel();

            // A non-zero provider id means a choice is already stored, so the stored name and row
            // index are used and the list is not consulted.
            if (model.getProviderId() != 0) {
                showProviderName(model.getProviderName());
                selectedProviderIndex = model.getProviderArrayId();
            } else {
                // With no stored choice, the first provider becomes the default and is written to
                // the model, so validation passes without opening the dialog. The array id is not
                // written and stays at its current value.
                if (providers != null && providers.size() > 0) {
                    showProviderName(providers.get(0).getName());
                    model.setProviderId(providers.get(0).getId());
                    model.setProviderName(providers.get(0).getName());

                    // The row is visible only when there is something to choose from. With one
                    // provider it is hidden; with, say, three it is shown. This happens only on
                    // this defaulting path.
                    providerLayout.setVisibility(providers.size() > 1 ? View.VISIBLE : View.GONE);
                } else
                    showProviderName("-");
            }

            providerLayout.setEnabled(true);
        } else {
            // On failure the model is left unchanged and the message passed in is shown as a
            // toast.
            showProviderName("-");
            showToast(errorMessage);
        }
    }

    private void showProviderName(String name) {
        providerNameView.setText(name);
    }

    /**
     * For a null list the earlier array, or null, is kept, and showProviderDialog then opens
     * nothing.
     */
    private void fillProviderNames(List<ProviderModel> providers) {
        if (providers != null) {
            int size = providers.size();
            providerNames = new String[size];
            for (int i = 0; i < size; i++)
                providerNames[i] = providers.get(i).getName();
        }
    }

    /**
     * Dialog to select a provider. Used in case when few providers found
     */
    private void showProviderDialog() {

        // No dialog appears when there are no names, so tapping an empty list does nothing.
        if (providerNames != null && providerNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.msg_choose_provider);

            // Preselects the remembered row. The index must be within the array, which holds as
            // long as the list has not shrunk since it was stored.
            builder.setSingleChoiceItems(providerNames, selectedProviderIndex,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Stores the index along with the id and name, so a later
                            // onProvidersLoaded can preselect the same row.
                            selectedProviderIndex = which;

                            // Reads from appState by the same index, which relies on providerNames
                            // having been built from that same list.
                            ProviderModel provider = appState.getProviders().get(which);
                            showProviderName(provider.getName());
                            appSettings.getSaleOfferBlockModel().setProviderId(provider.getId());
                            appSettings.getSaleOfferBlockModel().setProviderName(provider.getName());
                            appSettings.getSaleOfferBlockModel().setProviderArrayId(selectedProviderIndex);
                        }
                    });

            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }

    /**
     * Updating UI for "Departure carrier" field
     *
     * @param status - carriers loading status
     */
    public void onCarriersLoaded(boolean status) {
        // Follows the same rules as onProvidersLoaded, but a failure here shows no toast and the
        // row is never hidden.
        carrierProgressBar.setVisibility(View.GONE);
        if (status) {
            List<CarrierModel> carriers = appState.getCarriers();
            fillCarrierNames(carriers);

            SaleOfferBlockModel model = appSettings.getSaleOfferBlockModel();

            // A non-zero carrier id means a choice is stored; otherwise the first carrier is
            // written to the model as the default.
            if (model.getCarrierId() != 0) {
                showCarrierName(model.getCarrierName());
                selectedCarrierIndex = model.getCarrierArrayId();
            } else {
                if (carriers != null && carriers.size() > 0) {
                    showCarrierName(carriers.get(0).getName());
                    model.setCarrierId(carriers.get(0).getId());
                    model.setCarrierName(carriers.get(0).getName());
                } else
                    showCarrierName("-");
            }

            carrierLayout.setEnabled(true);
        } else {
            showCarrierName("-");
        }
    }

    private void showCarrierName(String name) {
        departureCarrierNameView.setText(name);
    }

    private void fillCarrierNames(List<CarrierModel> carriers) {
        if (carriers != null) {
            int size = carriers.size();
            carrierNames = new String[size];
            for (int i = 0; i < size; i++)
                carrierNames[i] = carriers.get(i).getName();
        }
    }

    /**
     * Dialog to select a carrier. Used in case when few carriers found
     */
    private void showCarrierDialog() {

        if (carrierNames != null && carrierNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.msg_choose_carrier);

            builder.setSingleChoiceItems(carrierNames, selectedCarrierIndex,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectedCarrierIndex = which;
                            CarrierModel carrier = appState.getCarriers().get(which);
                            showCarrierName(carrier.getName());
                            appSettings.getSaleOfferBlockModel().setCarrierId(carrier.getId());
                            appSettings.getSaleOfferBlockModel().setCarrierName(carrier.getName());
                            appSettings.getSaleOfferBlockModel().setCarrierArrayId(selectedCarrierIndex);
                        }
                    });

            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }

    /**
     * Updating UI for "Aircraft field"
     *
     * @param status - aircrafts loading status
     */
    public void onAircraftsLoaded(boolean status) {
        aircraftProgressBar.setVisibility(View.GONE);
        if (status) {
            List<AircraftModel> aircrafts = appState.getAircrafts();
            fillAircraftNames(aircrafts);

            SaleOfferBlockModel model = appSettings.getSaleOfferBlockModel();

            // Unlike the other three lists, the default path here only shows the first aircraft's
            // name. No id or name is written, so the model's aircraft id stays 0 until the user
            // picks from the dialog, and isValid does not check it.
            if (model.getAircraftId() != 0) {
                showAircraftName(model.getAircraftName());
                selectedAircraftIndex = model.getAircraftArrayId();
            } else {
                if (aircrafts != null && aircrafts.size() > 0) {
                    showAircraftName(aircrafts.get(0).getName());
                } else {
                    showAircraftName("-");
                }
            }

            aircraftLayout.setEnabled(true);
        } else {
            showAircraftName("-");
        }
    }

    private void showAircraftName(String name) {
        departureAircraftNameView.setText(name);
    }

    private void fillAircraftNames(List<AircraftModel> aircrafts) {

        if (aircrafts != null) {
            int size = aircrafts.size();
            aircraftNames = new String[size];
            for (int i = 0; i < size; i++)
                aircraftNames[i] = aircrafts.get(i).getName();
        }
    }

    /**
     * Dialog to select an aircraft. Used in case when few aircrafts found
     */
    private void showAircraftDialog() {

        if (aircraftNames != null && aircraftNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.msg_choose_aircraft);

            builder.setSingleChoiceItems(aircraftNames, selectedAircraftIndex,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectedAircraftIndex = which;
                            AircraftModel aircraft = appState.getAircrafts().get(which);
                            showAircraftName(aircraft.getName());
                            appSettings.getSaleOfferBlockModel().setAircraftId(aircraft.getId());
                            appSettings.getSaleOfferBlockModel().setAircraftName(aircraft.getName());
                            appSettings.getSaleOfferBlockModel().setAircraftArrayId(selectedAircraftIndex);
                        }
                    });

            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }

    /**
     * Updating UI for "Currency field"
     *
     * @param status - currencies loading status
     */
    public void onCurrenciesLoaded(boolean status) {
        // Follows the same pattern as carriers. The currency view is also made visible on success.
        currencyProgressBar.setVisibility(View.GONE);
        if (status) {
            List<CurrencyModel> currencies = appState.getCurrencies();
            fillCurrencyNames(currencies);

            SaleOfferBlockModel model = appSettings.getSaleOfferBlockModel();

            // A stored non-zero currency id is kept; otherwise the first currency becomes the
            // default.
            if (model.getCurrencyId() != 0) {
                showCurrencyName(model.getCurrencyName());
                selectedCurrencyIndex = model.getCurrencyArrayId();
            } else {
                if (currencies != null && currencies.size() > 0) {
                    showCurrencyName(currencies.get(0).getName());
                    model.setCurrencyId(currencies.get(0).getId());
                    model.setCurrencyName(currencies.get(0).getName());
                } else
                    showCurrencyName("-");
            }

            currencyLayout.setEnabled(true);
            // Made visible only on success. On failure it still receives the "-" text.
            currencyView.setVisibility(View.VISIBLE);
        } else {
            showCurrencyName("-");
        }
    }

    private void showCurrencyName(String name) {
        currencyView.setText(name);
    }

    private void fillCurrencyNames(List<CurrencyModel> currencies) {

        if (currencies != null) {
            int size = currencies.size();
            currencyNames = new String[size];
            for (int i = 0; i < size; i++)
                currencyNames[i] = currencies.get(i).getName();
        }
    }

    /**
     * Dialog to select a currency
     */
    private void showCurrencyDialog() {

        if (currencyNames != null && currencyNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.msg_choose_currency);

            builder.setSingleChoiceItems(currencyNames, selectedCurrencyIndex,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectedCurrencyIndex = which;
                            CurrencyModel currency = appState.getCurrencies().get(which);
                            showCurrencyName(currency.getName());
                            appSettings.getSaleOfferBlockModel().setCurrencyId(currency.getId());
                            appSettings.getSaleOfferBlockModel().setCurrencyName(currency.getName());
                            appSettings.getSaleOfferBlockModel().setCurrencyArrayId(selectedCurrencyIndex);
                        }
                    });

            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }

    /**
     * Opens DatePickerDialog to select a start or end date
     */
    private void showDatePicker() {
        // Seeds the picker from the date being edited, or from today when that date is not set
        // yet.
        Date date;
        if (isStartDateSelection)
            date = appSettings.getSaleOfferBlockModel().getStartDate();
        else
            date = appSettings.getSaleOfferBlockModel().getEndDate();

        int yearVal;
        int monthVal;
        int dayVal;
        if (date == null) {
            final Calendar calendar = Calendar.getInstance();
            yearVal = calendar.get(Calendar.YEAR);
            monthVal = calendar.get(Calendar.MONTH);
            dayVal = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            yearVal = Integer.parseInt(yearFormat.format(date));
            // The month from monthFormat is taken as 1-based and shifted down by one, because
            // DatePickerDialog expects 0-based months. For example, 3 becomes 2.
            monthVal = Integer.parseInt(monthFormat.format(date)) - 1;
            dayVal = Integer.parseInt(dayFormat.format(date));
        }
        // FixedDatePickerDialog is used in place of the platform dialog, with the same arguments.
        DatePickerDialog datePickerDialog = new FixedDatePickerDialog(CreateSaleBlockOfferActivity.this,
                dateSetListener, yearVal, monthVal, dayVal);

        try {
            // Formats now with dateFormat and parses it back, which keeps only the fields that
            // pattern holds. If it holds just the day, month and year, the minimum is the start of
            // today rather than the current instant, so today stays selectable.
            datePickerDialog.getDatePicker().setMinDate(dateFormat.parse(dateFormat.format(new Date())).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        Calendar calendar = Calendar.getInstance();
        // The latest selectable date is one year after the current moment.
        calendar.add(Calendar.YEAR, 1);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        datePickerDialog.setTitle(getString(isStartDateSelection ? R.string.title_general_start_date : R.string.title_general_end_date));
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            // Builds a day/month/year string with the month shifted back to 1-based. For example,
            // dayOfMonth 5 and monthOfYear 2 give "5/3/" followed by the year.
            String resultDate = Integer.toString(dayOfMonth) + "/" + Integer.toString(monthOfYear + 1) + "/" + Integer.toString(year);
            Date date = null;
            try {
                // If parsing fails, date stays null and null is stored. The field then counts as
                // unset in isValid.
                date = shortDateFormat.parse(resultDate);
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            // The same flag that chose the seed date in showDatePicker decides which model date is
            // replaced.
            if (isStartDateSelection) {
                appSettings.getSaleOfferBlockModel().setStartDate(date);
                showStartDate();
            } else {
                appSettings.getSaleOfferBlockModel().setEndDate(date);
                showEndDate();
            }
        }
    };

    /**
     * Simple way to process "Start date" value
     */
    private void showStartDate() {
        // A null date leaves the view's text unchanged.
        if (appSettings.getSaleOfferBlockModel().getStartDate() != null) {
            startDateView.setText(dotDateFormat.format(appSettings.getSaleOfferBlockModel().getStartDate()));
        }
    }

    /**
     * Simple way to process "End date" value
     */
    private void showEndDate() {
        if (appSettings.getSaleOfferBlockModel().getEndDate() != null) {
            endDateView.setText(dotDateFormat.format(appSettings.getSaleOfferBlockModel().getEndDate()));
        }
    }

    /**
     * Opens TimePickerDialog to select "From time" or "To time"
     */
    private void showTimePicker() {
        Date time;
        if (isFromSelection)
            time = appSettings.getSaleOfferBlockModel().getFromTime();
        else
            time = appSettings.getSaleOfferBlockModel().getToTime();

        // When nothing is stored, the picker opens at the current hour and minute.
        if (time == null) {
            final Calendar calendar = Calendar.getInstance();
            selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = calendar.get(Calendar.MINUTE);
        } else {
            selectedHour = Integer.parseInt(hourFormat.format(time));
            selectedMinute = Integer.parseInt(minuteFormat.format(time));
        }

        TimePickerDialog timePickerDialog = new
                TimePickerDialog(CreateSaleBlockOfferActivity.this,
                timeSetListener, selectedHour, selectedMinute, true);
        timePickerDialog.show();
    }

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The picker gives an hour from 0 to 23 and a minute from 0 to 59. Both are stored in
            // the fields and then applied.
            selectedHour = hourOfDay;
            selectedMinute = minute;
            applySelectedTime();
        }
    };

    /**
     * Processing results from TimePickerDialog
     */
    private void applySelectedTime() {
        // Pads both parts to two digits. For example, hour 7 and minute 5 give "07:05".
        String timeString = String.format("%s:%s", twoDigits(selectedHour), twoDigits(selectedMinute));

        Date date = null;
        try {
            // If parsing fails, the view still shows the string but the model gets null, so
            // isValid reports the time as missing.
            date = timeFormat.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        if (isFromSelection) {
            fromTimeView.setText(timeString);
            appSettings.getSaleOfferBlockModel().setFromTime(date);
        } else {
            toTimeView.setText(timeString);
            appSettings.getSaleOfferBlockModel().setToTime(date);
        }
    }

    /**
     * Prefixes a zero for values below 10, so 5 becomes "05" and 12 stays "12". This is meant for
     * the non-negative picker values.
     */
    private static String twoDigits(int n) {
        return (n >= 10) ? String.valueOf(n) : "0" + String.valueOf(n);
    }

    /**
     * Processing saved data
     */
    private void fillSavedData() {
        // Each show method leaves its view unchanged when the model value is null.
        showFromAirport();
        showToAirport();
        showStartDate();
        showEndDate();

        SaleOfferBlockModel model = appSettings.getSaleOfferBlockModel();
        // An unset takeoff time defaults to now and is written to the model, so isValid's takeoff
        // check passes unless the time is cleared. The landing time below gets no default.
        if (model.getFromTime() != null) {
            fromTimeView.setText(timeFormat.format(model.getFromTime()));
        } else {
            model.setFromTime(new Date());
            fromTimeView.setText(timeFormat.format(model.getFromTime()));
        }

        if (model.getToTime() != null) {
            toTimeView.setText(timeFormat.format(model.getToTime()));
        }

        if (model.getFlightNo() != null) {
            flightNoEditText.setText(model.getFlightNo());
        }
        if (model.getTerminal() != null) {
            terminalEditText.setText(model.getTerminal());
        }
        if (model.getVia() != null)
            viaView.setText(model.getVia());
        // A baggage of 0 counts as unset, so the field is left empty rather than showing "0".
        if (model.getBaggage() != 0)
            baggageEditText.setText(String.valueOf(model.getBaggage()));

        // setChecked(true) on an unchecked box also fires checkedChangeListener, which applies the
        // same accent colour. Unchecked days keep the colour they already have.
        mondayCheckBox.setChecked(model.isMonday());
        if (mondayCheckBox.isChecked())
            mondayView.setTextColor(getResources().getColor(R.color.colorAccent));

        tuesdayCheckBox.setChecked(model.isTuesday());
        if (tuesdayCheckBox.isChecked())
            tuesdayView.setTextColor(getResources().getColor(R.color.colorAccent));

        wednesdayCheckBox.setChecked(model.isWednesday());
        if (wednesdayCheckBox.isChecked())
            wednesdayView.setTextColor(getResources().getColor(R.color.colorAccent));

        thursdayCheckBox.setChecked(model.isThursday());
        if (thursdayCheckBox.isChecked())
            thursdayView.setTextColor(getResources().getColor(R.color.colorAccent));

        fridayCheckBox.setChecked(model.isFriday());
        if (fridayCheckBox.isChecked())
            fridayView.setTextColor(getResources().getColor(R.color.colorAccent));

        saturdayCheckBox.setChecked(model.isSaturday());
        if (saturdayCheckBox.isChecked())
            saturdayView.setTextColor(getResources().getColor(R.color.colorAccent));

        sundayCheckBox.setChecked(model.isSunday());
        if (sundayCheckBox.isChecked())
            sundayView.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Copies only the values that live in views. The list choices, airports, times and dates are
     * already in the model.
     */
    private void saveInputData() {
        SaleOfferBlockModel model = appSettings.getSaleOfferBlockModel();
        // Empty text is stored as "", which isValid rejects for the flight number.
        model.setFlightNo(flightNoEditText.getText().toString());
        model.setTerminal(terminalEditText.getText().toString());
        // An empty field becomes 0. Non-digit text or a value beyond int range makes parseInt
        // throw NumberFormatException, and becomes 0 too.
        try {
            model.setBaggage(Integer.parseInt(baggageEditText.getText().toString()));
        } catch (NumberFormatException e) {
            model.setBaggage(0);
        }

        // Each weekday flag is overwritten, so clearing a box here clears it in the model too.
        model.setMonday(mondayCheckBox.isChecked());
        model.setTuesday(tuesdayCheckBox.isChecked());
        model.setWednesday(wednesdayCheckBox.isChecked());
        model.setThursday(thursdayCheckBox.isChecked());
        model.setFriday(fridayCheckBox.isChecked());
        model.setSaturday(saturdayCheckBox.isChecked());
        model.setSunday(sundayCheckBox.isChecked());
    }

    private void onShowClicked() {
        // Saving first means isValid and the dates screen both see the current text and weekday
        // state.
        saveInputData();
        // On failure isValid has already shown the error dialog, so nothing else happens here.
        if (isValid()) {
            Intent intent = new Intent(this, CreateSaleBlockOfferDatesActivity.class);
            intent.putExtra("isRoundTrip", false);
            startActivity(intent);
        }
    }

    /**
     * The checks run in screen order and return at the first failure with its own message, so only
     * one error is shown at a time.
     */
    private boolean isValid() {
        SaleOfferBlockModel model = appSettings.getSaleOfferBlockModel();

        // An id of 0 means no choice. The list handlers write a non-zero default whenever their
        // list has entries.
        if (model.getProviderId() == 0) {
            showErrorDialog(getString(R.string.error_empty_provider), false);
            return false;
        }
        if (model.getCarrierId() == 0) {
            showErrorDialog(getString(R.string.error_empty_carrier), false);
            return false;
        }
        if (model.getCurrencyId() == 0) {
            showErrorDialog(getString(R.string.error_choose_currency), false);
            return false;
        }
        if (model.getFlightNo() == null || appSettings.getSaleOfferBlockModel().getFlightNo().equals("")) {
            showErrorDialog(getString(R.string.error_empty_flight_no), false);
            return false;
        }

        // Both airports need a non-empty code. The same-airport check below relies on these two
        // checks to avoid nulls.
        if (model.getFromAirport() == null || model.getFromAirport().getCode() == null || model.getFromAirport().getCode().equals("")) {
            showErrorDialog(getString(R.string.error_flight_choose_departure_airport), false);
            return false;
        }

        if (model.getToAirport() == null || model.getToAirport().getCode() == null || model.getToAirport().getCode().equals("")) {
            showErrorDialog(getString(R.string.error_flight_choose_arrival_airport), false);
            return false;
        }

        // Compares codes exactly, so the same code in the From and To fields is refused.
        if (model.getToAirport().getCode().equals(model.getFromAirport().getCode())) {
            showErrorDialog(getString(R.string.error_flight_same_airport), false);
            return false;
        }

        if (model.getFromTime() == null) {
            showErrorDialog(getString(R.string.error_select_takeoff_time), false);
            return false;
        }

        if (model.getToTime() == null) {
            showErrorDialog(getString(R.string.error_select_landing_time), false);
            return false;
        }
        // 0 also covers empty or unparseable input, because saveInputData stores 0 in those cases.
        if (model.getBaggage() == 0) {
            showErrorDialog(getString(R.string.error_empty_baggage), false);
            return false;
        }

        if (model.getStartDate() == null) {
            showErrorDialog(getString(R.string.error_select_start_date), false);
            return false;
        }

        if (model.getEndDate() == null) {
            showErrorDialog(getString(R.string.error_select_end_date), false);
            return false;
        }

        // Reads the boxes directly; saveInputData has just copied the same state into the model.
        if (!mondayCheckBox.isChecked() && !tuesdayCheckBox.isChecked() && !wednesdayCheckBox.isChecked()
                && !thursdayCheckBox.isChecked() && !fridayCheckBox.isChecked()
                && !saturdayCheckBox.isChecked() && !sundayCheckBox.isChecked()) {
            showErrorDialog(getString(R.string.error_empty_day_of_week), false);
            return false;
        }

        try {
            // Both dates pass through dateFormat before comparing, so only the fields that pattern
            // keeps count. A start date later than the end date is refused; equal dates pass. A
            // parse failure is logged and does not block.
            if (dateFormat.parse(dateFormat.format(model.getStartDate())).after(dateFormat.parse(dateFormat.format(model.getEndDate())))) {
                showErrorDialog(getString(R.string.error_end_date_after_start_date), false);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // All checks passed. The aircraft choice is not among them.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_sale_block_offer_screen;
    }

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_monday:
                    // Checked days use the accent colour and unchecked days use dark grey.
                    mondayView.setTextColor(getResources().getColor(isChecked ? R.color.colorAccent : R.color.dark_grey));
                    break;
                case R.id.cb_tuesday:
                    tuesdayView.setTextColor(getResources().getColor(isChecked ? R.color.colorAccent : R.color.dark_grey));
                    break;
                case R.id.cb_wednesday:
                    wednesdayView.setTextColor(getResources().getColor(isChecked ? R.color.colorAccent : R.color.dark_grey));
                    break;
                case R.id.cb_thursday:
                    thursdayView.setTextColor(getResources().getColor(isChecked ? R.color.colorAccent : R.color.dark_grey));
                    break;
                case R.id.cb_friday:
                    fridayView.setTextColor(getResources().getColor(isChecked ? R.color.colorAccent : R.color.dark_grey));
                    break;
                case R.id.cb_saturday:
                    saturdayView.setTextColor(getResources().getColor(isChecked ? R.color.colorAccent : R.color.dark_grey));
                    break;
                case R.id.cb_sunday:
                    sundayView.setTextColor(getResources().getColor(isChecked ? R.color.colorAccent : R.color.dark_grey));
                    break;
                default:
                    break;
            }
        }
    };
}
