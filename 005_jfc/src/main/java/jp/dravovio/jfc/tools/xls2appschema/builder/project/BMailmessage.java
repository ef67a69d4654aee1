/*
 * Writes mail message definition files: one per store model and enabled send action, plus one for
 * the password reminder when that feature is configured. process calls process_model and then
 * process_remindPassword; both fill a Mailmessage from configuration values, mostly applying only
 * non-blank ones, and pass it to saveMailmessage, which writes its string form as UTF-8 under
 * SAVEDIR, named by the message's mid.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.model.mailmessage.Attachment;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("BMailmessage")
public class BMailmessage extends AppSchemaBuilder {
	protected Log log = LogFactory.getLog(BMailmessage.class);

	/**
	 * Relative path, so files land under the process's working directory; the directory has to
	 * exist already, since saveMailmessage does not create it.
	 */
	public static final String SAVEDIR = "webpage" + File.separator + "WEB-INF" + File.separator + "mailmessage" + File.separator;

	@Override
	public void process(Project project) {
		process_model(project);
		process_remindPassword(project);
	}

	public void process_model(Project project) {
		int i;

		// Action names used as path segments under model/sendmail/ and as the suffix of each file
		// name.
		String[] sendmailActions = new String[]{
				"insert",
				"update",
				"delete",
				"show",
				"showlist",
				"download"
		};

		for(String modelId : con_.getAllStoreModelId()) {

			for(String sendmailAction : sendmailActions) {
				// Only actions whose @send flag counts as selected produce a file; every other
				// action of the model is skipped.
				if(!Utils.isSelectedValue(con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@send"))) {
					continue;
				}

				// individualSend
				boolean individualSend = Utils.isSelectedValue(con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@individualSend"));
				// attachementMaxSize
				String attachmentMaxSize = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@attachmentMaxSize");

				Mailmessage mailmessage = new Mailmessage();
				// individualSend is set only when true, leaving the Mailmessage default in place
				// otherwise.
				if( individualSend) {
					mailmessage.setIndividualSend(individualSend);
				}
				if(StringUtils.isNotBlank(attachmentMaxSize)) {
					// A non-numeric size such as 10MB triggers a warning naming the model and the
					// value; the message is still saved without a size.
					try {
						int i_attachementMaxSize = Integer.parseInt(attachmentMaxSize);
						mailmessage.setAttachmentMaxSize(i_attachementMaxSize);
					} catch(NumberFormatException e ) {
						getMessageListener().warn(
								rman.getValue(
										"jp.dravovio.jfc.tools.xls2appschema.builder.project.BMailmessage.process_model.1",
										(new Object[]{modelId,attachmentMaxSize})
								)
						);
					}
				}

				// setMid
				String mid = modelId + "_" + sendmailAction + ".xls.xml";
				// The mid doubles as the output file name, e.g. model order with action insert
				// gives order_insert.xls.xml.
				mailmessage.setMid(mid);

				// MailHost
				String mailhost = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@mailhost");
				if( StringUtils.isNotBlank(mailhost)) {
					mailmessage.setMailhost(StringUtil.escapeStringForXML(mailhost));
				}
				// protocol
				String protocol = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@protocol");
				if( StringUtils.isNotBlank(protocol)) {
					// The configured protocol is lower-cased before lookup, so SMTP and smtp
					// select the same entry of the shared protocol map.
					mailmessage.setProtocol(
							StringUtil.escapeStringForXML(
									BJob.SendMailProtocolMap.get(protocol.toLowerCase())
							));
				}
				// auth
				String auth_ = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@auth");
				if( StringUtils.isNotBlank(auth_)) {
					// Any non-blank value is stored as a boolean: selected values give true, all
					// others false.
					mailmessage.setAuth(
							Utils.isSelectedValue(auth_)
					);
				}

				// auth_user
				String auth_user_ = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@auth_user");
				if(StringUtils.isNotBlank(auth_user_)) {
					mailmessage.setAuthUser(auth_user_);
				}
				// auth_password
				String auth_password_ = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@auth_password");
				if(StringUtils.isNotBlank(auth_password_)) {
					mailmessage.setAuthPassword(auth_password_);
				}

				// subject
				String subject = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@subject");
				if( StringUtils.isNotBlank(subject)) {
					mailmessage.setSubject(StringUtil.escapeStringForXML(subject));
				}

				// from
				String from = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@from");
				if( StringUtils.isNotBlank(from)) {
					mailmessage.setFrom(from);
				}

				// to
				String to = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@to");
				if( StringUtils.isNotBlank(to)) {
					// Addresses are split on commas without trimming, so a space after a comma
					// stays part of the next address.
					String[] _to = to.split(",");
					for(i = 0; i < _to.length; i++) {
						mailmessage.addTo(_to[i]);
					}
				}

				// cc
				String cc = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@cc");
				if( StringUtils.isNotBlank(cc)) {
					String[] _cc = cc.split(",");
					for(i = 0; i < _cc.length; i++) {
						mailmessage.addCc(_cc[i]);
					}
				}

				// bcc
				String bcc = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@bcc");
				if( StringUtils.isNotBlank(bcc)) {
					String[] _bcc = bcc.split(",");
					for(i = 0; i < _bcc.length; i++) {
						mailmessage.addBcc(_bcc[i]);
					}
				}

				// mailtype
				String strmailtype = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@mailtype");
				if( StringUtils.isNotBlank(strmailtype)) {
					String bodycontenttype = getBodycontenttype(strmailtype);
					// Only the exact string HTML yields a content type; any other mail type leaves
					// it unset.
					if( bodycontenttype != null) {
						mailmessage.setBodycontenttype(bodycontenttype);
					}
				}

				// body
				String body = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@body");
				if( StringUtils.isNotBlank(body)) {
					mailmessage.setBody(body);
				}

				// attachment
				String attachFilenames = con_.getModelValue(modelId,"model/sendmail/" + sendmailAction + "/@attachmentFilename");
				if( StringUtils.isNotBlank(attachFilenames)) {
					String[] attachFilename_arr = attachFilenames.split(",");
					for(String attachFilename : attachFilename_arr) {
						Attachment attachment = new Attachment();
						// Unlike recipients, attachment names are trimmed, and empty ones from
						// doubled or trailing commas are dropped.
						attachFilename = attachFilename.trim();
						if(attachFilename.length() == 0) {
							continue;
						}
						attachment.setFilename(
								attachFilename
						);
						// The path drops the last character and appends _jshfilename}, so ${doc}
						// becomes ${doc_jshfilename}.
						attachment.setFilepath(
								attachFilename.substring(0,attachFilename.length() - 1) + "_jshfilename}"
						);
						mailmessage.addAttachment(attachment);
					}
				}
				saveMailmessage(mailmessage);
			}
		}
	}


	/**
	 * メール種別から本文のContent-Typeを返す。
	 * HTMLならtext/html、それ以外はnull。
	 *
	 * @param strmailtype メール種別
	 * @return Content-Type
	 */
	public static String getBodycontenttype(String strmailtype) {
		if(strmailtype == null) {
			return null;
		} else if(strmailtype.equals("HTML")) {
			return "text/html";
		} else {
			return null;
		}
	}



	public void process_remindPassword(Project project) {
		// The reminder message is produced only when remind_password holds a non-empty value.
		String s = con_.getProjectValue("project/environment/@remind_password");
		if(StringUtils.isEmpty(s)) return ;

		Mailmessage mailmessage = new Mailmessage();
		mailmessage.setMid("remindPassword.xml");

		String from_ = con_.getProjectValue("project/remindPassword/mail/@from");
		// A missing sender is reported as an error but does not stop processing; the message is
		// still saved with that empty or null sender.
		if( StringUtils.isEmpty(from_)) {
			getMessageListener().error(
					rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.project.BMailmessage.process_remindPassword.1"
					)
			);
		}
		mailmessage.setFrom(from_);
		// The recipient is not fixed here; the literal text ${to} is stored instead.
		mailmessage.setTo("${to}");
		String bcc_ = con_.getProjectValue("project/remindPassword/mail/@bcc");
		if( StringUtils.isNotEmpty(bcc_)) {
			mailmessage.setBcc(bcc_);
		}

		String subject_ = con_.getProjectValue("project/remindPassword/mail/@subject");
		// An empty subject is logged at info level and replaced by the text rman returns for the
		// process_remindPassword.3 key.
		if( StringUtils.isEmpty(subject_)) {
			getMessageListener().info(
					rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.project.BMailmessage.process_remindPassword.2"
					)
			);

			subject_ = rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.project.BMailmessage.process_remindPassword.3"
			);
		}
		mailmessage.setSubject(subject_);

		String body_ = con_.getProjectValue("project/remindPassword/mail/@body");
		if( StringUtils.isEmpty(body_)) {
			getMessageListener().info(
					rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.project.BMailmessage.process_remindPassword.4"
					)
			);

			// The default body is two rman texts, each followed by CR twice, then ${url} with a
			// CR, and one more CR.
			StringBuilder sb = new StringBuilder();
			sb.append(
					rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.project.BMailmessage.process_remindPassword.body.1"
					)
			);
			sb.append(CR);
			sb.append(CR);
			sb.append(
					rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.project.BMailmessage.process_remindPassword.body.2"
					)
			);
			sb.append(CR);
			sb.append(CR);
			sb.append("${url}").append(CR);
			sb.append(CR);
			body_ = sb.toString();
		}
		mailmessage.setBody(body_);

		saveMailmessage(mailmessage);
	}

	public static void saveMailmessage(Mailmessage mailmessage) {
		FileOutputStream ostream = null;
		PrintWriter writer = null;
		try {
			// If the file cannot be opened, for example because SAVEDIR is missing, the
			// IOException is only logged, so callers never see the failure.
			ostream = new FileOutputStream(SAVEDIR + mailmessage.getMid());
			writer = new PrintWriter(new OutputStreamWriter(ostream,"UTF-8"));
			writer.print(mailmessage.toString());
			writer.flush();
		} catch(IOException e) {
			// write failures are logged
			LogFactory.getLog(BMailmessage.class).error("failed to write mail message file: " + SAVEDIR + mailmessage.getMid(), e);
		} finally {
			// Closing the writer also closes the wrapped stream, so ostream is cleared to avoid
			// closing it twice; it is closed directly only when the writer was never built.
			if(writer != null) {
				writer.close();
				ostream = null;
			}
			if(ostream != null) {
				try{ostream.close();}catch(IOException e){}
			}
		}

	}
}
