/*
 * Lets the user create a new task or edit an existing one, depending on whether a TaskItemBean
 * arrives in the intent. init reads the extras and builds the watcher that keeps the award, count
 * and sum in sync. initView prefills the form from the task, then attaches the watchers and click
 * handlers. initView registers textWatcher, which init assigns, so init must run first or the
 * lateinit access throws. post checks the input against the ServerConfigData minimums and calls
 * either editTask or releaseTask on the presenter, and each presenter callback closes the screen.
 */
package com.lorvoro.social.ui.task

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.events.TaskCancelEvent
import com.lorvoro.social.kotlin.support.checkEmpty
import com.lorvoro.social.kotlin.support.toInt
import com.lorvoro.social.kotlin.support.toIntSafely
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.widgets.SimpleTextWatcher
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.task.bean.TaskItemBean
import com.lorvoro.social.ui.task.components.TaskContract
import com.lorvoro.social.ui.task.components.TaskReleasePresenter

import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.SuperTextView

class TaskReleaseActivity : BaseMvpActivity<TaskContract.TaskReleaseView, TaskReleasePresenter>(),TaskContract.TaskReleaseView {
    /**
     * One instance is shared by the award and count fields, so an edit in either one recomputes
     * the total.
     */
    private lateinit var  textWatcher : SimpleTextWatcher;
    override fun createPresenter(): TaskReleasePresenter {
        return TaskReleasePresenter();
    }

    override fun init() {
        super.init()
        if(intent!=null){
            // A missing "task" extra casts to null, which keeps the screen in create mode.
            task = intent.getSerializableExtra("task") as TaskItemBean?;
            clubId = intent.getStringExtra("clubId");
        }
        textWatcher = object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                // Both fields are re-read on every change, so the total uses the latest pair; for
                // example, an award of 10 and a count of 5 shows 50 followed by integralName.
                award = findViewById<EditText>(R.id.etAward).text.toInt();
                taskCount = findViewById<EditText>(R.id.etTaskCount).text.toInt();
                findViewById<TextView>(R.id.tvSum).text = "${award*taskCount}${ServerConfigData.integralName}"
            }
        }
    }
    var clubId:String?=null;
    override fun initView() {
        findViewById<EditText>(R.id.etAward).setHint("请输入每人任务奖励金额（最低${ServerConfigData.taskMinIntegral}）");
        findViewById<EditText>(R.id.etTaskCount).setHint("请输入任务人数（最低${ServerConfigData.taskMinCount}人）");
        task?.apply {
            // Any type other than TYPE_TASK_PHOTO selects video, matching post(), where anything
            // other than the photo button submits TYPE_TASK_VIDEO.
            if(type!=TaskItemBean.TYPE_TASK_PHOTO){
                findViewById<RadioButton>(R.id.radioBtnVideo).isChecked = true ;
            }else{
                findViewById<RadioButton>(R.id.radioBtnPhoto).isChecked = true ;
            }
            // Inside apply, a bare award would be the task's property, so the qualified name
            // writes the activity's field.
            this@TaskReleaseActivity.award = award.toIntSafely()
            this@TaskReleaseActivity.taskCount = this.taskCount;
            findViewById<EditText>(R.id.etContent).text = Editable.Factory.getInstance().newEditable(content);
            findViewById<EditText>(R.id.etAward).apply {
                // In edit mode the reward is locked, so only the content, count and type can
                // change.
                isEnabled = false
            }.text = Editable.Factory.getInstance().newEditable(this@TaskReleaseActivity.award.toString());
            findViewById<EditText>(R.id.etTaskCount).text = Editable.Factory.getInstance().newEditable("" + this@TaskReleaseActivity.taskCount);
            findViewById<TextView>(R.id.tvTextCount).apply {
                text = Html.fromHtml("<font color='#555555'>" + this@TaskReleaseActivity.findViewById<EditText>(R.id.etContent).text.length + "</font>" + "/100")
            }
            // This is the only place that shows the cancel button, and it runs only when a task
            // was passed in.
            findViewById<SuperTextView>(R.id.btCancelTask).visibility = View.VISIBLE
        }
        // In create mode both fields are still 0, so the total starts at 0.
        findViewById<TextView>(R.id.tvSum).text = "${award*taskCount}${ServerConfigData.integralName}"
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvTextCount).apply {
                    text = Html.fromHtml("<font color='#555555'>" + this@TaskReleaseActivity.findViewById<EditText>(R.id.etContent).text.length + "</font>" + "/100")
                }
            }
        })
        findViewById<EditText>(R.id.etAward).addTextChangedListener(textWatcher);
        findViewById<EditText>(R.id.etTaskCount).addTextChangedListener(textWatcher);
        submitTask();
        cancelTask();
    }

    private fun cancelTask() {
        findViewById<SuperTextView>(R.id.btCancelTask).setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                QAlertDialog.Builder(context)
                        .setTitle("取消任务")
                        .setContent("确认取消任务？")
                        .setPositiveButton {
                            it.dismiss()
                            // The task id comes from the task given in the intent, the same task
                            // whose presence made this button visible.
                            presenter.cancelTask(task!!.taskId);
                        }
                        .show()
            }
        })
    }

    private fun submitTask() {
        findViewById<SuperTextView>(R.id.btSubmitTask).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                post();
            }
        })
    }

    /**
     * These fields hold the last parsed award and count, written by the watcher or the prefill and
     * read by post.
     */
    private var award = 0;
    private var taskCount = 0;
    private fun post() {
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim();
        // The checks run in order: content, then award, then count. The first one that fails shows
        // a message and stops the submit.
        if(checkEmpty(content,"请输入任务内容"))
            return;
        if(award<ServerConfigData.taskMinIntegral){
            ToastHelper.show("请输入每人任务奖励金额（最低${ServerConfigData.taskMinIntegral}）")
            return
        }
        if(taskCount<ServerConfigData.taskMinCount){
            ToastHelper.show("请输入任务人数（最低${ServerConfigData.taskMinCount}人）")
            return
        }
        // If no radio button is checked, the id is not the photo button, so the task is sent as
        // TYPE_TASK_VIDEO.
        var checkId = findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId;
        // TYPE_TASK_PHOTO: photo task, TYPE_TASK_VIDEO: video task
        val type:Int;
        if(checkId == R.id.radioBtnPhoto){
            type = TaskItemBean.TYPE_TASK_PHOTO
        }else{
            type = TaskItemBean.TYPE_TASK_VIDEO
        }
        // apply returns the task, so the elvis branch runs only when task is null. Editing also
        // sends the taskId.
        task?.apply {
            presenter.editTask(this@TaskReleaseActivity.award,content,this@TaskReleaseActivity.taskCount,type,taskId,this@TaskReleaseActivity.clubId)
        }?:presenter.releaseTask(award,content,taskCount,type,clubId);
    }

    override fun onTaskCanceled() {
        // Other EventBus subscribers are told about the cancellation before this screen closes.
        EventBus.getDefault().post(TaskCancelEvent())
        finish()
    }

    override fun onTaskModifield() {
        finish()
    }

    override fun onTaskReleased() {
        finish()
    }

    var task : TaskItemBean? = null;
    override fun initData() {

    }

    override fun setContentLayoutRes(): Int  = R.layout.activity_task_release

    companion object{
        @JvmStatic
        @JvmOverloads
        fun start(context: Context,clubId:String?=null,task:TaskItemBean?=null){
            // Both extras are put even when they are null; init reads them back under the same
            // "task" and "clubId" keys.
            context.startActivity(Intent(context,TaskReleaseActivity::class.java).apply {
                putExtra("task",task)
                putExtra("clubId",clubId)
            })
        }
    }
}
