/*
 * Defines the request that starts a practice and the response that carries its id. Input holds
 * four ints and is built only through buildInput, because its constructor is private. getParams
 * gives those ints as a map, and toString writes the same ints as a query string on the secure
 * host.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A new practice of one mission; pId names it in the question and report requests.
 */
public class PracticeStart implements Serializable {
    public String pId = "";

    public static class Input extends InputBase {
        public int subjectId;
        public int chapterId;
        public int missionId;
        public int itemCount;

        @Override
        public Map<String, Object> getParams() {
            // The ints are autoboxed into the map; a HashMap keeps no fixed key order.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjectId", subjectId);
            params.put("chapterId", chapterId);
            params.put("missionId", missionId);
            params.put("itemCount", itemCount);
            return params;
        }

        /**
         * Sets the response class, path, spam flags and method on InputBase as well as the four
         * ids.
         */
        private Input(int subjectId, int chapterId, int missionId, int itemCount) {
            super();
            this.aClass = PracticeStart.class;
            this.url = "/maths/practice/start";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.subjectId = subjectId;
            this.chapterId = chapterId;
            this.missionId = missionId;
            this.itemCount = itemCount;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            // Appending "?" and then "&subjectId=" gives "?&subjectId"; for ids 2, 5, 7 and 10 the
            // result is host +
            // "/maths/practice/start?&subjectId=2&chapterId=5&missionId=7&itemCount=10".
            builder.append("/maths/practice/start").append("?");
            builder.append("&subjectId=").append(subjectId);
            builder.append("&chapterId=").append(chapterId);
            builder.append("&missionId=").append(missionId);
            builder.append("&itemCount=").append(itemCount);
            return builder.toString();
        }

        public static Input buildInput(int subjectId, int chapterId, int missionId, int itemCount) {
            return new Input(subjectId, chapterId, missionId, itemCount);
        }
    }
}
