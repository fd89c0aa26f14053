/*
 * Collects a phone number on the first login screen, checks it and passes it to whatever is set in
 * nextStepListener. A tap on next step runs three checks in order: the text is not empty, it
 * matches the phone-number format, and the agreement checkbox is ticked. Any failing check ends
 * the click without calling the listener. The agreement links open their pages through PageGuider,
 * and the phone field is focused once the view is ready.
 */
package com.lorvoro.social.ui.account

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.alert
import com.lorvoro.social.kotlin.support.isPhoneNumber
import com.lorvoro.social.kotlin.support.toHtml
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.widgets.EmptyChecker

import org.torletor.core.base.BaseFragment
import org.torletor.core.tools.ToastHelper

class PhoneNumberInputFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): PhoneNumberInputFragment {
            val fragment = PhoneNumberInputFragment()
            val bundle = Bundle().apply {}
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun init() {

    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_phone_number_input
    }

    /**
     * Receives the checked phone text exactly as typed. If it is left null, a valid tap does
     * nothing.
     */
    var nextStepListener:((String)->Unit)?=null
    override fun initView() {
        requireView().findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            //用户协议
            PageGuider.userAgreement(requireContext())
        }
        requireView().findViewById<TextView>(R.id.tvPrivacyPolicy).setOnClickListener {
            //隐私政策
            PageGuider.privacyPolicy(requireContext())
        }
        requireView().findViewById<TextView>(R.id.tvNextStep).setOnClickListener {
            val etPhone = requireView().findViewById<EditText>(R.id.etPhone)
            val content = etPhone.text.toString()
            if (EmptyChecker.isEmpty(content,"请输入手机号码")){ return@setOnClickListener }
            if (!content.isPhoneNumber()){ToastHelper.show("请输入正确的手机号码");return@setOnClickListener}
            val checkbox = requireView().findViewById<AppCompatCheckBox>(R.id.checkbox)
            // The alert's action only ticks the box. The user has to tap next step again, so the
            // number is never passed on from the alert itself.
            if (!checkbox.isChecked){
                alert(requireContext(),null,"您尚未同意<b>用户协议</b>及<b>隐私政策</b>, 是否勾选?".toHtml()){
                    requireView().findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked = true
                }
                return@setOnClickListener
            }
            nextStepListener?.invoke(content)
        }
    }

    override fun lazyLoad() {

    }

    override fun initData() {
        requireView().findViewById<EditText>(R.id.etPhone).post {
            requireView().findViewById<EditText>(R.id.etPhone).requestFocus()//必须在后面必须存在到主线程后面去执行输入框才能获取焦点
        }
    }


}
