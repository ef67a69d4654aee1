<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- New password: the id of the reminder's link and the two passwords SetNewPasswordController reads --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New password</title></head>
<body>
<jsp:include page="/system/messages.jsp"/>
<form name="setNewPassword" method="post" action="setNewPassword.do">
  <input type="hidden" name="id" value="<c:out value='${id}'/>"/>
  <p>Password <input type="password" name="password"/></p>
  <p>Password (again) <input type="password" name="password2"/></p>
  <input type="submit" value="Set"/>
</form>
</body>
</html>
