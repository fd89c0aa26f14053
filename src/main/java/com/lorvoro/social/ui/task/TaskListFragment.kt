/*
 * A fragment built on this class is registered on the event bus from onCreate to onDestroy.
 * PageHelper owns the page number and the shared task list. Refresh and load more both call the
 * subclass's getTasks, which reads pageHelper.page; the subclass sends the result back through
 * onTasks, where PageHelper fits the page into the list and the adapter is then notified. The
 * error layout appears only when the first page fails, so a failed load more keeps the rows
 * already shown.
 */
package com.lorvoro.social.ui.task

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.events.MineTaskRefreshEvent
import com.lorvoro.social.events.TaskCancelEvent
import com.lorvoro.social.events.TaskCompleteEvent
import com.lorvoro.social.events.TaskReleaseEvent
import com.lorvoro.social.ui.task.adapter.TaskListAdapter
import com.lorvoro.social.ui.task.bean.TaskItemBean
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_task_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.OnItemClickListener
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.base.mvp.BasePresenter
import org.torletor.core.base.mvp.BaseView

/**
 * The paged task list that HomeTaskFragment and MyTaskFragment share: the page helper, the adapter
 * (isHome as TaskListAdapter takes it), pull to refresh and load more, and a reload from the first
 * page on each task event. Subclasses ask for a page and say what a row opens.
 */
abstract class TaskListFragment<V : BaseView, P : BasePresenter<V>>(private val isHome: Boolean) : BaseMvpFragment<V, P>() {

    /**
     * Created in initView; getTasks reads its page.
     */
    protected lateinit var pageHelper: PageHelper<TaskItemBean>
    /**
     * PageHelper and the adapter receive this same list, so whatever PageHelper changes is what
     * the adapter shows.
     */
    private val tasks: MutableList<TaskItemBean> = ArrayList()
    private lateinit var adapter: TaskListAdapter

    /** Asks the presenter for the page that pageHelper stands on. */
    protected abstract fun getTasks()

    protected abstract fun onTaskClick(holder: ViewHolder, task: TaskItemBean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setLayoutResource() = R.layout.fragment_task_list

    override fun initView() {
        pageHelper = PageHelper.inject<TaskItemBean>(this)
        // Set before any result arrives, so handleResultData edits this list.
        pageHelper.setDataList(tasks)
        pageHelper.setupRefreshLayout(refreshLayout)
        pageHelper.setupDataStateLayout(stateLayout)
        pageHelper.setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition {
            // For example, if page 1 fails, the error layout with try-again appears; if page 3
            // fails, the loaded rows stay.
            override fun needShowError() = pageHelper.page == 1
        })
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
            // Try again goes through lazyLoad, so the loading layout shows before the request is
            // made again.
            override fun onTryAgain() = lazyLoad()
        })
        pageHelper.setOnRefreshListener(object : PageHelper.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) = getTasks()
        })
        pageHelper.setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) = getTasks()
        })
        adapter = TaskListAdapter(isHome, tasks)
        adapter.setOnItemClickListener(object : OnItemClickListener<TaskItemBean> {
            override fun onItemClick(position: Int, holder: ViewHolder, task: TaskItemBean) = onTaskClick(holder, task)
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

    /** Hands a page of tasks to the list. */
    protected fun onTasks(tasks: MutableList<TaskItemBean>?) {
        // PageHelper decides how the page joins the list; the adapter is notified only after it
        // has finished.
        pageHelper.handleResultData(tasks, object : PageHelper.OnHandleCompletedCallback {
            override fun onHandleCompleted() = adapter.notifyDataSetChanged()
        })
    }

    /** Reloads from the first page. */
    private fun reload() = executeSafely {
        // The page is reset first so getTasks asks for page one; for example, after three pages
        // have loaded, a release event starts again at the first page.
        pageHelper.resetPage()
        getTasks()
    }

    /**
     * Each of the four events reloads from the first page on the main thread, whichever screen
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaskReleaseEvent) = reload()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaskCompleteEvent) = reload()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaskCancelEvent) = reload()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineTaskRefreshEvent) = reload()
}
