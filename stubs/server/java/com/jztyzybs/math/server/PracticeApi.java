/*
 * Loads practice.json once when registering, links each mission to its grade, and indexes missions
 * by id. The start handler builds itemCount questions (clamped to 1 to 100) through question and
 * generate, and stores them under a random pId, which the questions and report handlers then look
 * up. The report handler turns the uploaded total, right and totalTime into a percentage, an
 * average rounded to tenths and a level from 0 to 3, and keeps the highest level per owner and
 * mission in memory. For example, 18 of 20 right in 70 seconds gives a ratio of 90 and an average
 * of 3.5, which is level 3.
 */
package com.jztyzybs.math.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Oral-calculation practice of the API server stand-in: missions per grade from data/practice.json,
 * questions generated from each mission's rule, reports computed from the round summary the app
 * uploads, each owner's best level per mission kept while the server runs, and the mission and help
 * pages.
 */
class PracticeApi {
    /** data/practice.json. */
    static class Data {
        int itemCount;
        List<Grade> grades;
    }

    static class Grade {
        int gradeId;
        String name;
        List<Mission> missions;
    }

    /**
     * How a mission's questions are made. op: "+", "-", "×", "÷" (a is the quotient, b the divisor),
     * "÷r" (with a remainder; answered as "quotient,remainder"), "+-" and "×÷" (either one), "mix"
     * (a×b or a·b÷b, then plus or minus c). sa and sb scale a and b; max caps a sum; carry asks for
     * (true) or forbids (false) a carry or borrow in the last digit; dec gives a (and b when adding or
     * subtracting) that many decimal places.
     */
    static class Mission {
        int missionId;
        String name;
        String op;
        int[] a;
        int[] b;
        int[] c;
        int sa = 1;
        int sb = 1;
        int max;
        Boolean carry;
        int dec;
        transient Grade grade;
    }

    static class Practice {
        String owner;
        Mission mission;
        List<Map<String, Object>> questions = new ArrayList<>();
    }

    static void register(ApiServer server) {
        Data data = DictationApi.read(server, "practice.json", Data.class);
        Map<Integer, Mission> missions = new HashMap<>();
        for (Grade grade : data.grades) {
            for (Mission mission : grade.missions) {
                mission.grade = grade;
                missions.put(mission.missionId, mission);
            }
        }
        Map<String, Practice> practices = new ConcurrentHashMap<>();
        Map<String, Integer> bests = new ConcurrentHashMap<>();
        Random random = new Random();

        server.api("/maths/practice/missionlist", call -> {
            int chapterId = call.intParam("chapterId", 0);
            int pn = Math.max(call.intParam("pn", 0), 0);
            int rn = Math.max(call.intParam("rn", 30), 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Grade grade : data.grades) {
                if (grade.gradeId != chapterId) {
                    continue;
                }
                for (Mission mission : grade.missions.subList(Math.min(pn, grade.missions.size()),
                        Math.min(pn + rn, grade.missions.size()))) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("missionId", mission.missionId);
                    item.put("name", mission.name);
                    item.put("detailUrl", "practice/mission?subjectId=1&chapterId=" + grade.gradeId
                            + "&missionId=" + mission.missionId);
                    item.put("userInfo", Map.of("best", bests.getOrDefault(call.owner() + "/" + mission.missionId, -1)));
                    list.add(item);
                }
            }
            return Map.of("list", list);
        });

        server.api("/maths/practice/start", call -> {
            Mission mission = missions.get(call.intParam("missionId", 0));
            if (mission == null) {
                throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "没有这个关卡");
            }
            int itemCount = Math.min(Math.max(call.intParam("itemCount", data.itemCount), 1), 100);
            Practice practice = new Practice();
            practice.owner = call.owner();
            practice.mission = mission;
            String pId = UUID.randomUUID().toString().replace("-", "");
            Set<String> used = new HashSet<>();
            for (int i = 0; i < itemCount; i++) {
                practice.questions.add(question(mission, random, used, pId + "_" + i));
            }
            practices.put(pId, practice);
            return Map.of("pId", pId);
        });

        server.api("/maths/practice/questions", call -> {
            Practice practice = practice(practices, call);
            int size = practice.questions.size();
            int pn = Math.min(Math.max(call.intParam("pn", 0), 0), size);
            int rn = Math.max(call.intParam("rn", size), 0);
            return Map.of("questions", practice.questions.subList(pn, Math.min(pn + rn, size)));
        });

        server.api("/maths/practice/report", call -> {
            Practice practice = practice(practices, call);
            if (call.intParam("qType", 0) == 1) {
                return null;
            }
            String upload = call.param("upload");
            JsonObject summary;
            try {
                summary = new Gson().fromJson(upload.startsWith("{") ? upload
                        : URLDecoder.decode(upload, StandardCharsets.UTF_8), JsonObject.class);
            } catch (RuntimeException e) {
                summary = null;
            }
            if (summary == null || !summary.has("total") || !summary.has("right") || !summary.has("totalTime")) {
                throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "参数错误 upload");
            }
            int total = summary.get("total").getAsInt();
            int right = summary.get("right").getAsInt();
            long totalTime = summary.get("totalTime").getAsLong();
            int ratio = total > 0 ? Math.round(100f * right / total) : 0;
            double avgTime = total > 0 ? Math.round(10.0 * totalTime / total) / 10.0 : 0;

            Map<String, Object> level = level(ratio, avgTime);
            bests.merge(practice.owner + "/" + practice.mission.missionId, (Integer) level.get("level"), Math::max);
            Map<String, Object> result = new HashMap<>();
            result.put("rightRatio", ratio);
            result.put("pLevel", level);
            result.put("summary", Map.of("right", right, "wrong", total - right, "totalTime", totalTime, "avgTime", avgTime));
            return result;
        });

        server.page("/practice/mission", call -> {
            Mission mission = missions.get(call.intParam("missionId", 0));
            if (mission == null) {
                return null;
            }
            int best = bests.getOrDefault(call.owner() + "/" + mission.missionId, -1);
            String start = "{\"subjectId\":" + call.intParam("subjectId", 1) + ",\"chapterId\":"
                    + call.intParam("chapterId", mission.grade.gradeId) + ",\"missionId\":" + mission.missionId
                    + ",\"itemCount\":" + data.itemCount + "}";
            return html(mission.name, "<h2>" + mission.name + "</h2>\n<p>" + mission.grade.name + "，共 " + data.itemCount
                    + " 道口算题，答完后查看正确率、用时和掌握程度。</p>\n"
                    + (best < 0 ? "" : "<p>最佳成绩：" + best + " 支铅笔</p>\n")
                    + "<p><button onclick=\"start()\">开始练习</button></p>\n<script>function start() {\n"
                    + "location.href = 'hybrid://startPractice?data=' + encodeURIComponent(JSON.stringify(" + start + "));\n}</script>");
        });

        server.page("/usingHelp/index.html", call -> html("使用帮助", "<h2>使用帮助</h2>\n"
                + "<h3>拍照检查口算</h3>\n<p>在首页点击拍照，把整页口算题放平、拍清楚后确认。每道算式会被框出并标记对错，"
                + "拿不准的会提示检查。不是口算题的图片无法检查，请换一张。</p>\n"
                + "<h3>口算练习</h3>\n<p>进入口算练习，点击标题选择年级，再选一个关卡并点击“开始练习”。"
                + "逐题输入答案，全部答完后可以看到正确率、用时和铅笔评级，还可以查看错题或再练一次。</p>\n"
                + "<h3>听写</h3>\n<p>选择课本和课文，挑好要听写的词语后开始。手机会逐个读出词语，写在纸上，"
                + "结束后对照答案检查。</p>\n"
                + "<h3>背诵</h3>\n<p>选择课本和文章，先看原文和拼音熟悉内容，再点击开始背诵，靠近麦克风大声背出来。"
                + "忘记时可以点“提示”查看。</p>\n"
                + "<h3>记录</h3>\n<p>检查和搜题的结果会保存在记录里，登录后可以随时查看。</p>"));
    }

    private static ApiServer.Content html(String title, String body) {
        return new ApiServer.Content("text/html; charset=utf-8", ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                + "</title></head>\n<body>\n" + body + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8));
    }

    private static Practice practice(Map<String, Practice> practices, ApiServer.Call call) throws ApiServer.ApiError {
        Practice practice = practices.get(call.param("pId"));
        if (practice == null) {
            throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "练习不存在");
        }
        return practice;
    }

    /** Pencils from the right ratio (percent) and the average seconds per question. */
    private static Map<String, Object> level(int ratio, double avgTime) {
        int level;
        String name;
        String tips;
        if (ratio >= 90 && avgTime <= 4) {
            level = 3;
            name = "熟练掌握";
            tips = "又快又准，真棒！试试下一关吧。";
        } else if (ratio >= 80) {
            level = 2;
            name = "基本掌握";
            tips = ratio >= 90 ? "正确率很高，再练练速度吧。" : "再细心一点就更好了，看看错题再练一次吧。";
        } else if (ratio >= 60) {
            level = 1;
            name = "初步掌握";
            tips = "还有一些题目出错了，先看看错题再练一次吧。";
        } else {
            level = 0;
            name = "还需努力";
            tips = "别灰心，放慢速度，多练几次就会进步。";
        }
        Map<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("level", level);
        result.put("tips", tips);
        return result;
    }

    /** One question of the mission, preferring one not asked yet in this practice. */
    private static Map<String, Object> question(Mission mission, Random random, Set<String> used, String tid) {
        String[] q = null;
        for (int attempt = 0; q == null || (!used.add(q[0]) && attempt < 200); attempt++) {
            String[] next = generate(mission, mission.op, random);
            if (next != null) {
                q = next;
            }
        }
        Map<String, Object> item = new HashMap<>();
        item.put("tid", tid);
        boolean remainder = q[1].contains(",");
        item.put("qType", remainder ? 2 : 1);
        item.put("question", q[0]);
        item.put("qExtra", remainder ? List.of("商", "余数") : List.of());
        item.put("answer", q[1]);
        return item;
    }

    /** {question, answer}, or null when the draw breaks the mission's rule. */
    private static String[] generate(Mission m, String op, Random random) {
        long x = draw(m.a, random) * m.sa;
        long y = draw(m.b, random) * m.sb;
        int decB = op.equals("+") || op.equals("-") ? m.dec : 0;
        switch (op) {
            case "+-":
            case "×÷":
                return generate(m, String.valueOf(op.charAt(random.nextInt(2))), random);
            case "+":
                if (m.max > 0 && x + y > m.max * pow10(m.dec)
                        || m.carry != null && m.carry != (x % 10 + y % 10 >= 10)) {
                    return null;
                }
                return new String[]{num(x, m.dec) + "+" + num(y, decB) + "=", num(x + y, m.dec)};
            case "-":
                if (x < y) {
                    long t = x;
                    x = y;
                    y = t;
                }
                if (m.carry != null && m.carry != (x % 10 < y % 10)) {
                    return null;
                }
                return new String[]{num(x, m.dec) + "-" + num(y, decB) + "=", num(x - y, m.dec)};
            case "×":
                return new String[]{num(x, m.dec) + "×" + y + "=", num(x * y, m.dec)};
            case "÷":
                return y == 0 ? null : new String[]{num(x * y, m.dec) + "÷" + y + "=", num(x, m.dec)};
            case "÷r":
                if (y < 2) {
                    return null;
                }
                long r = 1 + random.nextInt((int) y - 1);
                return new String[]{(x * y + r) + "÷" + y + "=", x + "," + r};
            case "mix":
                long c = draw(m.c, random);
                boolean times = random.nextBoolean();
                String term = times ? x + "×" + y : (x * y) + "÷" + y;
                long value = times ? x * y : x;
                if (random.nextBoolean()) {
                    return new String[]{random.nextBoolean() ? term + "+" + c + "=" : c + "+" + term + "=", String.valueOf(value + c)};
                }
                return value >= c ? new String[]{term + "-" + c + "=", String.valueOf(value - c)}
                        : new String[]{c + "-" + term + "=", String.valueOf(c - value)};
            default:
                throw new IllegalStateException("unknown op " + op + " in mission " + m.missionId);
        }
    }

    private static long draw(int[] range, Random random) {
        return range[0] + random.nextInt(range[1] - range[0] + 1);
    }

    private static long pow10(int n) {
        return BigDecimal.TEN.pow(n).longValue();
    }

    /** value / 10^dec as the page would type it: "12", "0.5", "1.25". */
    private static String num(long value, int dec) {
        return BigDecimal.valueOf(value, dec).stripTrailingZeros().toPlainString();
    }
}
