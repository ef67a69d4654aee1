<%@ page pageEncoding="UTF-8" %>
<%-- Maintenance mode: the application's mode and the other logons MaintenanceAppController puts on the
     request, and the mode and the handling of the other logons it reads --%>
<p id="now_mode"><c:out value="${now_mode}"/></p>
<p id="logon_count"><c:out value="${logon_count}"/></p>
<form name="maintenanceApp" method="post" action="maintenanceApp.do">
  <input type="hidden" name="sessionId" value="<jfc:MD5Hash/>"/>
  <select name="__jfc_app_mode">
    <option value="Normal">Normal</option>
    <option value="Maintenance">Maintenance</option>
    <option value="LimitBackgroundProcessStart">LimitBackgroundProcessStart</option>
  </select>
  <select name="__condition">
    <option value="keep">keep</option>
    <option value="failed">failed</option>
    <option value="logout">logout</option>
  </select>
  <input type="submit" name="action_Change" value="Change"/>
</form>
