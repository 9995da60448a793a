/*
 * Tests label lookup in two ways: through a shared static serializer, and through a
 * resource-bundle translation whose locale is read from a supplier on each call. The static field
 * is reset after each test so that one test's setting cannot leak into another.
 */
package tw.com.branenor.commons.base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tw.com.branenor.commons.enums.EventType;
import tw.com.branenor.commons.enums.Status;
import tw.com.branenor.commons.i18n.I18nTranslation;
import tw.com.branenor.commons.i18n.TranslateFromResourceBundle;

class TranslationTest {

  @AfterEach
  void resetSerializer() {
    TranslatableElSupport.serializer = null;
  }

  @Test
  void labelComesFromTheStaticSerializer() {
    TranslatableElSupport.serializer = new TranslateFromResourceBundle("i18n.labels", () -> Locale.TAIWAN);
    assertEquals("Active (TW)", TranslatableElSupport.getLabel(Status.ACTIVE));
    // null gives the text "null", but a plain string is refused with IllegalArgumentException.
    assertEquals("null", TranslatableElSupport.getLabel(null));
    assertThrows(IllegalArgumentException.class, () -> TranslatableElSupport.getLabel("ACTIVE"));
  }

  @Test
  void translationFollowsTheLocaleThenFallsBackToDefaultValue() {
    // A one-element array lets the lambda see the locale change made later in this test.
    Locale[] locale = {Locale.TAIWAN};
    I18nTranslation translation = new TranslateFromResourceBundle("i18n.labels", () -> locale[0]);
    assertEquals("Active (TW)", translation.apply(Status.ACTIVE));
    // missing from the zh_TW file, found in the base one
    assertEquals("Cancelled", translation.apply(Status.CANCEL));
    locale[0] = Locale.ROOT;
    assertEquals("Active", translation.apply(Status.ACTIVE));
    // in no file: its defaultValue, the name
    assertEquals("GENERAL", translation.apply(EventType.GENERAL));
    assertNull(translation.apply(null));
  }

}
