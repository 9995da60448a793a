/*
 * Boots a Spring context whose configuration holds two beans aimed at the scanned package: a
 * registry post-processor and a BeanDefinitionScanner. The test checks that each @Component class
 * found there becomes a bean, under a generated name or a declared one. It also checks that every
 * candidate definition reaches the scanner's accept.
 */
package tw.com.branenor.commons.proxy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.Configuration;

import tw.com.branenor.commons.proxy.scanned.Alpha;
import tw.com.branenor.commons.proxy.scanned.Beta;

class ScanningTest {

  private static final String SCANNED = "tw.com.branenor.commons.proxy.scanned";

  /**
   * Registers each candidate definition under the name that the inherited beanNameGenerator
   * derives. Alpha, which has no explicit name, is expected under "alpha", and Beta under its
   * declared "beta".
   */
  static class Registrar extends AbstractBeanDefinitionRegistryPostProcessor {
    @Override
    protected String[] basePackages() {
      return new String[] {SCANNED};
    }

    @Override
    protected ClassPathScanningCandidateComponentProvider candidateComponentProvider() {
      // Passing true keeps Spring's default include filters, so classes marked @Component count as
      // candidates.
      return new ClassPathScanningCandidateComponentProvider(true);
    }

    @Override
    protected void register(GenericBeanDefinition definition, BeanDefinitionRegistry registry) {
      registry.registerBeanDefinition(beanNameGenerator.generateBeanName(definition, registry), definition);
    }
  }

  static class Collector implements BeanDefinitionScanner {
    /**
     * A TreeSet keeps the class names sorted, so the toString compared in the test has a fixed
     * order.
     */
    final Set<String> classNames = new TreeSet<>();

    @Override
    public String[] basePackages() {
      return new String[] {SCANNED};
    }

    @Override
    public ClassPathScanningCandidateComponentProvider candidateComponentProvider() {
      return new ClassPathScanningCandidateComponentProvider(true);
    }

    @Override
    public synchronized void accept(BeanDefinition definition) {
      classNames.add(definition.getBeanClassName());
    }
  }

  @Configuration
  static class ScanningConfiguration {
    @Bean
    static Registrar registrar() {
      return new Registrar();
    }

    @Bean
    Collector collector() {
      return new Collector();
    }
  }

  @Test
  void scannedComponentsAreRegisteredAndHandedToTheScanner() {
    // Try-with-resources closes the context, and its beans with it, when the test ends.
    try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ScanningConfiguration.class)) {
      assertNotNull(context.getBean("alpha", Alpha.class));
      assertNotNull(context.getBean("beta", Beta.class));
      assertEquals("[" + Alpha.class.getName() + ", " + Beta.class.getName() + "]",
          context.getBean(Collector.class).classNames.toString());
    }
  }

}
