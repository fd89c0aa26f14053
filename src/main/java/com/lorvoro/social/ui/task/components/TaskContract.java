/*
 * Groups the view callbacks that each task presenter calls when its request completes. Every view
 * extends BaseView, which supplies the showLoading, hideLoading and onNoNetwork calls the
 * presenters also make.
 */
package com.lorvoro.social.ui.task.components;

import com.lorvoro.social.ui.task.bean.TaskItemBean;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class TaskContract {

    public interface TaskView extends BaseView {
        /**
         * 获取到任务列表
         *
         * @param tasks
         */
        void onGetTasks(List<TaskItemBean> tasks);

    }

    public interface TaskReleaseView extends BaseView {
        /**
         * 任务发布成功
         */
        void onTaskReleased();

        /**
         * 任务取消成功
         */
        void onTaskCanceled();

        /**
         * 我的任务修改成功
         */
        void onTaskModifield();

    }

    /**
     * ApplyJoinTaskPresenter calls this only after a successful completion report.
     */
    public interface ApplyJoinTaskView extends BaseView {
        /**
         * 完成任务提交成功
         */
        void onFinishTask();

    }

    public interface MineTaskView extends BaseView {
        /**
         * 我的任务列表返回数据
         */
        void onGetTaskItem(List<TaskItemBean> tasks);

    }

    /**
     * Details arrive as a list, matching how TaskDetailPresenter parses the reply's data.
     */
    public interface TaskDetailView extends BaseView {
        /**
         * 我的任务详情返回数据
         */
        void onGetTaskDetails(List<TaskItemBean> tasks);

    }




}
