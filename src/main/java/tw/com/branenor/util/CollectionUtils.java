package tw.com.branenor.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 集合相關的公用方法
 */
public abstract class CollectionUtils {

  /**
   * @return a new list of {@code first} followed by {@code rest}, in order
   */
  @SafeVarargs
  public static <T> List<T> concat(T first, T... rest) {
    List<T> list = new ArrayList<>(rest.length + 1);
    list.add(first);
    list.addAll(Arrays.asList(rest));
    return list;
  }

  private CollectionUtils() {}

}
