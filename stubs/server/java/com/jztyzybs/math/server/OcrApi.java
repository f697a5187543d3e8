package com.jztyzybs.math.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Oral-calculation check, picture search, error reports and the history of checks and searches of
 * the API server stand-in. Pictures are read by tesseract (see {@link OcrEngine}).
 */
class OcrApi {
    static final int NOT_ORAL_CALC = 82001;
    static final int NOTHING_FOUND = 82003;
    /** The practice guide pops after this many checks in a row below this correct rate (percent). */
    static final int GUIDE_CUR_NUM = 3;
    static final int GUIDE_RATE = 60;
    /** A wrong result read with a char confidence below this (percent) is marked doubtful instead. */
    static final double SURE_CONFIDENCE = 60;

    static class ImageInfo {
        String url;
        int width;
        int height;
    }

    static class Coordinate {
        long topLeftX, topLeftY, downRightX, downRightY;
    }

    static class ExpArea {
        int expType;
        Coordinate coordinate = new Coordinate();
    }

    static class ExpSummary {
        int total, right, wrong, unknown;
    }

    static class Answers {
        int count;
        List<String> tids = new ArrayList<>();
        List<String> htmls = new ArrayList<>();
    }

    /** A history record as the list answers it; the transient fields stay on the server. */
    static class Record {
        String sid = UUID.randomUUID().toString().replace("-", "");
        long createTime = System.currentTimeMillis();
        String thumbnail;
        ImageInfo imageInfo = new ImageInfo();
        int rotateAngle;
        List<ExpArea> expAreas = new ArrayList<>();
        ExpSummary expSummary = new ExpSummary();
        transient String owner;
        transient int type;
        transient Answers picSearch = new Answers();
        transient List<String> reports = new ArrayList<>();
    }

    static void register(ApiServer server) {
        List<Record> records = new ArrayList<>();

        server.api("/maths/ocr/oralcalcevaluate", call -> {
            Record record = new Record();
            BufferedImage image = image(call);
            for (OcrEngine.Expression e : OcrEngine.read(call.files.get("image"), image)) {
                String text = OcrEngine.normalize(e.text);
                if (!OcrEngine.isEquation(text)) {
                    continue;
                }
                ExpArea area = new ExpArea();
                area.expType = OcrEngine.check(text);
                if (area.expType == OcrEngine.WRONG && e.confidence < SURE_CONFIDENCE) {
                    area.expType = OcrEngine.DOUBTFUL;
                }
                area.coordinate.topLeftX = e.left;
                area.coordinate.topLeftY = e.top;
                area.coordinate.downRightX = e.right;
                area.coordinate.downRightY = e.bottom;
                record.expAreas.add(area);
                record.expSummary.total++;
                if (area.expType == OcrEngine.RIGHT) {
                    record.expSummary.right++;
                } else if (area.expType == OcrEngine.WRONG) {
                    record.expSummary.wrong++;
                } else {
                    record.expSummary.unknown++;
                }
            }
            if (record.expAreas.isEmpty()) {
                throw new ApiServer.ApiError(NOT_ORAL_CALC, "没有识别到口算题，请拍摄口算题");
            }
            save(call, image, record, 1, records);
            Map<String, Object> practice = new LinkedHashMap<>();
            practice.put("curNum", GUIDE_CUR_NUM);
            practice.put("rate", GUIDE_RATE);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sid", record.sid);
            answer.put("imageInfo", record.imageInfo);
            answer.put("rotateAngle", record.rotateAngle);
            answer.put("expAreas", record.expAreas);
            answer.put("evaluateStat", Collections.singletonMap("correctRate",
                    Math.round(1000.0 * record.expSummary.right / record.expSummary.total) / 10.0));
            answer.put("guideSw", Collections.singletonMap("practice", practice));
            return answer;
        });

        server.api("/maths/ocr/picsearch", call -> {
            Record record = new Record();
            BufferedImage image = image(call);
            StringBuilder html = new StringBuilder();
            int solved = 0;
            for (OcrEngine.Expression e : OcrEngine.read(call.files.get("image"), image)) {
                String question = OcrEngine.normalize(e.text), expression = question.split("=", -1)[0];
                List<String> steps;
                try {
                    steps = OcrEngine.solve(expression);
                } catch (IllegalArgumentException | ArithmeticException ignored) {
                    continue;
                }
                solved++;
                html.append("<h3>第").append(solved).append("题</h3><p>").append(question).append("</p><p>解：");
                for (int i = 0; i < steps.size(); i++) {
                    html.append(i == 0 ? "" : "<br>=").append(steps.get(i));
                }
                BigInteger[] qr = OcrEngine.quotientAndRemainder(OcrEngine.parse(expression));
                if (qr != null && qr[1].signum() != 0) {
                    html.append("<br>即 ").append(steps.get(0)).append('=').append(qr[0]).append("……").append(qr[1]);
                }
                html.append("</p><p>答：").append(steps.get(0)).append('=').append(steps.get(steps.size() - 1)).append("</p>");
            }
            if (solved == 0) {
                throw new ApiServer.ApiError(NOTHING_FOUND, "没有找到可以解答的算式");
            }
            record.picSearch.count = 1;
            record.picSearch.tids.add(record.sid);
            record.picSearch.htmls.add("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>题目解析</title></head><body>"
                    + html + "</body></html>");
            save(call, image, record, 2, records);
            Map<String, Object> answers = new LinkedHashMap<>();
            answers.put("count", record.picSearch.count);
            answers.put("tids", record.picSearch.tids);
            answers.put("htmls", record.picSearch.htmls);
            answers.put("gzip", 0);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sid", record.sid);
            answer.put("imageInfo", record.imageInfo);
            answer.put("answers", answers);
            return answer;
        });

        server.api("/maths/ocr/errorreport", call -> {
            Record record = find(records, call.param("sid"));
            synchronized (records) {
                record.reports.add(call.param("reason"));
            }
            return null;
        });

        server.api("/maths/record/list", call -> {
            int pn = call.intParam("pn", 0), rn = call.intParam("rn", 28), type = call.intParam("type", 1);
            String owner = call.owner(), device = "d" + call.param("cuid", "device");
            boolean loggedIn = call.user() != null;
            List<Record> list = new ArrayList<>();
            int syncCount = 0;
            synchronized (records) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    Record record = records.get(i);
                    if (record.owner.equals(owner) && record.type == type) {
                        list.add(record);
                    }
                    if (loggedIn && record.owner.equals(device)) {
                        syncCount++;
                    }
                }
            }
            int from = Math.min(Math.max(pn, 0), list.size()), to = Math.min(from + Math.max(rn, 0), list.size());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("syncCount", syncCount);
            answer.put("hasmore", to < list.size() ? 1 : 0);
            answer.put("list", list.subList(from, to));
            return answer;
        });

        server.api("/maths/record/detail", call -> {
            Record record = find(records, call.param("sid"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("imageInfo", record.imageInfo);
            answer.put("picSearch", record.picSearch);
            return answer;
        });

        server.api("/maths/record/sync", call -> {
            String owner = "u" + call.requireUser().uid, device = "d" + call.param("cuid", "device");
            int limit = call.intParam("limit", 0);
            long success = 0, remain = 0;
            synchronized (records) {
                for (Record record : records) {
                    if (record.owner.equals(device)) {
                        if (limit <= 0 || success < limit) {
                            record.owner = owner;
                            success++;
                        } else {
                            remain++;
                        }
                    }
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", success);
            answer.put("remain", remain);
            return answer;
        });
    }

    /** Stores the uploaded picture (served at /image/pid) and the record, as one of the caller's. */
    private static void save(ApiServer.Call call, BufferedImage image, Record record, int type, List<Record> records) {
        Store.Upload upload = call.server.store.saveUpload(call.files.get("image"), image.getWidth(), image.getHeight());
        record.owner = call.owner();
        record.type = type;
        record.imageInfo.url = call.baseUrl() + "/image/" + upload.pid;
        record.imageInfo.width = upload.width;
        record.imageInfo.height = upload.height;
        record.thumbnail = record.imageInfo.url;
        synchronized (records) {
            records.add(record);
        }
    }

    static BufferedImage image(ApiServer.Call call) throws Exception {
        byte[] data = call.files.get("image");
        BufferedImage image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) {
            throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "图片无法识别");
        }
        return image;
    }

    private static Record find(List<Record> records, String sid) throws ApiServer.ApiError {
        synchronized (records) {
            for (Record record : records) {
                if (record.sid.equals(sid)) {
                    return record;
                }
            }
        }
        throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "没有这条记录");
    }
}
