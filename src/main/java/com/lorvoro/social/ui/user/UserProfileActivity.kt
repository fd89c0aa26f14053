/*
 * Lets the logged-in user edit their profile. It loads the user, lets them change fields, and
 * saves everything in one go. initData asks the presenter for the user, and onGetUserInfo fills
 * the views and stores the user. Each row's click handler opens an editor, picker or media
 * chooser. The chosen value goes into a pending field and the row's label is updated. Pending
 * fields stay null until edited. Tapping save sends all of them to updateUserInfo. onUpdatedInfo
 * then saves the photo grid if it changed, and both paths end in notifyUserInfoUpdated, which
 * posts an event and closes the screen.
 */
package com.lorvoro.social.ui.user

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.user.Genders
import com.lorvoro.social.bean.constants.user.Height
import com.lorvoro.social.bean.constants.user.Weight
import com.lorvoro.social.bean.user.LoggedInUser
import com.lorvoro.social.events.UserInfoChangedEvent
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.tools.DateFormatter
import com.lorvoro.social.tools.QiNiuStorageHelper
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.media.PicChooser
import com.lorvoro.social.tools.media.VideoChooser
import com.lorvoro.social.tools.media.VideoCompressor
import com.lorvoro.social.tools.profession.Profession
import com.lorvoro.social.tools.profession.ProfessionHelper
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.home.home5.adapter.PersonalizeTagAdapter
import com.lorvoro.social.ui.user.avatar.AvatarEditAdapter
import com.lorvoro.social.ui.user.avatar.AvatarEditCallback
import com.lorvoro.social.ui.user.avatar.AvatarTouchCallback
import com.lorvoro.social.ui.user.beans.QMedia
import com.lorvoro.social.ui.user.components.contract.UserContract
import com.lorvoro.social.ui.user.components.presenter.UserProfilePresenter
import com.lorvoro.social.widgets.WheelDialog
import com.lorvoro.social.widgets.dialog.ChooseDateDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_user_profile.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.tools.TextHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.interfaces.ContentConverter
import org.torletor.core.tools.interfaces.ContentFinder
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog
import org.torletor.core.widgets.bottomdialog.MenuBean

/**
 * 编辑个人信息
 */
class UserProfileActivity : BaseMvpActivity<UserContract.UserProfileView, UserProfilePresenter>(), UserContract.UserProfileView, AvatarEditCallback {
    /**
     * Holds the editable photo grid. Its hasModified result decides whether a save also sets the
     * avatar URL and runs the separate savePhotos step.
     */
    internal lateinit var avatarAdapter: AvatarEditAdapter
    internal lateinit var tagAdapter: PersonalizeTagAdapter
    /**
     * The same list object is given to tagAdapter, so onGetUserInfo refills it in place instead of
     * replacing it. The list is passed whole to updateUserInfo on save.
     */
    private lateinit var tags: MutableList<String>
    internal lateinit var storageHelper: QiNiuStorageHelper
    /**
     * Stays null until onGetUserInfo runs. Save and most row handlers return early while it is
     * null, so nothing can be edited or saved before the profile loads.
     */
    internal var user: LoggedInUser? = null

    /**
     * Each pending value stays null unless the user edits that row, and it is sent as-is on save.
     * avatar is set only when the photo grid reports a change.
     */
    private var avatar: String? = null
    internal var nickname: String? = null
    internal var birthday: String? = null
    internal var signature: String? = null
    internal var coverVideo: String? = null
    internal var height: String? = null
    internal var weight: String? = null
    internal var income: String? = null
    internal var profession: String? = null
    internal var professionId: String? = null
    /**
     * 1 means the school is private and 0 means public. The radio listener keeps it in sync,
     * including when onGetUserInfo checks a button for the loaded value.
     */
    private var isHideSchool:Int = 0

    override fun init() {
        super.init()
        // One helper is shared by avatar uploads and cover-video uploads, and both receive storage
        // keys from it.
        storageHelper = QiNiuStorageHelper.with(this)
    }

    override fun initView() {
        avatarAdapter = AvatarEditAdapter()
        this.rvAvatar.adapter = avatarAdapter

        avatarAdapter.setEditCallback(this)

        // Shows the avatar grid in three columns.
        this.rvAvatar.layoutManager = GridLayoutManager(this, 3)

        val avatarTouchCallback = AvatarTouchCallback(avatarAdapter)
        // Attaches drag handling to the grid, so the user can reorder photos before saving.
        ItemTouchHelper(avatarTouchCallback).attachToRecyclerView(rvAvatar)

        tags = arrayListOf()
        tagAdapter = PersonalizeTagAdapter(true, tags)
        tagAdapter.setOnAddTagListener(object :PersonalizeTagAdapter.OnAddTagClickListener{
            override fun onAddTag() {
                // Opens the text editor screen and appends the returned string as a new tag.
                EditUserPropertyActivity.start(this@UserProfileActivity, "添加标签", null, "请输入标签", object : EditUserPropertyActivity.Callback {
                    override fun callback(s: String) {
                        tagAdapter.addTag(s)
                    }

                })
            }
        })
        rvMyTag.layoutManager = FlexboxLayoutManager(context)
        rvMyTag.addItemDecoration(LinearSpaceItemDecoration(
                0,
                DimensionHelper.dip2px(8f),
                DimensionHelper.dip2px(6f),
                false
        ))
        // Lays the tags out in wrapping rows, with spacing converted from dip to pixels.
        rvMyTag.adapter = tagAdapter

        // The school row is shown only when the logged-in user is female; for others it
        // stays hidden, but isHideSchool is still sent on save.
        llSchool.visibility = if (UserManager.instance().getUser().sex == Genders.FEMALE) View.VISIBLE else View.GONE

        rgSchool.setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Maps the checked button to the flag, for example rbSchoolPrivate gives 1 and any
                // other button gives 0.
                isHideSchool = if (checkedId == R.id.rbSchoolPrivate) 1 else 0
            }

        })
        // Wires every row and the save button; all of them read the fields above.
        setupClickEvent()
    }

    override fun initData() {
        // The answer comes back asynchronously through onGetUserInfo.
        getUserInfo()
    }

    private fun getUserInfo() {
        presenter.getUserInfo()
    }

    override fun createPresenter(): UserProfilePresenter {
        return UserProfilePresenter()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_user_profile
    }

    override fun onAvatarClick(position: Int) {
        BottomMenuDialog.Builder<String>(this)
                .setDataList(listOf("替换", "删除"), ContentConverter { MenuBean(it) })
                .setOnItemClickListener(object : BottomMenuDialog.Builder.OnItemClickListener<String> {
                    override fun onItemClick(item: String, index: Int) {
                        // The index follows the order of the list given to setDataList: 0 is
                        // replace and 1 is delete.
                        if (index == 0) {
                            selectAndUploadAvatar(object : Callback1<List<String>> {
                                override fun callback(keys: List<String>) {
                                    // Only one picture is selected, so the first uploaded key
                                    // replaces the photo at the position captured when the menu
                                    // opened.
                                    avatarAdapter.replace(position, QMedia(keys[0], 1))
                                }

                            })
                        } else if (index == 1) {
                            avatarAdapter.remove(position)
                        }
                    }
                })
                .show()
    }

    override fun onAddAvatar(availableCount: Int) {
        selectAndUploadAvatar(object : Callback1<List<String>> {
            override fun callback(keys: List<String>) {
                // Each tap adds a single uploaded image to the end of the grid.
                avatarAdapter.add(QMedia(keys[0], 1))
            }

        })
    }

    /**
     * 选择并上传头像
     */
    internal fun selectAndUploadAvatar(callback: Callback1<List<String>>) {
        // Picks one compressed picture, then uploads it. The caller's callback runs only on upload
        // success; a failure shows the message as a toast and leaves the grid unchanged.
        PicChooser.selectWithCompress(this, 1, object : PicChooser.SimpleCompressCallback(this) {
            override fun result(fileList: MutableList<File>) {
                super.result(fileList)

                storageHelper.uploadFile(fileList, object : QiNiuStorageHelper.UploadCallback {
                    override fun onFailed(message: String) {
                        ToastHelper.show(message)
                    }

                    override fun onSuccess(keys: List<String>) {
                        callback.callback(keys)
                    }
                })
            }
        })
    }

    private fun setupClickEvent() {
        tvSave.setOnClickListener {
            if (user == null) {
                return@setOnClickListener
            }
            // If the grid is unchanged, avatar stays null, so no new avatar URL is sent.
            if (this.avatarAdapter.hasModified()) {
                avatar = this.avatarAdapter.avatar!!.url
            }

            (getPresenter() as UserProfilePresenter).updateUserInfo(avatar, nickname, birthday, signature, coverVideo, height, weight, profession, professionId, income, tags, isHideSchool)
        }

        llProfession.setOnClickListener {
            ProfessionHelper.showPicker(this@UserProfileActivity, object : Callback1<Profession> {
                // Name and id are set together, so the saved profession name and id always come
                // from the same picker choice.
                override fun callback(profession: Profession) {
                    this@UserProfileActivity.profession = profession.name
                    this@UserProfileActivity.professionId = profession.id
                    tvProfession.text = this@UserProfileActivity.profession
                }
            })
        }

        llIncome.setOnClickListener {
            if (user == null) {
                return@setOnClickListener
            }
            // Prefills from the loaded user's income, not from an earlier unsaved entry. The
            // result is kept as the raw string the editor returns.
            EditUserPropertyActivity.start(this@UserProfileActivity, "年收入", user!!.income.toString(), EditUserPropertyActivity.InputType.Number, 10, "请输入年收入", object : EditUserPropertyActivity.Callback {
                override fun callback(s: String) {
                    this@UserProfileActivity.income = s
                    tvIncome.text = this@UserProfileActivity.income
                }
            })
        }

        llNickname.setOnClickListener {
            if (user == null) {
                return@setOnClickListener
            }

            // Prefills from the label, so reopening the editor shows the last unsaved nickname.
            EditUserPropertyActivity.start(this@UserProfileActivity, "更改昵称", tvNickName.text.toString(), null, 10, "请输入要更改的昵称", object : EditUserPropertyActivity.Callback {
                override fun callback(s: String) {
                    nickname = s
                    tvNickName.text = nickname
                }
            })
        }

        llBirthday.setOnClickListener {
            if (user == null) {
                return@setOnClickListener
            }

            ChooseDateDialog.Builder(this)
                    .setPickBirthday(true)
                    .setDate(parseDate(user!!.birthday))
                    .setCallback(object : ChooseDateDialog.Builder.Callback {
                        override fun callback(dialog: Dialog, date: Calendar, formatter: DateFormatter) {
                            dialog.dismiss()
                            // Uses the same yyyy-MM-dd pattern that parseDate reads.
                            birthday = formatter.format("yyyy-MM-dd", date)
                            tvBirthday.text = birthday
                        }
                    })
                    .show()
        }

        llSignature.setOnClickListener {
            if (user == null) {
                return@setOnClickListener
            }
            // Prefills from the label, which holds the "无" placeholder when the loaded signature
            // was empty.
            EditUserPropertyActivity.start(this@UserProfileActivity, "更改个性签名", tvSignature.text.toString(), null, 140, "请输入个性签名", object : EditUserPropertyActivity.Callback {
                override fun callback(s: String) {
                    signature = s
                    tvSignature.text = signature
                }
            })
        }

        llCoverVideo.setOnClickListener {
            if (user == null) {
                return@setOnClickListener
            }
            VideoChooser.chooseVideo(this@UserProfileActivity, object : VideoChooser.VideoCallback {
                override fun onGetVideo(file: File) {
                    // The steps run in order: choose a video, compress it, upload it, then keep
                    // the first key. The label only marks the video as pending; it becomes part of
                    // the profile when save is tapped.
                    VideoCompressor.compress(file, object : VideoCompressor.SimpleCallback(this@UserProfileActivity) {
                        override fun result(result: File) {
                            super.result(result)
                            storageHelper.uploadFile(ArrayUtils.arrayListOf(result), object : QiNiuStorageHelper.SimpleUploadCallback() {
                                override fun onSuccess(keys: List<String>) {
                                    coverVideo = keys[0]
                                    tvCoverVideo.text = "待保存"
                                }
                            })
                        }
                    })
                }

            })
        }

        llHeight.setOnClickListener {
            if (user == null) {
                return@setOnClickListener
            }

            WheelDialog.Builder<String>(this)
                    .setDataList(Height.heightList, object :ContentConverter<String, String>{
                        override fun convert(item: String): String {
                            return "${item}cm"
                        }

                    })
                    .setCurrentItem(ArrayUtils.indexOf(user!!.height.toString(), Height.heightList, object : ContentFinder<String, String> {
                        override fun find(item: String?, desc: String?): Boolean {
                            return item == desc
                        }
                    }))
                    .setOnItemClickListener(object: WheelDialog.OnItemClickListener<String>{
                        override fun onItemClick(dialog: Dialog, position: Int, item: String) {
                            dialog.dismiss()
                            height = item
                            // Shows the raw list value with a unit, for example "170" becomes
                            // "170cm".
                            tvHeight.text = String.format("%s%s", height, "cm")
                        }

                    })
                    .show()

        }

        llWeight.setOnClickListener {
            if (user == null) {
                return@setOnClickListener
            }

            WheelDialog.Builder<String>(this)
                    .setDataList(Weight.weightList, object :ContentConverter<String, String>{
                        override fun convert(item: String): String {
                            return "${item}kg"
                        }

                    })
                    .setCurrentItem(ArrayUtils.indexOf(user!!.weight.toString(), Weight.weightList, object : ContentFinder<String, String> {
                        override fun find(item: String?, desc: String?): Boolean {
                            return item == desc
                        }
                    }))
                    .setOnItemClickListener(object: WheelDialog.OnItemClickListener<String>{
                        override fun onItemClick(dialog: Dialog, position: Int, item: String) {
                            dialog.dismiss()
                            weight = item
                            tvWeight.text = String.format("%s%s", weight, "kg")
                        }

                    })
                    .show()
        }
    }

    /**
     * 得到用户信息
     */
    override fun onGetUserInfo(userBean: LoggedInUser) {
        // Setting this enables the row handlers and the save button.
        user = userBean
        avatarAdapter.setData(userBean.photos)
        tvNickName.text = userBean.nickname
        tvBirthday.text = userBean.birthday
        tvSignature.text = if (TextHelper.isEmpty(userBean.signature)) "无" else userBean.signature
        tvCoverVideo.text = userBean.coverVideoStatusText

        // A value of 0 for height, weight or income is shown as not set rather than as a number.
        tvHeight.text = if (userBean.height == 0) "未设置" else "${userBean.height}cm"
        tvWeight.text = if (userBean.weight == 0) "未设置" else "${userBean.weight}kg"
        tvProfession.text = if (TextHelper.isEmpty(userBean.job)) "未设置" else userBean.job
        tvIncome.text = if (userBean.income == 0L) "未设置" else userBean.income.toString()


        tvSchoolName.text = userBean.schoolName
        // Checking a button fires the listener from initView, which carries the loaded flag into
        // isHideSchool.
        if (userBean.isHideSchool()) rgSchool.check(R.id.rbSchoolPrivate) else rgSchool.check(R.id.rbSchoolPublic)
        // Refills the list in place because tagAdapter holds this same instance, then tells the
        // adapter to redraw.
        tags.clear()
        tags.addAll(userBean.getTags())
        tagAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the current date when the input is empty or only whitespace, or when parsing fails;
     * a failure also prints the stack trace. For example, "1995-03-08" gives a Calendar set to
     * that date.
     */
    internal fun parseDate(date: String?): Calendar {
        val cal = Calendar.getInstance()
        if (TextHelper.isEmptyAfterTrim(date))
            return cal
        try {
            val parsedDate: Date = SimpleDateFormat("yyyy-MM-dd").parse(date)
            cal.setTime(parsedDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cal
    }

    override fun onUpdatedInfo() {
        if (this.avatarAdapter.hasModified()) {
            // The photos are saved as a second request only when the grid changed. Completion then
            // comes through onPhotosSaved.
            getPresenter().savePhotos(this.avatarAdapter.medias)
        } else {
            notifyUserInfoUpdated()
        }
    }

    override fun onPhotosSaved() {
        // Ends the photo-saving path the same way as the no-photo path.
        notifyUserInfoUpdated()
    }

    /**
     * 个人资料更新，通知给其他界面
     */
    private fun notifyUserInfoUpdated() {
        // The event is posted before finish, so other screens can refresh their profile data.
        EventBus.getDefault().post(UserInfoChangedEvent())
        finish()
    }

    companion object {
        fun start(context: Context) {
            // Needs only a Context; the screen loads its own data once it starts.
            context.startActivity(Intent(context, UserProfileActivity::class.java))
        }
    }

}
