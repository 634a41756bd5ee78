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
 * Servlet implementation class CalculServlet
 */
@WebServlet("/CalculServlet")
public class CalculServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	/**
     * Calcul instance
     */
	private ICalcul calcul = null;

	/**
	 * Constructor of calcul servlet
	 */
	public CalculServlet() {   
		super();
	}
 
	/**
	 * Method called during servlet creation.
	 * @throws ServletException
	 */
	@Override
	public void init() throws ServletException {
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
			if (request.getParameter("operator") != null && request.getParameter("number1") != null && request.getParameter("number2") != null) {
				// Numbers are not trimmed, so blank, non-numeric or out-of-range input throws
				// NumberFormatException, which is caught below and shows the form with an error.
				number1 = Integer.valueOf(request.getParameter("number1"));
				number2 = Integer.valueOf(request.getParameter("number2"));
				operator = request.getParameter("operator").trim();
				// An unknown operator leaves result null, just as a missing parameter does.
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
			}
			
			System.out.println("result : " + result);
			request.setAttribute("result", result);
			// The forward sits outside the parameter check, so the result page is shown even when
			// a parameter is missing, with result null.
			getServletContext().getRequestDispatcher("/pages/resultPage.jsp").forward(request, response);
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
		// Only the exact value "true" shows the form; any other GET computes from the query
		// parameters.
		if ("true".equals(request.getParameter("displayForm"))) {
			getServletContext().getRequestDispatcher("/pages/formCalculPage.jsp").forward(request, response);
		} else {
			processCalcul(request, response);
		}
	}

	/**
	 * Servlet doPost function
	 * @param request The HttpServletRequest object passed in
	 * @param response The HttpServletResponse object passed in
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST has no empty-value check here; empty numbers fail parsing in processCalcul.
		processCalcul(request, response);
	}
	
}
