package com.training.servlets;

import com.training.calcul.Calcul;
import com.training.calcul.ICalcul;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class CalculFormServlet
 */
@WebServlet("/CalculFormServlet")
public class CalculFormServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	/**
     * Calcul instance
     */
	private ICalcul calcul = null;

	/**
	 * Constructor of calcul servlet
	 */
	public CalculFormServlet() {
		super();
	}

	/**
	 * Method called during servlet creation.
	 * @throws ServletException
	 */
	@Override
	public void init() throws ServletException {
		// One Calcul instance is created at init and shared by every request this servlet handles.
		calcul = new Calcul();
	}

	/**
	 * Method to process all computations.
	 * 
	 * @param request : container of parameter to process calculation
	 * @param response : container of results of calcul
	 */
	private void processCalcul(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Integer number1 = null;
		Integer number2 = null;
		String operator = null;
		String result = null;
		
		try {
			// All three parameters must be present, otherwise nothing is forwarded and the
			// response is left as it is.
			if (request.getParameter("operator") != null && request.getParameter("number1") != null && request.getParameter("number2") != null) {
				// A value that is not a decimal int, including one with surrounding spaces or
				// beyond the int range, throws NumberFormatException and the form comes back with an error.
				number1 = Integer.valueOf(request.getParameter("number1"));
				number2 = Integer.valueOf(request.getParameter("number2"));
				operator = request.getParameter("operator").trim();
				// An operator other than the four keys leaves result null, and the result page
				// still receives that null.
				switch (operator) {
				case "add": 
					result = calcul.addition(number1, number2) + "";
					break;
				case "subs": 
					result = calcul.soustraction(number1, number2) + "";
					break;
				case "multi": 
					result = calcul.multiply(number1, number2) + "";
					break;
				case "divide": 
					result = calcul.divide(number1, number2) + "";
					break;
				default:
					break;
				}
				
				System.out.println("result : " + result);
				request.setAttribute("result", result);
				getServletContext().getRequestDispatcher("/pages/resultPage.jsp").forward(request, response);
			}
		} catch (Exception ex) {
			System.out.println("Une exception s'est produite, Exception : " + ex);
			request.setAttribute("errorMessage", "Attention aux erreurs !!!");
			getServletContext().getRequestDispatcher("/pages/formCalculPage.jsp").forward(request, response);
		}
	}
	
	/**
	 * Servlet doGet function
	 * @param request The HttpServletRequest object passed in
	 * @param response The HttpServletResponse object passed in
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		getServletContext().getRequestDispatcher("/pages/formCalculPage.jsp").forward(request, response);
	}

	/**
	 * Servlet doPost function
	 * @param request The HttpServletRequest object passed in
	 * @param response The HttpServletResponse object passed in
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// "".equals(null) is false, so a missing parameter passes this check and falls to the null
		// test in processCalcul; only empty values show the error message.
		if (!"".equals(request.getParameter("operator")) && !"".equals(request.getParameter("number1")) && !"".equals(request.getParameter("number2"))) {
			processCalcul(request, response);
		} else {
			request.setAttribute("errorMessage", "Attention aux erreurs !!!");
			getServletContext().getRequestDispatcher("/pages/formCalculPage.jsp").forward(request, response);
		}
	}

}
