package jp.dravovio.jfc.app;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;

import java.lang.reflect.Field;
import java.lang.reflect.Member;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlValue;

import org.apache.log4j.Logger;

/**
 * Naming strategy that gives fields their JAXB annotation name. Fields without one keep Jackson's
 * default name.
 */
public class JAXBPropertyNamingStrategy extends PropertyNamingStrategy {
  
  private static final long serialVersionUID = 1L;
  private final static Logger logger = Logger.getLogger(JAXBPropertyNamingStrategy.class);
  /**
   * JSON name used for a field annotated with XmlValue.
   */
  private final static String XmlValueName = "content";
  
  /**
   * <p>
   * フィールドのJAXBアノテーションからフィールド名を取得する<br>
   * AnnotatedField引数はフィールドのアクセッサ<br>
   * defaultNameはJAXBアノテーションがない場合に使用するフィールド名<br>
   * 戻り値はjson出力時に使用するフィールド名<br>
   * 
   * @see com.fasterxml.jackson.databind.PropertyNamingStrategy#nameForField(MapperConfig
   *      , AnnotatedField, String)
   */
  @Override
  public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName) {
    
    if (logger.isDebugEnabled()) {
      Class<?> thisclass = field.getDeclaringClass();
      logger.debug("declaring class=" + thisclass);
      logger.debug("raw type=" + field.getRawType());
      logger.debug("type=" + field.getType());
      Member m = field.getMember();
      logger.debug("member=" + m);
    }
    //JAXBの設定に基づいて新しいフィールド名を設定できた場合、Jacksonのアノテーションで定義したフィールド名を
    //JAXB上のフィールド名に詰め替える。
    Field f = field.getAnnotated();
    String name = nameForField(f);
    if (name == null) {
      return defaultName;
    }
    return name;
  }

  /**
   * XmlAttribute takes precedence over XmlElement, which takes precedence over XmlValue. Returns
   * null when none of them is present. The annotation's name() is returned, or the field's own name
   * when the annotation keeps its "##default" default.
   */
  public static String nameForField(Field f) {
    XmlAttribute attr = f.getAnnotation(XmlAttribute.class);
    if (attr != null) {
      return "##default".equals(attr.name()) ? f.getName() : attr.name();
    }
    
    XmlElement elem = f.getAnnotation(XmlElement.class);
    if (elem != null) {
      return "##default".equals(elem.name()) ? f.getName() : elem.name();
    }
    
    XmlValue value = f.getAnnotation(XmlValue.class);
    if (value != null) {
      return XmlValueName;
    }
    
    return null;
  }

}
