/*
 * Drives the collect list end to end. The test logs in, collects three articles through their
 * pages and uncollects one, then opens the collect screen from the my tab. It checks the listed
 * titles and opens one of them. It then deletes one row after an empty selection is refused,
 * clears the rest with select-all, and finally collects an article again. collectArticle waits for
 * each page to show its current collect state before tapping, so every tap toggles a known state.
 */
package cn.ixtato.app.componentaccount;

import static cn.ixtato.app.Phone.until;
import static cn.ixtato.app.componentaccount.AccountSteps.logIn;
import static cn.ixtato.app.componentaccount.AccountSteps.myTab;
import static cn.ixtato.app.componentaccount.AccountSteps.nextScreen;
import static cn.ixtato.app.componentaccount.AccountSteps.tap;
import static cn.ixtato.app.componentaccount.AccountSteps.tapInPopup;
import static cn.ixtato.app.componentaccount.AccountSteps.tapItem;
import static cn.ixtato.app.componentaccount.AccountSteps.tapRow;
import static cn.ixtato.app.componentaccount.AccountSteps.texts;
import static cn.ixtato.app.componentaccount.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componentaccount.activtity.MyCollectActivity;

import org.junit.Test;

import java.util.Arrays;

public class CollectTest extends AccountSteps {

    /**
     * An article page as the home floors open it, once it shows its counts and whether it is
     * collected (the cancel toast is for one that is); a tap on its collect button.
     */
    private static Activity collectArticle(String id, String title, String toast) throws Exception {
        Activity article = Phone.launch(WebViewActivity.class, new Intent().putExtra("detailId", id).putExtra("title", title)
                .putExtra("image", "http://img.video-app.example/" + id + ".jpg"));
        // The cancel toast means the article is already collected. For example, art-2 is collected
        // on the earlier call, so on its second call collected is true and the tap removes it.
        boolean collected = toast.equals("已取消收藏");
        // A tap made before the page has loaded its counts and collect state could toggle the
        // wrong way and give a different toast.
        until(() -> ((TextView) article.findViewById(R.id.tv_praise_num)).length() > 0
                && article.findViewById(R.id.iv_collect).isSelected() == collected);
        tap(article, R.id.iv_collect);
        waitForToast(toast);
        return article;
    }

    @Test
    public void collectedArticlesAreListedOpenedDeletedAndCleared() throws Exception {
        logIn("13800000002", "123456");
        collectArticle("art-1", "熊猫吃竹子", "收藏成功");
        collectArticle("art-2", "熊猫爬树", "收藏成功");
        collectArticle("art-3", "熊猫洗澡", "收藏成功");
        // Uncollecting art-2 leaves two articles, art-1 and art-3, for the list checks below.
        collectArticle("art-2", "熊猫爬树", "已取消收藏");

        Activity home = myTab();
        tapItem(home.findViewById(R.id.home_fragment_my_menu_1_gv), 0);
        Activity collect = nextScreen();
        assertTrue(collect instanceof MyCollectActivity);
        // The list counts as loaded once its rows show four visible texts in all.
        until(() -> texts(collect.findViewById(R.id.rv_collect)).size() == 4);
        // The titles come out with the article collected later first.
        assertEquals(Arrays.asList("熊猫洗澡", "熊猫吃竹子"), titles(collect));

        tapRow(collect, R.id.rv_collect, "熊猫洗澡");
        Activity opened = nextScreen();
        assertTrue(opened instanceof WebViewActivity);
        assertEquals("art-3", opened.getIntent().getStringExtra("detailId"));

        // This switches the list into selection mode, so the row taps below select rows instead of
        // opening them.
        tap(collect, R.id.tv_right);
        tap(collect, R.id.tv_delete);
        // With nothing selected, delete only shows this toast.
        waitForToast("请选择要删除的记录");
        tapRow(collect, R.id.rv_collect, "熊猫吃竹子");
        // The bottom bar shows how many rows are selected: one after this tap.
        assertTrue(texts(collect.findViewById(R.id.ll_bottom)).contains("删除(1)"));
        tap(collect, R.id.tv_delete);
        tapInPopup(R.id.btn_ok);
        until(() -> titles(collect).equals(Arrays.asList("熊猫洗澡")));

        tap(collect, R.id.tv_all_select);
        tap(collect, R.id.tv_delete);
        tapInPopup(R.id.btn_ok);
        until(() -> collect.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // Collecting art-1 succeeds again, which shows that the deletion also cleared its
        // collected state on the page.
        collectArticle("art-1", "熊猫吃竹子", "收藏成功");
    }

    /**
     * Returns an empty list once the list view is hidden, as after the last delete. Otherwise it
     * reads tv_content from each attached row.
     */
    private static java.util.List<String> titles(Activity collect) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        View list = collect.findViewById(R.id.rv_collect);
        if (list.isShown()) {
            for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
                titles.add(((android.widget.TextView) ((android.view.ViewGroup) list).getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
            }
        }
        return titles;
    }
}
