/*
 * Fills the shared task list with the user's own tasks, page by page, through MineTaskPresenter. A
 * tapped task opens TaskDetailFragment in a container activity and passes it the task id. The
 * false passed to TaskListFragment selects that mode of the adapter.
 */
package com.lorvoro.social.ui.task

import com.lorvoro.social.tools.components.FragmentContainerActivity
import com.lorvoro.social.ui.task.bean.TaskItemBean
import com.lorvoro.social.ui.task.components.MineTaskPresenter
import com.lorvoro.social.ui.task.components.TaskContract
import org.torletor.core.adapter.ViewHolder

/**
 * The tasks the user has published: a row opens the work submitted for it, its edit action the
 * release page with the task.
 */
class MyTaskFragment : TaskListFragment<TaskContract.MineTaskView, MineTaskPresenter>(false), TaskContract.MineTaskView {

    override fun createPresenter() = MineTaskPresenter()

    override fun onTaskClick(holder: ViewHolder, task: TaskItemBean) =
            FragmentContainerActivity.start(holder.itemView.context, TaskDetailFragment::class.java, "任务详情",
                    TaskDetailFragment.createBundle(task.taskId))

    override fun getTasks() = presenter.getMineTaskList(pageHelper.page)

    override fun onGetTaskItem(tasks: MutableList<TaskItemBean>?) = onTasks(tasks)
}
