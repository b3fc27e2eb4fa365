/*
 * One helper that turns numeric text into an int.
 */
package unnamed;

public final class NumberFormatter {

    /**
     * The whole part of a number written as text, so "5400" and "5400.0" both give 5400.
     */
    public static int parseValue(String value) {
        // The cast truncates toward zero, so "-2.7" gives -2; text that is not a number throws
        // NumberFormatException.
        return (int) Double.parseDouble(value);
    }
}
