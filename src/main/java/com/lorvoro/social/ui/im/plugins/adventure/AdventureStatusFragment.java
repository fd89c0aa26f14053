/*
 * Drives one status bar per club. showNext takes the first record the repository holds for this
 * club's IM id and asks the presenter to confirm it. Once confirmed, it shows the record's title
 * and starts an AdventureTimer with its remaining seconds. EventBus events for received and
 * removed penalties call showNext again, and the timer's finish callback removes the record from
 * the repository.
 */
package com.lorvoro.social.ui.im.plugins.adventure;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvoro.social.R;
import com.lorvoro.social.events.ReceivedTortureEvent;
import com.lorvoro.social.events.RemovedTortureEvent;
import com.lorvoro.social.ui.club.utils.Clubs;
import com.lorvoro.social.ui.im.bean.TortureRecord;
import com.lorvoro.social.ui.im.components.AdventureStatusPresenter;
import com.lorvoro.social.ui.im.components.IMContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torletor.core.base.mvp.BaseMvpFragment;

/**
 * The bar above a club chat that shows the adventure penalty the user owes in this club, with the
 * time left to do it; its button opens the page where the penalty is posted. The bar is hidden
 * while nothing is owed, and the penalty is dropped when its time is up.
 */
public class AdventureStatusFragment extends BaseMvpFragment<IMContract.AdventureStatusView, AdventureStatusPresenter>
        implements IMContract.AdventureStatusView {

    private String clubId;
    private TortureRecord record;
    /**
     * Created in initView. showNext uses it, so initView must run before the first showNext call.
     */
    private AdventureTimer timer;

    public static AdventureStatusFragment newInstance(String clubId) {
        AdventureStatusFragment fragment = new AdventureStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clubId", clubId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected AdventureStatusPresenter createPresenter() {
        return new AdventureStatusPresenter();
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_adventure_status;
    }

    @Override
    protected void init() {
        super.init();
        // clubId stays null when the fragment was created without arguments rather than through
        // newInstance.
        clubId = getArguments() == null ? null : getArguments().getString("clubId");
        // Registered here and unregistered in onDestroy, so events can arrive for the whole life
        // of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        timer = new AdventureTimer(this)
                .setCountdownCallback(secs -> ((TextView) requireView().findViewById(R.id.tvTime))
                        .setText(String.format("剩余 %02d:%02d", secs / 60, secs % 60)))
                .setCountdownFinishCallback(() -> AdventureTortureRepository.remove(record.targetId, record.bonusId));
        requireView().findViewById(R.id.tvPost).setOnClickListener(v -> {
            if (record != null) {
                AdventureContentPostActivity.start(requireContext(), clubId, record.bonusId, record.title, record.ex2 == 1);
            }
        });
    }

    @Override
    protected void initData() {
        showNext();
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Shows the first penalty still owed in this club, once the server confirms it is open.
     */
    private void showNext() {
        // Clearing the record, stopping the timer and hiding the bar first means nothing stale
        // shows while the confirmation is pending or after the check fails.
        record = null;
        timer.stop();
        requireView().setVisibility(View.GONE);
        List<TortureRecord> records = AdventureTortureRepository.get(Clubs.generateRongCouldId(clubId));
        if (records.isEmpty()) {
            return;
        }
        TortureRecord next = records.get(0);
        getPresenter().request(next.bonusId, ok -> {
            // A failed check leaves the bar hidden. The isAdded check covers a reply that arrives
            // after the fragment is detached, when requireView would throw.
            if (!ok || !isAdded()) return;
            record = next;
            ((TextView) requireView().findViewById(R.id.tvTitle)).setText(next.title);
            requireView().setVisibility(View.VISIBLE);
            timer.setDuration(next.getRemainSeconds()).start();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceivedTortureEvent event) {
        // A new penalty does not replace one that is already counting down.
        if (record == null) showNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemovedTortureEvent event) {
        // A removal always refreshes the bar, since the shown record may be the one that was
        // removed.
        showNext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
