/*
 * Exercises the doctor-list screen DoctarData through the helpers inherited from PortalTestBase:
 * start opens a screen, await polls a condition, texts collects visible strings and started
 * returns the last launched intent. The tests cover paging with the load-more button and with a
 * pull from the bottom, a single-doctor result that leads to booking, and recovery after a server
 * error. The expected row counts depend on the data the test server answers with.
 */
package com.norrerio.vpshealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.norrerio.vpshealth.Activity.Book_Now_Activity;
import com.norrerio.vpshealth.Activity.DoctarData;
import com.norrerio.vpshealth.Other.SettingConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DoctorListTest extends PortalTestBase {

    /**
     * Uses the same extras that the speciality grid sends for Cardiology, which FindAndSearchTest
     * checks as id "3" and name "Cardiology".
     */
    private DoctarData cardiology() {
        return start(DoctarData.class, intent(DoctarData.class)
                .putExtra("id", "3").putExtra("type", "Specialization").putExtra("name", "Cardiology"));
    }

    private static RecyclerView list(DoctarData screen) {
        return screen.findViewById(R.id.fragment_list_rv);
    }

    /**
     * Returns 0 while the adapter is still unset, so await can poll the count before the first
     * answer arrives.
     */
    private static int rows(DoctarData screen) {
        RecyclerView.Adapter<?> adapter = list(screen).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void loadMorePagesUntilTheEnd() {
        DoctarData screen = cardiology();
        // The first page holds five rows; the later steps of this test show pages of five, then a
        // last page of two, for 12 rows in all.
        assertTrue(await(() -> rows(screen) == 5));
        assertEquals("Cardiology", texts(screen.findViewById(R.id.heading_TV)).get(0));
        Button more = screen.findViewById(R.id.btnLoadMore);
        more.performClick();
        assertTrue(await(() -> rows(screen) == 10));
        // the rebuilt list scrolls on to the first new row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((LinearLayoutManager) list(screen).getLayoutManager()).findFirstVisibleItemPosition() > 0);
        more.performClick();
        assertTrue(await(() -> rows(screen) == 12));
        // After the short page the button text changes and a toast says the list is finished.
        assertEquals("End Of Results", more.getText().toString());
        assertEquals("No More Result", ShadowToast.getTextOfLatestToast());
        // A further click after the end must not add rows, so after idling the count is still 12.
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, rows(screen));
    }

    @Test
    public void pullingUpAtTheBottomLoadsTheNextPage() {
        DoctarData screen = cardiology();
        assertTrue(await(() -> rows(screen) == 5));
        // Moves the list to its last row so that it cannot scroll down any further, which is the
        // condition for a bottom pull to start.
        list(screen).scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        View swipe = screen.findViewById(R.id.swipeRefreshLayout);
        // The gesture starts 10 pixels above the bottom and moves up 100, then 400 pixels, far
        // past the touch slop, and is released at the 400-pixel mark.
        float bottom = swipe.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, bottom - 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, bottom - 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, bottom - 400, 0));
        assertTrue(await(() -> rows(screen) == 10));
        // Index 5 is the first row of the second page, so the pull added to the shared
        // SettingConstant.doctorlist instead of replacing it.
        assertEquals("Marco", SettingConstant.doctorlist.get(5).getFname());
    }

    @Test
    public void oneDoctorShowsOneCardThatBooks() {
        DoctarData screen = start(DoctarData.class, intent(DoctarData.class)
                .putExtra("id", "101").putExtra("type", "Doctor").putExtra("name", "Dr. Amal Reyes"));
        // A "Doctor" type opens one card, and the load-more button is hidden because no further
        // page exists.
        assertTrue(await(() -> rows(screen) == 1));
        assertEquals(View.GONE, screen.findViewById(R.id.btnLoadMore).getVisibility());
        View card = list(screen).getChildAt(0);
        assertTrue(texts(card).contains("Amal Reyes"));
        card.findViewById(R.id.book_button).performClick();
        Intent book = started(screen);
        assertEquals(Book_Now_Activity.class.getName(), book.getComponent().getClassName());
        // The booking intent carries the doctor id from the screen's "id" extra under the key
        // "docid", which FormsTest's booking() also sends.
        assertEquals("101", book.getStringExtra("docid"));
    }

    @Test
    public void serverErrorShowsDialogAndReloadFetchesAgain() throws Exception {
        // The failure is set up before the screen opens, so its first request already fails, the
        // "Server Error" dialog appears and the offline view is shown.
        serverFails();
        DoctarData screen = cardiology();
        assertTrue(await(() -> alert() != null));
        assertEquals("Server Error", shadowOf(alert()).getTitle().toString());
        View offlineView = screen.findViewById(R.id.no_internet);
        assertEquals(View.VISIBLE, offlineView.getVisibility());

        // Points requests back at the test server before reload, so the retry starts a new request
        // that gets the normal first page of five rows and hides the offline view.
        proxyTo(server.port());
        offlineView.findViewById(R.id.reloadApi_noData).performClick();
        assertTrue(await(() -> rows(screen) == 5));
        assertEquals(View.GONE, offlineView.getVisibility());
    }
}
