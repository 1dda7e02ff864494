/*
 * Runs a form for a two-leg sale offer and posts it to the server as one request. The form covers
 * provider, carrier and aircraft for each leg, shared origin and destination airports, date and
 * time windows, flight data, seats, prices and currency. All form state lives in a
 * SaleOfferRoundTripModel taken from appSettings: pickers, dialogs and the airport search write
 * into it, and the text views are redrawn from it. Lookup lists come from appState or from
 * loaders, and each on...Loaded method fills its selector. The flags isDeparture, isFromField and
 * isViaField are set by onClick before a picker or search opens and are read by its callback, so
 * each result depends on the click that started it.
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
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.welvatec.provider.models.saleOffer.SaleOfferRoundTripModel;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.aircrafts.AircraftModel;
import com.welvatec.provider.service.models.airportautocomplete.AirportModel;
import com.welvatec.provider.service.models.carriers.CarrierModel;
import com.welvatec.provider.service.models.createsaleofferroundtrip.CreateSaleOfferRoundTripRequestModel;
import com.welvatec.provider.service.models.createsaleofferroundtrip.SaleOfferRequestModel;
import com.welvatec.provider.service.models.currencies.CurrencyModel;
import com.welvatec.provider.service.models.providers.ProviderModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.AircraftsLoader;
import com.welvatec.provider.service.rentalhouse.CarriersLoader;
import com.welvatec.provider.service.rentalhouse.CurrenciesLoader;
import com.welvatec.provider.service.rentalhouse.ProvidersLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One onClick switch handles every clickable row registered in onCreate. The three section headers
 * expand one collapsible panel at a time through ShowPanelAnimation and HidePanelAnimation.
 */
public class CreateSaleOfferRoundTripActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The draft being edited. onActivityResult replaces it with a fresh read from appSettings and
     * shows the airport or via stored there, rather than reading anything from the result Intent.
     */
    private SaleOfferRoundTripModel roundTripModel;
    private TextView providerNameText;
    private TextView departureCarrierNameText;
    private TextView returnCarrierNameText;
    private TextView departureAircraftNameText;
    private TextView returnAircraftNameText;
    private TextView currencyText;
    /**
     * Display names for the four single-choice dialogs. The cache...Names methods build them in
     * the same order as the appState lists, so a dialog's clicked position also indexes the
     * matching list. Each stays null until its load succeeds, and a null array keeps its dialog
     * from opening.
     */
    private String[] providerNames;
    private String[] carrierNames;
    private String[] currencyNames;
    private String[] aircraftNames;
    /**
     * Marks which end of a range the open picker or search targets: true for the from date, from
     * time or origin airport, false for the to side. The date and time listeners and
     * onActivityResult read it later.
     */
    private boolean isFromField;
    /**
     * True while a via search is pending, so that onActivityResult updates a via label instead of
     * an airport. Only the via and airport clicks set it, so date and time clicks leave it
     * unchanged.
     */
    private boolean isViaField;
    /**
     * These formats split a stored time into the hour and minute that TimePickerDialog needs. "HH"
     * runs 0 to 23, so 21:07 yields 21 and 7.
     */
    private SimpleDateFormat hourFormat;
    private SimpleDateFormat minuteFormat;
    /**
     * The last hour and minute chosen or preloaded. showTimePicker seeds them, and timeSetListener
     * overwrites them before applyPickedTime formats them.
     */
    private int pickedHour;
    private int pickedMinute;
    /**
     * Selects the outbound leg when true and the return leg when false, for date, time, carrier,
     * aircraft and via handling. It starts true, and the two airport clicks leave it as it is.
     */
    private boolean isDeparture = true;
    private TextView toAirportNameText;
    private TextView departureFromDateText;
    private TextView departureFromMonthText;
    private TextView departureFromDayText;
    private TextView departureToDateText;
    private TextView departureToMonthText;
    private TextView departureToDayText;
    private TextView returnFromDateText;
    private TextView returnFromMonthText;
    private TextView returnFromDayText;
    private TextView returnToDateText;
    private TextView returnToMonthText;
    private TextView returnToDayText;
    private TextView returnFromTimeText;
    private TextView returnToTimeText;
    private TextView departureFromTimeText;
    private TextView departureToTimeText;
    private TextView fromAirportCodeText;
    private TextView fromAirportNameText;
    private TextView toAirportCodeText;
    private EditText seatsEdit;
    private EditText priceEdit;
    private EditText babyPriceEdit;
    private TextView returnViaText;
    private TextView departureViaText;
    private EditText departureTerminalEdit;
    private EditText departureBaggageEdit;
    private EditText returnTerminalEdit;
    private EditText returnBaggageEdit;
    private EditText departureFlightNoEdit;
    private EditText returnFlightNoEdit;
    /**
     * Sent to the airport search as the "menuId" extra. onClick sets 3 for the two airports and
     * the departure via, and 4 for the return via.
     */
    private int menuId;
    /**
     * Length in milliseconds of each panel expand or collapse, passed to Animation.setDuration.
     */
    private static int animationDuration = 300;
    /**
     * Tags airport searches so onActivityResult can tell their results apart from other results.
     */
    private static int airportRequestCode = 1;
    /**
     * Checked positions shown when the matching dialog opens. They start at 0, the first entry,
     * and the on...Loaded methods restore them from the draft's ...ArrayId values when the draft
     * already holds a choice.
     */
    private int selectedProviderIndex;
    private int selectedCarrierIndex;
    private int selectedAircraftIndex;
    private int selectedReturnCarrierIndex;
    private int selectedReturnAircraftIndex;
    private int selectedCurrencyIndex;
    private LinearLayout departurePanel;
    private LinearLayout returnPanel;
    private LinearLayout pricePanel;
    private ProgressBar providerProgress;
    private ProgressBar departureCarrierProgress;
    private ProgressBar returnCarrierProgress;
    private ProgressBar returnAircraftProgress;
    private ProgressBar departureAircraftProgress;
    private ProgressBar currencyProgress;
    private LinearLayout providerLayout;
    private LinearLayout departureCarrierLayout;
    private LinearLayout returnCarrierLayout;
    private LinearLayout departureAircraftLayout;
    private LinearLayout returnAircraftLayout;
    private LinearLayout currencyLayout;
    private ScrollView scrollView;
    /**
     * The panel last expanded. The ShowPanelAnimation constructor sets it and the
     * HidePanelAnimation constructor clears it, and collapseOpenPanel uses it to find what to
     * close. Null means no panel is tracked as open.
     */
    private View animatingPanel;
    /**
     * Weekday and short month name in the device locale. The date tiles show them upper-cased, for
     * example "MON" and "JAN" in English.
     */
    private SimpleDateFormat dayOfWeekFormat;
    private SimpleDateFormat monthNameFormat;

    /**
     * Hides the soft keyboard whenever the scroll view is touched.
     */
    final View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // performClick keeps the touch reported as a click to accessibility services, which
            // Android expects from an OnTouchListener.
            v.performClick();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
            }

            // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
            return false;
        }
    };

    /**
     * Receives the TimePickerDialog result. The target field comes from isDeparture and
     * isFromField, as set by the click that opened the dialog.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            pickedHour = hourOfDay;
            pickedMinute = minute;
            applyPickedTime();
        }
    };

    /**
     * Receives the DatePickerDialog result, routes it to one of the four date fields by
     * isDeparture and isFromField, then redraws that tile.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, so monthOfYear + 1 restores the calendar month:
            // day 5 with monthOfYear 2 gives "5/3/" followed by the year. shortDateFormat then
            // parses the text.
            String text = Integer.toString(dayOfMonth) + "/" + Integer.toString(monthOfYear + 1) + "/" + Integer.toString(year);
            // If parsing fails, date stays null and null is written to the model. For the two from
            // fields the refresh method then stores the current date instead, while the to tiles
            // keep their old text.
            Date date = null;
            try {
                date = shortDateFormat.parse(text);
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            if (isDeparture) {
                if (isFromField) {
                    roundTripModel.setFromDate(date);
                    refreshFromDate();
                } else {
                    roundTripModel.setToDate(date);
                    refreshToDate();
                }
            } else {
                if (isFromField) {
                    roundTripModel.setReturnFromDate(date);
                    refreshReturnFromDate();
                } else {
                    roundTripModel.setReturnToDate(date);
                    refreshReturnToDate();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_sale_offer_roundtrip_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenTitle(getString(R.string.action_title_create_sale_offer_roundtrip));

        // The draft lives in the model from appSettings. onDestroy saves the fields into it and
        // onCreate restores from it, which keeps a draft across visits.
        roundTripModel = appSettings.getRoundTripModel();

        // These formats are built once here and reused by every refresh and picker method, and
        // they follow the device locale.
        dayOfWeekFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        monthNameFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Touching the scroll area closes the keyboard through hideKeyboardListener.
        scrollView.setOnTouchListener(hideKeyboardListener);

        RelativeLayout departureSectionLayout = (RelativeLayout) findViewById(R.id.rl_departure);
        departureSectionLayout.setOnClickListener(this);

        findViewById(R.id.rl_return).setOnClickListener(this);

        findViewById(R.id.rl_price).setOnClickListener(this);

        // The three collapsible sections. toggleSectionPanel picks one by the id of the header row
        // that was clicked.
        departurePanel = (LinearLayout) findViewById(R.id.panel_departure);
        returnPanel = (LinearLayout) findViewById(R.id.panel_return);
        pricePanel = (LinearLayout) findViewById(R.id.panel_price);

        // One spinner per lookup. The matching on...Loaded method hides it on success and on
        // failure alike.
        providerProgress = (ProgressBar) findViewById(R.id.pBar_provider);
        departureCarrierProgress = (ProgressBar) findViewById(R.id.pBar_departureCarriers);
        returnCarrierProgress = (ProgressBar) findViewById(R.id.pBar_returnCarriers);
        returnAircraftProgress = (ProgressBar) findViewById(R.id.pBar_returnAircraft);
        departureAircraftProgress = (ProgressBar) findViewById(R.id.pBar_departureAircraft);
        currencyProgress = (ProgressBar) findViewById(R.id.pBar_currency);

        providerLayout = (LinearLayout) findViewById(R.id.ll_provider);
        departureCarrierLayout = (LinearLayout) findViewById(R.id.ll_departureCarrier);
        returnCarrierLayout = (LinearLayout) findViewById(R.id.ll_returnCarrier);
        departureAircraftLayout = (LinearLayout) findViewById(R.id.ll_departureAircraft);
        returnAircraftLayout = (LinearLayout) findViewById(R.id.ll_returnAircraft);
        currencyLayout = (LinearLayout) findViewById(R.id.ll_currency);

        // Each selector stays disabled, so taps do nothing, until its load succeeds and the load
        // callback (on...Loaded) enables it.
        providerLayout.setEnabled(false);
        departureCarrierLayout.setEnabled(false);
        returnCarrierLayout.setEnabled(false);
        departureAircraftLayout.setEnabled(false);
        returnAircraftLayout.setEnabled(false);
        currencyLayout.setEnabled(false);

        departureFromDateText = (TextView) findViewById(R.id.tv_departureFromDate);
        departureFromMonthText = (TextView) findViewById(R.id.tv_departureFromMonth);
        departureFromDayText = (TextView) findViewById(R.id.tv_departureFromDay);

        departureToDateText = (TextView) findViewById(R.id.tv_departureToDate);
        departureToMonthText = (TextView) findViewById(R.id.tv_departureToMonth);
        departureToDayText = (TextView) findViewById(R.id.tv_departureToDay);

        departureFromTimeText = (TextView) findViewById(R.id.tv_departureFromTime);
        departureToTimeText = (TextView) findViewById(R.id.tv_departureToTime);

        returnFromDateText = (TextView) findViewById(R.id.tv_returnFromDate);
        returnFromMonthText = (TextView) findViewById(R.id.tv_returnFromMonth);
        returnFromDayText = (TextView) findViewById(R.id.tv_returnFromDay);

        returnToDateText = (TextView) findViewById(R.id.tv_returnToDate);
        returnToMonthText = (TextView) findViewById(R.id.tv_returnToMonth);
        returnToDayText = (TextView) findViewById(R.id.tv_returnToDay);

        returnFromTimeText = (TextView) findViewById(R.id.tv_returnFromTime);
        returnToTimeText = (TextView) findViewById(R.id.tv_returnToTime);

        fromAirportCodeText = (TextView) findViewById(R.id.tv_fromAirportCode);
        fromAirportNameText = (TextView) findViewById(R.id.tv_fromAirportName);
        toAirportCodeText = (TextView) findViewById(R.id.tv_toAirportCode);
        toAirportNameText = (TextView) findViewById(R.id.tv_toAirportName);

        providerNameText = (TextView) findViewById(R.id.tv_providerName);

        departureCarrierNameText = (TextView) findViewById(R.id.tv_departureCarrierName);
        departureAircraftNameText = (TextView) findViewById(R.id.tv_departureAircraftName);

        returnCarrierNameText = (TextView) findViewById(R.id.tv_returnCarrierName);
        returnAircraftNameText = (TextView) findViewById(R.id.tv_returnAircraftName);

        currencyText = (TextView) findViewById(R.id.tv_currency);

        departureViaText = (TextView) findViewById(R.id.tv_departureVia);
        returnViaText = (TextView) findViewById(R.id.tv_returnVia);

        seatsEdit = (EditText) findViewById(R.id.et_seats);
        priceEdit = (EditText) findViewById(R.id.et_price);
        babyPriceEdit = (EditText) findViewById(R.id.et_baby);

        departureTerminalEdit = (EditText) findViewById(R.id.et_departureTerminal);
        departureBaggageEdit = (EditText) findViewById(R.id.et_departureBaggage);
        departureFlightNoEdit = (EditText) findViewById(R.id.et_departureFlightNo);

        returnTerminalEdit = (EditText) findViewById(R.id.et_returnTerminal);
        returnBaggageEdit = (EditText) findViewById(R.id.et_returnBaggage);
        returnFlightNoEdit = (EditText) findViewById(R.id.et_returnFlightNo);

        providerLayout.setOnClickListener(this);
        departureCarrierLayout.setOnClickListener(this);
        returnCarrierLayout.setOnClickListener(this);
        departureAircraftLayout.setOnClickListener(this);
        returnAircraftLayout.setOnClickListener(this);
        currencyLayout.setOnClickListener(this);

        // Each of these rows maps to a case in onClick, which sets the shared flags before it
        // opens a picker or search.
        findViewById(R.id.ll_fromWhere).setOnClickListener(this);
        findViewById(R.id.ll_toWhere).setOnClickListener(this);
        findViewById(R.id.ll_departureFromDate).setOnClickListener(this);
        findViewById(R.id.ll_departureFromTime).setOnClickListener(this);
        findViewById(R.id.ll_departureToDate).setOnClickListener(this);
        findViewById(R.id.ll_departureToTime).setOnClickListener(this);
        findViewById(R.id.ll_returnFromDate).setOnClickListener(this);
        findViewById(R.id.ll_returnFromTime).setOnClickListener(this);
        findViewById(R.id.ll_returnToDate).setOnClickListener(this);
        findViewById(R.id.ll_returnToTime).setOnClickListener(this);
        findViewById(R.id.ll_departureVia).setOnClickListener(this);
        findViewById(R.id.ll_returnVia).setOnClickListener(this);
        findViewById(R.id.btn_create).setOnClickListener(this);

        // A list counts as cached only when appState holds a non-empty one, so an empty list is
        // fetched again. With a cache, the callback runs at once with success true and fills the
        // selector before restoreFormFields runs.
        boolean isProviderCached;

        if (appState.getProviders() != null
                && appState.getProviders().size() != 0) {
            isProviderCached = true;
        } else {
            isProviderCached = false;
        }

        if (isProviderCached) {
            onProvidersLoaded(true, "");
        } else {
            // The loader is built with this activity. onProvidersLoaded reads the list from
            // appState, not from a parameter.
            ProvidersLoader providersLoader = new ProvidersLoader(getApplicationContext(), this);
            providersLoader.loadProviders();
        }

        boolean isCarrierCached;

        if (appState.getCarriers() != null
                && appState.getCarriers().size() != 0) {
            isCarrierCached = true;
        } else {
            isCarrierCached = false;
        }

        if (isCarrierCached) {
            // One carrier callback fills the selectors for both legs.
            onCarriersLoaded(true);
        } else {
            CarriersLoader carriersLoader = new CarriersLoader(getApplicationContext(), this);
            carriersLoader.loadCarriers();
        }

        boolean isAircraftCached;

        if (appState.getAircrafts() != null
                && appState.getAircrafts().size() != 0) {
            isAircraftCached = true;
        } else {
            isAircraftCached = false;
        }

        if (isAircraftCached) {
            onAircraftsLoaded(true);
        } else {
            AircraftsLoader aircraftsLoader = new AircraftsLoader(getApplicationContext(), this);
            aircraftsLoader.loadAircrafts();
        }

        boolean isCurrencyCached;

        if (appState.getCurrencies() != null
                && appState.getCurrencies().size() != 0) {
            isCurrencyCached = true;
        } else {
            isCurrencyCached = false;
        }

        if (isCurrencyCached) {
            onCurrenciesLoaded(true);
        } else {
            CurrenciesLoader currenciesLoader = new CurrenciesLoader(getApplicationContext(), this);
            currenciesLoader.loadCurrencies();
        }

        // Redraws the draft's saved values. It also writes default from dates and from times into
        // the model when they are null.
        restoreFormFields();
        // Opens the departure section on entry. toggleSectionPanel expands it only if it is not
        // already visible.
        toggleSectionPanel(departureSectionLayout);

        // Keeps the keyboard closed on entry, even though the form has edit texts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        MyApplication.getInstance().trackScreen(ScreenType.Create_Sale_Offer_RoundTrip_Screen.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // saveFormFields copies the edit texts into the draft model, so typed input that was not
        // sent returns on the next visit.
        saveFormFields();
        // Cancels requests queued under the four lookup tags when the screen goes away.
        RequestManager.getInstance(getApplicationContext()).cancelAll("getProviders");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getCarriers");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getAircrafts");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getCurrencies");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The origin and destination searches set isFromField and clear isViaField.
            // isDeparture is left as it is, because the model holds one origin and one destination
            // for both legs.
            case R.id.ll_fromWhere:
                isFromField = true;
                isViaField = false;
                menuId = 3;
                openAirportSearch();
                break;
            case R.id.ll_toWhere:
                isFromField = false;
                isViaField = false;
                menuId = 3;
                openAirportSearch();
                break;
            // Date and time rows set both flags. The picker reads the current value of the chosen
            // field, and its listener writes back to the same field.
            case R.id.ll_departureFromDate:
                isFromField = true;
                isDeparture = true;
                showDatePicker();
                break;
            case R.id.ll_departureToDate:
                isFromField = false;
                isDeparture = true;
                showDatePicker();
                break;
            case R.id.ll_returnFromDate:
                isFromField = true;
                isDeparture = false;
                showDatePicker();
                break;
            case R.id.ll_returnToDate:
                isFromField = false;
                isDeparture = false;
                showDatePicker();
                break;
            case R.id.ll_departureFromTime:
                isFromField = true;
                isDeparture = true;
                showTimePicker();
                break;
            case R.id.ll_departureToTime:
                isFromField = false;
                isDeparture = true;
                showTimePicker();
                break;
            case R.id.ll_returnFromTime:
                isFromField = true;
                isDeparture = false;
                showTimePicker();
                break;
            case R.id.ll_returnToTime:
                isFromField = false;
                isDeparture = false;
                showTimePicker();
                break;
            // Via rows leave isFromField untouched. This does not matter, because onActivityResult
            // checks isViaField first.
            case R.id.ll_departureVia:
                isViaField = true;
                menuId = 3;
                isDeparture = true;
                openAirportSearch();
                break;
            case R.id.ll_returnVia:
                isViaField = true;
                menuId = 4;
                isDeparture = false;
                openAirportSearch();
                break;
            // Tapping the open section's header collapses it. Tapping another header collapses the
            // open section and expands the new one.
            case R.id.rl_departure:
            case R.id.rl_return:
            case R.id.rl_price:
                toggleSectionPanel(view);
                break;
            case R.id.ll_provider:
                showProviderDialog();
                break;
            // Both legs share the carrier and aircraft dialogs, and isDeparture picks which index
            // and model fields they use.
            case R.id.ll_departureCarrier:
                isDeparture = true;
                showCarrierDialog();
                break;
            case R.id.ll_returnCarrier:
                isDeparture = false;
                showCarrierDialog();
                break;
            case R.id.ll_departureAircraft:
                isDeparture = true;
                showAircraftDialog();
                break;
            case R.id.ll_returnAircraft:
                isDeparture = false;
                showAircraftDialog();
                break;
            case R.id.ll_currency:
                showCurrencyDialog();
                break;
            case R.id.btn_create:
                // The fields are saved before validation because validateForm reads from the
                // model, not from the views.
                saveFormFields();

                if (validateForm()) {
                    submitRoundTrip();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled search also re-reads the model and redraws the
        // label with whatever the model holds.
        if (requestCode == airportRequestCode) {
            roundTripModel = appSettings.getRoundTripModel();
            // isViaField is tested before isFromField, because a via click leaves isFromField as
            // an earlier click set it.
            if (isViaField) {
                if (isDeparture) {
                    departureViaText.setText(roundTripModel.getVia());
                } else {
                    returnViaText.setText(roundTripModel.getReturnVia());
                }
            } else {
                if (isFromField) {
                    showFromAirport();
                } else {
                    showToAirport();
                }
            }
        }
    }

    /**
     * Opens a 24-hour TimePickerDialog preset to the chosen field's stored time, or to the current
     * time when none is stored.
     */
    private void showTimePicker() {
        Date selectedTime = null;

        if (isDeparture) {
            if (isFromField) {
                selectedTime = roundTripModel.getFromTime();
            } else {
                selectedTime = roundTripModel.getToTime();
            }
        } else {
            if (isFromField) {
                selectedTime = roundTripModel.getReturnFromTime();
            } else {
                selectedTime = roundTripModel.getReturnToTime();
            }
        }

        if (selectedTime == null) {
            Calendar calendar = Calendar.getInstance();
            pickedHour = calendar.get(Calendar.HOUR_OF_DAY);
            pickedMinute = calendar.get(Calendar.MINUTE);
        } else {
            // Turns a stored Date into picker values: a time stored as 07:30 formats to "07" and
            // "30", which parse to 7 and 30.
            pickedHour = Integer.parseInt(hourFormat.format(selectedTime));
            pickedMinute = Integer.parseInt(minuteFormat.format(selectedTime));
        }

        // The final true selects the 24-hour view, matching the zero-padded hour and minute text
        // shown on the tiles.
        TimePickerDialog timePicker = new TimePickerDialog(this, timeSetListener, pickedHour, pickedMinute, true);
        timePicker.show();
    }

    /**
     * Turns pickedHour and pickedMinute into a zero-padded text, shows it on the target tile and
     * stores the parsed Date in the model.
     */
    private void applyPickedTime() {
        // Hour 9 and minute 5 give "09:05".
        String time = String.format("%s:%s", formatTwoDigits(pickedHour), formatTwoDigits(pickedMinute));
        Date date = null;

        try {
            // timeFormat parses the text. If that fails, the tile still shows the text, but the
            // model receives null.
            date = timeFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        if (isDeparture) {
            if (isFromField) {
                departureFromTimeText.setText(time);
                roundTripModel.setFromTime(date);
            } else {
                departureToTimeText.setText(time);
                roundTripModel.setToTime(date);
            }
        } else {
            if (isFromField) {
                returnFromTimeText.setText(time);
                roundTripModel.setReturnFromTime(date);
            } else {
                returnToTimeText.setText(time);
                roundTripModel.setReturnToTime(date);
            }
        }
    }

    /**
     * Pads clock values from 0 to 59 to two digits: 7 gives "07" and 12 stays "12".
     */
    private static String formatTwoDigits(int value) {
        if (value >= 10) {
            return String.valueOf(value);
        } else {
            return "0" + String.valueOf(value);
        }
    }

    /**
     * Starts the airport search with the three values it needs as extras. onActivityResult reads
     * the choice back.
     */
    private void openAirportSearch() {
        Intent intent = new Intent(CreateSaleOfferRoundTripActivity.this, AirportSearchActivity.class);
        intent.putExtra("isFrom", isFromField);
        intent.putExtra("isVia", isViaField);
        intent.putExtra("menuId", menuId);
        startActivityForResult(intent, airportRequestCode);
    }

    /**
     * Shows a DatePickerDialog preset to the targeted field and limited to the range from today to
     * one year ahead.
     */
    private void showDatePicker() {
        Date selectedDate = null;
        int year;
        int monthOfYear;
        int dayOfMonth;

        if (isDeparture) {
            if (isFromField) {
                selectedDate = roundTripModel.getFromDate();
            } else {
                selectedDate = roundTripModel.getToDate();
            }
        } else {
            if (isFromField) {
                selectedDate = roundTripModel.getReturnFromDate();
            } else {
                selectedDate = roundTripModel.getReturnToDate();
            }
        }

        if (selectedDate == null) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // yearFormat, monthFormat and dayFormat split the stored date. The month they give is
            // one-based, so 1 is subtracted for the zero-based DatePicker.
            year = Integer.parseInt(yearFormat.format(selectedDate));
            monthOfYear = Integer.parseInt(monthFormat.format(selectedDate)) - 1;
            dayOfMonth = Integer.parseInt(dayFormat.format(selectedDate));
        }

        DatePickerDialog datePicker = new DatePickerDialog(this, dateSetListener, year, monthOfYear, dayOfMonth);
        try {
            // Formatting and then parsing with dateFormat keeps only the fields that dateFormat
            // prints. The current moment is trimmed to that pattern before it becomes the minimum.
            datePicker.getDatePicker().setMinDate(dateFormat.parse(dateFormat.format(new Date())).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The maximum is one year from now, counted with Calendar so that month lengths and leap
        // years are handled.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePicker.show();
    }

    /**
     * Fills the departure from-date tile with the day number, month name and weekday. A null date
     * is first replaced by the current date and stored, so this leg's from date defaults to today.
     */
    private void refreshFromDate() {
        if (roundTripModel.getFromDate() != null) {
            Date selectedFromDate = roundTripModel.getFromDate();
            departureFromDateText.setText(dayFormat.format(selectedFromDate));
            departureFromMonthText.setText(monthNameFormat.format(selectedFromDate).toUpperCase());
            departureFromDayText.setText(dayOfWeekFormat.format(selectedFromDate).toUpperCase());
        } else {
            roundTripModel.setFromDate(new Date());
            Date selectedFromDate = roundTripModel.getFromDate();
            departureFromDateText.setText(dayFormat.format(selectedFromDate));
            departureFromMonthText.setText(monthNameFormat.format(selectedFromDate).toUpperCase());
            departureFromDayText.setText(dayOfWeekFormat.format(selectedFromDate).toUpperCase());
        }
    }

    /**
     * Unlike the from date, a missing to date gets no default, so the tile keeps its layout text
     * until a date is picked.
     */
    private void refreshToDate() {
        if (roundTripModel.getToDate() != null) {
            Date selectedToDate = roundTripModel.getToDate();
            departureToDateText.setText(dayFormat.format(selectedToDate));
            departureToMonthText.setText(monthNameFormat.format(selectedToDate).toUpperCase());
            departureToDayText.setText(dayOfWeekFormat.format(selectedToDate).toUpperCase());
        }
    }

    /**
     * Works the same way as refreshFromDate for the return leg, including the default of today
     * when the date is null.
     */
    private void refreshReturnFromDate() {
        if (roundTripModel.getReturnFromDate() != null) {
            Date selectedReturnFromDate = roundTripModel.getReturnFromDate();
            returnFromDateText.setText(dayFormat.format(selectedReturnFromDate));
            returnFromMonthText.setText(monthNameFormat.format(selectedReturnFromDate).toUpperCase());
            returnFromDayText.setText(dayOfWeekFormat.format(selectedReturnFromDate).toUpperCase());
        } else {
            roundTripModel.setReturnFromDate(new Date());
            Date selectedReturnFromDate = roundTripModel.getReturnFromDate();
            returnFromDateText.setText(dayFormat.format(selectedReturnFromDate));
            returnFromMonthText.setText(monthNameFormat.format(selectedReturnFromDate).toUpperCase());
            returnFromDayText.setText(dayOfWeekFormat.format(selectedReturnFromDate).toUpperCase());
        }
    }

    private void refreshReturnToDate() {
        if (roundTripModel.getReturnToDate() != null) {
            Date selectedReturnToDate = roundTripModel.getReturnToDate();
            returnToDateText.setText(dayFormat.format(selectedReturnToDate));
            returnToMonthText.setText(monthNameFormat.format(selectedReturnToDate).toUpperCase());
            returnToDayText.setText(dayOfWeekFormat.format(selectedReturnToDate).toUpperCase());
        }
    }

    /**
     * Expands the section whose header was clicked, after starting the collapse of the panel
     * tracked in animatingPanel.
     */
    private void toggleSectionPanel(View view) {
        int panelVisibility;

        if (view.getId() == R.id.rl_departure) {
            // A panel that is already visible is only collapsed, so its header works as a toggle.
            // HidePanelAnimation sets GONE only on its last frame, so a collapsing panel still
            // reads as VISIBLE here.
            panelVisibility = departurePanel.getVisibility();
            collapseOpenPanel();

            if (panelVisibility != View.VISIBLE) {
                // The constructor hands 1, 1, 1, 0 on to ScaleAnimation as toX, fromX, toY, fromY.
                // The x scale stays at 1 and the y scale grows from 0 to 1 while the bottom margin
                // opens.
                ShowPanelAnimation showItemAnimation = new ShowPanelAnimation(1, 1, 1, 0, animationDuration, departurePanel, true);
                departurePanel.startAnimation(showItemAnimation);
            }
        } else if (view.getId() == R.id.rl_return) {
            panelVisibility = returnPanel.getVisibility();
            collapseOpenPanel();

            if (panelVisibility != View.VISIBLE) {
                ShowPanelAnimation showItemAnimation = new ShowPanelAnimation(1, 1, 1, 0, animationDuration, returnPanel, true);
                returnPanel.startAnimation(showItemAnimation);
            }
        } else if (view.getId() == R.id.rl_price) {
            panelVisibility = pricePanel.getVisibility();
            collapseOpenPanel();

            if (panelVisibility != View.VISIBLE) {
                ShowPanelAnimation showItemAnimation = new ShowPanelAnimation(1, 1, 1, 0, animationDuration, pricePanel, true);
                pricePanel.startAnimation(showItemAnimation);
            }
        }
    }

    /**
     * Starts a hide animation on whichever panel animatingPanel holds. The HidePanelAnimation
     * constructor clears animatingPanel, so a second call straight after does nothing.
     */
    private void collapseOpenPanel() {
        if (animatingPanel == null) {
            return;
        }

        if (animatingPanel == departurePanel) {
            HidePanelAnimation hideItemAnimation = new HidePanelAnimation(1, 1, 1, 0, animationDuration, departurePanel, true);
            departurePanel.startAnimation(hideItemAnimation);
        }

        if (animatingPanel == returnPanel) {
            HidePanelAnimation hideItemAnimation = new HidePanelAnimation(1, 1, 1, 0, animationDuration, returnPanel, true);
            returnPanel.startAnimation(hideItemAnimation);
        }

        if (animatingPanel == pricePanel) {
            HidePanelAnimation hideItemAnimation = new HidePanelAnimation(1, 1, 1, 0, animationDuration, pricePanel, true);
            pricePanel.startAnimation(hideItemAnimation);
        }
    }

    /**
     * Fills the provider selector from appState.getProviders(). On failure it shows "-" and the
     * message passed in as a toast.
     */
    public void onProvidersLoaded(boolean success, String message) {
        providerProgress.setVisibility(View.GONE);

        if (success) {
            List<ProviderModel> providers = appState.getProviders();
            cacheProviderNames(providers);

            // A non-zero providerId means the draft already holds a choice, so its name and list
            // position are restored instead of a default.
            if (roundTripModel.getProviderId() != 0) {
                setProviderName(roundTripModel.getProviderName());
                selectedProviderIndex = roundTripModel.getProviderArrayId();
            } else {
                // With no saved choice, the first provider is preselected and stored. The selector
                // is hidden when that provider is the only one, since there is nothing else to
                // pick.
                if (providers != null && providers.size() > 0) {
                    setProviderName(providers.get(0).getName());
                    roundTripModel.setProviderId(providers.get(0).getId());
                    roundTripModel.setProviderName(providers.get(0).getName());
                    providerLayout.setVisibility(providers.size() <= 1 ? View.GONE : View.VISIBLE);
                } else {
                    setProviderName("-");
                }
            }

            // The selector is enabled even when the list is empty. In that case showProviderDialog
            // does nothing, because providerNames is empty.
            providerLayout.setEnabled(true);
        } else {
            // On failure the selector stays disabled, since only the success branch enables it.
            setProviderName("-");
            showToast(message);
        }
    }

    private void setProviderName(String name) {
        providerNameText.setText(name);
    }

    /**
     * Rebuilds providerNames in list order. A null list leaves any earlier array in place.
     */
    private void cacheProviderNames(List<ProviderModel> providers) {
        if (providers != null) {
            int length = providers.size();
            providerNames = new String[length];

            for (int i = 0; i < length; i++) {
                providerNames[i] = providers.get(i).getName();
            }
        }
    }

    /**
     * Opens only when names exist. The chosen position indexes appState.getProviders(), which
     * matches providerNames because both share one order.
     */
    private void showProviderDialog() {
        if (providerNames != null && providerNames.length > 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreateSaleOfferRoundTripActivity.this);
            dialogBuilder.setTitle(R.string.msg_choose_provider);
            dialogBuilder.setSingleChoiceItems(providerNames, selectedProviderIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    selectedProviderIndex = which;
                    ProviderModel providerModel = appState.getProviders().get(which);
                    setProviderName(providerModel.getName());
                    roundTripModel.setProviderId(providerModel.getId());
                    roundTripModel.setProviderName(providerModel.getName());
                    // providerArrayId keeps the position, so onProvidersLoaded can pre-check it on
                    // the next visit.
                    roundTripModel.setProviderArrayId(selectedProviderIndex);
                }
            });

            dialogBuilder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * One list feeds both legs. Each leg either keeps its own saved choice or defaults to the
     * first carrier, independently, so a draft may restore one leg and default the other.
     */
    public void onCarriersLoaded(boolean success) {
        departureCarrierProgress.setVisibility(View.GONE);
        returnCarrierProgress.setVisibility(View.GONE);

        if (success) {
            List<CarrierModel> carriers = appState.getCarriers();
            cacheCarrierNames(carriers);

            if (roundTripModel.getCarrierId() != 0) {
                setDepartureCarrierName(roundTripModel.getCarrierName());
                selectedCarrierIndex = roundTripModel.getCarrierArrayId();
            } else {
                if (carriers != null && carriers.size() > 0) {
                    setDepartureCarrierName(carriers.get(0).getName());
                    roundTripModel.setCarrierId(carriers.get(0).getId());
                    roundTripModel.setCarrierName(carriers.get(0).getName());
                } else {
                    setDepartureCarrierName("-");
                }
            }

            if (roundTripModel.getReturnCarrierId() != 0) {
                setReturnCarrierName(roundTripModel.getReturnCarrierName());
                selectedReturnCarrierIndex = roundTripModel.getReturnCarrierArrayId();
            } else {
                if (carriers != null && carriers.size() > 0) {
                    setReturnCarrierName(carriers.get(0).getName());
                    roundTripModel.setReturnCarrierId(carriers.get(0).getId());
                    roundTripModel.setReturnCarrierName(carriers.get(0).getName());
                } else {
                    setReturnCarrierName("-");
                }
            }

            departureCarrierLayout.setEnabled(true);
            returnCarrierLayout.setEnabled(true);
        } else {
            // Failure shows "-" on both legs without a toast and leaves both selectors disabled.
            setDepartureCarrierName("-");
            setReturnCarrierName("-");
        }
    }

    private void setDepartureCarrierName(String name) {
        departureCarrierNameText.setText(name);
    }

    private void setReturnCarrierName(String name) {
        returnCarrierNameText.setText(name);
    }

    /**
     * Rebuilds carrierNames in list order, and both leg dialogs share it.
     */
    private void cacheCarrierNames(List<CarrierModel> carriers) {
        if (carriers != null) {
            int length = carriers.size();
            carrierNames = new String[length];

            for (int i = 0; i < length; i++) {
                carrierNames[i] = carriers.get(i).getName();
            }
        }
    }

    /**
     * Pre-checks the position for the leg named by isDeparture. A choice writes id, name and
     * position into that leg's model fields.
     */
    private void showCarrierDialog() {
        if (carrierNames != null && carrierNames.length > 0) {
            int selectedCarrier = isDeparture ? selectedCarrierIndex : selectedReturnCarrierIndex;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreateSaleOfferRoundTripActivity.this);
            dialogBuilder.setTitle(R.string.msg_choose_carrier);
            dialogBuilder.setSingleChoiceItems(carrierNames, selectedCarrier, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CarrierModel carrierModel = appState.getCarriers().get(which);

                    if (isDeparture) {
                        selectedCarrierIndex = which;
                        setDepartureCarrierName(carrierModel.getName());
                        roundTripModel.setCarrierId(carrierModel.getId());
                        roundTripModel.setCarrierName(carrierModel.getName());
                        roundTripModel.setCarrierArrayId(selectedCarrierIndex);
                    } else {
                        selectedReturnCarrierIndex = which;
                        setReturnCarrierName(carrierModel.getName());
                        roundTripModel.setReturnCarrierId(carrierModel.getId());
                        roundTripModel.setReturnCarrierName(carrierModel.getName());
                        roundTripModel.setReturnCarrierArrayId(selectedReturnCarrierIndex);
                    }
                }
            });

            dialogBuilder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * Fills both aircraft selectors from appState.getAircrafts() in the same way as
     * onCarriersLoaded, except for its default.
     */
    public void onAircraftsLoaded(boolean success) {
        departureAircraftProgress.setVisibility(View.GONE);
        returnAircraftProgress.setVisibility(View.GONE);

        if (success) {
            List<AircraftModel> aircrafts = appState.getAircrafts();
            cacheAircraftNames(aircrafts);

            if (roundTripModel.getAircraftId() != 0) {
                setDepartureAircraftName(roundTripModel.getAircraftName());
                selectedAircraftIndex = roundTripModel.getAircraftArrayId();
            } else {
                // With no saved choice, the first aircraft's name is shown but no id is stored.
                // aircraftId stays 0, so buildFlightRequest leaves the aircraft out of the request
                // until one is picked.
                if (aircrafts != null && aircrafts.size() > 0) {
                    setDepartureAircraftName(aircrafts.get(0).getName());
                } else {
                    setDepartureAircraftName("-");
                }
            }

            if (roundTripModel.getReturnAircraftId() != 0) {
                setReturnAircraftName(roundTripModel.getReturnAircraftName());
                selectedReturnAircraftIndex = roundTripModel.getReturnAircraftArrayId();
            } else {
                if (aircrafts != null && aircrafts.size() > 0) {
                    setReturnAircraftName(aircrafts.get(0).getName());
                } else {
                    setReturnAircraftName("-");
                }
            }

            departureAircraftLayout.setEnabled(true);
            returnAircraftLayout.setEnabled(true);
        } else {
            setDepartureAircraftName("-");
            setReturnAircraftName("-");
        }
    }

    private void setDepartureAircraftName(String name) {
        departureAircraftNameText.setText(name);
    }

    private void setReturnAircraftName(String name) {
        returnAircraftNameText.setText(name);
    }

    private void cacheAircraftNames(List<AircraftModel> aircrafts) {
        if (aircrafts != null) {
            int length = aircrafts.size();
            aircraftNames = new String[length];

            for (int i = 0; i < length; i++) {
                aircraftNames[i] = aircrafts.get(i).getName();
            }
        }
    }

    /**
     * Works like showCarrierDialog, writing the aircraft id, name and position for the leg named
     * by isDeparture.
     */
    private void showAircraftDialog() {
        if (aircraftNames != null && aircraftNames.length > 0) {
            int selectedAircraft = isDeparture ? selectedAircraftIndex : selectedReturnAircraftIndex;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreateSaleOfferRoundTripActivity.this);
            dialogBuilder.setTitle(R.string.msg_choose_aircraft);
            dialogBuilder.setSingleChoiceItems(aircraftNames, selectedAircraft, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AircraftModel aircraftModel = appState.getAircrafts().get(which);

                    if (isDeparture) {
                        selectedAircraftIndex = which;
                        setDepartureAircraftName(aircraftModel.getName());
                        roundTripModel.setAircraftId(aircraftModel.getId());
                        roundTripModel.setAircraftName(aircraftModel.getName());
                        roundTripModel.setAircraftArrayId(selectedAircraftIndex);
                    } else {
                        selectedReturnAircraftIndex = which;
                        setReturnAircraftName(aircraftModel.getName());
                        roundTripModel.setReturnAircraftId(aircraftModel.getId());
                        roundTripModel.setReturnAircraftName(aircraftModel.getName());
                        roundTripModel.setReturnAircraftArrayId(selectedReturnAircraftIndex);
                    }
                }
            });

            dialogBuilder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * On success this also makes currencyText visible. On failure it shows "-" and keeps whatever
     * visibility the layout gives.
     */
    public void onCurrenciesLoaded(boolean success) {
        currencyProgress.setVisibility(View.GONE);

        if (success) {
            List<CurrencyModel> currencies = appState.getCurrencies();
            cacheCurrencyNames(currencies);

            // A non-zero currencyId restores the saved choice. Otherwise the first currency is
            // stored as the default, as providers and carriers are.
            if (roundTripModel.getCurrencyId() != 0) {
                setCurrencyName(roundTripModel.getCurrencyName());
                selectedCurrencyIndex = roundTripModel.getCurrencyArrayId();
            } else {
                if (currencies != null && currencies.size() > 0) {
                    setCurrencyName(currencies.get(0).getName());
                    roundTripModel.setCurrencyId(currencies.get(0).getId());
                    roundTripModel.setCurrencyName(currencies.get(0).getName());
                } else {
                    setCurrencyName("-");
                }
            }

            currencyLayout.setEnabled(true);
            currencyText.setVisibility(View.VISIBLE);
        } else {
            setCurrencyName("-");
        }
    }

    private void setCurrencyName(String name) {
        currencyText.setText(name);
    }

    private void cacheCurrencyNames(List<CurrencyModel> currencies) {
        if (currencies != null) {
            int length = currencies.size();
            currencyNames = new String[length];

            for (int i = 0; i < length; i++) {
                currencyNames[i] = currencies.get(i).getName();
            }
        }
    }

    /**
     * The chosen position indexes appState.getCurrencies() and is kept as currencyArrayId for the
     * next visit.
     */
    private void showCurrencyDialog() {
        if (currencyNames != null && currencyNames.length > 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreateSaleOfferRoundTripActivity.this);
            dialogBuilder.setTitle(R.string.msg_choose_currency);
            dialogBuilder.setSingleChoiceItems(currencyNames, selectedCurrencyIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    selectedCurrencyIndex = which;
                    CurrencyModel currencyModel = appState.getCurrencies().get(which);
                    setCurrencyName(currencyModel.getName());
                    roundTripModel.setCurrencyId(currencyModel.getId());
                    roundTripModel.setCurrencyName(currencyModel.getName());
                    roundTripModel.setCurrencyArrayId(selectedCurrencyIndex);
                }
            });

            dialogBuilder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * Empty or unparsable numeric fields are stored as 0. The rest of the screen treats 0 as not
     * set: restore leaves the field blank and validation rejects it.
     */
    private void saveFormFields() {
        // Text fields are copied as typed, so an empty field stores "", not null.
        roundTripModel.setFlightNo(departureFlightNoEdit.getText().toString());
        roundTripModel.setReturnFlightNo(returnFlightNoEdit.getText().toString());
        roundTripModel.setTerminal(departureTerminalEdit.getText().toString());
        roundTripModel.setReturnTerminal(returnTerminalEdit.getText().toString());

        try {
            // Integer.parseInt throws NumberFormatException for anything but a plain integer,
            // including "1.5" or a value above 2147483647, and so stores 0. Double.parseDouble
            // accepts decimals such as "12.5".
            roundTripModel.setSeatNum(Integer.parseInt(seatsEdit.getText().toString()));
        } catch (NumberFormatException e) {
            roundTripModel.setSeatNum(0);
        }

        try {
            // Double.parseDouble also accepts exponent forms, so "1e2" stores 100.0.
            roundTripModel.setPrice(Double.parseDouble(priceEdit.getText().toString()));
        } catch (NumberFormatException e) {
            roundTripModel.setPrice(0);
        }

        try {
            roundTripModel.setBabyPrice(Double.parseDouble(babyPriceEdit.getText().toString()));
        } catch (NumberFormatException e) {
            roundTripModel.setBabyPrice(0);
        }

        try {
            // Baggage is parsed as a whole number, so "20" stores 20 and "20.5" stores 0.
            roundTripModel.setBaggage(Integer.parseInt(departureBaggageEdit.getText().toString()));
        } catch (NumberFormatException e) {
            roundTripModel.setBaggage(0);
        }

        try {
            roundTripModel.setReturnBaggage(Integer.parseInt(returnBaggageEdit.getText().toString()));
        } catch (NumberFormatException e) {
            roundTripModel.setReturnBaggage(0);
        }
    }

    /**
     * Copies the draft back onto the views. Numeric fields at 0 and strings at null leave the
     * views as the layout has them.
     */
    private void restoreFormFields() {
        showFromAirport();
        showToAirport();
        refreshFromDate();
        refreshToDate();
        refreshReturnFromDate();
        refreshReturnToDate();

        // A missing departure from time defaults to the current time and is stored. The to times
        // get no default.
        if (roundTripModel.getFromTime() != null) {
            departureFromTimeText.setText(timeFormat.format(roundTripModel.getFromTime()));
        } else {
            roundTripModel.setFromTime(new Date());
            departureFromTimeText.setText(timeFormat.format(roundTripModel.getFromTime()));
        }

        if (roundTripModel.getToTime() != null) {
            departureToTimeText.setText(timeFormat.format(roundTripModel.getToTime()));
        }

        if (roundTripModel.getReturnFromTime() != null) {
            returnFromTimeText.setText(timeFormat.format(roundTripModel.getReturnFromTime()));
        } else {
            roundTripModel.setReturnFromTime(new Date());
            returnFromTimeText.setText(timeFormat.format(roundTripModel.getReturnFromTime()));
        }

        if (roundTripModel.getReturnToTime() != null) {
            returnToTimeText.setText(timeFormat.format(roundTripModel.getReturnToTime()));
        }

        if (roundTripModel.getFlightNo() != null) {
            departureFlightNoEdit.setText(roundTripModel.getFlightNo());
        }

        if (roundTripModel.getReturnFlightNo() != null) {
            returnFlightNoEdit.setText(roundTripModel.getReturnFlightNo());
        }

        if (roundTripModel.getSeatNum() != 0) {
            seatsEdit.setText(String.valueOf(roundTripModel.getSeatNum()));
        }

        if (roundTripModel.getPrice() != 0) {
            // String.valueOf(double) is used, so a stored price of 12 comes back as "12.0".
            priceEdit.setText(String.valueOf(roundTripModel.getPrice()));
        }

        if (roundTripModel.getBabyPrice() != 0) {
            babyPriceEdit.setText(String.valueOf(roundTripModel.getBabyPrice()));
        }

        if (roundTripModel.getTerminal() != null) {
            departureTerminalEdit.setText(roundTripModel.getTerminal());
        }

        if (roundTripModel.getReturnTerminal() != null) {
            returnTerminalEdit.setText(roundTripModel.getReturnTerminal());
        }

        if (roundTripModel.getVia() != null) {
            departureViaText.setText(roundTripModel.getVia());
        }

        if (roundTripModel.getReturnVia() != null) {
            returnViaText.setText(roundTripModel.getReturnVia());
        }

        if (roundTripModel.getBaggage() != 0) {
            departureBaggageEdit.setText(String.valueOf(roundTripModel.getBaggage()));
        }

        if (roundTripModel.getReturnBaggage() != 0) {
            returnBaggageEdit.setText(String.valueOf(roundTripModel.getReturnBaggage()));
        }
    }

    /**
     * Shows the origin's code and a "name, city, country code" line. Both stay as they were if the
     * model has no airport or its code is null.
     */
    private void showFromAirport() {
        if (roundTripModel.getFromAirport() != null) {
            AirportModel fromAirport = roundTripModel.getFromAirport();
            String fromAirportCode = fromAirport.getCode();
            String fromAirportName = String.format("%s, %s, %s", fromAirport.getName(), fromAirport.getCityName(), fromAirport.getCountryCode());
            if (fromAirportCode != null) {
                fromAirportCodeText.setText(fromAirportCode);
                fromAirportNameText.setText(fromAirportName);
            }
        }
    }

    /**
     * Works the same way as showFromAirport, for the destination.
     */
    private void showToAirport() {
        if (roundTripModel.getToAirport() != null) {
            AirportModel toAirport = roundTripModel.getToAirport();
            String toAirportCode = toAirport.getCode();
            String toAirportName = String.format("%s, %s, %s", toAirport.getName(), toAirport.getCityName(), toAirport.getCountryCode());
            if (toAirportCode != null) {
                toAirportCodeText.setText(toAirportCode);
                toAirportNameText.setText(toAirportName);
            }
        }
    }

    /**
     * Aircraft, terminal and via are not checked here, so they may be left empty.
     */
    private boolean validateForm() {
        // Reads the model from appSettings. Checks run in a fixed order and only the first
        // failure is reported.
        SaleOfferRoundTripModel roundTripModel = appSettings.getRoundTripModel();

        if (roundTripModel.getProviderId() == 0) {
            showErrorDialog(getString(R.string.error_empty_provider), false);
            return false;
        }

        if (roundTripModel.getCarrierId() == 0 || roundTripModel.getReturnCarrierId() == 0) {
            showErrorDialog(getString(R.string.error_empty_carrier), false);
            return false;
        }

        if (roundTripModel.getCurrencyId() == 0) {
            showErrorDialog(getString(R.string.error_choose_currency), false);
            return false;
        }

        if (roundTripModel.getFlightNo() == null
                || roundTripModel.getFlightNo().equals("")
                || roundTripModel.getReturnFlightNo() == null
                || roundTripModel.getReturnFlightNo().equals("")) {
            showErrorDialog(getString(R.string.error_empty_flight_no), false);
            return false;
        }

        if (roundTripModel.getFromAirport() == null
                || roundTripModel.getFromAirport().getCode() == null
                || roundTripModel.getFromAirport().getCode().equals("")) {
            showErrorDialog(getString(R.string.error_flight_choose_departure_airport), false);
            return false;
        }

        if (roundTripModel.getToAirport() == null
                || roundTripModel.getToAirport().getCode() == null
                || roundTripModel.getToAirport().getCode().equals("")) {
            showErrorDialog(getString(R.string.error_flight_choose_arrival_airport), false);
            return false;
        }

        // Both codes are known to be non-empty at this point. Equal codes mean origin and
        // destination are the same airport.
        if (roundTripModel.getToAirport().getCode().equals(roundTripModel.getFromAirport().getCode())) {
            showErrorDialog(getString(R.string.error_flight_same_airport), false);
            return false;
        }

        // Each check covers both legs, so one message reports a gap in either leg.
        if (roundTripModel.getFromDate() == null
                || roundTripModel.getReturnFromDate() == null) {
            showErrorDialog(getString(R.string.title_select_departure_date), false);
            return false;
        }

        if (roundTripModel.getToDate() == null
                || roundTripModel.getReturnToDate() == null) {
            showErrorDialog(getString(R.string.title_select_return_date), false);
            return false;
        }

        if (roundTripModel.getFromTime() == null || roundTripModel.getReturnFromTime() == null) {
            showErrorDialog(getString(R.string.error_select_takeoff_time), false);
            return false;
        }

        if (roundTripModel.getToTime() == null || roundTripModel.getReturnToTime() == null) {
            showErrorDialog(getString(R.string.error_select_landing_time), false);
            return false;
        }

        // A 0 here also covers text that failed to parse, because saveFormFields stores 0 for it.
        if (roundTripModel.getBaggage() == 0 || roundTripModel.getReturnBaggage() == 0) {
            showErrorDialog(getString(R.string.error_empty_baggage), false);
            return false;
        }

        if (roundTripModel.getSeatNum() == 0) {
            showErrorDialog(getString(R.string.error_empty_seats), false);
            return false;
        }

        if (roundTripModel.getPrice() == 0) {
            showErrorDialog(getString(R.string.error_empty_price), false);
            return false;
        }

        // A baby price of 0 is rejected like the other prices.
        if (roundTripModel.getBabyPrice() == 0) {
            showErrorDialog(getString(R.string.error_empty_baby_price), false);
            return false;
        }

        // Dates are compared after a dateFormat round trip, so only the fields that pattern keeps
        // count. after() is strict, so equal from and to dates pass. Each leg is checked on its
        // own, and a ParseException is logged and lets validation pass.
        try {
            if (dateFormat.parse(dateFormat.format(roundTripModel.getFromDate())).after(dateFormat.parse(dateFormat.format(roundTripModel.getToDate())))
                    || dateFormat.parse(dateFormat.format(roundTripModel.getReturnFromDate())).after(dateFormat.parse(dateFormat.format(roundTripModel.getReturnToDate())))) {
                showErrorDialog(getString(R.string.error_return_date_after_departure_date), false);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return true;
    }

    /**
     * Builds the request from the model, with the shared values at the top level and one
     * SaleOfferRequestModel per leg, then posts it.
     */
    private void submitRoundTrip() {
        // Progress stays shown until one of the two listeners below calls hideProgress.
        showProgress();

        CreateSaleOfferRoundTripRequestModel roundTripRequestModel = new CreateSaleOfferRoundTripRequestModel();
        roundTripRequestModel.setProviderId(roundTripModel.getProviderId());
        // validateForm must pass before this runs. The airports here, and the dates and times in
        // buildFlightRequest, are dereferenced and formatted directly.
        roundTripRequestModel.setFromAirport(roundTripModel.getFromAirport().getCode());
        roundTripRequestModel.setToAirport(roundTripModel.getToAirport().getCode());
        roundTripRequestModel.setSeatNum(roundTripModel.getSeatNum());
        roundTripRequestModel.setPrice(roundTripModel.getPrice());
        roundTripRequestModel.setBabyPrice(roundTripModel.getBabyPrice());
        roundTripRequestModel.setCurrencyId(roundTripModel.getCurrencyId());

        SaleOfferRequestModel departureFlight = buildFlightRequest(true);
        SaleOfferRequestModel returnFlight = buildFlightRequest(false);

        roundTripRequestModel.setDepartureFlight(departureFlight);
        roundTripRequestModel.setReturnFlight(returnFlight);

        ApiClient apiClient = new ApiClient(getApplicationContext());
        apiClient.createSaleOfferRoundTrip(roundTripRequestModel, new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                handleSubmitResponse(response);
            }

            // The secure check is saved from any non-null response first. After that, a server
            // error takes precedence over the result flag.
            public void handleSubmitResponse(SuccessResponseModel.Response response) {
                hideProgress();

                if (response != null) {
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                }

                if (response != null && response.getError() != null) {
                    showError(response.getError(), false);
                } else if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                    // Success uses the same dialog helper as errors, with the success message.
                    showErrorDialog(getString(R.string.msg_created_sale_offer_round_trip), false);
                } else {
                    // A null response, or a result that is not a success, falls through to the
                    // generic error message.
                    showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                // A null error hides the progress without showing a dialog.
                if (error != null) {
                    showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
                }
            }
        });
    }

    /**
     * The parameter shadows the isDeparture field, so the caller chooses the leg, not the last
     * click.
     */
    private SaleOfferRequestModel buildFlightRequest(boolean isDeparture) {
        SaleOfferRequestModel flightRequest = new SaleOfferRequestModel();
        Date fromDate = null;
        Date toDate = null;

        if (isDeparture) {
            flightRequest.setCarrierId(roundTripModel.getCarrierId());
            flightRequest.setFlightNo(roundTripModel.getFlightNo());
            // Optional values are set only when present. A 0 or null leaves the request model's
            // own default.
            if (roundTripModel.getAircraftId() != 0) {
                flightRequest.setAircraftId(roundTripModel.getAircraftId());
            }
            if (roundTripModel.getTerminal() != null) {
                flightRequest.setTerminal(roundTripModel.getTerminal());
            }
            if (roundTripModel.getVia() != null) {
                flightRequest.setVia(roundTripModel.getVia());
            }
            if (roundTripModel.getBaggage() != 0) {
                flightRequest.setBaggage(roundTripModel.getBaggage());
            }

            // Joins the date part of one Date with the time part of another: dateFormat of
            // fromDate, a space, then timeFormat of fromTime. dateTimeFormat parses the result
            // into one instant.
            String fromDateStr =  dateFormat.format(roundTripModel.getFromDate()) + " " + timeFormat.format(roundTripModel.getFromTime());
            String toDateStr =  dateFormat.format(roundTripModel.getToDate()) + " " + timeFormat.format(roundTripModel.getToTime());

            try {
                // If fromDate fails to parse, toDate is never parsed. Both stay null and are sent
                // as null.
                fromDate = dateTimeFormat.parse(fromDateStr);
                toDate = dateTimeFormat.parse(toDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            flightRequest.setFromDate(fromDate);
            flightRequest.setToDate(toDate);
        } else {
            flightRequest.setCarrierId(roundTripModel.getReturnCarrierId());
            flightRequest.setFlightNo(roundTripModel.getReturnFlightNo());
            if (roundTripModel.getReturnAircraftId() != 0) {
                flightRequest.setAircraftId(roundTripModel.getReturnAircraftId());
            }
            if (roundTripModel.getReturnTerminal() != null) {
                flightRequest.setTerminal(roundTripModel.getReturnTerminal());
            }
            if (roundTripModel.getReturnVia() != null) {
                flightRequest.setVia(roundTripModel.getReturnVia());
            }
            if (roundTripModel.getReturnBaggage() != 0) {
                flightRequest.setBaggage(roundTripModel.getReturnBaggage());
            }

            // Works the same way for the return leg, combining its own date and time fields.
            String fromDateStr =  dateFormat.format(roundTripModel.getReturnFromDate()) + " " + timeFormat.format(roundTripModel.getReturnFromTime());
            String toDateStr =  dateFormat.format(roundTripModel.getReturnToDate()) + " " + timeFormat.format(roundTripModel.getReturnToTime());

            try {
                fromDate = dateTimeFormat.parse(fromDateStr);
                toDate = dateTimeFormat.parse(toDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            flightRequest.setFromDate(fromDate);
            flightRequest.setToDate(toDate);
        }

        return flightRequest;
    }

    // Expands a panel by animating its bottom margin from -height to 0.
    public class ShowPanelAnimation extends ScaleAnimation {

        /**
         * Margins in pixels. The show animation starts at 0 and ends at the panel's height, and
         * applyTransformation turns them into a bottom margin that rises from minus the height to
         * 0.
         */
        private int startMargin;
        private int endMargin;
        private View target;
        private LinearLayout.LayoutParams layoutParams;
        private boolean hideOnEnd = false;

        public ShowPanelAnimation(float fromX, float toX, float fromY, float toY, int duration, View target, boolean hideOnEnd) {
            // The arguments are handed on as toX, fromX, toY, fromY. With the 1, 1, 1, 0 used by
            // callers, the drawn content scales vertically from 0 to 1 while the margin opens.
            super(toX, fromX, toY, fromY);
            // Records the target as the open panel for collapseOpenPanel as soon as the animation
            // is built.
            animatingPanel = target;
            setDuration(duration);
            this.target = target;
            this.hideOnEnd = hideOnEnd;
            layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
            // The panel is made visible before its height is read, so it takes part in layout
            // while it opens. getHeight returns the height from the last layout pass.
            target.setVisibility(View.VISIBLE);
            int targetHeight = target.getHeight();
            this.startMargin = 0;
            this.endMargin = targetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // The margin is height * t - height. For a height of 200, t = 0.25 gives -150 and t =
            // 0.5 gives -100, so it runs from -200 to 0 at t = 1. The value is written as the bottom
            // margin (the fourth argument of setMargins).
            if (interpolatedTime <= 1.0f) {
                int bottomMargin = startMargin;
                bottomMargin += (int) ((endMargin - startMargin) * interpolatedTime);
                bottomMargin -= endMargin;
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin);
                // Requesting layout on the parent lets the new margin move the views below the
                // panel on each frame.
                target.getParent().requestLayout();
            }
        }
    }

    // Collapses a panel by animating its bottom margin towards -height, then hides it if requested.
    public class HidePanelAnimation extends ScaleAnimation {

        private int startMargin;
        private int endMargin;
        private View target;
        private LinearLayout.LayoutParams layoutParams;
        private boolean hideOnEnd = false;

        public HidePanelAnimation(float fromX, float toX, float fromY, float toY, int duration, View target, boolean hideOnEnd) {
            // The arguments are passed in declared order. With 1, 1, 1, 0 the content scales
            // vertically from full height to zero.
            super(fromX, toX, fromY, toY);
            setDuration(duration);
            // animatingPanel is cleared as soon as the collapse is built, so no panel counts as
            // open from here on.
            animatingPanel = null;
            this.target = target;
            this.hideOnEnd = hideOnEnd;
            layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
            int targetHeight = target.getHeight();
            // For bottom margin b and height h, with fromY 1 and toY 0 as every caller passes,
            // start is b and end is -b - h. A fully open panel with b 0 and h 200 runs from 0 to
            // -200, and t 0.5 gives -100.
            startMargin = layoutParams.bottomMargin + (int) (targetHeight * fromY);
            startMargin -= targetHeight;
            endMargin = (int) (0.0f - (targetHeight * toY + layoutParams.bottomMargin));
            endMargin -= targetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // Frames before the end move the margin toward endMargin. The final frame writes no
            // margin and only sets GONE, so the panel keeps the margin from the last earlier
            // frame.
            if (interpolatedTime < 1.0f) {
                int bottomMargin = startMargin;
                bottomMargin += (int) ((endMargin - startMargin) * interpolatedTime);
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin);
                target.getParent().requestLayout();
            } else if (hideOnEnd) {
                // Once GONE, the panel reads as not visible, so the next tap on its header expands
                // it again, starting from a margin of minus its height.
                target.setVisibility(View.GONE);
            }
        }
    }
}
