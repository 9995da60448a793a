package tw.com.branenor.commons.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * {@link ObjectInputStream} 的增強版
 * <p>
 * <pre>
 * 可以接受 {@code supports} 來判斷指定類別時是否認哪的抽換掉 {@link ObjectStreamClass}
 * 並透過 {@code mapper} 來追加判斷 {@link ObjectStreamClass} 要被抽換成哪一類型,
 * 比方基本上不會用到 {@link ObjectInputStream} 來讀取 json , 但遇到客戶端無法把 class 傳入的狀況, 
 * 有些人的做法通常會先轉成 json string , 再送到後端
 * </pre>
 * <p>
 * <pre>
 * 參考 {@link ObjectInputStream} 遇到 {@link ObjectStreamClass} 會做的事情
 * desc = readClassDescriptor(); 
 * if (desc.isProxy()) {
 *    ...
 * } else {
 *   cl = resolveClass(desc); ...
 * }
 * Class&lt;?&gt; resolveClass(ObjectStreamClass desc);
 * ClassNotFoundException is not caught 。 
 * </pre>
 *
 */
public class ClassDescriptorObjectInputStream extends ObjectInputStream {

  /**
   * Tested against the class name of each descriptor read from the stream.
   */
  private final Predicate<String> supports;
  /**
   * Maps a matching name to the name of the class to load in its place.
   */
  private final Function<String, String> mapper;
  
  /**
   * @param supports 當 {@code readObject} 遇到指定 {@link Class} 要不要被抽換 {@link ObjectStreamClass}
   * @param mapper    抽換出來要換成哪一組
   * @throws IOException
   * @throws SecurityException
   */
  public ClassDescriptorObjectInputStream(Predicate<String> supports, Function<String, String> mapper)
      throws IOException, SecurityException {
    // The declared SecurityException can come from enableResolveObject when a security manager
    // denies it.
    super.enableResolveObject(true);
    this.supports = Objects.requireNonNull(supports);
    this.mapper = Objects.requireNonNull(mapper);
  }

  /**
   * @param in the input stream to read from
   * @param supports  當 {@code readObject} 遇到指定 {@link Class} 要不要被抽換 {@link ObjectStreamClass}
   * @param mapper    抽換出來要換成哪一組
   * @throws IOException
   */
  public ClassDescriptorObjectInputStream(InputStream in, Predicate<String> supports, Function<String, String> mapper)
      throws IOException {
    super(in);
    super.enableResolveObject(true);
    this.supports = Objects.requireNonNull(supports);
    this.mapper = Objects.requireNonNull(mapper);
  }
  
  @Override
  protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
    ObjectStreamClass desc = super.readClassDescriptor();
    // The replacement descriptor describes the local mapped class, including its fields and
    // serialVersionUID. The stream data must match that layout, and the mapped class must be
    // Serializable.
    if (this.supports.test(desc.getName())) {
      // A mapped name that cannot be loaded throws ClassNotFoundException out of readObject.
      desc = ObjectStreamClass.lookup(Class.forName(this.mapper.apply(desc.getName())));
    }
    return desc;
  }
}
