/*
 * Lists photo albums in one tab, either the featured set or the subscribed set, chosen by the
 * pageType argument. Each item has paging, praise, comment, delete and subscribe actions. Requests
 * go to PhotoAlbumPresenter, and results come back through the AlbumContract.PhotoAlbumView
 * callbacks. These change the one albumList shared with PageHelper and PhotoAlbumAdapter and then
 * notify the adapter. initView must run before lazyLoad or any callback, because it creates
 * albumList, pageHelper and adapter. EventBus keeps fragments in step: a deletion here is
 * broadcast so other registered instances drop the same album, and a subscribe event triggers a
 * refresh.
 */
package com.lorvoro.social.ui.album

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.events.PhotoAlbumItemDeletedEvent
import com.lorvoro.social.events.PhotoAlbumSubscribeEvent
import com.lorvoro.social.kotlin.support.removeFirstNotifying
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.permission.UserPermissionChecker
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.album.adapter.PhotoAlbumAdapter
import com.lorvoro.social.ui.album.bean.PhotoAlbum
import com.lorvoro.social.ui.album.components.AlbumContract
import com.lorvoro.social.ui.album.components.PhotoAlbumPresenter
import com.lorvoro.social.ui.album.tools.PhotoAlbumUtils
import com.lorvoro.social.ui.album.widgets.PhotoAlbumSubscribeDialog
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemCommentListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemDeleteListener
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemPriseListener
import com.lorvoro.social.ui.home.home3.dialog.AgreementDialog
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.widgets.CommentDialog
import com.lorvoro.social.widgets.EmptyChecker
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.DataStateLayout


/**
 * These are the values of the "pageType" argument. 0 is also what init reads when the key is
 * missing.
 */
const val TYPE_RECOMMEND_PHOTO_ALBUM = 0
const val TYPE_SUBSCRIBE_PHOTO_ALBUM = 1

class PhotoAlbumFragment : BaseMvpFragment<AlbumContract.PhotoAlbumView,PhotoAlbumPresenter>(), AlbumContract.PhotoAlbumView {
    override fun setLayoutResource(): Int {
        return R.layout.fragment_photo_album
    }

    override fun createPresenter(): PhotoAlbumPresenter {
        return PhotoAlbumPresenter()
    }


    companion object{
        /**
         * The page type travels in the arguments bundle under "pageType", which init reads back.
         */
        fun newInstance(pageType:Int):PhotoAlbumFragment{
            val fragment = PhotoAlbumFragment()
            val bundle = Bundle()
            bundle.putInt("pageType",pageType)
            fragment.arguments = bundle
            return fragment
        }

    }


    /**
     * 是否确定同意协议
     */
    private var isCheck =false;


    /**
     * pageType
     * TYPE_RECOMMEND_PHOTO_ALBUM： 精选写真，
     * TYPE_SUBSCRIBE_PHOTO_ALBUM ：已订阅写真
     */
    private var pageType:Int = TYPE_RECOMMEND_PHOTO_ALBUM



    /**
     * If no arguments bundle was set, pageType stays at TYPE_RECOMMEND_PHOTO_ALBUM, the featured
     * page. A bundle without the key reads as 0, the same value.
     */
    override fun init() {
        super.init()

        arguments?.let {
            pageType = it.getInt("pageType")
        }






    }

    lateinit var adapter: PhotoAlbumAdapter

    private lateinit var pageHelper: PageHelper<PhotoAlbum>

    /**
     * This single list instance is given to PageHelper.setDataList and to PhotoAlbumAdapter.
     * onGetAlbumList only calls notifyDataSetChanged, so the adapter shows whatever PageHelper
     * leaves in this list. Replacing the instance would break that link.
     */
    private lateinit  var  albumList: MutableList<PhotoAlbum>



    override fun initData() {

    }


    override fun initView() {
        albumList = ArrayList()
        pageHelper= PageHelper.inject(this)
        pageHelper.setDataList(albumList)
        pageHelper.setupDataStateLayout(requireView().findViewById(R.id.stateLayout))
        //设置下拉刷新控件
        pageHelper.setupRefreshLayout(requireView().findViewById(R.id.refreshLayout))
        //设置刷新和上拉加载回调事件
        pageHelper.setOnRefreshListener(object : PageHelper.OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh and load-more share one request path. The page number comes from
                // pageHelper.page, not from which gesture fired.
                this@PhotoAlbumFragment.getAlbumList()
            }
        })
        pageHelper.setOnLoadMoreListener(object :PageHelper.OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                this@PhotoAlbumFragment.getAlbumList()
            }
        })
        //设置重新加载回调事件
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener{
            override fun onTryAgain() {
                // Retry goes through lazyLoad so that the loading layout shows again before the
                // request.
                this@PhotoAlbumFragment.lazyLoad()
            }
        })
        //重写是否显示错误图
        pageHelper.setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition{
            override fun needShowError(): Boolean {
               // The full-screen error state appears only for the first page. For example, a
               // failure while loading page 3 returns false here, and the albums already listed
               // stay visible.
               return pageHelper.page == 1
            }
        })


        adapter = PhotoAlbumAdapter(albumList);
        adapter.setOnItemCommentListener(object :OnItemCommentListener<PhotoAlbum>{
            override fun onItemComment(position: Int, item: PhotoAlbum?, holder: ViewHolder?) {
                comment(item!!)
            }
        })

        adapter.setOnItemPriseListener(object :OnItemPriseListener<PhotoAlbum>{
            override fun onItemPraise(position: Int, item: PhotoAlbum?, holder: ViewHolder?) {
                praise(item!!)
            }
        })

        adapter.setOnItemDeleteListener(object : OnItemDeleteListener<PhotoAlbum>{
            override fun onItemDelete(position: Int, item: PhotoAlbum?, holder: ViewHolder?) {
                delete(momentId = item!!.momentId)
            }

        })
        adapter.setOnSubscribeListener(object : PhotoAlbumAdapter.OnSubscribeListener{
            override fun onSubscribeListener(position: Int, album: PhotoAlbum) {
                subscribe(position, album);

            }

        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter;
        // Adds 10dp of spacing, converted to pixels, between vertical items.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LinearSpaceItemDecoration(LinearLayoutManager.VERTICAL,0,
            DimensionHelper.dip2px(10f),false))

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =LinearLayoutManager(context);
    }

    override fun lazyLoad() {
        // Only the first load and retries show the loading layout. Pull-to-refresh and load-more
        // call getAlbumList directly.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout)
            .showLoadingLayout()


        getAlbumList()


    }



    /**
     * Refresh and load-more both land here. PageHelper decides which page number is requested, and
     * onGetAlbumList hands the result back to it. TYPE_RECOMMEND_PHOTO_ALBUM requests the featured
     * albums, and any other value requests the subscribed ones.
     */
    private fun getAlbumList(){
        if(pageType==TYPE_RECOMMEND_PHOTO_ALBUM)
            presenter.getRecommendAlbum(pageHelper.page)
        else
            presenter.getSubscribeAlbum(pageHelper.page)

    }

    override fun onGetAlbumList(
        list:List<PhotoAlbum>
    ) {
      // PageHelper takes the result for the page it requested and calls back when it is done. Only
      // then is the whole adapter redrawn.
      pageHelper.handleResultData(list,object : PageHelper.OnHandleCompletedCallback{
          override fun onHandleCompleted() {
              adapter.notifyDataSetChanged();
          }
      })
    }

    /**
     * The album sent with the request is looked up again by momentId, so the count goes onto that
     * album wherever it stands by then.
     */
    override fun onPraiseSuccess(momentId: String) {
        val index = albumList.indexOfFirst { it.momentId == momentId }
        if (index < 0) return
        albumList[index].increasePraiseCount();
        adapter.notifyItemChanged(index);
    }

    override fun onCommentSuccess(momentId: String) {
        // Uses the same momentId lookup as praise. If the album left the list while the request
        // ran, index is -1 and nothing changes.
        val index = albumList.indexOfFirst { it.momentId == momentId }
        if (index < 0) return
        albumList[index].increaseCommentCount();
        adapter.notifyItemChanged(index);
    }

    override fun onAlbumDeleted(momentId: String) {
        // Removes the album here, then broadcasts the deletion so that other registered
        // PhotoAlbumFragment instances, such as the other tab, can drop it too. This instance also
        // receives its own post through onEvent.
        albumList.removeFirstNotifying(adapter) { it.momentId == momentId }
        EventBus.getDefault().post(PhotoAlbumItemDeletedEvent(momentId));
    }

    override fun onSubscribeSuccess() {
        // Only shows a toast; the list is not touched here.
        PhotoAlbumUtils.showToast()
    }



    /**
     * 点赞
     */
    private fun praise(item: PhotoAlbum){
        // Own albums are refused before any dialog or request.
        if(UserManager.instance().isSelf(item.userId)){
            ToastHelper.show("不能给自己点赞");
            return;
        }
        // isCheck lives only in this fragment instance. Once the box has been ticked, praises skip
        // the cost dialog until the fragment is recreated.
        if(isCheck){
            presenter.supportMoment(item.momentId)
        }else{
            val builder = AgreementDialog.Builder(context!!)
                .setTitle("点赞精选写真")
                .setContent(
                    Html.fromHtml("点赞精选写真需要消耗<b>${ServerConfigData.supportIntegral}${ServerConfigData.integralName}</b>，" +
                            "赞过的精选写真还可以重复点赞")
                )
                .setCallback { dialog, isCheck ->
                    dialog.dismiss()
                   // The praise is sent whether or not the box was ticked. The checkbox only
                   // decides whether the dialog appears next time.
                   this@PhotoAlbumFragment.isCheck=isCheck
                    presenter.supportMoment(item.momentId)
                }
            builder.show()
        }
    }


    /**
     * 评论
     */
    private fun comment(album: PhotoAlbum){
        if (UserManager.instance().isSelf(album.userId)) {
            ToastHelper.show("不能给自己评论");
            return;
        }
        CommentDialog.Builder(context)
            .setHintText("发送给" + album.nickname)
            .setButtonText("发送")
            .setListener(object : CommentDialog.OnButtonClickListener {
                override fun onConfirm(
                    editText: EditText,
                    dialog: Dialog
                ) {
                    // The dialog closes before validation, so empty input still closes it and
                    // nothing is sent.
                    dialog.dismiss();
                    var comment = editText.text.toString();
                    // The text is trimmed first, so input of only spaces counts as empty at
                    // EmptyChecker.
                    comment = comment.trim();
                    if (EmptyChecker.isEmpty(comment, "请输入")) {
                        return;
                    }
                    this@PhotoAlbumFragment.presenter.commentMoment(album.momentId, comment);
                }
            })
            .show();
    }



    private fun delete(momentId:String){
        QAlertDialog.Builder(context!!)
            .setTitle("删除精选写真")
            .setContent("确认删除精选写真?")
            .setPositiveButton {
                it.dismiss()
                // The request goes out only after confirmation. The row is removed later, in
                // onAlbumDeleted.
                presenter.remove(momentId)
            }.show()

    }



    private fun subscribe(position: Int, album: PhotoAlbum) {
        UserPermissionChecker.get()
            .subscribeAlbumCheck(context, object : Callback {
                override fun callback() {
                    PhotoAlbumSubscribeDialog.Builder(context!!)
                        .setContent(getSubscribeIntroduce(album))
                        .setInfo(album)
                        .setCallback {
                            it.dismiss()
                            // The album the dialog was opened for, even if the list was
                            // refreshed while it was open.
                            presenter.subscribeAlbum(album.momentId);
                        }
                        .show();
                }
            })
    }

    internal fun getSubscribeIntroduce(album: PhotoAlbum): CharSequence {
        // Falls back to a fixed introduction when the album has no subscibeIntroduce of its own.
        return if (album.subscibeIntroduce == null) "订阅我的精选写真，就可以观看我的所有精选写真了定期更新，还有定制功能哦" else album.subscibeIntroduce;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PhotoAlbumSubscribeEvent) {
        // view may be null here because registration outlives the view, and in that case the event
        // is ignored. Otherwise autoRefresh starts a refresh on the layout set up through
        // PageHelper.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            ?.autoRefresh();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PhotoAlbumItemDeletedEvent) {
        // Drops the album that another fragment reported as deleted.
        albumList.removeFirstNotifying(adapter) { it.momentId == event.momentId }
    }




    /**
     * Registration is tied to onCreate/onDestroy, not the view lifecycle, so an event can arrive
     * while the view does not exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register in onCreate, so a destroyed fragment receives
        // no more events.
        EventBus.getDefault().unregister(this);
    }
}
