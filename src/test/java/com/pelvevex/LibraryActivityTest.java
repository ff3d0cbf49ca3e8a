package com.pelvevex;

import android.content.Intent;
import android.widget.GridView;

import com.pelvevex.adapter.SampleFragmentPagerAdapter;
import com.pelvevex.main.LibraryActivity;
import com.pelvevex.memedefense.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryActivityTest {

    @Before
    public void setUp() {
        Gallery.reset();
    }

    @Test
    public void startListsThePicturesAndVideosOnStorage() throws Exception {
        Gallery.picture("DCIM/a.jpg", 40, 30);
        Gallery.picture("DCIM/b.png", 20, 10);
        Gallery.file("Movies/c.mp4");
        LibraryActivity activity = Gallery.start(LibraryActivity.class, new Intent(Intent.ACTION_MAIN));

        assertEquals("PHOTOS (3)", SampleFragmentPagerAdapter.tabTitles[1]);
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        Gallery.settle();
        GridView grid = (GridView) ((android.view.ViewGroup) pager.getChildAt(1)).findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
    }
}
