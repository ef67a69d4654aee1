<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- A screen asked for in maintenance mode by a user who may not use the application meanwhile
     (BaseController: the forward "maintenance") --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Maintenance</title></head>
<body>
<p id="maintenance">The application is under maintenance. Please try again later.</p>
<p><a href="logoff.do">Logoff</a></p>
</body>
</html>
