package jp.dravovio.jfc.gen;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.security.auth.login.LoginContext;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.JFCAppCallbackHandler;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.UserInfo;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.service.JfcConfig;

import org.apache.catalina.Context;
import org.apache.catalina.Session;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.boot.web.embedded.tomcat.TomcatWebServer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;

/**
 * Starts a generated application in its own process as its main method does, and logs a user on
 * behind the runtime's licence check of the logon count (LogonStatusManager.check, which refuses
 * without the runtime licence validation): what LogonService.logon does once that check and the
 * account check have let the user through, through the runtime's own code, on a session of the
 * running server. The id of that session is written to a file for the test that uses it over HTTP.
 *
 * Arguments: the application class, the user, the password, the session-id file, then the
 * application's own arguments.
 */
public class GeneratedApplicationLauncher {

    public static void main(String[] args) throws Exception {
        String username = args[1];
        String password = args[2];
        ConfigurableApplicationContext appctx = SpringApplication.run(Class.forName(args[0]),
                Arrays.copyOfRange(args, 4, args.length));

        // The logon module's check of the password and the user (JAAS), and the user it gives.
        JfcConfig jfcConfig = appctx.getBean(JfcConfig.class);
        String module = jfcConfig.getLogonModuleName();
        LoginContext lc = new LoginContext(module, new JFCAppCallbackHandler(username, password));
        lc.login();
        User user = new User(username, lc, module, appctx);
        // What the logon has set up before the checks: the user's record and its count of logons.
        UserInfo userinfo = UserInfoFactory.getUserInfo();
        try {
            user.setJuser(userinfo.getJuser(username));
        } finally {
            userinfo.close();
        }
        LogonStatusManager lsman = appctx.getBean(LogonStatusManager.class);
        lsman.addUserName(username, jfcConfig.getMaxMultipleLogon());

        // A session of the running server, authenticated for Spring Security by the application's
        // own authentication manager (the password check of its security configuration).
        Context context = (Context) ((TomcatWebServer) ((WebServerApplicationContext) appctx).getWebServer())
                .getTomcat().getHost().findChildren()[0];
        Session tomcatSession = context.getManager().createSession(null);
        HttpSession session = tomcatSession.getSession();
        SecurityContext security = SecurityContextHolder.createEmptyContext();
        security.setAuthentication(appctx.getBean(AuthenticationConfiguration.class).getAuthenticationManager()
                .authenticate(new UsernamePasswordAuthenticationToken(username, password)));
        session.setAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY, security);

        // LogonService.logon(ServletConfig, ...) after the checks.
        session.setMaxInactiveInterval(jfcConfig.getSessionTimeout());
        user.setSaveLastAccessTimeAtLogoff(jfcConfig.isSaveLastAccessTimeAtLogoff());
        JFCUtils.setUserInSession(session, user);
        lsman.registerUserObject(user);
        JFCUtils.clearSessionCache(session);

        Path file = Path.of(args[3]);
        Path written = Files.write(Path.of(args[3] + ".part"), session.getId().getBytes(StandardCharsets.US_ASCII));
        Files.move(written, file, StandardCopyOption.ATOMIC_MOVE);
    }
}
