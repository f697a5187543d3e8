/*
 * Debug settings screen built from an XML preference tree. On creation it walks the tree and fills
 * each preference from current app state. The list gets every ServerEnvironment name, the HTTPS
 * and tips checkboxes get their stored values, and the cuid entry shows the cuid and copies it
 * when clicked. While resumed it listens for preference changes and writes them to HostConfig,
 * PreferenceUtils and HttpNetwork.
 */
package com.beltetix.math.activity.debug;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.baidu.homework.common.net.core.HttpNetwork;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.base.HostConfig;
import com.beltetix.math.base.ServerEnvironment;
import com.dradenor.lib.LibPreference;

public class DebugActivity extends PreferenceActivity implements
        OnSharedPreferenceChangeListener {

    private SharedPreferences prefs;

    public static Intent createIntent(Context context) {
        return new Intent(context, DebugActivity.class);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.debug_preference);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        initPreferenceTree(getPreferenceScreen());
        // The title reads appName(versionName:versionCode@channel).
        setTitle(getString(R.string.app_name) + "(" + BaseApplication.getVersionName() + ":"
                + BaseApplication.getVersionCode() + "@" + BaseApplication.getChannel() + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener exists only between onResume and onPause. Changes made while the tree is
        // filled in onCreate are therefore not handled, and a paused screen stops reacting.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        Preference preference = findPreference(key);

        if (key.equals("list_preference")) {
            ListPreference listPreference = (ListPreference) preference;
            try {
                // valueOf throws IllegalArgumentException when the value names no
                // ServerEnvironment constant. The environment and summary then stay unchanged, and
                // a long toast says no matching environment config exists.
                HostConfig.setEnvironment(ServerEnvironment
                        .valueOf(listPreference.getValue()));
                listPreference.setSummary(listPreference.getValue());
            } catch (IllegalArgumentException e) {
                Toast.makeText(this, "没有对应的环境配置", Toast.LENGTH_LONG).show();
            }
        } else if (key.equals(getString(R.string.debug_key_https))) {
            // The HTTPS flag is copied under LibPreference.HTTPS and defaults to true when the key
            // is absent; the tips flag below defaults to false.
            PreferenceUtils.putBoolean(LibPreference.HTTPS,
                    prefs.getBoolean(key, true));
        } else if (key.equals(getString(R.string.debug_key_tips))) {
            HttpNetwork.setTipsEnabled(prefs.getBoolean(key, false));
        }
    }

    /**
     * 初始化首选项，遍历树
     * 
     * @param preference 树节点
     */
    private void initPreferenceTree(final Preference preference) {
        // Groups are recursed into child by child, and only leaf preferences reach initPreference,
        // so nesting at any depth is covered.
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                initPreferenceTree(group.getPreference(i));
            }
        } else {
            initPreference(preference);
        }
    }

    /**
     * 初始化首选项，设置默认显示内容
     */
    private void initPreference(final Preference preference) {
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;

            String[] entries = new String[ServerEnvironment.values().length];
            for (int i = 0; i < ServerEnvironment.values().length; i++) {
                entries[i] = ServerEnvironment.values()[i].name();
            }
            listPreference.setEntries(entries);
            // Enum names serve as both labels and stored values, which matches the valueOf lookup
            // in onSharedPreferenceChanged.
            listPreference.setEntryValues(entries);

            // The current environment replaces the summary only while the summary still holds the
            // placeholder text from resources.
            if (listPreference.getSummary().equals(
                    getString(R.string.summary_switch_env))) {
                preference.setSummary(HostConfig.getEnvironment().name());
            }
        } else if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;

            // Checkboxes are told apart by their summary text, not their key; one matching neither
            // string keeps the state the XML gave it.
            if (checkBoxPreference.getSummary().equals(
                    getString(R.string.summary_enable_https))) {
                checkBoxPreference.setChecked(PreferenceUtils
                        .getBoolean(LibPreference.HTTPS));
            } else if (checkBoxPreference.getSummary().equals(
                    getString(R.string.summary_enable_tips))) {
                checkBoxPreference.setChecked(HttpNetwork.isTipsEnabled());
            }
        } else if (preference.getKey().equals(
                getString(R.string.debug_key_cuid))) {
            preference.setSummary(BaseApplication.getCuid());
            preference.setOnPreferenceClickListener(new ClipboardCopyListener(
                    this));
        }
    }
}
