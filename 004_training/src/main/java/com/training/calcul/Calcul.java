package com.training.calcul;

/**
 * Implementation of the calcul service
 */
public class Calcul implements ICalcul {

	@Override
	public int addition(int int1, int int2) {
		return int1 + int2;
	}

	@Override
	public int soustraction(int int1, int int2) {
		return int1 - int2;
	}

	@Override
	public int multiply(int int1, int int2) {
		return int1 * int2;
	}

	/**
	 * The quotient as a double: 7 and 2 give 3.5.
	 */
	@Override
	public double divide(int int1, int int2) {
		return (double) int1 / int2;
	}
}
