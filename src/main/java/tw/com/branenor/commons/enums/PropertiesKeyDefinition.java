/*
 * Common contract for key enums, each constant returning its property key.
 */
package tw.com.branenor.commons.enums;

public interface PropertiesKeyDefinition {

  String getKey();
  
}
