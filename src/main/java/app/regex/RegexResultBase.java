/*
 * Abstract subclass of RegexListBase that declares no members of its own.
 */
package app.regex;

public abstract class RegexResultBase extends RegexListBase {
}
