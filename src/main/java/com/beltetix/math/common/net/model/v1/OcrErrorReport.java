package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Declares no fields, so nothing from this response is kept.
 */
public class OcrErrorReport implements Serializable {
} // class OcrErrorReport end.
