package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.jfc.tag.CheckLogonBase;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * CheckPermission, as the controllers ask it, against the subject policy file the property
 * "jp.dravovio.security.auth.policy" names: a user holds what the grants of its principals give.
 */
class CheckPermissionPrincipalsTest {

	@BeforeAll
	static void policy() {
		System.setProperty("jp.dravovio.security.auth.policy", "resource:jp/dravovio/jfc/checkpermission-policy.xml");
		User.setJfcConfig(new JfcConfig() {
		});
	}

	/** A logged-on user whose subject holds the principals the login module gives it. */
	private static User user(String name, String... appPrincipals) throws Exception {
		Subject subject = new Subject();
		subject.getPrincipals().add(new JFCUserPrincipal(name));
		for (String principal : appPrincipals) {
			subject.getPrincipals().add(new JFCAppPrincipal(principal));
		}
		Configuration configuration = new Configuration() {
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(String moduleName) {
				return new AppConfigurationEntry[] { new AppConfigurationEntry(JFCAppLoginModule.class.getName(),
						AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Map.of()) };
			}
		};
		LoginContext lc = new LoginContext("JFCApp", subject, callbacks -> {
		}, configuration);
		return new User(name, lc, "JFCApp", null);
	}

	@Test
	void grantsWhatThePrincipalsGrantAndNothingElse() throws Exception {
		CheckPermission check = CheckPermissionFactory.getCheckPermission();
		User manager = user("alice", "order_manager");

		assertTrue(check.process(manager, new JFCAppPermission("order", "pbean_show")));
		assertTrue(check.process(manager, new JFCAppPermission("order", "pbean_update")));
		assertFalse(check.process(manager, new JFCAppPermission("order", "pbean_delete")));
		assertFalse(check.process(manager, new JFCAppPermission("customer", "pbean_show")));

		User admin = user("root", "admin");
		assertTrue(check.process(admin, new JFCAppPermission("customer", "pbean_delete")));

		User nobody = user("bob");
		assertFalse(check.process(nobody, new JFCAppPermission("order", "pbean_show")));
		assertFalse(check.process(null, new JFCAppPermission("order", "pbean_show")));
	}

	/** After logoff the permissions come from the subject's principals again, not from before. */
	@Test
	void logoffClearsThePermissionsHeldForTheUser() throws Exception {
		CheckPermission check = CheckPermissionFactory.getCheckPermission();
		User manager = user("alice", "order_manager");
		assertTrue(check.process(manager, new JFCAppPermission("order", "pbean_show")));

		manager.logoff();
		manager.getLoginContext().getSubject().getPrincipals().removeIf(p -> p instanceof JFCAppPrincipal);
		assertFalse(check.process(manager, new JFCAppPermission("order", "pbean_show")));
	}

	/**
	 * Two logon checks of one request, as the generated helpers make them, that differ in the
	 * permission class only.
	 */
	@Test
	void logonChecksOfOneRequestDoNotShareAnotherPermissionClassResult() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		User manager = user("alice", "order_manager");

		CheckLogonBase appCheck = new CheckLogonBase(request);
		appCheck.setPermclassname(JFCAppPermission.class.getName());
		appCheck.setPermname("order");
		appCheck.setPermactions("pbean_show");
		assertTrue(appCheck.checkLogon(manager));

		CheckLogonBase userDefinedCheck = new CheckLogonBase(request);
		userDefinedCheck.setPermclassname(JFCUserDefinedPermission.class.getName());
		userDefinedCheck.setPermname("order");
		userDefinedCheck.setPermactions("pbean_show");
		assertFalse(userDefinedCheck.checkLogon(manager));
	}

	/** With no user information to load from (a user info type that names none), the preferences start empty and take new items. */
	@Test
	void aUserWithoutUserInfoStartsWithNoPreferences() throws Exception {
		Field type = UserInfoFactory.class.getDeclaredField("_type");
		type.setAccessible(true);
		Object given = type.get(null);
		type.set(null, "none");
		try {
			User user = user("u4");
			assertNull(user.getPreferenceItem("color"));
			user.setPreferenceItem("color", "red");
			assertEquals("red", user.getPreferenceItem("color").getContent());
		} finally {
			type.set(null, given);
		}
	}
}
