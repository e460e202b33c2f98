/*
 * Gives tests one shared mapper and helpers that take JSON written with single quotes and turn it
 * into real JSON before reading or comparing.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

/**
 * The mapper a caller holds (with JodaModule), and JSON written with single quotes for brevity.
 */
public final class JsonTestSupport {
    /**
     * JodaModule is registered so the mapper handles Joda types the way a caller's mapper would.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JodaModule());

    private JsonTestSupport() {
    }

    public static String json(String singleQuoted) {
        // Every single quote becomes a double quote, so test JSON cannot hold a literal
        // apostrophe.
        return singleQuoted.replace('\'', '"');
    }

    public static <T> T read(String singleQuoted, Class<T> type) throws Exception {
        return MAPPER.readValue(json(singleQuoted), type);
    }

    public static <T> T read(String singleQuoted, TypeReference<T> type) throws Exception {
        return MAPPER.readValue(json(singleQuoted), type);
    }

    public static void assertWritesAs(String expectedSingleQuoted, Object value) throws Exception {
        // Compares parsed trees rather than text, so key order and spacing in the expected JSON
        // don't matter.
        assertEquals(MAPPER.readTree(json(expectedSingleQuoted)), MAPPER.readTree(MAPPER.writeValueAsString(value)));
    }
}
