/*
 * A full-width dialog anchored at the bottom, whose content and picker are assembled by the nested
 * Builder. The builder collects the mode, layout flags, range, initial date and callback. build
 * then inflates the layout chosen by mode and flags, wires the picker and the two buttons, and
 * sets the result as the dialog's content. The picked date reaches the caller only through the
 * callback, when the complete button is tapped.
 */
package com.lorvoro.social.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.DateFormatter;
import com.lorvoro.social.widgets.TimePickerView;

import java.util.Calendar;

public class ChooseDateDialog extends Dialog {

    /**
     * Mode codes compared in build; any value other than 1, 2, 4 or 5, including MODE_DATE_TIME,
     * gets the date-time layout.
     */
    public static final int MODE_DATE = 1;
    public static final int MODE_DATE_TIME = 3;
    public static final int MODE_TIME = 2;
    /**
     * 选择月和日，不含年份
     */
    public static final int MODE_DATE_WITHOUT_YEAR = 4;
    /**
     * 选择年和月
     */
    public static final int MODE_DATE_YEAR_MONTH = 5;


    public ChooseDateDialog(Context context) {
        super(context);
    }

    public ChooseDateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //宽度铺满，显示在底部
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }


    public static class Builder {
        /**
         * Defaults to picking a date only.
         */
        private int mode = MODE_DATE;
        private Context context;
        private ChooseDateDialog dialog;
        /**
         * These stay null unless set, and the range is applied only when both of its ends are
         * given.
         */
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private TimePickerView pickerView;
        /**
         * Layout flags: pickBirthday affects only MODE_DATE, and pickParty affects only the
         * date-time fallback branch.
         */
        private boolean pickBirthday;
        private boolean pickParty;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPickBirthday(boolean pick) {
            pickBirthday = pick;
            return this;
        }

        public Builder setPickParty(boolean pick) {
            pickParty = pick;
            return this;
        }


        public interface Callback {
            void callback(Dialog dialog, Calendar calendar, DateFormatter format);
        }

        private Callback callback;

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }


        public Builder setRange(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * Each call creates a new dialog and stores it in the builder, and the button handlers
         * read that field when they are clicked.
         */
        public ChooseDateDialog build() {
            dialog = new ChooseDateDialog(context, R.style.CustomDialog_BottomIn);
            int contentId;
            if (mode == MODE_DATE) {
                if (pickBirthday) {
                    contentId = R.layout.dialog_choose_brithday_date;
                } else {
                    contentId = R.layout.dialog_choose_date;
                }
            } else if (mode == MODE_TIME) {
                contentId = R.layout.dialog_choose_time;
            } else if (mode == MODE_DATE_WITHOUT_YEAR) {
                contentId = R.layout.dialog_choose_date_without_year;
            } else if (mode == MODE_DATE_YEAR_MONTH) {
                contentId = R.layout.dialog_choose_date_year_month;
            } else {
                if (pickParty) {
                    contentId = R.layout.dialog_choose_party_date_time;
                } else {
                    contentId = R.layout.dialog_choose_date_time;
                }
            }
            View content = View.inflate(context, contentId, null);
            // The today button only dismisses the dialog; it does not change the picked date.
            content.findViewById(R.id.txtToday).setOnClickListener(v -> dialog.dismiss());
            pickerView = content.findViewById(R.id.pickerView);
            // The range is skipped if the layout has no picker or if either bound is missing.
            if (pickerView != null && startDate != null && endDate != null) {
                pickerView.setRange(startDate, endDate);
            }

            if (date != null) {
                pickerView.setDate(date);
            }

            // Tapping complete does not dismiss the dialog. The callback receives the dialog
            // together with the picker's date and a DateFormatter, so the caller can close it.
            content.findViewById(R.id.txtComplete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.callback(dialog, pickerView.getDate(), DateFormatter.get());
                    }
                }
            });
            dialog.setContentView(content);
            return dialog;
        }

        /**
         * Builds a new dialog on every call.
         */
        public void show() {
            build().show();
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }
    }


}
