<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Password reminder sent: the address RemindPasswordController mailed the link to --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Password reminder</title></head>
<body>
<p id="sent">A mail with the link to set a new password was sent to <c:out value="${email}"/>.</p>
<p><a href="logonPage.do">Logon</a></p>
</body>
</html>
