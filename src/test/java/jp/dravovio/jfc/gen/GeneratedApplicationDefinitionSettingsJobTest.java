package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.read;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

/**
 * The application of a definition of the system models edited as its settings are written (a
 * reference keyed by a string and one keyed by a date, the portlets' model, an encrypted database
 * password, the CAS sign-in, a sub-database, a page in a layout that jsplayoutlist.xml does not
 * list, an action of its own with a class of the project's), generated, compiled and started as a
 * user starts it (GeneratedApplication), the CAS server a plain stand-in of the test on 127.0.0.1.
 */
class GeneratedApplicationDefinitionSettingsJobTest {

    private final List<String> casRequests = new ArrayList<>();

    @Test
    void generatesCompilesAndStartsWithTheSettings() throws Exception {
        HttpServer cas = cas();
        try {
            String prefix = "http://127.0.0.1:" + cas.getAddress().getPort() + "/cas";
            GeneratedApplication application = GeneratedApplication.of(definition(prefix));
            Path app = application.app;
            Path classes = app.resolve("webpage/WEB-INF/classes/jp/example/users");
            // the reference's item over the runtime's item of its key type
            assertTrue(read(app.resolve("jp/dravovio/jfc/model/jholiday_p/Bymodel.java")).contains("extends jp.dravovio.jfc.model.JFCPresentationModelitemStorerefString "));
            assertTrue(read(app.resolve("jp/example/users/model/jfcmodel_p/Byday.java")).contains("extends jp.dravovio.jfc.model.JFCPresentationModelitemStorerefDate "));
            // the database password encrypted in catalina.properties, read through the generated property source
            try (Stream<Path> conf = Files.list(app.resolve("conf"))) {
                Path catalina = conf.filter(f -> f.getFileName().toString().startsWith("catalina")).findFirst().orElseThrow();
                assertTrue(read(catalina).contains("PROPERTY_SOURCE=jp.dravovio.jfc.app.MyTomcatPropertySource"));
            }
            assertTrue(Files.exists(app.resolve("webpage/WEB-INF/classes/jp/dravovio/jfc/app/MyTomcatPropertySource.class")));
            // the sub-database's entity service, the empty action's controller and the project's class over it
            assertTrue(Files.exists(classes.resolve("app/Jdbcjfc2EntityService.class")));
            assertTrue(Files.exists(classes.resolve("controller/MyPageController.class")));
            assertTrue(Files.exists(classes.resolve("controller/MyPageCustomController.class")));
            // the portlets' class that the initial-data loader imports
            assertTrue(Files.exists(classes.resolve("app/jfcportlet/JfcportletUtil.class")));
            assertTrue(read(app.resolve("webpage/WEB-INF/web.xml")).contains("<param-value>" + prefix + "/login</param-value>"));

            // a page asked for goes to the CAS server's logon and comes back with its ticket, which the
            // application validates there; the page, in a layout that jsplayoutlist.xml does not list, is
            // drawn in the simple layout
            HttpResponse<String> page = get(application.loggedOn("guest", "guest"), application.base + "/showListJholiday.do");
            assertEquals(200, page.statusCode(), page.body());
            assertEquals(List.of("/cas/login", "/cas/serviceValidate"), casRequests);
            assertTrue(page.body().contains("<div id=\"contents\">"), page.body());
            assertFalse(page.body().contains("class=\"sidebar\""), page.body());
        } finally {
            cas.stop(0);
        }
    }

    /**
     * The CAS server's stand-in (a sign-in service, not rebuilt): its logon sends the browser back
     * to the service with a ticket, and its validation answers that ticket with the user guest.
     */
    private HttpServer cas() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cas/", exchange -> {
            casRequests.add(exchange.getRequestURI().getPath());
            String query = exchange.getRequestURI().getRawQuery();
            String service = URLDecoder.decode(query.replaceAll(".*service=([^&]*).*", "$1"), StandardCharsets.UTF_8);
            String ticket = "ST-" + service.hashCode();
            if (exchange.getRequestURI().getPath().endsWith("/login")) {
                exchange.getResponseHeaders().add("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
                exchange.sendResponseHeaders(302, -1);
            } else {
                byte[] body = ("<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\">" + (query.contains("ticket=" + ticket)
                        ? "<cas:authenticationSuccess><cas:user>guest</cas:user></cas:authenticationSuccess>"
                        : "<cas:authenticationFailure code=\"INVALID_TICKET\">unknown ticket</cas:authenticationFailure>")
                        + "</cas:serviceResponse>").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The system models' definition with the settings, written under target/. */
    private static String definition(String casPrefix) throws Exception {
        String xml = read(Path.of("appschema-system.xml"))
                // a reference of the holiday to a model by its name (a string key), one of the model
                // to a holiday by its date (the holidays keyed by their date), and the portlets' model
                .replace("<model id=\"jfcmodel_cp\" idref=\"jfcmodel_c\" type=\"presentation\"/>", """
                        <model id="jfcmodel_cp" idref="jfcmodel_c" type="presentation"/>
                        <model cacheMethod="ThreadLocal" description="Portlet" id="jfcportlet" storage="hibernate" tablename="jfcportlet" type="store">
                          <modelitem icopy="false" must="true" name="id" rdbcolumnname="id" type="int"/>
                          <modelitem icopy="false" name="portletContent" rdbcolumnname="portletContent" type="string"/>
                          <modelitem icopy="false" name="portletScript" rdbcolumnname="portletScript" type="string"/>
                          <primaryKey name="id" type="int"/>
                        </model>
                        <model description="Portlet" id="jfcportlet_p" idref="jfcportlet" type="presentation">
                          <modelitem filter="intfilter" label="ID" name="id"/>
                          <modelitem filter="commonfilter" label="Content" name="portletContent"/>
                          <modelitem filter="commonfilter" label="Script" name="portletScript"/>
                        </model>
                        <model description="Portlet" id="jfcportlet_l" idref="jfcportlet" type="list"><modelitem name="id"/></model>
                        <model description="Portlet" id="jfcportlet_lp" idref="jfcportlet_l" type="presentation"><modelitem label="ID" name="id"/></model>
                        <model id="jfcportlet_c" idref="jfcportlet" type="condition"/>
                        <model id="jfcportlet_cp" idref="jfcportlet_c" type="presentation"/>""")
                .replace("<primaryKey name=\"id\" type=\"int\" useseq=\"jholiday_seq\"/>\n  </model>", """
                        <modelitem icopy="false" name="bymodel" rdbcolumnname="bymodel" type="storeref">
                          <relation idref="jfcmodel" roleid="nameEn" rolecontent="nameEn" type="search"/>
                        </modelitem>
                        <primaryKey name="hdate" type="date"/>
                          </model>""")
                .replace("<modelitem filter=\"datefilter\" label=\"Date\" name=\"hdate\"/>\n    <modelitem filter=\"commonfilter\" label=\"Name\" name=\"name\"/>", """
                        <modelitem filter="datefilter" label="Date" name="hdate"/>
                            <modelitem filter="commonfilter" label="Name" name="name"/>
                            <modelitem filter="multipartfilter" label="Model" name="bymodel"/>""")
                // (the compiler's holiday delete hook names the key's variable)
                .replace("findById(getPrimarykey(id, p))", "findById(getPrimarykey(hdate, p))")
                .replace("<primaryKey name=\"nameEn\" type=\"string\"/>", """
                        <modelitem icopy="false" name="byday" rdbcolumnname="byday" type="storeref">
                          <relation idref="jholiday" roleid="hdate" rolecontent="name" type="search"/>
                        </modelitem>
                        <primaryKey name="nameEn" type="string"/>""")
                .replace("<modelitem filter=\"intfilter\" label=\"Domain\" name=\"domain\" zeroClear=\"true\"/>",
                        "<modelitem filter=\"intfilter\" label=\"Domain\" name=\"domain\" zeroClear=\"true\"/><modelitem filter=\"multipartfilter\" label=\"Holiday\" name=\"byday\"/>")
                .replace("<database characterLargeObjectDataType", "<database encryptopassword=\"true\" characterLargeObjectDataType")
                // the CAS sign-in, the service named by the application's own address
                .replace("<init>", "<init>" + param("serverName", "http://127.0.0.1:${server.port}"))
                .replace("<redisdatabase/>", "<redisdatabase/><security>" + param("wagby.autoconfiguration.casFilterForLDAP", "true")
                        + param("wagby.autoconfiguration.casFilterForLDAP_auth_CAS_url_prefix", casPrefix) + "</security>"
                        + "<subdatabase><database name=\"jdbc/jfc2\" type=\"hsqldb\" driver=\"org.hsqldb.jdbc.JDBCDriver\" url=\"jdbc:hsqldb:mem:jfc2\" user=\"sa\" password=\"\"/></subdatabase>")
                .replace("<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/>",
                        "<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/><permission name=\"jholiday\" action=\"select,showlist\"/>")
                .replace("<presentation idref=\"showListJholiday\">\n    <layout outputmethod=\"HTMLTable\" type=\"tiles:classic2\">",
                        "<presentation idref=\"showListJholiday\">\n    <layout outputmethod=\"HTMLTable\" type=\"tiles:plain\">")
                .replace("<presentation idref=\"menu\"", "<action id=\"myPage\" type=\"empty\" strutsclasstype=\"MyPageCustomAction\" description=\"My page\"/>\n  <presentation idref=\"menu\"");
        Path file = Path.of("../../target/appschema-settings.xml");
        Files.writeString(file, xml);
        return file.toString();
    }

    private static String param(String key, String value) {
        return "<param><key>" + key + "</key><value>" + value + "</value></param>";
    }
}
