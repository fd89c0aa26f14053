/*
 * Stand-in for Android-PickerView's WheelTime (the library is not served): drives the six
 * WheelViews with the library ids year, month, day, hour, min and second found in the given view.
 * The year, month and day wheels stay inside the range date and follow each other (February of a
 * leap year has 29 days); getTime() gives the picked moment in dateFormat. The wheels count in
 * the Gregorian calendar; the lunar mode is only remembered (the tree always sets it off).
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WheelTime {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private final WheelView wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds;
    private final WheelView[] wheels;
    private boolean lunar;
    private boolean pickerSet;
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    /** First month and first day that the month and day wheels show now. */
    private int monthStart = 1, dayStart = 1;

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        wvYear = view.findViewById(R.id.year);
        wvMonth = view.findViewById(R.id.month);
        wvDay = view.findViewById(R.id.day);
        wvHours = view.findViewById(R.id.hour);
        wvMinutes = view.findViewById(R.id.min);
        wvSeconds = view.findViewById(R.id.second);
        wheels = new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setGravity(gravity);
            wheels[i].setTextSize(textSize);
        }
        wvHours.setAdapter(new ArrayWheelAdapter<>(numbers(0, 23)));
        wvMinutes.setAdapter(new ArrayWheelAdapter<>(numbers(0, 59)));
        wvSeconds.setAdapter(new ArrayWheelAdapter<>(numbers(0, 59)));
        wvYear.setOnItemSelectedListener(index -> fillDate(startYear + index, selectedMonth(), selectedDay()));
        wvMonth.setOnItemSelectedListener(index -> fillDate(selectedYear(), monthStart + index, selectedDay()));
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i);
        return list;
    }

    private int selectedYear() {
        return startYear + wvYear.getCurrentItem();
    }

    private int selectedMonth() {
        return monthStart + wvMonth.getCurrentItem();
    }

    private int selectedDay() {
        return dayStart + wvDay.getCurrentItem();
    }

    /** month is 1-12. Puts the date inside the range and refills the month and day wheels for it. */
    private void fillDate(int year, int month, int day) {
        // A date before the start becomes the start, one after the end the end.
        if (year * 10000 + month * 100 + day < startYear * 10000 + startMonth * 100 + startDay) {
            year = startYear;
            month = startMonth;
            day = startDay;
        } else if (year * 10000 + month * 100 + day > endYear * 10000 + endMonth * 100 + endDay) {
            year = endYear;
            month = endMonth;
            day = endDay;
        }
        wvYear.setAdapter(new ArrayWheelAdapter<>(numbers(startYear, endYear)));
        wvYear.setCurrentItem(year - startYear);

        monthStart = year == startYear ? startMonth : 1;
        int monthEnd = year == endYear ? endMonth : 12;
        month = Math.max(monthStart, Math.min(month, monthEnd));
        wvMonth.setAdapter(new ArrayWheelAdapter<>(numbers(monthStart, monthEnd)));
        wvMonth.setCurrentItem(month - monthStart);

        dayStart = year == startYear && month == startMonth ? startDay : 1;
        int dayEnd = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) dayEnd = Math.min(dayEnd, endDay);
        day = Math.max(dayStart, Math.min(day, dayEnd));
        wvDay.setAdapter(new ArrayWheelAdapter<>(numbers(dayStart, dayEnd)));
        wvDay.setCurrentItem(day - dayStart);
    }

    public void setLunarMode(boolean lunar) {
        this.lunar = lunar;
    }

    public boolean isLunarMode() {
        return lunar;
    }

    /** Either bound may be null, which keeps the one before. */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        // The selection is read before the bounds change, since the wheels count from the start.
        int year = selectedYear(), month = selectedMonth(), day = selectedDay();
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
            startMonth = startDate.get(Calendar.MONTH) + 1;
            startDay = startDate.get(Calendar.DAY_OF_MONTH);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
            endMonth = endDate.get(Calendar.MONTH) + 1;
            endDay = endDate.get(Calendar.DAY_OF_MONTH);
        }
        if (pickerSet) fillDate(year, month, day);
    }

    /** month is 0-11, as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        pickerSet = true;
        fillDate(year, month + 1, day);
        wvHours.setCurrentItem(h);
        wvMinutes.setCurrentItem(m);
        wvSeconds.setCurrentItem(s);
    }

    public void setLabels(String label_year, String label_month, String label_day,
                          String label_hours, String label_mins, String label_seconds) {
        String[] labels = {label_year, label_month, label_day, label_hours, label_mins, label_seconds};
        for (int i = 0; i < wheels.length; i++) {
            // A null label leaves the wheel without one here; the library puts its own default
            // unit text instead.
            if (labels[i] != null) wheels[i].setLabel(labels[i]);
        }
    }

    public void setItemsVisible(int count) {
        for (WheelView wheel : wheels) wheel.setItemsVisibleCount(count);
    }

    public void setAlphaGradient(boolean alphaGradient) {
        for (WheelView wheel : wheels) wheel.setAlphaGradient(alphaGradient);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) wheel.setCyclic(cyclic);
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels) wheel.setDividerColor(color);
    }

    public void setDividerType(WheelView.DividerType type) {
        for (WheelView wheel : wheels) wheel.setDividerType(type);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        for (WheelView wheel : wheels) wheel.setLineSpacingMultiplier(multiplier);
    }

    public void setTextColorOut(int color) {
        for (WheelView wheel : wheels) wheel.setTextColorOut(color);
    }

    public void setTextColorCenter(int color) {
        for (WheelView wheel : wheels) wheel.setTextColorCenter(color);
    }

    public void isCenterLabel(boolean centerLabel) {
        for (WheelView wheel : wheels) wheel.isCenterLabel(centerLabel);
    }

    /** The picked moment, in dateFormat; hidden wheels keep the value that setPicker gave them. */
    public String getTime() {
        Calendar calendar = new GregorianCalendar(selectedYear(), selectedMonth() - 1, selectedDay(),
                wvHours.getCurrentItem(), wvMinutes.getCurrentItem(), wvSeconds.getCurrentItem());
        return dateFormat.format(calendar.getTime());
    }
}
