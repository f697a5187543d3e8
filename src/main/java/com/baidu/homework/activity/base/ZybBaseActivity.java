/*
 * An empty subclass of BaseSkinActivity that adds no members.
 */
package com.baidu.homework.activity.base;

import com.baidu.homework.common.skin.base.BaseSkinActivity;

public class ZybBaseActivity extends BaseSkinActivity {
}
