/*
 * Lets the user enter one cancellation policy for the rental house whose id arrives as the
 * "houseId" intent extra, and sends it to the server. Both date fields open a date picker that
 * shares one listener, and the startDateSelected flag tells that listener which Date field and
 * text box to fill. Pressing add runs validateInputs and then submitPolicy, which builds the
 * request from the stored Date objects and the four numeric fields. A successful save returns
 * RESULT_OK and closes the screen. A failure leaves it open and shows the error.
 */
package com.welvatec.provider.activity.rentalhousecancellationpolicy;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.welvatec.provider.R;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.rentalhousecancellationpolicy.RentalHouseSaveCancellationPolicyRequestModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.utils.device.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogRentalHouseCancellationPolicyAdd extends BaseActivity implements View.OnClickListener {

    /**
     * Set by onClick just before showDatePicker runs, and read by both showDatePicker and
     * dateSetListener, so one picker and one listener can serve both fields.
     */
    private boolean startDateSelected;
    /**
     * Falls back to 0 when the intent has no "houseId" extra.
     */
    private int houseId;

    private AppCompatEditText startDateInput, endDateInput,
            freeCancelDaysInput, cancelDayInput, cancelPercentInput,
            noShowInput;

    /**
     * Validation and submission read these Date values, not the text boxes, which only display
     * them.
     */
    private Date startDate, endDate;

    /**
     * Builds a day/month/year string from the picker values and parses it back into a Date with
     * shortDateFormat, then stores it in the field chosen by startDateSelected.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String dayStr = Integer.toString(dayOfMonth);
            // The picker reports months from zero, so month index 2 becomes "3" here.
            String monthStr = Integer.toString(monthOfYear + 1);
            String yearStr = Integer.toString(year);
            // The parts are not zero-padded, so day 7 of month index 2 gives "7/3/" followed by
            // the year.
            String dateStr = String.format("%s/%s/%s", dayStr, monthStr, yearStr);

            Date selectedDate;

            try {
                selectedDate = shortDateFormat.parse(dateStr);
            } catch (ParseException e) {
                selectedDate = null;
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            if (startDateSelected) {
                startDate = selectedDate;
                startDateInput.setText(dateFormat.format(startDate));
            } else {
                endDate = selectedDate;
                endDateInput.setText(dateFormat.format(endDate));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A restored instance is closed instead of being rebuilt
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // getExtras() is used directly, so this screen must be started with an extras bundle.
        houseId = getIntent().getExtras().getInt("houseId", 0);

        // On a phone the dialog window spans the full screen width and is only as tall as its
        // content. On a tablet the window size is left unchanged.
        if (!DeviceUtils.isTablet(getApplicationContext()))
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                if (validateInputs())
                    submitPolicy();
                break;
            case R.id.et_startDate:
                // The flag is set before the picker opens because the picker's callback reads it
                // later to decide which date to fill.
                startDateSelected = true;
                showDatePicker();
                break;
            case R.id.et_endDate:
                startDateSelected = false;
                showDatePicker();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rentalhouse_cancellation_policy_add;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any progress indicator still showing so it does not outlive the activity.
        hideProgress();

        // Uses the same tag that submitPolicy passes to showCancellableProgress.
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseCancellationAdd");
    }

    private void initViews() {

        startDateInput = (AppCompatEditText) findViewById(R.id.et_startDate);
        endDateInput = (AppCompatEditText) findViewById(R.id.et_endDate);
        freeCancelDaysInput = (AppCompatEditText) findViewById(R.id.et_free_cancellation_days);
        cancelDayInput = (AppCompatEditText) findViewById(R.id.et_cancel_day);
        cancelPercentInput = (AppCompatEditText) findViewById(R.id.et_cancel_percent);
        noShowInput = (AppCompatEditText) findViewById(R.id.et_noShow);

        // Only the two date fields get click handling here, which routes them through onClick to
        // the picker.
        startDateInput.setOnClickListener(this);
        endDateInput.setOnClickListener(this);

        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    private void showDatePicker() {
        int mYear, mMonth, mDay;

        Date defaultDate = null;
        if (startDateSelected)
            defaultDate = startDate;
        else
            defaultDate = endDate;

        // With no earlier choice for this field, the picker opens on today's date. Otherwise it
        // reopens on the stored date.
        if (defaultDate == null) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        } else {
            mYear = Integer.parseInt(yearFormat.format(defaultDate));
            // The picker expects a zero-based month, hence the minus one on the parsed month
            // number.
            mMonth = Integer.parseInt(monthFormat.format(defaultDate)) - 1;
            mDay = Integer.parseInt(dayFormat.format(defaultDate));
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(DialogRentalHouseCancellationPolicyAdd.this, dateSetListener, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private boolean validateInputs() {

        // All six fields must be non-blank after trimming. Any blank field gives the
        // mandatory-field toast and skips the date comparison.
        boolean isValid = !(getTrimmedText(startDateInput).equals("") || getTrimmedText(endDateInput).equals("") ||
                getTrimmedText(cancelDayInput).equals("") || getTrimmedText(cancelPercentInput).equals("") ||
                getTrimmedText(freeCancelDaysInput).equals("") || getTrimmedText(noShowInput).equals(""));

        if (!isValid)
            showToast(getString(R.string.error_mandatory_message));
        else {
            // after() is strict, so a start date equal to the end date passes. A start one day
            // later than the end fails with an error dialog.
            if (startDate.after(endDate)) {
                isValid = false;
                showErrorDialog(getString(R.string.error_end_date_after_start_date), false);
            }
        }
        return isValid;
    }

    private void submitPolicy() {
        // The pattern has no time-zone part, so each date is sent as local wall-clock time in the
        // form yyyy-MM-ddTHH:mm:ss.
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);

        showCancellableProgress("rentalHouseCancellationAdd", false);

        ApiClient apiClient = new ApiClient(getApplicationContext());

        RentalHouseSaveCancellationPolicyRequestModel requestModel = new RentalHouseSaveCancellationPolicyRequestModel();
        requestModel.setRentalHouseId(houseId);
        requestModel.setStartDate(iso8601Format.format(startDate));
        requestModel.setEndDate(iso8601Format.format(endDate));
        // The four numeric fields are parsed as plain ints. validateInputs has already made sure
        // each one is non-blank.
        requestModel.setFreeCancelDay(Integer.parseInt(getTrimmedText(freeCancelDaysInput)));
        requestModel.setCancelDay(Integer.parseInt(getTrimmedText(cancelDayInput)));
        requestModel.setCancelFeePercent(Integer.parseInt(getTrimmedText(cancelPercentInput)));
        requestModel.setNoshowFeePercent(Integer.parseInt(getTrimmedText(noShowInput)));

        apiClient.addRentalHouseCancellationPolicy(requestModel, new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {

                hideProgress();

                // The secure-check value is saved from any non-null response, including one that
                // carries an error.
                if (response != null)
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());

                // Checks run in order: a server error is shown first, then an explicit success
                // finishes the save. Anything else, including a null response, gives the generic
                // error toast.
                if (response != null && response.getError() != null)
                    showError(response.getError(), false);
                else if (response != null && response.getResult() != null && response.getResult().isSuccess())
                    onSaveSuccess();
                else
                    showToast(getString(R.string.error_unexpected_error_has_occurred));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                // A null VolleyError only hides the progress indicator and shows no message.
                if (error != null)
                    showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
            }
        });
    }

    private void onSaveSuccess() {
        showToast(getString(R.string.msg_successfully_cancellation_policy));
        // RESULT_OK is what the list screen checks for before reloading its policies.
        setResult(RESULT_OK);
        finish();
    }

}
