/*
 * Lists rental house orders, filtered by provider, status and a date range. onCreate wires the
 * filter rows. It then either reuses the house providers already in appState through
 * handleProviders, or starts RentalHouseProviderLoader with this activity under the progress tag
 * "rentalHouseProviders". Each filter change (provider dialog, status dialog, or the shared date
 * picker listener) updates the filter fields and calls reloadOrders. reloadOrders requests only
 * when both dates are set and the start is not after the end. loadOrders sends providerId,
 * statusCode and both dates, and stores the returned list for OrderListAdapter. Tapping a row
 * opens RentalHouseOrderDetailActivity with that order's id.
 */
package com.welvatec.provider.activity.rentalhouseorders;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.welvatec.provider.R;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhouseorders.RentalHouseOrderListRequestModel;
import com.welvatec.provider.service.models.rentalhouseorders.RentalHouseOrderListResponse;
import com.welvatec.provider.service.models.rentalhouseorders.RentalHouseOrderModel;
import com.welvatec.provider.service.models.rentalhouseproviders.HouseProviderModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHouseProviderLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RentalHouseOrdersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the provider filter; 0 stands for all providers, which is also its value while no
     * provider has been selected.
     */
    private int providerId;
    /**
     * Position in providerNames, where 0 is the "all" entry. The value -1 makes
     * setSingleChoiceItems show no checked item until the first selection.
     */
    private int providerIndex = -1;
    /**
     * statusIndex is the checked position in R.array.rentalHouseStatus. statusCode is the value
     * sent to the server: position 0 maps to 0 (all), 1 to 4 (booked), and 2 to 5 (canceled).
     */
    private int statusIndex = 0;
    private int statusCode = 0;
    /**
     * Set by onClick just before showDatePicker, so that the single dateSetListener knows which of
     * the two dates it is filling.
     */
    private boolean pickingStartDate;
    /**
     * Both dates stay null until picked, and no orders are requested until both are set.
     */
    private Date startDate;
    private Date endDate;
    private List<RentalHouseOrderModel> orders;

    private ListView orderList;
    private LinearLayout providerView;
    private TextView providerNameView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView statusView;

    /**
     * Entry 0 is "all", and entries 1 to n follow the provider list order. The array stays null
     * when there is only one provider, which keeps showProviderDialog from opening.
     */
    private String[] providerNames;

    /**
     * DatePicker reports a zero-based month, hence the month + 1. For example, day 5 with month
     * index 2 builds "5/3/" followed by the year. That string must match shortDateFormat's pattern
     * to parse. A parse failure is printed and reported to Crashlytics.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String dateFormatted = String.format("%s/%s/%s", Integer.toString(dayOfMonth), Integer.toString(month + 1), Integer.toString(year));
            Date date = null;
            try {
                date = shortDateFormat.parse(dateFormatted);
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            if (pickingStartDate) {
                startDate = date;
                startDateView.setText(dateFormat.format(startDate));
            } else {
                endDate = date;
                endDateView.setText(dateFormat.format(endDate));
            }

            // Reloads after every pick; picking only the start date does nothing yet, because
            // isDateRangeValid still sees a null end date.
            reloadOrders();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // An empty cached list is treated like a missing one and triggers a fresh load. The
        // progress tag matches one of the tags cancelled in onDestroy.
        if (appState.getHouseProviders() == null || appState.getHouseProviders().size() == 0) {
            showCancellableProgress("rentalHouseProviders", true);
            new RentalHouseProviderLoader(getApplicationContext(), this).loadProviders();
        } else {
            // Passes success with an empty message so that the cached providers go through the
            // same path as freshly loaded ones.
            handleProviders(true, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalhouse_orders;
    }

    private void initViews() {
        setScreenTitle(getString(R.string.title_general_orders));


        TextView tv_startEndDate = (TextView) findViewById(R.id.tv_startEndDate);
        // The column header shows the start and end labels on two lines, matching the two-line
        // date range in each row.
        tv_startEndDate.setText(String.format("%s\n%s", getString(R.string.title_general_start_date), getString(R.string.title_general_end_date)));

        orderList = (ListView) findViewById(R.id.lv_rentalHouseOrder);

        providerView = (LinearLayout) findViewById(R.id.ll_providerView);
        providerView.setOnClickListener(this);
        providerNameView = (TextView) findViewById(R.id.tv_providerName);

        startDateView = (TextView) findViewById(R.id.tv_startDate);
        endDateView = (TextView) findViewById(R.id.tv_endDate);
        statusView = (TextView) findViewById(R.id.tv_status);
        // The initial label matches the defaults statusIndex 0 and statusCode 0.
        statusView.setText(getString(R.string.title_general_all).toUpperCase());

        findViewById(R.id.ll_startDate).setOnClickListener(this);
        findViewById(R.id.ll_endDate).setOnClickListener(this);
        findViewById(R.id.ll_status).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideProgress();

        // Cancels both tags used by showCancellableProgress in this class, the provider load and
        // the order load.
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProviders");
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseOrders");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_providerView:
                showProviderDialog();
                break;
            case R.id.ll_startDate:
                // The flag must be set before showDatePicker, which reads it to choose the initial
                // date.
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

    private void showStatusDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.title_general_status);
        // The positions in R.array.rentalHouseStatus must stay in the order all, booked, canceled,
        // because the listener maps them by position to the codes 0, 4 and 5. The current
        // statusIndex preselects the last choice.
        alertBuilder.setSingleChoiceItems(R.array.rentalHouseStatus, statusIndex,
                                          new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface dialog, int item) {
                                                  statusIndex = item;
                                                  if (item == 0) {
                                                      statusView.setText(getString(R.string.title_general_all).toUpperCase());
                                                      statusCode = 0;
                                                  } else if (item == 1) {
                                                      statusView.setText(getString(R.string.title_general_booked));
                                                      statusCode = 4;
                                                  } else if (item == 2) {
                                                      statusView.setText(getString(R.string.title_general_canceled));
                                                      statusCode = 5;
                                                  }
                                                  dialog.dismiss();
                                                  // Reloads even when the same status is chosen again;
                                                  // nothing is requested while the date range is
                                                  // incomplete or reversed.
                                                  reloadOrders();
                                              }
                                          });
        alertBuilder.setNegativeButton(getResources().getString(R.string.action_title_cancel),
                                       new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {
                                               dialog.dismiss();
                                           }
                                       });

        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Public, and called from onCreate with cached providers. With exactly one provider the
     * selector is hidden, no provider is selected, and providerId stays 0. With more than one, the
     * names are built and index 0 ("all") is selected. A null or empty list changes nothing. On
     * failure the message is shown in an error dialog.
     */
    public void handleProviders(boolean success, String message) {
        hideProgress();

        if (success) {
            List<HouseProviderModel> providers = SessionStore.getInstance().getHouseProviders();
            if (providers != null && providers.size() == 1) {
                providerView.setVisibility(View.GONE);
            } else if (providers != null && providers.size() > 1) {
                providerView.setVisibility(View.VISIBLE);
                providerNames = buildProviderNames();
                selectProvider(0);
            }
        } else {
            showErrorDialog(message, true);
        }
    }

    /**
     * Reads the providers from SessionStore and builds an array one longer than that list. For
     * example, providers "A" and "B" give ["All", "A", "B"], with the localized "all" title first.
     * Returns null when the store holds no list.
     */
    public String[] buildProviderNames() {
        String[] providerNames = null;
        List<HouseProviderModel> providers = SessionStore.getInstance().getHouseProviders();
        if (providers != null) {
            int i = 1;
            providerNames = new String[providers.size() + 1];
            providerNames[0] = getString(R.string.title_general_all);
            for (HouseProviderModel provider : providers) {
                providerNames[i] = provider.getName();
                ++i;
            }
        }

        return providerNames;
    }

    private void showProviderDialog() {
        // The dialog opens only after buildProviderNames has produced names, which happens only
        // with more than one provider.
        if (providerNames != null && providerNames.length > 0) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(R.string.title_product_provider);
            alertBuilder.setSingleChoiceItems(providerNames, providerIndex,
                                              new DialogInterface.OnClickListener() {
                                                  public void onClick(DialogInterface dialog, int item) {
                                                      dialog.dismiss();
                                                      // Selecting the same provider again still reloads
                                                      // the orders.
                                                      selectProvider(item);
                                                  }
                                              });
            alertBuilder.setNegativeButton(getResources().getString(R.string.action_title_cancel),
                                           new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                   dialog.dismiss();
                                               }
                                           });

            AlertDialog alert = alertBuilder.create();
            alert.show();
        }
    }

    // index 0 is the "all providers" entry, the rest are offset by one
    private void selectProvider(int index) {
        providerIndex = index;

        if (providerIndex == 0) {
            providerId = 0;
            showProviderName(getString(R.string.title_general_all).toUpperCase());
        } else {
            // Shifts by one to skip the "all" entry, so index 2 reads appState's provider at
            // position 1. This relies on appState's list having the same order as the names built
            // from SessionStore.
            HouseProviderModel provider = appState.getHouseProviders().get(providerIndex - 1);
            providerId = provider.getProviderId();
            showProviderName(provider.getName());
        }

        reloadOrders();
    }

    private void showProviderName(String name) {
        providerNameView.setText(name);
    }

    /**
     * Opens on the date already chosen for the field being edited, or on today when that field is
     * still empty.
     */
    private void showDatePicker() {
        Date selectedDate = pickingStartDate ? startDate : endDate;
        int year;
        int month;
        int day;
        if (selectedDate == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(yearFormat.format(selectedDate));
            // Subtracts 1 to turn the month number from monthFormat into the zero-based month that
            // DatePickerDialog expects.
            month = Integer.parseInt(monthFormat.format(selectedDate)) - 1;
            day = Integer.parseInt(dayFormat.format(selectedDate));
        }

        new DatePickerDialog(RentalHouseOrdersActivity.this, dateSetListener, year, month, day).show();
    }

    /**
     * A missing date rejects the range silently, while a start after the end also shows a toast.
     * Equal start and end dates are accepted.
     */
    private boolean isDateRangeValid() {
        if (startDate == null || endDate == null) {
            return false;
        } else if (startDate.after(endDate)) {
            showToast(getString(R.string.error_end_date_after_start_date));
            return false;
        }

        return true;
    }

    private void reloadOrders() {
        if (isDateRangeValid()) {
            loadOrders();
        }
    }

    /**
     * Hides the list before requesting, and the list becomes visible again only when showOrders
     * has rows. Both dates are sent as local date-times in "yyyy-MM-dd'T'HH:mm:ss" form, with no
     * zone, using the activity's locale.
     */
    private void loadOrders() {
        orderList.setVisibility(View.INVISIBLE);
        showCancellableProgress("rentalHouseOrders", false);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);

        RentalHouseOrderListRequestModel model = new RentalHouseOrderListRequestModel();
        model.setProvider(providerId);
        model.setStatus(statusCode);
        model.setFromDate(format.format(startDate));
        model.setToDate(format.format(endDate));

        ApiClient apiClient = new ApiClient(getApplicationContext());
        apiClient.getRentalHouseOrders(model,
                               new Response.Listener<RentalHouseOrderListResponse.Response>() {
                                   @Override
                                   public void onResponse(RentalHouseOrderListResponse.Response response) {
                                       handleResponse(response);
                                   }

                                   private void handleResponse(RentalHouseOrderListResponse.Response response) {
                                       hideProgress();

                                       if (response != null) {
                                           SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                                       }

                                       // A server error takes priority over a result. A result
                                       // whose orders list is null or empty reaches showOrders,
                                       // which only shows a toast, so the list stays hidden.
                                       if (response != null && response.getError() != null) {
                                           showError(response.getError(), false);
                                       } else if (response != null && response.getResult() != null) {
                                           orders = response.getResult().getOrders();
                                           showOrders();
                                       } else {
                                           showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), false);
                                       }
                                   }
                               }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        // A non-null VolleyError is turned into a message by ErrorMessages; in
                        // every failure case the list stays invisible.
                        if (error != null) {
                            showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
                        }
                    }
                });
    }

    /**
     * Builds a new adapter for each successful load instead of updating the old one.
     */
    private void showOrders() {
        if (orders != null && orders.size() > 0) {
            OrderListAdapter adapter = new OrderListAdapter(orders);
            orderList.setAdapter(adapter);
            orderList.setFastScrollEnabled(true);
            orderList.setVisibility(View.VISIBLE);
        } else {
            showToast(getString(R.string.warning_general_no_result));
        }
    }

    /**
     * The adapter's orders field shadows the activity's field, so the rows keep the list passed to
     * the constructor even when the activity's orders is later reassigned.
     */
    private class OrderListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        List<RentalHouseOrderModel> orders;

        public OrderListAdapter(List<RentalHouseOrderModel> orders) {
            this.orders = orders;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        /**
         * Recycles row views and keeps their child views in the OrderViewHolder stored as the
         * row's tag. The click listener is replaced on every bind, because a recycled row may have
         * shown another position before.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            OrderViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.listitem_rentalhouse_order, parent, false);

                holder = new OrderViewHolder();
                holder.houseNameView = (TextView) view.findViewById(R.id.tv_productName);
                holder.dateRangeView = (TextView) view.findViewById(R.id.tv_startEndDate);
                holder.houseTypeView = (TextView) view.findViewById(R.id.tv_houseType);
                holder.priceView = (TextView) view.findViewById(R.id.tv_price);
                holder.statusView = (TextView) view.findViewById(R.id.tv_status);

                view.setTag(holder);
            } else {
                holder = (OrderViewHolder) view.getTag();
            }

            // The cast requires the root of listitem_rentalhouse_order to be a LinearLayout.
            LinearLayout item = (LinearLayout) view;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(position);
                }
            });

            RentalHouseOrderModel order = orders.get(position);
            if (order != null) {
                holder.houseNameView.setText(order.getHouseName());
                // The range text is cleared when either date is missing, so a recycled row does
                // not keep the dates of the order it showed before.
                if (order.getStartDate() != null && order.getEndDate() != null) {
                    holder.dateRangeView.setText(String.format("%s\n%s", dotDateFormat.format(order.getStartDate()), dotDateFormat.format(order.getEndDate())));
                } else {
                    holder.dateRangeView.setText("");
                }

                holder.houseTypeView.setText(order.getHouseType());
                holder.priceView.setText(String.format("%s %s", decimalFormat.format(order.getNetPrice()), order.getCurrency()));
                holder.statusView.setText(getStatusLabel(order.getStatus()));
            }

            return view;
        }

        /**
         * The detail screen reads this extra with getInt under the same "orderId" key, so the id
         * must be stored as an int.
         */
        private void openDetail(int position) {
            Intent intent = new Intent(RentalHouseOrdersActivity.this, RentalHouseOrderDetailActivity.class);
            intent.putExtra("orderId", orders.get(position).getOrderId());
            startActivity(intent);
        }

        /**
         * Uses the same mapping as getStatusText in RentalHouseOrderDetailActivity; any other code
         * is shown as its number.
         */
        private String getStatusLabel(int status) {
            String statusLabel = String.valueOf(status);
            if (status == 4) {
                statusLabel = getString(R.string.title_general_booked);
            } else if (status == 5) {
                statusLabel = getString(R.string.title_general_canceled);
            }

            return statusLabel;
        }

        /**
         * Stored as the row's tag, so that rebinding a recycled row skips the findViewById
         * lookups.
         */
        private class OrderViewHolder {
            TextView houseNameView;
            TextView dateRangeView;
            TextView houseTypeView;
            TextView priceView;
            TextView statusView;
        }
    }
}
