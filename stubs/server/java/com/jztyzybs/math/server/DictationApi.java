package com.jztyzybs.math.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Dictation books, texts and words from data/dictation.json, with pinyin and word audio. */
class DictationApi {
    static class Data {
        int subjectId;
        Map<String, String> readings;
        List<Book> books;
    }

    static class Book {
        int grade;
        String name;
        List<Text> texts;
        transient int bookId;
    }

    static class Text {
        String name;
        List<String> words;
        transient int textId;
        transient int firstWordId;
    }

    static void register(ApiServer server) {
        Data data = read(server, "dictation.json", Data.class);
        Map<Integer, Book> books = new HashMap<>();
        Map<Integer, Text> texts = new HashMap<>();
        Map<String, String> words = new HashMap<>();
        for (Book book : data.books) {
            book.bookId = books.size() + 1;
            books.put(book.bookId, book);
            for (Text text : book.texts) {
                text.textId = texts.size() + 1;
                texts.put(text.textId, text);
                text.firstWordId = words.size() + 1;
                for (String word : text.words) {
                    words.put(String.valueOf(words.size() + 1), word);
                }
            }
        }
        Map<String, byte[]> audio = new ConcurrentHashMap<>();

        server.api("/maths/dictation/books", call -> {
            int grade = requiredInt(call, "chapterId");
            boolean subject = requiredInt(call, "subjectId") == data.subjectId;
            List<Object> list = new ArrayList<>();
            for (Book book : data.books) {
                if (subject && book.grade == grade) {
                    list.add(map("bookId", book.bookId, "name", book.name));
                }
            }
            return map("list", list);
        });
        server.api("/maths/dictation/textlist", call -> {
            List<Object> list = new ArrayList<>();
            for (Text text : book(books, call).texts) {
                list.add(map("textId", text.textId, "name", text.name));
            }
            return map("list", list);
        });
        server.api("/maths/dictation/textwords", call -> {
            Book book = book(books, call);
            int[] ids;
            try {
                ids = new Gson().fromJson(call.param("textIds"), int[].class);
            } catch (JsonParseException e) {
                ids = null;
            }
            if (ids == null) {
                throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "参数错误 textIds");
            }
            List<Object> list = new ArrayList<>();
            for (int id : ids) {
                Text text = texts.get(id);
                if (text == null || !book.texts.contains(text)) {
                    continue;
                }
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < text.words.size(); i++) {
                    String word = text.words.get(i);
                    String wordId = String.valueOf(text.firstWordId + i);
                    // wordType: 1 a single character (字), 2 a word (词).
                    items.add(map("textId", text.textId, "textName", text.name, "wordId", wordId,
                            "wordType", word.length() == 1 ? 1 : 2, "wordInfo", word,
                            "spell", spell(word, data.readings),
                            "audioUrl", call.baseUrl() + "/audio/" + wordId + ".wav"));
                }
                list.add(map("textId", text.textId, "textName", text.name, "words", items));
            }
            return map("list", list);
        });
        server.page("/audio/", call -> {
            String name = call.path.substring("/audio/".length());
            String word = name.endsWith(".wav") ? words.get(name.substring(0, name.length() - 4)) : null;
            return word == null ? null : new ApiServer.Content("audio/wav", audio.computeIfAbsent(word, DictationApi::speak));
        });
    }

    static <B> B book(Map<Integer, B> books, ApiServer.Call call) throws ApiServer.ApiError {
        B book = books.get(requiredInt(call, "bookId"));
        if (book == null) {
            throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "没有这本书");
        }
        return book;
    }

    /**
     * The word spoken by espeak-ng's Mandarin voice where the machine has espeak-ng; otherwise a
     * tone WAV made here, one beep per character.
     */
    private static byte[] speak(String word) {
        try {
            File out = File.createTempFile("word", ".wav");
            try {
                Process process = new ProcessBuilder("espeak-ng", "-v", "cmn", "-w", out.getPath(), word)
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (process.waitFor() == 0 && out.length() > 44) {
                    return Files.readAllBytes(out.toPath());
                }
            } catch (IOException e) {
                // espeak-ng is not installed
            } finally {
                out.delete();
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return beeps(word.length());
    }

    /** 16 kHz 16-bit mono PCM: per character 0.3 s of 660 Hz and 0.15 s of silence. */
    private static byte[] beeps(int count) {
        int rate = 16000;
        int beep = rate * 3 / 10;
        int step = beep + rate * 15 / 100;
        int samples = count * step;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            int t = i % step;
            wav.putShort((short) (t < beep ? 8000 * Math.sin(2 * Math.PI * 660 * t / rate) : 0));
        }
        return wav.array();
    }

    static <T> T read(ApiServer server, String file, Class<T> type) {
        try (Reader reader = Files.newBufferedReader(new File(server.dataDir, file).toPath())) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static int requiredInt(ApiServer.Call call, String name) throws ApiServer.ApiError {
        try {
            return Integer.parseInt(call.param(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "参数错误 " + name);
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static final Pattern HANZI = Pattern.compile("[\u4e00-\u9fa5]+");
    private static final Pattern SYLLABLE = Pattern.compile("[a-zü]+[1-5]");
    private static final HanyuPinyinOutputFormat NUMBERED = new HanyuPinyinOutputFormat();

    static {
        NUMBERED.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        NUMBERED.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    }

    /**
     * Pinyin with tone marks, one space-separated token per Chinese character of the text. pinyin4j
     * reads each run of characters (its word list first, then each character's first reading);
     * readings (word → numbered syllables, e.g. "处处" → "chu4 chu4") mends the words where that
     * reading is wrong in context.
     */
    static String spell(String text, Map<String, String> readings) {
        String[] syllables = new String[text.length()];
        Matcher run = HANZI.matcher(text);
        try {
            while (run.find()) {
                Matcher syllable = SYLLABLE.matcher(PinyinHelper.toHanYuPinyinString(run.group(), NUMBERED, "", false));
                for (int i = run.start(); i < run.end() && syllable.find(); i++) {
                    syllables[i] = syllable.group();
                }
                if (syllable.find() || syllables[run.end() - 1] == null) {
                    for (int i = run.start(); i < run.end(); i++) {
                        String[] all = PinyinHelper.toHanyuPinyinStringArray(text.charAt(i), NUMBERED);
                        syllables[i] = all == null ? String.valueOf(text.charAt(i)) : all[0];
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, String> reading : readings.entrySet()) {
            for (int at = text.indexOf(reading.getKey()); at >= 0; at = text.indexOf(reading.getKey(), at + 1)) {
                System.arraycopy(reading.getValue().split(" "), 0, syllables, at, reading.getKey().length());
            }
        }
        StringBuilder spell = new StringBuilder();
        for (String syllable : syllables) {
            if (syllable != null) {
                spell.append(spell.length() == 0 ? "" : " ").append(mark(syllable));
            }
        }
        return spell.toString();
    }

    private static final String VOWELS = "aeiouü";
    private static final String[] MARKS = {"āáǎà", "ēéěè", "īíǐì", "ōóǒò", "ūúǔù", "ǖǘǚǜ"};

    /** "zhang3" → "zhǎng": the mark goes on a, else e, else the o of ou, else the last vowel. */
    private static String mark(String syllable) {
        if (!SYLLABLE.matcher(syllable).matches()) {
            return syllable;
        }
        int tone = syllable.charAt(syllable.length() - 1) - '0';
        String plain = syllable.substring(0, syllable.length() - 1);
        int at = plain.indexOf('a');
        if (at < 0) {
            at = plain.indexOf('e');
        }
        if (at < 0) {
            at = plain.indexOf("ou");
        }
        for (int i = plain.length() - 1; at < 0 && i >= 0; i--) {
            if (VOWELS.indexOf(plain.charAt(i)) >= 0) {
                at = i;
            }
        }
        if (tone > 4 || at < 0) {
            return plain;
        }
        return plain.substring(0, at) + MARKS[VOWELS.indexOf(plain.charAt(at))].charAt(tone - 1) + plain.substring(at + 1);
    }
}
