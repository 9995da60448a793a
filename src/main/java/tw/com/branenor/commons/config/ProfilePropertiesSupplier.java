/*
 * Chooses the properties file locations keyed by the single active Spring profile and hands them
 * to setFilePaths of the parent supplier. The env and profiles fields come from either constructor
 * or the setters. afterPropertiesSet must run after both are set, and it throws if either is null
 * or if zero or several map keys are active.
 */
package tw.com.branenor.commons.config;

import java.beans.ConstructorProperties;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.env.Environment;

import tw.com.branenor.commons.enums.PropertiesDefinition;

/**
 * 根據 {@link Environment} 取得當前啟動的 <a href=
 * "https://docs.spring.io/spring-boot/docs/current/reference/html/spring-boot-features.html#boot-features-profiles">Profile</a>
 * 名稱，對應到 {@link ProfilePropertiesSupplier#profiles} 中定義的屬性檔位置。
 *
 */
public class ProfilePropertiesSupplier extends PropertiesSupplier implements InitializingBean {

  private Environment env;
  private Map<String, Map<PropertiesDefinition, String>> profiles;

  public ProfilePropertiesSupplier() {}

  @ConstructorProperties({"env", "profiles"})
  public ProfilePropertiesSupplier(Environment env, Map<String, Map<PropertiesDefinition, String>> profiles) {
    this.env = env;
    this.profiles = profiles;
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    Objects.requireNonNull(env, "env");
    Objects.requireNonNull(profiles, "profiles");

    final List<String> actives = Arrays.asList(env.getActiveProfiles());
    // Only map keys are tested against the active profiles, so an active profile with no key is
    // ignored; for example, active [dev, local] with keys {dev, prod} gives found = [dev].
    final List<String> found =
        profiles.keySet().stream().filter(actives::contains).collect(Collectors.toList());

    if (found.size() > 1) {
      throw new IllegalStateException(
          String.format("Expected match only 1 active profile, but found %s: %s", found.size(), found));
    }
    if (found.isEmpty()) {
      throw new IllegalStateException("Expected match 1 active profile, but found 0");
    }
    setFilePaths(profiles.get(found.get(0)));
  }

  public void setEnv(Environment env) {
    this.env = env;
  }

  public void setProfiles(Map<String, Map<PropertiesDefinition, String>> profiles) {
    this.profiles = profiles;
  }
}
