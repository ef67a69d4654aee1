/*
 * Writes a JAXB-mapped object as a JSON object by reading each instance field through reflection.
 * It uses Java field names when the RESTAPIVersionManager reports v1, and JAXB names for any other
 * version.
 */
package jp.dravovio.jfc.app;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.catalina.connector.ClientAbortException;
import org.apache.log4j.Logger;

public class JAXBJsonSerializer<T> extends StdSerializer<T> {

  private static final long serialVersionUID = 1L;

  private static final Logger logger = Logger.getLogger(JAXBJsonSerializer.class);

  private RESTAPIVersionManager manager;

  public JAXBJsonSerializer(Class<T> vc, JsonSerializer<T> defaultser, RESTAPIVersionManager manager) {

    super(vc);
    this.manager = manager;
  }

  @Override
  public void serialize(T value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
    @SuppressWarnings("unchecked")
    Class<T> thisclass = (Class<T>) value.getClass();

    if (logger.isDebugEnabled()) {
      logger.debug("call serialize " + thisclass);
    }

    // The version is read on every call, so one serializer instance follows whichever version the
    // manager reports at that moment.
    RESTAPIVersionManager.Version ver = manager.getVersion();
    jgen.writeStartObject();
    String fieldname = null;
    try {

      // The field list is rebuilt by reflection on every call. fieldname holds the last name
      // tried, so the messages below name the field that failed, or null if the failure came
      // before the first field.
      List<JAXBJacksonModule.FieldContent> fcs = JAXBJacksonModule.getFieldContent(thisclass);
      for (JAXBJacksonModule.FieldContent fc : fcs) {
        if (ver.equals(RESTAPIVersionManager.Version.v1)) {
          fieldname = fc.getV1Fieldname();
        } else {
          fieldname = fc.getV2Fieldname();
        }
        Field f = fc.getField();
        jgen.writeObjectField(fieldname, f.get(value));
      }
    } catch (ClientAbortException e) {
      // A client disconnect is logged and rethrown unchanged. It must be caught before the general
      // handler, which would otherwise report it as a mapping problem.
      logger.info("ClientAbortException " + e.getMessage());
      String msg = "Failed to get field " + fieldname;
      logger.debug(msg, e);
      throw e;
    } catch (Exception e) {
      String msg = "Failed to get field " + fieldname;
      logger.warn(msg, e);
      provider.reportMappingProblem(e, msg);
    }
    jgen.writeEndObject();
  }
}
