/*
 * Drives the random-picture screen through its UI. Each test launches it and waits until a picture
 * is bound and the progress spinner is gone. It then taps the picture to swap it, or picks a
 * series from the title-bar popup. The second test puts the screen on a series the service rejects
 * by setting a private field through reflection. It then checks that the failure toast appears
 * again after the main looper is advanced.
 */
package com.example.wallpaper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.wallpaper.main.activity.home.LittleSisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Random pictures of a series from the https picture service. */
public class LittleSisterTest extends AppTestBase {

    static void awaitNewPicture(LittleSisterActivity a, Drawable old) {
        ImageView img = a.findViewById(R.id.iv_img);
        // A new picture counts only once the drawable is non-null, differs by identity from old
        // and the spinner is GONE; passing null for old accepts the first picture bound.
        waitFor("a new picture", () -> img.getDrawable() != null && img.getDrawable() != old
                && a.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
    }

    @Test
    public void picturesFollowTapsAndTheChosenSeries() throws Exception {
        LittleSisterActivity a = launch(LittleSisterActivity.class, (Bundle) null);
        ImageView img = a.findViewById(R.id.iv_img);
        awaitNewPicture(a, null);
        assertEquals("点一下 换一张", lastToast());

        Drawable first = img.getDrawable();
        img.performClick();
        // The spinner must already be visible right after the tap, before the next picture
        // arrives.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_progress).getVisibility());
        awaitNewPicture(a, first);

        Drawable second = img.getDrawable();
        a.findViewById(R.id.right_text).performClick();
        // The popup shown by the first tap is captured so the test can check that a second tap on
        // the title-bar text dismisses it.
        PopupWindow twice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        a.findViewById(R.id.right_text).performClick();
        assertFalse(twice.isShowing());
        // The latest popup is looked up again after the second tap; its second entry switches the
        // series, toasts the new series name and closes the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.my_text_2).performClick();
        assertEquals("已切换为性感系列", lastToast());
        assertFalse(popup.isShowing());
        awaitNewPicture(a, second);
    }

    @Test
    public void aFailedLoadToastsAndRetries() throws Exception {
        LittleSisterActivity a = launch(LittleSisterActivity.class, (Bundle) null);
        awaitNewPicture(a, null);
        // A series the picture service does not know answers 404.
        Field name = LittleSisterActivity.class.getDeclaredField("name");
        name.setAccessible(true);
        // Setting the field directly makes the next tap ask for that series without going through
        // the popup.
        name.set(a, "未知");
        a.findViewById(R.id.iv_img).performClick();
        waitFor("failure toast", () -> "她走了，给你换一个吧".equals(lastToast()));
        // The toast text is the same on each failure, so the count taken here is what lets the
        // later wait detect the retry's toast.
        int shown = ShadowToast.shownToastCount();
        // Advancing the main looper by 500 ms lets the retry run, and it fails the same way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("retry fails again", () -> ShadowToast.shownToastCount() > shown);
        assertEquals("她走了，给你换一个吧", lastToast());
    }
}
