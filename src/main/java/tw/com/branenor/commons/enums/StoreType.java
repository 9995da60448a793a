package tw.com.branenor.commons.enums;

import tw.com.branenor.commons.base.Translatable;

/**
 * Three storage kinds, DB, DRL and JAVA, as Translatable values.
 */
public enum StoreType implements Translatable {
  DB, DRL, JAVA
}
