package unnamed;

/** The program that VariablesModelTest debugs: stopped at the line marked STOP, then where count changes. */
public class VarsDebuggee {
    static int total = 7;
    int count = 3;
    String name = "first";
    int[] numbers = {4, 5, 6};

    public static void main(String[] args) {
        VarsDebuggee point = new VarsDebuggee();
        int local = 42;
        point.pause(local); // STOP
        point.count = 9;
        System.out.println(point.count + local);
    }

    void pause(int value) {
    }
}
