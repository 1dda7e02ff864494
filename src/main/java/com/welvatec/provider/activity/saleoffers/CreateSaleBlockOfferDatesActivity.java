/*
 * Turns the date range and ticked weekdays of a block sale offer held in appSettings into one
 * price row per matching date, lets the user edit seats, adult price and infant price per row or
 * push master values to all rows, then validates and sends the offer through ApiClient. The
 * isRoundTrip extra picks the model used everywhere: either the plain SaleOfferBlockModel or the
 * SaleOfferBlockModel nested in the round-trip model, reached through getActiveModel and
 * getDateCount. initDates must run in onCreate before any click, because it creates dateAdapter
 * and the price list that the other methods index into. DateAdapter's text watchers write each
 * edit into the row models as it is typed. submitOffer then reads those models to build either a
 * single request or a round-trip request with departure and return flights from
 * buildFlightRequest.
 */
package com.welvatec.provider.activity.saleoffers;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.models.saleOffer.SaleOfferBlockModel;
import com.welvatec.provider.models.saleOffer.SaleOfferBlockRoundTripModel;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.createroundtripblocksaleoffer.BlockSaleOfferRequestModel;
import com.welvatec.provider.service.models.createroundtripblocksaleoffer.CreateMultiBlockSaleOfferRequestModel;
import com.welvatec.provider.service.models.createsaleblockoffer.BlockSaleOfferPriceModel;
import com.welvatec.provider.service.models.createsaleblockoffer.CreateBlockSaleOfferRequestModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the click listener for the create button and the three master rows, so
 * onClick dispatches on the view id.
 */
public class CreateSaleBlockOfferDatesActivity extends BaseActivity implements View.OnClickListener {

    private DateAdapter dateAdapter;
    private Button createButton;
    private ListView listView;
    private AppCompatEditText seatsInput;
    private AppCompatEditText adultPriceInput;
    private AppCompatEditText infantPriceInput;
    /**
     * These two formats split a flight time Date into hour and minute numbers; 07:30 formats to
     * "07" and "30", which parse to 7 and 30.
     */
    private SimpleDateFormat minuteFormat;
    private SimpleDateFormat hourFormat;
    /**
     * Read once in onCreate and never changed afterwards, so every method works on the same model
     * for the life of the screen.
     */
    private boolean isRoundTrip;
    /**
     * Filled by initDates with one row per eligible date, then given both to the active model's
     * setter and to the adapter.
     */
    private List<BlockSaleOfferPriceModel> blockPrices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras returns null when the intent has no extras, so the launching intent must carry
        // a bundle; if the key is missing, getBoolean yields false and the one-way flow is used.
        isRoundTrip = getIntent().getExtras().getBoolean("isRoundTrip");
        setScreenTitle(getString(isRoundTrip ? R.string.action_title_create_sale_block_offer_roundtrip : R.string.action_title_create_sale_block_offer));

        minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        listView = (ListView) findViewById(R.id.lv_blockDates);
        seatsInput = (AppCompatEditText) findViewById(R.id.et_masterSeats);
        adultPriceInput = (AppCompatEditText) findViewById(R.id.et_masterAdultPrice);
        infantPriceInput = (AppCompatEditText) findViewById(R.id.et_masterInfantPrice);
        createButton = (Button)findViewById(R.id.btn_create);
        createButton.setOnClickListener(this);
        // The master rows act as buttons: a click copies the matching master input into every date
        // row.
        findViewById(R.id.ll_masterSeats).setOnClickListener(this);
        findViewById(R.id.ll_masterAdult).setOnClickListener(this);
        findViewById(R.id.ll_masterInfant).setOnClickListener(this);

        // Runs only after the views are bound, because it sets the adapter on listView and may
        // disable createButton.
        initDates();
        // The keyboard starts hidden and the window resizes when it appears;
        // SoftInputFocusListener later replaces this mode once a row field gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_sale_blockoffer_dates;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                submitOffer();
                break;
            case R.id.ll_masterSeats:
                applySeatsToAll();
                break;
            case R.id.ll_masterAdult:
                applyAdultPriceToAll();
                break;
            case R.id.ll_masterInfant:
                applyInfantPriceToAll();
                break;
        }
    }

    /**
     * Copies the master seat count into every date row of the active model, with blank meaning 0,
     * then redraws the list. Text that is not a whole number makes Integer.parseInt throw
     * NumberFormatException and means 0 as well.
     */
    private void applySeatsToAll() {
        int dateCount = getDateCount();
        SaleOfferBlockModel selectedModel = getActiveModel();
        for (int i = 0; i < dateCount; i++) {
            try {
                // The master text is parsed again for each row, so either every row gets the same
                // parsed value or every row gets 0.
                selectedModel.getBlockSaleOfferPrice().get(i).setAvailable(Integer.parseInt(seatsInput.getText().toString()));
            } catch (NumberFormatException e) {
                selectedModel.getBlockSaleOfferPrice().get(i).setAvailable(0);
            }
        }
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the master adult price into every date row of the active model, with blank or
     * unparsable text (a lone ".") meaning 0.0, then redraws the list.
     */
    private void applyAdultPriceToAll() {
        int dateCount = getDateCount();
        SaleOfferBlockModel selectedModel = getActiveModel();
        for (int i = 0; i < dateCount; i++) {
            try {
                selectedModel.getBlockSaleOfferPrice().get(i).setAdultPrice(Double.parseDouble(adultPriceInput.getText().toString()));
            } catch (NumberFormatException e) {
                selectedModel.getBlockSaleOfferPrice().get(i).setAdultPrice(0.0);
            }
        }
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the master infant price into every row's baby price, with blank or unparsable text
     * meaning 0.0, then redraws the list.
     */
    private void applyInfantPriceToAll() {
        int dateCount = getDateCount();
        SaleOfferBlockModel selectedModel = getActiveModel();
        for (int i = 0; i < dateCount; i++) {
            try {
                selectedModel.getBlockSaleOfferPrice().get(i).setBabyPrice(Double.parseDouble(infantPriceInput.getText().toString()));
            } catch (NumberFormatException e) {
                selectedModel.getBlockSaleOfferPrice().get(i).setBabyPrice(0.0);
            }
        }
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * The round-trip flow keeps its dates and prices in the SaleOfferBlockModel nested inside the
     * round-trip model, so both flows can share the same per-date code.
     */
    private SaleOfferBlockModel getActiveModel() {
        SaleOfferBlockModel selectedModel;
        if (isRoundTrip) {
            selectedModel = appSettings.getSaleOfferBlockRoundTripModel().getSaleOfferBlockModel();
        } else {
            selectedModel = appSettings.getSaleOfferBlockModel();
        }
        return selectedModel;
    }

    /**
     * Reads the size from the same model getActiveModel returns, so loops that pair the two stay
     * within that model's price list.
     */
    private int getDateCount() {
        int dateCount;
        if (isRoundTrip) {
            dateCount = appSettings.getSaleOfferBlockRoundTripModel().getSaleOfferBlockModel().getBlockSaleOfferPrice().size();
        } else {
            dateCount = appSettings.getSaleOfferBlockModel().getBlockSaleOfferPrice().size();
        }
        return dateCount;
    }

    /**
     * Builds the price rows by walking one calendar day at a time from the model's start date to
     * its end date. A row is added only for days whose DAY_OF_WEEK is among the ticked weekdays.
     * The resulting list is stored on the active model and shown in listView.
     */
    private void initDates() {

        SaleOfferBlockModel saleOfferModel;

        if (isRoundTrip) {
            saleOfferModel = appSettings.getSaleOfferBlockRoundTripModel().getSaleOfferBlockModel();
        } else {
            saleOfferModel = appSettings.getSaleOfferBlockModel();
        }

        // Both calendars keep the time of day of the stored dates, so the end date is included
        // only when its time of day is not earlier than the start date's.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.setTime(saleOfferModel.getStartDate());
        endDate.setTime(saleOfferModel.getEndDate());

        // Holds Calendar day constants such as Calendar.MONDAY, so each date can be matched
        // against them with DAY_OF_WEEK.
        List<Integer> days = new ArrayList<>();
        if (saleOfferModel.isMonday()) days.add(Calendar.MONDAY);
        if (saleOfferModel.isTuesday()) days.add(Calendar.TUESDAY);
        if (saleOfferModel.isWednesday()) days.add(Calendar.WEDNESDAY);
        if (saleOfferModel.isThursday()) days.add(Calendar.THURSDAY);
        if (saleOfferModel.isFriday()) days.add(Calendar.FRIDAY);
        if (saleOfferModel.isSaturday()) days.add(Calendar.SATURDAY);
        if (saleOfferModel.isSunday()) days.add(Calendar.SUNDAY);

        // A do-while always tests the start date, even when it lies after the end date. For
        // example, Monday through the following Sunday with only Monday and Friday ticked gives
        // two rows, the Monday and the Friday.
        do {
            boolean eligible = false;
            for (Integer day : days) {
                if (startDate.get(Calendar.DAY_OF_WEEK) == day) {
                    eligible = true;
                    break;
                }
            }
            if (eligible) {

                BlockSaleOfferPriceModel model = new BlockSaleOfferPriceModel();
                // Calendar.getTime returns a new Date each time, so each row keeps its own date
                // while startDate keeps moving forward.
                model.setOfferDate(startDate.getTime());
                blockPrices.add(model);
            }
            startDate.add(Calendar.DATE, 1);
        } while (startDate.getTimeInMillis() <= endDate.getTimeInMillis());

        // With no matching day, the model gets the empty price list and an adapter that no list
        // shows, so the master rows fill nothing, and creation is disabled.
        if (blockPrices.size() > 0) {
            // Stores the list through the same path getActiveModel reads, so the master-row and
            // validation methods index this list.
            if (isRoundTrip) {
                appSettings.getSaleOfferBlockRoundTripModel().getSaleOfferBlockModel().setBlockSaleOfferPrice(blockPrices);
            } else {
                appSettings.getSaleOfferBlockModel().setBlockSaleOfferPrice(blockPrices);
            }
            dateAdapter = new DateAdapter(blockPrices);
            listView.setAdapter(dateAdapter);
        } else {
            saleOfferModel.setBlockSaleOfferPrice(blockPrices);
            dateAdapter = new DateAdapter(blockPrices);
            createButton.setEnabled(false);
        }
    }

    /**
     * Fails as soon as any row has 0 seats, a 0.0 adult price or a 0.0 baby price; blank fields
     * count as zero because the watchers store 0 for them. An empty list passes, but in that case
     * initDates has already disabled the create button.
     */
    private boolean isFormValid() {
        int dateCount = getDateCount();
        SaleOfferBlockModel selectedModel = getActiveModel();
        for (int i = 0; i < dateCount; i++) {
            BlockSaleOfferPriceModel priceModel = selectedModel.getBlockSaleOfferPrice().get(i);
            if (priceModel.getAvailable() == 0 || priceModel.getAdultPrice() == 0.0 || priceModel.getBabyPrice() == 0.0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs only when every row passes validation; otherwise it shows the mandatory-field toast and
     * sends nothing.
     */
    private void submitOffer() {
        if (isFormValid()) {
            if (isRoundTrip) {
                submitRoundTrip();
            } else {
                submitSingle();
            }
        } else {
            showToast(getString(R.string.error_mandatory_message));
        }
    }

    /**
     * Sends one request that holds the shared route, currency and day step, one price list, and
     * separate departure and return flight details. The progress indicator shown here is hidden in
     * both callbacks.
     */
    private void submitRoundTrip() {
        showProgress();
        final SaleOfferBlockRoundTripModel saleOfferModel = appSettings.getSaleOfferBlockRoundTripModel();
        CreateMultiBlockSaleOfferRequestModel request = new CreateMultiBlockSaleOfferRequestModel();
        request.setProviderId(saleOfferModel.getProviderId());
        request.setCurrencyId(saleOfferModel.getCurrencyId());
        request.setFromAirport(saleOfferModel.getFromAirport().getCode());
        request.setToAirport(saleOfferModel.getToAirport().getCode());
        request.setDayStep(saleOfferModel.getDayStep());
        // Prices come from the nested model, the same list the adapter and the master rows edited.
        request.setPrices(saleOfferModel.getSaleOfferBlockModel().getBlockSaleOfferPrice());

        // true selects the departure getters and false selects the return getters of the
        // round-trip model.
        request.setDepartureFlight(buildFlightRequest(true));
        request.setReturnFlight(buildFlightRequest(false));

        ApiClient client = new ApiClient(getApplicationContext());
        client.createRoundTripBlockSaleOffer(request,
                new Response.Listener<SuccessResponseModel.Response>() {
                    @Override
                    public void onResponse(SuccessResponseModel.Response response) {
                        hideProgress();
                        // The secure check from any non-null response is saved before the outcome
                        // is judged, including responses that carry an error.
                        if (response != null) {
                            SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                        }
                        if (response != null && response.getError() != null) {
                            showError(response.getError(), true);
                        } else if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                            // The success message also goes through showErrorDialog, passing false
                            // where the failure branches pass true.
                            showErrorDialog(getString(R.string.msg_created_sale_offer_block_round_trip), false);
                        } else {
                            // Reached when the response is null, has no result, or has a result
                            // that is not a success.
                            showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        // A null error only hides the progress indicator and shows no dialog.
                        if (error != null) {
                            final String errorString = ErrorMessages.getErrorMessage(error, getApplicationContext());
                            showErrorDialog(errorString, true);
                        }
                    }
                }
        );
    }

    /**
     * Builds the one-way request from the plain model, including the flight's carrier, number and
     * times, and sends it with the same response handling as the round-trip request.
     */
    private void submitSingle() {
        showProgress();
        final SaleOfferBlockModel saleOfferModel = appSettings.getSaleOfferBlockModel();
        CreateBlockSaleOfferRequestModel request = new CreateBlockSaleOfferRequestModel();

        request.setProviderId(saleOfferModel.getProviderId());
        request.setCarrierId(saleOfferModel.getCarrierId());
        request.setFlightNo(saleOfferModel.getFlightNo());
        request.setCurrencyId(saleOfferModel.getCurrencyId());

        // An aircraft id of 0 and a null terminal or via are left unset on the request.
        if (saleOfferModel.getAircraftId() != 0) {
            request.setAircraftId(saleOfferModel.getAircraftId());
        }
        request.setFromAirport(saleOfferModel.getFromAirport().getCode());
        request.setToAirport(saleOfferModel.getToAirport().getCode());
        // Baggage is always copied here, even when it is 0, whereas buildFlightRequest skips a 0
        // baggage value.
        request.setBaggage(saleOfferModel.getBaggage());
        if (saleOfferModel.getTerminal() != null) {
            request.setTerminal(saleOfferModel.getTerminal());
        }
        if (saleOfferModel.getVia() != null) {
            request.setVia(saleOfferModel.getVia());
        }
        // The time is formatted to a two-digit string and then parsed; 14:05 gives hour 14 and
        // minute 5.
        int dprHour = Integer.parseInt(hourFormat.format(saleOfferModel.getFromTime()));
        int dprMinute = Integer.parseInt(minuteFormat.format(saleOfferModel.getFromTime()));
        int arrHour = Integer.parseInt(hourFormat.format(saleOfferModel.getToTime()));
        int arrMinute = Integer.parseInt(minuteFormat.format(saleOfferModel.getToTime()));
        request.setDprHour(dprHour);
        request.setDprMinute(dprMinute);
        request.setArrHour(arrHour);
        request.setArrMinute(arrMinute);
        request.setPrices(saleOfferModel.getBlockSaleOfferPrice());

        ApiClient client = new ApiClient(getApplicationContext());
        client.createBlockSaleOffer(request,
                new Response.Listener<SuccessResponseModel.Response>() {
                    @Override
                    public void onResponse(SuccessResponseModel.Response response) {
                        hideProgress();
                        if (response != null) {
                            SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                        }
                        if (response != null && response.getError() != null) {
                            showError(response.getError(), true);
                        } else if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                            showErrorDialog(getString(R.string.msg_created_sale_block_offer), false);
                        } else {
                            showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        if (error != null) {
                            final String errorString = ErrorMessages.getErrorMessage(error, getApplicationContext());
                            showErrorDialog(errorString, true);
                        }
                    }
                }
        );
    }

    /**
     * Builds one leg of a round trip from the round-trip model. Each branch copies the same kinds
     * of fields, but from the departure getters or from the Return-prefixed getters. Zero aircraft
     * id and baggage, and null terminal and via, are left unset.
     */
    private BlockSaleOfferRequestModel buildFlightRequest(boolean firstFlight) {
        BlockSaleOfferRequestModel model = new BlockSaleOfferRequestModel();
        SaleOfferBlockRoundTripModel rtModel = appSettings.getSaleOfferBlockRoundTripModel();
        if (firstFlight) {
            //departure flight
            model.setCarrierId(rtModel.getCarrierId());
            model.setFlightNo(rtModel.getFlightNo());
            if (rtModel.getAircraftId() != 0) {
                model.setAircraftId(rtModel.getAircraftId());
            }
            if (rtModel.getTerminal() != null) {
                model.setTerminal(rtModel.getTerminal());
            }
            if (rtModel.getVia() != null) {
                model.setVia(rtModel.getVia());
            }
            if (rtModel.getBaggage() != 0) {
                model.setBaggage(rtModel.getBaggage());
            }
            int dprHour = Integer.parseInt(hourFormat.format(rtModel.getFromTime()));
            int dprMinute = Integer.parseInt(minuteFormat.format(rtModel.getFromTime()));
            int arrHour = Integer.parseInt(hourFormat.format(rtModel.getToTime()));
            int arrMinute = Integer.parseInt(minuteFormat.format(rtModel.getToTime()));
            model.setDprHour(dprHour);
            model.setDprMinute(dprMinute);
            model.setArrHour(arrHour);
            model.setArrMinute(arrMinute);
        } else {
            //return flight
            model.setCarrierId(rtModel.getReturnCarrierId());
            model.setFlightNo(rtModel.getReturnFlightNo());
            if (rtModel.getReturnAircraftId() != 0) {
                model.setAircraftId(rtModel.getReturnAircraftId());
            }
            if (rtModel.getReturnTerminal() != null) {
                model.setTerminal(rtModel.getReturnTerminal());
            }
            if (rtModel.getReturnVia() != null) {
                model.setVia(rtModel.getReturnVia());
            }
            if (rtModel.getReturnBaggage() != 0) {
                model.setBaggage(rtModel.getReturnBaggage());
            }
            // Departure and arrival hours and minutes for the return leg come from
            // getReturnFromTime and getReturnToTime, split the same way as the departure times.
            int dprHour = Integer.parseInt(hourFormat.format(rtModel.getReturnFromTime()));
            int dprMinute = Integer.parseInt(minuteFormat.format(rtModel.getReturnFromTime()));
            int arrHour = Integer.parseInt(hourFormat.format(rtModel.getReturnToTime()));
            int arrMinute = Integer.parseInt(minuteFormat.format(rtModel.getReturnToTime()));
            model.setDprHour(dprHour);
            model.setDprMinute(dprMinute);
            model.setArrHour(arrHour);
            model.setArrMinute(arrMinute);
        }

        return model;
    }

    /**
     * Shows one row per price model and writes each field edit straight back into that model, so
     * the list it holds is also the data that validation reads.
     */
    class DateAdapter extends BaseAdapter {
        List<BlockSaleOfferPriceModel> prices;

        /**
         * Keeps the list object it is given rather than a copy, so notifyDataSetChanged after the
         * master-row loops redraws the same list.
         */
        public DateAdapter(List<BlockSaleOfferPriceModel> blockPrices) {
            prices = blockPrices;
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return prices.size();
        }


        @Override
        public Object getItem(int position) {
            return prices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no own ids, so the list position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates and looks up the row's fields only for a new view; a recycled view brings
            // its ViewHolder through the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.listitem_create_sale_block_offer_dates, parent, false);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                holder.seatsField = (AppCompatEditText) convertView.findViewById(R.id.et_seats);
                holder.adultPriceField = (AppCompatEditText) convertView.findViewById(R.id.et_adultPrice);
                holder.infantPriceField = (AppCompatEditText) convertView.findViewById(R.id.et_infantPrice);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled, so the current position is stored in the field's id, and the
            // watchers read it when text changes rather than capturing a fixed row.
            holder.seatsField.setId(position);
            BlockSaleOfferPriceModel model = prices.get(position);
            if (model != null) {
                holder.dateView.setText(dateFormat.format(model.getOfferDate()));

                // A stored 0 is shown as an empty field, and an empty field parses back to 0, so
                // blank and 0 mean the same thing.
                holder.seatsField.setText(model.getAvailable() != 0 ? String.valueOf(model.getAvailable()) : "");
                holder.adultPriceField.setText(model.getAdultPrice() != 0.0 ? String.valueOf(model.getAdultPrice()) : "");
                holder.infantPriceField.setText(model.getBabyPrice() != 0.0 ? String.valueOf(model.getBabyPrice()) : "");
            }

            holder.seatsField.setOnFocusChangeListener(new SoftInputFocusListener());
            // Each edit parses the trimmed text; text that is not a whole number, including blank
            // text, stores 0 seats for the row.
            holder.seatsField.addTextChangedListener(new EmptyTextWatcher(holder.seatsField) {
                @Override
                public void afterTextChanged(Editable s) {
                    String seats = getTrimmedText(editText);

                    try {
                        // The row is looked up by the field's current id, which was set to this
                        // view's position.
                        prices.get(holder.seatsField.getId()).setAvailable(Integer.parseInt(seats));
                    } catch (NumberFormatException e) {
                        prices.get(holder.seatsField.getId()).setAvailable(0);
                    }
                }
            });

            holder.adultPriceField.setId(position);
            holder.adultPriceField.setOnFocusChangeListener(new SoftInputFocusListener());
            holder.adultPriceField.addTextChangedListener(new EmptyTextWatcher(holder.adultPriceField) {
                @Override
                public void afterTextChanged(Editable s) {
                    String price = getTrimmedText(editText);
                    try {
                        // All three fields of a row get the same id, so reading it from seatsField
                        // finds the same row as adultPriceField's own id would.
                        prices.get(holder.seatsField.getId()).setAdultPrice(Double.parseDouble(price));
                    } catch (NumberFormatException e) {
                        prices.get(holder.seatsField.getId()).setAdultPrice(0.0);
                    }
                }
            });

            holder.infantPriceField.setId(position);
            holder.infantPriceField.setOnFocusChangeListener(new SoftInputFocusListener());
            holder.infantPriceField.addTextChangedListener(new EmptyTextWatcher(holder.infantPriceField) {
                @Override
                public void afterTextChanged(Editable s) {
                    String price = getTrimmedText(editText);
                    try {
                        // The infant field's value is stored as the row's baby price, the value
                        // the validation and the master infant row also use.
                        prices.get(holder.seatsField.getId()).setBabyPrice(Double.parseDouble(price));
                    } catch (NumberFormatException e) {
                        prices.get(holder.seatsField.getId()).setBabyPrice(0.0);
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches a row's date label and three input fields so a recycled row avoids findViewById
         * calls.
         */
        class ViewHolder {
            TextView dateView;
            AppCompatEditText seatsField;
            AppCompatEditText adultPriceField;
            AppCompatEditText infantPriceField;

            private ViewHolder() {
            }
        }

        /**
         * A no-op TextWatcher that keeps a reference to its field, so the anonymous watchers in
         * getView override only afterTextChanged and can read editText.
         */
        class EmptyTextWatcher implements TextWatcher {
            EditText editText;

            public EmptyTextWatcher(EditText editText) {
                this.editText = editText;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        }

        /**
         * Shows the keyboard when any row field gains focus, because onCreate started the window
         * with the keyboard hidden.
         */
        private class SoftInputFocusListener implements View.OnFocusChangeListener {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // setSoftInputMode replaces the whole mode, so the hidden-and-resize mode set
                    // in onCreate no longer applies after this call.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            }
        }
    }
}
