/*
 * Checks that exchangeKeyValue collects map entries into a map keyed by the old values, and that
 * it throws IllegalStateException when two entries share a value that would become a duplicate
 * key.
 */
package tw.com.branenor.commons.stream;

import static org.junit.jupiter.api.Assertions.*;

import java.util.AbstractMap.SimpleEntry;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class MoreCollectorsTest {

  @Test
  void exchangeKeyValueSwapsAndRefusesARepeatedValue() {
    Map<String, Integer> codes = new TreeMap<>();
    codes.put("a", 1);
    codes.put("b", 2);
    Map<Integer, String> byCode = codes.entrySet().stream().collect(MoreCollectors.exchangeKeyValue());
    // Copying into a TreeMap gives a sorted, stable string, whatever map type the collector
    // returns.
    assertEquals("{1=a, 2=b}", new TreeMap<>(byCode).toString());
    assertThrows(IllegalStateException.class, () -> Stream.of(new SimpleEntry<>("a", 1), new SimpleEntry<>("b", 1))
        .collect(MoreCollectors.exchangeKeyValue()));
  }

}
