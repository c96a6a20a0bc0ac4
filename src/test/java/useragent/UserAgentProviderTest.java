/*
 * Checks that the user agent lists the provider's component tokens as name/version in set order,
 * followed by tokens registered later, and that it is read afresh on each getUserAgent call.
 */
package useragent;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

public class UserAgentProviderTest {

    @Test
    public void userAgentJoinsComponentTokensThenRegisteredOnes() {
        UserAgentRegistry registry = new UserAgentRegistry();
        UserAgentSource source = new UserAgentProvider(new LinkedHashSet<>(Arrays.asList(
                ProductToken.of("fire-core", "20.4.2"), ProductToken.of("kotlin", "1.7.10"))), registry);
        assertEquals("fire-core/20.4.2 kotlin/1.7.10", source.getUserAgent());

        // The second identical registration adds nothing, so game/1.0 appears once.
        registry.register("game", "1.0");
        registry.register("game", "1.0");

        assertEquals("fire-core/20.4.2 kotlin/1.7.10 game/1.0", source.getUserAgent());
    }
}
