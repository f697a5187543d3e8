/*
 * Sends an upload for a pId to /maths/practice/report and receives a graded reply. The Input holds
 * pId, an upload string and an int qType. getParams passes them unchanged, while toString encodes
 * both strings with TextUtil.encode before appending them and qType to the secure-host URL. The
 * reply gives an int rightRatio, a PLevel with a name, level and tips, and a Summary with right
 * and wrong counts plus total and average time.
 */
package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PracticeReport implements Serializable {
    public int rightRatio = 0;           // 正确率

    public PLevel pLevel = new PLevel();

    public Summary summary = new Summary();

    public static class Input extends InputBase {
        public String pId;
        /**
         * upload is one string; the caller builds whatever structure it carries, and nothing here
         * checks it.
         */
        public String upload;
        public int qType;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pId", pId);
            params.put("upload", upload);
            params.put("qType", qType);
            return params;
        }

        private Input(String pId, String upload, int qType) {
            super();
            this.aClass = PracticeReport.class;
            this.url = "/maths/practice/report";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.pId = pId;
            this.upload = upload;
            this.qType = qType;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/practice/report").append("?");
            builder.append("&pId=").append(TextUtil.encode(pId));
            builder.append("&upload=").append(TextUtil.encode(upload));
            builder.append("&qType=").append(qType);
            return builder.toString();
        }

        public static Input buildInput(String pId, String upload, int qType) {
            return new Input(pId, upload, qType);
        }
    } // class Input end.

    public static class PLevel implements Serializable {
        public String name = "";             // 掌握程度

        public int level = 0;                // 掌握等级

        public String tips = "";             //提示语

    } // class PLevel end.

    public static class Summary implements Serializable {
        public int right = 0;                // 答对题数

        public int wrong = 0;                // 答错题数

        /**
         * totalTime is a long while avgTime is a double, and nothing here computes one from the
         * other. So a reply with 3 right, 1 wrong and totalTime 120 need not have avgTime 30.
         */
        public long totalTime = 0;           // 总耗时

        public double avgTime = 0;           // 平均耗时

    } // class Summary end.

} // class PracticeReport end.
