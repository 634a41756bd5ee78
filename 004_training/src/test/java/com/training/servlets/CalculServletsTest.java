/*
 * Drives the two calculator servlets with Mockito mocks in place of the container, checking which
 * page each request is forwarded to and which result or error attribute is set. Each Appel holds
 * fresh mocks for one request. send starts a new servlet with a mock config, and service then
 * picks doGet or doPost from the stubbed method. The checks cover showing the form, each operator,
 * an unknown operator, a non-numeric number and empty fields.
 */
package com.training.servlets;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * The servlets as the container runs them: init(config), then service for a GET or a POST.
 */
public class CalculServletsTest {

    private static final String FORM = "/pages/formCalculPage.jsp";
    private static final String RESULT = "/pages/resultPage.jsp";

    /** One request to a newly started servlet. */
    private static class Appel {
        final ServletContext context = mock(ServletContext.class);
        final RequestDispatcher dispatcher = mock(RequestDispatcher.class);
        final HttpServletRequest request = mock(HttpServletRequest.class);
        final HttpServletResponse response = mock(HttpServletResponse.class);

        Appel(String number1, String operator, String number2) {
            // Any path yields the same dispatcher, so forwarded checks afterwards which page was
            // actually requested.
            when(context.getRequestDispatcher(anyString())).thenReturn(dispatcher);
            when(request.getParameter("number1")).thenReturn(number1);
            when(request.getParameter("operator")).thenReturn(operator);
            when(request.getParameter("number2")).thenReturn(number2);
        }

        Appel send(HttpServlet servlet, String method) throws Exception {
            ServletConfig config = mock(ServletConfig.class);
            // init(config) stores the config, and the servlet's getServletContext reads the
            // context from it, which is how the servlet reaches the mocked context.
            when(config.getServletContext()).thenReturn(context);
            // HttpServlet.service dispatches on this value, so "GET" and "POST" reach different
            // handlers.
            when(request.getMethod()).thenReturn(method);
            servlet.init(config);
            servlet.service(request, response);
            return this;
        }

        void forwarded(String page) throws Exception {
            // Passes only if the dispatcher was asked for this path exactly once and the forward
            // used the same request and response.
            verify(context).getRequestDispatcher(page);
            verify(dispatcher).forward(request, response);
        }
    }

    @Test
    public void calculServletShowsFormThenComputes() throws Exception {
        Appel form = new Appel(null, null, null);
        // With no numbers given, a displayForm flag of "true" makes the GET show the form rather
        // than compute.
        when(form.request.getParameter("displayForm")).thenReturn("true");
        form.send(new CalculServlet(), "GET").forwarded(FORM);

        Appel post = new Appel("7", "divide", "2").send(new CalculServlet(), "POST");
        verify(post.request).setAttribute("result", "3.5");
        post.forwarded(RESULT);
    }

    @Test
    public void fourOperators() throws Exception {
        // Each pair is an operator code and the expected text for 7 and 2: 7+2=9, 7-2=5, 7*2=14
        // and 7/2=3.5.
        String[][] cas = { { "add", "9" }, { "subs", "5" }, { "multi", "14" }, { "divide", "3.5" } };
        for (String[] operation : cas) {
            // A new Appel and a new servlet for each case keep the verify counts from carrying
            // over between operators.
            Appel get = new Appel("7", operation[0], "2").send(new CalculServlet(), "GET");
            verify(get.request).setAttribute("result", operation[1]);
            get.forwarded(RESULT);
        }
    }

    @Test
    public void unknownOperatorGivesNullResult() throws Exception {
        Appel get = new Appel("7", "modulo", "2").send(new CalculServlet(), "GET");
        verify(get.request).setAttribute("result", null);
        get.forwarded(RESULT);
    }

    @Test
    public void nonNumericNumberShowsFormWithError() throws Exception {
        // Both servlets must react the same way when a number cannot be parsed.
        for (HttpServlet servlet : new HttpServlet[] { new CalculServlet(), new CalculFormServlet() }) {
            Appel post = new Appel("sept", "add", "2").send(servlet, "POST");
            verify(post.request).setAttribute("errorMessage", "Attention aux erreurs !!!");
            post.forwarded(FORM);
        }
    }

    @Test
    public void calculFormServletShowsFormThenComputes() throws Exception {
        // No displayForm parameter is stubbed here, yet the GET still shows the form.
        new Appel(null, null, null).send(new CalculFormServlet(), "GET").forwarded(FORM);

        Appel post = new Appel("7", "multi", "2").send(new CalculFormServlet(), "POST");
        verify(post.request).setAttribute("result", "14");
        post.forwarded(RESULT);
    }

    @Test
    public void calculFormServletEmptyFieldShowsFormWithError() throws Exception {
        // Each row blanks one of the three fields in turn.
        String[][] cas = { { "", "add", "2" }, { "7", "", "2" }, { "7", "add", "" } };
        for (String[] champs : cas) {
            Appel post = new Appel(champs[0], champs[1], champs[2]).send(new CalculFormServlet(), "POST");
            verify(post.request).setAttribute("errorMessage", "Attention aux erreurs !!!");
            post.forwarded(FORM);
        }
    }
}
