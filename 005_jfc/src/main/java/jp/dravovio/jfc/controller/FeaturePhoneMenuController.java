/*
 * Menu controller for feature-phone clients. It passes the request to MenuBaseController.execute
 * and prefixes the "input" and "noMobileModel" forward names with "featurePhoneMenu.". The menu
 * XML path comes from the featurePhoneAppmenu context init parameter.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class FeaturePhoneMenuController extends MenuBaseController {

	private static final String MENU_NAME = "featurePhoneAppmenu";

	@RequestMapping("/featurePhoneMenu.do")
	public String getFeaturePhone(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		// A null forward is returned as it is; any forward name other than the two listed also
		// passes through unchanged.
		String forward = super.execute(request, response);
		if (forward == null)
			return forward;
		if (forward.equals("input") || forward.equals("noMobileModel")) {
			return "featurePhoneMenu." + forward;
		}
		return forward;
	}

	@Override
	public URL getAppmenu() {
		ServletConfig config = getServletConfig();
		// Hands the servlet config and the init-parameter path to the two-argument getAppmenu.
		return getAppmenu(config, getMenuXmlPath(config));
	}

	/**
	 * Static variant for callers that have only a ServletContext and no controller instance.
	 */
	public static URL getAppmenu(ServletContext context) {
		return getAppmenu(context, getMenuXmlPath(context));
	}

	/**
	 * ServletConfigからメニューXMLのパスを取得する
	 *
	 * @param config
	 */
	public static String getMenuXmlPath(ServletConfig config) {
		// Both getMenuXmlPath overloads read the same context init parameter, so they return null
		// when it is not configured.
		ServletContext context = config.getServletContext();
		return context.getInitParameter(MENU_NAME);
	}

	/**
	 * ServletContextからメニューXMLのパスを取得する
	 *
	 * @param context
	 */
	public static String getMenuXmlPath(ServletContext context) {
		return context.getInitParameter(MENU_NAME);
	}
}
