/*
 * Collects one sale offer (provider, carrier, aircraft, currency, flight number, airports, via,
 * dates, times, seats, prices, baggage and terminal) and sends it through
 * ApiClient.createSaleOffer. onCreate finds the views and handles each of the four lookup lists.
 * If appState already holds a non-empty list, the matching show method fills the selector at once;
 * otherwise a loader is started. Pickers, choice dialogs and the airport search write straight
 * into the shared CreateSaleOfferModel, while typed text reaches it only through
 * readFormIntoModel. The flags isFromSelection and isViaSelection are set before each picker or
 * search opens and decide which side of the model the result lands in. The create button runs
 * readFormIntoModel, then validateForm, then submitSaleOffer.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.airport.AirportSearchActivity;
import com.welvatec.provider.screens.ScreenType;
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.dialogs.FixedDatePickerDialog;
import com.welvatec.provider.models.saleOffer.CreateSaleOfferModel;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.AircraftsLoader;
import com.welvatec.provider.service.rentalhouse.CarriersLoader;
import com.welvatec.provider.service.rentalhouse.CurrenciesLoader;
import com.welvatec.provider.service.rentalhouse.ProvidersLoader;
import com.welvatec.provider.service.models.aircrafts.AircraftModel;
import com.welvatec.provider.service.models.airportautocomplete.AirportModel;
import com.welvatec.provider.service.models.carriers.CarrierModel;
import com.welvatec.provider.service.models.createsaleoffer.CreateSaleOfferRequestModel;
import com.welvatec.provider.service.models.createsaleoffer.CreateSaleOfferResponseModel;
import com.welvatec.provider.service.models.currencies.CurrencyModel;
import com.welvatec.provider.service.models.providers.ProviderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen for entering and submitting one sale offer. Form state lives in the CreateSaleOfferModel
 * held by appSettings rather than in these fields, so the views are refilled from it in
 * populateViews and saved back to it in readFormIntoModel.
 */
public class CreateSaleOfferActivity extends BaseActivity implements View.OnClickListener {

    /***
     * UI Controls
     ***/
    private ScrollView scrollView;

    /**
     * Tappable rows that open the four choice dialogs. onCreate disables them, and only a
     * successful show call turns them back on.
     */
    private LinearLayout providerLayout;
    private LinearLayout carrierLayout;
    private LinearLayout aircraftLayout;
    private LinearLayout currencyLayout;

    /**
     * Visible while a lookup list is pending. The matching show method hides it on both success
     * and failure.
     */
    private ProgressBar providerProgress;
    private ProgressBar carrierProgress;
    private ProgressBar aircraftProgress;
    private ProgressBar currencyProgress;

    private TextView providerNameView;
    private TextView carrierNameView;
    private TextView aircraftNameView;
    private TextView currencyNameView;

    /**
     * Read only by readFormIntoModel. Their text reaches the model on the create button and in
     * onDestroy, not on each keystroke.
     */
    private EditText flightNoEdit;
    private EditText seatsEdit;
    private EditText priceEdit;
    private EditText babyPriceEdit;

    /**
     * Departure date shown in three parts: the day number, the upper-cased month abbreviation and
     * the upper-cased weekday abbreviation.
     */
    private TextView fromDateView;
    private TextView fromMonthView;
    private TextView fromDayView;

    /**
     * Return date, split into the same three parts as the departure date. It stays blank until a
     * date is picked or restored from the model.
     */
    private TextView toDateView;
    private TextView toMonthView;
    private TextView toDayView;

    private TextView fromTimeView;
    private TextView toTimeView;

    /**
     * Filled from the model's AirportModel. The code goes in one view and "name, city, country
     * code" in the other.
     */
    private TextView fromAirportCodeView;
    private TextView fromAirportNameView;

    private TextView toAirportCodeView;
    private TextView toAirportNameView;

    private TextView viaView;
    private EditText baggageEdit;
    private EditText terminalEdit;

    /***
     * Variables
     ***/
    private static int requestCodeAirport = 1;

    /**
     * True for the departure side. The date, time and airport handlers all read it, so onClick
     * sets it right before opening each picker.
     */
    private boolean isFromSelection;
    /**
     * Checked first in onActivityResult. It therefore wins over isFromSelection, which the via row
     * leaves at its last value.
     */
    private boolean isViaSelection;

    /**
     * Checked item in each choice dialog. Starts at 0, matching the first list entry used as the
     * default, and is restored from the model's stored array id when an id was already chosen.
     */
    private int providerIndex;
    private int carrierIndex;
    private int aircraftIndex;
    private int currencyIndex;

    /**
     * Kept parallel to the appState lists, so entry i names list.get(i). Each stays null until its
     * list is first cached, and the dialogs do nothing while it is null or empty.
     */
    private String[] providerNames;
    private String[] carrierNames;
    private String[] aircraftNames;
    private String[] currencyNames;

    /**
     * Default-locale formatters. They must exist before populateViews runs, because the date and
     * time views use them there.
     */
    private SimpleDateFormat dayOfWeekFormat;
    private SimpleDateFormat monthNameFormat;
    private SimpleDateFormat hourFormat;
    private SimpleDateFormat minuteFormat;

    /**
     * 24-hour values. showTimePicker seeds them, timeSetListener overwrites them with the user's
     * choice, and onTimeChosen reads them.
     */
    private int selectedHour;
    private int selectedMinute;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_sale_offer_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenTitle(getString(R.string.action_title_create_sale_offer));

        // Created before populateViews is called below. updateFromDateViews and showTimePicker
        // format with these fields, and a null formatter would fail there.
        dayOfWeekFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        monthNameFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());

        /* Initialize all UI controls */
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Lets a tap on the form background close the soft keyboard.
        scrollView.setOnTouchListener(touchListener);

        providerProgress = (ProgressBar) findViewById(R.id.pBar_provider);
        carrierProgress = (ProgressBar) findViewById(R.id.pBar_departureCarriers);
        aircraftProgress = (ProgressBar) findViewById(R.id.pBar_departureAircraft);
        currencyProgress = (ProgressBar) findViewById(R.id.pBar_currency);

        providerLayout = (LinearLayout) findViewById(R.id.ll_provider);
        carrierLayout = (LinearLayout) findViewById(R.id.ll_departureCarrier);
        aircraftLayout = (LinearLayout) findViewById(R.id.ll_departureAircraft);
        currencyLayout = (LinearLayout) findViewById(R.id.ll_currency);

        // Disabled rows do not fire their click listeners. A dialog cannot open before its list
        // has loaded successfully.
        providerLayout.setEnabled(false);
        carrierLayout.setEnabled(false);
        aircraftLayout.setEnabled(false);
        currencyLayout.setEnabled(false);

        providerLayout.setOnClickListener(this);
        carrierLayout.setOnClickListener(this);
        aircraftLayout.setOnClickListener(this);
        currencyLayout.setOnClickListener(this);

        findViewById(R.id.ll_departureFromDate).setOnClickListener(this);
        findViewById(R.id.ll_departureFromTime).setOnClickListener(this);
        findViewById(R.id.ll_departureToDate).setOnClickListener(this);
        findViewById(R.id.ll_departureToTime).setOnClickListener(this);
        findViewById(R.id.ll_fromWhere).setOnClickListener(this);
        findViewById(R.id.ll_toWhere).setOnClickListener(this);
        findViewById(R.id.ll_departureVia).setOnClickListener(this);
        findViewById(R.id.btn_create).setOnClickListener(this);

        providerNameView = (TextView) findViewById(R.id.tv_providerName);
        carrierNameView = (TextView) findViewById(R.id.tv_departureCarrierName);
        aircraftNameView = (TextView) findViewById(R.id.tv_departureAircraftName);
        currencyNameView = (TextView) findViewById(R.id.tv_currency);

        seatsEdit = (EditText) findViewById(R.id.et_seats);
        priceEdit = (EditText) findViewById(R.id.et_price);
        babyPriceEdit = (EditText) findViewById(R.id.et_baby);
        terminalEdit = (EditText) findViewById(R.id.et_departureTerminal);
        baggageEdit = (EditText) findViewById(R.id.et_departureBaggage);
        flightNoEdit = (EditText) findViewById(R.id.et_departureFlightNo);

        fromDateView = (TextView) findViewById(R.id.tv_departureFromDate);
        fromMonthView = (TextView) findViewById(R.id.tv_departureFromMonth);
        fromDayView = (TextView) findViewById(R.id.tv_departureFromDay);

        toDateView = (TextView) findViewById(R.id.tv_departureToDate);
        toMonthView = (TextView) findViewById(R.id.tv_departureToMonth);
        toDayView = (TextView) findViewById(R.id.tv_departureToDay);

        fromAirportCodeView = (TextView) findViewById(R.id.tv_fromAirportCode);
        fromAirportNameView = (TextView) findViewById(R.id.tv_fromAirportName);
        toAirportCodeView = (TextView) findViewById(R.id.tv_toAirportCode);
        toAirportNameView = (TextView) findViewById(R.id.tv_toAirportName);

        fromTimeView = (TextView) findViewById(R.id.tv_departureFromTime);
        toTimeView = (TextView) findViewById(R.id.tv_departureToTime);

        viaView = (TextView) findViewById(R.id.tv_departureVia);

        /* Get all the required List of Providers, Carriers, Aircrafts and Currencies */
        /* Providers */
        if (appState.getProviders() == null || appState.getProviders().size() == 0) {
            ProvidersLoader loader = new ProvidersLoader(getApplicationContext(), this);
            loader.loadProviders();
        } else {
            // The message is read only on failure, so an empty string is enough here.
            showProviders(true, "");
        }

        /* Carriers */
        if (appState.getCarriers() == null || appState.getCarriers().size() == 0) {
            CarriersLoader loader = new CarriersLoader(getApplicationContext(), this);
            loader.loadCarriers();
        } else {
            // Carriers are already cached, so the selector is filled right away and the row is
            // enabled.
            showCarriers(true);
        }

        /* Aircrafts */
        if (appState.getAircrafts() == null || appState.getAircrafts().size() == 0) {
            AircraftsLoader loader = new AircraftsLoader(getApplicationContext(), this);
            loader.loadAircrafts();
        } else {
            showAircrafts(true);
        }

        /* Currencies */
        if (appState.getCurrencies() == null || appState.getCurrencies().size() == 0) {
            CurrenciesLoader loader = new CurrenciesLoader(getApplicationContext(), this);
            loader.loadCurrencies();
        } else {
            showCurrencies(true);
        }

        /* Hide the soft keyboard initially */
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs after every view is found. Besides filling views, it writes the current date and
        // time into the model when no departure date or time is stored yet.
        populateViews();

        /* Report the screen view */
        MyApplication.getInstance().trackScreen(ScreenType.Create_Sale_Offer_Screen.toString());

    }

    @Override
    public void onClick(View v) {

        // Date, time and airport cases set the selection flags first, because the shared picker
        // and search code reads them to pick the side.
        switch (v.getId()) {
            case R.id.ll_provider:
                showProviderDialog();
                break;
            case R.id.ll_departureCarrier:
                showCarrierDialog();
                break;
            case R.id.ll_departureAircraft:
                showAircraftDialog();
                break;
            case R.id.ll_currency:
                showCurrencyDialog();
                break;
            case R.id.ll_departureFromDate:
                // Date picker for the departure side. The picker opens on the stored departure
                // date, and dateSetListener writes the result back as the from date.
                isFromSelection = true;
                showDatePicker();
                break;
            case R.id.ll_departureToDate:
                isFromSelection = false;
                showDatePicker();
                break;
            // Time picker for the departure side. showTimePicker and onTimeChosen both read
            // isFromSelection to pick the from time.
            case R.id.ll_departureFromTime:
                isFromSelection = true;
                showTimePicker();
                break;
            case R.id.ll_departureToTime:
                isFromSelection = false;
                showTimePicker();
                break;
            case R.id.ll_fromWhere:
                // isViaSelection is cleared as well. Otherwise a via search done earlier would
                // make onActivityResult treat this departure result as a via.
                isFromSelection = true;
                isViaSelection = false;

                openAirportSearch();
                break;
            case R.id.ll_toWhere:
                isFromSelection = false;
                isViaSelection = false;

                openAirportSearch();
                break;
            case R.id.ll_departureVia:
                // isFromSelection is left alone here, which does no harm because onActivityResult
                // checks the via flag first.
                isViaSelection = true;

                openAirportSearch();
                break;
            case R.id.btn_create:
                // validateForm inspects only the model, so the typed fields must be copied in
                // first. Without this step, edits made since the last copy would be missed.
                readFormIntoModel();
                if (validateForm()) {
                    submitSaleOffer();
                }
                break;
        }
    }

    /* Hides the keyboard when the main scroll view is touched */
    final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reports the touch as a click, which accessibility services expect from a view with a
            // custom touch listener.
            v.performClick();

            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);

            // Returning false leaves the event unconsumed, so the ScrollView still scrolls as
            // normal.
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves the typed fields into the shared model, so populateViews can restore them the next
        // time this screen opens.
        readFormIntoModel();

        // Asks RequestManager to cancel whatever is still pending under the four lookup tags.
        RequestManager.getInstance(getApplicationContext()).cancelAll("getProviders");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getCarriers");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getAircrafts");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getCurrencies");
    }

    private void openAirportSearch() {
        // Passes the side flags and menu id 1 as extras, and uses requestCodeAirport so
        // onActivityResult can recognise the return.
        startActivityForResult(new Intent(this, AirportSearchActivity.class).putExtra("isFrom", isFromSelection)
                .putExtra("isVia", isViaSelection).putExtra("menuId", 1), requestCodeAirport);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored. The views are refreshed from the shared model, so the
        // chosen airport or via reaches this screen only through that model, and a cancelled
        // search just redraws the current values.
        if (requestCode == requestCodeAirport) {

            if (isViaSelection) {
                viaView.setText(appSettings.getCreateSaleOfferModel().getVia());
            } else if (isFromSelection) {
                updateFromAirportViews();
            } else {
                updateToAirportViews();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Populates the departure airport views with relevant data
     */
    private void updateFromAirportViews() {

        // With no departure airport stored, the views keep whatever they showed.
        if (appSettings.getCreateSaleOfferModel().getFromAirport() == null)
            return;

        AirportModel airport = appSettings.getCreateSaleOfferModel().getFromAirport();
        String code = airport.getCode();
        // Each null part prints as "null". For example, name Central, city Rome and country IT
        // give "Central, Rome, IT".
        String name = String.format("%s, %s, %s", airport.getName(), airport.getCityName(), airport.getCountryCode());

        // The name line is written only when a code exists, so the code and name views change
        // together.
        if (code != null) {
            fromAirportCodeView.setText(code);
            fromAirportNameView.setText(name);
        }
    }

    /**
     * Arrival-side twin of updateFromAirportViews, with the same early return and the same code
     * check.
     */
    private void updateToAirportViews() {

        if (appSettings.getCreateSaleOfferModel().getToAirport() == null)
            return;

        AirportModel airport = appSettings.getCreateSaleOfferModel().getToAirport();
        String code = airport.getCode();
        String name = String.format("%s, %s, %s", airport.getName(), airport.getCityName(), airport.getCountryCode());

        if (code != null) {
            toAirportCodeView.setText(code);
            toAirportNameView.setText(name);
        }
    }

    /**
     * On success it caches the names, then either restores the model's provider or defaults to the
     * first one. On failure it shows "-" and a toast, and the row stays disabled.
     */
    public void showProviders(boolean isSuccess, String message) {
        providerProgress.setVisibility(View.GONE);

        if (isSuccess) {
            List<ProviderModel> list = appState.getProviders();
            cacheProviderNames(list);

            CreateSaleOfferModel model = appSettings.getCreateSaleOfferModel();
            // A non-zero id means a provider was chosen earlier. Its stored name and array index
            // are reused rather than read from the list.
            if (model.getProviderId() != 0) {
                setProviderName(model.getProviderName());
                providerIndex = model.getProviderArrayId();
            } else {
                if (list != null && list.size() > 0) {
                    setProviderName(list.get(0).getName());
                    // The default is written into the model, so validateForm's provider check
                    // passes without the user opening the dialog.
                    model.setProviderId(list.get(0).getId());
                    model.setProviderName(list.get(0).getName());

                    // With exactly one provider there is nothing to choose, so the whole row is
                    // hidden.
                    providerLayout.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);

                } else {
                    setProviderName("-");
                }
            }
            providerLayout.setEnabled(true);
        } else {
            setProviderName("-");
            showToast(message);
        }
    }

    private void setProviderName(String name) {
        providerNameView.setText(name);
    }

    /**
     * A null list leaves the earlier array as it was, and an empty list makes a zero-length array
     * that showProviderDialog rejects.
     */
    private void cacheProviderNames(List<ProviderModel> list) {

        if (list != null) {
            final int count = list.size();
            providerNames = new String[count];

            for (int i = 0; i < count; i++) {
                providerNames[i] = list.get(i).getName();
            }
        }
    }

    private void showProviderDialog() {
        if (providerNames == null || providerNames.length <= 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.msg_choose_provider);
        // The dialog opens with providerIndex checked. which is looked up in
        // appState.getProviders(), which is valid because providerNames was built from that list
        // in order.
        builder.setSingleChoiceItems(providerNames, providerIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                providerIndex = which;

                ProviderModel provider = appState.getProviders().get(which);
                setProviderName(provider.getName());

                appSettings.getCreateSaleOfferModel().setProviderId(provider.getId());
                appSettings.getCreateSaleOfferModel().setProviderName(provider.getName());
                // Storing the position lets showProviders restore the checked item when the screen
                // is rebuilt.
                appSettings.getCreateSaleOfferModel().setProviderArrayId(providerIndex);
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

    /**
     * Same flow as showProviders, except the row is never hidden and a failure shows "-" with no
     * toast.
     */
    public void showCarriers(boolean isSuccess) {
        carrierProgress.setVisibility(View.GONE);

        if (isSuccess) {
            List<CarrierModel> list = appState.getCarriers();
            cacheCarrierNames(list);

            CreateSaleOfferModel model = appSettings.getCreateSaleOfferModel();
            if (model.getCarrierId() != 0) {
                setCarrierName(model.getCarrierName());
                carrierIndex = model.getCarrierArrayId();
            } else {
                if (list != null && list.size() > 0) {
                    setCarrierName(list.get(0).getName());
                    // Default carrier written into the model, so the carrier check in validateForm
                    // passes.
                    model.setCarrierId(list.get(0).getId());
                    model.setCarrierName(list.get(0).getName());
                } else {
                    setCarrierName("-");
                }
            }
            carrierLayout.setEnabled(true);
        } else {
            setCarrierName("-");
        }
    }

    private void setCarrierName(String name) {
        carrierNameView.setText(name);
    }

    /**
     * Mirrors cacheProviderNames. Index i of carrierNames names the carrier at index i of the
     * list.
     */
    private void cacheCarrierNames(List<CarrierModel> list) {

        if (list != null) {
            final int count = list.size();
            carrierNames = new String[count];

            for (int i = 0; i < count; i++) {
                carrierNames[i] = list.get(i).getName();
            }
        }
    }

    private void showCarrierDialog() {
        if (carrierNames == null || carrierNames.length <= 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.msg_choose_carrier);
        // which indexes both carrierNames and appState.getCarriers(), which stay aligned because
        // the names were built from that list.
        builder.setSingleChoiceItems(carrierNames, carrierIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                carrierIndex = which;

                CarrierModel carrier = appState.getCarriers().get(which);
                setCarrierName(carrier.getName());

                appSettings.getCreateSaleOfferModel().setCarrierId(carrier.getId());
                appSettings.getCreateSaleOfferModel().setCarrierName(carrier.getName());
                appSettings.getCreateSaleOfferModel().setCarrierArrayId(carrierIndex);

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

    /**
     * Restores a stored aircraft or shows the first name. No default id is written into the model,
     * and validateForm has no aircraft rule; submitSaleOffer sends an aircraft only for a non-zero
     * id.
     */
    public void showAircrafts(boolean isSuccess) {
        aircraftProgress.setVisibility(View.GONE);

        if (isSuccess) {
            List<AircraftModel> list = appState.getAircrafts();
            cacheAircraftNames(list);

            CreateSaleOfferModel model = appSettings.getCreateSaleOfferModel();
            if (model.getAircraftId() != 0) {
                setAircraftName(model.getAircraftName());
                aircraftIndex = model.getAircraftArrayId();
            } else {
                if (list != null && list.size() > 0) {
                    setAircraftName(list.get(0).getName());
                } else {
                    setAircraftName("-");
                }
            }
            aircraftLayout.setEnabled(true);
        } else {
            setAircraftName("-");
        }
    }

    private void setAircraftName(String name) {
        aircraftNameView.setText(name);
    }

    private void cacheAircraftNames(List<AircraftModel> list) {

        if (list != null) {
            final int count = list.size();
            aircraftNames = new String[count];

            for (int i = 0; i < count; i++) {
                aircraftNames[i] = list.get(i).getName();
            }
        }
    }

    private void showAircraftDialog() {
        if (aircraftNames == null || aircraftNames.length <= 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.msg_choose_aircraft);
        // Picking an aircraft here is the only place in this class that writes an aircraft id into
        // the model.
        builder.setSingleChoiceItems(aircraftNames, aircraftIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                aircraftIndex = which;

                AircraftModel aircraft = appState.getAircrafts().get(which);
                setAircraftName(aircraft.getName());

                appSettings.getCreateSaleOfferModel().setAircraftId(aircraft.getId());
                appSettings.getCreateSaleOfferModel().setAircraftName(aircraft.getName());
                appSettings.getCreateSaleOfferModel().setAircraftArrayId(aircraftIndex);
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

    /**
     * Same restore-or-default flow as showCarriers. It also makes the currency name view visible
     * once a list has loaded.
     */
    public void showCurrencies(boolean isSuccess) {
        currencyProgress.setVisibility(View.GONE);

        if (isSuccess) {
            List<CurrencyModel> list = appState.getCurrencies();
            cacheCurrencyNames(list);

            CreateSaleOfferModel model = appSettings.getCreateSaleOfferModel();

            if (model.getCurrencyId() != 0) {
                setCurrencyName(model.getCurrencyName());
                currencyIndex = model.getCurrencyArrayId();
            } else {
                if (list != null && list.size() > 0) {
                    setCurrencyName(list.get(0).getName());
                    // Default currency written into the model, so the currency check in
                    // validateForm passes.
                    model.setCurrencyId(list.get(0).getId());
                    model.setCurrencyName(list.get(0).getName());
                } else {
                    setCurrencyName("-");
                }
            }
            currencyLayout.setEnabled(true);
            currencyNameView.setVisibility(View.VISIBLE);

        } else {
            setCurrencyName("-");
        }
    }

    private void setCurrencyName(String name) {
        currencyNameView.setText(name);
    }

    private void cacheCurrencyNames(List<CurrencyModel> list) {

        if (list != null) {
            final int count = list.size();
            currencyNames = new String[count];

            for (int i = 0; i < count; i++) {
                currencyNames[i] = list.get(i).getName();
            }
        }
    }

    private void showCurrencyDialog() {
        if (currencyNames == null || currencyNames.length <= 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.msg_choose_currency);
        // The chosen row's id, name and position go into the model; the position is restored as
        // currencyIndex on the next visit.
        builder.setSingleChoiceItems(currencyNames, currencyIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                currencyIndex = which;

                CurrencyModel currency = appState.getCurrencies().get(which);
                setCurrencyName(currency.getName());

                appSettings.getCreateSaleOfferModel().setCurrencyId(currency.getId());
                appSettings.getCreateSaleOfferModel().setCurrencyName(currency.getName());
                appSettings.getCreateSaleOfferModel().setCurrencyArrayId(currencyIndex);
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

    /**
     * Fills the sale offer model from the form views. A numeric field that is empty or does not
     * parse (a lone ".", a count beyond int range) is stored as 0, that is, as not entered.
     */
    private void readFormIntoModel() {
        // Flight number and terminal are stored as typed, so a blank field becomes an empty
        // string, never null.
        CreateSaleOfferModel model = appSettings.getCreateSaleOfferModel();

        model.setFlightNo(flightNoEdit.getText().toString());
        model.setTerminal(terminalEdit.getText().toString());

        // # of seats
        try {
            // parseInt rejects an empty string, spaces, decimals and anything beyond int range.
            // For example "12" gives 12, while "12.0" or "" gives 0.
            model.setSeatNum(Integer.parseInt(seatsEdit.getText().toString()));
        } catch (NumberFormatException e) {
            model.setSeatNum(0);
        }

        // Price
        try {
            // parseDouble trims spaces and accepts forms such as "1e2", which gives 100.0. An
            // empty string throws and is stored as 0.
            model.setPrice(Double.parseDouble(priceEdit.getText().toString()));
        } catch (NumberFormatException e) {
            model.setPrice(0d);
        }

        // Baby Price
        try {
            model.setBabyPrice(Double.parseDouble(babyPriceEdit.getText().toString()));
        } catch (NumberFormatException e) {
            model.setBabyPrice(0d);
        }

        // Baggage
        try {
            model.setBaggage(Integer.parseInt(baggageEdit.getText().toString()));
        } catch (NumberFormatException e) {
            model.setBaggage(0);
        }
    }

    /**
     * Fires when user selects a From/To date from DatePicker
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // DatePicker months count from 0, hence the +1. Day 5 with monthOfYear 2 becomes
            // "5/3/" followed by the year.
            String date = Integer.toString(dayOfMonth) + "/" + Integer.toString(monthOfYear + 1) + "/"
                    + Integer.toString(year);
            Date dateTime = null;
            try {
                // If parsing fails, dateTime stays null and null is stored. For the departure
                // side, updateFromDateViews then swaps in the current date.
                dateTime = shortDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            if (isFromSelection) {
                appSettings.getCreateSaleOfferModel().setFromDate(dateTime);
                updateFromDateViews();
            } else {
                appSettings.getCreateSaleOfferModel().setToDate(dateTime);
                updateToDateViews();
            }
        }
    };

    /**
     * Shows Date Picker to select a From/To date
     */
    private void showDatePicker() {

        // The picker opens on the stored date for the chosen side, or on today when none is
        // stored.
        Date dateTime;

        if (isFromSelection) {
            dateTime = appSettings.getCreateSaleOfferModel().getFromDate();
        } else {
            dateTime = appSettings.getCreateSaleOfferModel().getToDate();
        }

        int year;
        int monthOfYear;
        int dayOfMonth;

        if (dateTime == null) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(yearFormat.format(dateTime));
            // monthFormat gives 1 to 12, while the picker counts months from 0. March comes out as
            // 3 and is passed as 2.
            monthOfYear = Integer.parseInt(monthFormat.format(dateTime)) - 1;
            dayOfMonth = Integer.parseInt(dayFormat.format(dateTime));
        }

        DatePickerDialog dialog = new FixedDatePickerDialog(this, dateSetListener, year, monthOfYear, dayOfMonth);

        try {
            // Now is formatted and parsed back with dateFormat, so the minimum keeps only the
            // fields dateFormat writes. On a parse failure no minimum is set.
            dialog.getDatePicker().setMinDate(dateFormat.parse(dateFormat.format(new Date())).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        Calendar calendar = Calendar.getInstance();
        // Latest selectable date is one year from now.
        calendar.add(Calendar.YEAR, 1);
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        dialog.setTitle(getString(isFromSelection ? R.string.title_general_start_date : R.string.title_general_end_date));
        dialog.show();
    }

    /**
     * Updates Date related views for From date
     */
    private void updateFromDateViews() {

        // When no departure date is stored, it is set to now, so after populateViews the from date
        // is never null.
        if (appSettings.getCreateSaleOfferModel().getFromDate() != null) {
            Date date = appSettings.getCreateSaleOfferModel().getFromDate();

            fromDateView.setText(dayFormat.format(date));
            fromMonthView.setText(monthNameFormat.format(date).toUpperCase());
            fromDayView.setText(dayOfWeekFormat.format(date).toUpperCase());
        } else {
            appSettings.getCreateSaleOfferModel().setFromDate(new Date());
            Date date = appSettings.getCreateSaleOfferModel().getFromDate();

            fromDateView.setText(dayFormat.format(date));
            fromMonthView.setText(monthNameFormat.format(date).toUpperCase());
            fromDayView.setText(dayOfWeekFormat.format(date).toUpperCase());
        }
    }

    /**
     * Updates Date related views for To date
     */
    private void updateToDateViews() {

        // No default here. The return date stays unset and blank until picked, and validateForm
        // reports it if still missing.
        if (appSettings.getCreateSaleOfferModel().getToDate() != null) {
            Date date = appSettings.getCreateSaleOfferModel().getToDate();

            toDateView.setText(dayFormat.format(date));
            toMonthView.setText(monthNameFormat.format(date).toUpperCase());
            toDayView.setText(dayOfWeekFormat.format(date).toUpperCase());
        }
    }

    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Stores the picked values in fields because onTimeChosen takes no arguments.
            selectedHour = hourOfDay;
            selectedMinute = minute;

            onTimeChosen();
        }
    };

    /**
     * Shows a Time Picker to select a From Time or To Time
     */
    private void showTimePicker() {

        Date dateTime;

        if (isFromSelection) {
            dateTime = appSettings.getCreateSaleOfferModel().getFromTime();
        } else {
            dateTime = appSettings.getCreateSaleOfferModel().getToTime();
        }

        // The picker opens on the stored time for the chosen side, or on the current hour and
        // minute when none is stored.
        if (dateTime == null) {
            Calendar calendar = Calendar.getInstance();

            selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = calendar.get(Calendar.MINUTE);
        } else {
            selectedHour = Integer.parseInt(hourFormat.format(dateTime));
            selectedMinute = Integer.parseInt(minuteFormat.format(dateTime));
        }
        // The final true opens the picker in 24-hour mode, matching the HH hourFormat used above.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, timeSetListener, selectedHour, selectedMinute, true);
        timePickerDialog.show();
    }

    /**
     * Converts selected time from a picker into model object
     */
    private void onTimeChosen() {

        // Hour 7 with minute 5 gives "07:05". The same text goes into the view and is parsed with
        // timeFormat for the model.
        String timeStr = String.format("%s:%s", formatTimeUnit(selectedHour), formatTimeUnit(selectedMinute));
        Date time = null;

        try {
            // If parsing fails, the view still shows the text but a null time is stored, and
            // validateForm then rejects it.
            time = timeFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        if (isFromSelection) {
            fromTimeView.setText(timeStr);
            appSettings.getCreateSaleOfferModel().setFromTime(time);

        } else {
            toTimeView.setText(timeStr);
            appSettings.getCreateSaleOfferModel().setToTime(time);
        }
    }

    /**
     * Left-pads to two digits: 9 becomes "09", while 10 and up are returned unchanged.
     */
    private static String formatTimeUnit(int unit) {
        if (unit >= 10) {
            return String.valueOf(unit);
        } else {
            return "0" + String.valueOf(unit);
        }
    }

    /**
     * Populates the layout view with relevant data
     */
    private void populateViews() {
        updateFromAirportViews();
        updateToAirportViews();
        updateFromDateViews();
        updateToDateViews();

        if (appSettings.getCreateSaleOfferModel().getFromTime() != null) {
            fromTimeView.setText(timeFormat.format(appSettings.getCreateSaleOfferModel().getFromTime()));
        } else {
            appSettings.getCreateSaleOfferModel().setFromTime(new Date());
            fromTimeView.setText(timeFormat.format(appSettings.getCreateSaleOfferModel().getFromTime()));
        }
        if (appSettings.getCreateSaleOfferModel().getToTime() != null) {
            toTimeView.setText(timeFormat.format(appSettings.getCreateSaleOfferModel().getToTime()));
        }
        if (appSettings.getCreateSaleOfferModel().getFlightNo() != null) {
            flightNoEdit.setText(appSettings.getCreateSaleOfferModel().getFlightNo());
        }
        // Zero is how readFormIntoModel records "not entered", so a zero field is left empty
        // rather than showing "0".
        if (appSettings.getCreateSaleOfferModel().getSeatNum() != 0) {
            seatsEdit.setText(String.valueOf(appSettings.getCreateSaleOfferModel().getSeatNum()));
        }
        if (appSettings.getCreateSaleOfferModel().getPrice() != 0.0) {
            // String.valueOf on a double always keeps a decimal part, so a stored 100 shows as
            // "100.0".
            priceEdit.setText(String.valueOf(appSettings.getCreateSaleOfferModel().getPrice()));
        }

        if (appSettings.getCreateSaleOfferModel().getBabyPrice() != 0.0) {
            babyPriceEdit.setText(String.valueOf(appSettings.getCreateSaleOfferModel().getBabyPrice()));
        }

        if (appSettings.getCreateSaleOfferModel().getTerminal() != null) {
            terminalEdit.setText(appSettings.getCreateSaleOfferModel().getTerminal());
        }

        // Written by the airport search in via mode and read back here and in onActivityResult.
        if (appSettings.getCreateSaleOfferModel().getVia() != null) {
            viaView.setText(appSettings.getCreateSaleOfferModel().getVia());
        }

        if (appSettings.getCreateSaleOfferModel().getBaggage() != 0) {
            baggageEdit.setText(String.valueOf(appSettings.getCreateSaleOfferModel().getBaggage()));
        }
    }

    /**
     * Validates the sale offer form
     */
    private boolean validateForm() {

        // Checks run in a fixed order, and the first failure shows its dialog and returns false.
        // An id of 0 means nothing chosen.
        CreateSaleOfferModel model = appSettings.getCreateSaleOfferModel();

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

        if (model.getFlightNo() == null || model.getFlightNo().equals("")) {
            showErrorDialog(getString(R.string.error_empty_flight_no), false);
            return false;
        }

        // A missing airport, a null code and an empty code all count as not chosen.
        if (model.getFromAirport() == null || model.getFromAirport().getCode() == null || model.getFromAirport().getCode().equals("")) {
            showErrorDialog(getString(R.string.error_flight_choose_departure_airport), false);
            return false;
        }

        if (model.getToAirport() == null || model.getToAirport().getCode() == null || model.getToAirport().getCode().equals("")) {
            showErrorDialog(getString(R.string.error_flight_choose_arrival_airport), false);
            return false;
        }

        // Both codes are known to be non-null here, thanks to the two checks above. Equal codes
        // mean departure and arrival are the same airport.
        if (model.getToAirport().getCode().equals(model.getFromAirport().getCode())) {
            showErrorDialog(getString(R.string.error_flight_same_airport), false);
            return false;
        }

        if (model.getFromDate() == null) {
            showErrorDialog(getString(R.string.title_select_departure_date), false);
            return false;
        }

        if (model.getToDate() == null) {
            showErrorDialog(getString(R.string.title_select_return_date), false);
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

        // Baggage, seats, price and baby price all treat 0 as not entered, because
        // readFormIntoModel stores 0 for empty or unparsable fields.
        if (model.getBaggage() == 0) {
            showErrorDialog(getString(R.string.error_empty_baggage), false);
            return false;
        }

        if (model.getSeatNum() == 0) {
            showErrorDialog(getString(R.string.error_empty_seats), false);
            return false;
        }

        if (model.getPrice() == 0.0) {
            showErrorDialog(getString(R.string.error_empty_price), false);
            return false;
        }

        if (model.getBabyPrice() == 0.0) {
            showErrorDialog(getString(R.string.error_empty_baby_price), false);
            return false;
        }

        // the return date must not be before the departure date
        try {
            // Both dates go through dateFormat before comparing, so only the fields it writes
            // count. after is strict, so a return on the same date passes, and times are never
            // compared. A parse failure is logged and the form is accepted.
            if (dateFormat.parse(dateFormat.format(model.getFromDate())).after(
                    dateFormat.parse(dateFormat.format(model.getToDate())))) {
                showErrorDialog(getString(R.string.error_return_date_after_departure_date), false);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return true;
    }

    private void submitSaleOffer() {
        // The progress indicator is shown before the request is built. Each response path below
        // calls hideProgress.
        showProgress();

        CreateSaleOfferModel sale = appSettings.getCreateSaleOfferModel();
        CreateSaleOfferRequestModel objRequest = new CreateSaleOfferRequestModel();

        objRequest.setProviderId(sale.getProviderId());
        objRequest.setCarrierId(sale.getCarrierId());
        objRequest.setFlightNo(sale.getFlightNo());
        objRequest.setCurrencyId(sale.getCurrencyId());

        // Aircraft is optional: an id of 0 means none chosen, and the field is left unset on the
        // request.
        if (sale.getAircraftId() != 0) {
            objRequest.setAircraftId(sale.getAircraftId());
        }

        objRequest.setFromAirport(sale.getFromAirport().getCode());
        objRequest.setToAirport(sale.getToAirport().getCode());
        objRequest.setSeatNum(sale.getSeatNum());
        objRequest.setPrice(sale.getPrice());
        objRequest.setBabyPrice(sale.getBabyPrice());

        // After readFormIntoModel the terminal is at least an empty string, so it is always set
        // once the create button has been pressed.
        if (sale.getTerminal() != null) {
            objRequest.setTerminal(sale.getTerminal());
        }
        if (sale.getVia() != null) {
            objRequest.setVia(sale.getVia());
        }
        // Baggage was already required to be non-zero by validateForm, so this check always passes
        // on the create path.
        if (sale.getBaggage() != 0) {
            objRequest.setBaggage(sale.getBaggage());
        }

        // Date and time are stored apart in the model and joined with one space here, then parsed
        // with dateTimeFormat into one timestamp per end.
        String fromDateStr = dateFormat.format(sale.getFromDate()) + " " + timeFormat.format(sale.getFromTime());
        String toDateStr = dateFormat.format(sale.getToDate()) + " " + timeFormat.format(sale.getToTime());

        Date departDate = null;
        Date backDate = null;

        try {
            // If either parse fails, the dates still null are put on the request as they are.
            departDate = dateTimeFormat.parse(fromDateStr);
            backDate = dateTimeFormat.parse(toDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        objRequest.setFromDate(departDate);
        objRequest.setToDate(backDate);

        ApiClient apiClient = new ApiClient(getApplicationContext());
        apiClient.createSaleOffer(objRequest, new Response.Listener<CreateSaleOfferResponseModel.Response>() {

            @Override
            public void onResponse(CreateSaleOfferResponseModel.Response response) {
                hideProgress();

                // The secure check from any non-null response is saved before the error or success
                // branches run.
                if (response != null) {
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(),
                            response.getSecureCheck());
                }

                // An error object wins even when a result is also present. A success flag is
                // needed to show the created message, and anything else gets the generic error.
                if (response != null && response.getError() != null) {
                    showError(response.getError(), false);
                } else if (response != null && response.getResult() != null && response.getResult().isSuccess()) {// Success
                    showErrorDialog(getString(R.string.msg_created_sale_offer), false);
                } else {
                    showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred),
                            false);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();

                // A null error only hides the progress, without showing a message.
                if (error != null) {
                    showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
                }
            }
        });
    }
}
