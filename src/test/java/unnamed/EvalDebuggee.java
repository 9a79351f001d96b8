package unnamed;

/** The program that EvaluatorJobsTest launches and stops in pause(). */
public class EvalDebuggee {
    static String label = "start";
    String name = "first";

    public static void main(String[] args) {
        new EvalDebuggee().pause("local");
    }

    void pause(String text) {
    }
}
