/*
 * Wraps another PagerAdapter so a ViewPager can swipe endlessly, by adding a copy of the last page
 * before the first page and a copy of the first page after the last. instantiateItem and
 * getPageTitle map padded positions to real ones. finishUpdate jumps without animation from a copy
 * to the matching real page once the pager lands on it. Other calls are passed straight through to
 * the wrapped adapter.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限循环分页适配器
 */
public class InfinitePagerAdapter extends PagerAdapter {
    private final PagerAdapter wrappedAdapter;
    private final ViewPager mViewPager;

    /**
     * Constructor, expects a {@link PagerAdapter} which should be wrapped.
     *
     * @param mViewPager 适配器ViewPager
     * @param wrappedAdapter the Adapter to be wrapped
     */
    public InfinitePagerAdapter(ViewPager mViewPager, PagerAdapter wrappedAdapter) {
        this.mViewPager = mViewPager;
        this.wrappedAdapter = wrappedAdapter;
    }

    public int getRealCount() {
        return wrappedAdapter.getCount();
    }

    public int getRealFirstPosition() {
        return 0;
    }

    @Override
    public int getCount() {
        // Two extra pages when there are items: page 0 mirrors the last real item and the final
        // page mirrors the first, e.g. 3 items give pages [2,0,1,2,0]. No items give no pages.
        return getRealCount() == 0 ? 0 : getRealCount() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return wrappedAdapter.isViewFromObject(view, o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps padded positions to real ones: with 3 real items, position 0 gives 2, position 4
        // gives 0 and position 2 gives 1.
        int adapterPosition = getRealCount();
        if (position == 0) {
            adapterPosition--;
        } else if (position == getCount() - 1) {
            adapterPosition = 0;
        } else {
            adapterPosition = position - 1;
        }

        return wrappedAdapter.instantiateItem(container, adapterPosition);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Landing on page 0, the copy of the last item, jumps to realCount, the real last page;
        // landing past realCount, on the copy of the first, jumps to 1. Example with 3 items: 0
        // goes to 3 and 4 goes to 1. With a single item no jump is made.
        final int currentItem = mViewPager.getCurrentItem();
        final int realCount = getRealCount();
        if (realCount > 1) {
            if (currentItem < 1) {
                mViewPager.setCurrentItem(realCount, false);
            } else if (currentItem > realCount) {
                mViewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        wrappedAdapter.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        wrappedAdapter.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int realCount = getRealCount();
        // Uses the same padded-to-real mapping as instantiateItem.
        return wrappedAdapter.getPageTitle(position == 0 ? realCount - 1
                : (position == getCount() - 1 ? 0 : position - 1));
    }
}
