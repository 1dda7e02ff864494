/*
 * Collects both legs of a round-trip block sale offer and writes each choice into the
 * SaleOfferBlockRoundTripModel taken from appSettings. The choices cover provider, per-leg
 * carriers and aircraft, currency, airports, via points, times, flight numbers, terminals,
 * baggage, date range and weekdays. Lookup lists come from appState or from the loaders; each
 * onXLoaded method caches a name array, fills its row from the draft or from the first list item,
 * and enables the row. Taps set the mode flags isDeparture, isFrom, isVia and isStartDate before a
 * dialog, picker or airport search opens, and the callbacks read those flags to decide which draft
 * field to write. The Show button copies the text fields into the draft, validates it and opens
 * the dates screen, while three collapsible panels animate by scaling and shifting their bottom
 * margins.
 */
package com.welvatec.provider.activity.saleoffers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.crashlytics.android.Crashlytics;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.airport.AirportSearchActivity;
import com.welvatec.provider.screens.ScreenType;
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.models.saleOffer.SaleOfferBlockModel;
import com.welvatec.provider.models.saleOffer.SaleOfferBlockRoundTripModel;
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
 * Form for the outbound and return legs of a round-trip block sale offer. Every choice is written
 * straight into the round-trip model from appSettings; the form then hands over to the dates
 * screen.
 */
public class CreateSaleBlockOfferRoundTripActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Length in milliseconds of every panel expand and collapse animation, since setDuration takes
     * milliseconds.
     */
    private static int animationDuration = 300;
    /**
     * Request code for AirportSearchActivity; onActivityResult ignores results that carry any
     * other code.
     */
    private static int airportSearchRequestCode = 1;

    /**
     * The three collapsible sections toggled by the headers rl_departure, rl_return and rl_price.
     */
    private LinearLayout departurePanel, returnPanel, pricePanel;
    /**
     * Spinners shown while the lookup lists load; each onXLoaded hides its own spinners first, so
     * they disappear on failure as well as on success.
     */
    private ProgressBar providerProgress, departureCarrierProgress, returnCarrierProgress, returnAircraftProgress, departureAircraftProgress, currencyProgress;
    private ScrollView scrollView;

    /**
     * Tappable rows that open the choice dialogs; onCreate disables them, and only a successful
     * onXLoaded enables them, so a disabled row does not fire onClick.
     */
    private LinearLayout providerLayout, departureCarrierLayout, returnCarrierLayout, departureAircraftLayout, returnAircraftLayout, currencyLayout;
    private TextView providerNameText, departureCarrierNameText, departureAircraftNameText, currencyText,
            returnCarrierNameText, returnAircraftNameText;

    private TextView startDateText, endDateText, fromAirportCodeText, fromAirportNameText, toAirportCodeText, toAirportNameText,
            departureViaText, returnViaText, fromTimeText, toTimeText, returnFromTimeText, returnToTimeText;
    private EditText departureTerminalField, departureBaggageField, departureFlightNoField, dayStepField,
            returnTerminalField, returnBaggageField, returnFlightNoField;
    private CheckBox mondayBox, tuesdayBox, wednesdayBox, thursdayBox, fridayBox, saturdayBox, sundayBox;

    /**
     * Mode flags set by onClick just before a dialog, picker or search opens, then read again in
     * its callback to pick the leg and field that receive the value; isDeparture starts true.
     */
    private boolean isDeparture = true, isFrom, isVia, isStartDate;
    /**
     * Built by the cacheXNames methods from the appState lists in list order, so a dialog position
     * is also an index into that list.
     */
    private String[] providerNames, carrierNames, aircraftNames, currencyNames;
    /**
     * Positions last chosen in each dialog, used as the preselected item when it reopens;
     * airportSearchMenuId is passed to the airport search as the menuId extra.
     */
    private int departureCarrierIndex, returnCarrierIndex, departureAircraftIndex, returnAircraftIndex, currencyIndex, providerIndex, airportSearchMenuId;

    /**
     * Shared draft held by appSettings; every choice is written into it at once instead of being
     * collected at the end.
     */
    private SaleOfferBlockRoundTripModel roundTripModel;

    /**
     * The panel most recently expanded: ExpandAnimation's constructor sets it and
     * CollapseAnimation's clears it, so collapseOpenPanel knows which panel to close.
     */
    private View animatingPanel;

    /**
     * Used only to pull the hour and minute out of a stored time for the time picker.
     */
    private SimpleDateFormat hourFormat, minuteFormat;
    /**
     * Hour and minute handed from showTimePicker and the time listener to onTimeChosen.
     */
    private int pickedHour, pickedMinute;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_sale_block_offer_roundtrip_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenTitle(getString(R.string.action_title_create_sale_block_offer_roundtrip));

        // The draft is fetched before any view is filled, because the onXLoaded calls and
        // populateForm below both read and write it.
        roundTripModel = appSettings.getSaleOfferBlockRoundTripModel();

        // HH gives hours 0 to 23, matching the 24-hour TimePickerDialog opened in showTimePicker.
        hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // See scrollTouchListener: any touch in the form hides the soft keyboard.
        scrollView.setOnTouchListener(scrollTouchListener);

        // The departure header is kept in a local so it can be passed to onSectionHeaderClicked at
        // the end of onCreate, which opens that panel first.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_departure);
        layout.setOnClickListener(this);
        findViewById(R.id.rl_return).setOnClickListener(this);
        findViewById(R.id.rl_price).setOnClickListener(this);

        departurePanel = (LinearLayout) findViewById(R.id.panel_departure);
        returnPanel = (LinearLayout) findViewById(R.id.panel_return);
        pricePanel = (LinearLayout) findViewById(R.id.panel_price);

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

        // Rows start disabled so no choice dialog opens before its name array exists; showXDialog
        // also checks the array for null and empty.
        providerLayout.setEnabled(false);
        departureCarrierLayout.setEnabled(false);
        returnCarrierLayout.setEnabled(false);
        departureAircraftLayout.setEnabled(false);
        returnAircraftLayout.setEnabled(false);
        currencyLayout.setEnabled(false);

        providerLayout.setOnClickListener(this);
        departureCarrierLayout.setOnClickListener(this);
        returnCarrierLayout.setOnClickListener(this);
        departureAircraftLayout.setOnClickListener(this);
        returnAircraftLayout.setOnClickListener(this);
        currencyLayout.setOnClickListener(this);

        providerNameText = (TextView) findViewById(R.id.tv_providerName);
        departureCarrierNameText = (TextView) findViewById(R.id.tv_departureCarrierName);
        departureAircraftNameText = (TextView) findViewById(R.id.tv_departureAircraftName);
        returnCarrierNameText = (TextView) findViewById(R.id.tv_returnCarrierName);
        returnAircraftNameText = (TextView) findViewById(R.id.tv_returnAircraftName);
        currencyText = (TextView) findViewById(R.id.tv_currency);

        startDateText = (TextView) findViewById(R.id.tv_startDate);
        endDateText = (TextView) findViewById(R.id.tv_endDate);

        fromAirportCodeText = (TextView) findViewById(R.id.tv_fromAirportCode);
        fromAirportNameText = (TextView) findViewById(R.id.tv_fromAirportName);
        toAirportCodeText = (TextView) findViewById(R.id.tv_toAirportCode);
        toAirportNameText = (TextView) findViewById(R.id.tv_toAirportName);
        departureViaText = (TextView) findViewById(R.id.tv_departureVia);
        returnViaText = (TextView) findViewById(R.id.tv_returnVia);
        fromTimeText = (TextView) findViewById(R.id.tv_fromTime);
        toTimeText = (TextView) findViewById(R.id.tv_toTime);
        returnFromTimeText = (TextView) findViewById(R.id.tv_returnFromTime);
        returnToTimeText = (TextView) findViewById(R.id.tv_returnToTime);

        mondayBox = (CheckBox) findViewById(R.id.cb_monday);
        tuesdayBox = (CheckBox) findViewById(R.id.cb_tuesday);
        wednesdayBox = (CheckBox) findViewById(R.id.cb_wednesday);
        thursdayBox = (CheckBox) findViewById(R.id.cb_thursday);
        fridayBox = (CheckBox) findViewById(R.id.cb_friday);
        saturdayBox = (CheckBox) findViewById(R.id.cb_saturday);
        sundayBox = (CheckBox) findViewById(R.id.cb_sunday);

        departureTerminalField = (EditText) findViewById(R.id.et_departureTerminal);
        departureBaggageField = (EditText) findViewById(R.id.et_departureBaggage);
        departureFlightNoField = (EditText) findViewById(R.id.et_departureFlightNo);

        returnTerminalField = (EditText) findViewById(R.id.et_returnTerminal);
        returnBaggageField = (EditText) findViewById(R.id.et_returnBaggage);
        returnFlightNoField = (EditText) findViewById(R.id.et_returnFlightNo);

        dayStepField = (EditText) findViewById(R.id.et_dayStep);

        findViewById(R.id.ll_fromWhere).setOnClickListener(this);
        findViewById(R.id.ll_toWhere).setOnClickListener(this);
        findViewById(R.id.ll_fromTime).setOnClickListener(this);
        findViewById(R.id.ll_toTime).setOnClickListener(this);
        findViewById(R.id.ll_returnFromTime).setOnClickListener(this);
        findViewById(R.id.ll_returnToTime).setOnClickListener(this);
        findViewById(R.id.ll_departureVia).setOnClickListener(this);
        findViewById(R.id.ll_returnVia).setOnClickListener(this);

        findViewById(R.id.ll_startDate).setOnClickListener(this);
        findViewById(R.id.ll_endDate).setOnClickListener(this);

        findViewById(R.id.btn_show).setOnClickListener(this);

        // If providers are loaded, show them, otherwise load them
        if (appState.getProviders() != null && appState.getProviders().size() != 0) {
            onProvidersLoaded(true, "");
        } else {
            new ProvidersLoader(getApplicationContext(), this).loadProviders();
        }

        // The other three lists follow the same rule as providers; a list that is present but
        // empty also counts as not loaded and starts a fresh load with this activity passed to the
        // loader.
        if (appState.getCarriers() != null && appState.getCarriers().size() != 0) {
            onCarriersLoaded(true);
        } else {
            new CarriersLoader(getApplicationContext(), this).loadCarriers();
        }

        if (appState.getAircrafts() != null && appState.getAircrafts().size() != 0) {
            onAircraftsLoaded(true);
        } else {
            new AircraftsLoader(getApplicationContext(), this).loadAircrafts();
        }

        if (appState.getCurrencies() != null && appState.getCurrencies().size() != 0) {
            onCurrenciesLoaded(true);
        } else {
            new CurrenciesLoader(getApplicationContext(), this).loadCurrencies();
        }

        // Runs after the cached-list calls; restores airports, dates, times, flight numbers,
        // terminals, via points and baggage from the draft and stores default takeoff times.
        populateForm();

        // Opens the departure panel on start; animatingPanel is still null here, so nothing is
        // collapsed first.
        onSectionHeaderClicked(layout);
        // Keeps the keyboard closed when the screen opens even though the form contains EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Screen Analytics
        MyApplication.getInstance().trackScreen(ScreenType.Create_Sale_Block_Offer_RoundTrip_Screen.toString());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copies the typed fields and weekday boxes into the draft so what was typed stays there
        // after the screen closes.
        saveFormToModel();

        // Cancels any pending RequestManager requests under the four tags used for the lookup
        // lists.
        RequestManager.getInstance(getApplicationContext()).cancelAll("getProviders");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getCarriers");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getAircrafts");
        RequestManager.getInstance(getApplicationContext()).cancelAll("getCurrencies");
    }

    /**
     * Attached to the scroll view so that touching anywhere in the form closes the keyboard.
     */
    final View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // performClick is called so that accessibility services see the touch, as Android
            // expects from a touch listener.
            v.performClick();

            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The scroll view's window token hides the keyboard whichever field has focus.
                imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
            }
            // Returning false leaves the event to the ScrollView, so scrolling and child touches
            // still work.
            return false;
        }
    };

    @Override
    public void onClick(View view) {
        // Each branch sets the mode flags before opening anything, because the dialog, picker and
        // search callbacks read those flags later instead of receiving them.
        switch (view.getId()) {
            case R.id.rl_departure:
            case R.id.rl_return:
            case R.id.rl_price:
                onSectionHeaderClicked(view);
                break;
            // From and To leave isDeparture unchanged because onActivityResult uses only isFrom
            // for them; both send menuId 4.
            case R.id.ll_fromWhere:
                isFrom = true;
                isVia = false;
                airportSearchMenuId = 4;
                openAirportSearch();

                break;
            case R.id.ll_toWhere:
                isFrom = false;
                isVia = false;
                airportSearchMenuId = 4;
                openAirportSearch();

                break;
            // The two via rows are told apart by isDeparture in onActivityResult, and by menuId 5
            // or 6 for the search screen.
            case R.id.ll_departureVia:
                isVia = true;
                isDeparture = true;
                airportSearchMenuId = 5;
                openAirportSearch();

                break;
            case R.id.ll_returnVia:
                isVia = true;
                isDeparture = false;
                airportSearchMenuId = 6;
                openAirportSearch();

                break;
            // The four time rows combine two flags: for example, ll_returnToTime sets isDeparture
            // false and isFrom false, so the picked time goes to returnToTime.
            case R.id.ll_fromTime:
                isFrom = true;
                isDeparture = true;
                showTimePicker();
                break;
            case R.id.ll_toTime:
                isFrom = false;
                isDeparture = true;
                showTimePicker();
                break;
            case R.id.ll_returnFromTime:
                isFrom = true;
                isDeparture = false;
                showTimePicker();
                break;
            case R.id.ll_returnToTime:
                isFrom = false;
                isDeparture = false;
                showTimePicker();
                break;
            // isStartDate chooses which of the two dates showDatePicker opens on and
            // dateSetListener writes.
            case R.id.ll_startDate:
                isStartDate = true;
                showDatePicker();
                break;
            case R.id.ll_endDate:
                isStartDate = false;
                showDatePicker();
                break;
            case R.id.btn_show:
                saveAndShowDates();
                break;
            case R.id.ll_provider:
                showProviderDialog();
                break;
            // Carriers and aircraft share one dialog each; isDeparture picks the leg whose index,
            // label and draft fields are updated.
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
            default:
                break;
        }
    }

    /**
     * The chosen airport comes back through the model held by appSettings, not through the
     * result Intent, so the model is re-read here. resultCode is not checked: a cancelled search
     * just redisplays the values already in the model.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == airportSearchRequestCode) {
            roundTripModel = appSettings.getSaleOfferBlockRoundTripModel();

            // A via result is shown straight from the draft's text, while From and To go through
            // showFromAirport or showToAirport, which leave the labels alone when no airport is
            // set.
            if (isVia) {
                if (isDeparture) {
                    departureViaText.setText(roundTripModel.getVia());
                } else {
                    returnViaText.setText(roundTripModel.getReturnVia());
                }
            } else {
                if (isFrom) {
                    showFromAirport();
                } else {
                    showToAirport();
                }
            }
        }
    }

    /**
     * Save all data of Activity and move to Dates and prices Activity
     */
    private void saveAndShowDates() {
        // Saving comes before validation because validateForm reads the draft, not the text
        // fields.
        saveFormToModel();
        if (validateForm()) {
            Intent intent = new Intent(CreateSaleBlockOfferRoundTripActivity.this, CreateSaleBlockOfferDatesActivity.class);
            intent.putExtra("isRoundTrip", true);
            // The dates screen is started without finishing this one, so going back returns to
            // this form.
            startActivity(intent);
        }
    }

    private void openAirportSearch() {
        // The mode flags travel as extras so the search screen can tell which field it is filling;
        // startActivityForResult lets onActivityResult redisplay the draft afterwards.
        Intent intent = new Intent(CreateSaleBlockOfferRoundTripActivity.this, AirportSearchActivity.class);
        intent.putExtra("isFrom", isFrom);
        intent.putExtra("isVia", isVia);
        intent.putExtra("menuId", airportSearchMenuId);

        startActivityForResult(intent, airportSearchRequestCode);
    }

    // PROVIDERS :

    public void onProvidersLoaded(boolean success, String errorMsg) {
        // A provider id of 0 means nothing is chosen. A stored id keeps its name and dialog
        // position; otherwise the first provider is written to the draft. On failure the row stays
        // disabled, shows "-", and errorMsg appears as a toast.
        providerProgress.setVisibility(View.GONE);

        if (success) {
            List<ProviderModel> models = appState.getProviders();

            cacheProviderNames(models);

            if (roundTripModel.getProviderId() != 0) {
                setProviderName(roundTripModel.getProviderName());
                // providerArrayId restores the dialog preselection for a choice made in an earlier
                // visit.
                providerIndex = roundTripModel.getProviderArrayId();
            } else if (models != null && models.size() > 0) {
                setProviderName(models.get(0).getName());
                roundTripModel.setProviderId(models.get(0).getId());
                roundTripModel.setProviderName(models.get(0).getName());
                // With a single provider there is nothing to choose, so the row is hidden;
                // visibility is changed only in this branch, so a restored choice leaves the row
                // as laid out.
                providerLayout.setVisibility(models.size() > 1 ? View.VISIBLE : View.GONE);
            } else {
                // An empty list leaves the draft's provider id at 0, which validateForm later
                // reports as a missing provider.
                setProviderName("-");
            }
            providerLayout.setEnabled(true);

        } else {
            setProviderName("-");
            showToast(errorMsg);
        }
    }

    private void setProviderName(String name) {
        providerNameText.setText(name);
    }

    /**
     * A null list keeps the previous array; an empty list gives a zero-length array, which
     * showProviderDialog treats as nothing to show.
     */
    private void cacheProviderNames(List<ProviderModel> models) {
        if (models != null) {
            int count = models.size();
            providerNames = new String[count];
            for (int i = 0; i < count; i++) {
                providerNames[i] = models.get(i).getName();
            }
        }
    }

    private void showProviderDialog() {
        if (providerNames != null && providerNames.length > 0) {
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.msg_choose_provider);
            // providerIndex preselects the current choice; it stays 0 for the default first
            // provider, because that branch never sets it, and position 0 is that same provider.
            alertDialog.setSingleChoiceItems(providerNames, providerIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    providerIndex = i;
                    // Position i indexes appState's list directly, which relies on providerNames
                    // having been built from that list in the same order.
                    ProviderModel model = appState.getProviders().get(i);
                    setProviderName(model.getName());
                    roundTripModel.setProviderId(model.getId());
                    roundTripModel.setProviderName(model.getName());
                    // The array position is stored as well as the id, so a later onProvidersLoaded
                    // can restore the preselected item.
                    roundTripModel.setProviderArrayId(providerIndex);
                }
            });

            // Cancel only dismisses; the draft and label keep their earlier values.
            alertDialog.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            android.support.v7.app.AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    // CARRIERS:
    public void onCarriersLoaded(boolean success) {
        // Both legs share one list and name array but keep separate ids, names and positions in
        // the draft. A leg with carrier id 0 defaults to the first carrier, which is written to
        // the draft, so a non-empty list passes validateForm's carrier check without a tap.
        departureCarrierProgress.setVisibility(View.GONE);
        returnCarrierProgress.setVisibility(View.GONE);

        if (success) {
            List<CarrierModel> models = appState.getCarriers();

            cacheCarrierNames(models);


            // Departure
            if (roundTripModel.getCarrierId() != 0) {
                setDepartureCarrierName(roundTripModel.getCarrierName());
                departureCarrierIndex = roundTripModel.getCarrierArrayId();
            } else if (models != null && models.size() > 0) {
                setDepartureCarrierName(models.get(0).getName());
                roundTripModel.setCarrierId(models.get(0).getId());
                roundTripModel.setCarrierName(models.get(0).getName());
            } else {
                setDepartureCarrierName("-");
            }

            // Return
            if (roundTripModel.getReturnCarrierId() != 0) {
                setReturnCarrierName(roundTripModel.getReturnCarrierName());
                returnCarrierIndex = roundTripModel.getReturnCarrierArrayId();
            } else if (models != null && models.size() > 0) {
                setReturnCarrierName(models.get(0).getName());
                roundTripModel.setReturnCarrierId(models.get(0).getId());
                roundTripModel.setReturnCarrierName(models.get(0).getName());
            } else {
                setReturnCarrierName("-");
            }

            // Both rows are enabled together, even when the list was empty and shows "-";
            // showCarrierDialog then finds an empty array and does nothing.
            departureCarrierLayout.setEnabled(true);
            returnCarrierLayout.setEnabled(true);

        } else {
            // On failure both rows stay disabled and show "-"; unlike providers, no message is
            // shown.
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
     * Same rules as cacheProviderNames: null keeps the old array and empty gives a zero-length
     * one.
     */
    private void cacheCarrierNames(List<CarrierModel> models) {
        if (models != null) {
            int count = models.size();
            carrierNames = new String[count];
            for (int i = 0; i < count; i++) {
                carrierNames[i] = models.get(i).getName();
            }
        }
    }

    private void showCarrierDialog() {
        if (carrierNames != null && carrierNames.length > 0) {

            // The preselected item follows the leg: after choosing position 2 for departure and 0
            // for return, reopening the return dialog checks position 0.
            int selectedIndex = isDeparture ? departureCarrierIndex : returnCarrierIndex;

            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.msg_choose_carrier);
            alertDialog.setSingleChoiceItems(carrierNames, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    CarrierModel model = appState.getCarriers().get(i);
                    // isDeparture is read when the item is tapped, not when the dialog was built,
                    // so the flag must not change while the dialog is open.
                    if (isDeparture) {
                        departureCarrierIndex = i;
                        setDepartureCarrierName(model.getName());
                        roundTripModel.setCarrierId(model.getId());
                        roundTripModel.setCarrierName(model.getName());
                        // Id, name and position are written together so validateForm, the label
                        // and the next preselection agree.
                        roundTripModel.setCarrierArrayId(departureCarrierIndex);

                    } else {
                        returnCarrierIndex = i;
                        setReturnCarrierName(model.getName());
                        roundTripModel.setReturnCarrierId(model.getId());
                        roundTripModel.setReturnCarrierName(model.getName());
                        roundTripModel.setReturnCarrierArrayId(returnCarrierIndex);
                    }
                }
            });

            alertDialog.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            android.support.v7.app.AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    // AIRCRAFTS
    public void onAircraftsLoaded(boolean success) {
        // Aircraft use the same per-leg scheme as carriers. When no aircraft id is stored, the
        // first aircraft name is only displayed: the draft's aircraft id and name stay unset until
        // the user picks one, and validateForm does not check aircraft.
        departureAircraftProgress.setVisibility(View.GONE);
        returnAircraftProgress.setVisibility(View.GONE);

        if (success) {
            List<AircraftModel> models = appState.getAircrafts();

            cacheAircraftNames(models);

            // Departure
            if (roundTripModel.getAircraftId() != 0) {
                setDepartureAircraftName(roundTripModel.getAircraftName());
                // As with carriers, the stored array position is reused as the dialog
                // preselection.
                departureAircraftIndex = roundTripModel.getAircraftArrayId();
            } else if (models != null && models.size() > 0) {
                setDepartureAircraftName(models.get(0).getName());
            } else {
                setDepartureAircraftName("-");
            }


            // Return
            if (roundTripModel.getReturnAircraftId() != 0) {
                setReturnAircraftName(roundTripModel.getReturnAircraftName());
                returnAircraftIndex = roundTripModel.getReturnAircraftArrayId();
            } else if (models != null && models.size() > 0) {
                setReturnAircraftName(models.get(0).getName());
            } else {
                setReturnAircraftName("-");
            }

            // Rows are enabled on success even for an empty list; showAircraftDialog then has
            // nothing to show.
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

    /**
     * Same null and empty handling as the other cacheXNames methods.
     */
    private void cacheAircraftNames(List<AircraftModel> models) {
        if (models != null) {
            int count = models.size();
            aircraftNames = new String[count];
            for (int i = 0; i < count; i++) {
                aircraftNames[i] = models.get(i).getName();
            }
        }
    }

    private void showAircraftDialog() {
        if (aircraftNames != null && aircraftNames.length > 0) {

            // Chooses the preselection for the leg being edited, as in showCarrierDialog.
            int selectedIndex = isDeparture ? departureAircraftIndex : returnAircraftIndex;

            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.msg_choose_aircraft);
            alertDialog.setSingleChoiceItems(aircraftNames, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The item's leg is decided by isDeparture at tap time; the departure branch
                    // writes the unprefixed draft fields and the return branch writes the Return
                    // ones.
                    AircraftModel model = appState.getAircrafts().get(i);
                    if (isDeparture) {
                        departureAircraftIndex = i;
                        setDepartureAircraftName(model.getName());
                        roundTripModel.setAircraftId(model.getId());
                        roundTripModel.setAircraftName(model.getName());
                        roundTripModel.setAircraftArrayId(departureAircraftIndex);
                    } else {
                        returnAircraftIndex = i;
                        setReturnAircraftName(model.getName());
                        roundTripModel.setReturnAircraftId(model.getId());
                        roundTripModel.setReturnAircraftName(model.getName());
                        roundTripModel.setReturnAircraftArrayId(returnAircraftIndex);
                    }

                }
            });

            alertDialog.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            android.support.v7.app.AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    // CURRENCIES:

    public void onCurrenciesLoaded(boolean success) {
        // One currency covers the whole offer; a currency id of 0 falls back to the first
        // currency, which is written to the draft. currencyText is made visible only after a
        // successful load.
        currencyProgress.setVisibility(View.GONE);
        if (success) {
            List<CurrencyModel> models = appState.getCurrencies();

            cacheCurrencyNames(models);


            if (roundTripModel.getCurrencyId() != 0) {
                setCurrencyName(roundTripModel.getCurrencyName());
                currencyIndex = roundTripModel.getCurrencyArrayId();
            } else if (models != null && models.size() > 0) {
                setCurrencyName(models.get(0).getName());
                roundTripModel.setCurrencyId(models.get(0).getId());
                roundTripModel.setCurrencyName(models.get(0).getName());
            } else {
                setCurrencyName("-");
            }

            // Enabling happens on success even for an empty list, where the label shows "-".
            currencyLayout.setEnabled(true);
            currencyText.setVisibility(View.VISIBLE);
        } else {
            setCurrencyName("-");
        }
    }

    private void setCurrencyName(String name) {
        currencyText.setText(name);
    }

    /**
     * Same null and empty handling as the other cacheXNames methods.
     */
    private void cacheCurrencyNames(List<CurrencyModel> models) {
        if (models != null) {
            int count = models.size();
            currencyNames = new String[count];
            for (int i = 0; i < count; i++) {
                currencyNames[i] = models.get(i).getName();
            }
        }
    }

    private void showCurrencyDialog() {
        if (currencyNames != null && currencyNames.length > 0) {

            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.msg_choose_currency);
            // currencyIndex is 0 for the default first currency, so the preselection matches it
            // without being set.
            alertDialog.setSingleChoiceItems(currencyNames, currencyIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    currencyIndex = i;
                    CurrencyModel model = appState.getCurrencies().get(i);
                    setCurrencyName(model.getName());
                    roundTripModel.setCurrencyId(model.getId());
                    roundTripModel.setCurrencyName(model.getName());
                    roundTripModel.setCurrencyArrayId(currencyIndex);

                }
            });

            alertDialog.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            android.support.v7.app.AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    private void showDatePicker() {
        // Opens on the stored start or end date, chosen by isStartDate, or on today when that date
        // is null.
        Date savedDate;
        if (isStartDate) {
            savedDate = roundTripModel.getSaleOfferBlockModel().getStartDate();
        } else {
            savedDate = roundTripModel.getSaleOfferBlockModel().getEndDate();
        }

        int year, month, day;

        if (savedDate == null) {
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } else {
            // The stored date is split through the year, month and day formatters; the month is
            // lowered by 1 because DatePickerDialog counts months from 0 while the formatted month
            // is taken as 1-based.
            year = Integer.parseInt(yearFormat.format(savedDate));
            month = Integer.parseInt(monthFormat.format(savedDate)) - 1;
            day = Integer.parseInt(dayFormat.format(savedDate));
        }

        DatePickerDialog dialog = new DatePickerDialog(
                this, dateSetListener,
                year,
                month,
                day);

        // If formatting and parsing today through dateFormat throws, the exception is logged and
        // no minimum is set, so earlier dates stay selectable.
        try {
            // Current date, without time
            dialog.getDatePicker().setMinDate(dateFormat.parse(dateFormat.format(new Date())).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // One year later
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        // The maximum is exactly one year ahead of now, time of day included.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        dialog.show();
    }

    /**
     * Writes the chosen date into the nested SaleOfferBlockModel and refreshes its label.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Builds day/month/year text with the month made 1-based: dayOfMonth 5 and monthOfYear
            // 0 give "5/1/" followed by the year, which shortDateFormat then parses.
            String selectedDate = Integer.toString(dayOfMonth) + "/" + Integer.toString(monthOfYear + 1) + "/" + Integer.toString(year);

            Date date = null;
            // If parsing fails, date stays null and the selected draft date is cleared; the label
            // keeps its old text because showStartDate and showEndDate skip null, and validateForm
            // then reports the date as missing.
            try {
                date = shortDateFormat.parse(selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            if (isStartDate) {
                roundTripModel.getSaleOfferBlockModel().setStartDate(date);
                showStartDate();
            } else {
                roundTripModel.getSaleOfferBlockModel().setEndDate(date);
                showEndDate();
            }

        }
    };

    private void showTimePicker() {
        // The stored time comes from one of four draft fields, chosen by isDeparture and isFrom
        // together.
        Date savedTime = null;
        if (isDeparture) {
            if (isFrom) {
                savedTime = roundTripModel.getFromTime();
            } else {
                savedTime = roundTripModel.getToTime();
            }
        } else {
            if (isFrom) {
                savedTime = roundTripModel.getReturnFromTime();
            } else {
                savedTime = roundTripModel.getReturnToTime();
            }
        }

        // With nothing stored, the picker opens on the current hour and minute.
        if (savedTime == null) {
            Calendar calendar = Calendar.getInstance();
            pickedHour = calendar.get(Calendar.HOUR_OF_DAY);
            pickedMinute = calendar.get(Calendar.MINUTE);
        } else {
            // The hour and minute are read by formatting the stored Date with HH and mm and
            // parsing the digits.
            pickedHour = Integer.parseInt(hourFormat.format(savedTime));
            pickedMinute = Integer.parseInt(minuteFormat.format(savedTime));
        }
        // The final true selects 24-hour mode, matching the HH format used when seeding the
        // picker.
        TimePickerDialog timePicker = new TimePickerDialog(this, timeSetListener, pickedHour, pickedMinute, true);
        timePicker.show();
    }

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The chosen values go into the shared fields that onTimeChosen formats.
            pickedHour = hourOfDay;
            pickedMinute = minute;
            onTimeChosen();
        }
    };

    private void onTimeChosen() {
        // Both parts are padded, so 9 and 5 become "09:05"; timeFormat then parses that text into
        // the Date stored in the draft.
        String formattedTime = String.format("%s:%s", formatTwoDigits(pickedHour), formatTwoDigits(pickedMinute));
        Date time = null;
        try {
            // On ParseException time stays null: the label still shows the chosen time, but the
            // draft field is set to null, and validateForm reports it as missing.
            time = timeFormat.parse(formattedTime);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


        // The same two flags that chose the seed time in showTimePicker now choose the label and
        // draft field to update.
        if (isDeparture) {
            if (isFrom) {
                fromTimeText.setText(formattedTime);
                roundTripModel.setFromTime(time);

            } else {
                toTimeText.setText(formattedTime);
                roundTripModel.setToTime(time);

            }
        } else {
            if (isFrom) {
                returnFromTimeText.setText(formattedTime);
                roundTripModel.setReturnFromTime(time);
            } else {
                returnToTimeText.setText(formattedTime);
                roundTripModel.setReturnToTime(time);
            }
        }

    }

    private static String formatTwoDigits(int val) {
        // Adds one leading zero below 10: 7 gives "07", 0 gives "00", and 23 stays "23".
        return val >= 10 ? String.valueOf(val) : ("0" + String.valueOf(val));
    }

    /**
     * Animation Methods
     */
    private void onSectionHeaderClicked(View v) {
        // Each header toggles its own panel. The panel's visibility is read before
        // collapseOpenPanel runs: if it was visible, the collapse closes it and no expand follows;
        // otherwise the recorded panel collapses and this one expands.
        if (v.getId() == R.id.rl_departure) {
            int visibility = departurePanel.getVisibility();
            collapseOpenPanel();

            if (visibility != View.VISIBLE) {
                // The constructor takes (toX, fromX, toY, fromY), so 1, 1, 1, 0 scales the panel
                // vertically from 0 up to full height.
                ExpandAnimation expandAni = new ExpandAnimation(1.0f, 1.0f, 1.0f, 0.0f, animationDuration, departurePanel, true);
                departurePanel.startAnimation(expandAni);
            }
        } else if (v.getId() == R.id.rl_return) {
            int visibility = returnPanel.getVisibility();
            collapseOpenPanel();

            if (visibility != View.VISIBLE) {
                ExpandAnimation expandAni = new ExpandAnimation(1.0f, 1.0f, 1.0f, 0.0f, animationDuration, returnPanel, true);
                returnPanel.startAnimation(expandAni);
            }
        } else if (v.getId() == R.id.rl_price) {
            int visibility = pricePanel.getVisibility();
            collapseOpenPanel();

            if (visibility != View.VISIBLE) {
                ExpandAnimation expandAni = new ExpandAnimation(1.0f, 1.0f, 1.0f, 0.0f, animationDuration, pricePanel, true);
                pricePanel.startAnimation(expandAni);
            }
        }
    }

    private void collapseOpenPanel() {
        // With no panel recorded, there is nothing to close; this is the case on the first header
        // tap.
        if (animatingPanel == null) {
            return;
        }

        if (animatingPanel == departurePanel) {
            // Each CollapseAnimation constructor clears animatingPanel, so a second call before
            // any expand does nothing.
            CollapseAnimation collapseAni = new CollapseAnimation(1.0f, 1.0f, 1.0f, 0.0f, animationDuration, departurePanel, true);
            departurePanel.startAnimation(collapseAni);
        }

        if (animatingPanel == returnPanel) {
            CollapseAnimation collapseAni = new CollapseAnimation(1.0f, 1.0f, 1.0f, 0.0f, animationDuration, returnPanel, true);
            returnPanel.startAnimation(collapseAni);
        }

        if (animatingPanel == pricePanel) {
            CollapseAnimation collapseAni = new CollapseAnimation(1.0f, 1.0f, 1.0f, 0.0f, animationDuration, pricePanel, true);
            pricePanel.startAnimation(collapseAni);
        }
    }

    /**
     * Shrinks a panel by scaling it while moving its bottom margin from startMargin to endMargin,
     * then sets it GONE when hideOnEnd is true. The view's layout params must be
     * LinearLayout.LayoutParams, because of the cast below.
     */
    public class CollapseAnimation extends ScaleAnimation {

        private View view;

        private int endMargin;
        private int startMargin;
        private boolean hideOnEnd = false;
        private LinearLayout.LayoutParams layoutParams;

        public CollapseAnimation(float fromX, float toX, float fromY, float toY, int duration,
                                 View view, boolean hideOnEnd) {
            super(fromX, toX, fromY, toY);
            setDuration(duration);
            // The shared marker is cleared at construction, so the panel counts as closed as soon
            // as the collapse starts.
            animatingPanel = null;
            this.view = view;
            this.hideOnEnd = hideOnEnd;
            layoutParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            // Margins come from the height at construction. With fromY 1, toY 0, height 400 and
            // bottom margin 0, startMargin is 400 + 0 - 400 = 0 and endMargin is -(0 + 0) - 400 =
            // -400.
            int height = view.getHeight();
            startMargin = (int) (fromY * height) + layoutParams.bottomMargin - height;
            endMargin = (int) (0 - (height * toY + layoutParams.bottomMargin)) - height;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The margin moves linearly; in the example above, interpolatedTime 0.5 gives an
            // increment of -200 and a bottom margin of -200, pulling the content below up by half
            // the height.
            if (interpolatedTime < 1.0f) {
                // Calculating the new bottom margin, and setting it
                int distance = endMargin - startMargin;
                int increment = (int) (distance * interpolatedTime);
                layoutParams.setMargins(layoutParams.leftMargin,
                        layoutParams.topMargin, layoutParams.rightMargin,
                        startMargin + increment
                );
                // Invalidating the layout, making us seeing the changes we made
                view.getParent().requestLayout();

                // Making sure we didn't run off with the animation.
            } else if (hideOnEnd) {
                // The final frame skips the margin update and only hides the panel, so the panel
                // keeps the margin from the previous frame.
                view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows a panel, then moves its bottom margin from minus its height back to 0 while the
     * inherited scale runs, and records the panel in animatingPanel.
     */
    public class ExpandAnimation extends ScaleAnimation {
        private View view;

        private int endMargin;
        private int startMargin;
        private boolean hideOnEnd = false;
        private LinearLayout.LayoutParams layoutParams;

        public ExpandAnimation(float toX, float fromX, float toY, float fromY, int duration,
                               View view, boolean hideOnEnd) {
            // Parameters arrive as (toX, fromX, toY, fromY) and are passed on in ScaleAnimation's
            // (fromX, toX, fromY, toY) order.
            super(fromX, toX, fromY, toY);
            // Recording the panel here lets the next header tap find and collapse it.
            animatingPanel = view;
            setDuration(duration);
            this.view = view;
            this.hideOnEnd = hideOnEnd;
            layoutParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            // The panel is made visible before its height is read, and that height comes from the
            // most recent layout pass.
            view.setVisibility(View.VISIBLE);
            int height = view.getHeight();
            startMargin = 0;
            endMargin = height;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The test includes 1.0, so the last frame sets the margin to exactly 0. With height
            // 400, the margin is 0 - 400 = -400 at the start, 100 - 400 = -300 at 0.25, and 0 at
            // the end.
            if (interpolatedTime <= 1.0f) {
                // Calculating the new bottom margin, and setting it
                int increment = (int) ((endMargin - startMargin) * interpolatedTime);

                layoutParams.setMargins(layoutParams.leftMargin,
                        layoutParams.topMargin, layoutParams.rightMargin,
                        increment - endMargin
                );
                // Invalidating the layout, making us seeing the changes we made
                view.getParent().requestLayout();
            }
        }

    }

    /**
     * Empty day-step text leaves the previous day step in the model, while an empty baggage field
     * stores 0, which validateForm rejects. Text that is not an int, including values beyond the
     * int range, makes Integer.parseInt throw NumberFormatException and counts as empty.
     */
    private void saveFormToModel() {
        // Text is stored as typed, empty strings included; validateForm treats an empty flight
        // number as missing.
        roundTripModel.setFlightNo(departureFlightNoField.getText().toString());
        roundTripModel.setReturnFlightNo(returnFlightNoField.getText().toString());

        roundTripModel.setTerminal(departureTerminalField.getText().toString());
        roundTripModel.setReturnTerminal(returnTerminalField.getText().toString());

        try {
            roundTripModel.setDayStep(Integer.parseInt(dayStepField.getText().toString()));
        } catch (NumberFormatException e) {
            // Like empty text, this leaves the previous day step in the model.
        }

        try {
            // Empty or non-numeric baggage becomes 0, which also keeps the field blank the next
            // time populateForm runs.
            roundTripModel.setBaggage(Integer.parseInt(departureBaggageField.getText().toString()));
        } catch (NumberFormatException e) {
            roundTripModel.setBaggage(0);
        }

        try {
            roundTripModel.setReturnBaggage(Integer.parseInt(returnBaggageField.getText().toString()));
        } catch (NumberFormatException e) {
            roundTripModel.setReturnBaggage(0);
        }

        // The weekday boxes go into the nested SaleOfferBlockModel, not into the round-trip model
        // itself.
        SaleOfferBlockModel saleOfferBlockModel = roundTripModel.getSaleOfferBlockModel();

        saleOfferBlockModel.setMonday(mondayBox.isChecked());
        saleOfferBlockModel.setTuesday(tuesdayBox.isChecked());
        saleOfferBlockModel.setWednesday(wednesdayBox.isChecked());
        saleOfferBlockModel.setThursday(thursdayBox.isChecked());
        saleOfferBlockModel.setFriday(fridayBox.isChecked());
        saleOfferBlockModel.setSaturday(saturdayBox.isChecked());
        saleOfferBlockModel.setSunday(sundayBox.isChecked());

    }

    /**
     * Fills the views from the draft. Lookup rows are filled by the onXLoaded methods instead, and
     * the weekday boxes and day step are not restored here.
     */
    private void populateForm() {

        showFromAirport();
        showToAirport();
        showStartDate();
        showEndDate();

        if (roundTripModel.getFromTime() != null) {
            fromTimeText.setText(timeFormat.format(roundTripModel.getFromTime()));
        } else {
            // A missing departure takeoff time is set to the current moment and stored in the
            // draft, while landing times stay unset until the user picks them.
            roundTripModel.setFromTime(new Date());
            fromTimeText.setText(timeFormat.format(roundTripModel.getFromTime()));
        }

        if (roundTripModel.getToTime() != null) {
            toTimeText.setText(timeFormat.format(roundTripModel.getToTime()));
        }

        if (roundTripModel.getReturnFromTime() != null) {
            returnFromTimeText.setText(timeFormat.format(roundTripModel.getReturnFromTime()));
        } else {
            // The return takeoff time gets the same default as the departure takeoff time.
            roundTripModel.setReturnFromTime(new Date());
            returnFromTimeText.setText(timeFormat.format(roundTripModel.getReturnFromTime()));
        }

        if (roundTripModel.getReturnToTime() != null) {
            returnToTimeText.setText(timeFormat.format(roundTripModel.getReturnToTime()));
        }

        // Null checks keep the XML defaults when the draft has nothing stored for a field.
        if (roundTripModel.getFlightNo() != null) {
            departureFlightNoField.setText(roundTripModel.getFlightNo());
        }

        if (roundTripModel.getReturnFlightNo() != null) {
            returnFlightNoField.setText(roundTripModel.getReturnFlightNo());
        }

        if (roundTripModel.getTerminal() != null) {
            departureTerminalField.setText(roundTripModel.getTerminal());
        }

        if (roundTripModel.getReturnTerminal() != null) {
            returnTerminalField.setText(roundTripModel.getReturnTerminal());
        }

        if (roundTripModel.getVia() != null) {
            departureViaText.setText(roundTripModel.getVia());
        }

        if (roundTripModel.getReturnVia() != null) {
            returnViaText.setText(roundTripModel.getReturnVia());
        }

        // A stored 0 counts as no baggage entered, so the field stays blank instead of showing 0.
        if (roundTripModel.getBaggage() != 0) {
            departureBaggageField.setText(String.valueOf(roundTripModel.getBaggage()));
        }

        if (roundTripModel.getReturnBaggage() != 0) {
            returnBaggageField.setText(String.valueOf(roundTripModel.getReturnBaggage()));
        }
    }

    private void showFromAirport() {
        // Set model text
        AirportModel airportModel = roundTripModel.getFromAirport();
        // The label shows "name, city, country code"; when the airport or its code is null the
        // labels are left unchanged.
        if (airportModel != null) {
            String fromCode = airportModel.getCode();
            String fromName = String.format("%s, %s, %s", airportModel.getName(), airportModel.getCityName(), airportModel.getCountryCode());

            if (fromCode != null) {
                fromAirportCodeText.setText(fromCode);
                fromAirportNameText.setText(fromName);
            }
        }
    }

    private void showToAirport() {
        // Same display rules as showFromAirport, applied to the arrival airport.
        AirportModel airportModel = roundTripModel.getToAirport();
        if (airportModel != null) {
            String toCode = airportModel.getCode();
            String toName = String.format("%s, %s, %s", airportModel.getName(), airportModel.getCityName(), airportModel.getCountryCode());

            if (toCode != null) {
                toAirportCodeText.setText(toCode);
                toAirportNameText.setText(toName);
            }
        }
    }

    private void showStartDate() {
        Date startDate = roundTripModel.getSaleOfferBlockModel().getStartDate();

        // A null date leaves the label unchanged; otherwise dotDateFormat renders it.
        if (startDate != null) {
            startDateText.setText(dotDateFormat.format(startDate));
        }
    }

    private void showEndDate() {
        Date endDate = roundTripModel.getSaleOfferBlockModel().getEndDate();

        if (endDate != null) {
            endDateText.setText(dotDateFormat.format(endDate));
        }
    }

    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure, which shows a single error
        // dialog and returns false. The draft is re-read from appSettings into a local that
        // shadows the field.
        SaleOfferBlockRoundTripModel roundTripModel = appSettings.getSaleOfferBlockRoundTripModel();

        if (roundTripModel.getProviderId() == 0) {
            showErrorDialog(getString(R.string.error_empty_provider), false);
            return false;
        }

        // Both legs need a carrier, and one message covers either leg.
        if (roundTripModel.getCarrierId() == 0 || roundTripModel.getReturnCarrierId() == 0) {
            showErrorDialog(getString(R.string.error_empty_carrier), false);
            return false;
        }

        if (roundTripModel.getCurrencyId() == 0) {
            showErrorDialog(getString(R.string.error_choose_currency), false);
            return false;
        }

        // A missing or empty flight number on either leg fails the form.
        if (roundTripModel.getFlightNo() == null || roundTripModel.getFlightNo().equals("")
                || roundTripModel.getReturnFlightNo() == null || roundTripModel.getReturnFlightNo().equals("")) {
            showErrorDialog(getString(R.string.error_empty_flight_no), false);
            return false;
        }

        if (roundTripModel.getFromAirport() == null || roundTripModel.getFromAirport().getCode() == null || roundTripModel.getFromAirport().getCode().equals("")) {
            showErrorDialog(getString(R.string.error_flight_choose_departure_airport), false);
            return false;
        }

        if (roundTripModel.getToAirport() == null || roundTripModel.getToAirport().getCode() == null || roundTripModel.getToAirport().getCode().equals("")) {
            showErrorDialog(getString(R.string.error_flight_choose_arrival_airport), false);
            return false;
        }

        // The earlier checks ensure both codes are non-null here, so equal codes for departure and
        // arrival can be compared safely and are rejected.
        if (roundTripModel.getToAirport().getCode().equals(roundTripModel.getFromAirport().getCode())) {
            showErrorDialog(getString(R.string.error_flight_same_airport), false);
            return false;
        }

        // Takeoff times are checked before landing times, so a form missing both only reports
        // takeoff.
        if (roundTripModel.getFromTime() == null || roundTripModel.getReturnFromTime() == null) {
            showErrorDialog(getString(R.string.error_select_takeoff_time), false);
            return false;
        } else if (roundTripModel.getToTime() == null || roundTripModel.getReturnToTime() == null) {
            showErrorDialog(getString(R.string.error_select_landing_time), false);
            return false;
        }

        // A baggage of 0 fails whether it was typed as 0 or left empty.
        if (roundTripModel.getBaggage() == 0 || roundTripModel.getReturnBaggage() == 0) {
            showErrorDialog(getString(R.string.error_empty_baggage), false);
            return false;
        }

        if (roundTripModel.getSaleOfferBlockModel().getStartDate() == null) {
            showErrorDialog(getString(R.string.error_select_start_date), false);
            return false;
        }

        if (roundTripModel.getSaleOfferBlockModel().getEndDate() == null) {
            showErrorDialog(getString(R.string.error_select_end_date), false);
            return false;
        }

        // The boxes are read directly, and saveFormToModel has just copied them into the draft, so
        // both give the same answer.
        if (!(mondayBox.isChecked() || tuesdayBox.isChecked() || wednesdayBox.isChecked() || thursdayBox.isChecked() || fridayBox.isChecked() || saturdayBox.isChecked() || sundayBox.isChecked())) {
            showErrorDialog(getString(R.string.error_empty_day_of_week), false);
            return false;
        }

        try {
            // Both dates are reduced to dateFormat's precision before comparing, so a start equal
            // to the end passes and only a start after the end fails. If parsing throws, the
            // exception is logged and the form still passes.
            if (dateFormat.parse(dateFormat.format(roundTripModel.getSaleOfferBlockModel().getStartDate())).after(dateFormat.parse(dateFormat.format(roundTripModel.getSaleOfferBlockModel().getEndDate())))) {
                showErrorDialog(getString(R.string.error_end_date_after_start_date), false);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return true;
    }
}
