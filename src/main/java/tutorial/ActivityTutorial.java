/*
 * Shows the tutorial as a swipeable pager with a fixed number of pages, each page built on demand
 * from its position by the page fragment's factory method.
 */
package tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.quartzapp.fundecerebro.R;

public class ActivityTutorial extends FragmentActivity {

    static final int NUM_PAGES = 6;
    public static Context context;
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Kept in a static field so other code can reach the latest instance; each onCreate
        // replaces it.
        context = this;

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ScreenSlidePageFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return NUM_PAGES;
            }
        });
    }

    public void changePage(int num) {
        // Moves to the page after num, so changePage(2) shows the page at index 3.
        mPager.setCurrentItem(num + 1);
    }
}
