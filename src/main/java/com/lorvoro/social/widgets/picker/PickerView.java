/*
 * Builds three equal wheels in the constructor and keeps the level-2 and level-3 data so the wheel
 * listeners can refill the wheels to their right. setPicker fills the first wheel and resets the
 * others to index 0. Any data a level lacks shows as an empty wheel through itemAt.
 */
package com.lorvoro.social.widgets.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked option wheels in a row: turning the first shows the second level of the item it
 * stops on, turning the second shows that item's third level. returnData() reports the three
 * indexes to the OnOptionsSelectListener.
 */
public class PickerView extends LinearLayout {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    /**
     * Elements of options2 must be Lists, and elements of options3 Lists of Lists, because itemAt
     * casts them.
     */
    private List<?> options2;
    private List<?> options3;
    private OnOptionsSelectListener optionSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        wheel1 = addWheel(context);
        wheel2 = addWheel(context);
        wheel3 = addWheel(context);
        // A new first-level item resets the second wheel to 0, so the third wheel is filled for
        // second index 0 to match.
        wheel1.setOnItemSelectedListener(index -> {
            showLevel2(index);
            showLevel3(index, 0);
        });
        // Reads the first wheel's current item, since this callback gets only the second wheel's
        // index.
        wheel2.setOnItemSelectedListener(index -> showLevel3(wheel1.getCurrentItem(), index));
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(false);
        wheel.setItemsVisibleCount(7);
        wheel.setTextSize(16);
        // Zero width with weight 1 splits the row into three equal columns.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setOptionSelectListener(OnOptionsSelectListener listener) {
        this.optionSelectListener = listener;
    }

    /**
     * options2 holds a list per item of options1, options3 a list of lists per item of options1.
     */
    public void setPicker(List<?> options1, List<?> options2, List<?> options3) {
        this.options2 = options2;
        this.options3 = options3;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1));
        wheel1.setCurrentItem(0);
        showLevel2(0);
        showLevel3(0, 0);
    }

    private void showLevel2(int index1) {
        wheel2.setAdapter(new ArrayWheelAdapter<>(itemAt(options2, index1)));
        wheel2.setCurrentItem(0);
    }

    private void showLevel3(int index1, int index2) {
        wheel3.setAdapter(new ArrayWheelAdapter<>(itemAt(itemAt(options3, index1), index2)));
        wheel3.setCurrentItem(0);
    }

    private static List<?> itemAt(List<?> lists, int index) {
        // A null list or an out-of-range index yields an empty list. E.g. options2 [[a1, a2],
        // [b1]] with index 2 shows an empty second wheel instead of failing.
        return lists != null && index >= 0 && index < lists.size() ? (List<?>) lists.get(index) : new ArrayList<>();
    }

    /**
     * Reports the indexes the wheels stand on.
     */
    public void returnData() {
        if (optionSelectListener != null) {
            // Reports positions only, not the chosen objects, and passes this view as the last
            // argument; nothing happens without a listener.
            optionSelectListener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem(), this);
        }
    }
}
