/*
 * Builds a filter dialog in code, with three radio groups for gender, distance and online days,
 * plus a confirm button. Builder keeps the starting values and show builds the views. Each group
 * returns a reader lambda, which the confirm click calls to collect the current choices for the
 * callback.
 */
package com.lorvoro.social.ui.home.components.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lorvoro.social.manager.config.ServerArea

/**
 * The home lists' filter: gender, distance (km) and days since last online; -1 leaves a bound
 * unset. The area chosen before is handed back as it is.
 */
class HomeFilterDialog private constructor(context: Context) : Dialog(context) {

    /**
     * The values set here only preselect choices. The callback receives the values read from the
     * radio groups at confirm time.
     */
    class Builder(private val context: Context) {
        private var minDistance = -1
        private var maxDistance = -1
        private var minDay = -1
        private var maxDay = -1
        private var area: ServerArea? = null
        private var sex = 0
        private var callback: ((HomeFilterDialog, Int, Int, Int, Int, ServerArea?, Int) -> Unit)? = null

        fun setDistance(min: Int, max: Int) = apply { minDistance = min; maxDistance = max }
        fun setDay(min: Int, max: Int) = apply { minDay = min; maxDay = max }
        fun setArea(area: ServerArea?) = apply { this.area = area }
        fun setGender(sex: Int) = apply { this.sex = sex }
        fun setCallback(callback: (HomeFilterDialog, Int, Int, Int, Int, ServerArea?, Int) -> Unit) =
                apply { this.callback = callback }

        fun show(): HomeFilterDialog {
            val dialog = HomeFilterDialog(context)
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                setPadding(40, 30, 40, 30)
            }
            val gender = group(root, "性别", listOf("不限" to 0, "男" to 1, "女" to 2), sex)
            // A choice is preselected when its value equals the current max. A max that matches
            // none of the values, such as 3 for distance, leaves the row unchecked, and an
            // unchecked row reads back as the first choice.
            val distance = group(root, "距离", listOf("不限" to -1, "1km内" to 1, "5km内" to 5, "10km内" to 10), maxDistance)
            val days = group(root, "在线时间", listOf("不限" to -1, "1天内" to 1, "3天内" to 3, "7天内" to 7), maxDay)
            root.addView(TextView(context).apply {
                text = "确定"
                gravity = Gravity.CENTER
                textSize = 16f
                setTextColor(Color.WHITE)
                setBackgroundColor(0xFFFF5A7E.toInt())
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    val max = distance()
                    val day = days()
                    // The callback receives the dialog, min and max distance, min and max days,
                    // the area and the gender. A chosen bound makes the min 0, so 5km gives 0 and
                    // 5, while the first choice gives -1 and -1. The dialog stays open unless the
                    // callback dismisses it.
                    callback?.invoke(dialog, if (max < 0) -1 else 0, max, if (day < 0) -1 else 0, day, area, gender())
                }
            })
            dialog.setContentView(root)
            dialog.show()
            return dialog
        }

        /** A titled row of choices; gives a reader of the chosen value. */
        private fun group(root: LinearLayout, title: String, choices: List<Pair<String, Int>>, checked: Int): () -> Int {
            root.addView(TextView(context).apply { text = title; setTextColor(0xFF333333.toInt()) })
            val group = RadioGroup(context).apply { orientation = RadioGroup.HORIZONTAL }
            choices.forEachIndexed { i, (label, value) ->
                group.addView(RadioButton(context).apply { id = i + 1; text = label; isChecked = value == checked })
            }
            root.addView(group)
            // With nothing checked, checkedRadioButtonId is -1, getOrNull(-2) returns null, and
            // the first choice's value is returned.
            return { choices.getOrNull(group.checkedRadioButtonId - 1)?.second ?: choices[0].second }
        }
    }
}
