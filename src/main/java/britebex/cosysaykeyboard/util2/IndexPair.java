/*
 * Immutable pair of ints; select returns first for true and second for false, and toString joins
 * them as "first,second".
 */
package britebex.cosysaykeyboard.util2;

public class IndexPair {
    private int first;
    private int second;

    public IndexPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * A null Boolean throws NullPointerException on unboxing.
     */
    public int select(Boolean isFirst) {
        return isFirst ? first : second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return first + "," + second;
    }

}
