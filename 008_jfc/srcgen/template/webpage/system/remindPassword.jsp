<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Password reminder: the user id RemindPasswordController reads, and its messages --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Password reminder</title></head>
<body>
<jsp:include page="/system/messages.jsp"/>
<form name="remindPassword" method="post" action="remindPassword.do">
  <p>User ID <input type="text" name="userid"/></p>
  <input type="submit" value="Send"/>
</form>
<p><a href="logonPage.do">Logon</a></p>
</body>
</html>
