/*
 * Shows one sale offer fetched by the id in the launching intent, and lets the user edit its seat
 * count and prices or switch its sale status. onCreate binds the views and wires the two buttons,
 * then loadOfferDetail requests the offer. bindOffer fills the departure section and the optional
 * return section, records the loaded seats and prices, and sets the stopSale flag from the status
 * id. submitUpdate sends the edited values beside those recorded ones, and changeStopSale sends a
 * status chosen from stopSale, so both read state that bindOffer sets. A successful change ends in
 * showInfoDialog, which closes the screen with RESULT_OK.
 */
package com.welvatec.provider.activity.flightlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.screens.ScreenType;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferChangeStatusRequestModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferDetailResponseModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferUpdateRequestModel;

public class FlightListDetailActivity extends BaseActivity {
    private LinearLayout llReturn;
    /**
     * Id read from the launching intent. It is the key of the detail request and the id in both
     * the update request and the status request.
     */
    private int offerId;
    private AppCompatEditText etAllocatedSeats;
    private AppCompatEditText etAdultPrice;
    private AppCompatEditText etInfantPrice;
    /**
     * Set by bindOffer: true for status id 98, false for 99, and left unchanged for any other id.
     * changeStopSale reads it three times: for the status it sends, for the flag it passes to the
     * client, and for the success message.
     */
    private boolean stopSale;
    /**
     * Values recorded by bindOffer so submitUpdate can send each old value beside the edited one.
     * They stay 0 until the detail arrives.
     */
    private int oldSeats;
    private double oldPrice;
    private double oldBabyPrice;
    private AppCompatButton btnUpdate;
    private AppCompatButton btnStopSale;

    private TextView tvDepDate;
    private TextView tvDepAirline;
    private TextView tvDepFlightNo;
    private TextView tvDepPlane;
    private TextView tvDepFrom;
    private TextView tvDepTo;
    private TextView tvDepTakeoff;
    private TextView tvDepLanding;
    private TextView tvDepTerminal;
    private TextView tvDepVia;
    private TextView tvDepBaggage;
    private TextView tvReturnDate;
    private TextView tvReturnAirline;
    private TextView tvReturnFlightNo;
    private TextView tvReturnPlane;
    private TextView tvReturnFrom;
    private TextView tvReturnTo;
    private TextView tvReturnTakeoff;
    private TextView tvReturnLanding;
    private TextView tvReturnTerminal;
    private TextView tvReturnVia;
    private TextView tvReturnBaggage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_list_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must put an int extra under "offerId". Bundle.getInt gives 0 when that key is
        // absent.
        offerId = getIntent().getExtras().getInt("offerId");

        setScreenTitle(getString(R.string.title_flight_list));

        llReturn = findViewById(R.id.ll_return);
        btnUpdate = findViewById(R.id.btn_update);
        btnStopSale = findViewById(R.id.btn_stopsale);

        etAllocatedSeats = findViewById(R.id.et_allocatedSeats);
        etAdultPrice = findViewById(R.id.et_adultPrice);
        etInfantPrice = findViewById(R.id.et_infantPrice);

        tvDepDate = findViewById(R.id.tv_depDate);
        tvDepAirline = findViewById(R.id.tv_depAirline);
        tvDepFlightNo = findViewById(R.id.tv_depFlightNo);
        tvDepPlane = findViewById(R.id.tv_depPlane);
        tvDepFrom = findViewById(R.id.tv_depFrom);
        tvDepTo = findViewById(R.id.tv_depTo);
        tvDepTakeoff = findViewById(R.id.tv_depTakeoff);
        tvDepLanding = findViewById(R.id.tv_depLanding);
        tvDepTerminal = findViewById(R.id.tv_depTerminal);
        tvDepVia = findViewById(R.id.tv_depVia);
        tvDepBaggage = findViewById(R.id.tv_depBaggage);
        tvReturnDate = findViewById(R.id.tv_returnDate);
        tvReturnAirline = findViewById(R.id.tv_returnAirline);
        tvReturnFlightNo = findViewById(R.id.tv_returnFlightNo);
        tvReturnPlane = findViewById(R.id.tv_returnPlane);
        tvReturnFrom = findViewById(R.id.tv_returnFrom);
        tvReturnTo = findViewById(R.id.tv_returnTo);
        tvReturnTakeoff = findViewById(R.id.tv_returnTakeoff);
        tvReturnLanding = findViewById(R.id.tv_returnLanding);
        tvReturnTerminal = findViewById(R.id.tv_returnTerminal);
        tvReturnVia = findViewById(R.id.tv_returnVia);
        tvReturnBaggage = findViewById(R.id.tv_returnBaggage);

        // Nothing is sent unless validateInput passes, so the parse calls in submitUpdate only see
        // text that parses.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    submitUpdate();
                }
            }
        });

        btnStopSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStopSale();
            }
        });

        // The request runs asynchronously, and its response fills the views through bindOffer.
        loadOfferDetail();

        // Keeps the keyboard hidden when the screen opens, even though the edit fields can take
        // focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        MyApplication.getInstance().trackScreen(ScreenType.Flight_List_Detail_Screen.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hides any progress still shown and cancels pending requests filed under these three
        // tags. "flightListDetail" is the tag that loadOfferDetail gives to
        // showCancellableProgress.
        hideProgress();
        RequestManager.getInstance(getApplicationContext()).cancelAll("saleOfferCancelStop");
        RequestManager.getInstance(getApplicationContext()).cancelAll("saleOfferUpdate");
        RequestManager.getInstance(getApplicationContext()).cancelAll("flightListDetail");

    }

    /**
     * This rejects empty fields, and like them text that submitUpdate could not parse: the seat
     * field must hold a whole number and the price fields a number.
     */
    private boolean validateInput() {
        if (etAllocatedSeats.getText().toString().equals("") || etAdultPrice.getText().toString().equals("") ||
                etInfantPrice.getText().toString().equals("")) {
            showErrorDialog(getString(R.string.error_mandatory_message), false);
            return false;
        }
        // The parsed values are discarded. The calls only prove that the same parses in
        // submitUpdate will not throw.
        try {
            Integer.parseInt(etAllocatedSeats.getText().toString());
            Double.parseDouble(etAdultPrice.getText().toString());
            Double.parseDouble(etInfantPrice.getText().toString());
        } catch (NumberFormatException e) {
            showErrorDialog(getString(R.string.error_mandatory_message), false);
            return false;
        }
        return true;
    }

    private void loadOfferDetail() {
        showCancellableProgress("flightListDetail", true);
        ApiClient client = new ApiClient(getApplicationContext());
        client.getSaleOfferDetail(String.valueOf(offerId), new Response.Listener<SaleOfferDetailResponseModel>() {
            @Override
            public void onResponse(SaleOfferDetailResponseModel response) {
                hideProgress();
                // The secure check is saved whenever a body arrives, even one that carries an
                // error, and before the result is examined.
                if (response != null) {
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                }

                // An error in the body takes precedence over any result, and a missing body or one
                // with neither falls to the generic message. This load passes true to both dialog
                // helpers, while the update and status calls pass false.
                if (response != null && response.getError() != null) {
                    showError(response.getError(), true);
                } else if (response != null && response.getResult() != null) {
                    bindOffer(response.getResult());
                } else {
                    showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                // A null error only hides the progress and shows no dialog.
                if (error != null) {
                    showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), true);
                }
            }
        });
    }

    private void bindOffer(SaleOfferModel model) {
        // Status ids 9, 93 and 96 lock the form: the update button is hidden and the three fields
        // are disabled, and the stop-sale button is left untouched. Ids 99 and 98 show that button
        // with different labels and set stopSale. Any other id hides the button.
        if (model.getStatusId() == 9 || model.getStatusId() == 93 || model.getStatusId() == 96) {
            btnUpdate.setVisibility(View.GONE);

            etAdultPrice.setEnabled(false);
            etAllocatedSeats.setEnabled(false);
            etInfantPrice.setEnabled(false);

        } else if (model.getStatusId() == 99) {
            btnStopSale.setText(getString(R.string.action_title_cancel));
            btnStopSale.setVisibility(View.VISIBLE);

            stopSale = false;
        } else if (model.getStatusId() == 98) {
            btnStopSale.setText(getString(R.string.title_general_stopsale));
            btnStopSale.setVisibility(View.VISIBLE);

            stopSale = true;
        } else {
            btnStopSale.setVisibility(View.GONE);
        }

        // The loaded values are recorded before being written to the fields, so submitUpdate can
        // send them beside the edited ones.
        oldSeats = model.getBlockSeatNumber();
        oldPrice = model.getPricePerseat();
        oldBabyPrice = model.getBabyPrice();

        // String.valueOf on a double always includes a decimal point, so a price of 120 shows as
        // "120.0", which Double.parseDouble still accepts. Seats are an int, so 12 shows as "12".
        etAllocatedSeats.setText(String.valueOf(oldSeats));
        etAdultPrice.setText(String.valueOf(oldPrice));
        etInfantPrice.setText(String.valueOf(oldBabyPrice));

        // The date and the takeoff time both come from the departure time, and landing comes from
        // the arrival time. A null time leaves its views as the layout set them.
        if (model.getDprTime() != null) {
            tvDepDate.setText(dotDateFormat.format(model.getDprTime()));
            tvDepTakeoff.setText(timeFormat.format(model.getDprTime())) ;
        }

        if (model.getArrTime() != null) {
            tvDepLanding.setText(timeFormat.format(model.getArrTime()));
        }

        tvDepAirline.setText(model.getProviderName());
        tvDepFlightNo.setText(model.getFlightNumber());
        tvDepPlane.setText(model.getAircraftName());
        // Each airport line reads as the name followed by the code in brackets.
        tvDepFrom.setText(String.format("%s (%s)", model.getFromAirportName(), model.getFromAirport()));
        tvDepTo.setText(String.format("%s (%s)", model.getToAirportName(), model.getToAirport()));
        tvDepTerminal.setText(model.getTerminal());
        tvDepVia.setText(model.getVia());
        // Appends " kg" to the string form of the baggage value.
        tvDepBaggage.setText(String.format("%s kg", String.valueOf(model.getBaggage())));


        // The return section is shown only when the offer has a return flight, and it is filled
        // the same way as the departure section.
        if (model.getRetFlight() != null) {
            llReturn.setVisibility(View.VISIBLE);

            if (model.getRetFlight().getDprTime() != null) {
                tvReturnDate.setText(dotDateFormat.format(model.getRetFlight().getDprTime()));
                tvReturnTakeoff.setText(timeFormat.format(model.getRetFlight().getDprTime()));
            }

            if (model.getRetFlight().getArrTime() != null) {
                tvReturnLanding.setText(timeFormat.format(model.getRetFlight().getArrTime()));
            }

            tvReturnAirline.setText(model.getRetFlight().getProviderName());
            tvReturnFlightNo.setText(model.getRetFlight().getFlightNumber());
            tvReturnPlane.setText(model.getRetFlight().getAircraftName());
            tvReturnFrom.setText(String.format("%s (%s)", model.getRetFlight().getFromAirportName(), model.getRetFlight().getFromAirport()));
            tvReturnTo.setText(String.format("%s (%s)", model.getRetFlight().getToAirportName(), model.getRetFlight().getToAirport()));
            tvReturnTerminal.setText(model.getRetFlight().getTerminal());
            tvReturnVia.setText(model.getRetFlight().getVia());
            tvReturnBaggage.setText(String.format("%s kg", String.valueOf(model.getRetFlight().getBaggage())));

        } else {
            llReturn.setVisibility(View.GONE);
        }
    }

    /**
     * validateInput has checked the fields before this point. The seat field holds text
     * Integer.parseInt accepts, and the price fields text Double.parseDouble accepts. For example,
     * "12" and "120.0" pass, and "12.0" in the seat field is refused there.
     */
    private void submitUpdate() {
        showProgress();

        SaleOfferUpdateRequestModel update = new SaleOfferUpdateRequestModel();
        update.setId(offerId);
        // Each new value is sent next to the one recorded by bindOffer. If the detail has not
        // loaded, those old values are 0.
        update.setNewSeats(Integer.parseInt(etAllocatedSeats.getText().toString()));
        update.setOldSeats(oldSeats);
        update.setNewPrice(Double.parseDouble(etAdultPrice.getText().toString()));
        update.setOldPrice(oldPrice);
        update.setNewBabyPrice(Double.parseDouble(etInfantPrice.getText().toString()));
        update.setOldBabyPrice(oldBabyPrice);

        ApiClient client = new ApiClient(getApplicationContext());
        client.updateSaleOffer(update, new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                hideProgress();
                if (response != null) {
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                }

                if (response != null && response.getError() != null) {
                    showError(response.getError(), false);
                } else if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                    showInfoDialog(getString(R.string.warning_order_updated));
                } else {
                    showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                if (error != null) {
                    showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
                }
            }
        });
    }

    private void changeStopSale() {
        showProgress();

        SaleOfferChangeStatusRequestModel statusRequest = new SaleOfferChangeStatusRequestModel();
        // The request sends 98 when the stopSale flag set by bindOffer is on and 99 otherwise.
        // Before the detail loads, the flag is false.
        statusRequest.setStatus(this.stopSale ? 98 : 99);
        statusRequest.setId(offerId);

        ApiClient client = new ApiClient(getApplicationContext());
        // The client receives the same flag that chose the status value. The callback reads the
        // field again to pick its message, and this method never changes it.
        client.changeSaleOfferStatus(this.stopSale, statusRequest, new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                hideProgress();

                if (response != null) {
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                }

                if (response != null && response.getError() != null) {
                    showError(response.getError(), false);
                } else if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                    // A true flag shows the stopped message, and false shows the cancelled one.
                    showInfoDialog(FlightListDetailActivity.this.stopSale
                            ? getString(R.string.warning_order_stopped)
                            : getString(R.string.warning_order_cancelled));
                } else {
                    showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                if (error != null) {
                    showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
                }
            }
        });
    }

    private void showInfoDialog(String message) {
        // Replaces the inherited alertBuilder on each call.
        alertBuilder = new AlertDialog.Builder(this);

        // The dialog cannot be cancelled, so it closes only through OK, which always sets
        // RESULT_OK and finishes the activity.
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton(getResources().getString(R.string.action_title_ok), (dialog, which) -> {
            setResult(Activity.RESULT_OK);
            finish();
        });

        // Showing a dialog for an activity that is finishing can fail with a window token error,
        // so the dialog is skipped then, and no result is set here.
        if (!isFinishing()) {
            alertBuilder.show();
        }
    }
}
