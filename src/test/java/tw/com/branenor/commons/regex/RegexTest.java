/*
 * Checks that MatcherReplacement rewrites every match from an array of its capture groups, and
 * that Patterns.commaAndTrim splits on commas together with their surrounding spaces.
 */
package tw.com.branenor.commons.regex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RegexTest {

  @Test
  void eachMatchIsRewrittenFromItsGroups() {
    // Groups 1 to 3 match the pattern's parentheses. The optional fraction group is null for
    // "tea=30", so the lambda has to test it before appending.
    MatcherReplacement price = new MatcherReplacement("(\\w+)=(\\d+)(\\.\\d+)?", groups -> groups[1] + " costs $" + groups[2]
        + (groups[3] == null ? "" : groups[3]));
    assertEquals("tea costs $30, cake costs $45.5.", price.apply("tea=30, cake=45.5."));
    // Text with no match is expected back unchanged.
    assertEquals("no match", price.apply("no match"));
  }

  @Test
  void commaAndTrimSplits() {
    // The pattern absorbs the spaces around each comma, and the outer trim removes the leading
    // space before "a".
    assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(" a , b,c".trim().split(Patterns.commaAndTrim())));
  }

}
