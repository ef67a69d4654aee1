/*
 * Adds two properties-file definitions to the project: a "savedir" file and then a
 * "MimeMailUtilities" file. The savedir file lists an upload directory for each multipart store
 * model, each preceded by a comment holding the model's description. The mail file turns the
 * project's mail environment values, read through con_, into SMTP property items. The savedir file
 * is added even when empty. The mail file is added when it has content, which always holds because
 * mail.smtp.host is always written.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Propertiesfile;
import jp.dravovio.jfc.gen.appschema.PropertiesfileComment;
import jp.dravovio.jfc.gen.appschema.PropertiesfileItem;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/** プロパティファイルのビルダです。
 */
@Component("BPropertiesfile")
public class BPropertiesfile extends AppSchemaBuilder {

    protected Log log = LogFactory.getLog(BPropertiesfile.class);

    @Override
    public void process(Project project) {

        // The call order fixes the content order: savedir precedes MimeMailUtilities in the
        // project.
        addSaveDirPropertiesfile(project);
        addMimeMailUtilitiesPropertiesfile(project);        
    }

    void addMimeMailUtilitiesPropertiesfile(Project project) {

        // MimeMailUtilities.propertiesファイルを作成する。
        Propertiesfile propertiesfile = new Propertiesfile();
        propertiesfile.setFilename("MimeMailUtilities");

        // connectiontimeout
        String connectiontimeout = con_.getProjectValue("project/environment/mail/@connectiontimeout");
        // Written only when Utils.isInteger accepts the value; otherwise the key is left out and
        // the mail library's own default applies.
        if (Utils.isInteger(connectiontimeout)) {
            PropertiesfileItem item = new PropertiesfileItem();
            item.setName("mail.smtp.connectiontimeout");
            item.setContent(connectiontimeout);
            propertiesfile.addContent(item);
        }

        // timeout
        String timeout = con_.getProjectValue("project/environment/mail/@timeout");
        if (Utils.isInteger(timeout)) {
            PropertiesfileItem item = new PropertiesfileItem();
            item.setName("mail.smtp.timeout");
            item.setContent(timeout);
            propertiesfile.addContent(item);
        }

        // auth_user,auth_password
        boolean isSmtpAuth = Utils.isSelectedValue(con_.getProjectValue("project/environment/mail/@auth"));

        // When the auth flag is selected, three items are written; user and password are copied
        // exactly as read, without checks.
        if (isSmtpAuth) {
            PropertiesfileItem item = new PropertiesfileItem();
            item.setName("mail.smtp.auth");
            item.setContent("true");
            propertiesfile.addContent(item);

            item = new PropertiesfileItem();
            item.setName("mail.smtp.auth.user");
            item.setContent(con_.getProjectValue("project/environment/mail/@auth_user"));
            propertiesfile.addContent(item);

            item = new PropertiesfileItem();
            item.setName("mail.smtp.auth.password");
            item.setContent(con_.getProjectValue("project/environment/mail/@auth_password"));
            propertiesfile.addContent(item);
        }

        // mail.smtp.ssl.enable, mail.smtp.starttls.enable
        String protocol = con_.getProjectValue("project/environment/mail/@protocol");
        // The match is exact and case-sensitive. "SMTP over SSL" enables SSL and "STARTTLS"
        // enables STARTTLS, so at most one of the two items is written. Any other or blank value
        // adds neither.
        if (StringUtils.isNotBlank(protocol) && "SMTP over SSL".equals(protocol)) {
            PropertiesfileItem item = new PropertiesfileItem();
            item.setName("mail.smtp.ssl.enable");
            item.setContent("true");
            propertiesfile.addContent(item);

        } else if (StringUtils.isNotBlank(protocol) && "STARTTLS".equals(protocol)) {
            PropertiesfileItem item = new PropertiesfileItem();
            item.setName("mail.smtp.starttls.enable");
            item.setContent("true");
            propertiesfile.addContent(item);
        }
        
        // mailport
        String port = con_.getProjectValue("project/environment/mail/@port");
        // Unlike the timeouts, the port is copied without a numeric check; only blank values are
        // skipped.
        if (!StringUtils.isBlank(port)) {
            PropertiesfileItem item = new PropertiesfileItem();
            item.setName("mail.smtp.port");
            item.setContent(port);
            propertiesfile.addContent(item);
        }

        // mailhost
        String mailhost = con_.getProjectValue("project/environment/mail/@mailhost");
        // The host falls back from the mail setting to the init setting and then to "localhost",
        // so this item is written in every case.
        if (StringUtils.isBlank(mailhost)) {
            mailhost = con_.getProjectValue("project/environment/init/@mailhost");
        }
        if (StringUtils.isBlank(mailhost)) {
            mailhost = "localhost";
        }
        PropertiesfileItem item = new PropertiesfileItem();
        item.setName("mail.smtp.host");
        item.setContent(mailhost);
        propertiesfile.addContent(item);

        // Because the host item is always added above, this test passes in every call.
        if (propertiesfile.sizeContent() > 0)
            project.addContent(propertiesfile);
    }

    /**
     * Expects the model elements to be in the project already, since each qualifying model is
     * looked up there by id.
     */
    void addSaveDirPropertiesfile(Project project) {

        Propertiesfile propertiesfile = new Propertiesfile();
        propertiesfile.setFilename("savedir");
        for (String modelId : con_.getAllStoreModelId()) {
            // Only store models that Utils.isMultipartModel accepts get an entry; the others
            // contribute nothing.
            if (Utils.isMultipartModel(modelId, con_)) {
                Model model = AppSchemaUtil.getModel(project, modelId);
                PropertiesfileComment comment = new PropertiesfileComment();
                comment.setContent(model.getDescription());
                propertiesfile.addContent(comment);
                PropertiesfileItem item = new PropertiesfileItem();
                item.setName("savedir." + model.getId());
                // For a model id "order" this yields savedir.order=../../upload_dir/order.
                item.setContent("../../upload_dir/" + model.getId());
                propertiesfile.addContent(item);
            }
        }
        // Added unconditionally, even with no items, unlike the mail file.
        project.addContent(propertiesfile);
    }
}
