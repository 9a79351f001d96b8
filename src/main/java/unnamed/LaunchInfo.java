package unnamed;

import java.util.List;

/**
 * What a program is launched as: its main class and its arguments.
 */
public class LaunchInfo {
    private final String target;
    private final List<String> arguments;

    public LaunchInfo(String target, List<String> arguments) {
        this.target = target;
        this.arguments = arguments;
    }

    public String getTarget() {
        return target;
    }

    public List<String> getArguments() {
        return arguments;
    }
}
