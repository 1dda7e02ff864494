/*
 * Lets a user pick a rental house product, load its daily prices and currencies, and set the
 * price, extra-person price, minimum stay, stop flag and currency for days chosen on a one-month
 * range calendar. onCreate wires the views and the picker. The show button starts a load whose
 * result stores prices and currencies and decorates the days. Tapping a single day fills the form
 * from that day's stored entry. Save sends one entry per selected day and, on success, merges the
 * same values into the local list and rebuilds the picker. displayedDate, firstDate and lastDate
 * bound month navigation, and selectedDates is shared by the picker callback, saving and the local
 * merge, so it is emptied whenever the picker is rebuilt.
 */
package com.welvatec.provider.activity.rentalhouseprice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhousebase.RentalHouseBaseActivity;
import com.welvatec.provider.decorators.RentalPriceDecorator;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHousePricesGetService;
import com.welvatec.provider.service.rentalhouse.RentalHousePricesSetService;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseGetStopsRequestModel;
import com.welvatec.provider.service.models.rentalhouseprices.RentalHouseCurrencyModel;
import com.welvatec.provider.service.models.rentalhouseprices.RentalHouseGetPricesResponseModel;
import com.welvatec.provider.service.models.rentalhouseprices.RentalHousePriceModel;
import com.welvatec.provider.service.models.rentalhouseprices.RentalHousePriceSetModel;
import com.welvatec.provider.service.models.rentalhouseprices.SetRentalHousePricesRequestModel;
import com.welvatec.provider.utils.strings.StringUtils;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RentalHousePriceActivity extends RentalHouseBaseActivity {

    private TextView preMonthView;
    private TextView nextMonthView;
    private CalendarPickerView calendarView;
    private AppCompatCheckBox stopCheckBox;
    private AppCompatEditText dailyPriceEdit;
    private AppCompatEditText extraPaxPriceEdit;
    private AppCompatEditText minStayEdit;
    private AppCompatEditText currencyEdit;
    /**
     * Moment the screen was created; its month is the earliest month navigation allows.
     */
    private Date firstDate;
    /**
     * One year after creation; its month is the latest month navigation allows.
     */
    private Date lastDate;
    /**
     * Any date inside the month the picker shows; it starts at today and moves in whole months.
     */
    private Date displayedDate;
    /**
     * The picker's current selection, replaced on each tap and emptied whenever the picker is
     * rebuilt; savePrices and updateLocalPrices write one entry per element.
     */
    private List<Date> selectedDates = new ArrayList<>();
    /**
     * Entries from the last successful load plus those that updateLocalPrices adds after a save;
     * applyPriceDecorators swaps a null list for an empty one.
     */
    private List<RentalHousePriceModel> prices = new ArrayList<>();
    private List<RentalHouseCurrencyModel> currencies;
    /**
     * Zero means no currency is chosen, and savePrices refuses to send in that case.
     */
    private int currencyId;
    /**
     * -1 opens the currency dialog with no item checked; clearForm resets it to -1.
     */
    private int selectedCurrencyIndex = -1;
    /**
     * Built in the same order as currencies, so a dialog index is also an index into currencies.
     */
    private String[] currencyCodes;
    private String currencyCode;
    private LinearLayout priceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenTitle(getString(R.string.title_price_regulation));
        productField = (AppCompatEditText) this.findViewById(R.id.et_pruductName);
        productField.setOnClickListener(this);

        priceView = (LinearLayout) findViewById(R.id.ll_priceView);
        // INVISIBLE keeps the layout space while the form stays hidden until a load succeeds.
        priceView.setVisibility(View.INVISIBLE);
        preMonthView = (TextView) this.findViewById(R.id.tv_preMonth);
        nextMonthView = (TextView) this.findViewById(R.id.tv_nextMonth);
        preMonthView.setOnClickListener(this);
        nextMonthView.setOnClickListener(this);

        stopCheckBox = (AppCompatCheckBox) this.findViewById(R.id.cb_stop);
        dailyPriceEdit = (AppCompatEditText) this.findViewById(R.id.et_dailyPrice);
        extraPaxPriceEdit = (AppCompatEditText) this.findViewById(R.id.et_extraPaxPrice);
        minStayEdit = (AppCompatEditText) this.findViewById(R.id.et_minStay);
        currencyEdit = (AppCompatEditText) this.findViewById(R.id.et_currency);
        currencyEdit.setOnClickListener(this);
        this.findViewById(R.id.btn_save).setOnClickListener(this);
        this.findViewById(R.id.btn_show).setOnClickListener(this);

        calendarView = (CalendarPickerView) this.findViewById(R.id.calendar_view);
        calendarView.setOnInvalidDateSelectedListener(null);
        firstDate = new Date();
        displayedDate = new Date();
        // set last date
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        lastDate = calendar.getTime();

        // The first range runs from now to the first day of next month, taken from getRangeEndDate
        // while displayedDate is today.
        calendarView.init(displayedDate, getRangeEndDate()).inMode(CalendarPickerView.SelectionMode.RANGE);
        preMonthView.setEnabled(false);
        updateMonthButtons(displayedDate);
        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // The whole list is taken from the picker, not just the tapped date, so a range
                // selection is held in full.
                selectedDates = calendarView.getSelectedDates();
                updateFormForSelectedDate();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hide progress
        hideProgress();
        // These tags match those passed to showCancellableProgress, so any load or save still
        // running is cancelled.
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHousePriceList");
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHousePriceSet");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_pruductProviders:
                showProviderDialog();
                break;
            case R.id.et_pruductName:
                showProductDialog();
                break;
            case R.id.tv_nextMonth:
                navigateMonth(true);
                break;
            case R.id.tv_preMonth:
                navigateMonth(false);
                break;
            case R.id.et_currency:
                showCurrencyDialog();
                break;
            case R.id.btn_show:
                onShowPricesClick();
                break;
            case R.id.btn_save:
                savePrices();
                break;
            default:
                break;
        }
    }

    // fills the currency code choices
    private void fillCurrencyCodes() {
        currencyEdit.setEnabled(true);
        // Needs currencies to be non-null; applyPriceDecorators checks this before calling.
        currencyCodes = new String[currencies.size()];
        for (int i = 0; i < currencies.size(); i++) {
            currencyCodes[i] = currencies.get(i).getCode();
        }
    }

    /**
     * show currency choose dialog
     */
    private void showCurrencyDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(RentalHousePriceActivity.this);
        builder.setTitle(R.string.msg_choose_currency);
        builder.setSingleChoiceItems(currencyCodes, selectedCurrencyIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                // The index is kept so the dialog reopens with this currency checked.
                selectedCurrencyIndex = item;

                currencyId = currencies.get(selectedCurrencyIndex).getId();
                currencyCode = currencies.get(selectedCurrencyIndex).getCode();
                currencyEdit.setText(currencyCode);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void onShowPricesClick() {
        // A load needs a chosen product; an empty product field shows the mandatory message and
        // sends nothing.
        if (StringUtils.isNullOrEmpty(getTrimmedText(productField))) {
            showToast(getString(R.string.error_mandatory_message));
            return;
        }

        requestRentalPrices();
    }

    private void requestRentalPrices() {
        // Hidden while loading, and it stays hidden if the load fails, because only
        // applyPriceDecorators shows it again.
        priceView.setVisibility(View.INVISIBLE);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        // show progress
        showCancellableProgress("rentalHousePriceList", false);

        RentalHouseGetStopsRequestModel requestModel = new RentalHouseGetStopsRequestModel();
        requestModel.setId(rentalHouseId);
        Calendar calendar = Calendar.getInstance();
        // The start keeps the current time of day. On 17 March 2024 at 14:05 the request runs from
        // 1 March 2024 14:05:00 to 17 March 2025 14:05:00.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        requestModel.setStartDate(simpleDateFormat.format(calendar.getTime()));
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, 1);
        requestModel.setEndDate(simpleDateFormat.format(calendar.getTime()));

        RentalHousePricesGetService service = new RentalHousePricesGetService(getApplicationContext(), this);
        service.getPrices(requestModel);
    }

    /**
     * stores the loaded currencies and prices
     *
     * @param responseModel
     */
    public void onPricesResult(boolean success, String message, RentalHouseGetPricesResponseModel responseModel) {

        // hide progress
        hideProgress();

        // clear prices
        prices.clear();

        // The list was just emptied, so after a failure it stays empty and only the message is
        // shown.
        if (success) {
            currencies = responseModel.getCurrencies();
            // This may be null; applyPriceDecorators replaces null with an empty list before the
            // list is used.
            prices = responseModel.getPrices();
            applyPriceDecorators();
        } else {
            showToast(message);
        }
    }

    // apply price decorators to calendar view
    private void applyPriceDecorators() {
        if (prices == null) {
            prices = new ArrayList<>();
        }
        // Disabled first, so a null currency list leaves the field disabled and currencyId
        // unchanged.
        currencyEdit.setEnabled(false);
        // A single currency is taken as is and the field stays disabled; with several,
        // fillCurrencyCodes re-enables it so the user must choose one before saving.
        if (currencies != null && currencies.size() == 1) {
            currencyId = currencies.get(0).getId();
            currencyCode = currencies.get(0).getCode();
            currencyEdit.setText(currencyCode);
        } else if (currencies != null) {
            fillCurrencyCodes();
        }

        // set decorator
        RentalPriceDecorator decorator = new RentalPriceDecorator(prices);
        // Replaces the picker's whole decorator list with this single decorator built from the
        // current prices.
        calendarView.setDecorators(Arrays.<CalendarCellDecorator>asList(decorator));

        // Revealed only after a successful load, so the form is never shown before prices and
        // currencies are known.
        priceView.setVisibility(View.VISIBLE);
    }

    /**
     * The form shows a day's stored values only when exactly one day is selected; a range, or a
     * day with no entry, clears the value fields.
     */
    private void updateFormForSelectedDate() {
        boolean isUpdate = false;
        if (selectedDates.size() == 1) {
            for (RentalHousePriceModel model : prices) {
                // Scans prices in order and stops at the first entry whose day matches, so a
                // duplicate day later in the list is never shown.
                if (!isSameDay(model.getRentDate(), selectedDates.get(0))) {
                    continue;
                }
                isUpdate = true;
                stopCheckBox.setChecked(model.isHasStop());
                // decimalFormat writes the stored number, and getDoubleValue reads it back when
                // saving.
                dailyPriceEdit.setText(decimalFormat.format(model.getDailyPrice()));
                extraPaxPriceEdit.setText(decimalFormat.format(model.getExtraPaxPrice()));
                minStayEdit.setText(String.valueOf(model.getMinStay()));
                // The day's own currency is shown, so it is also the one a save sends.
                currencyId = model.getCurrencyId();
                currencyCode = model.getCurrencyCode();
                currencyEdit.setText(model.getCurrencyCode());
                break;
            }
        }

        // The currency field and currencyId are not cleared here, so the last currency shown or
        // chosen stays in place for saving a new day.
        if (!isUpdate) {
            stopCheckBox.setChecked(false);
            dailyPriceEdit.setText("");
            extraPaxPriceEdit.setText("");
            minStayEdit.setText("");
        }
    }

    /**
     * Two dates count as the same day when dateFormat renders both as the same text, so any time
     * fields the pattern leaves out make no difference.
     */
    private boolean isSameDay(Date date1, Date date2) {
        return dateFormat.format(date1).equals(dateFormat.format(date2));
    }

    private void savePrices() {
        // validation
        if (dailyPriceEdit.getText().toString().equals("")) {
            showToast(getString(R.string.error_mandatory_message));
            return;
        }
        // Text that is no number (a lone ".", "1.5" as a stay) is reported like an empty price.
        try {
            getDoubleValue(dailyPriceEdit);
            getDoubleValue(extraPaxPriceEdit);
            getIntValue(minStayEdit);
        } catch (NumberFormatException e) {
            showToast(getString(R.string.error_mandatory_message));
            return;
        }
        // Zero is the unset value that clearForm writes, so each save needs a currency from a
        // load, the dialog or a tapped day.
        if (currencyId == 0) {
            showToast(getString(R.string.error_choose_currency));
            return;
        }
        // With no selected day the method returns silently, showing no message and sending no
        // request.
        if (selectedDates.size() <= 0) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        // show progress
        showCancellableProgress("rentalHousePriceSet", false);
        List<RentalHousePriceSetModel> priceModels = new ArrayList<>();
        // Each selected day gets its own entry with the same form values, so a three-day range
        // sends three entries.
        for (Date date : selectedDates) {
            RentalHousePriceSetModel model = new RentalHousePriceSetModel();
            model.setCurrencyId(currencyId);
            // The picker's date is formatted together with its time fields.
            model.setRentDate(simpleDateFormat.format(date));
            model.setDailyPrice(getDoubleValue(dailyPriceEdit));
            model.setExtraPaxPrice(getDoubleValue(extraPaxPriceEdit));
            model.setMinStay(getIntValue(minStayEdit));
            model.setHasStop(stopCheckBox.isChecked());
            priceModels.add(model);
        }

        SetRentalHousePricesRequestModel requestModel = new SetRentalHousePricesRequestModel();
        requestModel.setId(rentalHouseId);
        requestModel.setPrices(priceModels);

        new RentalHousePricesSetService(getApplicationContext(), this).setPrices(requestModel);
    }

    private int getIntValue(AppCompatEditText editText) {
        String valueStr = editText.getText().toString().trim();
        // Empty text gives 0; text that is not a whole number throws, which savePrices has already
        // checked.
        return valueStr.equals("") ? 0 : Integer.parseInt(valueStr);
    }

    private double getDoubleValue(AppCompatEditText editText) {
        String valueStr = editText.getText().toString().trim();
        // Empty text counts as 0.0; any other non-numeric text throws NumberFormatException. A
        // decimal comma, as decimalFormat writes a stored price in Turkish, reads as a point.
        return valueStr.equals("") ? 0.0d : Double.parseDouble(valueStr.replace(',', '.'));
    }

    public void onPricesSaveResult(boolean success, String message) {
        hideProgress();

        // get date month
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(displayedDate);
        // Calendar months start at 0, so January gives 0 + 1 = 1; the message names the displayed
        // month, not the months of the saved days.
        int dateMonth = calendar.get(Calendar.MONTH) + 1;

        showToast(success ? getString(R.string.msg_successfully_updated_price, AppSettings.getMonthName(getApplicationContext(), dateMonth)) : message);

        if (success) {
            // The local list changes only after a successful save, so a failed save leaves the
            // decorated values as they were.
            updateLocalPrices();
        }
    }

    private void updateLocalPrices() {
        // Disabled after a save; fillCurrencyCodes enables it again when a later load returns
        // several currencies.
        currencyEdit.setEnabled(false);
        List<RentalHousePriceModel> addedPrices = new ArrayList<>();
        for (Date date : selectedDates) {
            boolean isUpdate = false;
            // Each selected day overwrites the first stored entry for that day, or else gets a new
            // entry. Selecting 1 to 3 May with an entry only for 2 May updates one entry and adds
            // two.
            for (RentalHousePriceModel model : prices) {
                if (isSameDay(date, model.getRentDate())) {

                    isUpdate = true;

                    model.setDailyPrice(getDoubleValue(dailyPriceEdit));
                    model.setExtraPaxPrice(getDoubleValue(extraPaxPriceEdit));
                    model.setHasStop(stopCheckBox.isChecked());
                    model.setMinStay(getIntValue(minStayEdit));
                    model.setCurrencyId(currencyId);
                    model.setCurrencyCode(currencyCode);
                    break;
                }
            }
            // New days are first collected in addedPrices, because adding them to prices while
            // looping over it would throw ConcurrentModificationException. Both new and existing
            // days take the currency that was sent.
            if (!isUpdate) {
                RentalHousePriceModel model = new RentalHousePriceModel();
                model.setMinStay(getIntValue(minStayEdit));
                model.setHasStop(stopCheckBox.isChecked());
                model.setDailyPrice(getDoubleValue(dailyPriceEdit));
                model.setExtraPaxPrice(getDoubleValue(extraPaxPriceEdit));
                model.setCurrencyId(currencyId);
                model.setRentDate(date);
                model.setCurrencyCode(currencyCode);
                addedPrices.add(model);
            }
        }
        prices.addAll(addedPrices);
        // The picker is rebuilt over the displayed month to drop the on-screen selection, and
        // selectedDates is emptied to match.
        calendarView.init(getRangeStartDate(), getRangeEndDate()).inMode(CalendarPickerView.SelectionMode.RANGE);
        selectedDates.clear();
    }

    /**
     * In the month of firstDate the range starts at the moment of creation, so earlier days are
     * not offered; in any other month it starts on day one, at the time of day held in
     * displayedDate.
     */
    private Date getRangeStartDate() {
        Calendar calendar = Calendar.getInstance();
        if (monthYearFormat.format(displayedDate).equals(monthYearFormat.format(firstDate))) {
            // today
            calendar.setTime(firstDate);
        } else {
            calendar.setTime(displayedDate);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        }
        return calendar.getTime();
    }

    private Date getRangeEndDate() {
        Calendar calendar = Calendar.getInstance();
        // The picker's end date is exclusive, so the range runs to the first day of the next
        // month, e.g. a date in April 2024 gives 30 April + 1 = 1 May. Only a displayedDate in the
        // month of lastDate ends at lastDate itself.
        if (monthYearFormat.format(displayedDate).equals(monthYearFormat.format(lastDate))) {
            calendar.setTime(lastDate);
        } else {
            calendar.setTime(displayedDate);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTime();
    }

    /**
     * Steps displayedDate one month, or stops at the month of firstDate or lastDate, and rebuilds
     * the picker.
     */
    private void navigateMonth(boolean isForward) {
        Calendar calendar = Calendar.getInstance();
        if (isForward) {
            // displayedDate moves in whole months from today, so the limits are found when its
            // month matches that of lastDate or firstDate. The button is disabled only when it
            // is pressed at the limit.
            if (monthYearFormat.format(displayedDate).equals(monthYearFormat.format(lastDate))) {
                nextMonthView.setEnabled(false);
                return;
            }
        } else {
            if (monthYearFormat.format(displayedDate).equals(monthYearFormat.format(firstDate))) {
                preMonthView.setEnabled(false);
                return;
            }
        }

        calendar.setTime(displayedDate);
        // Calendar.add keeps the month step whole by clamping the day, so 31 January 2024 plus one
        // month gives 29 February 2024 and the next step gives 29 March.
        calendar.add(Calendar.MONTH, isForward ? 1 : -1);
        displayedDate = calendar.getTime();

        updateMonthButtons(displayedDate);
        // The picker is rebuilt for the new month, so any selection on screen is lost, and so are
        // the selected days a save would write.
        calendarView.init(getRangeStartDate(), getRangeEndDate()).inMode(CalendarPickerView.SelectionMode.RANGE);
        selectedDates.clear();
    }

    /**
     * Labels the buttons with the months on either side of date and enables both.
     */
    private void updateMonthButtons(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1; //zero number biased
        // Months wrap around the year: for December (12) the labels are November (11) and January
        // (1), and for January they are December and February.
        int preMonth = month == 1 ? 12 : month - 1;
        String monthName = AppSettings.getMonthName(getApplicationContext(), preMonth);
        preMonthView.setText(monthName);
        preMonthView.setEnabled(true);
        int nextMonth = month == 12 ? 1 : month + 1;
        monthName = AppSettings.getMonthName(getApplicationContext(), nextMonth);
        nextMonthView.setText(monthName);
        nextMonthView.setEnabled(true);
    }

    @Override
    protected void onProviderSelected(int pos) {
        // The form is cleared before the base class handles the choice, so nothing shown belongs
        // to the previous provider.
        clearForm();
        super.onProviderSelected(pos);
    }

    @Override
    protected void onProductSelected(int pos) {
        // Same as for a provider: the old product's selection, values and currency are dropped
        // before the new product is taken.
        clearForm();
        super.onProductSelected(pos);
    }

    /**
     * Resets the form to the state before any load: the form is hidden, the picker is rebuilt over
     * the displayed month, and no currency is chosen, so saving is blocked until a new currency is
     * set.
     */
    private void clearForm() {
        priceView.setVisibility(View.INVISIBLE);
        selectedDates.clear();
        calendarView.init(getRangeStartDate(), getRangeEndDate()).inMode(CalendarPickerView.SelectionMode.RANGE);
        stopCheckBox.setChecked(false);
        dailyPriceEdit.setText("");
        extraPaxPriceEdit.setText("");
        minStayEdit.setText("");
        currencyEdit.setText("");
        currencyId = 0;
        currencyCode = null;
        selectedCurrencyIndex = -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalhouse_price;
    }

}
