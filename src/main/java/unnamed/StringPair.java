/*
 * Plain holder of two public, mutable strings set by the constructor.
 */
package unnamed;

public final class StringPair {

    public String first;

    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
