<%@ page pageEncoding="UTF-8" %>
<%-- Licence updater settings: the fields LicenseUpdatorConfigController reads --%>
<form name="licenseUpdatorConfig" method="post" action="licenseUpdatorConfig.do">
  <input type="hidden" name="sessionId" value="<jfc:MD5Hash/>"/>
  <p>Account <input type="text" name="account"/></p>
  <p>Password <input type="password" name="password"/> <input type="password" name="passwordchk"/></p>
  <p>Licence id <input type="text" name="licenseid"/></p>
  <p>Proxy <input type="text" name="proxyurl"/> <input type="text" name="proxyport"/> <input type="text" name="proxyuser"/> <input type="password" name="proxypass"/></p>
  <input type="submit" name="action_Save" value="Save"/>
  <input type="submit" name="action_SaveAndUpdate" value="Save and update"/>
</form>
