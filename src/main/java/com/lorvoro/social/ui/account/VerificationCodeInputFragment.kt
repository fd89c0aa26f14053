/*
 * Second login step: it shows the number passed in through the arguments, asks the presenter to
 * send an SMS code, and logs in once four characters are typed. The presenter is built in
 * createPresenter and reports back through onSendCaptcha, which starts the resend countdown, and
 * through onLoginSuccess, which opens MainActivity. Each change to etCode is copied into four
 * boxes by fillCode. phoneNumber is set in init() and read by show() and by every SMS or login
 * request, so init() must run before the view is set up.
 */
package com.lorvoro.social.ui.account

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.widgets.SimpleTextWatcher
import com.lorvoro.social.ui.MainActivity
import com.lorvoro.social.ui.account.components.contract.AccountContract
import com.lorvoro.social.ui.account.components.presenter.PhoneNumberLoginPresenter
import com.lorvoro.social.widgets.CountdownTextView

import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.widgets.SuperTextView

/**
 * Argument key that newInstance writes and init() reads for the phone number.
 */
const val PHONE_NUM = "phone_num"
class VerificationCodeInputFragment : BaseMvpFragment<AccountContract.PhoneNumberLoginView, PhoneNumberLoginPresenter>(),AccountContract.PhoneNumberLoginView {

    companion object {
        @JvmStatic
        fun newInstance(content: String): VerificationCodeInputFragment {
            val fragment = VerificationCodeInputFragment()
            val bundle = Bundle().apply {
                putString(PHONE_NUM,content)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): PhoneNumberLoginPresenter {
        return PhoneNumberLoginPresenter()
    }

    override fun init() {
        super.init()
        if (arguments!=null){
            // The arguments must carry PHONE_NUM, or the !! throws. The first SMS request goes out
            // as soon as the fragment initialises, before any tap.
            phoneNumber = arguments!!.getString(PHONE_NUM)!!
            getPresenter().requestSendSMS( phoneNumber )
        }
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_verification_code_input
    }

    lateinit var phoneNumber:String
    override fun initView() {
        show()
        requireView().findViewById<EditText>(R.id.etCode).addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                if(s!=null){
                    fillCode()
                }
            }
        })
        // Tapping this view asks for a new code. The countdown itself starts only when the
        // presenter calls onSendCaptcha.
        requireView().findViewById<CountdownTextView>(R.id.tvCaptcha).setOnClickListener {
            getPresenter().requestSendSMS( phoneNumber)
        }
    }

    fun show(){
        requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = String.format("+86 %s",phoneNumber)
        requireView().findViewById<CountdownTextView>(R.id.tvCaptcha).paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    // Mirrors each typed digit into its box and logs in once the last box is filled
    private fun fillCode(){
        val arr = listOf<TextView>(
            requireView().findViewById<SuperTextView>(R.id.tv1),
            requireView().findViewById<SuperTextView>(R.id.tv2),
            requireView().findViewById<SuperTextView>(R.id.tv3),
            requireView().findViewById<SuperTextView>(R.id.tv4)
        )
        val content = requireView().findViewById<EditText>(R.id.etCode).text.toString()
        // Box i shows character i when the text is long enough and is cleared otherwise. For
        // example, "12" fills tv1 and tv2 and empties tv3 and tv4. "1234" fills all four boxes,
        // and reaching index 3 sends the login with "1234".
        arr.forEachIndexed { index, tv ->
            if (index<content.length){
                tv.text = content[index].toString()
                if (index==arr.size-1){
                    getPresenter().login(phoneNumber, content,object : Callback1<Boolean>{
                        override fun callback( ok: Boolean) {
                            // Clearing etCode fires afterTextChanged again. fillCode then runs
                            // with empty text and clears every box.
                            if (!ok){
                                requireView().findViewById<EditText>(R.id.etCode).setText(null)
                                tv.setText(null)
                            }
                        }
                    })
                }
            }else{
                tv.setText(null)
            }
        }
    }

    override fun lazyLoad() {

    }

    override fun initData() {
        requireView().findViewById<EditText>(R.id.etCode).post {
            requireView().findViewById<EditText>(R.id.etCode).requestFocus()//必须在后面必须存在到主线程后面去执行输入框才能获取焦点
        }
    }

    override fun onSendCaptcha() {
        requireView().findViewById<CountdownTextView>(R.id.tvCaptcha).startCountdown(60)
    }

    /**
     * Opens the main screen, then finishes the host activity so Back cannot return to the login
     * flow.
     */
    override fun onLoginSuccess() {
        MainActivity.start(requireContext())
        requireActivity().finish()
        requireActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
    }

}
