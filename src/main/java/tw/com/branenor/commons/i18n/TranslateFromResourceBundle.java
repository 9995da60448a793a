/*
 * Translates through a named ResourceBundle. The locale comes from the supplier passed in, or from
 * Spring's LocaleContextHolder when only a bundle name is given. Each lookup loads the bundle for
 * that locale and returns an empty Optional when the key is absent, so the base class uses the
 * default value instead.
 */
package tw.com.branenor.commons.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import org.springframework.context.i18n.LocaleContextHolder;

public class TranslateFromResourceBundle extends I18nTranslation {

  private final String resourceBundleName; // 翻譯文件 base 的名稱
  private final Supplier<Locale> localeSupplier;
  
  public TranslateFromResourceBundle(String resourceBundleName, Supplier<Locale> localeSupplier) {
    this.resourceBundleName = Objects.requireNonNull(resourceBundleName);
    this.localeSupplier = Objects.requireNonNull(localeSupplier);
  }

  public TranslateFromResourceBundle(String resourceBundleName) {
    this(resourceBundleName, LocaleContextHolder::getLocale);
  }

  @Override
  protected Supplier<Locale> localeSupplier() {
    return localeSupplier;
  }

  @Override
  protected BiFunction<Locale, String, Optional<String>> translateFunction() {
    return (locale, word) -> {
      // If the bundle itself cannot be found, getBundle throws MissingResourceException here,
      // outside the try, so that error reaches the caller and does not fall back to the default
      // value.
      ResourceBundle resource = ResourceBundle.getBundle(resourceBundleName, locale);
      try {
        return Optional.ofNullable(resource.getString(word));
      } catch (MissingResourceException e) {
        return Optional.empty();
      }
    };
  }

}
