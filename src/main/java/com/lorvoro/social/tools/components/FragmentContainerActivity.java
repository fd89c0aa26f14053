/*
 * Hosts any Fragment class handed to start, creating it by reflection with the passed Bundle as
 * its arguments and placing it in the container. A non-empty title switches to a layout with a
 * collapsing toolbar and a horizontal menu row. A fragment implementing FragmentContainerMenuOwner
 * fills that row and receives its clicks, and one implementing StatusBarModeProvider chooses light
 * or dark status bar content over a transparent bar. If the fragment cannot be created, the
 * activity shows a toast and finishes.
 */
package com.lorvoro.social.tools.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;
import com.lorvoro.social.tools.MenuItem;
import com.lorvoro.social.tools.components.adapters.FragmentContainerMenuAdapter;
import com.lorvoro.social.tools.interfaces.StatusBarModeProvider;
import com.lorvoro.social.tools.interfaces.StatusBarOwner;

import java.util.List;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

public class FragmentContainerActivity extends BaseActivity implements StatusBarOwner, FragmentContainerMenuAdapter.OnMenuItemClickListener {
    private Class<? extends Fragment> clazz;
    private FragmentContainerMenuOwner menuOwner;
    private Bundle data;
    private String title;
    private RecyclerView recyclerView;

    /**
     * Both shorter overloads pass null for the title, so neither gets the titled layout.
     */
    public static void start(Context context,Class<? extends Fragment> fragment){
        start(context,fragment,null);
    }

    public static void start(Context context,Class<? extends Fragment> fragment,Bundle data){
        start(context,fragment,(String)null,data);
    }

    public static void start(Context context,Class<? extends Fragment> fragment,String title,Bundle data){
        Intent intent=new Intent(context,FragmentContainerActivity.class);
        intent.putExtra("class",fragment);
        intent.putExtra("title",title);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }

    @Override
    public void setStatusBarMode(boolean isLightMode) {
        // The bar is made transparent, so only isLightMode changes between fragments.
        setStatusBarStyle(Color.TRANSPARENT, isLightMode);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void init() {
        // Unchecked cast of the class extra; initView later needs it to have an accessible
        // no-argument constructor.
        clazz=(Class<? extends Fragment>) getIntent().getSerializableExtra("class");
        data=getIntent().getBundleExtra("data");
        title=getIntent().getStringExtra("title");
        if(TextHelper.isEmpty(title)==false){
            // This replaces the layout from setContentLayoutRes, so the titled layout must also
            // hold the container id used in initView.
            setContentView(R.layout.activity_fragment_container_with_title);
            CollapsingToolbarLayout collapsingToolbarLayout=findViewById(R.id.collapsingToolbarLayout);
            collapsingToolbarLayout.setTitle(title);
            recyclerView=findViewById(R.id.recyclerView);
        }
    }

    @Override
    protected void initView() {
        try {
            // Without an accessible no-argument constructor this throws one of the two exceptions
            // caught below.
            Fragment fragment= clazz.newInstance();
            fragment.setArguments(data);
            if(fragment instanceof StatusBarModeProvider){
                // Applied before the fragment is attached, so the bar style is set as the screen
                // first appears.
                setStatusBarMode(((StatusBarModeProvider) fragment).isLightMode());
            }
            if(fragment instanceof FragmentContainerMenuOwner){
                menuOwner=(FragmentContainerMenuOwner)fragment;
                List<MenuItem> menuItems =menuOwner.getMenuItem();
                // A null item list from the owner leaves the menu row empty.
                if(menuItems!=null&&recyclerView!=null){
                    FragmentContainerMenuAdapter adapter=new FragmentContainerMenuAdapter(menuItems);
                    adapter.setOnMenuItemClickListener(this);
                    // recyclerView is set only when a title was given, so a menu owner opened
                    // without a title shows no menu.
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
                }
            }
            // The fragment is not added to the back stack, so back leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(org.torletor.core.R.id.container,fragment).commit();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            ToastHelper.show("initialization failed");
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onMenuItemClick(int position, MenuItem menuItem) {
        // menuOwner stays null unless the hosted fragment implements FragmentContainerMenuOwner,
        // so such clicks are ignored.
        if(menuOwner==null) {
            return;
        }
        menuOwner.onMenuItemClick(position,menuItem);
    }
}
