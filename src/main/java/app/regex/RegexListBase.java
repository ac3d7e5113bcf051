/*
 * Adds nothing to RegexBase; it only inserts another abstract level.
 */
package app.regex;

public abstract class RegexListBase extends RegexBase {
}
