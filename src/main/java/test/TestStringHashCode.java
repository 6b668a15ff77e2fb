/*
 * Prints a string, then that string with all whitespace runs removed.
 */
package test;

public class TestStringHashCode {
	public static final void main(String args[]) {
		final String nick = "jk jlk";
		System.out.println(nick);
		System.out.println(nick.replaceAll("\\s+", ""));
	}
}
