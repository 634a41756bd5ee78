package com.torrano.utils;

/**
 * Bornes de l'indice de masse corporelle : poids / (taille en metres)²
 */
public final class Constants {

    // Au-dessus : personne obese
    public static final Double LIMITE_SUP_SURPOIDS = 30.0;

    // En-dessous : personne maigre
    public static final Double LIMITE_INF_MAIGRE = 18.5;

    private Constants() {
    }
}
