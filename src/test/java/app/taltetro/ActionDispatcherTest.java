/*
 * Checks ActionDispatcher in two ways: the grammars loaded from the app assets are exactly "{}\n",
 * and kind 19 quoting leaves a token such as utf-8 unchanged, while it wraps any other text in
 * double quotes, escaping inner quotes, so that an empty string becomes a pair of quotes.
 */
package app.taltetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {
    @Test
    public void grammarsLoadFromTheAppAssets() throws Exception {
        byte[] grammars = ActionDispatcher.loadGrammars().grammars.grammars;
        assertArrayEquals("{}\n".getBytes(StandardCharsets.UTF_8), grammars);
    }

    @Test
    public void kind19QuotesOnlyWhatIsNotAToken() {
        ActionDispatcher quoting = new ActionDispatcher(null, null, 19);
        assertEquals("utf-8", quoting.apply("utf-8"));
        assertEquals("\"a\\\"b c\"", quoting.apply("a\"b c"));
        assertEquals("\"\"", quoting.apply(""));
    }
}
