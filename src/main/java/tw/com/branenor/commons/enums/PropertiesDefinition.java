/*
 * Ties a group of settings to the resource paths it may be read from and to the key enum naming
 * its entries.
 */
package tw.com.branenor.commons.enums;

public enum PropertiesDefinition {
  
  /**
   * Two candidate resource paths for data source settings, with DataSourceKey supplying the key
   * names.
   */
  DATA_SOURCE(
      new String[] {
        "datasource.properties",
        "database/datasource.properties"
      },
      DataSourceKey.class
      );
  
  private String[] defaultPaths;
  
  /**
   * Bounded to PropertiesKeyDefinition so getKey can be called on each constant of the class.
   */
  private Class<? extends PropertiesKeyDefinition> propertiesKeyDefinition;

  private PropertiesDefinition(String[] defaultPaths, Class<? extends PropertiesKeyDefinition> propertiesKeyDefinition) {
    this.defaultPaths = defaultPaths;
    this.propertiesKeyDefinition = propertiesKeyDefinition;
  }
  
  public String[] getDefaultPaths() {
    return defaultPaths;
  }

  public Class<? extends PropertiesKeyDefinition> getPropertiesKeyDefinition() {
    return propertiesKeyDefinition;
  }
  
}
