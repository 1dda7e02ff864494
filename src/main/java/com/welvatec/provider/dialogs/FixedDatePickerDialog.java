/*
 * On API level 24 only, after normal construction, reflection finds the dialog's DatePicker and
 * its delegate field. If the delegate is not a DatePickerSpinnerDelegate, it is replaced by a
 * newly built one, re-initialised with the given date and switched to spinners without the
 * calendar view. findField locates private fields by name, falling back to the first field of the
 * wanted type. Any exception leaves the dialog as the superclass built it.
 */
package com.welvatec.provider.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class FixedDatePickerDialog extends DatePickerDialog {

    public FixedDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {

        super(context, listener, year, month, dayOfMonth);

        // On API 24, swap the picker's delegate for the spinner delegate via reflection
        if (Build.VERSION.SDK_INT == 24) {
            try
            {
                DatePicker datePicker = ((DatePicker)findField(DatePickerDialog.class, DatePicker.class, "mDatePicker").get(this));
                Field datePickerDelegate = findField(DatePicker.class, Class.forName("android.widget.DatePicker$DatePickerDelegate"), "mDelegate");

                Object d = datePickerDelegate.get(datePicker);
                Class delegate = Class.forName("android.widget.DatePickerSpinnerDelegate");

                // When the delegate is already the spinner type, nothing is changed.
                if(d.getClass() != delegate) {

                    datePickerDelegate.set(datePicker, null);
                    // The old delegate's views are removed so that only the spinner delegate's
                    // views remain.
                    datePicker.removeAllViews();

                    Constructor defaultDelegate = delegate.getDeclaredConstructor(DatePicker.class, Context.class, AttributeSet.class, int.class, int.class);
                    defaultDelegate.setAccessible(true);

                    datePickerDelegate.set(datePicker, defaultDelegate.newInstance(datePicker, context, null, android.R.attr.datePickerStyle, 0));

                    // Re-applies the initial date and registers this dialog as the picker's
                    // date-changed listener on the new delegate.
                    datePicker.init(year, month, dayOfMonth, this);
                    datePicker.setCalendarViewShown(false);
                    datePicker.setSpinnersShown(true);
                }
            } catch(Exception ex) { }
        }
    }

    /**
     * Tries the exact field name first, then the first declared field whose type equals type
     * exactly. A null result makes the caller's get or set throw, and the constructor's catch
     * absorbs that.
     */
    private Field findField(Class clazz, Class type, String name) {

        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        }
        catch (NoSuchFieldException e) {
            // ignore
        }

        // search for it if it wasn't found under the expected ivar name
        for (Field f : clazz.getDeclaredFields()) {
            if (f.getType() == type) {
                f.setAccessible(true);
                return f;
            }
        }

        return null;
    }
}
