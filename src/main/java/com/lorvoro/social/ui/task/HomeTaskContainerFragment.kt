/*
 * Hosts HomeTaskFragment in a child container and opens TaskReleaseActivity from the edit icon,
 * but only after UserPermissionChecker's post-task check calls back.
 */
package com.lorvoro.social.ui.task

import android.widget.ImageView
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.Callback
import org.torletor.core.R
import org.torletor.core.base.BaseFragment

class HomeTaskContainerFragment : BaseFragment() {

    override fun setLayoutResource(): Int {
        return com.lorvoro.social.R.layout.fragment_home_task_container
    }

    override fun init() {
    }

    override fun initData() {

    }

    override fun initView() {
        // The container id comes from the imported org.torletor.core.R, while the edit icon uses
        // the app's own fully qualified R.
        childFragmentManager.beginTransaction().replace(R.id.container, HomeTaskFragment.newInstance()).commit()
        view!!.findViewById<ImageView>(com.lorvoro.social.R.id.ivEdit).setOnClickListener {view ->
            UserPermissionChecker.get().postTaskCheck(context,object : Callback{
                override fun callback() {
                    // Uses the clicked view's context, and runs only from inside the permission
                    // callback.
                    TaskReleaseActivity.start(view.context)
                }
            })


        }
    }

    override fun lazyLoad() {

    }
}
