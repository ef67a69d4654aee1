/*
 * Adds a Domains element holding the model's domain numbers to the model. Nothing is added unless
 * the microservice setting is on and at least one domain is found.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Domains;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("BDomains")
public class BDomains extends BaseConverter
{

    public void create(String modelId, Model smodel, Project project)
    {
        // マイクロフラグが無効な場合は処理不要
        if (!Utils.isMicroservice(con_)) {
            return;
        }

        // ドメインが取得できない場合は処理不要
        int[] domain = Utils.getDomain(modelId, con_);

        // An empty array means no domain is assigned, so no empty Domains element is written.
        if (domain.length == 0) {
            return;
        }

        Domains domains = new Domains();
        domains.addDomain(domain);
        smodel.addContent(domains);
    }

}
