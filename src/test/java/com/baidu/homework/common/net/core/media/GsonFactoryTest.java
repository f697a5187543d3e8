/*
 * Pins how the shared Gson from GsonFactory reads loosely typed server JSON into a small model and
 * writes it back. It reads the number 1 and "TRUE" as true, numeric strings as doubles, and enums
 * by ordinal. It falls back to false, 0 and the first constant for values it cannot map, and it
 * throws for an array in a boolean field.
 */
package com.baidu.homework.common.net.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

public class GsonFactoryTest {
    /**
     * The declaration order fixes the ordinals 0, 1 and 2 that the JSON below uses, so reordering
     * the constants breaks both tests.
     */
    enum Level { LOW, MID, HIGH }

    static class Model {
        boolean done;
        Boolean paid;
        double score;
        Level level;
    }

    private final Gson gson = GsonFactory.getGson();

    @Test
    public void readsServerFormsOfBooleansDoublesAndEnums() {
        Model m = gson.fromJson("{\"done\":1,\"paid\":\"TRUE\",\"score\":\"3.5\",\"level\":2}", Model.class);
        assertTrue(m.done);
        assertTrue(m.paid);
        assertEquals(3.5, m.score, 0);
        assertEquals(Level.HIGH, m.level);

        // The string "1" reads as false here, while the number 1 read as true above. "n/a" becomes
        // 0.0, and ordinal 7, past HIGH at 2, becomes LOW.
        m = gson.fromJson("{\"done\":\"1\",\"paid\":null,\"score\":\"n/a\",\"level\":7}", Model.class);
        assertFalse(m.done);
        assertNull(m.paid);
        assertEquals(0, m.score, 0);
        assertEquals(Level.LOW, m.level);
    }

    @Test
    public void writesEnumsAsOrdinalsAndReadsThemBack() {
        Model m = new Model();
        m.done = true;
        m.score = 2;
        m.level = Level.MID;
        String json = gson.toJson(m);
        // The JSON itself is the failure message, so a mismatch shows the written text.
        assertTrue(json, json.contains("\"level\":1") && json.contains("\"done\":true"));
        assertEquals(Level.MID, gson.fromJson(json, Model.class).level);
    }

    @Test(expected = JsonSyntaxException.class)
    public void rejectsAnArrayForABoolean() {
        gson.fromJson("{\"done\":[]}", Model.class);
    }
}
