/*
 * Loads one flight order by the id passed in the launching intent and shows its passengers in a
 * list. That list's footer holds the order's legs, a route header and the price. The detail
 * response feeds bindOrderDetail, which copies each passenger's e-ticket into orderUpdateRequest
 * in passenger order. PassengersAdapter then ties each blank row's text field to the entry at the
 * same position, so typing fills that shared request, which the update button checks for empty
 * entries before submitUpdate sends it. Both server calls save the response's secure check before
 * handling errors or results, and onDestroy cancels their pending requests by tag.
 */
package com.welvatec.provider.activity.orders;

import android.content.Context;
import android.os.Bundle;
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
import com.welvatec.provider.screens.ScreenType;
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.orders.EticketModel;
import com.welvatec.provider.service.models.orders.OrderDetailResponseModel;
import com.welvatec.provider.service.models.orders.OrderLegModel;
import com.welvatec.provider.service.models.orders.OrderUpdateRequestModel;
import com.welvatec.provider.service.models.orders.PersonModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.utils.device.DeviceUtils;
import com.welvatec.provider.utils.device.HelperScrollView;
import com.welvatec.provider.utils.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a flight order's legs and passengers and lets missing e-tickets be submitted.
 */
public class FlightOrderDetailActivity extends BaseActivity
{

    private Button updateButton;
    private ListView passengerList;
    /**
     * Read once from the intent extra "orderId"; sent as a string when loading the detail and
     * copied into the update request.
     */
    private int orderId;
    /**
     * Set from the order detail and shown unchanged as the seat text of every leg row.
     */
    private int blockSeatNumber;
    /**
     * Shared by the passenger rows, allEticketsFilled and submitUpdate; its e-ticket list is built
     * in the same order as the passenger list, so row position N edits entry N.
     */
    private OrderUpdateRequestModel orderUpdateRequest = new OrderUpdateRequestModel();

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_flight_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 when the "orderId" extra is absent, and that 0 would then be
        // requested as the order id.
        orderId = bundle.getInt("orderId");

        setScreenTitle(getString(R.string.title_general_order_detail));
        passengerList = (ListView) findViewById(R.id.lv_passengers);
        updateButton = (Button) findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button only submits when no passenger's e-ticket is left blank; otherwise a
                // toast asks for the missing numbers and nothing is sent.
                if(allEticketsFilled())
                {
                    submitUpdate();
                }
                else
                {
                    showToast(getString(R.string.error_empty_pnr_no));
                }
            }
        });

        // On tablets the window pans to keep the focused e-ticket field visible instead of
        // resizing, and the keyboard stays hidden when the screen opens.
        if (DeviceUtils.isTablet(getApplicationContext()))
        {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        loadOrderDetail();

        MyApplication.getInstance().trackScreen(ScreenType.Orders_Detail_Screen.toString());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling the requests stops their callbacks from being delivered to an activity that
        // is already gone; "orderDetail" is the same tag given to the cancellable progress in
        // loadOrderDetail.
        hideProgress();
        RequestManager.getInstance(getApplicationContext()).cancelAll("orderDetail");
        RequestManager.getInstance(getApplicationContext()).cancelAll("updateOrder");
    }

    /**
     * Walks the e-ticket entries that the passenger rows edit and fails on the first null or empty
     * one. For example, with entries "A1" and "" it returns false. An empty list passes.
     */
    private boolean allEticketsFilled()
    {
        for (EticketModel eticketModel : orderUpdateRequest.getEtickets())
        {
            if(StringUtils.isNullOrEmpty(eticketModel.getEticket()))
            {
                return false;
            }
        }

        return true;
    }
    private void loadOrderDetail()
    {
        // The tag passed here matches the one onDestroy cancels, so closing the screen stops this
        // request too.
        showCancellableProgress("orderDetail", true);
        ApiClient client = new ApiClient(getApplicationContext());
        client.getOrderDetail(String.valueOf(orderId), new Response.Listener<OrderDetailResponseModel.Response>()
        {
            @Override
            public void onResponse(OrderDetailResponseModel.Response response)
            {
                hideProgress();
                // The secure check is stored whenever any response arrives, even one carrying an
                // error, before the error or result is examined.
                if (response != null)
                {
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(),
                            response.getSecureCheck());
                }
                // An error in the response wins over a result; a response with neither, or no
                // response at all, gets the generic unexpected-error dialog.
                if (response != null && response.getError() != null)
                {
                    showError(response.getError(), true);
                }
                else if (response != null && response.getResult() != null)
                {
                    bindOrderDetail(response.getResult());
                }
                else
                {
                    showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), true);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                hideProgress();
                // A null VolleyError only hides the progress and shows no message.
                if (volleyError != null)
                {
                    showErrorDialog(ErrorMessages.getErrorMessage(volleyError, getApplicationContext()), true);
                }
            }
        });
    }

    /**
     * Builds the footer first, fills it with the legs and price when present, then derives the
     * e-ticket request from the passengers. The footer is attached only inside the passenger
     * branch, so a response without a people list shows no legs or price either.
     */
    private void bindOrderDetail(OrderDetailResponseModel responseModel)
    {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup footerview = (ViewGroup) inflater.inflate(R.layout.footerview_order_detail_passenger,
                passengerList, false);
        TextView fromTo = (TextView) footerview.findViewById(R.id.tv_fromTo);
        // Header text takes the form "<from> / <to>", using the two string resources.
        fromTo.setText(String.format("%s / %s", getString(R.string.title_flight_from), getString(R.string.title_flight_to)));

        if (responseModel.getLegs() != null)
        {
            ListView legsList = (ListView) footerview.findViewById(R.id.lv_legs);
            legsList.setAdapter(new OrderLegsAdapter(responseModel.getLegs()));
            HelperScrollView.getListViewSize(legsList);
        }

        if (responseModel.getDetail() != null)
        {
            // Stored for OrderLegsAdapter, which prints it as the seat of every leg.
            blockSeatNumber = responseModel.getDetail().getBlockSeatNumber();
            TextView priceView = (TextView) footerview.findViewById(R.id.tv_price);
            // Formatted price and currency joined by one space.
            priceView.setText(String.format("%s %s",
                    decimalFormat.format(responseModel.getDetail().getPrice()),
                    responseModel.getDetail().getCurrency()));
        }

        if (responseModel.getPeople() != null)
        {
            // Becomes true if at least one passenger has a null or empty e-ticket; only then is
            // the update button shown.
            boolean needsEticket = false;
            List<EticketModel> eticketModels = new ArrayList<EticketModel>();
            for (PersonModel person : responseModel.getPeople())
            {
                // Each entry pairs the passenger id with the passenger's current e-ticket, so
                // already-issued tickets are sent back unchanged alongside newly typed ones.
                EticketModel eticket = new EticketModel();
                eticket.setPeopleId(person.getPeopleId());
                eticket.setEticket(person.getEticket());
                eticketModels.add(eticket);

                if (person.getEticket() == null || person.getEticket().equals(""))
                {
                    needsEticket = true;
                }
            }

            // For example, three passengers where one has "" makes the button visible; three with
            // tickets hides it with GONE.
            updateButton.setVisibility(needsEticket ? View.VISIBLE : View.GONE);
            orderUpdateRequest.setOrderId(orderId);
            // Replaces the entry list as a whole; PassengersAdapter and allEticketsFilled read
            // this list by position.
            orderUpdateRequest.setEtickets(eticketModels);
            PassengersAdapter passengersAdapter = new PassengersAdapter(
                    responseModel.getPeople());
            // The footer is added before setAdapter, the order older ListView versions require for
            // footers to appear.
            passengerList.addFooterView(footerview);
            passengerList.setAdapter(passengersAdapter);
        }
    }

    private void submitUpdate()
    {
        showProgress();
        ApiClient client = new ApiClient(getApplicationContext());
        // Sends the whole request, including entries whose e-tickets were already set.
        client.updateOrder(orderUpdateRequest, new Response.Listener<SuccessResponseModel.Response>()
        {
            @Override
            public void onResponse(SuccessResponseModel.Response response)
            {
                hideProgress();
                if (response != null)
                {
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(),
                            response.getSecureCheck());
                }
                if (response != null && response.getError() != null)
                {
                    showError(response.getError(), true);
                }
                else if (response != null && response.getResult() != null && response.getResult().isSuccess())
                {
                    showErrorDialog(getString(R.string.warning_order_updated), false);
                }
                else
                {
                    showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), true);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                hideProgress();
                if (volleyError != null)
                {
                    showErrorDialog(ErrorMessages.getErrorMessage(volleyError, getApplicationContext()), true);
                }
            }
        });
    }

    /**
     * Rows are positions in the passenger list; the footer added in bindOrderDetail is not counted
     * by getCount.
     */
    private class PassengersAdapter extends BaseAdapter
    {

        private LayoutInflater inflater;
        private List<PersonModel> passengers;

        public PassengersAdapter(List<PersonModel> passengers)
        {
            this.passengers = passengers;
            this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return passengers.size();
        }

        @Override
        public Object getItem(int position)
        {
            return passengers.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are just positions; no stable ids are offered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup)
        {
            final PassengerViewHolder viewHolder;
            // The first use of a row view inflates it and caches its child views in a holder;
            // recycled views reuse that holder through the view tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.listitem_order_detail_passenger, viewGroup, false);
                viewHolder = new PassengerViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.surnameView = (TextView) convertView.findViewById(R.id.tv_surname);
                viewHolder.birthdateView = (TextView) convertView.findViewById(R.id.tv_birthdate);
                viewHolder.passportNoView = (TextView) convertView.findViewById(R.id.tv_passportNo);
                viewHolder.passportEndDateView = (TextView) convertView.findViewById(R.id.tv_passportEndDate);
                viewHolder.eticketEdit = (EditText) convertView.findViewById(R.id.et_pnrNo);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (PassengerViewHolder) convertView.getTag();
            }

            final PersonModel passenger = passengers.get(position);
            viewHolder.nameView.setText(passenger.getName());
            viewHolder.surnameView.setText(passenger.getSurname());
            // A missing birthdate or passport end date is shown as an empty field instead of being
            // formatted.
            viewHolder.birthdateView.setText(passenger.getBirthdate() != null ?
                    dotDateFormat.format(passenger.getBirthdate()) : "");
            viewHolder.passportNoView.setText(passenger.getPassportNo());
            viewHolder.passportEndDateView.setText(passenger.getPassportEndDate() != null ?
                    dotDateFormat.format(passenger.getPassportEndDate()) : "");

            // Entry N was built from passenger N in bindOrderDetail, so the position picks this
            // passenger's e-ticket entry.
            final EticketModel eticket = orderUpdateRequest.getEtickets().get(position);
            // A recycled row still holds the watcher of its former passenger, which would write
            // the texts set below into that passenger's entry.
            viewHolder.eticketEdit.removeTextChangedListener(viewHolder.eticketWatcher);
            // A passenger that already has an e-ticket gets it shown read-only; setText runs after
            // the old watcher is removed, so it writes into no entry.
            if(eticket != null && eticket.getEticket() != null && !eticket.getEticket().equals(""))
            {
                viewHolder.eticketEdit.setText(eticket.getEticket());
                viewHolder.eticketEdit.setEnabled(false);
            }
            else
            {
                // Re-enabled because a recycled view may have been disabled for a passenger who
                // already had a ticket.
                viewHolder.eticketEdit.setEnabled(true);
                // Nothing is entered for this passenger yet, so no former passenger's text stays.
                viewHolder.eticketEdit.setText("");
                if (eticket != null)
                {
                    // Keep the entered e-ticket in the update request
                    viewHolder.eticketWatcher = new EmptyTextWatcher(viewHolder.eticketEdit)
                    {
                        @Override
                        public void afterTextChanged(Editable s)
                        {
                            // Writes into the same EticketModel object held in orderUpdateRequest,
                            // so allEticketsFilled and submitUpdate see what was typed.
                            eticket.setEticket(editText.getText().toString());
                        }
                    };
                    // Added after the field was cleared, so clearing does not reach this
                    // passenger's entry.
                    viewHolder.eticketEdit.addTextChangedListener(viewHolder.eticketWatcher);
                }
            }

            return convertView;
        }

        private class PassengerViewHolder
        {
            TextView nameView;
            TextView surnameView;
            TextView passportNoView;
            TextView passportEndDateView;
            TextView birthdateView;
            EditText eticketEdit;
            /**
             * Remembers the watcher currently attached to eticketEdit so the next getView on this
             * view can detach it before rebinding.
             */
            TextWatcher eticketWatcher;
        }
    }
    /**
     * Renders the order's legs inside the passenger list footer; each row shows departure date,
     * route, flight number, operator and the order-wide seat number.
     */
    private class OrderLegsAdapter extends BaseAdapter
    {

        List<OrderLegModel> legs;
        private LayoutInflater inflater;

        public OrderLegsAdapter(List<OrderLegModel> legs)
        {
            this.legs = legs;
            this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return legs.size();
        }

        @Override
        public Object getItem(int position)
        {
            return legs.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final LegViewHolder viewHolder;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.listitem_order_detail_legs, parent, false);
                viewHolder = new LegViewHolder();
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.fromToView = (TextView) convertView.findViewById(R.id.tv_fromTo);
                viewHolder.airlineView = (TextView) convertView.findViewById(R.id.tv_airline);
                viewHolder.seatView = (TextView) convertView.findViewById(R.id.tv_seat);
                viewHolder.flightNoView = (TextView) convertView.findViewById(R.id.tv_flightNo);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (LegViewHolder) convertView.getTag();
            }

            final OrderLegModel leg = legs.get(position);
            // The seat comes from the order detail, not from the leg, so every leg row shows the
            // same number.
            viewHolder.seatView.setText(String.valueOf(blockSeatNumber));
            viewHolder.dateView.setText(leg.getDepartureTime() != null ?
                    dotDateFormat.format(leg.getDepartureTime()) : "");
            viewHolder.flightNoView.setText(leg.getFlightNo());
            // Route is written as departure and arrival joined by a hyphen, e.g. "AAA-BBB".
            viewHolder.fromToView.setText(String.format("%s-%s",
                                                leg.getDepartureAirport(),
                                                leg.getArrivalAirport()));
            viewHolder.airlineView.setText(leg.getOperatorName());


            return convertView;
        }

        private class LegViewHolder
        {
            TextView dateView;
            TextView fromToView;
            TextView airlineView;
            TextView seatView;
            TextView flightNoView;
        }
    }

    /**
     * Implements every TextWatcher callback as a no-op so the anonymous subclass in
     * PassengersAdapter only overrides afterTextChanged.
     */
    private class EmptyTextWatcher implements TextWatcher
    {
        /**
         * Kept so a subclass can read the field's full text directly instead of relying on the
         * Editable argument.
         */
        protected EditText editText;

        public EmptyTextWatcher(EditText editText)
        {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    }
}
