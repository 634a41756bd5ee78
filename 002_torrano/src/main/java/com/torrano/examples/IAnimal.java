/*
 * Contract of two no-argument void actions, crie and marcher, for implementers.
 */
package com.torrano.examples;

public interface IAnimal {

    public abstract void crie();
    
    public abstract void marcher();
    
}
