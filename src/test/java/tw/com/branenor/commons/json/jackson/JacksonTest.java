/*
 * Checks JacksonObjectMapper and the Jackson modules of this package. The preset mapper is tested
 * on lenient reading and on ISO writing. Each module is then passed to the mapper constructor:
 * Minguo dates, enums written with a translated label, and property filters set per thread or
 * given up front. A last test registers a ModuleAdapter, built from a format and a parse function,
 * on a plain ObjectMapper.
 */
package tw.com.branenor.commons.json.jackson;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import tw.com.branenor.commons.adapter.ModuleAdapter;
import tw.com.branenor.commons.enums.Status;
import tw.com.branenor.commons.lang.UncheckedCloseable;

class JacksonTest {

  public static class Form {
    public Integer count;
    public BigDecimal amount;
    public int size;
    public Integer boxed;
    public List<String> tags;
  }

  public static class Shown {
    public LocalDate date = LocalDate.of(2024, 2, 29);
    public Optional<String> note = Optional.of("n");
  }

  public static class Account {
    public String user = "bob";
    public String secret = "s3";
    public String other = "o";
  }

  public static class Stamp {
    public LocalDateTime at;
  }

  @Test
  void presetMapperReadsCommasAndLenientInput() throws Exception {
    JacksonObjectMapper mapper = new JacksonObjectMapper();
    // The input holds grouped numbers, empty strings for a primitive and a boxed field, a lone
    // string for a list, and a property Form does not have; the read is expected to succeed.
    Form form = mapper.readValue("{\"count\":\"1,234\",\"amount\":\"12,345.50\",\"size\":\"\",\"boxed\":\"\","
        + "\"tags\":\"one\",\"unknown\":1}", Form.class);
    assertEquals(Integer.valueOf(1234), form.count);
    assertEquals(new BigDecimal("12345.50"), form.amount);
    // An empty string becomes 0 for the primitive int but null for the boxed Integer.
    assertEquals(0, form.size);
    assertNull(form.boxed);
    assertEquals("[one]", form.tags.toString());

    // LocalDate is written as ISO text and the Optional as the value it holds.
    assertEquals("{\"date\":\"2024-02-29\",\"note\":\"n\"}", mapper.writeValueAsString(new Shown()));
    // copy is expected to return a JacksonObjectMapper, not a plain ObjectMapper.
    assertTrue(mapper.copy() instanceof JacksonObjectMapper);
  }

  @Test
  void modulesGivenToTheConstructorComeAfterTheDefaults() throws Exception {
    JacksonObjectMapper mapper = new JacksonObjectMapper(new JSR310MinguoDateTimeModule());
    Stamp stamp = mapper.readValue("{\"at\":\"112-03-05T10:30\"}", Stamp.class);
    // Minguo year 112 plus 1911 gives ISO year 2023.
    assertEquals(LocalDateTime.of(2023, 3, 5, 10, 30), stamp.at);
    // Writing goes back to the Minguo form and includes the zero seconds.
    assertEquals("{\"at\":\"112-03-05T10:30:00\"}", mapper.writeValueAsString(stamp));
    // a leap day of a Minguo year
    assertEquals(LocalDateTime.of(2024, 2, 29, 8, 0), mapper.readValue("{\"at\":\"113-02-29T08:00\"}", Stamp.class).at);

    JacksonObjectMapper readOnly = new JacksonObjectMapper(new JSR310MinguoDateTimeModule(false));
    // Passing false leaves writing in ISO form, here without the zero seconds.
    assertEquals("{\"at\":\"2023-03-05T10:30\"}", readOnly.writeValueAsString(stamp));
  }

  @Test
  void translatableModuleWritesAndReadsTranslatableEnums() throws Exception {
    JacksonObjectMapper mapper = new JacksonObjectMapper(new TranslatableModule(t -> "label of " + t.name()));
    String json = mapper.writeValueAsString(Status.ACTIVE);
    // The enum is written as an object holding its name, the label from the given function, and
    // its class name as type.
    assertEquals("{\"name\":\"ACTIVE\",\"value\":\"label of ACTIVE\",\"type\":\"" + Status.class.getName() + "\"}", json);
    assertEquals(Status.ACTIVE, mapper.readValue(json, Status.class));
    // A plain name string is also accepted when reading.
    assertEquals(Status.CANCEL, mapper.readValue("\"CANCEL\"", Status.class));
    // A type naming another class is refused with JsonMappingException.
    assertThrows(JsonMappingException.class,
        () -> mapper.readValue("{\"name\":\"ACTIVE\",\"type\":\"other.Status\"}", Status.class));
  }

  @Test
  void propertyFilterModulesFilterPerThread() throws Exception {
    for (JacksonModule module : new JacksonModule[] {new PropertyFilterModule(), new DynamicFilterModule()}) {
      JacksonObjectMapper mapper = new JacksonObjectMapper(module);
      // setThreadLocal installs the filter for this thread only until the returned handle is
      // closed; after closing, secret is written again.
      try (UncheckedCloseable filter = PropertyFilterProvider.setThreadLocal(SimpleBeanPropertyFilter.serializeAllExcept("secret"))) {
        assertEquals("{\"user\":\"bob\",\"other\":\"o\"}", mapper.writeValueAsString(new Account()));
      }
      assertEquals("{\"user\":\"bob\",\"secret\":\"s3\",\"other\":\"o\"}", mapper.writeValueAsString(new Account()));
    }
    PropertyFilterProvider provider = new PropertyFilterProvider(SimpleBeanPropertyFilter.filterOutAllExcept("user"));
    // A provider built with a fixed filter applies it without any thread-local and keeps only
    // user.
    assertEquals("{\"user\":\"bob\"}", new JacksonObjectMapper(new DynamicFilterModule(provider)).writeValueAsString(new Account()));
  }

  @Test
  void moduleAdapterReadsAndWritesThroughItsFunctions() throws Exception {
    DateTimeFormatter slash = DateTimeFormatter.ofPattern("uuuu/MM");
    ObjectMapper mapper = new ObjectMapper().registerModule(
        new ModuleAdapter<>(YearMonth.class, slash::format, text -> YearMonth.parse(text, slash)));
    assertEquals("\"2024/02\"", mapper.writeValueAsString(YearMonth.of(2024, 2)));
    assertEquals(YearMonth.of(2023, 12), mapper.readValue("\"2023/12\"", YearMonth.class));
  }

}
