/*
 * Shows a list of users on the home screen in one of two modes, chosen by the pageType argument.
 * PAGE_RECOMMEND fetches the daily quality users with refresh, load more and the filter button
 * turned off. Other types page through a user list filtered by type, gender, distance, days and
 * area. Each filter change resets PageHelper and reloads through the presenter, which calls back
 * onGetUserList. The list adapter is created in lazyLoad, so result handling and display-mode
 * switches rely on lazyLoad having run.
 */
package com.lorvoro.social.ui.home.home1;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.constants.Users;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.manager.FunctionTips;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.tools.interfaces.StatusBarModeProvider;
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration;
import com.lorvoro.social.ui.home.components.widgets.HomeFilterDialog;
import com.lorvoro.social.ui.home.home1.adapters.UserFilterAdapter;
import com.lorvoro.social.ui.home.home1.components.Home1Contract;
import com.lorvoro.social.ui.home.home1.components.UsersRecommendPresenter;
import com.lorvoro.social.ui.home.home2.SearchActivity;
import com.lorvoro.social.ui.home.home2.adapter.DiscoverAdapter;
import com.lorvoro.social.ui.party.PartyActivity;
import com.lorvoro.social.widgets.PageHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.base.mvp.BaseMvpFragment;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.widgets.DataStateLayout;

/**
 * 首页用户信息展示界面
 */
public class UsersRecommendFragment extends BaseMvpFragment<Home1Contract.UsersRecommendView, UsersRecommendPresenter>
        implements Home1Contract.UsersRecommendView, StatusBarModeProvider {

    /**
     * Values stored in the pageType argument by newInstance; any value other than PAGE_RECOMMEND
     * takes the filtered-list path.
     */
    public static final int PAGE_DISCOVERY = 2;

    public static final int PAGE_RECOMMEND = 3;

    private int pageType;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rvFilter)
    RecyclerView rvFilter;

    @BindView(R.id.ivChangeDisplayMode)
    ImageView ivChangeDisplayMode;

    @BindView(R.id.stateLayout)
    DataStateLayout stateLayout;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.filter)
    ImageView filter;

    private PageHelper<UserBean> pageHelper;

    private DiscoverAdapter adapter;

    /**
     * Filter state sent with every list request; the ranges start at -1, as set in the
     * constructor.
     */
    private int sex;
    private int filterType;
    private int minDistance;
    private int maxDistance;

    private int minDay;
    private int maxDay;
    private ServerArea area;

    /**
     * Display mode index, cycling 0, 1, 2 in changeDisplayMode.
     */
    private int listMode = 0;

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_users_recommend;
    }

    /**
     * Shared list: PageHelper is given it and DiscoverAdapter renders it, so both work on the same
     * instance.
     */
    private List<UserBean> userBeanList;

    public UsersRecommendFragment() {
        userBeanList = new ArrayList<>();
        // Filter type 2 is what requests send until a type is picked in the filter row.
        filterType = 2;
        minDistance = -1;
        maxDistance = -1;
        minDay = -1;
        maxDay = -1;

    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType");
        }
        // The starting gender filter is the reverse of the signed-in user's sex, through
        // Users.reverseGender.
        sex = Users.reverseGender(UserManager.instance().getUser().sex);
    }

    @Override
    protected UsersRecommendPresenter createPresenter() {
        return new UsersRecommendPresenter();
    }

    @Override
    protected void initView() {
        setupPageHelper();
        setupFilter();
        // 聚会, 相册, 观点
        getView().findViewById(R.id.tvParty).setOnClickListener(v -> PartyActivity.start(getContext()));
        getView().findViewById(R.id.tvAlbum).setOnClickListener(v -> PageGuider.photoAlbums(getContext()));
        getView().findViewById(R.id.tvTopic).setOnClickListener(v -> PageGuider.topicCards(getContext()));

    }

    private void setupPageHelper() {
        pageHelper = PageHelper.inject(this);
        // Refresh and load more both call getUserList, and PageHelper's page number decides which
        // page is requested; try-again reruns lazyLoad.
        pageHelper.setDataList(userBeanList)
                .setupRefreshLayout(refreshLayout)
                .setupDataStateLayout(stateLayout)
                .setOnRefreshListener(smartRefreshLayout -> getUserList())
                .setOnLoadMoreListener(smartRefreshLayout -> getUserList())
                .setOnTryAgainListener(this::lazyLoad);
    }

    private void setupFilter() {

        // The recommend page hides the filter button and skips the filter row setup.
        if (pageType == PAGE_RECOMMEND) {
            filter.setVisibility(View.GONE);
            return;
        }

        UserFilterAdapter adapter = new UserFilterAdapter(getContext());

        // Picking a filter type reloads from the first page through setType.
        adapter.setFilterTypeCallback(type -> {

            setType(type);
        });

        rvFilter.setAdapter(adapter);
        rvFilter.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvFilter.addItemDecoration(new LinearSpaceItemDecoration(0, DimensionHelper.dip2px(22), 0, false));


        rvFilter.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The daily recommend tips are requested on every resume of the recommend page.
        if (pageType == PAGE_RECOMMEND) {
            FunctionTips.INSTANCE.showDailyRecommendTips(getContext());
        }
    }

    @Override
    protected void lazyLoad() {
        // A new adapter is bound to the shared list on every lazy load, including the try-again
        // path.
        adapter = new DiscoverAdapter(userBeanList, recyclerView);
        recyclerView.setAdapter(adapter);

        getUserList();
    }

    @Override
    protected void initData() {

    }

    private void setType(int filterType) {
        this.filterType = filterType;
        // Resetting before loading makes the new type start from the first page.
        pageHelper.resetPage();
        getUserList();
    }


    private void getUserList() {
        if (pageType == PAGE_RECOMMEND) {
            getPresenter().getDailyQualityUsers();
            // Refresh and load more are turned off after each daily request, since that request
            // takes no page number.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            // The page comes from PageHelper, which is reset whenever a filter changes.
            getPresenter().getUserList(filterType, sex, minDistance, maxDistance, minDay, maxDay, area,
                    pageHelper.getPage());
        }
    }

    @Override
    public void onGetUserList(List<UserBean> userBeans) {
        // PageHelper handles the results for the current page, then the callback redraws. On page
        // 1 the list scrolls back to the top, so new filter results are seen from the start.
        pageHelper.handleResultData(userBeans, () -> {
            adapter.notifyDataSetChanged();
            if(pageHelper.getPage() == 1){
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @OnClick(R.id.ivSearch)
    void ivSearch() {
        SearchActivity.start(getContext());

    }

    @OnClick(R.id.filter)
    void filter() {
        // The dialog opens through FastClickDetector.detect, filled with the current filter
        // values.
        FastClickDetector.detect(this::showFilterDialog);
    }

    private void showFilterDialog() {
        new HomeFilterDialog.Builder(getContext())
                .setDistance(minDistance, maxDistance)
                .setDay(minDay, maxDay)
                .setArea(area)
                .setGender(sex)
                .setCallback((dialog, minDistance, maxDistance, minDay, maxDay, area, sex) -> {
                    // New filter values replace the old ones and the reload starts from the first page.
                    dialog.dismiss();
                    this.minDistance = minDistance;
                    this.maxDistance = maxDistance;
                    this.minDay = minDay;
                    this.maxDay = maxDay;
                    this.area = area;
                    this.sex = sex;

                    LogHelper.e(String.format("distance:%s-%s\nday:%s-%s", minDistance, maxDistance, minDay, maxDay));
                    pageHelper.resetPage();
                    getUserList();
                    return null;
                }).show();
    }

    @OnClick(R.id.ivChangeDisplayMode)
    void changeDisplayMode() {
        FastClickDetector.detect(() -> {
            // Each tap advances the mode. 0 switches the adapter to display 2 with the card icon,
            // 1 to display 3 with the list icon, and 2 back to display 1 with the grid icon and
            // mode 0.
            switch (listMode) {
                case 0:
                    adapter.switchDisplay(2);
                    ivChangeDisplayMode.setImageResource(R.mipmap.ic_nearby_card_selected);
                    listMode++;
                    break;
                case 1:
                    adapter.switchDisplay(3);
                    ivChangeDisplayMode.setImageResource(R.mipmap.ic_nearby_list_selected);
                    listMode++;
                    break;
                case 2:
                    adapter.switchDisplay(1);
                    ivChangeDisplayMode.setImageResource(R.mipmap.ic_nearby_grid_selected);
                    listMode = 0;
                    break;

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores pageType in the arguments, which init reads; pass PAGE_DISCOVERY or PAGE_RECOMMEND.
     */
    public static UsersRecommendFragment newInstance(int pageType) {
        UsersRecommendFragment fragment = new UsersRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isLightMode() {
        // Reports light status bar mode for this page through StatusBarModeProvider.
        return true;
    }
}
