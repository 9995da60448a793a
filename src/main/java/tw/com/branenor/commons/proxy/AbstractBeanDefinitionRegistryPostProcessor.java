/*
 * Scans each base package a subclass names for candidate classes and hands every bean definition
 * found to the subclass's register method, which adds it to the registry. Spring calls
 * postProcessBeanDefinitionRegistry before regular beans are created. Subclasses supply the
 * packages, the scanner and the registration step, and they can use the shared bean name generator
 * when naming definitions.
 */
package tw.com.branenor.commons.proxy;

import java.util.Objects;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.BeanNameGenerator;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;

/**
 * 所有<strong>實現</strong>了 {@link BeanDefinitionRegistryPostProcessor} 的 {@code instance} 都會自動在 Spring 初始化之後自動執行
 */
public abstract class AbstractBeanDefinitionRegistryPostProcessor implements BeanDefinitionRegistryPostProcessor {

	protected static Logger log = LoggerFactory.getLogger(AbstractBeanDefinitionRegistryPostProcessor.class);
	
	/**
	 * Defaults to an AnnotationBeanNameGenerator, and null is rejected at construction.
	 */
	protected final BeanNameGenerator beanNameGenerator;

	public AbstractBeanDefinitionRegistryPostProcessor(BeanNameGenerator beanNameGenerator) {
		this.beanNameGenerator = Objects.requireNonNull(beanNameGenerator);
	}
	
	public AbstractBeanDefinitionRegistryPostProcessor() {
		this(new AnnotationBeanNameGenerator());
	}
	
	/**
	 * Left empty so that subclasses only need to implement the registry hook.
	 */
	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
		
	}

	@Override
	public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
		// The cast holds for definitions from ClassPathScanningCandidateComponentProvider, which
		// yields ScannedGenericBeanDefinition instances, a subclass of GenericBeanDefinition.
		Stream.of(basePackages())
		.flatMap(this::findCandidateComponents)
		.forEach(d -> register((GenericBeanDefinition) d, registry));
	}
	
	protected abstract String[] basePackages();
	
	protected abstract ClassPathScanningCandidateComponentProvider candidateComponentProvider();
	
	/**
	 * Calls candidateComponentProvider() again for every package, so the subclass decides whether
	 * that returns a new provider or a shared one.
	 */
	protected final Stream<BeanDefinition> findCandidateComponents (String basePackage) {
		return candidateComponentProvider().findCandidateComponents(basePackage).parallelStream();
	}
	
	protected abstract void register(GenericBeanDefinition definition, BeanDefinitionRegistry registry);
}
