package com.network.http.toolbox;

import com.android.volley.Response.ErrorListener;

/**
 * isImmediate is true when called from inside load, false when dispatchResult delivers a finished
 * request.
 */
public interface ImageListener extends ErrorListener {
    void onResponse(ImageContainer imageContainer, boolean isImmediate);
}
