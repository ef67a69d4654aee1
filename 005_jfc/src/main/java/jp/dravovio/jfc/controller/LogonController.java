/*
 * Handles logon and session queries for both the HTML pages and a JSON REST interface. Each page
 * endpoint sets the servlet configuration on the shared LogonService and then calls execute on it.
 * It keeps only two result view names, "logon.input" and "logon.afterLogon", and puts the device
 * prefix in front of them. The REST endpoints decide success by whether JFCUtils finds a user in
 * the session, not by the forward string. createMap fills the common JSON body with the user's
 * record and the session user's fields. Logoff is delegated to the LogoffController bean.
 */
package jp.dravovio.jfc.controller;

import java.beans.PropertyEditorSupport;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.UserInfo;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.app.AvatarImageManager;
import jp.dravovio.jfc.app.LogonStatusService;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.service.LogonService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.Base64Utils;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * ログイン画面のためのコントローラです。
 * 
 */
@Controller
public class LogonController {

    /** サーブレット初期化情報 */
    @Autowired
    private ServletConfig servletConfig;

    /**
     * Used only by logoffRest, which fetches the LogoffController bean from it on every call.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /** ログインの処理を担当するサービスです。 */
    private LogonService service;

    /**
     * Used by getLogonUserAvatarImage to load a stored avatar file or to supply the default image.
     */
    @Autowired
    private AvatarImageManager avatarImageManager;

    /**
     * サーブレット初期化情報を返します。
     * 
     * @return サーブレット初期化情報
     */
    public ServletConfig getServletConfig() {
        return servletConfig;
    }

    /**
     * ログインの処理を担当するサービスを設定します。
     * 
     * @param service ログインの処理を担当するサービス
     */
    public void setLogonService(LogonService service) {
        // This setter is the only assignment of service shown, and the field has no @Autowired.
        // Every handler below dereferences the service, so it must be set before any request
        // arrives.
        this.service = service;
    }

    /**
     * ログインの処理を担当するサービスを返します。
     * 
     * @return ログインの処理を担当するサービス
     */
    public LogonService getLogonService() {
        return service;
    }

    /**
     * バインダーの初期化を行います。
     * 
     * @param binder バインダー
     */
    @InitBinder
    public void initBinderForm(WebDataBinder binder) {
        // Collapses multi-valued request parameters to a single String for every String property
        // bound on forms. For example, user=a&user=b binds "a", and an empty array binds null.
        PropertyEditorSupport dsteditor = new PropertyEditorSupport() {
            @Override
            public void setAsText(String value) {
                // Calls the base class setValue directly, so text values are stored unchanged and
                // skip the array handling below.
                super.setValue(value);
            }

            @Override
            public void setValue(Object value) {
                // Only arrays are unwrapped. Any other value, including null, is stored as it is.
                if (value instanceof String[]) {
                    String[] values = (String[]) value;
                    if (values.length > 0) {
                        value = values[0];
                    } else {
                        value = null;
                    }
                }
                super.setValue(value);
            }

            @Override
            public String getAsText() {
                Object value = super.getValue();
                // Renders a null property as an empty string, so form fields redisplay blank
                // instead of "null".
                return (value != null ? value.toString() : "");
            }
        };
        // Registered by type with no field path, so it applies to every String field of the forms
        // this controller binds.
        binder.registerCustomEditor(String.class, dsteditor);
    }

    /**
     * ログインの処理を実行します。
     * 
     * @param form Spring Framework のフォーム
     * @param request リクエスト
     * @param response レスポンス
     * @return 遷移先
     * @throws IOException
     * @throws ServletException
     */
    @RequestMapping("/logon.do")
    public String logon(LogonForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Mobile Safari clients are sent through logonMobile, so they get "mobileLogon.*" views,
        // not "mobileSafariLogon.*".
        if (BaseController.isMobileSafari(request)) {
            return logonMobile(form, request, response);
        }
        // The configuration is pushed into the service on every call, right before execute, which
        // needs it.
        service.setServletConfig(servletConfig);
        return service.execute(form, request, response);
    }

    @RequestMapping("/mobileSafariLogon.do")
    public String logonMobileSafari(LogonForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        service.setServletConfig(servletConfig);
        String forward = service.execute(form, request, response);
        // Only the two known view names are renamed. For "logon.input", the substring after
        // "logon." is "input", which gives "mobileSafariLogon.input". Null and all other forwards
        // pass through unchanged.
        if (forward != null && (forward.equals("logon.input") || forward.equals("logon.afterLogon"))) {
            forward = forward.substring("logon.".length());
            return "mobileSafariLogon." + forward;
        }
        return forward;
    }

    @RequestMapping("/featurePhoneLogon.do")
    public String logonFeaturePhone(LogonForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        service.setServletConfig(servletConfig);
        String forward = service.execute(form, request, response);
        // Same renaming as above with the "featurePhoneLogon." prefix, for example
        // "logon.afterLogon" becomes "featurePhoneLogon.afterLogon".
        if (forward != null && (forward.equals("logon.input") || forward.equals("logon.afterLogon"))) {
            forward = forward.substring("logon.".length());
            return "featurePhoneLogon." + forward;
        }
        return forward;
    }

    @RequestMapping("/mobileLogon.do")
    public String logonMobile(LogonForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        service.setServletConfig(servletConfig);
        String forward = service.execute(form, request, response);
        // Same renaming with the "mobileLogon." prefix. The logon handler also reaches this method
        // for mobile Safari requests.
        if (forward != null && (forward.equals("logon.input") || forward.equals("logon.afterLogon"))) {
            forward = forward.substring("logon.".length());
            return "mobileLogon." + forward;
        }
        return forward;
    }

    /**
     * Takes a form-encoded body. getFirst yields the first value for user, pass and lang, or null
     * when the key is absent.
     */
    @RequestMapping(value = "/rest/session2", method = RequestMethod.POST,
            produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<Map<String, Object>> logonRest(@RequestBody MultiValueMap<String, String> body,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        LogonForm form = new LogonForm();
        form.setUser(body.getFirst("user"));
        form.setPass(body.getFirst("pass"));
        form.setLang(body.getFirst("lang"));

        service.setServletConfig(servletConfig);
        // The service's forward string is returned to the client as "status" rather than used as a
        // view.
        String forward = service.execute(form, request, response);

        Map<String, Object> map = new HashMap<String, Object>();
        HttpHeaders headers = new HttpHeaders();

        // getSession() creates a session if there is none, so the lookups below always get a
        // session object.
        HttpSession session = request.getSession();
        map.put("status", forward);

        User user = JFCUtils.getUserInSession(session, request);
        // Failure is detected by the missing session user, regardless of what forward was
        // returned.
        if (user == null) {
            // ログイン失敗時は session から直接エラーを取り出して返す。
            Jfcerrors errors = (Jfcerrors) session.getAttribute("__jfc_jfcerrors");
            // The errors come from the session attribute and may be null if the service stored
            // none.
            map.put("errors", errors);
            return new ResponseEntity<>(map, headers, HttpStatus.UNAUTHORIZED);
        }

        createMap(map, user);

        return new ResponseEntity<>(map, headers, HttpStatus.OK);
    }

    @RequestMapping(value = "/rest/session", method = RequestMethod.DELETE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<Map<String, Object>> logoffRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // Sets the __jfc_rest_flag request attribute before delegating, so
        // LogoffController.execute runs with it present.
        request.setAttribute("__jfc_rest_flag", Boolean.TRUE);

        final LogoffController controller = applicationContext.getBean(LogoffController.class);
        final String forward = controller.execute(request, response);

        Map<String, Object> map = new HashMap<String, Object>();
        HttpHeaders headers = new HttpHeaders();
        map.put("status", forward);
        // Always answers 200, with the logoff controller's forward as the status.
        return new ResponseEntity<>(map, headers, HttpStatus.OK);
    }

    /**
     * Opens a UserInfo from the factory and closes it in finally, so it is released even when
     * getJuser throws. toString dereferences juser inside the try, so a null record throws before
     * "juser" is put. The remaining fields come from the session User object, not from the
     * database record.
     */
    private void createMap(Map<String, Object> map, User user){
        final UserInfo userinfo = UserInfoFactory.getUserInfo();
        try {
            IJuser juser = userinfo.getJuser(user.getUsername());
            juser.toString();
            map.put("juser", juser);
        } finally {
            userinfo.close();
        }
        map.put("username", user.getUsername());
        map.put("groupId", user.getGroupId());
        map.put("passwdChangeDate", user.getPasswdChangeDate());
        map.put("passwdChangeFlag", user.getPasswdChangeFlag());
        map.put("preference", user.getPreference());
    }

    /**
     * ログインしているかチェックします。
     *
     * @param request  リクエスト
     * @param response レスポンス
     * @return ログインユーザーの情報
     * @throws IOException
     * @throws ServletException
     */
    @RequestMapping(value = "/rest/session", method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<Map<String, Object>> checkLogonRest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // When the user is not logged on, the body is an empty map with status 401.
        Map<String, Object> map = new HashMap<String, Object>();
        HttpHeaders headers = new HttpHeaders();

        // This overload takes only the request, unlike the session and request form used after
        // logon in logonRest.
        User user = JFCUtils.getUserInSession(request);
        if (user == null) {
            return new ResponseEntity<>(map, headers, HttpStatus.UNAUTHORIZED);
        }

        createMap(map, user);

        return new ResponseEntity<>(map, headers, HttpStatus.OK);
    }

    /**
     * ユーザーの AvatarImage を返します。
     *
     * @param request  リクエスト
     * @param response レスポンス
     * @return AvatarImage
     * @throws IOException
     * @throws ServletException
     */
    @RequestMapping(value = "/rest/session/avatarImage", method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<Map<String, ?>> getLogonUserAvatarImage(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        Map<String, Object> map = new HashMap<String, Object>();
        HttpHeaders headers = new HttpHeaders();

        User user = JFCUtils.getUserInSession(request);
        if (user == null) {
            return new ResponseEntity<>(map, headers, HttpStatus.UNAUTHORIZED);
        }

        // The avatar response also carries the same user fields as the session check.
        createMap(map, user);

        // The filename comes from the session user's own juser, not from the record createMap just
        // read.
        String filename = user.getJuser().getAvatarImageJshfilename();
        byte[] avatarImage = null;
        if (filename != null) {
            File file = new File(filename);
            // The image is loaded only if waitUntilCanRead reports the file readable. Otherwise
            // avatarImage stays null.
            if (JFCUtils.waitUntilCanRead(file)) {
                avatarImage = avatarImageManager.loadImage(file);
            }
        }

        // Falls back when there is no filename, the file is not readable, or loadImage returned
        // null. Only then is defaultAvatarImage set to true.
        if (avatarImage == null) {
            // デフォルトのアバター画像を取得します。
            avatarImage = avatarImageManager.getDefaultAvatarImage(request);

            map.put("defaultAvatarImage", Boolean.TRUE);
        }

        // The raw image bytes are sent as a Base64 string inside the JSON.
        String s = Base64Utils.encodeToString(avatarImage);
        map.put("avatarImage", s);

        return new ResponseEntity<>(map, headers, HttpStatus.OK);
    }

    @RequestMapping(value = "/rest/logonuser", method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseEntity<Map<String, ?>> getLogonUser(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        HttpHeaders headers = new HttpHeaders();
        // Only logged-on users may list logon status. Others get an empty body with status 401.
        User user = JFCUtils.getUserInSession(request);
        if (user == null) {
            Map<String, Object> map = new HashMap<String, Object>();
            return new ResponseEntity<>(map, headers, HttpStatus.UNAUTHORIZED);
        }

        // A new LogonStatusService is created per call. Its user-to-integer-list map becomes the
        // JSON body as is.
        LogonStatusService service = new LogonStatusService();
        Map<String, List<Integer>> map = service.getUserAndAccessTimeMap();

        return new ResponseEntity<>(map, headers, HttpStatus.OK);
    }

}
