<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- A menu with no item the user may open (MenuService's noMenuItem and noMobileModel): its message;
     the runtime has ended the session --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Menu</title></head>
<body>
<jsp:include page="/system/messages.jsp"/>
<p id="noMenuItem">There is no menu item to open.</p>
<p><a href="logonPage.do">Logon</a></p>
</body>
</html>
