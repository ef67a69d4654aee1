/*
 * Serves the license update settings screen as a database-free controller limited to the admin/all
 * permission. do_free builds a parameter map from the submitted form fields. Depending on which
 * submit button is present, it then has KickLicenseUpdator either save the settings and run the
 * update, or only save them. A null result from either call counts as success and forwards to the
 * main menu with an info message. Any other result is shown as an error on the input screen, and
 * paths the updater asks for are resolved through the servlet context's real path.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.KickLicenseUpdator;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * ライセンスアップデート設定画面。
 */
@Controller
public final class LicenseUpdatorConfigController extends DbFreeController
{
	/*
	 * 「ライセンス情報を保存して即実行」するときのアクションキー
	 */
	private static final String ACTION_SAVE_AND_UPDATE = "action_SaveAndUpdate";

	/*
	 * 「ライセンス情報を保存」するときのアクションキー
	 */
	private static final String ACTION_SAVE = "action_Save";
	
	private static final Logger logger = Logger.getLogger(LicenseUpdatorConfigController.class);
	
	@Override
	public String getForwardHeader()
	{
		return "licenseUpdatorConfig";
	}

	@Override
	@RequestMapping(value = "/licenseUpdatorConfig.do")
	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		return super.execute(request, response);
	}

	@Override
	public String getScreenType()
	{
		return "system";
	}
	
	@Override
	public Permission getPermission()
	{
		return new JFCAppPermission("admin", "all");
	}
	
	@Override
	public String getDescriptionResourceKey(ActionParameter p)
	{
		return "__jfc_common.title.licenseUpdatorConfig";
	}
	
	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p)
	{
		return new PankuzuNode(this.getDescription(p), null);
	}
	
	/**
	 * Turns an absent request parameter into an empty string so callers can trim it and test its
	 * length without null checks.
	 */
	private String getParameter(ActionParameter p, String name)
	{
		String value = p.request.getParameter(name);
		if (value == null) value = "";
		return value;
	}
	
	@Override
	public String do_free(ActionParameter p) throws IOException, ServletException, SecurityException
	{
		// 匿名クラスから参照するため
		final ActionParameter dp = p;
		KickLicenseUpdator kick = new KickLicenseUpdator(new KickLicenseUpdator.PathProvider()
		{
			@Override
			public String getPath(String org)
			{
				return dp.request.getServletContext().getRealPath(org);
			}
		});

		Map<String, String> param = prepareParameter(p);

		p.request.setAttribute("__jfc_locale", "*");

		// The default forward is the input screen; only a successful save or update replaces it.
		String foward = getInputForward(p);

		// Save-and-update is checked first, so if both buttons' parameters are present only the
		// combined action runs.
		if (p.request.getParameter(ACTION_SAVE_AND_UPDATE) != null)
		{
			logger.log(LogCodeManager.getPriority(LogCode.JFC90012),LogCodeManager.getMessage(LogCode.JFC90012, p.user));
			String result = kick.kickUpdateProcess(param, p.locale);
			// A null result means success; a non-null string is the failure detail, passed as the
			// argument of the error message.
			if (result == null)
			{
				p.errors.addJfcinfo(this.getJFCErrorManager().getJfcinfo("info.licenseUpdator.suceededUpdatingLicensefile", (Object[])null, p));
				foward = "mainMenu";
			} else
			{
				logger.log(LogCodeManager.getPriority(LogCode.JFC90011),LogCodeManager.getMessage(LogCode.JFC90011, p.user));
				
				p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.licenseUpdator.failedUpdatingLicensefile", new Object[]{result}, p));
			}
		} else if (p.request.getParameter(ACTION_SAVE) != null)
		{
			// Only saves the settings; unlike the branch above, nothing is logged before the call.
			String result = kick.kickSaveProcess(param, p.locale);
			if (result == null)
			{
				p.errors.addJfcinfo(this.getJFCErrorManager().getJfcinfo("info.licenseUpdator.suceededUpdatingLicensefile", (Object[])null, p));
				foward = "mainMenu";
			} else
			{
				logger.log(LogCodeManager.getPriority(LogCode.JFC90011),LogCodeManager.getMessage(LogCode.JFC90011, p.user));
				
				p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.licenseUpdator.failedUpdatingLicensefile", new Object[]{result}, p));
			}
		}
		
		// With neither action parameter, no updater call is made and the input screen is shown
		// again.
		return foward;
	}
	
	/**
	 * Account and license id are added only when non-blank, and the password only when
	 * checkPassword accepts it. A password mismatch adds an error to p.errors here, but do_free
	 * still calls the updater with a map that lacks a password entry.
	 */
	private Map<String, String> prepareParameter(ActionParameter p)
	{
		Map<String, String> param = new HashMap<String, String>();
		

		String account = getParameter(p, "account").trim();
		// The password fields are not trimmed, so leading and trailing spaces stay in the stored
		// value.
		String password = getParameter(p, "password");
		String passwordchk = getParameter(p, "passwordchk");
		
		String licenseid = getParameter(p, "licenseid").trim();
		
		String proxyurl = getParameter(p, "proxyurl").trim();
		String proxyport = getParameter(p, "proxyport").trim();
		String proxyuser = getParameter(p, "proxyuser").trim();
		String proxypass = getParameter(p, "proxypass").trim();
		
		
		if (account.trim().length() > 0) param.put("account", account);
		if (checkPassword(p, password, passwordchk)) param.put("password", password);
		if (licenseid.trim().length() > 0) param.put("licenseid", licenseid);

		// Each proxy field is added when it is non-empty or when the map already holds any entry,
		// so once one field goes in, every later proxy field follows even if empty. Example: with
		// account, password, license id and proxy URL empty and proxy port 8080, the map gets
		// proxyport=8080, then proxyuser and proxypass as empty strings, while proxyurl stays
		// absent.
		if (proxyurl.length() > 0 || param.size() > 0) param.put("proxyurl", proxyurl);
		if (proxyport.length() > 0 || param.size() > 0) param.put("proxyport", proxyport);
		if (proxyuser.length() > 0 || param.size() > 0) param.put("proxyuser", proxyuser);
		if (proxypass.length() > 0 || param.size() > 0) param.put("proxypass", proxypass);
		
		return param;
	}

	private boolean checkPassword(ActionParameter p, String password, String passwordchk)
	{
		// Blank means empty after trimming, so a whitespace-only password counts as not entered
		// and returns false without an error. A non-blank password must match the confirmation
		// exactly, spaces included.
		if ((password.trim().length() > 0 && password.equals(passwordchk)) )
		{
			return true;
		} else if (password.trim().length() > 0 && password.equals(passwordchk) == false)
		{
			p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.licenseUpdator.notMatchPassword", (Object[])null, p));
			return false;
		} else
		{
			return false;
		}
	}
}
