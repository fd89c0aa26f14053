package com.lorvoro.social.ui.task

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.events.MineTaskRefreshEvent
import com.lorvoro.social.events.TaskCancelEvent
import com.lorvoro.social.events.TaskCompleteEvent
import com.lorvoro.social.events.TaskReleaseEvent
import com.lorvoro.social.tools.components.FragmentContainerActivity
import com.lorvoro.social.ui.task.adapter.TaskListAdapter
import com.lorvoro.social.ui.task.bean.TaskItemBean
import com.lorvoro.social.ui.task.components.MineTaskPresenter
import com.lorvoro.social.ui.task.components.TaskContract
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_task_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.OnItemClickListener
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment

/**
 * The tasks the user has published: a row opens the work submitted for it, its edit action the
 * release page with the task.
 */
class MyTaskFragment : BaseMvpFragment<TaskContract.MineTaskView, MineTaskPresenter>(), TaskContract.MineTaskView {

    private lateinit var pageHelper: PageHelper<TaskItemBean>
    private val tasks: MutableList<TaskItemBean> = ArrayList()
    private lateinit var adapter: TaskListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun createPresenter() = MineTaskPresenter()

    override fun setLayoutResource() = R.layout.fragment_task_list

    override fun initView() {
        pageHelper = PageHelper.inject<TaskItemBean>(this)
        pageHelper.setDataList(tasks)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setupDataStateLayout(stateLayout)
        pageHelper.setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition {
            override fun needShowError() = pageHelper.page == 1
        })
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
            override fun onTryAgain() = lazyLoad()
        })
        pageHelper.setOnRefreshListener(object : PageHelper.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) = getTasks()
        })
        pageHelper.setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) = getTasks()
        })
        adapter = TaskListAdapter(false, tasks)
        adapter.setOnItemClickListener(object : OnItemClickListener<TaskItemBean> {
            override fun onItemClick(position: Int, holder: ViewHolder, task: TaskItemBean) {
                FragmentContainerActivity.start(holder.itemView.context, TaskDetailFragment::class.java, "任务详情",
                        TaskDetailFragment.createBundle(task.taskId))
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun initData() {
    }

    override fun lazyLoad() {
        stateLayout.showLoadingLayout()
        getTasks()
    }

    private fun getTasks() = presenter.getMineTaskList(pageHelper.page)

    override fun onGetTaskItem(tasks: MutableList<TaskItemBean>?) {
        pageHelper.handleResultData(tasks, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() = adapter.notifyDataSetChanged()
        })
    }

    /** Reloads from the first page. */
    private fun reload() = executeSafely {
        pageHelper.resetPage()
        getTasks()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaskReleaseEvent) = reload()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaskCompleteEvent) = reload()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaskCancelEvent) = reload()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineTaskRefreshEvent) = reload()
}
