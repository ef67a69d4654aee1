<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Logon</title>
</head>
<body>
<form method="post" action="${pageContext.request.contextPath}/logon.do">
  <c:forEach var="e" items="${sessionScope.__jfc_jfcerrors.jfcerror}"><p class="error"><c:out value="${e.content}"/></p></c:forEach>
  <p><label for="user">User</label> <input type="text" id="user" name="user"></p>
  <p><label for="pass">Password</label> <input type="password" id="pass" name="pass"></p>
  <p><input type="submit" value="Logon"></p>
</form>
</body>
</html>
