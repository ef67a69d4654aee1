/*
 * Turns the mail-send result stored in request attributes into a screen message. A true Boolean
 * status gives the mailsend.success info, and false gives the mailsend.fail error with the stored
 * error text (empty if absent). Both attributes are then removed, so a later call on the same
 * request returns null, as does a missing or non-Boolean status.
 */
package jp.dravovio.jfc;

import jp.dravovio.jfc.error.Jfcerrors;

public class MailSendScreenMessageListener implements ScreenMessageListener {

	@Override
	public Jfcerrors createMessage(ActionParameter p) {
		Object o = p.request.getAttribute("__jfc_message_status");
		if (o != null && o instanceof Boolean) {
			Jfcerrors errors = new Jfcerrors();
			JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);
			boolean status = (Boolean) o;
			if (status) {
				errors.addJfcinfo(errorManager.getJfcinfo("mailsend.success", p.locale));
			}
			else {
				String errormsg = (String) p.request.getAttribute("__jfc_message_error");
				if (errormsg == null) {
					errormsg = "";
				}
				Object[] err = { errormsg };
				errors.addJfcerror(errorManager.getJfcerror("mailsend.fail", err, p.locale));
			}
			p.request.removeAttribute("__jfc_message_status");
			p.request.removeAttribute("__jfc_message_error");
			return errors;
		}
		return null;
	}

}
