/*
 * Lenient text-to-number conversions that print the stack trace and fall back to zero instead of
 * throwing. Also phone-number matching, HTML parsing and fixed-scale decimal formatting.
 */
package com.lorvoro.social.kotlin.support

import android.text.Editable
import android.text.Html

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern

fun Editable.toInt():Int{
    // Empty input returns 0 without parsing and without printing a stack trace.
    if (length==0)
        return 0
    return toString().toIntSafely()
}
fun Editable.toDouble():Double{
    if (length==0)
        return 0.0
    return toString().toDoubleSafely()
}
fun String.isPhoneNumber():Boolean{
    // Each prefix alternative is three digits and is followed by exactly eight more, so only
    // 11-digit strings match. The pattern is compiled again on every call.
    val pattern = Pattern.compile("^((13[0-9])|(19[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(147)|(145))\\d{8}$")
    return pattern.matcher(this).matches()

}
// Falls back to parsing as a float and truncating, e.g. "3.5" -> 3
fun String.toIntSafely() = try{
    toInt()
}catch (e:Exception){
    e.printStackTrace()
    try {
        toFloat().toInt()
    }catch (e:Exception){
        e.printStackTrace()
        0
    }
}

// 0 for no text; named apart on the JVM from String.toIntSafely
@JvmName("toIntSafelyOrZero")
fun toIntSafely(text: String?) = text?.toIntSafely() ?: 0

fun String.toHtml():CharSequence{
    return Html.fromHtml(this)
}

/**
 * Unparseable text gives 0f.
 */
fun String.toFloatSafely() = try{
    toFloat()
}catch (e:Exception){
    e.printStackTrace()
    0f
}

fun String.toDoubleSafely() = try{
    toDouble()
}catch (e:Exception){
    e.printStackTrace()
    0.0
}

@JvmName("toDoubleSafelyOrZero")
fun toDoubleSafely(text: String?) = text?.toDoubleSafely() ?: 0.0

fun String.toDoubleString():String{
    // The format keeps one to two decimals, so "3" gives "3.0" and "2.456" gives "2.46".
    // Unparseable text prints as "0.0".
    return DecimalFormat("0.0#").format(this.toDoubleSafely())
}

fun Double.toString(scale:Int):String{
    // Starting from the value's shortest decimal text avoids the binary expansion that
    // BigDecimal(double) would carry. HALF_DOWN sends ties down, so 2.345 at scale 2 gives "2.34".
    return BigDecimal(java.lang.String.valueOf(this)).setScale(scale,RoundingMode.HALF_DOWN).toPlainString()
}
fun Float.toString(scale:Int):String{
    return BigDecimal(java.lang.String.valueOf(this)).setScale(scale,RoundingMode.HALF_DOWN).toPlainString()
}
