/*
 * Shows flight orders for one provider, a date range and a status, and lets the user change each
 * of these filters. onCreate sets the default range to the last seven days, then either applies
 * providers already held in the app state or starts a ProvidersLoader with this activity.
 * applyProviders puts an "All" entry first and triggers the first load. Every filter change
 * (provider dialog, status dialog, date picker) updates its field and calls reloadOrders, which
 * checks the range and sends one order-list request built from providerId, startDate, endDate and
 * statusFilter. The response's flight map becomes the rows of OrdersAdapter, and tapping a row
 * opens FlightOrderDetailActivity with the first flight's order id.
 */
package com.welvatec.provider.activity.orders;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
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
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.rentalhouse.ProvidersLoader;
import com.welvatec.provider.service.models.orders.OrderListRequestModel;
import com.welvatec.provider.service.models.orders.OrderListResponseModel;
import com.welvatec.provider.service.models.orders.OrdersListModel;
import com.welvatec.provider.service.models.orders.PartnerBookModel;
import com.welvatec.provider.service.models.providers.ProviderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * Flight orders screen.
 */
public class FlightOrdersActivity extends BaseActivity implements View.OnClickListener {
    private ListView orderListView;
    private LinearLayout providerLayout;
    private TextView providerNameView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView statusView;
    /**
     * Position checked in the status dialog; 0 is the "All" entry, which pairs with statusFilter
     * 0, and showStatusDialog sets both in the same click handler.
     */
    private int statusIndex = 0;
    /**
     * 0 means no single status was chosen; requestOrders then sends all three statuses rather than
     * sending 0.
     */
    private int statusFilter = 0; // 3 - reserve, 4 - book, 5 - cancel

    /**
     * Bounds of the requested range, sent as local timestamps; if startDate is after endDate,
     * reloadOrders sends nothing.
     */
    private Date startDate;
    private Date endDate;

    // provider list data
    private List<ProviderModel> providers;
    /**
     * Display names in the same order as providers, so index i in the dialog is providers.get(i);
     * index 0 is the added "All" entry.
     */
    private String[] providerNames;
    /**
     * Checked item of the provider dialog; it starts at 0, the "All" entry.
     */
    private int providerIndex;
    /**
     * Id sent as the provider filter; 0 comes from the "All" entry.
     */
    private int providerId;

    /**
     * Set by onClick before the date picker opens; it tells the shared dateSetListener whether the
     * picked day goes to startDate or endDate.
     */
    private boolean pickingStartDate;

    /**
     * Serves both date pickers. For the start date it builds a day/month/year string (the picker's
     * month is zero-based, so 1 is added) and parses it with shortDateFormat; the end date is
     * built directly from the picked fields. Each pick then reloads orders, and reloadOrders shows
     * an error dialog instead if the range is now inverted.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            String date = Integer.toString(day) + "/" + Integer.toString(month + 1) + "/" + Integer.toString(year);

            Date newDate;
            try {
                newDate = shortDateFormat.parse(date);
            } catch (ParseException e) {
                // A failed parse is printed, sent to Crashlytics, and leaves newDate null.
                e.printStackTrace();
                Crashlytics.logException(e);
                newDate = null;
            }

            if (pickingStartDate) {
                startDate = newDate;
                startDateView.setText(dateFormat.format(startDate));
            } else {
                // The end is the picked day's last second, so orders later that day are in range.
                endDate = new GregorianCalendar(year, month, day, 23, 59, 59).getTime();
                endDateView.setText(dateFormat.format(endDate));
            }

            reloadOrders();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_orders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenTitle(getString(R.string.title_general_orders));

        orderListView = (ListView) findViewById(R.id.lv_orderList);

        providerLayout = (LinearLayout) findViewById(R.id.ll_provider);
        providerLayout.setOnClickListener(this);

        providerNameView = (TextView) findViewById(R.id.tv_providerName);
        startDateView = (TextView) findViewById(R.id.tv_startDate);
        endDateView = (TextView) findViewById(R.id.tv_endDate);
        statusView = (TextView) findViewById(R.id.tv_status);
        // The label starts as "All", matching the initial statusFilter of 0.
        statusView.setText(getString(R.string.title_general_all).toUpperCase());

        TextView titleFlightDateNo = (TextView) findViewById(R.id.tv_titleFlightDateNo);
        // Each row shows the departure date above the flight number, so this column title is split
        // over two lines.
        titleFlightDateNo.setText(String.format("%s\n%s",
                getString(R.string.title_general_departure_date),
                getString(R.string.title_flight_number)));

        TextView titlePricePax = (TextView) findViewById(R.id.tv_pricePax);
        titlePricePax.setText(String.format("%s/%s",
                getString(R.string.title_general_price),
                getString(R.string.title_general_pax)));

        // All four filter areas use this activity as listener; onClick tells them apart by view
        // id.
        findViewById(R.id.ll_startDate).setOnClickListener(this);
        findViewById(R.id.ll_endDate).setOnClickListener(this);
        findViewById(R.id.ll_status).setOnClickListener(this);

        // Dates are set before any load, so requestOrders always has both bounds to format.
        initDates();

        // Providers are fetched only when the app state has none, under the "getProviders" tag
        // that onDestroy cancels. Otherwise the cached list is applied at once; the empty message
        // is shown only on failure.
        if (appState.getProviders() == null || appState.getProviders().size() == 0) {
            showCancellableProgress("getProviders", true);
            new ProvidersLoader(getApplicationContext(), this).loadProviders();
        } else {
            applyProviders(true, "");
        }

        MyApplication.getInstance().trackScreen(ScreenType.Orders_Screen.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hides any progress and cancels requests under both tags this screen uses, "getProviders"
        // and "orderList", so no work started here is left pending after the activity is gone.
        hideProgress();
        RequestManager.getInstance(getApplicationContext())
                .cancelAll("getProviders");
        RequestManager.getInstance(getApplicationContext())
                .cancelAll("orderList");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_provider:
                showProviderDialog();
                break;
            case R.id.ll_startDate:
                // The flag must be set before the picker opens, because the listener reads it only
                // when a date is chosen.
                pickingStartDate = true;
                showDatePicker();
                break;
            case R.id.ll_endDate:
                pickingStartDate = false;
                showDatePicker();
                break;
            case R.id.ll_status:
                showStatusDialog();
                break;
        }
    }

    /**
     * Sets the default date range: from 7 days ago until today.
     */
    private void initDates() {
        // endDate is the current moment, and startDate is the same time of day seven days earlier:
        // at 14:30 today the range starts at 14:30 a week ago. Unlike a picked end date, this end
        // is not moved to 23:59:59.
        Calendar calendar = Calendar.getInstance();
        endDate = calendar.getTime();
        endDateView.setText(dateFormat.format(endDate));

        calendar.add(Calendar.DATE, -7); // 7 days ago
        startDate = calendar.getTime();
        startDateView.setText(dateFormat.format(startDate));
    }

    /**
     * Displays {@code responseMessage} if {@code successful} is {@code false}; otherwise
     * fills the provider list from the app state, selects the "All" option and loads orders.
     *
     * @param successful      whether providers are available
     * @param responseMessage message shown on failure
     */
    public void applyProviders(boolean successful, String responseMessage) {
        if (successful) {
            // The cached list is copied, so adding the "All" entry leaves the app state's list
            // unchanged.
            providers = new ArrayList<>(appState.getProviders());

            // add All option to top of list
            ProviderModel allEntry = new ProviderModel();
            // Id 0 marks "All"; requestOrders sends it as "0".
            allEntry.setId(0);
            allEntry.setName(getString(R.string.title_general_all));
            providers.add(0, allEntry);

            // Names are rebuilt after the insert so that dialog indexes line up with providers.
            buildProviderNames();

            // show provider id selector layout
            providerLayout.setVisibility(View.VISIBLE);

            // show default provider name
            setProviderName(providers.get(0).getName());
            // The selection resets to "All" each time providers are applied.
            providerId = providers.get(0).getId();

            // The screen's first order request starts here, after providerId is set.
            reloadOrders();
        } else {
            // On failure no orders are requested; the progress started in onCreate is hidden here,
            // and the provider label shows a dash.
            hideProgress();
            setProviderName("-");
            showToast(responseMessage);
        }
    }

    /**
     * This method extracts provider names to string array for use in select provider dialog.
     */
    private void buildProviderNames() {
        if (providers != null) {
            int size = providers.size();
            providerNames = new String[size];

            for (int i = 0; i < size; i++) {
                ProviderModel item = providers.get(i);
                providerNames[i] = item.getName();
            }
        }
    }

    /**
     * Shows {@code name} in the provider name view.
     *
     * @param name provider name to show
     */
    private void setProviderName(String name) {
        providerNameView.setText(name);
    }

    /**
     * Shows provider list dialog for selection.
     */
    private void showProviderDialog() {
        // Returns without a dialog until applyProviders has built the names.
        if (providerNames == null || providerNames.length <= 0) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_choose_provider);
        // The index i from the dialog is used directly on providers, which relies on providerNames
        // and providers sharing the same order.
        builder.setSingleChoiceItems(providerNames, providerIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                providerIndex = i;
                ProviderModel selectedProvider = providers.get(i);

                providerId = selectedProvider.getId();
                setProviderName(selectedProvider.getName());

                reloadOrders();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showStatusDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_general_status);
        // Dialog rows from R.array.flightStatus are mapped by position to status ids: 0 to 0
        // (all), 1 to 4, 2 to 5 and 3 to 3. Any other index still updates statusIndex but leaves
        // the label and filter unchanged. The array's order must match this mapping.
        builder.setSingleChoiceItems(R.array.flightStatus, statusIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                statusIndex = i;
                if (i == 0) {
                    statusView.setText(getString(R.string.title_general_all).toUpperCase());
                    statusFilter = 0;
                } else if (i == 1) {
                    statusView.setText(getString(R.string.title_general_booked).toUpperCase());
                    statusFilter = 4;
                } else if (i == 2) {
                    statusView.setText(getString(R.string.title_general_canceled).toUpperCase());
                    statusFilter = 5;
                } else if (i == 3) {
                    statusView.setText(getString(R.string.title_general_reserve).toUpperCase());
                    statusFilter = 3;
                }

                // The dialog closes after the fields are updated, then the orders reload with the
                // new filter.
                dialogInterface.dismiss();

                reloadOrders();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showDatePicker() {
        // The picker opens on whichever date the flag selects; a null date falls back to today.
        Date date = pickingStartDate ? startDate : endDate;

        int year;
        int month;
        int day;
        if (date == null) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } else {
            // Year, month and day are read from the stored date with the base activity's
            // formatters; the picker takes zero-based months, so 1 is subtracted from the
            // formatted month number.
            year = Integer.parseInt(yearFormat.format(date));
            month = Integer.parseInt(monthFormat.format(date)) - 1;
            day = Integer.parseInt(dayFormat.format(date));
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month, day);
        datePickerDialog.show();
    }

    private void reloadOrders() {
        if (isDateRangeValid()) {
            // Old rows are hidden first; only showOrders makes the list visible again, and only
            // for a non-empty result, so an error or an empty result leaves it hidden.
            orderListView.setVisibility(View.GONE); // hide list until orders are loaded
            requestOrders();
        }
    }

    private boolean isDateRangeValid() {
        // Equal dates pass; only a start strictly after the end fails.
        if (startDate.after(endDate)) {
            showErrorDialog(getString(R.string.error_end_date_after_start_date), false);
            return false;
        }
        return true;
    }

    /**
     * Requests orders for current provider id and date range.
     */
    private void requestOrders() {
        // The "orderList" tag lets onDestroy cancel this request.
        showCancellableProgress("orderList", false);

        // Dates are sent as local time with no zone; a picked end date, for example, is sent
        // ending in T23:59:59.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);

        OrderListRequestModel requestModel = new OrderListRequestModel();
        // The provider id is sent as text, so "All" sends "0".
        requestModel.setProviderId(String.valueOf(providerId));
        requestModel.setFromDate(sdf.format(startDate));
        requestModel.setToDate(sdf.format(endDate));

        if (statusFilter == 0) { // All order, Requests all types of orders
            int[] statuses = {3, 4, 5}; // 3 - reserve, 4 - book, 5 - cancel
            requestModel.setStatuses(statuses);
        } else {
            int[] statuses = {statusFilter}; // selected status is the only one filter
            requestModel.setStatuses(statuses);
        }

        new ApiClient(getApplicationContext()).getOrderList(requestModel, new Response.Listener<OrderListResponseModel.Response>() {
            @Override
            public void onResponse(OrderListResponseModel.Response response) {
                hideProgress();

                if (response != null) {
                    // The secure check from any non-null response is saved before the error
                    // branch, so it is stored even when the service reports an error.
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                }

                // A service error takes precedence over any result. Only a result with a flight
                // map is shown; a null response or a missing map brings the generic error dialog.
                if (response != null && response.getError() != null) {
                    // handle service error
                    showError(response.getError(), true);
                } else if (response != null && response.getResult() != null && response.getResult().getFlightMap() != null) {
                    showOrders(response.getResult().getFlightMap());
                } else {
                    // handle unexpected response
                    showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();

                // A null error only hides the progress.
                if (error != null) {
                    String errorMessage = ErrorMessages.getErrorMessage(error, getApplicationContext());
                    showErrorDialog(errorMessage, true);
                }
            }
        });
    }

    /**
     * Each map entry becomes one row holding that entry's flight list. The integer keys are
     * dropped, so rows follow the map's iteration order. With no entries a toast is shown, and the
     * list stays hidden as reloadOrders left it.
     */
    private void showOrders(Map<Integer, List<PartnerBookModel>> flights) {
        List<OrdersListModel> ordersList = new ArrayList<>();

        for (Map.Entry<Integer, List<PartnerBookModel>> entry : flights.entrySet()) {
            OrdersListModel ordersListModel = new OrdersListModel();
            ordersListModel.setFlights(entry.getValue());
            ordersList.add(ordersListModel);
        }

        if (ordersList.size() > 0) {
            // Each load replaces the previous adapter with a new one.
            OrdersAdapter ordersAdapter = new OrdersAdapter(ordersList);
            orderListView.setFastScrollEnabled(true);
            orderListView.setAdapter(ordersAdapter);
            orderListView.setVisibility(View.VISIBLE);
        } else {
            showToast(getString(R.string.warning_no_orders));
        }
    }

    /**
     * Custom adapter class which inflates the layout and fills the orders.
     */
    private class OrdersAdapter extends BaseAdapter {
        /**
         * Rows built by showOrders. Each holds the flights of one map entry: the first is treated
         * as the departure and the second, if present, as the return.
         */
        private List<OrdersListModel> orders;
        private LayoutInflater inflater;


        public OrdersAdapter(List<OrdersListModel> orderList) {
            orders = orderList;
            // The inflater comes from the enclosing activity's context.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Inflated rows keep their ViewHolder as the view tag, so recycled rows skip the
            // findViewById lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.listitem_orders, parent, false);
                holder = new ViewHolder();
                holder.departureDateView = (TextView) view.findViewById(R.id.tv_departureDate);
                holder.returnDateView = (TextView) view.findViewById(R.id.tv_returnDate);
                holder.departureFlightNoView = (TextView) view.findViewById(R.id.tv_depFlightNo);
                holder.returnFlightNoView = (TextView) view.findViewById(R.id.tv_returnFlightNo);
                holder.departureRouteView = (TextView) view.findViewById(R.id.tv_departureRoute);
                holder.returnRouteView = (TextView) view.findViewById(R.id.tv_returnRoute);
                holder.departureTimeView = (TextView) view.findViewById(R.id.tv_departureTime);
                holder.returnTimeView = (TextView) view.findViewById(R.id.tv_returnTime);
                holder.priceView = (TextView) view.findViewById(R.id.tv_price);
                holder.paxView = (TextView) view.findViewById(R.id.tv_pax);
                holder.updateDateView = (TextView) view.findViewById(R.id.tv_updateDate);
                holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // row view onClick listener
            LinearLayout rowLayout = (LinearLayout) view;
            // The listener is set on every bind, not only on inflate, because a recycled row shows
            // a different position each time.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrderDetail(position);
                }
            });

            OrdersListModel item = orders.get(position);

            if (item != null && item.getFlights() != null && item.getFlights().size() > 0) {
                // Date, update time, passenger count, price and status colour all come from the
                // first flight.
                PartnerBookModel departureFlight = item.getFlights().get(0);

                // A missing time gives empty text instead of a formatted date.
                String depDate = departureFlight.getDprTime() != null ? dotDateFormat.format(departureFlight.getDprTime()) : "";
                holder.departureDateView.setText(depDate);

                String updateDate = departureFlight.getLastUpdateDate() != null ? dateTimeFormat.format(departureFlight.getLastUpdateDate()) : "";
                holder.updateDateView.setText(updateDate);

                holder.paxView.setText(String.valueOf(departureFlight.getPaxCount()));

                holder.departureFlightNoView.setText(departureFlight.getFlightNumber());
                holder.departureRouteView.setText(String.format("%s -> %s", departureFlight.getFromAirport(), departureFlight.getToAirport()));

                // Builds "departure > arrival". If only the arrival is known, the text is the
                // arrival alone; if only the departure is known, the text ends with " > ".
                String times = "";
                if (departureFlight.getDprTime() != null) {
                    times += timeFormat.format(departureFlight.getDprTime()) + " > ";
                }
                if (departureFlight.getArrTime() != null) {
                    times += timeFormat.format(departureFlight.getArrTime());
                }

                holder.departureTimeView.setText(times);

                // Return views are shown or hidden on every bind, because a recycled row may still
                // show another order's return flight.
                if (item.getFlights().size() > 1) {
                    PartnerBookModel returnFlight = item.getFlights().get(1);
                    holder.returnFlightNoView.setText(returnFlight.getFlightNumber());

                    String retDate = returnFlight.getDprTime() != null ? dotDateFormat.format(returnFlight.getDprTime()) : "";
                    holder.returnDateView.setText(retDate);

                    holder.returnRouteView.setText(String.format("%s -> %s", returnFlight.getFromAirport(), returnFlight.getToAirport()));

                    String retTimes = "";
                    if (returnFlight.getDprTime() != null) {
                        retTimes += timeFormat.format(returnFlight.getDprTime()) + " > ";
                    }
                    if (returnFlight.getArrTime() != null) {
                        retTimes += timeFormat.format(returnFlight.getArrTime());
                    }

                    holder.returnTimeView.setText(retTimes);

                    holder.returnRouteView.setVisibility(View.VISIBLE);
                    holder.returnTimeView.setVisibility(View.VISIBLE);
                    holder.returnFlightNoView.setVisibility(View.VISIBLE);
                    holder.returnDateView.setVisibility(View.VISIBLE);
                } else {
                    holder.returnRouteView.setVisibility(View.GONE);
                    holder.returnTimeView.setVisibility(View.GONE);
                    holder.returnFlightNoView.setVisibility(View.GONE);
                    holder.returnDateView.setVisibility(View.GONE);
                }

                // The price is formatted with the base activity's decimalFormat, followed by the
                // currency code.
                holder.priceView.setText(String.format("%s %s", decimalFormat.format(departureFlight.getPrice()), departureFlight.getCurrency()));

                // status color of the row arrow
                if (departureFlight.getStatusId() == 4) { // booked
                    holder.arrowView.setBackgroundColor(getResources().getColor(R.color.bookedBgColor));
                } else if (departureFlight.getStatusId() == 5) { // canceled
                    holder.arrowView.setBackgroundColor(getResources().getColor(R.color.canceledBgColor));
                } else if (departureFlight.getStatusId() == 3) { // reserved
                    holder.arrowView.setBackgroundColor(getResources().getColor(R.color.reserveBgColor));
                } else {
                    // Status ids other than 3, 4 and 5 get a white arrow.
                    holder.arrowView.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            return view;
        }

        /**
         * Open order details.
         *
         * @param position position of the order in the list
         */
        private void openOrderDetail(int position) {
            // The detail screen receives only the first flight's order id, under the extra key
            // "orderId".
            Intent orderDetail = new Intent(FlightOrdersActivity.this, FlightOrderDetailActivity.class);
            orderDetail.putExtra("orderId", orders.get(position).getFlights().get(0).getOrderId());
            startActivity(orderDetail);
        }

        /**
         * A structure with fixed fields of order item's UI.
         */
        private class ViewHolder {
            TextView departureDateView;
            TextView returnDateView;
            TextView departureFlightNoView;
            TextView returnFlightNoView;
            TextView departureRouteView;
            TextView returnRouteView;
            TextView departureTimeView;
            TextView returnTimeView;
            TextView priceView;
            TextView paxView;
            TextView updateDateView;

            ImageView arrowView;
        }
    }
}
