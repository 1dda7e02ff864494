/*
 * Labels each calendar cell with its day of month and, on the line below, the daily price of the
 * first price entry whose date equals the cell date, or "-" when none matches.
 */
package com.welvatec.provider.decorators;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.welvatec.provider.service.models.rentalhouseprices.RentalHousePriceModel;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class RentalPriceDecorator implements CalendarCellDecorator {

    /**
     * Keeps at most one decimal, so 85.0 shows as "85" and 12.34 as "12.3".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.#");
    private List<RentalHousePriceModel> prices;

    public RentalPriceDecorator(List<RentalHousePriceModel> prices) {
        this.prices = prices;
    }

    @Override
    public void decorate(CalendarCellView cellView, Date date) {

        String price = "-";

        for(RentalHousePriceModel o : prices) {
            // Date.equals requires an exact millisecond match, so entry dates must be aligned with
            // the calendar's cell dates.
            if (o.getRentDate().equals(date)) {
                price = priceFormat.format(o.getDailyPrice());
                break;
            }
        }

        String dateText = Integer.toString(date.getDate());
        SpannableString ss = new SpannableString(dateText +"\n"+ price);
        // For day 7 with price "85", the text is "7\n85", and indices 1 to 4 ("\n85") are drawn at
        // 60% size.
        ss.setSpan(new RelativeSizeSpan(0.6f), dateText.length(), ss.length(), 0);
        cellView.getDayOfMonthTextView().setText(ss);
    }
}
