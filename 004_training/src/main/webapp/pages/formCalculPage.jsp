<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Calcul</title>
</head>
<body>
	<h1>Calcul</h1>
	<p style="color: red">${errorMessage}</p>
	<%-- Sans action : le formulaire revient a la servlet qui l'a affiche --%>
	<form method="post">
		<input type="text" name="number1">
		<select name="operator">
			<option value="add">+</option>
			<option value="subs">-</option>
			<option value="multi">*</option>
			<option value="divide">/</option>
		</select>
		<input type="text" name="number2">
		<input type="submit" value="Calculer">
	</form>
</body>
</html>
