/*
 * Hosts a HomeTaskFragment narrowed to one club, plus a release button. The button opens
 * TaskReleaseActivity with the club id only after UserPermissionChecker's task check calls back,
 * so a user who fails the check never gets there.
 */
package com.lorvoro.social.ui.task

import android.content.Context
import android.content.Intent
import com.lorvoro.social.R
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.Callback
import kotlinx.android.synthetic.main.activity_task_hall.*
import org.torletor.core.base.BaseActivity

/**
 * A club's task hall: the club's tasks, and a task released here belongs to the club.
 */
class TaskHallActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, clubId: String) {
            context.startActivity(Intent(context, TaskHallActivity::class.java).putExtra("clubId", clubId))
        }
    }

    private lateinit var clubId: String

    override fun setContentLayoutRes() = R.layout.activity_task_hall

    override fun init() {
        clubId = intent.getStringExtra("clubId")!!
    }

    override fun initView() {
        // replace removes any fragment already in the container, so the list is never stacked
        // twice.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, HomeTaskFragment.newInstance(clubId)).commit()
        tvRelease.setOnClickListener {
            UserPermissionChecker.get().postTaskCheck(this, object : Callback {
                override fun callback() {
                    TaskReleaseActivity.start(this@TaskHallActivity, clubId)
                }
            })
        }
    }

    override fun initData() {
    }
}
