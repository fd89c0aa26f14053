/*
 * Frame layout that inflates a picker layout and builds a WheelTime date and time picker inside
 * its container. A mode read from the layout attributes decides which wheels appear. At
 * construction the range is set to 1900 to 2100, moved to start or end at the current moment when
 * withoutPast or withoutFuture is set. The wheels then get an initial date and fixed styling.
 * getDate parses WheelTime's text output back into a Calendar, and callers can later change the
 * range, date, title and calendar mode.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelTime;
import com.contrarywind.view.WheelView;
import com.lorvoro.social.R;

import java.text.ParseException;
import java.util.Calendar;

public class TimePickerView extends FrameLayout implements View.OnClickListener {

    private final static String TAG_CANCEL = "cancel";
    private final static String TAG_SUBMIT = "submit";

    /**
     * Any mode other than 1, 2, 4 or 5 shows the date-and-time wheels, because MODE_DATE_TIME is
     * handled by the final else.
     */
    public final static int MODE_DATE = 1;
    public final static int MODE_TIME = 2;
    public final static int MODE_DATE_TIME = 3;
    public final static int MODE_DATE_WITHOUT_YEAR = 4;
    public final static int MODE_DATE_YEAR_MONTH = 5;

    private boolean withoutFuture;
    private boolean withoutPast;
    private int pickerMode;
    /**
     * Defaults that the matching layout attributes override when present.
     */
    private int dividerColor = 0xFF333333;
    private int textColorOut = 0xFFAAAAAA;
    private int textColorCenter = 0xFFFFCC00;
    private WheelTime wheelTime;
    private float density;

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With no attributes pickerMode stays 0, which falls through to the date-and-time wheels.
        // With attributes but no mode given, it defaults to MODE_DATE.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimePickerView);
            dividerColor = typedArray.getColor(0, dividerColor);
            textColorOut = typedArray.getColor(3, textColorOut);
            textColorCenter = typedArray.getColor(2, textColorCenter);
            pickerMode = typedArray.getInt(1, MODE_DATE);
            withoutPast = typedArray.getBoolean(5, false);
            withoutFuture = typedArray.getBoolean(4, false);
            typedArray.recycle();
        }

        // Must run after the attributes are read, because the wheel setup uses the mode, colors
        // and range flags.
        initView(context);
    }

    private void initView(Context context) {
        density = context.getResources().getDisplayMetrics().density;

        LayoutInflater.from(context).inflate(R.layout.layout_date_picker_view, this);

        // WheelTime builds its wheels inside this container from the inflated layout.
        LinearLayout timepickerLayout = findViewById(R.id.timepicker);
        initWheelTime(timepickerLayout);
    }

    private void initWheelTime(LinearLayout timepickerLayout) {
        // The flags follow the order of setPicker's arguments: year, month, day, hour, minute,
        // second. MODE_TIME, for example, shows only the hour and minute wheels.
        boolean[] type = null;
        if (pickerMode == MODE_DATE) {
            type = new boolean[]{true, true, true, false, false, false};
        } else if (pickerMode == MODE_TIME) {
            type = new boolean[]{false, false, false, true, true, false};
        } else if (pickerMode == MODE_DATE_WITHOUT_YEAR) {
            type = new boolean[]{false, true, true, false, false, false};
        } else if (pickerMode == MODE_DATE_YEAR_MONTH) {
            type = new boolean[]{true, true, false, false, false, false};
        } else {
            type = new boolean[]{true, true, true, true, true, false};
        }

        wheelTime = new WheelTime(timepickerLayout, type, Gravity.CENTER, 15);
        wheelTime.setLunarMode(false);
        setRangDate();

        Calendar calendar = Calendar.getInstance();
        // Calendar.set(year, month, day) changes only the date, so the initial hour, minute and
        // second come from the current time.
        calendar.set(1995, Calendar.OCTOBER, 20);
        setDate(calendar);

        wheelTime.setLabels("年", "月", "日", "时", "分", "秒");

        wheelTime.setItemsVisible(5);
        wheelTime.setAlphaGradient(true);
        wheelTime.setCyclic(false);
        wheelTime.setDividerColor(dividerColor);
        wheelTime.setDividerType(WheelView.DividerType.FILL);
        wheelTime.setLineSpacingMultiplier(2.6f);
        wheelTime.setTextColorOut(textColorOut);
        wheelTime.setTextColorCenter(textColorCenter);
        wheelTime.isCenterLabel(false);
    }

    public void returnData() {

    }

    /**
     * A null date selects the current moment. The month is passed on as Calendar's zero-based
     * value.
     */
    public void setDate(Calendar date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar = date;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        wheelTime.setPicker(year, month, day, hours, minute, second);
    }

    private void setRangDate() {
        Calendar startDate = Calendar.getInstance();
        // Month 0 is January. The time-of-day fields of both bounds keep the current time.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 0, 1);

        // When set, each flag replaces its bound with the current moment, so the range can shrink
        // to a single day at either end.
        if (withoutPast) {
            startDate = Calendar.getInstance();
        }
        if (withoutFuture) {
            endDate = Calendar.getInstance();
        }

        wheelTime.setRangDate(startDate, endDate);

        initDefaultSelectedDate();
    }

    private void initDefaultSelectedDate() {
    }

    private void setRange() {
    }

    /**
     * Replaces the range computed from the attributes with the caller's bounds.
     */
    public void setRange(Calendar startDate, Calendar endDate) {
        wheelTime.setRangDate(startDate, endDate);

        initDefaultSelectedDate();
    }

    public void onClick(View v) {
        String tag = (String) v.getTag();
    }

    /**
     * Does nothing if the inflated layout has no title view.
     */
    public void setTitleText(String text) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    /**
     * Reads the current selection, switches the calendar mode, then reapplies the same values so
     * the selection survives the switch. If parsing fails, the exception is logged and the mode is
     * left unchanged, because setLunarMode sits after the parse in the try block.
     */
    public void setLunarCalendar(boolean lunarCalendar) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(WheelTime.dateFormat.parse(wheelTime.getTime()));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            wheelTime.setLunarMode(lunarCalendar);
            wheelTime.setPicker(year, month, day, hours, minute, second);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public boolean isLunarCalendar() {
        return wheelTime.isLunarMode();
    }

    /**
     * If WheelTime's text cannot be parsed, the current time is returned instead of the selection.
     */
    public Calendar getDate() {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(WheelTime.dateFormat.parse(wheelTime.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
