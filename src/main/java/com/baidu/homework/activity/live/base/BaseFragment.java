/*
 * An empty subclass of the support Fragment that adds no members.
 */
package com.baidu.homework.activity.live.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
