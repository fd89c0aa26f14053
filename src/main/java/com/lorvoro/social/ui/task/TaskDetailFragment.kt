/*
 * Loads all submissions of a task in one request, with no paging: pull to refresh runs the same
 * request again, and load more is turned off. Each result replaces the list and shows either the
 * empty state or the content. The complaint popup on a row sends the task id and that row's user
 * id to the presenter.
 */
package com.lorvoro.social.ui.task

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.ui.task.adapter.TaskDetailAdapter
import com.lorvoro.social.ui.task.bean.TaskItemBean
import com.lorvoro.social.ui.task.components.TaskContract
import com.lorvoro.social.ui.task.components.TaskDetailPresenter
import com.lorvoro.social.ui.task.widgets.PopupView
import kotlinx.android.synthetic.main.fragment_task_list.*
import org.torletor.core.base.mvp.BaseMvpFragment

/**
 * The work members have submitted for one of the user's tasks; a submission's menu files an
 * objection against it.
 */
class TaskDetailFragment : BaseMvpFragment<TaskContract.TaskDetailView, TaskDetailPresenter>(), TaskContract.TaskDetailView {

    /**
     * The adapter shares this list; it is cleared and refilled on each result.
     */
    private val submissions: MutableList<TaskItemBean> = ArrayList()
    private lateinit var adapter: TaskDetailAdapter
    private lateinit var taskId: String

    companion object {
        @JvmStatic
        fun createBundle(taskId: String) = Bundle().apply { putString("task_id", taskId) }
    }

    override fun createPresenter() = TaskDetailPresenter()

    override fun setLayoutResource() = R.layout.fragment_task_list

    override fun init() {
        super.init()
        // createBundle supplies the id; when it is missing, !! throws on init.
        taskId = requireArguments().getString("task_id")!!
    }

    override fun initView() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { presenter.getTaskDetail(taskId) }
        adapter = TaskDetailAdapter(context, submissions)
        adapter.setOnComplaintListener { v, _, bean ->
            PopupView.show("异议", v) {
                it.dismiss()
                presenter.submitTaskComplaint(taskId, bean.userId)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun initData() {
    }

    override fun lazyLoad() {
        // The loading layout appears only on the lazy load; a pull to refresh keeps the list and
        // uses its own header.
        stateLayout.showLoadingLayout()
        presenter.getTaskDetail(taskId)
    }

    override fun onGetTaskDetails(tasks: MutableList<TaskItemBean>?) {
        // finishRefresh runs on every result, including the lazy load, when no refresh is in
        // progress.
        refreshLayout.finishRefresh()
        submissions.clear()
        // A null result empties the list and leads to the empty state.
        tasks?.let { submissions.addAll(it) }
        adapter.notifyDataSetChanged()
        if (submissions.isEmpty()) stateLayout.showEmptyLayout() else stateLayout.showContentLayout()
    }
}
