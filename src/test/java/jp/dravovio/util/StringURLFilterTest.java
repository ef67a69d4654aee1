package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringURLFilterTest {

    /** A link target keeps a web, mail or relative address and gives an empty target for any other scheme. */
    @Test
    void encodeURLLinksOnlyAWebMailOrRelativeAddress() {
        assertEquals("https://example.com/a%20b", StringURLFilter.encodeURL("https://example.com/a b", "UTF-8"));
        assertEquals("user@example.com", StringURLFilter.encodeURL("user@example.com", "UTF-8"));
        assertEquals("/docs/a:b", StringURLFilter.encodeURL("/docs/a:b", "UTF-8"));
        assertEquals("", StringURLFilter.encodeURL("about:blank", "UTF-8"));
    }
}
