package ac.restaurants.brisket.utility;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A time picker that keeps the chosen time between a minimum and a maximum: a time outside is
 * moved back to the nearest bound.
 */
public class RangeTimePickerDialog extends TimePickerDialog {

    private int minHour = 0;
    private int minMinute = 0;
    private int maxHour = 23;
    private int maxMinute = 59;

    public RangeTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
    }

    /**
     * This only stores the bound. The time already shown is not moved until the next change.
     */
    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    public void setMax(int hour, int minute) {
        maxHour = hour;
        maxMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        // Minutes since midnight, so one comparison covers hour and minute. For example, 13:05
        // gives 13*60+5 = 785, which is earlier than a 13:30 minimum (810).
        int time = hourOfDay * 60 + minute;
        if (time < minHour * 60 + minMinute) {
            // A time earlier than the minimum snaps back to the minimum. A time later than the
            // maximum snaps to the maximum. Times in between are left alone.
            updateTime(minHour, minMinute);
        } else if (time > maxHour * 60 + maxMinute) {
            updateTime(maxHour, maxMinute);
        }
    }
}
