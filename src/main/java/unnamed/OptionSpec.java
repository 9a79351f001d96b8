package unnamed;

public record OptionSpec(int code, String text, boolean active, String hint) {
}
