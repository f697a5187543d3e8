/*
 * Names the places a photo flow can start from, with each value serializable.
 */
package com.beltetix.math.utils.photo;

import java.io.Serializable;

public enum PhotoSource
  implements Serializable
{
  CAMERA,
  SCREENSHOT,
  HEADER,
  WEBVIEW,
  SUBMIT_QUESTION,
  CHAT,
  ASK
}
