/*
 * Requests the list behind /maths/practice/missionlist for a subject and chapter, and holds each
 * entry. buildInput stores four ints. getParams returns them in a new map, and toString appends
 * them in the order subjectId, chapterId, pn, rn after the secure host and path. Each ListItem
 * holds a mission id, a name, a detail URL and a nested UserInfo with a best value, all starting
 * at zero or empty.
 */
package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeMissionList implements Serializable {
    public List<ListItem> list = new ArrayList<ListItem>();

    public static class Input extends InputBase {
        public int subjectId;
        public int chapterId;
        public int pn;
        public int rn;

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjectId", subjectId);
            params.put("chapterId", chapterId);
            // pn and rn are passed through unchanged; no range or default is applied here, so zero
            // or negative values reach the map as given.
            params.put("pn", pn);
            params.put("rn", rn);
            return params;
        }

        private Input(int subjectId, int chapterId, int pn, int rn) {
            super();
            this.aClass = PracticeMissionList.class;
            this.url = "/maths/practice/missionlist";
            this.antiSpam = false;
            this.antiSpamV2 = true;
            this.method = 1;
            this.subjectId = subjectId;
            this.chapterId = chapterId;
            this.pn = pn;
            this.rn = rn;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getSecureHost());
            builder.append("/maths/practice/missionlist").append("?");
            // For 1, 2, 0 and 20, the URL ends in
            // /maths/practice/missionlist?&subjectId=1&chapterId=2&pn=0&rn=20.
            builder.append("&subjectId=").append(subjectId);
            builder.append("&chapterId=").append(chapterId);
            builder.append("&pn=").append(pn);
            builder.append("&rn=").append(rn);
            return builder.toString();
        }

        public static Input buildInput(int subjectId, int chapterId, int pn, int rn) {
            return new Input(subjectId, chapterId, pn, rn);
        }
    } // class Input end.

    public static class ListItem implements Serializable {
        public int missionId = 0;            // 闯关 id

        public String name = "";             // 闯关名称

        public String detailUrl = "";        // 闯关详情url

        public UserInfo userInfo = new UserInfo();

        public static class UserInfo implements Serializable {
            public int best = 0;                 // 最佳通关成绩

        } // class UserInfo end.

    } // class ListItem end.
} // class PracticeMissionList end.
