/*
 * Supplies the fixed component entries that OpenAPIBuilder.build adds to every generated document:
 * two API-key security schemes and three error schemas. Each method returns a fresh LinkedHashMap,
 * so the entries keep the insertion order written here.
 */
package jp.dravovio.jfc.gen.openapi;

import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.BooleanSchema;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.security.SecurityScheme;

import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentSchemaFactory {
    /**
     * Both schemes are API keys: the session id sent as the JSESSIONID cookie, and a custom
     * request header; the map keys "cookieAuth" and "autoLogonAuth" are the names that security
     * requirements have to use.
     */
    public static Map<String, SecurityScheme> createSecuritySchemes() {
        SecurityScheme cookie = new SecurityScheme();
        cookie.setType(SecurityScheme.Type.APIKEY);
        cookie.setName("JSESSIONID");
        cookie.setIn(SecurityScheme.In.COOKIE);

        SecurityScheme autoLogonAuth = new SecurityScheme();
        autoLogonAuth.setType(SecurityScheme.Type.APIKEY);
        autoLogonAuth.setName("X-Wagby-Authorization");
        autoLogonAuth.setIn(SecurityScheme.In.HEADER);

        Map<String, SecurityScheme> results = new LinkedHashMap<>();
        results.put("cookieAuth", cookie);
        results.put("autoLogonAuth", autoLogonAuth);
        return results;
    }

    /**
     * Builds ErrorInfo, then Errors holding four arrays of it, then ErrorsWithMessage wrapping
     * Errors; the later schemas refer to the earlier ones by name, so the names set with setName
     * must stay equal to those passed to Toolbox.createRef.
     */
    public static Map<String, Schema<?>> createErrorSchema() {
        ObjectSchema errorInfo = new ObjectSchema();
        errorInfo.setName("ErrorInfo");
        errorInfo.addProperties("content", new StringSchema());
        errorInfo.addProperties("code", new StringSchema());
        errorInfo.addProperties("name", new StringSchema());
        errorInfo.addProperties("sanitize", new BooleanSchema());
        
        // One ArraySchema instance is shared by all four Errors properties, so a change to it
        // shows up in every one of them.
        ArraySchema errorAttr = new ArraySchema();
        errorAttr.setItems(Toolbox.createRef("ErrorInfo"));
        
        ObjectSchema errors = new ObjectSchema();
        errors.setName("Errors");
        errors.addProperties("jfcdebug", errorAttr);
        errors.addProperties("jfcinfo", errorAttr);
        errors.addProperties("jfcwarn", errorAttr);
        errors.addProperties("jfcerror", errorAttr);

        ObjectSchema errorsWM = new ObjectSchema();
        errorsWM.setName("ErrorsWithMessage");
        errorsWM.addProperties("message", Toolbox.addProps(new StringSchema(), "エラーメッセージ", null, null));
        errorsWM.addProperties("pkey", Toolbox.addProps(new StringSchema(), "主キー", "1000", null));
        // Passes "int64" as the last argument because epoch milliseconds exceed the 32-bit integer
        // range.
        errorsWM.addProperties("timestamp", Toolbox.addProps(new IntegerSchema(), "協定世界時(UTC) 1970年1月1日00:00:00からの経過時間をミリ秒単位で表す時刻", null, "int64"));
        errorsWM.addProperties("status", new IntegerSchema());
        errorsWM.addProperties("path", new StringSchema());
        errorsWM.addProperties("error", new StringSchema());
        errorsWM.addProperties("errors", Toolbox.createRef("Errors"));

        Map<String, Schema<?>> results = new LinkedHashMap<>();
        // The map keys are taken from the schema names, which are the ids the references point to.
        results.put(errorInfo.getName(), errorInfo);
        results.put(errors.getName(), errors);
        results.put(errorsWM.getName(), errorsWM);
        return results;

    }

}
