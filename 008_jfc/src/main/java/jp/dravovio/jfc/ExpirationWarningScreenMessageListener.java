/*
 * Builds a screen warning when the licensed use-limit date kept in the servlet context is near. It
 * returns no message when there is no context, no date, or the warning window has not started.
 */
package jp.dravovio.jfc;

import java.util.Date;

import javax.servlet.ServletContext;

import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.util.ExcelFunction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class  ExpirationWarningScreenMessageListener  implements ScreenMessageListener {
	private static final Logger logger = LogManager.getLogger(ExpirationWarningScreenMessageListener.class);

	@Override
	public Jfcerrors  createMessage(ActionParameter  p) {

		Jfcerrors  errors = new Jfcerrors();
		JFCErrorManager  errorManager = (JFCErrorManager)p.appctx.getBean(JFCErrorManager.class);

		ServletContext  sc = p.request.getServletContext();
		if (sc == null) {
			return errors;
		}
		Long  limitDate = (Long)sc.getAttribute("__jfc_licenseinfo_use_limit_date");
		if (limitDate == null) {
			return errors;
		}

		// 管理者権限を持っているかどうかで判定
		int  warnPeriod = -7;
		// Holders of the "all" principal get a 30-day window instead of 7.
		if (JFCUtils.hasPrincipal(p.user, "all")) {
			// 管理者権限を持っている場合は、表示する期間を30日前からとする
			warnPeriod = -30;
		}


		Date  ldate = new Date(limitDate.longValue());
		// One more day is subtracted, so the offset is -8, or -31 for administrators; the warning
		// appears only once TODAY is strictly after that date.
		Date  wdate = ExcelFunction.MOVEDAY(ldate, warnPeriod - 1);
		if (!ExcelFunction.TODAY().after(wdate)) {
			return errors;
		}
		errors.addJfcwarn(errorManager.getJfcwarn("warn.near.system.ttl", new Object[]{ldate},  p.locale));
		return errors;
	}
}
