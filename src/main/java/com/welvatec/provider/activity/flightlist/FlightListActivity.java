/*
 * Lists sale offers for a chosen provider, status and date range, fetched from the server and
 * shown in a ListView. onCreate wires the filter views and seeds the range to the last seven days.
 * It then either starts a provider load or uses the providers already held in appState;
 * handleProvidersResult prepends an "all" entry with id 0 and triggers the first fetch. Every
 * filter change (provider, status, either date, or the flight-date radio) goes through
 * refreshList, which checks the range and calls loadFlightList. The response drops zero-priced
 * offers and feeds FlightAdapter, whose rows open FlightListDetailActivity with request code 1; a
 * RESULT_OK return reloads the list.
 */
package com.welvatec.provider.activity.flightlist;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.welvatec.provider.R;
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.screens.ScreenType;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.ProvidersLoader;
import com.welvatec.provider.service.models.providers.ProviderModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferListRequestModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferListResponseModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FlightListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Provider filter sent to the server; 0 is the id of the prepended "all" entry, so it matches
     * the first picker item.
     */
    private int providerId;
    /**
     * Status filter sent to the server; 0 pairs with status picker position 0, the "all" entry.
     */
    private int statusId = 0;
    /**
     * Names parallel to providers, index for index, so a picker position indexes providers
     * directly.
     */
    private String[] providerNames;
    private List<ProviderModel> providers;
    private LinearLayout providerLayout;
    /**
     * Set by onClick before showDatePicker so the shared dateSetListener knows which end of the
     * range to write.
     */
    private boolean pickingStartDate;
    private Date startDate, endDate;
    /**
     * Positions preselected in the provider and status pickers; both start at 0, matching the
     * default ids.
     */
    private int providerIndex, statusIndex = 0;
    private TextView providerNameView, startDateView, endDateView, statusView;
    private ListView flightListView;
    private AppCompatRadioButton creationDateRadio, flightDateRadio;

    /**
     * Rebuilds the picked day as a day/month/year string, adding 1 to the zero-based DatePicker
     * month (month 2 becomes "3"), then parses it with shortDateFormat. If parsing fails,
     * pickedDate stays null.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            String date = Integer.toString(dayOfMonth) + "/" + Integer.toString(month + 1) + "/" + Integer.toString(year);
            Date pickedDate = null;
            try {
                pickedDate = shortDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            if (pickingStartDate) {
                startDate = pickedDate;
                startDateView.setText(dateFormat.format(startDate));
            } else {
                // The end is the picked day's last second, so offers later that day are in range.
                endDate = new GregorianCalendar(year, month, dayOfMonth, 23, 59, 59).getTime();
                endDateView.setText(dateFormat.format(endDate));
            }

            // Picking either date reloads at once; refreshList refuses with a toast if the start
            // is now after the end.
            refreshList();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set screen name
        setScreenTitle(getString(R.string.title_flight_list));

        this.flightListView = (ListView) findViewById(R.id.lv_flightList);
        this.providerLayout = (LinearLayout) findViewById(R.id.ll_provider);
        this.providerLayout.setOnClickListener(this);
        this.providerNameView = (TextView) findViewById(R.id.tv_providerName);
        this.startDateView = (TextView) findViewById(R.id.tv_startDate);
        this.endDateView = (TextView) findViewById(R.id.tv_endDate);
        this.statusView = (TextView) findViewById(R.id.tv_status);
        this.statusView.setText(getString(R.string.title_general_all).toUpperCase());
        TextView titleFlightDateNo = (TextView) findViewById(R.id.tv_titleFlightDateNo);
        titleFlightDateNo.setText(String.format("%s\n%s", getString(R.string.title_general_departure_date), getString(R.string.title_flight_number)));

        this.creationDateRadio = (AppCompatRadioButton) findViewById(R.id.radioCreationDate);
        this.flightDateRadio = (AppCompatRadioButton) findViewById(R.id.radioFlightDate);
        // Reloads on both check and uncheck of the flight-date radio; loadFlightList reads both
        // radios to choose the date filter type.
        this.flightDateRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshList();
            }
        });

        findViewById(R.id.ll_startDate).setOnClickListener(this);
        findViewById(R.id.ll_endDate).setOnClickListener(this);
        findViewById(R.id.ll_status).setOnClickListener(this);

        // Dates must be set before any refresh, since isDateRangeValid dereferences both.
        initDates();

        // Providers already held in appState skip the network load. Otherwise a cancellable
        // progress tagged getProviders is shown and the loader is started with this activity
        // passed in.
        if (appState.getProviders() == null || appState.getProviders().size() == 0) {
            showCancellableProgress("getProviders", true);
            ProvidersLoader providersLoader = new ProvidersLoader(getApplicationContext(), this);
            providersLoader.loadProviders();
        } else
            handleProvidersResult(true, "");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        MyApplication.getInstance().trackScreen(ScreenType.Flight_List_Screen.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        // Cancels requests under the same tags used for the progress indicators, so their
        // callbacks are not delivered to this activity after it is destroyed.
        RequestManager.getInstance(getApplicationContext()).cancelAll("getProviders");
        RequestManager.getInstance(getApplicationContext()).cancelAll("flightList");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_provider:
                showProviderPicker();
                break;
            case R.id.ll_startDate:
                pickingStartDate = true;
                showDatePicker();
                break;
            case R.id.ll_endDate:
                pickingStartDate = false;
                showDatePicker();
                break;
            case R.id.ll_status:
                showStatusPicker();
                break;
        }
    }

    /**
     * Seeds the range from now back seven days. This end keeps the current time of day, unlike a
     * picked end date, which is set to 23:59:59.
     */
    private void initDates() {
        Calendar cal = Calendar.getInstance();
        this.endDate = cal.getTime();
        endDateView.setText(dateFormat.format(this.endDate));
        cal.add(Calendar.DAY_OF_MONTH, -7);
        this.startDate = cal.getTime();
        startDateView.setText(dateFormat.format(this.startDate));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one openFlightDetail uses, so only a detail screen finishing with
        // RESULT_OK reloads the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshList();
        }
    }

    /**
     * On success, copies appState's providers so inserting the "all" entry (id 0, index 0) leaves
     * the shared list unchanged. It then rebuilds the names array, selects that entry and loads
     * flights. On failure, it hides progress, shows "-" as the provider and toasts the message; no
     * flights are loaded.
     */
    public void handleProvidersResult(boolean success, String message) {
        if (success) {
            this.providers = new ArrayList<>(appState.getProviders());
            ProviderModel providerModel = new ProviderModel();
            providerModel.setId(0);
            providerModel.setName(getString(R.string.title_general_all));
            this.providers.add(0, providerModel);
            buildProviderNames();
            providerLayout.setVisibility(View.VISIBLE);
            setProviderName(providers.get(0).getName());
            this.providerId = providers.get(0).getId();
            refreshList();
        } else {
            hideProgress();
            setProviderName("-");
            showToast(message);
        }
    }

    private void buildProviderNames() {
        if (providers != null) {
            this.providerNames = new String[providers.size()];

            for (int i = 0; i < providers.size(); i++)
                this.providerNames[i] = providers.get(i).getName();
        }
    }

    private void setProviderName(String name) {
        this.providerNameView.setText(name);
    }

    private void showProviderPicker() {
        // Does nothing until providers have loaded and providerNames is filled.
        if (providerNames != null && providerNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.msg_choose_provider);
            builder.setSingleChoiceItems(
                    providerNames, providerIndex,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // Indexes providers with the dialog position, which works because
                            // providerNames was built from providers in the same order.
                            providerIndex = whichButton;
                            ProviderModel selected = providers.get(whichButton);
                            providerId = selected.getId();
                            setProviderName(selected.getName());

                            refreshList();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void showStatusPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_general_status);
        builder.setSingleChoiceItems(
                R.array.flightListStatus, statusIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        statusIndex = whichButton;
                        // Maps picker position to a server status id; position 0 is "all" with id
                        // 0. A position beyond 5 leaves label and id unchanged but still stores
                        // statusIndex and reloads.
                        if (whichButton == 0) {
                            statusView.setText(getString(R.string.title_general_all).toUpperCase());
                            statusId = 0;
                        } else if (whichButton == 1) {
                            statusView.setText(getString(R.string.title_general_stopsale));
                            statusId = 93;
                        } else if (whichButton == 2) {
                            statusView.setText(getString(R.string.action_title_cancel));
                            statusId = 9;
                        } else if (whichButton == 3) {
                            statusView.setText(getString(R.string.title_general_accepted));
                            statusId = 98;
                        } else if (whichButton == 4) {
                            statusView.setText(getString(R.string.title_general_inserted));
                            statusId = 99;
                        } else if (whichButton == 5) {
                            statusView.setText(getString(R.string.title_general_soldout));
                            statusId = 96;
                        }

                        dialog.dismiss();

                        refreshList();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showDatePicker() {
        int year, month, day;
        // Opens on the date of the end being edited, or on today when that date is null, as after
        // a failed parse.
        Date selected = pickingStartDate ? startDate : endDate;
        if (selected == null) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(yearFormat.format(selected));
            // Subtracts one to turn the formatted month into the zero-based month DatePickerDialog
            // expects.
            month = Integer.parseInt(monthFormat.format(selected)) - 1;
            day = Integer.parseInt(dayFormat.format(selected));
        }


        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
        dialog.show();
    }

    /**
     * Hides the list before loading so stale rows are not shown; displayFlights makes it visible
     * again only when the server returns offers.
     */
    private void refreshList() {
        if (isDateRangeValid()) {
            flightListView.setVisibility(View.GONE);
            loadFlightList();
        }
    }

    private boolean isDateRangeValid() {
        // Equal start and end pass; only a start strictly after the end is refused, and then no
        // request is sent.
        if (startDate.after(endDate)) {
            showToast(getString(R.string.error_end_date_after_start_date));
            return false;
        }

        return true;
    }

    private void loadFlightList() {
        // Tag flightList matches the cancelAll in onDestroy.
        showCancellableProgress("flightList", true);

        // Sends both ends as yyyy-MM-dd'T'HH:mm:ss with no zone offset, so a picked end day goes
        // out with time 23:59:59.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        SaleOfferListRequestModel saleOfferRequestModel = new SaleOfferListRequestModel();
        saleOfferRequestModel.setStartDate(sdf.format(startDate));
        saleOfferRequestModel.setEndDate(sdf.format(endDate));
        saleOfferRequestModel.setProviderId(providerId);
        saleOfferRequestModel.setStatusId(statusId);
        // Filter type 2 goes with the flight-date radio and 1 with the creation-date radio; with
        // neither checked, the type is left unset.
        if (flightDateRadio.isChecked()) {
            saleOfferRequestModel.setDateFilterType(2);
        } else if (creationDateRadio.isChecked()) {
            saleOfferRequestModel.setDateFilterType(1);
        }

        new ApiClient(getApplicationContext()).getSaleOfferList(saleOfferRequestModel,
                new Response.Listener<SaleOfferListResponseModel>() {
                    @Override
                    public void onResponse(SaleOfferListResponseModel response) {
                        hideProgress();

                        // The secure check is saved from every non-null response before the error
                        // and result branches, error responses included.
                        if (response != null)
                            SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());

                        // A server error wins over any result; a null response, or one with
                        // neither error nor result, gets the generic error dialog.
                        if (response != null && response.getError() != null)
                            showError(response.getError(), true);
                        else if (response != null && response.getResult() != null)
                            displayFlights(response.getResult());
                        else
                            showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), true);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();

                        // Volley failures are turned into a readable message by ErrorMessages and
                        // shown in an error dialog.
                        if (error != null)
                            showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), true);
                    }
                });
    }

    /**
     * Removes offers whose price per seat is 0 from the list it was given, the response's own
     * list. It iterates over a copy, since removing from a list inside its own for-each throws
     * ConcurrentModificationException. If every offer is zero-priced, an empty list is shown with
     * no toast; the toast covers only a null or empty response list.
     */
    private void displayFlights(List<SaleOfferModel> flights) {
        if (flights != null && flights.size() > 0) {
            List<SaleOfferModel> flightsCopy = new ArrayList<>(flights);
            for (SaleOfferModel flight : flightsCopy) {
                if (flight.getPricePerseat() == 0) {
                    flights.remove(flight);
                }
            }
            FlightAdapter flightAdapter = new FlightAdapter(flights);
            flightListView.setFastScrollEnabled(true);
            flightListView.setAdapter(flightAdapter);
            flightListView.setVisibility(View.VISIBLE);
        } else {
            showToast(getString(R.string.warning_no_orders));
        }
    }

    /**
     * Adapter over the filtered offers; each row keeps its child views in a ViewHolder stored as
     * the view tag.
     */
    private class FlightAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<SaleOfferModel> flights;

        /**
         * Keeps the given list itself, so rows reflect the same filtered list displayFlights
         * built.
         */
        public FlightAdapter(List<SaleOfferModel> flights) {
            this.flights = flights;
            this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return flights.size();
        }

        @Override
        public Object getItem(int position) {
            return flights.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Only freshly inflated rows look up their views; recycled rows get them back from the
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_flight_list_, parent, false);
                vh = new ViewHolder();
                vh.departureDateView = (TextView) convertView.findViewById(R.id.tv_departureDate);
                vh.returnDateView = (TextView) convertView.findViewById(R.id.tv_returnDate);
                vh.departureFlightNoView = (TextView) convertView.findViewById(R.id.tv_depFlightNo);
                vh.returnFlightNoView = (TextView) convertView.findViewById(R.id.tv_returnFlightNo);
                vh.departureRouteView = (TextView) convertView.findViewById(R.id.tv_departureRoute);
                vh.returnRouteView = (TextView) convertView.findViewById(R.id.tv_returnRoute);
                vh.departureTimeView = (TextView) convertView.findViewById(R.id.tv_departureTime);
                vh.returnTimeView = (TextView) convertView.findViewById(R.id.tv_returnTime);
                vh.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                vh.availableSeatsView = (TextView) convertView.findViewById(R.id.tv_availableSeats);
                vh.updateDateView = (TextView) convertView.findViewById(R.id.tv_updateDate);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // The cast requires the row layout's root to be a LinearLayout. The listener is set on
            // every bind because a recycled row may now show a different position.
            LinearLayout flightContainer = (LinearLayout) convertView;
            flightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFlightDetail(position);
                }
            });

            SaleOfferModel flight = flights.get(position);
            if (flight != null) {
                vh.departureDateView.setText((flight.getDprTime() != null) ? dotDateFormat.format(flight.getDprTime()) : "");
                vh.departureFlightNoView.setText(flight.getFlightNumber());
                vh.departureRouteView.setText(String.format("%s -> %s", flight.getFromAirport(), flight.getToAirport()));

                vh.updateDateView.setText((flight.getStatusChangeDate() != null) ? dateTimeFormat.format(flight.getStatusChangeDate()) : "");

                // Time reads "dep > arr"; with no arrival time it is "dep > ", and with no
                // departure time only the arrival shows.
                String timeText = "";
                if (flight.getDprTime() != null)
                    timeText = timeFormat.format(flight.getDprTime()) + " > ";
                if (flight.getArrTime() != null)
                    timeText += timeFormat.format(flight.getArrTime());
                vh.departureTimeView.setText(timeText);

                // Return-leg views are shown or hidden on every bind, since a recycled row may
                // have hidden them for an offer without a return flight.
                if (flight.getRetFlight() != null) {
                    vh.returnDateView.setText((flight.getRetFlight().getDprTime() != null) ? dotDateFormat.format(flight.getRetFlight().getDprTime()) : "");
                    vh.returnFlightNoView.setText(flight.getRetFlight().getFlightNumber());
                    vh.returnRouteView.setText(String.format("%s -> %s", flight.getRetFlight().getFromAirport(), flight.getRetFlight().getToAirport()));

                    timeText = "";
                    if (flight.getRetFlight().getDprTime() != null)
                        timeText = timeFormat.format(flight.getRetFlight().getDprTime()) + " > ";
                    if (flight.getRetFlight().getArrTime() != null)
                        timeText += timeFormat.format(flight.getRetFlight().getArrTime());
                    vh.returnTimeView.setText(timeText);

                    vh.returnRouteView.setVisibility(View.VISIBLE);
                    vh.returnTimeView.setVisibility(View.VISIBLE);
                    vh.returnFlightNoView.setVisibility(View.VISIBLE);
                    vh.returnDateView.setVisibility(View.VISIBLE);
                } else {
                    vh.returnRouteView.setVisibility(View.GONE);
                    vh.returnTimeView.setVisibility(View.GONE);
                    vh.returnFlightNoView.setVisibility(View.GONE);
                    vh.returnDateView.setVisibility(View.GONE);
                }

                vh.statusView.setText(flight.getStatus());
                // Seats read booked/sold/block, so 3 booked, 5 sold and 10 blocked show as
                // "3/5/10".
                vh.availableSeatsView.setText(String.format("%s/%s/%s", String.valueOf(flight.getBookedSeatNumber()), String.valueOf(flight.getSoldSeatNumber()), String.valueOf(flight.getBlockSeatNumber())));
            }

            return convertView;
        }

        /**
         * Passes the offer id under key offerId and uses request code 1, which onActivityResult
         * checks before reloading.
         */
        private void openFlightDetail(int position) {
            Intent intent = new Intent(FlightListActivity.this, FlightListDetailActivity.class);
            intent.putExtra("offerId", this.flights.get(position).getOfferId());
            startActivityForResult(intent, 1);
        }

        private class ViewHolder {
            TextView departureDateView;
            TextView returnDateView;
            TextView departureRouteView;
            TextView returnRouteView;
            TextView departureFlightNoView;
            TextView returnFlightNoView;
            TextView departureTimeView;
            TextView returnTimeView;
            TextView statusView;
            TextView availableSeatsView;
            TextView updateDateView;
        }
    }
}
