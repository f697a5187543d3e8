/*
 * Checks skin resolution for an activity whose skin name is "_disable". With the skin flag set,
 * SkinUtils.getDrawable returns the suffixed twin resource if one exists and the original
 * otherwise, and with the flag clear it returns the original. The test then inflates a layout
 * through the activity's inflater. It expects the image view to carry a FALSE tag under
 * view_use_skin and to show a BitmapDrawable, the same type the suffixed twin resolved to.
 */
package com.baidu.homework.common.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework.common.skin.base.BaseSkinActivity;
import com.baidu.homework.common.skin.util.SkinUtils;
import com.dradenor.lib.IdResources;
import com.jztyzybs.math.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinResolverTest {

    /**
     * Public and static so that Robolectric can instantiate it; it only fixes the skin name used
     * in every lookup below.
     */
    public static class DisabledSkinActivity extends BaseSkinActivity {
        @Override
        public String getSkinName() {
            return "_disable";
        }
    }

    @Test
    public void resolvesSkinnedTwinAndSkinsInflatedViews() {
        DisabledSkinActivity activity = Robolectric.buildActivity(DisabledSkinActivity.class).setup().get();

        // skin_common_confirm_button_bg (a selector) has a twin skin_common_confirm_button_bg_disable
        assertTrue(SkinUtils.getDrawable(activity, R.drawable.skin_common_confirm_button_bg, true) instanceof BitmapDrawable);
        // Clearing the flag returns the original selector even though a twin exists.
        assertTrue(SkinUtils.getDrawable(activity, R.drawable.skin_common_confirm_button_bg, false) instanceof StateListDrawable);
        // no twin: the original
        assertTrue(SkinUtils.getDrawable(activity, R.drawable.skin_common_alter_dialog_selector_nbt, true) instanceof StateListDrawable);

        // Inflating through the activity's own inflater, not a new one, is what the assertions on
        // the image's tag and drawable rely on. The null parent leaves the tree detached.
        View root = activity.getLayoutInflater().inflate(R.layout.common_layout_listview_empty, null);
        ImageView image = root.findViewById(R.id.common_iv_listview_image);
        assertEquals(Boolean.FALSE, image.getTag(IdResources.view_use_skin));
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }
}
