package com.velnonix.search;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.velnonix.Host;
import com.velnonix.database.MessageStore;
import com.velnonix.doctor.Steps;
import com.velnonix.entity.History;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search jobs: the search box with hot words and history, the results, the city picker. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    public static Intent to(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static List<String> history() {
        List<String> words = new ArrayList<String>();
        for (History h : MessageStore.loadHistories(RuntimeEnvironment.getApplication())) {
            words.add(h.getHistoryWords());
        }
        return words;
    }

    /** The search history lives in the app's database, which outlives one test: each starts without. */
    /** The keyboard's search key: the Enter key event that the editor's action falls back to. */
    public static void enter(EditText box) {
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Types the word in the screen's search box and presses the soft keyboard's search key (no key event). */
    static void searchKey(Activity screen, String word) {
        EditText box = (EditText) screen.findViewById(R.id.textview_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searching from the search box: results from the server, the word kept in the history. */
    @Test
    public void searchKeepsHistory() {
        Host.server();
        Activity search = Host.open(to(SearchActivity.class));
        final GridView hot = (GridView) search.findViewById(R.id.hot_gridView);
        Host.waitFor("hot words", () -> Steps.anyRow(hot, "水光针"));
        EditText box = (EditText) search.findViewById(R.id.textview_search);
        box.setText("双眼皮");
        enter(box);
        Host.waitFor("results", () -> Steps.anyRow(search, "埋线双眼皮心得"));
        assertEquals("[双眼皮]", history().toString());

        Activity again = Host.open(to(SearchActivity.class));
        ListView words = (ListView) again.findViewById(R.id.search_history_lv);
        assertEquals("[双眼皮]", Steps.rows(words).toString());
        Host.tap(again.findViewById(R.id.clear_history_btn));
        assertEquals("清除搜索历史成功", ShadowToast.getTextOfLatestToast());
        assertTrue(history().isEmpty());
    }

    /** The soft keyboard's search key: the editor action, with no key event, searches too. */
    @Test
    public void searchKeySearches() {
        Host.server();
        Activity search = Host.open(to(SearchActivity.class));
        searchKey(search, "双眼皮");
        Host.waitFor("results", () -> Steps.anyRow(search, "埋线双眼皮心得"));
        assertEquals("[双眼皮]", history().toString());
    }

    /** A hot word searches at once. */
    @Test
    public void hotWordSearches() {
        Host.server();
        Activity search = Host.open(to(SearchActivity.class));
        final GridView hot = (GridView) search.findViewById(R.id.hot_gridView);
        Host.waitFor("hot words", () -> Steps.anyRow(hot, "隆鼻"));
        hot.performItemClick(null, 1, 0);
        Host.waitFor("results", () -> Steps.anyRow(search, "隆鼻恢复记录"));
        assertFalse("the hot words stay over the results", hot.isShown());
        assertEquals("[隆鼻]", history().toString());
    }

    /** The doctor and hospital search lists matching doctors and hospitals. */
    @Test
    public void searchDoctorsAndHospitals() {
        Host.server();
        Activity search = Host.open(to(SearchDocHosActivity.class));
        searchKey(search, "丽人");
        Host.waitFor("results", () -> Steps.anyRow(search, "李医生") && Steps.anyRow(search, "丽人整形医院"));
    }

    /** The mall's city picker lists the server's cities; a hot city picked is kept. */
    @Test
    public void pickACity() {
        Host.server();
        Activity cities = Host.open(to(CitySelectActivity.class));
        final ListView lv = (ListView) cities.findViewById(R.id.lv_city);
        Host.waitFor("cities", () -> Steps.anyRow(lv, "宁波"));
        GridView hot = (GridView) lv.findViewById(R.id.gv_city);
        assertTrue(Steps.rows(hot).toString(), Steps.anyRow(hot, "深圳"));
        hot.performItemClick(null, Steps.rows(hot).indexOf("深圳"), 0);
        assertEquals("深圳", new UserPrefs(cities).getSelectCity());
        assertTrue(cities.isFinishing());
    }

    /** A tap on the city list's header row, outside the header's own entries, picks no city. */
    @Test
    public void headerRowPicksNoCity() {
        Host.server();
        Activity cities = Host.open(to(CitySelectActivity.class));
        final ListView lv = (ListView) cities.findViewById(R.id.lv_city);
        Host.waitFor("cities", () -> Steps.anyRow(lv, "宁波"));
        lv.performItemClick(null, 0, lv.getItemIdAtPosition(0));
        assertFalse(cities.isFinishing());
    }

    /** An empty search word shows the code's own message. */
    @Test
    public void emptyWordIsRefused() {
        Host.server();
        Activity search = Host.open(to(SearchActivity.class));
        enter((EditText) search.findViewById(R.id.textview_search));
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }
}
