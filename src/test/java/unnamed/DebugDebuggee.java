package unnamed;

/** The program that the debugger's tests debug: it adds numbers, printing the total. */
public class DebugDebuggee {
    static int total;

    public static void main(String[] args) {
        int[] numbers = {3, 1, 4};
        for (int number : numbers) {
            total = add(total, number);
        }
        System.out.println("total " + total);
    }

    static int add(int a, int b) {
        int sum = a + b; // ADD_LINE
        return sum;
    }
}
