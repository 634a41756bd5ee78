package com.torrano.exception;

/**
 * Exception levee par les classes Dao, avec le code de l'erreur
 */
public class GestionPersonnesException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int code;

    public GestionPersonnesException(String message, int code) {
        super(message);
        this.code = code;
    }
}
