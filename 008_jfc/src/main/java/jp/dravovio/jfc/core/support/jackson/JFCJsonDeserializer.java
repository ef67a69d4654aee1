/*
 * Deserializes a JSON value into a bean property by routing it through the framework's property
 * metadata instead of Jackson's own typing. Jackson first calls createContextual, which records
 * the property name and the model id of its declaring class on this instance; deserialize then
 * fetches the property meta, runs the filterManager bean's filter, validates with the model's
 * validator bean, and converts the string with StoreModelUtils. Multi-valued properties take the
 * same steps per element, and all calls in one HTTP request share one Jfcerrors object stored on
 * the request.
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.FilterManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.validator.JFCValidator;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.meta.MultiPropertyMeta;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class JFCJsonDeserializer<E extends ContainerBase<E>> extends JsonDeserializer<Object>
        implements ContextualDeserializer {

    private static final Logger logger = LogManager.getLogger(JFCJsonDeserializer.class);

    /** ApplicationContext */
    @Autowired
    protected ApplicationContext applicationContext;

    /** {@link HttpServletRequest} */
    @Autowired
    protected HttpServletRequest request;

    private String modelId;

    private String fieldName;

    /**
     * Returns this same instance with fieldName and modelId overwritten, so deserialize must run
     * only after this call for the property being read.
     */
    @Override
    public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property)
            throws JsonMappingException {
        fieldName = property.getName();
        modelId = getModelId(property);
        return this;
    }

    /**
     * The model id comes from the class that declares the property, not from the property's own
     * type.
     */
    private String getModelId(BeanProperty property) {
        Class<?> declareClass = property.getMember().getDeclaringClass();
        String modelId = StoreModelUtils.getModelId(declareClass);
        return modelId;
    }

    @Override
    public Object deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        ActionParameter p = createActionParameter();
        PropertyMetaBase<?> meta = StoreModelUtils.meta(modelId, p).propertyMeta(fieldName);

        // A multi-valued property is read as a JSON array of strings, filtered, each value
        // validated, and converted as a whole.
        if (meta instanceof MultiPropertyMeta) {
            return deserialize((MultiPropertyMeta<?>) meta, parser, ctxt, p);
        }

        // The current token's text is used, so a JSON number such as 42 is filtered and validated
        // as the string "42".
        String stringValue = filter(meta, parser.getText(), p);
        
        validate(meta, stringValue, p);
        
        Object obj = StoreModelUtils.convertTypeValue(meta, stringValue);

        // A null conversion result becomes the type's blank value, so a primitive field such as
        // int receives 0 rather than null, which it could not hold.
        if (obj == null) {
            return blankValue(meta);
        }
        
        return obj;
    }

    /**
     * 値が空の場合に返す値を求める。プリミティブ型以外はnull。
     *
     * @param meta プロパティのメタ情報
     * @return 空の場合の値
     */
    private static <T> T blankValue(PropertyMetaBase<T> meta) {
        // Only a plain Class can be tested for being primitive; any other resolved Type, or none
        // at all, yields null.
        Type type = ClassUtils.getGenericType(meta);
        logger.debug("type " + type);
        if (type != null && (type instanceof Class<?>)) {
            Class<T> clazz = (Class<T>) type;
            if (clazz.isPrimitive()) {
                return blankValuePrimitive(clazz);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * プリミティブ型の既定値を返す。
     *
     * @param clazz クラス
     * @return カラム無効時の値
     */
    private static <T> T blankValuePrimitive(Class<T> clazz) {
        // The primitive is mapped to its wrapper so that one isAssignableFrom chain covers each of
        // the eight primitive kinds; for example int maps to Integer and returns 0.
        Class<T> typeClass = ClassUtils.primitiveToWrapper(clazz);
        if (Byte.class.isAssignableFrom(typeClass)) {
            return (T) Byte.valueOf((byte) 0);
        } else if (Short.class.isAssignableFrom(typeClass)) {
            return (T) Short.valueOf((short) 0);
        } else if (Integer.class.isAssignableFrom(typeClass)) {
            return (T) Integer.valueOf(0);
        } else if (Long.class.isAssignableFrom(typeClass)) {
            return (T) Long.valueOf((long) 0);
        } else if (Float.class.isAssignableFrom(typeClass)) {
            return (T) Float.valueOf((float) 0);
        } else if (Double.class.isAssignableFrom(typeClass)) {
            return (T) Double.valueOf((double) 0);
        } else if (Boolean.class.isAssignableFrom(typeClass)) {
            return (T) Boolean.FALSE;
        } else if (Character.class.isAssignableFrom(typeClass)) {
            return (T) Character.valueOf((char) 0);
        } else {
            throw new IllegalStateException("not primitive " + typeClass);
        }
    }

    private ActionParameter createActionParameter() {
        Jfcerrors errors = null;
        // The errors object is kept under a request attribute, so every property deserialized in
        // the same request is given the same Jfcerrors instance; the first call creates and stores
        // it.
        errors = (Jfcerrors) request.getAttribute("__jfc_jfcerrors");
        if (errors == null) {
            errors = new Jfcerrors();
            request.setAttribute("__jfc_jfcerrors", errors);
        }
        ActionParameter p = JFCUtils.createActionParameter(null, null, null, errors, applicationContext);
        return p;
    }

    /**
     * The array is read into an ArrayList of strings, the collection is filtered as a whole, each
     * remaining value is validated, and the filtered list is converted; an IOException is rethrown
     * unchecked because this overload declares none.
     */
    private List<?> deserialize(MultiPropertyMeta<?> meta, JsonParser parser,
            DeserializationContext ctxt, ActionParameter p) {
        try {
            ValueInstantiator valueInstantiator = JDKValueInstantiators.findStdValueInstantiator(null, ArrayList.class);
            Collection<String> results = new StringCollectionDeserializer(null, null, valueInstantiator)
                    .deserialize(parser, ctxt);
            Collection<String> filtered = filter(meta, results, p);
            for (String value : filtered) {
                validate(meta, value, p);
            }
            return StoreModelUtils.convertTypeValue(meta, filtered);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Both filter overloads look up the bean named filterManager in the application context
     * carried by the ActionParameter, on each call.
     */
    protected String filter(PropertyMetaBase<?> meta, String value, ActionParameter p) {
        return p.appctx.getBean("filterManager", FilterManager.class).filter(meta, value);
    }

    protected Collection<String> filter(MultiPropertyMeta<?> meta, Collection<String> values, ActionParameter p) {
        return p.appctx.getBean("filterManager", FilterManager.class).filter(meta, values);
    }
    
    /**
     * The validator bean's name is derived from the modelId set in createContextual.
     */
    protected void validate(PropertyMetaBase<?> meta, String value, ActionParameter p) {
        p.appctx.getBean(
                StoreModelUtils.validatorName(modelId), JFCValidator.class)
                .validate(meta, value, p);
    }

}
