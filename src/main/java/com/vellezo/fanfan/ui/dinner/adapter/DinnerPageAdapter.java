/* Missing own class, written from its caller (DinnerFragment). */
package com.vellezo.fanfan.ui.dinner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellezo.fanfan.ui.dinner.overview.AbstractDinnerOverviewFragment;

import java.util.List;

/**
 * 饭局首页的分页Adapter：约饭、等饭两个列表页
 */
public class DinnerPageAdapter extends FragmentPagerAdapter {

    /**
     * The pages in order, kept as the caller's list and not copied.
     */
    private List<AbstractDinnerOverviewFragment> fragmentList;

    /**
     * The pages are the given fragments in list order; DinnerFragment maps a page index back to
     * its DinnerType through this same list.
     */
    public DinnerPageAdapter(FragmentManager fm, List<AbstractDinnerOverviewFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet, and after that it reuses the stored one.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list size.
        return fragmentList.size();
    }
}
