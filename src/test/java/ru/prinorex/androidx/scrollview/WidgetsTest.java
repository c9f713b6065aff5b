/*
 * Robolectric tests for custom widgets. They check that a vertical scroll view reports scrolls and
 * its glow colour, that a linear smooth scroller snaps its target to the top, that a search view
 * tints its search button, and that a recycled view pool reports the holders that leave it. Each
 * test builds its widget in a plain activity, runs the main looper by hand and checks either the
 * recorded calls or the resulting state.
 */
package ru.prinorex.androidx.scrollview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.prinorex.Calls.record;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AdvancedSearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.NativeRecycledViewPool;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity that
     * has already been set up.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private RecyclerView.ViewHolder holder() {
        // ViewHolder is abstract, hence the empty anonymous subclass. Every holder made here has
        // the same default view type, so the pool test puts them all in one bucket.
        return new RecyclerView.ViewHolder(new View(activity)) { };
    }

    @Test
    public void scrollViewReportsScrollsAndItsGlowColour() {
        NativeNestedVerticalScrollView view = new NativeNestedVerticalScrollView(activity);
        View child = new View(activity);
        // The child is much taller than the screen, so the view has room to scroll down to 100.
        child.setMinimumHeight(5000);
        view.addView(child);
        activity.setContentView(view);
        // Idling the main looper runs the pending layout pass before any scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>();
        view.setOnScrollListener(record(NativeNestedVerticalScrollView.OnScrollListener.class, calls));
        view.scrollTo(0, 100);
        // The arguments are the new x and y followed by the old x and y, so a scroll from 0,0 to
        // 0,100 is recorded as 0, 100, 0, 0.
        assertEquals(Collections.singletonList("onScrollChanged[0, 100, 0, 0]"), calls);
        // The solid colour is read back as the glow colour and stays 0 until one is set.
        assertEquals(0, view.getSolidColor());
        view.setScrollGlowColor(Color.RED);
        assertEquals(Color.RED, view.getSolidColor());
    }

    @Test
    public void smoothScrollerSnapsTheTargetToTheTop() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = holder();
                // Each item is 50 pixels tall, so 100 items reach far beyond the screen height and
                // item 20 starts off screen.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return holder;
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 100; }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // SNAP_TO_START asks for the target's top edge to line up with the list's top edge.
        NativeLinearSmoothScroller scroller = new NativeLinearSmoothScroller(activity, LinearSmoothScroller.SNAP_TO_START);
        scroller.setTargetPosition(20);
        list.getLayoutManager().startSmoothScroll(scroller);
        // Five seconds of looper time let the animated scroll run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(20, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // A top of 0 means item 20 sits flush with the list's top edge.
        assertEquals(0, list.getLayoutManager().findViewByPosition(20).getTop());
    }

    @Test
    public void searchViewTintsItsSearchButton() {
        AdvancedSearchView view = new AdvancedSearchView(activity);
        View button = view.findViewById(androidx.appcompat.R.id.search_button);
        // the theme's borderless ripple keeps no filter of its own to read back: a plain one does
        button.setBackground(new ColorDrawable(Color.WHITE));
        view.setTintColor(Color.RED);
        // With SRC_ATOP, the red is drawn only over the background's own opaque pixels.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), button.getBackground().getColorFilter());
    }

    @Test
    public void recycledViewPoolReportsTheHoldersThatLeaveIt() {
        NativeRecycledViewPool pool = new NativeRecycledViewPool();
        new RecyclerView(activity).setRecycledViewPool(pool);
        List<RecyclerView.ViewHolder> removed = new ArrayList<>();
        pool.setObserver(removed::add);
        RecyclerView.ViewHolder kept = holder(), dropped = holder();
        // Only one holder of this view type may stay in the pool, so the second put is dropped and
        // reported straight away.
        pool.setMaxRecycledViews(kept.getItemViewType(), 1);
        pool.putRecycledView(kept);
        pool.putRecycledView(dropped);
        assertEquals(Collections.singletonList(dropped), removed);
        pool.clear();
        // clear also reports the kept holder, after the dropped one that was recorded earlier.
        assertEquals(Arrays.asList(dropped, kept), removed);
        // No holders of this type remain after clearing.
        assertEquals(0, pool.getRecycledViewCount(kept.getItemViewType()));
    }
}
