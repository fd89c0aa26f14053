/*
 * Hosts the two-step code login. The phone input fragment is placed in the container first. When
 * it reports a checked number, the code input fragment is added on top of it.
 */
package com.lorvoro.social.ui.account

import android.content.Context
import android.content.Intent

import com.lorvoro.social.R
import com.lorvoro.social.tools.AndroidBug5497Workaround

import org.torletor.core.base.BaseActivity

class VerificationCodeLoginActivity : BaseActivity() {


    companion object{
        @JvmStatic
        fun start(context:Context){
            context.startActivity(Intent(context,VerificationCodeLoginActivity::class.java))
        }
    }

    override fun init() {
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun initView() {
        val fragment = PhoneNumberInputFragment.newInstance()
        supportFragmentManager.beginTransaction().add(org.torletor.core.R.id.container,fragment).commit()
        // The listener is set right after commit(). Because commit() only schedules the
        // transaction, the listener is in place before the fragment's button can be tapped.
        fragment.nextStepListener = object:(String)->Unit {
            override fun invoke(phoneNumber: String) {
                nextStep(phoneNumber)
            }
        }
    }

    private fun nextStep(phoneNumber: String) {
        // Using add instead of replace keeps the phone fragment underneath. The back-stack entry
        // lets Back return to it.
        supportFragmentManager.beginTransaction().add(org.torletor.core.R.id.container,
            VerificationCodeInputFragment.newInstance(phoneNumber)).addToBackStack(null).commit()
    }

    override fun initData() {

    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_verification_code_login
    }


}
