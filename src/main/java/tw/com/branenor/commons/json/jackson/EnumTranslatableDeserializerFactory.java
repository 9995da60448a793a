/*
 * Wraps a Jackson DeserializerFactory so each enum deserializer it builds is an
 * EnumTranslatableDeserializer around the standard one, carrying the configured name field. Every
 * other create, find and map call is forwarded unchanged to the delegate. Jackson calls the with
 * methods whenever modules add deserializers, key deserializers, modifiers, type resolvers or
 * instantiators. Each of them re-wraps the delegate's new factory, so the enum handling survives
 * modules registered later. The mapper has to be given this wrapper as its context's factory, as
 * JacksonObjectMapper does when TranslatableModule asks for it.
 */
package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.databind.AbstractTypeResolver;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.DeserializerFactory;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.deser.KeyDeserializers;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.deser.ValueInstantiators;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.type.ArrayType;
import com.fasterxml.jackson.databind.type.CollectionLikeType;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapLikeType;
import com.fasterxml.jackson.databind.type.MapType;

import lombok.AllArgsConstructor;

/**
 * 包裝了原本 Jackson 的 DeserializerFactory, 使其
 * <ul>
 * <li>可以產生 EnumTranslatableDeserializer
 * <li>維持串接 DeserializerFactory
 * </ul>
 * <p>
 * 
 *
 */
@AllArgsConstructor
public class EnumTranslatableDeserializerFactory extends DeserializerFactory {

  /**
   * The wrapped factory that does the real work. Each method below calls it first, and most return
   * its result directly.
   */
  private final DeserializerFactory delegate;
  /**
   * Field name whose value is the enum constant in the object form. It is passed unchanged to each
   * EnumTranslatableDeserializer, which skips its fallback when this is null.
   */
  private final String nameOfTranslatable;

  /**
   * Builds the standard enum deserializer first and then wraps it, so the object-form fallback
   * runs only after the standard one has thrown.
   */
  @Override
  public JsonDeserializer<?> createEnumDeserializer(DeserializationContext ctxt, JavaType type,
      BeanDescription beanDesc) throws JsonMappingException {
    // 額外包裝了 EnumTranslatableDeserializer
    JsonDeserializer<?> jacksonStdImpl = this.delegate.createEnumDeserializer(ctxt, type, beanDesc);
    // When one of these factories wraps another, the inner one has already wrapped the
    // deserializer, so it is returned as is rather than nested a second time.
    if (jacksonStdImpl instanceof EnumTranslatableDeserializer) {
      return jacksonStdImpl;
    }
    // Example: with nameOfTranslatable "name" and an enum Color, plain "RED" is still read by the
    // standard deserializer. {"name":"RED","type":"<Color's class name>"} makes it throw, and the
    // wrapper then resolves it through Enum.valueOf.
    return new EnumTranslatableDeserializer(jacksonStdImpl, this.nameOfTranslatable);
  }

  // 以下僅包裝 DeserializerFactory

  @Override
  public DeserializerFactory withAdditionalDeserializers(Deserializers additional) {
    // The delegate builds its reconfigured copy including the added deserializers; the wrapping is
    // restored afterwards.
    DeserializerFactory factory = this.delegate.withAdditionalDeserializers(additional);
    // A delegate that is itself one of these wrappers returns a factory that already wraps enums,
    // so no second layer is added.
    if (factory instanceof EnumTranslatableDeserializerFactory) {
      return factory;
    }
    // Re-wrap with the same field name. The mapper keeps only the factory returned here, so
    // returning the bare delegate result would drop the enum fallback once any later module
    // registers deserializers.
    return new EnumTranslatableDeserializerFactory(factory, this.nameOfTranslatable);
  }

  @Override
  public DeserializerFactory withAdditionalKeyDeserializers(KeyDeserializers additional) {
    // Same steps as withAdditionalDeserializers: the delegate goes first, an existing wrapper is
    // kept, otherwise the result is re-wrapped with the same field name. The three methods below
    // follow the same pattern.
    DeserializerFactory factory = this.delegate.withAdditionalKeyDeserializers(additional);
    if (factory instanceof EnumTranslatableDeserializerFactory) {
      return factory;
    }
    return new EnumTranslatableDeserializerFactory(factory, this.nameOfTranslatable);
  }

  @Override
  public DeserializerFactory withDeserializerModifier(BeanDeserializerModifier modifier) {
    DeserializerFactory factory = this.delegate.withDeserializerModifier(modifier);
    if (factory instanceof EnumTranslatableDeserializerFactory) {
      return factory;
    }
    return new EnumTranslatableDeserializerFactory(factory, this.nameOfTranslatable);
  }

  @Override
  public DeserializerFactory withAbstractTypeResolver(AbstractTypeResolver resolver) {
    DeserializerFactory factory = this.delegate.withAbstractTypeResolver(resolver);
    if (factory instanceof EnumTranslatableDeserializerFactory) {
      return factory;
    }
    return new EnumTranslatableDeserializerFactory(factory, this.nameOfTranslatable);
  }

  @Override
  public DeserializerFactory withValueInstantiators(ValueInstantiators instantiators) {
    DeserializerFactory factory = this.delegate.withValueInstantiators(instantiators);
    if (factory instanceof EnumTranslatableDeserializerFactory) {
      return factory;
    }
    return new EnumTranslatableDeserializerFactory(factory, this.nameOfTranslatable);
  }

  /**
   * The remaining methods forward unchanged. Only enum deserializers are replaced, so beans,
   * arrays, collections, maps, map keys, trees and polymorphic type handling behave as in plain
   * Jackson.
   */
  @Override
  public JavaType mapAbstractType(DeserializationConfig config, JavaType type) throws JsonMappingException {
    return this.delegate.mapAbstractType(config, type);
  }

  @Override
  public ValueInstantiator findValueInstantiator(DeserializationContext ctxt, BeanDescription beanDesc)
      throws JsonMappingException {
    return this.delegate.findValueInstantiator(ctxt, beanDesc);
  }

  /**
   * Bean deserializers built by the delegate resolve their property deserializers through the
   * context, whose factory is this wrapper. Enum-typed properties inside beans therefore also get
   * the fallback.
   */
  @Override
  public JsonDeserializer<Object> createBeanDeserializer(DeserializationContext ctxt, JavaType type,
      BeanDescription beanDesc) throws JsonMappingException {
    return this.delegate.createBeanDeserializer(ctxt, type, beanDesc);
  }

  @Override
  public JsonDeserializer<Object> createBuilderBasedDeserializer(DeserializationContext ctxt, JavaType type,
      BeanDescription beanDesc, Class<?> builderClass) throws JsonMappingException {
    return this.delegate.createBuilderBasedDeserializer(ctxt, type, beanDesc, builderClass);
  }

  @Override
  public JsonDeserializer<?> createArrayDeserializer(DeserializationContext ctxt, ArrayType type,
      BeanDescription beanDesc) throws JsonMappingException {
    return this.delegate.createArrayDeserializer(ctxt, type, beanDesc);
  }

  @Override
  public JsonDeserializer<?> createCollectionDeserializer(DeserializationContext ctxt, CollectionType type,
      BeanDescription beanDesc) throws JsonMappingException {
    return this.delegate.createCollectionDeserializer(ctxt, type, beanDesc);
  }

  @Override
  public JsonDeserializer<?> createCollectionLikeDeserializer(DeserializationContext ctxt, CollectionLikeType type,
      BeanDescription beanDesc) throws JsonMappingException {
    return this.delegate.createCollectionLikeDeserializer(ctxt, type, beanDesc);
  }

  @Override
  public JsonDeserializer<?> createMapDeserializer(DeserializationContext ctxt, MapType type,
      BeanDescription beanDesc) throws JsonMappingException {
    return this.delegate.createMapDeserializer(ctxt, type, beanDesc);
  }

  @Override
  public JsonDeserializer<?> createMapLikeDeserializer(DeserializationContext ctxt, MapLikeType type,
      BeanDescription beanDesc) throws JsonMappingException {
    return this.delegate.createMapLikeDeserializer(ctxt, type, beanDesc);
  }

  @Override
  public JsonDeserializer<?> createTreeDeserializer(DeserializationConfig config, JavaType type,
      BeanDescription beanDesc) throws JsonMappingException {
    return this.delegate.createTreeDeserializer(config, type, beanDesc);
  }

  @Override
  public KeyDeserializer createKeyDeserializer(DeserializationContext ctxt, JavaType type) throws JsonMappingException {
    return this.delegate.createKeyDeserializer(ctxt, type);
  }

  @Override
  public TypeDeserializer findTypeDeserializer(DeserializationConfig config, JavaType baseType)
      throws JsonMappingException {
    return this.delegate.findTypeDeserializer(config, baseType);
  }

}
