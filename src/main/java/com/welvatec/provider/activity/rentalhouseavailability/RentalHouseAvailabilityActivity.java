/*
 * Lets the user mark and clear stop days for the chosen rental house on a range-selection
 * calendar, one month at a time, and send them to the server. Once the inherited provider and
 * product selection has set rentalHouseId, the show button loads the stops for a one-year window
 * and decorates the calendar with them. Add and remove merge the picker's selected days into the
 * stops list by day, setting each entry's custom flag to true or false, and save sends every entry
 * with its flag. The calendar stays between today and a date one year ahead. Each month change,
 * add or remove rebuilds it, which drops the current selection.
 */
package com.welvatec.provider.activity.rentalhouseavailability;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhousebase.RentalHouseBaseActivity;
import com.welvatec.provider.decorators.RentalStopDecorator;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseGetStopsRequestModel;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseStopModel;
import com.welvatec.provider.service.models.rentalhouseavailability.SetRentalHouseStopModel;
import com.welvatec.provider.service.models.rentalhouseavailability.SetRentalHouseStopsRequestModel;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHouseStopsLoader;
import com.welvatec.provider.service.rentalhouse.RentalHouseStopsSaver;
import com.welvatec.provider.utils.strings.StringUtils;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RentalHouseAvailabilityActivity extends RentalHouseBaseActivity {

    /**
     * Set once in onCreate. The earliest month the calendar can show is the one holding this
     * value.
     */
    private Date today;
    /**
     * One year after creation. The latest month the calendar can show is the one holding this
     * value, and that month ends at this exact moment rather than at the month's end.
     */
    private Date maxDate;
    /**
     * Any moment inside the month on screen. Month boundaries and month-label lookups only use its
     * month and year.
     */
    private Date displayedMonth;

    private TextView preMonthButton;
    private TextView nextMonthButton;

    private CalendarPickerView calendarView;
    private LinearLayout stopListView;
    private RentalStopDecorator stopDecorator;

    /**
     * Holds the loaded stops plus any days added here, at most one per day as matched by
     * isSameDay. Each entry's custom value is its stop flag, and save sends every entry as it
     * stands.
     */
    private List<RentalHouseStopModel> stops = new ArrayList<>();
    /**
     * Replaced by the picker's full selection on every tap. Cleared after add, remove, a month
     * change or a new provider or product.
     */
    private List<Date> selectedDates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenTitle(getString(R.string.title_availability_arrangement));

        productField = (AppCompatEditText) findViewById(R.id.et_pruductName);
        productField.setOnClickListener(this);

        stopListView = (LinearLayout) findViewById(R.id.ll_stopView);
        stopListView.setVisibility(View.INVISIBLE);
        preMonthButton = (TextView) findViewById(R.id.tv_preMonth);
        nextMonthButton = (TextView) findViewById(R.id.tv_nextMonth);
        preMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_show).setOnClickListener(this);

        findViewById(R.id.tv_stopRemove).setOnClickListener(this);
        findViewById(R.id.tv_stopAdd).setOnClickListener(this);

        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendarView.setOnInvalidDateSelectedListener(null);

        today = new Date();
        displayedMonth = new Date();

        Calendar aCal = Calendar.getInstance();
        aCal.add(Calendar.YEAR, 1);
        maxDate = aCal.getTime();

        // The first range runs from now to the first day of next month, because displayedMonth
        // starts in today's month. The extra day in getEndDate keeps the month's last day
        // selectable, since the picker's upper bound is exclusive.
        calendarView.init(displayedMonth, getEndDate()).inMode(CalendarPickerView.SelectionMode.RANGE);
        preMonthButton.setEnabled(false);

        updateMonthLabels(displayedMonth);

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateUnselected(Date date) {
            }

            @Override
            public void onDateSelected(Date date) {
                // In RANGE mode this is every day from the first tapped day to the second, so add
                // and remove act on the whole span.
                selectedDates = calendarView.getSelectedDates();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideProgress();
        // The tags match the ones passed to showCancellableProgress in loadStops and saveStops, so
        // pending requests are dropped with the screen.
        RequestManager.getInstance(this.getApplicationContext()).cancelAll("rentalHouseAvailabilityList");
        RequestManager.getInstance(this.getApplicationContext()).cancelAll("rentalHouseAvailabilitySet");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_pruductProviders:
                showProviderDialog();
                break;
            case R.id.et_pruductName:
                showProductDialog();
                break;
            case R.id.tv_preMonth:
                changeMonth(false);
                break;
            case R.id.tv_nextMonth:
                changeMonth(true);
                break;
            case R.id.tv_stopRemove:
                removeSelectedDates();
                break;
            case R.id.tv_stopAdd:
                addSelectedDates();
                break;
            case R.id.btn_save:
                saveStops();
                break;
            case R.id.btn_show:
                validateAndLoadStops();
                break;
            default:
                break;
        }
    }

    /**
     * Loading needs a chosen product. The base class clears this field whenever a provider is
     * picked and rentalHouseId is reset to 0.
     */
    private void validateAndLoadStops() {
        if(StringUtils.isNullOrEmpty(getTrimmedText(productField))){
            showToast(getString(R.string.error_mandatory_message));
        }
        else {
            loadStops();
        }
    }

    private void loadStops(){
        //reset
        stopListView.setVisibility(View.INVISIBLE);

        // Start and end are sent in this local-time pattern, with no zone.
        SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        showCancellableProgress("rentalHouseAvailabilityList", false);

        // The request window runs from now to the same moment one year later, matching maxDate's
        // span but measured from this call rather than from onCreate.
        Calendar aCal = Calendar.getInstance();
        aCal.add(Calendar.YEAR, 1);

        RentalHouseGetStopsRequestModel model = new RentalHouseGetStopsRequestModel();
        model.setId(rentalHouseId);
        model.setStartDate(requestDateFormat.format(new Date()));
        model.setEndDate(requestDateFormat.format(aCal.getTime()));

        RentalHouseStopsLoader loader = new RentalHouseStopsLoader(getApplicationContext(), this);
        loader.loadStops(model);
    }

    /**
     * Called by RentalHouseStopsLoader. On failure stops is left empty, but the calendar keeps its
     * old decorations and the list view stays hidden. On success the response list itself becomes
     * stops.
     */
    public void onStopsLoaded(boolean success,String errorMessage, List<RentalHouseStopModel>responseData){
        hideProgress();

        stops.clear();

        if(success){
            stops = responseData;
            bindStops();
        }
        else{
            showToast(errorMessage);
        }
    }

    private void bindStops(){
        // A successful response may carry no list, so an empty one is used and the calendar simply
        // shows no stops.
        if(stops == null){
            stops = new ArrayList<>();
        }

        // The decorator is rebuilt on every load with the current list. Add and remove later reuse
        // this same decorator instance.
        stopDecorator = new RentalStopDecorator(stops);
        List<CalendarCellDecorator> decorators = new ArrayList<>();
        decorators.add(stopDecorator);

        calendarView.setDecorators(decorators);
        stopListView.setVisibility(View.VISIBLE);
    }

    /**
     * For each selected day, an existing entry for that day gets its flag set to true; otherwise a
     * new flagged entry is appended. Selecting three days with one already stored sets that one's
     * flag and adds two. The calendar is then re-decorated and rebuilt for the shown month, which
     * also clears the picker's highlight.
     */
    private void addSelectedDates(){

        if(selectedDates != null) {

            for (Date d : selectedDates) {

                boolean isExists = false;
                int existIndex = -1;

                for (int i = 0; i < stops.size(); i++) {
                    Date stopDate = stops.get(i).getRentDate();

                    if (isSameDay(d, stopDate)) {
                        isExists = true;
                        existIndex = i;
                        break;
                    }
                }

                if (isExists) {
                    stops.get(existIndex).setCustomValue(true);
                } else {
                    RentalHouseStopModel stop = new RentalHouseStopModel();
                    stop.setCustomValue(true);
                    stop.setRentDate(d);
                    stops.add(stop);
                }
            }

            List<CalendarCellDecorator> decorators = new ArrayList<>();
            decorators.add(stopDecorator);

            calendarView.setDecorators(decorators);
            calendarView.init(getStartDate(), getEndDate()).inMode(CalendarPickerView.SelectionMode.RANGE);

            selectedDates.clear();
        }
    }

    /**
     * Only turns flags off on entries that already exist. Selected days with no entry are ignored,
     * and entries are never deleted, so save still sends them with hasStop false.
     */
    private void removeSelectedDates(){

        if(selectedDates != null) {

            for (Date d : selectedDates) {
                for (RentalHouseStopModel stop : stops) {
                    if (isSameDay(d, stop.getRentDate())) {
                        stop.setCustomValue(false);
                        break;
                    }
                }
            }

            List<CalendarCellDecorator> decorators = new ArrayList<>();
            decorators.add(stopDecorator);

            calendarView.setDecorators(decorators);
            calendarView.init(getStartDate(), getEndDate()).inMode(CalendarPickerView.SelectionMode.RANGE);

            selectedDates.clear();
        }
    }

    private boolean isSameDay(Date d1, Date d2){
        // Two dates count as one day when dateFormat, inherited and not shown here, renders them
        // as the same text. Time of day is ignored only as far as its pattern leaves it out.
        return dateFormat.format(d1).equals(dateFormat.format(d2));
    }

    private void saveStops(){

        // With no entries nothing is sent, and no progress or message is shown.
        if(stops != null && stops.size() > 0) {
            SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);

            showCancellableProgress("rentalHouseAvailabilitySet", false);

            List<SetRentalHouseStopModel> reqStops = new ArrayList<>();

            SetRentalHouseStopsRequestModel model = new SetRentalHouseStopsRequestModel();
            model.setId(rentalHouseId);

            // Each entry is sent, unchanged loaded ones included, with its rent date in the
            // request pattern and its flag as hasStop.
            for(RentalHouseStopModel stop:stops){
                SetRentalHouseStopModel rhStop = new SetRentalHouseStopModel();
                rhStop.setRentDate(requestDateFormat.format(stop.getRentDate()));
                rhStop.setHasStop(stop.isCustomValue());

                reqStops.add(rhStop);
            }

            model.setStops(reqStops);

            RentalHouseStopsSaver saver = new RentalHouseStopsSaver(getApplicationContext(), this);
            saver.saveStops(model);
        }
    }

    /**
     * Called by RentalHouseStopsSaver. The local stops list is kept as it is either way.
     */
    public void onSaveResult(boolean success, String errorMessage){
        hideProgress();

        if(success){
            showToast(getString(R.string.msg_successfully_updated));
        }
        else {
            showToast(errorMessage);
        }
    }

    /**
     * In today's month the range starts at now, so past days cannot be picked. In any other month
     * it starts on day 1, keeping displayedMonth's time of day.
     */
    private Date getStartDate(){
        Calendar aCal = Calendar.getInstance();

        if(monthYearFormat.format(displayedMonth).equals(monthYearFormat.format(today))){
            aCal.setTime(today);
        }
        else {
            aCal.setTime(displayedMonth);
            aCal.set(Calendar.DAY_OF_MONTH, aCal.getActualMinimum(Calendar.DAY_OF_MONTH));
        }

        return aCal.getTime();
    }

    /**
     * In maxDate's month the range ends at maxDate itself. Otherwise it ends on the first day of
     * the next month, e.g. a February with 28 days gives 28 + 1 = 1 March.
     */
    private Date getEndDate(){

        Calendar aCal = Calendar.getInstance();

        if(monthYearFormat.format(displayedMonth).equals(monthYearFormat.format(maxDate))){
            aCal.setTime(maxDate);
        }
        else{
            aCal.setTime(displayedMonth);
            aCal.set(Calendar.DAY_OF_MONTH, aCal.getActualMaximum(Calendar.DAY_OF_MONTH));
            aCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return  aCal.getTime();
    }

    private void changeMonth(boolean isForward){

        // At either end the month does not move and only the matching button is disabled.
        // updateMonthLabels re-enables it on the next successful move.
        if(isForward && monthYearFormat.format(displayedMonth).equals(monthYearFormat.format(maxDate))){
            nextMonthButton.setEnabled(false);
        }
        else if(!isForward && monthYearFormat.format(displayedMonth).equals(monthYearFormat.format(today))){
            preMonthButton.setEnabled(false);
        }
        else {
            Calendar aCal = Calendar.getInstance();
            aCal.setTime(displayedMonth);
            // Calendar clamps the day, e.g. the 31st plus one month becomes the last day of a
            // shorter month. That is harmless, because only month and year are used afterwards.
            aCal.add(Calendar.MONTH, isForward ? 1 : -1);

            displayedMonth = aCal.getTime();

            updateMonthLabels(displayedMonth);
            calendarView.init(getStartDate(), getEndDate()).inMode(CalendarPickerView.SelectionMode.RANGE);
            // The rebuilt calendar shows no selection, so the add and remove buttons get none.
            selectedDates.clear();
        }
    }

    /**
     * Labels the arrows with the month numbers on either side, wrapping 1 back to 12 and 12
     * forward to 1. Both buttons are always re-enabled here.
     */
    private void updateMonthLabels(Date displayedMonth){
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(displayedMonth);

        int crMonth = aCal.get(Calendar.MONTH) + 1;
        int preMonth = crMonth == 1 ? 12 : crMonth - 1;
        String monthName = AppSettings.getMonthName(getApplicationContext(), preMonth);
        preMonthButton.setText(monthName);
        preMonthButton.setEnabled(true);

        int nextMonth = crMonth == 12 ? 1 : crMonth + 1;
        monthName = AppSettings.getMonthName(getApplicationContext(), nextMonth);
        nextMonthButton.setText(monthName);
        nextMonthButton.setEnabled(true);
    }

    @Override
    protected void onProviderSelected(int position){
        // Hides the stop list and drops the selection before the base class resets the product and
        // requests a new product list.
        stopListView.setVisibility(View.INVISIBLE);
        selectedDates.clear();

        super.onProviderSelected(position);
    }

    @Override
    protected void onProductSelected(int position){
        // Clears view state before the base class sets the new rentalHouseId. Stops are not
        // reloaded until show is pressed.
        stopListView.setVisibility(View.INVISIBLE);
        selectedDates.clear();
        super.onProductSelected(position);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_rentalhouse_availability;
    }
}
