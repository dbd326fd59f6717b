package support;

/**
 * Maps an enum's constants to and from their values; the enum holds the default instance.
 */
public final class EnumValueMapper {
}
