/*
 * Holds a mutable int that starts at zero or a given value and moves by one per call; it is not
 * synchronized and wraps on overflow.
 */
package unnamed;

public class Counter {
    private int value;

    public Counter() {
    }

    public Counter(int value) {
        this.value = value;
    }

    public void decrement() {
        value--;
    }

    public int getValue() {
        return value;
    }

    public void increment() {
        value++;
    }

    @Override
		public String toString() {
			return String.valueOf(value);
		}
}
