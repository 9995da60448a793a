/*
 * Tests the configuration support classes against a Spring context built in each test. It covers
 * BaseConfiguration publishing a static properties supplier and collecting marked beans,
 * PropertiesSupplier and ProfilePropertiesSupplier loading property files by definition or by
 * active profile, EnvironmentProperties looking in the Spring environment before its file, and
 * ImprovedPropertiesFactoryBean merging several files. The static supplier is cleared before each
 * test so that a value left by an earlier context cannot satisfy a later one.
 */
package tw.com.branenor.commons.config;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.io.ClassPathResource;

import tw.com.branenor.commons.enums.DataSourceKey;
import tw.com.branenor.commons.enums.PropertiesDefinition;
import tw.com.branenor.commons.env.EnvironmentProperties;
import tw.com.branenor.commons.properties.ImprovedProperties;
import tw.com.branenor.commons.properties.ImprovedPropertiesFactoryBean;
import tw.com.branenor.commons.properties.LinkedProperties;

class ConfigurationTest {

  /**
   * Runtime retention lets the marker be found on bean classes by reflection while the context
   * runs.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @interface Rule {}

  @Rule
  static class Named {
    final String name;

    Named(String name) {
      this.name = name;
    }
  }

  @Configuration
  static class AppConfiguration extends BaseConfiguration {
    @Bean
    Named first() {
      return new Named("first");
    }

    @Bean
    Named second() {
      return new Named("second");
    }

    Map<String, Named> rules() {
      // Passes the marker, a filter that rejects the bean named second, and a key function that
      // uses the name. The first test expects the result to hold only "first".
      return initBeans(Rule.class, bean -> !"second".equals(((Named) bean).name), bean -> ((Named) bean).name);
    }
  }

  @BeforeEach
  void forgetPublishedSupplier() {
    BaseConfiguration.PROPS_SUPPLIER = null;
  }

  @Test
  void baseConfigurationPublishesSupplierLoadingDataSourceInFileOrder() {
    try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AppConfiguration.class)) {
      // Starting the context is enough to set the static supplier; no bean lookup is needed to
      // reach it.
      LinkedProperties props = BaseConfiguration.PROPS_SUPPLIER.get(PropertiesDefinition.DATA_SOURCE);
      // The keys must appear in the file's order, which LinkedProperties keeps as insertion order.
      assertEquals("[dataSource.url, dataSource.username, dataSource.password, dataSource.driverClass, "
          + "dataSource.jpa.id.length, dataSource.jpa.id.scale, dataSource.database]", new ArrayList<>(props.keySet()).toString());
      assertEquals("jdbc:h2:mem:app", props.getProperty(DataSourceKey.URL.getKey()));
      assertEquals("20", props.getProperty(DataSourceKey.ID_LENGTH.getKey()));
      assertEquals("2", props.getProperty(DataSourceKey.ID_SCALE.getKey()));
      // The supplier bean returns the same properties object, so both lookups share one loaded
      // file.
      assertSame(props, context.getBean(PropertiesSupplier.class).get().get(PropertiesDefinition.DATA_SOURCE));

      Map<String, Named> rules = context.getBean(AppConfiguration.class).rules();
      assertEquals(Collections.singleton("first"), rules.keySet());
    }
  }

  @Test
  void propertiesSupplierRules() {
    try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AppConfiguration.class)) {
      Map<PropertiesDefinition, String> paths = new EnumMap<>(PropertiesDefinition.class);
      paths.put(PropertiesDefinition.DATA_SOURCE, "profiles/dev.properties");
      PropertiesSupplier explicit = new PropertiesSupplier(paths);
      // The supplier is created by hand, so the context autowires it before use, as it would a
      // bean.
      context.getAutowireCapableBeanFactory().autowireBean(explicit);
      LinkedProperties dev = explicit.get(PropertiesDefinition.DATA_SOURCE);
      assertEquals("jdbc:h2:mem:dev", dev.getProperty(DataSourceKey.URL.getKey()));
      // The result holds the dev file's keys, and the username is absent from it.
      assertNull(dev.getProperty(DataSourceKey.USERNAME.getKey()));

      paths.put(PropertiesDefinition.DATA_SOURCE, "no/such.properties");
      PropertiesSupplier missing = new PropertiesSupplier(paths);
      context.getAutowireCapableBeanFactory().autowireBean(missing);
      // A path that matches no resource gives null instead of an exception.
      assertNull(missing.get(PropertiesDefinition.DATA_SOURCE));

      // A plain string in place of the enum fails with ClassCastException.
      assertThrows(ClassCastException.class, () -> explicit.get("DATA_SOURCE"));
    }
  }

  @Configuration
  static class ProfileConfiguration {
    @Bean
    ProfilePropertiesSupplier propertiesSupplier(Environment env) {
      Map<String, Map<PropertiesDefinition, String>> profiles = new HashMap<>();
      profiles.put("dev", Collections.singletonMap(PropertiesDefinition.DATA_SOURCE, "profiles/dev.properties"));
      profiles.put("prod", Collections.singletonMap(PropertiesDefinition.DATA_SOURCE, "datasource.properties"));
      return new ProfilePropertiesSupplier(env, profiles);
    }
  }

  private static AnnotationConfigApplicationContext withProfiles(String... profiles) {
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    context.getEnvironment().setActiveProfiles(profiles);
    context.register(ProfileConfiguration.class);
    context.refresh();
    return context;
  }

  @Test
  void profilePropertiesSupplierTakesTheOneActiveProfile() {
    // "other" has no entry in the profile map, so "dev" is the one active profile that counts.
    try (AnnotationConfigApplicationContext context = withProfiles("dev", "other")) {
      assertEquals("jdbc:h2:mem:dev", context.getBean(ProfilePropertiesSupplier.class)
          .get(PropertiesDefinition.DATA_SOURCE).getProperty(DataSourceKey.URL.getKey()));
    }
    // No active profile, or two mapped ones, both make bean creation fail with an
    // IllegalStateException at its root.
    for (String[] profiles : new String[][] {{}, {"dev", "prod"}}) {
      BeanCreationException e = assertThrows(BeanCreationException.class, () -> withProfiles(profiles));
      assertTrue(e.getMostSpecificCause() instanceof IllegalStateException, e::toString);
    }
  }

  @Configuration
  static class EnvironmentConfiguration {
    @Bean
    EnvironmentProperties environmentProperties() {
      return new EnvironmentProperties("/env.properties");
    }
  }

  @Test
  void environmentPropertiesPreferTheEnvironment() {
    try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
      // The source is added first so that it is consulted before any other in the environment.
      context.getEnvironment().getPropertySources()
          .addFirst(new MapPropertySource("test", Collections.<String, Object>singletonMap("app.name", "from-env")));
      context.register(EnvironmentConfiguration.class);
      context.refresh();
      EnvironmentProperties properties = context.getBean(EnvironmentProperties.class);
      assertEquals("from-env", properties.getProperty("app.name"));
      // A key found only in /env.properties still comes from the file, and an unknown key gives an
      // empty Optional.
      assertEquals("file-only", properties.getProperty("app.only"));
      assertEquals(Optional.empty(), properties.tryProperty("app.unknown"));
    }
  }

  @Test
  void improvedPropertiesFactoryBeanMergesItsLocations() throws Exception {
    ImprovedPropertiesFactoryBean factory = new ImprovedPropertiesFactoryBean();
    factory.setLocations(new ClassPathResource("env.properties"), new ClassPathResource("datasource.properties"));
    factory.afterPropertiesSet();
    ImprovedProperties merged = factory.getObject();
    // As a singleton, the factory returns one merged object on every call.
    assertSame(merged, factory.getObject());
    assertEquals(Optional.of("sa"), merged.tryProperty(DataSourceKey.USERNAME.getKey()));
    // is() gives Optional.of(true) for feature.on, Optional.of(false) for app.name, whose value
    // "from-file" is not a boolean text, and empty for feature.off.
    assertEquals(Optional.of(true), merged.is("feature.on"));
    assertEquals(Optional.of(false), merged.is("app.name"));
    assertEquals(Optional.empty(), merged.is("feature.off"));

    // Turning singleton off afterwards makes each getObject call build a new merged object, which
    // still holds the file's value for app.name.
    factory.setSingleton(false);
    assertNotSame(factory.getObject(), factory.getObject());
    assertEquals("from-file", factory.getObject().getProperty("app.name"));
  }

}
