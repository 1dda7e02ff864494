/*
 * Puts a red stop icon below the day number of a calendar cell when the first stop entry whose
 * date equals the cell date has its custom value set. Otherwise no icon is drawn.
 */
package com.welvatec.provider.decorators;

import com.welvatec.provider.R;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseStopModel;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.util.Date;
import java.util.List;

public class RentalStopDecorator implements CalendarCellDecorator {

    private List<RentalHouseStopModel> stops;

    public RentalStopDecorator(List<RentalHouseStopModel> stops) {
        this.stops = stops;
    }

    @Override
    public void decorate(CalendarCellView cellView, Date date) {

        // 25 pixels of bottom padding are applied to every cell, whether or not it shows an icon.
        cellView.getDayOfMonthTextView().setPadding(0, 0, 0, 25);

        boolean stop = false;

        for(RentalHouseStopModel o : stops) {
            if (o.getRentDate().equals(date)) {
                stop = o.isCustomValue();
                break;
            }
        }

        // Passing 0 clears any bottom drawable left on this view by an earlier call.
        cellView.getDayOfMonthTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, stop? R.drawable.ic_red_stop : 0);
    }
}
