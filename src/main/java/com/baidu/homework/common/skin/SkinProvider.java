/*
 * Contract for a skin source: listener registration plus access to the SkinResolver and the
 * Resources that lookups use.
 */
package com.baidu.homework.common.skin;

import android.content.res.Resources;

import com.baidu.homework.common.skin.listener.Skinnable;

public interface SkinProvider {

    void addListener(Skinnable listener);

    void removeListener(Skinnable listener);

    SkinResolver getResolver();

    Resources getResources();
}
