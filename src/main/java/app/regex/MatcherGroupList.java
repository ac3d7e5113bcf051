/*
 * Exposes the groups of a Matcher held in a ValueHolder as a read-only list of strings. Each group
 * is read from the matcher on every access.
 */
package app.regex;

import app.collect.ReadOnlyListBase;
import app.holder.ValueHolder;

import java.util.regex.Matcher;

public final class MatcherGroupList extends ReadOnlyListBase {
    public final ValueHolder matcher;

    public MatcherGroupList(ValueHolder holder) {
        super(0);
        this.matcher = holder;
    }

    @Override
    public int getSize() {
        // Group 0 is the whole match, so a pattern with 2 groups gives a size of 3.
        return ((Matcher) this.matcher.value).groupCount() + 1;
    }

    @Override
    public boolean contains(Object obj) {
        // Non-String values can never be elements, so they are rejected before the base search.
        if (!(obj instanceof String)) {
            return false;
        }
        return super.contains((String) obj);
    }

    @Override
    public Object get(int i) {
        // A group that took no part in the match comes back from Matcher as null and is returned
        // as an empty string.
        String group = ((Matcher) this.matcher.value).group(i);
        String str = "";
        if (group != null) {
            return group;
        }
        return str;
    }

    @Override
    public int indexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.indexOf((String) obj);
    }

    @Override
    public int lastIndexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) obj);
    }
}
