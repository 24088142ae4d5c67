/*
 * Drives post composing end to end. The main test adds text, a topic, an emoji, a panda mention
 * and a picture, publishes, then reads the new post back from the square feed. Other tests cover a
 * blank post, retry after failed upload steps, and a video post refused an upload token. tap
 * clears the double-tap guard before each click, and answer hands a started screen's result back
 * to its caller. pickTopic, pickPicture and pickFirst chain tap, Phone.follow and answer to run
 * one pick flow each. Tests that change server routes start the server themselves and stop it in a
 * finally block.
 */
package cn.ixtato.app.componenthome.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.cemoji.CEmojiFragment;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.PokePandActivity;
import cn.ixtato.app.componenthome.fans.activity.ReleaseActivity;
import cn.ixtato.app.componenthome.fans.activity.ReleaseVideoActivity;
import cn.ixtato.app.componenthome.fans.activity.TopicSelectActivity;
import cn.ixtato.app.componenthome.fans.customs.RichEditor;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;

import com.dmcbig.mediapicker.PickerActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import standin.StandInServer;

/**
 * Composing a post from the square.
 */
public class ReleaseTest extends LoggedInFans {

    /** The posts made here would change the square of later test classes: the stand-in starts anew. */
    @AfterClass
    public static void seedDataAgain() {
        StandInServer.stop();
    }

    /** A tap after the double-tap guard's time has passed. */
    static void tap(View view) throws Exception {
        new FansHomeTest().forgetLastTap();
        view.performClick();
    }

    /** Hands the result of a screen started for a result back to its caller, as the system does. */
    static void answer(Activity caller, Activity callee) {
        // The callee's launching intent lets the caller's shadow match the result to its
        // startActivityForResult request. Idling then runs the work the result handler posted, so
        // the caller's views are updated before the next assertion.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity screen, int listId, int position) {
        // Throws NullPointerException if the position has no bound view holder, so callers wait
        // for or scroll to the row first.
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the topic at position in the topic list the compose screen opened. */
    static void pickTopic(Activity release, int position) throws Exception {
        Activity topics = Phone.follow(release, 100);
        assertTrue(topics instanceof TopicSelectActivity);
        // Waits for the topic list to load before tapping, since row needs a bound holder at that
        // position.
        Phone.expect(true, () -> Phone.visibleTexts(topics).contains("#熊猫科普#"));
        tap(row(topics, R.id.swipe_target, position));
        answer(release, topics);
    }

    /** Puts a picture on the phone and picks it in the picker the compose screen opens; returns its file. */
    static File pickPicture(Activity release) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picture = new File(pictures, "swing.png");
        // Copies the test image into the public pictures folder so the picker has a file to list.
        // REPLACE_EXISTING lets a later call, from this or another test, overwrite the file left
        // there.
        Files.copy(new File(StandInServer.DIR, "data/image.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        pickFirst(release, R.id.img);
        return picture;
    }

    /** Taps the control that opens the picker, picks its first file and hands the choice back. */
    static void pickFirst(Activity screen, int controlId) throws Exception {
        tap(screen.findViewById(controlId));
        PickerActivity picker = (PickerActivity) Phone.follow(screen, 100);
        // Checks the first entry and finishes as the picker's done action would; the result then
        // travels back through answer.
        picker.setChecked(0, true);
        picker.finishWithSelection();
        answer(screen, picker);
    }

    @Test
    public void postWithTextEmojiTopicPandaAndImageIsUploadedAndShowsInTheSquare() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        fans.findViewById(R.id.publish_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_release_img).performClick();
        Activity release = Phone.follow(fans, 100);
        assertTrue(release instanceof ReleaseActivity);
        // Publish is disabled while the editor is empty.
        assertFalse(release.findViewById(R.id.tv_fabu_button).isEnabled());

        RichEditor editor = release.findViewById(R.id.myquestion_content);
        editor.setText("新家的秋千");
        editor.setSelection(editor.length());
        tap(release.findViewById(R.id.iv_full_expression_topic));
        pickTopic(release, 0);
        release.findViewById(R.id.iv_full_expression).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The emoji panel is a CEmojiFragment among the activity's fragments, and its view is the
        // RecyclerView of emoji cells; tapping cell 0 inserts that emoji's code at the cursor.
        for (Fragment page : ((ReleaseActivity) release).getSupportFragmentManager().getFragments()) {
            if (page instanceof CEmojiFragment) {
                ((RecyclerView) page.getView()).findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        assertEquals("新家的秋千#熊猫日常#[/微笑]", editor.getText().toString());

        tap(release.findViewById(R.id.baseitem_func_pokepanda_layout));
        Activity pandas = Phone.follow(release, 100);
        assertTrue(pandas instanceof PokePandActivity);
        Phone.expect(true, () -> Phone.visibleTexts(pandas).contains("圆圆"));
        row(pandas, R.id.panda_list_recyclerview, 1).performClick();
        answer(release, pandas);
        assertEquals("圆圆", FansHomeTest.text(release, R.id.baseitem_func_pokepanda_name_tv));

        pickPicture(release);
        // One picked picture gives the picture grid's adapter an item count of 2.
        assertEquals(2, ((RecyclerView) release.findViewById(R.id.recycler)).getAdapter().getItemCount());

        tap(release.findViewById(R.id.tv_fabu_button));
        Phone.expect("发布成功，正等待审核", Phone::lastToast);
        FansHomeTest.pass(300);
        // After the success toast and a short wait, the compose screen is finishing.
        assertTrue(release.isFinishing());

        ((TwinklingRefreshLayout) fans.findViewById(R.id.fragment_refreshlayout)).startRefresh();
        Phone.expect("新家的秋千#熊猫日常#[/微笑]", () -> ForenDetailTest.row(fans, 0).data.content);
        ForenEntity.ForenDetailEntity post = ForenDetailTest.row(fans, 0).data;
        // The stored topic has no surrounding hash marks, unlike the text in the editor.
        assertEquals("熊猫日常", post.topic);
        assertEquals("圆圆", post.atName);
        // The image URL is matched by pattern because its file part holds a number that varies.
        assertTrue(post.getImgurls().get(0).matches("https://img\\.tv-pic\\.example/fans/5/f\\d+_0\\.png"));
    }

    @Test
    public void blankPostIsRefused() throws Exception {
        Activity release = Phone.launch(ReleaseActivity.class, new Intent().putExtra("type", 1));
        RichEditor editor = release.findViewById(R.id.myquestion_content);
        // Whitespace still enables the publish button, but publishing is refused with a toast and
        // the screen stays open.
        editor.setText("   ");
        assertTrue(release.findViewById(R.id.tv_fabu_button).isEnabled());
        tap(release.findViewById(R.id.tv_fabu_button));
        Phone.expect("请输入发布内容", Phone::lastToast);
        FansHomeTest.pass(300);
        assertFalse(release.isFinishing());
    }

    /** Taps publish and waits until the loading dialog has closed with the given toast. */
    private static void publish(Activity release, String toast) throws Exception {
        tap(release.findViewById(R.id.tv_fabu_button));
        // Waiting on the toast alone could pass at once on the same toast left by an earlier
        // attempt; also requiring the loading dialog to be closed ties the wait to this tap.
        Phone.until(() -> !ShadowDialog.getLatestDialog().isShowing() && toast.equals(Phone.lastToast()));
    }

    @Test
    public void aFailedStepEndsTheWaitAndTheNextTapStartsAgain() throws Exception {
        Activity release = Phone.launch(ReleaseActivity.class, new Intent().putExtra("type", 1));
        ClipboardManager clipboard = (ClipboardManager) release.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newRawUri("picture", Uri.parse("content://media/external/images/media/1")));
        ((RichEditor) release.findViewById(R.id.myquestion_content)).setText("秋千修好了");
        File picture = pickPicture(release);
        String token = "{\"code\":0,\"data\":{\"user_id\":\"201\",\"user_name\":\"u201\",\"file_id\":\"f9\","
                + "\"accessKeyId\":\"STS.t\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"expiration\":\"2099-01-01T00:00:00Z\","
                + "\"endpoint\":\"http://oss.tv-pic.example\",\"bucket\":\"fans\",\"pre_dir\":\"fans/5/\"}}";
        // Each call to the token route takes the next reply in order: an HTML error page, an error
        // code, then a valid token twice. poll returns null once the queue is empty.
        Queue<String> tokens = new ConcurrentLinkedQueue<>(List.of("<html>502 Bad Gateway</html>",
                "{\"code\":10001,\"msg\":\"用户未登录\"}", token, token));
        StandInServer.start().route("/Uploadali/getStsToken", call -> StandInServer.Reply.json(tokens.poll()));
        try {
            // The first attempt fails on the non-JSON reply and the second on the error code; each
            // failure ends the wait, and the next tap fetches a token again.
            publish(release, "发布失败");
            publish(release, "发布失败");
            // The picture bytes are kept so the file can be restored after the third attempt fails
            // with a valid token but no file.
            byte[] image = Files.readAllBytes(picture.toPath());
            picture.delete();
            publish(release, "发布失败");
            Files.write(picture.toPath(), image);
            // The fourth attempt gets the second valid token with the file back in place, and
            // succeeds.
            publish(release, "发布成功，正等待审核");
            FansHomeTest.pass(300);
            assertTrue(release.isFinishing());
            new Instrumentation().callActivityOnDestroy(release);
            // Even after the screen is destroyed and a long wait, the last toast is still the
            // success one: nothing posts a later failure toast.
            FansHomeTest.pass(300000);
            assertEquals("发布成功，正等待审核", Phone.lastToast());
        } finally {
            // Stopping in finally keeps this test's token route from reaching later tests even
            // when an assertion fails.
            StandInServer.stop();
        }
    }

    @Test
    public void aVideoPostNeedsItsVideoAndAnUploadToken() throws Exception {
        Activity video = Phone.launch(ReleaseVideoActivity.class, new Intent());
        // Publishing before any video is picked is refused with a toast.
        tap(video.findViewById(R.id.tv_fabu_button));
        Phone.expect("请上传视频", Phone::lastToast);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // A 1024-byte empty file gives the movie picker one entry to pick.
        Files.write(new File(movies, "walk.mp4").toPath(), new byte[1024]);
        pickFirst(video, R.id.immmgg);
        // A reply with code 1 makes the token request fail, so publishing ends with the
        // upload-failure toast.
        StandInServer.start().route("/Manage/videoToken", call -> StandInServer.Reply.json("{\"code\":1,\"msg\":\"no\"}"));
        try {
            publish(video, "上传失败，请重试");
        } finally {
            StandInServer.stop();
        }
    }
}
