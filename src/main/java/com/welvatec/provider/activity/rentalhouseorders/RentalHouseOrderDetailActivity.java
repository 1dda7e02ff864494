/*
 * Shows the details of one rental house order. onCreate sets the title, reads the integer order id
 * from the launching intent's extras and starts the detail request through ApiClient behind a
 * cancellable progress tagged "rentalHouseOrderDetail". When a response arrives, the listener
 * stores its secure check in SessionStore and then does one of three things: shows the server
 * error, fills the text views from the returned order, or shows a no-result dialog. A transport
 * failure is turned into a dialog by ErrorMessages. onDestroy hides the progress and cancels that
 * tag.
 */
package com.welvatec.provider.activity.rentalhouseorders;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhouseorders.RentalHouseOrderDetailResponse;
import com.welvatec.provider.service.models.rentalhouseorders.RentalHouseOrderModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;

public class RentalHouseOrderDetailActivity extends BaseActivity {

    /**
     * Set once in onCreate and sent to the server as a string; it is not reread after that.
     */
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();

        // The key must match the one RentalHouseOrdersActivity.openDetail uses with putExtra, and
        // the value must be stored as an int, because Bundle.getInt returns 0 when the key is
        // absent or holds another type.
        orderId = getIntent().getExtras().getInt("orderId");

        loadOrderDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalhouse_order_detail;
    }

    private void initTitle() {
        setScreenTitle(getString(R.string.title_general_order_detail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideProgress();

        // Cancels requests queued under this tag, so no response is delivered to this screen after
        // it is destroyed. The tag must stay equal to the one used in loadOrderDetail.
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseOrderDetail");
    }

    private void loadOrderDetail() {
        // This tag must stay equal to the one cancelled in onDestroy; otherwise a late response
        // could still reach this screen.
        showCancellableProgress("rentalHouseOrderDetail", true);
        ApiClient apiClient = new ApiClient(getApplicationContext());
        apiClient.getRentalHouseOrderDetail(String.valueOf(orderId),
                                            new Response.Listener<RentalHouseOrderDetailResponse.Response>() {
                                                @Override
                                                public void onResponse(RentalHouseOrderDetailResponse.Response response) {
                                                    handleResponse(response);
                                                }

                                                // The secure check is saved for any non-null
                                                // response, including one that carries an error,
                                                // before the response is inspected. A server error
                                                // takes priority over a result. A response with no
                                                // result or no order falls through to the no-result
                                                // dialog, as a null response does.
                                                private void handleResponse(RentalHouseOrderDetailResponse.Response response) {
                                                    hideProgress();

                                                    if (response != null) {
                                                        SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response
                                                                .getSecureCheck());
                                                    }

                                                    if (response != null && response.getError() != null) {
                                                        showError(response.getError(), true);
                                                    } else if (response != null && response.getResult() != null && response.getResult()
                                                                                                                           .getOrder() != null) {
                                                        showOrder(response.getResult().getOrder());
                                                    } else {
                                                        showErrorDialog(getResources().getString(R.string.warning_general_no_result),
                                                                        true);
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        if (error != null) {
                            showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), true);
                        }
                    }
                });
    }

    /**
     * Looks up each view on every call, so it must run only after setContentView with the layout
     * from getLayoutId. The formatters it uses come from BaseActivity: creation time uses
     * dateTimeFormat, and start and end dates use dotDateFormat.
     */
    private void showOrder(RentalHouseOrderModel order) {
        TextView tv_orderId = (TextView) findViewById(R.id.tv_orderId);
        TextView tv_creationDate = (TextView) findViewById(R.id.tv_creationDate);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        TextView tv_provider = (TextView) findViewById(R.id.tv_provider);
        TextView tv_houseCode = (TextView) findViewById(R.id.tv_houseCode);
        TextView tv_houseType = (TextView) findViewById(R.id.tv_houseType);
        TextView tv_houseName = (TextView) findViewById(R.id.tv_houseName);
        TextView tv_startDate = (TextView) findViewById(R.id.tv_startDate);
        TextView tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        TextView tv_pax = (TextView) findViewById(R.id.tv_pax);
        TextView tv_contactName = (TextView) findViewById(R.id.tv_contactName);
        TextView tv_contactEmail = (TextView) findViewById(R.id.tv_contactEmail);
        TextView tv_contactPhone = (TextView) findViewById(R.id.tv_contactPhone);
        TextView tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        TextView tv_agencyNote = (TextView) findViewById(R.id.tv_agencyNote);

        tv_orderId.setText(order.getVoucher());
        tv_creationDate.setText(dateTimeFormat.format(order.getCreationDate()));
        tv_status.setText(getStatusText(order.getStatus()));
        tv_provider.setText(order.getProvider());
        tv_houseCode.setText(order.getHouseCode());
        tv_houseType.setText(order.getHouseType());
        tv_houseName.setText(order.getHouseName());
        tv_startDate.setText(dotDateFormat.format(order.getStartDate()));
        tv_endDate.setText(dotDateFormat.format(order.getEndDate()));
        // Pax goes through String.valueOf because TextView.setText(int) would treat the number as
        // a string resource id.
        tv_pax.setText(String.valueOf(order.getPax()));
        tv_contactName.setText(order.getUser());
        tv_contactEmail.setText(order.getEmail());
        tv_contactPhone.setText(order.getGsm());
        // Joins the formatted amount and the currency with one space; for example, a decimalFormat
        // result of "1,250.00" with currency "EUR" gives "1,250.00 EUR".
        tv_totalPrice.setText(String.format("%s %s", decimalFormat.format(order.getNetPrice()), order.getCurrency()));
        tv_agencyNote.setText(order.getNote());
    }

    // 4 = booked, 5 = canceled; other codes are shown as the raw number
    private String getStatusText(int status) {
        // The same 4 and 5 mapping appears in the list adapter's getStatusLabel and in the status
        // filter of RentalHouseOrdersActivity, so a change to these codes must be made in all
        // three places.
        String statusText = String.valueOf(status);
        if (status == 4) {
            statusText = getString(R.string.title_general_booked);
        } else if (status == 5) {
            statusText = getString(R.string.title_general_canceled);
        }

        return statusText;
    }
}
