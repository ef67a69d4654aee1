/*
 * Adds the domain definitions to the project, but only for a microservice configuration. process
 * takes the id-keyed domain map from the container and converts it with getJfcdomains into a
 * Jfcdomains container, which it stores on the project.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Jfcdomain;
import jp.dravovio.jfc.gen.appschema.Jfcdomains;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefElementContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("BJfcdomains")
public class BJfcdomains extends AppSchemaBuilder{

    protected Log log = LogFactory.getLog(BJfcdomains.class);

    @Override
    public void process(Project project) {
        // マイクロサービス構成でドメインが1つ以上必要な場合に限り生成
        if (!Utils.isMicroservice(con_)) {
            // For a non-microservice configuration, setJfcdomains is never called, so the project
            // keeps whatever jfcdomains value it already had.
            return;
        }
        
        Map<Integer, Jfcdomain> map = ((WagbyR6DefElementContainer) con_).getDomainMap();
        project.setJfcdomains(getJfcdomains(map));
    }
        
    private Jfcdomains getJfcdomains(Map<Integer,Jfcdomain> map) {
        // An empty map yields null rather than an empty container, so the project then receives
        // null.
        if (map.size() == 0) return null;
        
        Jfcdomains jfcdomains = new Jfcdomains();
        // Domains are added in the iteration order of the map returned by getDomainMap, and the
        // Integer keys are dropped.
        for (Jfcdomain jfcdomain : map.values()) {
            jfcdomains.addJfcdomain(jfcdomain);
        }
        return jfcdomains;
    }

}
