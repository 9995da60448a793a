/*
 * Scans the base packages for candidate bean definitions once the implementing bean's properties
 * are set, passing each definition to accept. The package array and the provider must both be
 * non-null, or initialization fails with a NullPointerException.
 */
package tw.com.branenor.commons.proxy;

import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;

public interface BeanDefinitionScanner extends Consumer<BeanDefinition>, InitializingBean {

	String[] basePackages();
	
	ClassPathScanningCandidateComponentProvider candidateComponentProvider();
	
	@Override
	default void afterPropertiesSet() throws Exception {
		Objects.requireNonNull(basePackages(), "basePackages");
		ClassPathScanningCandidateComponentProvider provider = Objects.requireNonNull(candidateComponentProvider(), "candidateComponentProvider");
		// Packages are scanned in parallel, so accept may run on several threads at once.
		Stream.of(basePackages())
		.parallel()
		.map(provider::findCandidateComponents)
		.flatMap(Set::parallelStream)
		.forEach(this);
	}
	
}
