/*
 * Turns a Translatable into text. apply asks the subclass for a locale supplier and a lookup
 * function, then looks up the item's key for that locale. When the lookup returns an empty
 * Optional it falls back to the item's default value; a null item gives null.
 */
package tw.com.branenor.commons.i18n;

import java.util.Locale;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import tw.com.branenor.commons.base.Translatable;

public abstract class I18nTranslation implements Function<Translatable, String> {

  /**
   * 要使用哪一種 {@link java.util.Locale}
   * 
   * @return
   */
  protected abstract Supplier<Locale> localeSupplier();

  /**
   * 將翻譯文件的 {@code ResourceBundle}, {@code Locale}, 的 {@code word} , 翻譯成目標字串
   * 
   * @return
   */
  protected abstract BiFunction<Locale, String, Optional<String>> translateFunction();

  @Override
  public String apply(Translatable translatable) {
    if (translatable != null) {
      // The supplier is called again on every apply, so a locale that changes per request or per
      // thread is picked up each time.
      Locale locale = localeSupplier().get();
      return translateFunction().apply(locale, translatable.lookupKey()).orElseGet(translatable::defaultValue);
    }
    return null;
  }
}
