/*
 * Supplies the tabs of a fragment pager. Positions 0 to 3 each create a new sura, page, juz or
 * hizb list fragment with a matching title, and the tab count is supplied by the caller.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.HizbFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.JuzFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.PageFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.SuraFragment;

public class QuranListAdapter extends FragmentStatePagerAdapter {

    /**
     * getItem and getPageTitle handle only positions 0 to 3, so getPageTitle needs this count to
     * be at most four.
     */
    private final int count;

    public QuranListAdapter(FragmentManager fm, int behavior, int count) {
        super(fm, behavior);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SuraFragment();
            case 1:
                return new PageFragment();
            case 2:
                return new JuzFragment();
            case 3:
                return new HizbFragment();
        }
        // A position outside 0 to 3 falls back to a new sura list.
        return new SuraFragment();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String[] titles = { "Sura", "Page", "Juz", "Hizb" };
        return titles[position];
    }
}
