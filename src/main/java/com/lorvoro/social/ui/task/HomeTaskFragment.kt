/*
 * Chooses the task request from its arguments. A user id asks for that user's tasks; without one,
 * the general list is asked for, narrowed to the club id when one was given. Paging, refresh and
 * the list come from TaskListFragment, which calls getTasks for each page and receives the results
 * back through onTasks.
 */
package com.lorvoro.social.ui.task

import android.os.Bundle
import com.lorvoro.social.ui.task.bean.TaskItemBean
import com.lorvoro.social.ui.task.components.TaskContract
import com.lorvoro.social.ui.task.components.TaskPresenter
import org.torletor.core.adapter.ViewHolder

/**
 * The tasks of the task tab (no club), of one club (the club's task hall) or of one user (the
 * user's page); a row opens the page to submit work for it.
 */
class HomeTaskFragment : TaskListFragment<TaskContract.TaskView, TaskPresenter>(true), TaskContract.TaskView {

    private var userId: String? = null
    private var clubId: String? = null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(clubId: String? = null) = HomeTaskFragment().apply {
            // A null club id is stored as null, which gives the unfiltered list.
            arguments = Bundle().apply { putString("club_id", clubId) }
        }

        /** The arguments of one user's task list. */
        @JvmStatic
        fun createBundle(userId: String?) = Bundle().apply { putString("user_id", userId) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getString("user_id")
        clubId = arguments?.getString("club_id")
    }

    override fun createPresenter() = TaskPresenter()

    override fun onTaskClick(holder: ViewHolder, task: TaskItemBean) = ApplyJoinTaskActivity.start(holder.itemView.context, task)

    override fun getTasks() {
        // A user id takes precedence even when a club id was also given.
        if (userId != null) {
            presenter.getSpecificUserTasks(pageHelper.page, userId)
        } else {
            presenter.getTasks(pageHelper.page, clubId)
        }
    }

    override fun onGetTasks(tasks: MutableList<TaskItemBean>?) = onTasks(tasks)
}
