/*
 * Builds a full-width pop-up around a DatePicker limited to today or earlier, opening on the date
 * parsed from the given string. The OK button reports the picked date through the optional
 * listener and then closes the pop-up. Touching outside the pop-up also closes it. The listener
 * can be set at any time after construction.
 */
package com.eldazo.sns.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.ixnorel.ixnorel.R;

import java.util.Calendar;

/**
 * Bottom pop-up to pick a birthday (year, month, day). It starts on the given "Y-M-D" date
 * ("0-0-0" = not set yet) and hands back the chosen one as "Y-M-D" on confirm.
 */
public class SelectBirthday extends PopupWindow {

    public interface DateListener {
        void getDate(String date);
    }

    private static final int DEFAULT_YEAR = 1990;

    private DatePicker mDatePicker;
    private DateListener mListener;

    public SelectBirthday(Activity activity, String date) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.birthday, null);
        mDatePicker = (DatePicker) view.findViewById(R.id.pickerLayout);
        mDatePicker.setMaxDate(System.currentTimeMillis());

        int[] ymd = parse(date);
        // DatePicker months run from 0 to 11, so the parsed month (1 to 12) is shifted down by
        // one. For example, "1995-7-3" opens on 3 July 1995.
        mDatePicker.init(ymd[0], ymd[1] - 1, ymd[2], null);

        view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The month is shifted back up and nothing is zero-padded, so 5 March 2001 is
                    // reported as "2001-3-5".
                    mListener.getDate(mDatePicker.getYear() + "-" + (mDatePicker.getMonth() + 1)
                            + "-" + mDatePicker.getDayOfMonth());
                }
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(DateListener listener) {
        mListener = listener;
    }

    /** "Y-M-D" to {year, month 1-12, day}; a missing or zero part takes the default. */
    private static int[] parse(String date) {
        // "0-0-0" keeps all three defaults and gives 1 January 1990. In "2001-x-5", the unreadable
        // month keeps its default, giving 5 January 2001. Parts after the third are ignored.
        int[] ymd = { DEFAULT_YEAR, 1, 1 };
        if (date != null) {
            String[] parts = date.split("-");
            for (int i = 0; i < parts.length && i < 3; i++) {
                try {
                    int value = Integer.parseInt(parts[i].trim());
                    if (value > 0) {
                        ymd[i] = value;
                    }
                } catch (NumberFormatException e) {
                    // keep the default
                }
            }
        }
        // Only upper bounds are checked here: a year after the current one falls back to 1990, a
        // month over 12 to January and a day over 31 to the 1st. Zero and negative values never
        // arrive, because only positive values replace the defaults.
        if (ymd[0] > Calendar.getInstance().get(Calendar.YEAR)) {
            ymd[0] = DEFAULT_YEAR;
        }
        if (ymd[1] > 12) {
            ymd[1] = 1;
        }
        if (ymd[2] > 31) {
            ymd[2] = 1;
        }
        return ymd;
    }
}
