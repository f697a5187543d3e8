/*
 * Calls the /maths/ocr/oralcalcevaluate endpoint with one int src and holds the nested result it
 * returns. getParams and toString both pass src as is, the latter after the secure host and path.
 * The reply ties the recognition sid to the image info, a rotation angle, a list of expression
 * areas with box corners, a correctness rate and a practice block. Every nested object and list
 * starts non-null and empty, so code can step into a fresh instance without null checks.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrOralCalcEvaluate implements Serializable {
    public String sid = "";              // ocr图片识别 id

    public ImageInfo imageInfo = new ImageInfo();

    /**
     * An int angle with default 0; no code here limits it to a range or a step.
     */
    public int rotateAngle = 0;          // 旋转角度

    public List<ExpAreasItem> expAreas = new ArrayList<ExpAreasItem>();

    public EvaluateStat evaluateStat = new EvaluateStat();

    public GuideSw guideSw = new GuideSw();

    public static class EvaluateStat implements Serializable {
        /**
         * Kept as a double, so the rate can hold fractions; nothing here fixes whether it runs 0
         * to 1 or 0 to 100.
         */
        public double correctRate = 0;       // 计算题正确率

    } // class EvaluateStat end.

    public static class ExpAreasItem implements Serializable {
        public int expType = 0;              // 表达式类型

        public Coordinate coordinate = new Coordinate();

        /**
         * The box is stored as two corners, top-left and bottom-right, so its width is downRightX
         * minus topLeftX: for example, 250 - 100 = 150.
         */
        public static class Coordinate implements Serializable {
            public long topLeftX = 0;            // 题目左上角坐标x

            public long topLeftY = 0;            // 题目左上角坐标y

            public long downRightX = 0;          // 题目右下角坐标x

            public long downRightY = 0;          // 题目右下角坐标y

        } // class Coordinate end.

    } // class ExpAreasItem end.

    public static class GuideSw implements Serializable {
        public Practice practice = new Practice();

        public static class Practice implements Serializable {
            public int curNum = 0;               // 当前第几题

            public int rate = 0;                 // 做题进度

        } // class Practice end.

    } // class GuideSw end.

    public static class ImageInfo implements Serializable {
        public String url = "";              // 图片url

        public int width = 0;                // 图片宽度

        public int height = 0;               // 图片高度

    } // class ImageInfo end.

    public static class Input extends InputBase {
        public int src;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("src", src);
            return params;
        }

        private Input(int src) {
            super();
            this.aClass = OcrOralCalcEvaluate.class;
            this.url = "/maths/ocr/oralcalcevaluate";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.src = src;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/ocr/oralcalcevaluate").append("?");
            builder.append("&src=").append(src);
            return builder.toString();
        }

        public static Input buildInput(int src) {
            return new Input(src);
        }
    } // class Input end.

} // class OcrOralCalcEvaluate end.
