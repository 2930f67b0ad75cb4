/*
 * Declares an empty class with no fields or methods.
 */
package cerebro.funde.ale.fundecerebro;

public class PantallasAdicionales {}
