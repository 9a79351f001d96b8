package unnamed;

/**
 * What a user name stands for (see {@link UserRef}).
 */
enum Role {
    USER, ADMIN, SYSTEM
}
