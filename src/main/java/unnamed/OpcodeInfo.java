package unnamed;

/**
 * An entry of {@link Disassembler}'s JVM opcode table: the mnemonic, the operand format and flags.
 */
class OpcodeInfo {
    final String name;
    final int format;
    final int flags;

    OpcodeInfo(String name, int format, int flags) {
        this.name = name;
        this.format = format;
        this.flags = flags;
    }
}
