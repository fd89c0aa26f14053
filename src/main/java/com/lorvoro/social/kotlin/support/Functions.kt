/*
 * Short wrappers over app-wide helpers for dp conversion, screen metrics, resources, manifest
 * meta-data, emptiness checks, current-user checks, alert dialogs and click filtering. Most of
 * them fetch the application context through appContext() on every call rather than holding it.
 * Each extension function carries @JvmName, because on the JVM it would otherwise share a name and
 * parameter types with the top-level function of the same name in this file.
 */
package com.lorvoro.social.kotlin.support

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.QApplication
import com.lorvoro.social.bean.user.BaseUser
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.tools.FastClickDetector
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.widgets.EmptyChecker

import org.torletor.core.base.utils.Block
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.tools.RelativeDateFormat
import org.torletor.core.tools.ScreenHelper
import org.torletor.core.tools.TextHelper

inline fun dip2px(dp: Float) = DimensionHelper.dip2px(dp)
/**
 * The Int is widened to Float, so both overloads go through the same conversion.
 */
inline fun dip2px(dp: Int) = DimensionHelper.dip2px(dp.toFloat())
@JvmName("floatDip2px")
fun Float.dip2px() = DimensionHelper.dip2px(this)

inline fun toHtml(html: String) = html.toHtml()

inline fun appContext(): Context = QApplication.getAppContext()

inline fun screenWidth() = ScreenHelper.getScreenWidth(appContext())
inline fun screenHeight() = ScreenHelper.getScreenHeight(appContext())
inline fun statusBarHeight() = ScreenHelper.getStatusBarHeight()

inline fun elapsedTime(time: String?) = RelativeDateFormat.from(time)

inline fun checkEmpty(text: String?, tips: String) = EmptyChecker.isEmpty(text, tips)
@JvmName("checkEmptyText")
fun String?.checkEmpty(tips: String) = EmptyChecker.isEmpty(this, tips)

inline fun isEmpty(text: String?) = TextHelper.isEmpty(text)
inline fun isEmpty(text: String?, tips: String) = EmptyChecker.isEmpty(text, tips)

inline fun isSelf(userId: String?) = UserManager.instance().isSelf(userId)
/**
 * A null user passes a null id on to the self check.
 */
inline fun isSelf(user: BaseUser?) = UserManager.instance().isSelf(user?.userId)
@JvmName("isSelfId")
fun String?.isSelf() = UserManager.instance().isSelf(this)

/** Null or "" counts as empty. */
@JvmName("isEmptyText")
fun String?.isEmpty() = TextHelper.isEmpty(this)
/**
 * Unlike the String? extension function, this property is only available on non-null strings.
 */
val String.isSelf @JvmName("isSelfProperty") get() = UserManager.instance().isSelf(this)
@JvmName("isSelfUser")
fun BaseUser?.isSelf() = UserManager.instance().isSelf(this?.userId)

inline fun getColor(colorRes: Int) = ContextCompat.getColor(appContext(), colorRes)

inline fun getString(strRes: Int): String = appContext().getString(strRes)

inline fun isServiceVip() = UserManager.instance().user.isServiceVip

/**
 * The lambda is noinline because it is stored inside a Block rather than inlined. The Block just
 * forwards to it.
 */
inline fun doWithServiceVip(context: Context, noinline block:()->Unit) = UserManager.instance().doWithServiceVip(context, Block { block() })
@JvmName("doWithServiceVipIn")
fun Context.doWithServiceVip(block:()->Unit) = doWithServiceVip(this, block)

/**
 * Looks up the application's own manifest meta-data by key, reading the package info each time.
 */
inline fun getMetadataString(key: String): String? =
    appContext().packageManager.getApplicationInfo(appContext().packageName, PackageManager.GET_META_DATA)
        .metaData.getString(key)

/**
 * The channel name is read from the manifest meta-data entry LORVORO_CHANNEL.
 */
inline fun getAppChannelName(): String? = getMetadataString("LORVORO_CHANNEL")

inline fun getDimension(dimen:Int) = appContext().resources.getDimensionPixelSize(dimen)

/**
 * The dialog cannot be dismissed by back or outside touch, so the positive button is the only way
 * out. That button closes the dialog before running confirm, which may be null.
 */
inline fun alert(context: Context, title:CharSequence? = null, message:CharSequence?, noinline confirm:(()->Unit)?=null) {
    QAlertDialog.Builder(context)
        .setTitle(
            title
        )
        .setContent(
            message
        )
        .setCancelable(
            false
        )
        .setPositiveButton {
            it?.dismiss()
            confirm?.invoke()
        }
        .show()
}

/**
 * This is the two-button form. Each button dismisses the dialog and then runs its own optional
 * callback.
 */
inline fun alert(context: Context, title:CharSequence? = null, message:CharSequence?, noinline onConfirm:(()->Unit)?=null, noinline onCancel:(()->Unit)?=null) {
    QAlertDialog.Builder(context)
        .setTitle(
            title
        )
        .setContent(
            message
        )
        .setCancelable(
            false
        )
        .setPositiveButton {
            it?.dismiss()
            onConfirm?.invoke()
        }
        .setNegativeButton {
            it?.dismiss()
            onCancel?.invoke()
        }
        .show()
}

/**
 * Always uses the single-button alert, so there is no cancel callback.
 */
@JvmName("alertIn")
fun Context.alert(title:CharSequence?, message:CharSequence?, confirm:(()->Unit)?=null) = alert(this, title, message, confirm)

/**
 * Only Exception subclasses are caught and printed. Errors still propagate to the caller.
 */
fun tryExecuting(block:()->Unit){
    try {
        block.invoke()
    }catch (e:Exception){
        e.printStackTrace()
    }
}

fun fastClickDetect(callback:()->Unit){
    // The lambda is adapted to the Callback interface. Whether it runs is decided by
    // FastClickDetector.
    FastClickDetector.detect(Callback { callback() })
}

/**
 * Removes the first item that matches and tells the adapter which row went; nothing happens when
 * none matches. Runs on the main thread, where the list is also changed, so the index found still
 * points at the same item.
 */
inline fun <T> MutableList<T>.removeFirstNotifying(adapter: RecyclerView.Adapter<*>, match: (T) -> Boolean) {
    val index = indexOfFirst(match)
    if (index >= 0) {
        // RecyclerView expects the data to be changed before the notify call, so the item is
        // removed first.
        removeAt(index)
        adapter.notifyItemRemoved(index)
    }
}
