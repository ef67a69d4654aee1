/*
 * Handles globalForwardMenu.do and forwards to a menu view chosen by client type. Non-mobile
 * clients get mainMenu, feature phones get mobileMenu, and other mobile clients such as iOS or
 * Android get mobileSafariMenu.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class GlobalForwardMenuController extends DbFreeController {

	@Override
	public String getForwardHeader() {
		return "globalForwardMenu";
	}

	@Override
	@RequestMapping("/globalForwardMenu.do")
	public String execute(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		// Overridden only to attach the request mapping; all work is left to the base class.
		return super.execute(request, response);
	}

	@Override
	public String do_free(ActionParameter p) throws IOException,
			ServletException {
		// 接続先のアクセスモードを取得して、
		// 各モードに応じたメニューページへフォワードする
		if (!isMobile(p))
			return "globalForwardMenu.mainMenu";
		// isFeaturePhone is checked only after the client is known to be mobile.
		if (isFeaturePhone(p)) {
			// FP用対応へ
			return "globalForwardMenu.mobileMenu";

		} else {
			// iOS,Androidなど
			return "globalForwardMenu.mobileSafariMenu";

		}
	}

}
