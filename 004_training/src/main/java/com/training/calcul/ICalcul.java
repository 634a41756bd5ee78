package com.training.calcul;

/**
 * Interface declaring the calcul service
 */
public interface ICalcul {

	/**
	 * Method to compute an addition between 2 integers.
	 * @param int1 : first integer can be negative or positive
	 * @param int2 : second integer can be negative or positive
	 * @return the sum of int1 and int2
	 */
	public int addition(int int1, int int2);

	/**
	 * Method to compute a substraction between 2 integers.
	 * @param int1 : first integer can be negative or positive
	 * @param int2 : second integer can be negative or positive
	 * @return the difference of int1 and int2
	 */
	public int soustraction(int int1, int int2);

	/**
	 * Method to compute a multiplication between 2 integers
	 * @param int1 : first integer can be negative or positive
	 * @param int2 : second integer can be negative or positive
	 * @return the product of int1 and int2
	 */
	public int multiply(int int1, int int2);

	/**
	 * Method to divide 2 integers.
	 * @param int1 : first integer can be negative or positive
	 * @param int2 : second integer can be negative or positive
	 * @return the division of int1 and int2
	 */
	public double divide(int int1, int int2);
}
