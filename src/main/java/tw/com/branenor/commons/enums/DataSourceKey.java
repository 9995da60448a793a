/*
 * Binds each data source and JPA setting to its dotted property key, which getKey returns for
 * lookups driven by PropertiesDefinition.
 */
package tw.com.branenor.commons.enums;

/**
 * Each constant maps to its own key read from the files listed in
 * PropertiesDefinition.DATA_SOURCE.
 */
public enum DataSourceKey implements PropertiesKeyDefinition{
  
  DATABASE("dataSource.database"),
  
  DRIVER_CLASS("dataSource.driverClass"),
  
  URL("dataSource.url"),
  
  USERNAME("dataSource.username"),
  
  PASSWORD("dataSource.password"),
  
  CONNECTION_TEST_QUERY("dataSource.connectionTestQuery"),
  
  /**
   * JPA id settings share the dataSource.jpa.id prefix, while SCRIPTS sits under
   * dataSource.embeddedDatabase.
   */
  STRATEGY("dataSource.jpa.id.strategy"),
  
  ID_TYPE("dataSource.jpa.id.type"),
  
  ID_LENGTH("dataSource.jpa.id.length"),
  
  ID_SCALE("dataSource.jpa.id.scale"),
  
  SCRIPTS("dataSource.embeddedDatabase.scripts"),
  
  GENERATE_DDL("dataSource.jpa.generateDdl"),
  
  SHOW_SQL("dataSource.jpa.showSql"),
  
  PERSISTENCE_UNIT_NAME("dataSource.persistenceUnitName");
  
  /**
   * Set once by the constructor and returned unchanged by getKey to satisfy
   * PropertiesKeyDefinition.
   */
  private String key;

  private DataSourceKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
  
 
}
