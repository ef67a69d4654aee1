<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New password</title></head>
<body>
<jsp:include page="/system/messages.jsp"/>
<p><a href="logonPage.do">Logon</a></p>
</body>
</html>
