/*
 * Declares preference keys under the "CommonPreference" namespace, each carrying a default value
 * of its own type.
 */
package com.beltetix.math.base;

import com.baidu.homework.common.storage.PreferenceKey;
import com.beltetix.math.utils.Persistent;

public enum CommonPreference implements PreferenceKey {
  @Persistent
  KEY_USER_INFO(null),
  KEY_PHONE_NUMBER(""),
  VERIFY_CODE_GET_COUNT_DOWN_TAG(""),
  PHOTO_WIDTH(800),
  /**
   * HostConfig.initHosts copies this value and SOCKET_HOST into the ONLINE environment.
   */
  HTTP_HOST("http://www.mathhelper.example"),
  SOCKET_HOST("ws://lcs.mathhelper.example:8801"),
  FORCE_UPDATE(false),
  UPLOAD_PKG(false),
  /**
   * Boxed explicitly as Long, because a bare 0 would box to Integer and give the default the wrong
   * type.
   */
  KEY_VERSION_LAST_IGNORE_TIME(Long.valueOf(0L)),
  KEY_PASSPORT_ZYBUSS(""),
  KEY_CAMERA_PERMISSION_DIALOG_SHOWED(false),
  LAST_SEND_APPS(-1),
  GUIDE_HAS_SHOWED(false),
  CAMERA_FLING_GUIDE(false),
  ASK_USER_INFO_COMPLETE(false),
  ASK_USER_INFO_COUNT(0),
  SERVER_VC_NAME("");

  private Object defaultValue;

  private CommonPreference(final Object defaultValue) {
    this.defaultValue = defaultValue;
  }

  @Override
  public Object getDefaultValue() {
    return this.defaultValue;
  }

  @Override
  public String getNameSpace() {
    return "CommonPreference";
  }
}
