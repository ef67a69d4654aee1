/*
 * Picks the logon view or pre-authentication forward for /logonPage.do. It first records an
 * optional PC-view choice, then branches on mobile Safari. When pre-authentication is valid it
 * forwards to the matching logon handler, and otherwise it shows the device's input view.
 */
package jp.dravovio.jfc.controller;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.autoconfiguration.SecurityProperties;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class LogonPageController {

    @Autowired
    protected SecurityProperties securityProperties;
    
    @GetMapping("/logonPage.do")
    public String logonPage(@RequestParam(required = false) String pcView, HttpServletRequest request) {
        // toBooleanObject returns Boolean.TRUE or Boolean.FALSE for recognised words such as
        // "true" or "off", and null otherwise. An absent or unrecognised pcView therefore leaves
        // the stored choice untouched, and the identity comparisons work on those constants.
        Boolean usePCView = BooleanUtils.toBooleanObject(pcView);
        if (Boolean.TRUE == usePCView) {
            BaseController.usePCView(request);
        } else if (Boolean.FALSE == usePCView) {
            BaseController.clearPCView(request);
        }
        
        if (BaseController.isMobileSafari(request)) {
            // mobile環境からのログオン
            
            if (securityProperties.isValidPreAuthentication()) {
                // mobileSafariLogon.do へフォワードする。
                return "forward:mobileSafariLogon.do";
            }
            
            // ログオン画面を表示
            return "mobileLogon.input";
            
        } else {
            // PC環境からのログオン
            
            if (securityProperties.isValidPreAuthentication()) {
                // logon.do へフォワードする。
                return "forward:logon.do";
            }
            
            // ログオン画面を表示
            return "logon.input";
        }
        
    }
    
}
