/*
 * Turns the JSON value of one bean property into the typed value that the property's metadata
 * describes, after running it through a filter manager and a model-specific validator.
 * createContextual records the property name and the model id of its declaring class, and
 * deserialize uses both to look up that property's metadata. Multi-valued properties are read as a
 * string collection, and each element is filtered and validated; single values use the parser's
 * current text. Validation errors collect in a Jfcerrors object held as a request attribute, so
 * every field deserialized during one request shares it.
 */
package jp.dravovio.jfc.core.support.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.deser.impl.JDKValueInstantiators;
import com.fasterxml.jackson.databind.deser.std.StringCollectionDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.FilterManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.validator.CtValidator;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.meta.MultiPropertyMeta;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.jfc.model.ContainerBase;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class JFCJsonDeserializer<E extends ContainerBase<E>> extends JsonDeserializer<Object> implements ContextualDeserializer {

  @Autowired
  protected ApplicationContext applicationContext;
  
  @Autowired
  protected HttpServletRequest request;

  private String modelId;
  private String fieldName;

  @Override
  public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property) throws JsonMappingException {
    // Stores the two keys that deserialize needs for its metadata lookup; until this runs, both
    // fields are null.
    this.fieldName = property.getName();
    this.modelId = getModelId(property);
    return this;
  }

  private String getModelId(BeanProperty property) {
    return StoreModelUtils.getModelId(property.getMember().getDeclaringClass());
  }

  @Override
  public Object deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    ActionParameter p = createActionParameter();
    @SuppressWarnings("rawtypes")
    PropertyMetaBase<?> meta = StoreModelUtils.meta(modelId, p).propertyMeta(fieldName);
    // Multi-valued metadata takes the collection path; any other metadata reads the current token
    // as plain text.
    if (meta instanceof MultiPropertyMeta) return deserialize((MultiPropertyMeta) meta, parser, ctxt, p);
    // Filtering comes before validation, so the validator sees the filtered string, and conversion
    // to the target type happens only after both.
    String stringValue = filter(meta, parser.getText(), p);
    validate(meta, stringValue, p);
    return StoreModelUtils.convertTypeValue(meta, stringValue);
  }

  @SuppressWarnings("unchecked")
  private ActionParameter createActionParameter() {
    Jfcerrors errors = null;
    // If an earlier field in the same request already created the error holder, it is reused here
    // rather than replaced.
    errors = (Jfcerrors) request.getAttribute("__jfc_jfcerrors");
    if (errors == null) {
      errors = new Jfcerrors();
      request.setAttribute("__jfc_jfcerrors", errors);
    }
    ActionParameter p = JFCUtils.createActionParameter(null, null, null, errors, applicationContext);
    return p;
  }
  
  @SuppressWarnings("unchecked")
  private List<?> deserialize(MultiPropertyMeta<?> meta, JsonParser parser, DeserializationContext ctxt, ActionParameter p) {
    try {
      // The ArrayList instantiator makes the string collection a list that keeps the JSON element
      // order.
      ValueInstantiator valueInstantiator = JDKValueInstantiators.findStdValueInstantiator(null, ArrayList.class);
      Collection<String> results = new StringCollectionDeserializer(null, null, valueInstantiator).deserialize(parser, ctxt);
      Collection<String> filtered = filter(meta, results, p);
      for (String value : filtered) {
        validate(meta, value, p);
      }
      return StoreModelUtils.convertTypeValue(meta, filtered);
    } catch (IOException e) {
      // Wrapped as unchecked because this overload declares no checked exceptions.
      throw new RuntimeException(e);
    }
  }

  protected String filter(PropertyMetaBase<?> meta, String value, ActionParameter p) {
    return ((FilterManager)p.appctx.getBean("filterManager", FilterManager.class)).filter(meta, value);
  }

  protected Collection<String> filter(MultiPropertyMeta<?> meta, Collection<String> values, ActionParameter p) {
    return ((FilterManager)p.appctx.getBean("filterManager", FilterManager.class)).filter(meta, values);
  }

  /**
   * The validator bean name is derived from modelId, so each model can supply its own CtValidator.
   */
  protected void validate(PropertyMetaBase<?> meta, String value, ActionParameter p) {
    ((CtValidator) p.appctx.getBean(StoreModelUtils.validatorName(modelId), CtValidator.class)).validate(meta, value, p);
  }
}
