<%@ page contentType="text/html; charset=$block{contentTypeCharset}" pageEncoding="$block{contentTypeCharset}" %>
<div class="header">
  <a href="${pageContext.request.contextPath}/mainMenu.do">Menu</a>
  <a href="${pageContext.request.contextPath}/logoff.do">Logoff</a>
</div>
